/*
 * Registers a writer and reader for the Method enum with DslJson. Values are written as their
 * quoted constant name and read back by hashing the string and matching the hash against the known
 * constants.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _Method_DslJsonConverter implements Configuration {

	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	public void configure(DslJson __dsljson) {
		EnumConverter enumConverter = new EnumConverter();
		__dsljson.registerWriter(Method.class, enumConverter);
		__dsljson.registerReader(Method.class, enumConverter);
	}

	public static final class EnumConverter implements JsonWriter.WriteObject<Method>, JsonReader.ReadObject<Method> {

		@Override
		public void write(JsonWriter writer, Method value) {
			if (value == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(value.name());
			writer.writeByte(JsonWriter.QUOTE);
		}

		@Override
		public Method read(JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return readStatic(reader);
		}

		/**
		 * calcHash hashes the current string value, and the switch maps each listed hash straight
		 * to a constant without building a String. Any other hash falls back to Method.valueOf on
		 * the read name, which throws IllegalArgumentException when no constant has that name.
		 */
		public static Method readStatic(JsonReader reader) throws IOException {
			int hash = reader.calcHash();
			switch (hash) {
				case -299258354:
					return Method.PUT;
				case -126775606:
					return Method.DELETE;
				case 1929554311:
					return Method.POST;
				case -1763262857:
					return Method.GET;
				case -796148151:
					return Method.PATCH;
				default:
					return Method.valueOf(reader.getLastName());
			}
		}
	}
}
