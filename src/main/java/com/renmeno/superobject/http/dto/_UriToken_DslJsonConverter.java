/*
 * Converts UriToken to and from JSON for DslJson, with one ObjectFormatConverter registered as its
 * binder, reader and writer. Its two string properties, value and name, are written with
 * StringConverter. They are written every time (null as null), or only when non-null if DslJson
 * omits defaults. Reading tries the order value then name directly, and passes any other order or
 * extra properties to bindSlow, which ignores unknown names.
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

public class _UriToken_DslJsonConverter implements Configuration {

	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(UriToken.class, objectConverter);
		__dsljson.registerReader(UriToken.class, objectConverter);
		__dsljson.registerWriter(UriToken.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<UriToken>, JsonReader.BindObject<UriToken> {

		/**
		 * Taken from DslJson at construction; it decides whether write uses writeContentFull or
		 * writeContentMinimal.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;

		public ObjectFormatConverter(DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
		}

		@Override
		public UriToken read(JsonReader reader) throws IOException {
			// A JSON null gives a null UriToken; otherwise bind fills a fresh instance.
			if (reader.wasNull()) return null;
			return bind(reader, new UriToken());
		}

		private static final byte[] quoted_value = ("\"" + "value" + "\"" + ":").getBytes(utf8);
		private static final byte[] name_value = "value".getBytes(utf8);
		/**
		 * Carries the separating comma, so the full output is {"value":...,"name":...}.
		 */
		private static final byte[] quoted_name = ("," + "\"" + "name" + "\"" + ":").getBytes(utf8);
		private static final byte[] name_name = "name".getBytes(utf8);

		@Override
		public final void write(JsonWriter writer, UriToken instance) {
			if (instance == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte(JsonWriter.OBJECT_START);
			if (alwaysSerialize) {
				writeContentFull(writer, instance);
				writer.writeByte(JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// Each minimal property ends with a comma, so the final comma becomes '}'.
				// Example: with only name set the buffer holds {"name":"x", and replacing the last
				// byte gives {"name":"x"}. With nothing set, the else branch gives {}.
				writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
			} else {
				writer.writeByte(JsonWriter.OBJECT_END);
			}
		}

		public void writeContentFull(JsonWriter writer, UriToken instance) {
			writer.writeAscii(quoted_value);
			if (instance.getValue() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getValue(), writer);
			}
			writer.writeAscii(quoted_name);
			if (instance.getName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getName(), writer);
			}
		}

		/**
		 * The boolean reports whether at least one property, and therefore a trailing comma, was
		 * written.
		 */
		public boolean writeContentMinimal(JsonWriter writer, UriToken instance) {
			boolean hasWritten = false;
			if (instance.getValue() != null) {
				hasWritten = true;
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_value);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getValue(), writer);
				writer.writeByte(JsonWriter.COMMA);
			}
			if (instance.getName() != null) {
				hasWritten = true;
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_name);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getName(), writer);
				writer.writeByte(JsonWriter.COMMA);
			}
			return hasWritten;
		}

		@Override
		public UriToken bind(JsonReader reader, UriToken instance) throws IOException {
			// The reader must be on '{'; bindContent then starts from the first token inside the
			// object.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			byte nextToken = reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public UriToken readContent(JsonReader reader) throws IOException {
			UriToken instance = new UriToken();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, UriToken instance) throws IOException {
			// An empty object leaves the instance unchanged.
			if (reader.last() != '}') {
				int hash;
				// Fast path: the weak hash filters cheaply, and wasLastName confirms the name
				// bytes before value is read without a switch.
				if ((hash = reader.fillNameWeakHash()) == 541 & reader.wasLastName(name_value)) {
					reader.getNextToken();
					instance.setValue(StringConverter.READER.read(reader));
					byte nextToken = reader.getNextToken();
					if (nextToken == '}') return;
					// Only '}' or ',' may follow value; anything else is a parse error.
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					nextToken = reader.getNextToken();
					if ((hash = reader.fillNameWeakHash()) == 417 & reader.wasLastName(name_name)) {
						reader.getNextToken();
						instance.setName(StringConverter.READER.read(reader));
						nextToken = reader.getNextToken();
						if (nextToken == '}') return;
						// process additional optional properties
						if (reader.last() == ',') {
							reader.getNextToken();
							hash = reader.fillNameWeakHash();
							// That name is already filled, so bindSlow handles it first and then
							// any further properties up to '}'.
							bindSlow(reader, instance, 2);
						}
						if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
						return;
					}
					// The second name is not name, so bindSlow continues from it; a repeated value
					// overwrites the first.
					bindSlow(reader, instance, 1);
					return;
				}
				// Any other first name goes straight to bindSlow.
				bindSlow(reader, instance, 0);
			}
		}

		/**
		 * Matches the full name hash left by the caller and reads or skips that value, then loops
		 * while a comma follows. Unknown names are skipped, and the object must end with '}'.
		 */
		private void bindSlow(JsonReader reader, UriToken instance, int offset) throws IOException {
			byte nextToken;
			int hash = reader.getLastHash();
			switch (hash) {
				case 1113510858:
					reader.getNextToken();
					instance.setValue(StringConverter.READER.read(reader));
					nextToken = reader.getNextToken();
					break;
				case -1925595674:
					reader.getNextToken();
					instance.setName(StringConverter.READER.read(reader));
					nextToken = reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				hash = reader.fillName();
				switch (hash) {
					case 1113510858:
						reader.getNextToken();
						instance.setValue(StringConverter.READER.read(reader));
						nextToken = reader.getNextToken();
						break;
					case -1925595674:
						reader.getNextToken();
						instance.setName(StringConverter.READER.read(reader));
						nextToken = reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
				}
			}
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
