/*
 * Registers a writer and reader for the Version enum with DslJson, writing each value as its
 * quoted constant name and reading it back from that name.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _Version_DslJsonConverter implements Configuration {

	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	public void configure(DslJson __dsljson) {
		EnumConverter enumConverter = new EnumConverter();
		__dsljson.registerWriter(Version.class, enumConverter);
		__dsljson.registerReader(Version.class, enumConverter);
	}

	public static final class EnumConverter implements JsonWriter.WriteObject<Version>, JsonReader.ReadObject<Version> {

		@Override
		public void write(JsonWriter writer, Version value) {
			if (value == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(value.name());
			writer.writeByte(JsonWriter.QUOTE);
		}

		@Override
		public Version read(JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return readStatic(reader);
		}

		public static Version readStatic(JsonReader reader) throws IOException {
			// Hashing the string lets the two listed constants be returned without building a
			// String; any other hash goes through Version.valueOf.
			int hash = reader.calcHash();
			switch (hash) {
				case 1005185349:
					return Version.HTTP_1_1;
				case 988407730:
					return Version.HTTP_1_0;
				default:
					// An unknown name makes valueOf throw IllegalArgumentException, which fails
					// the read.
					return Version.valueOf(reader.getLastName());
			}
		}
	}
}
