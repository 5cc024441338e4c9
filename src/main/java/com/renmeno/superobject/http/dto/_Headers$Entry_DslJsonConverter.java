/*
 * Registers a DSL-JSON converter for Headers.Entry, a JSON object with the string fields value and
 * name. configure registers one ObjectFormatConverter as binder, reader and writer. On output,
 * both fields are written with nulls, or only the non-null ones when DslJson omits defaults. On
 * input, a fast path expects value then name, and hash matching takes over for any other order,
 * for repeated names and for unknown fields, whose values are skipped.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _Headers$Entry_DslJsonConverter implements Configuration {
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson dslJson) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
        dslJson.registerBinder(Headers.Entry.class, objectConverter);
        dslJson.registerReader(Headers.Entry.class, objectConverter);
        dslJson.registerWriter(Headers.Entry.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<Headers.Entry>, JsonReader.BindObject<Headers.Entry> {
        /**
         * True when dslJson.omitDefaults is false; selects full output in write.
         */
        private final boolean alwaysSerialize;
        private final DslJson dslJson;


        public ObjectFormatConverter(final DslJson dslJson) {
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
        }

        @Override
        public Headers.Entry read(JsonReader reader) throws IOException {
            // A JSON null yields a null entry.
            if (reader.wasNull()) return null;
            return bind(reader, new Headers.Entry());
        }

        /**
         * The leading comma sits on the quoted name literal, so writeContentFull must write value
         * before name for the output to be valid JSON.
         */
        private static final byte[] quotedValue = "\"value\":".getBytes(utf8);
        private static final byte[] nameValue = "value".getBytes(utf8);
        private static final byte[] quotedName = ",\"name\":".getBytes(utf8);
        private static final byte[] nameName = "name".getBytes(utf8);

        @Override
        public final void write(JsonWriter writer, Headers.Entry instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
            writer.writeByte(JsonWriter.OBJECT_START);
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else if (writeContentMinimal(writer, instance)) {
                // Replaces the trailing comma from writeContentMinimal with '}'. Example: with
                // only name set, {"name":"a", becomes {"name":"a"}. With both fields null nothing
                // is written, and {} results.
                writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
            } else {
                writer.writeByte(JsonWriter.OBJECT_END);
            }
        }

        @Override
        public void writeContentFull(JsonWriter writer, Headers.Entry instance) {
            writer.writeAscii(quotedValue);
            if (instance.getValue() == null) {
                writer.writeNull();
            } else {
                // StringConverter.serialize writes the string quoted and escaped as JSON requires.
                StringConverter.serialize(instance.getValue(), writer);
            }
            writer.writeAscii(quotedName);
            if (instance.getName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getName(), writer);
            }
        }

        @Override
        public boolean writeContentMinimal(JsonWriter writer, Headers.Entry instance) {
            boolean hasWritten = false;
            if (instance.getValue() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameValue);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getName() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameName);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        @Override
        public Headers.Entry bind(JsonReader reader, Headers.Entry instance) throws IOException {
            // The reader must be on '{'; the token after it is where bindContent starts.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public Headers.Entry readContent(JsonReader reader) throws IOException {
            Headers.Entry instance = new Headers.Entry();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Fast path for the order value, name. Each name is checked by weak hash and then byte for
         * byte; on a mismatch that field and the rest go to bindSlow. A field missing from the
         * JSON leaves the entry's current value unchanged.
         */
        public void bindContent(JsonReader reader, Headers.Entry instance) throws IOException {
            // An empty object leaves both fields as they were.
            if (reader.last() == '}') return;
            if (reader.fillNameWeakHash() != 541 || !reader.wasLastName(nameValue)) {
                bindSlow(reader, instance, 0);
                return;
            }
            reader.getNextToken();
            instance.setValue(StringConverter.READER.read(reader));
            // The object may close after value, leaving name unset.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");

            reader.getNextToken();
            if (reader.fillNameWeakHash() != 417 || !reader.wasLastName(nameName)) {
                bindSlow(reader, instance, 1);
                return;
            }
            reader.getNextToken();
            instance.setName(StringConverter.READER.read(reader));
            if (reader.getNextToken() == '}') return;
            // A third field is either unknown or repeats one already read; bindSlow handles it and
            // any after it.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 2);
                return;
            }
            // Anything other than ',' or '}' after name is a parse error.
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Matches the name already read by its hash, then loops over further comma-separated
         * fields using the hash from fillName. A repeated name overwrites the earlier value and
         * unknown names have their values skipped. The object must close with '}'.
         */
        private void bindSlow(JsonReader reader, Headers.Entry instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case 1113510858:
                    reader.getNextToken();
                    instance.setValue(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1925595674:
                    reader.getNextToken();
                    instance.setName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                default:
                    reader.getNextToken();
                    reader.skip();
            }
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case 1113510858:
                        reader.getNextToken();
                        instance.setValue(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        continue;
                    case -1925595674:
                        reader.getNextToken();
                        instance.setName(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        continue;
                    default:
                        reader.getNextToken();
                        reader.skip();
                }
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
