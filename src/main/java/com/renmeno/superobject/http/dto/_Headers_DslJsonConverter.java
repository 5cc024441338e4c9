/*
 * Converts Headers to and from JSON for DslJson, with one ObjectFormatConverter registered as its
 * binder, reader and writer. Writing emits urlParamMap as a string-to-string map and headers as a
 * collection of Headers.Entry. It writes both every time, or only the non-null ones when DslJson
 * omits defaults. Reading takes a fast path for the order urlParamMap then headers, and hands any
 * other order or extra name to bindSlow. The Entry converters come from the same DslJson on first
 * use.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _Headers_DslJsonConverter implements Configuration {

	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(Headers.class, objectConverter);
		__dsljson.registerReader(Headers.class, objectConverter);
		__dsljson.registerWriter(Headers.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<Headers>, JsonReader.BindObject<Headers> {

		/**
		 * True unless DslJson omits defaults; in that case both properties are written even when
		 * they are null.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private JsonReader.ReadObject<Headers.Entry> reader_headers;

		/**
		 * Finds the Headers.Entry reader on the first call and caches it. Because the lookup waits
		 * until first use, the Entry converter only has to be registered before the first read.
		 * Throws ConfigurationException when DslJson has no such reader.
		 */
		private JsonReader.ReadObject<Headers.Entry> reader_headers() {
			if (reader_headers == null) {
				Type manifest = Headers.Entry.class;
				reader_headers = this.__dsljson.tryFindReader(manifest);
				if (reader_headers == null)
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
			}
			return reader_headers;
		}

		private JsonWriter.WriteObject<Headers.Entry> writer_headers;

		private JsonWriter.WriteObject<Headers.Entry> writer_headers() {
			if (writer_headers == null) {
				Type manifest = Headers.Entry.class;
				writer_headers = this.__dsljson.tryFindWriter(manifest);
				if (writer_headers == null)
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
			}
			return writer_headers;
		}

		/**
		 * The map's keys and values are plain strings, so the stock StringConverter handles both
		 * directions.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		public ObjectFormatConverter(DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		@Override
		public Headers read(JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return bind(reader, new Headers());
		}

		private static final byte[] quoted_urlParamMap = ("\"" + "urlParamMap" + "\"" + ":").getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		/**
		 * The separating comma is part of this prefix, so writeContentFull produces
		 * {"urlParamMap":...,"headers":...} without writing a separator itself.
		 */
		private static final byte[] quoted_headers = ("," + "\"" + "headers" + "\"" + ":").getBytes(utf8);
		private static final byte[] name_headers = "headers".getBytes(utf8);

		@Override
		public final void write(JsonWriter writer, Headers instance) {
			if (instance == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte(JsonWriter.OBJECT_START);
			if (alwaysSerialize) {
				writeContentFull(writer, instance);
				writer.writeByte(JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// writeContentMinimal ends each property with a comma, so the last comma is
				// overwritten with '}' instead of appending one. Example: with only headers set
				// the buffer holds {"headers":[...], and its final ',' becomes '}'. With nothing
				// set, the else branch gives {}.
				writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
			} else {
				writer.writeByte(JsonWriter.OBJECT_END);
			}
		}

		public void writeContentFull(JsonWriter writer, Headers instance) {
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_headers);
			if (instance.getHeaders() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getHeaders(), writer_headers());
			}
		}

		public boolean writeContentMinimal(JsonWriter writer, Headers instance) {
			boolean hasWritten = false;
			if (instance.getUrlParamMap() != null) {
				hasWritten = true;
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
			}
			if (instance.getHeaders() != null) {
				hasWritten = true;
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_headers);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getHeaders(), writer_headers());
				writer.writeByte(JsonWriter.COMMA);
			}
			return hasWritten;
		}

		@Override
		public Headers bind(JsonReader reader, Headers instance) throws IOException {
			// Requires the reader to be on '{', steps to the first token inside the object, and
			// fills the given instance in place.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			byte nextToken = reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public Headers readContent(JsonReader reader) throws IOException {
			Headers instance = new Headers();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, Headers instance) throws IOException {
			// An empty object calls no setter, so the new instance keeps its defaults.
			if (reader.last() != '}') {
				int hash;
				// The weak hash is a cheap filter and wasLastName confirms the exact name bytes;
				// only when both match is urlParamMap read without a switch.
				if ((hash = reader.fillNameWeakHash()) == 1122 & reader.wasLastName(name_urlParamMap)) {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					byte nextToken = reader.getNextToken();
					if (nextToken == '}') return;
					// After urlParamMap only '}' or ',' may follow; anything else is a parse
					// error.
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					nextToken = reader.getNextToken();
					if ((hash = reader.fillNameWeakHash()) == 732 & reader.wasLastName(name_headers)) {
						reader.getNextToken();
						instance.setHeaders(reader.readCollection(reader_headers()));
						nextToken = reader.getNextToken();
						if (nextToken == '}') return;
						// process additional optional properties
						if (reader.last() == ',') {
							reader.getNextToken();
							hash = reader.fillNameWeakHash();
							// The extra name is already filled, so bindSlow dispatches on it first
							// and then walks any further properties up to '}'.
							bindSlow(reader, instance, 2);
						}
						if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
						return;
					}
					// The second name is not headers, so bindSlow handles it and everything after
					// it; a repeated urlParamMap replaces the value already set.
					bindSlow(reader, instance, 1);
					return;
				}
				// The first name is not urlParamMap (for example headers came first), so bindSlow
				// reads every property.
				bindSlow(reader, instance, 0);
			}
		}

		/**
		 * Dispatches on the full hash of the name the caller already filled, then reads or skips
		 * that value. It repeats this for each comma-separated name. Known names call their setter
		 * and unknown names are skipped, so extra JSON properties are ignored rather than
		 * rejected.
		 */
		private void bindSlow(JsonReader reader, Headers instance, int offset) throws IOException {
			byte nextToken;
			int hash = reader.getLastHash();
			switch (hash) {
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					nextToken = reader.getNextToken();
					break;
				case -697968151:
					reader.getNextToken();
					instance.setHeaders(reader.readCollection(reader_headers()));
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
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
						nextToken = reader.getNextToken();
						break;
					case -697968151:
						reader.getNextToken();
						instance.setHeaders(reader.readCollection(reader_headers()));
						nextToken = reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
				}
			}
			// The loop stops at the first token that is not a comma, and that token must close the
			// object.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
