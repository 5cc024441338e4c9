/*
 * Registers a writer and reader for the StatusCode enum with DslJson. Each value is written as its
 * constant name in quotes, and reading hashes the incoming string and returns the matching
 * constant, so the JSON carries names rather than numbers.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _StatusCode_DslJsonConverter implements Configuration {

	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	public void configure(DslJson __dsljson) {
		EnumConverter enumConverter = new EnumConverter();
		__dsljson.registerWriter(StatusCode.class, enumConverter);
		__dsljson.registerReader(StatusCode.class, enumConverter);
	}

	public static final class EnumConverter implements JsonWriter.WriteObject<StatusCode>, JsonReader.ReadObject<StatusCode> {

		@Override
		public void write(JsonWriter writer, StatusCode value) {
			// A null value becomes JSON null, and read turns a JSON null back into null.
			if (value == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(value.name());
			writer.writeByte(JsonWriter.QUOTE);
		}

		@Override
		public StatusCode read(JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return readStatic(reader);
		}

		public static StatusCode readStatic(JsonReader reader) throws IOException {
			// The switch maps each listed hash to its constant without creating a String; a hash
			// that is not listed falls back to StatusCode.valueOf on the read name.
			int hash = reader.calcHash();
			switch (hash) {
				case -949292310:
					return StatusCode.REQUEST_TIMEOUT;
				case 850169327:
					return StatusCode.INTERNAL_SERVER_ERROR;
				case -188578959:
					return StatusCode.METHOD_NOT_ALLOWED;
				case 1200116369:
					return StatusCode.NOT_FOUND;
				case -200312942:
					return StatusCode.BAD_REQUEST;
				case 683942578:
					return StatusCode.FORBIDDEN;
				case 1547284889:
					return StatusCode.BAD_GATEWAY;
				case -1965276063:
					return StatusCode.NOT_IMPLEMENTED;
				case -2048608209:
					return StatusCode.OK;
				case 1377992923:
					return StatusCode.CREATED;
				case -780030171:
					return StatusCode.GATEWAY_TIMEOUT;
				case -112162935:
					return StatusCode.HTTP_VERSION_NOT_SUPPORTED;
				case 1752776084:
					return StatusCode.UNSUPPORTED_MEDIA_TYPE;
				case 729236096:
					return StatusCode.ACCEPTED;
				case 998922675:
					return StatusCode.UNAUTHORIZED;
				default:
					// valueOf throws IllegalArgumentException when the string names no constant,
					// so an unknown status name fails the read.
					return StatusCode.valueOf(reader.getLastName());
			}
		}
	}
}
