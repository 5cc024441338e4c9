/*
 * Plugs a converter for SapConstants.Strategy into DslJson, so the enum is written as its quoted
 * constant name and read back into a constant. configure builds one EnumConverter and registers it
 * for both directions.
 */
package com.renmeno.superobject.constant;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _SapConstants$Strategy_DslJsonConverter implements Configuration {
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson json) {
        // A single stateless instance serves as both writer and reader.
        final EnumConverter enumStrategyConverter = new EnumConverter();
        json.registerWriter(SapConstants.Strategy.class, enumStrategyConverter);
        json.registerReader(SapConstants.Strategy.class, enumStrategyConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<SapConstants.Strategy>, JsonReader.ReadObject<SapConstants.Strategy> {
        @Override
        public void write(JsonWriter writer, SapConstants.Strategy value) {
            // A null value is written as JSON null.
            if (value == null) writer.writeNull();
            else {
                // name() goes out unescaped between two quote bytes, so Modulo becomes "Modulo".
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(value.name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public SapConstants.Strategy read(JsonReader reader) throws IOException {
            // JSON null returns null before any hashing.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        public static SapConstants.Strategy readStatic(JsonReader reader) throws IOException {
            // calcHash hashes the current string token; known hashes return their constant
            // directly without comparing text.
            switch (reader.calcHash()) {
                case -1398356699:
                    return SapConstants.Strategy.Mapping;
                case -1157869313:
                    return SapConstants.Strategy.Modulo;
            }
            // Any other hash falls back to Enum.valueOf on the reader's last name, which throws
            // IllegalArgumentException when no constant matches.
            return SapConstants.Strategy.valueOf(reader.getLastName());
        }
    }
}
