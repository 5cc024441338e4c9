/*
 * Serializes GetServiceDto to JSON and parses it back through DSL-JSON, handling two properties:
 * urlParamMap, a map of strings to strings, and serviceList, a collection of ServiceDto. configure
 * registers one ObjectFormatConverter as binder, reader and writer, so every path goes through the
 * same instance. The DslJson omitDefaults setting decides how it writes: a full form emits both
 * properties with nulls included, and a minimal form drops the nulls. Reading tries a fast path
 * that expects the properties in declared order. It falls back to a hash-keyed loop for any other
 * order or for unknown names.
 */
package com.renmeno.superobject.admin.dto;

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

//CHECKSTYLE:OFF
public class _GetServiceDto_DslJsonConverter implements Configuration {
	/**
	 * Encodes the property-name byte arrays below.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	public void configure(final DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GetServiceDto.class, objectConverter);
		__dsljson.registerReader(GetServiceDto.class, objectConverter);
		__dsljson.registerWriter(GetServiceDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<GetServiceDto>, JsonReader.BindObject<GetServiceDto> {

		/**
		 * True when DslJson omitDefaults is off; selects writeContentFull over writeContentMinimal
		 * in write.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * Cached by reader_serviceList() on first use; null until then.
		 */
		private JsonReader.ReadObject<ServiceDto> reader_serviceList;

		/**
		 * Resolves the ServiceDto element reader from DslJson once and caches it. A missing
		 * converter therefore fails only when a serviceList is actually read, and it fails with a
		 * ConfigurationException rather than a null reader.
		 */
		private JsonReader.ReadObject<ServiceDto> reader_serviceList() {
			if (reader_serviceList == null) {
				final Type manifest = ServiceDto.class;
				reader_serviceList = __dsljson.tryFindReader(manifest);
				if (reader_serviceList == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}

			return reader_serviceList;
		}

		private JsonWriter.WriteObject<ServiceDto> writer_serviceList;

		/**
		 * Writer counterpart of reader_serviceList(); both write forms call it only when
		 * serviceList is non-null.
		 */
		private JsonWriter.WriteObject<ServiceDto> writer_serviceList() {
			if (writer_serviceList == null) {
				final Type manifest = ServiceDto.class;
				writer_serviceList = __dsljson.tryFindWriter(manifest);
				if (writer_serviceList == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}

			return writer_serviceList;
		}

		/**
		 * Keys and values of urlParamMap are both plain strings, so the library's string
		 * converters are bound once in the constructor.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;


			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;

			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		@SuppressWarnings("unchecked")
		@Override
		public GetServiceDto read(final JsonReader reader) throws IOException {
			// A JSON null yields a null DTO; anything else must be an object, which bind checks.
			if (reader.wasNull()) {
				return null;
			}
			return bind(reader, new GetServiceDto());
		}

		private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		/**
		 * The leading comma is there because the full form always writes this right after the
		 * urlParamMap value.
		 */
		private static final byte[] quoted_serviceList = ",\"serviceList\":".getBytes(utf8);
		private static final byte[] name_serviceList = "serviceList".getBytes(utf8);

		@SuppressWarnings("unchecked")
		@Override
		public final void write(final JsonWriter writer, final GetServiceDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				if (this.alwaysSerialize) {
					this.writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// Minimal content ends each property with a comma, so when anything was
					// written the last byte is that comma and gets overwritten with '}'. For
					// example, with only serviceList set the buffer goes from
					// {"serviceList":[...], to {"serviceList":[...]}. With nothing written the
					// object is just {}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@SuppressWarnings("unchecked")
		public void writeContentFull(final JsonWriter writer, final GetServiceDto instance) {
			writer.writeAscii(quoted_urlParamMap);
			// Null values are written as JSON null here, so a DTO with both fields null becomes
			// {"urlParamMap":null,"serviceList":null}.
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
			}

			writer.writeAscii(quoted_serviceList);
			if (instance.getServiceList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getServiceList(), this.writer_serviceList());
			}

		}

		@SuppressWarnings("unchecked")
		public boolean writeContentMinimal(final JsonWriter writer, final GetServiceDto instance) {
			// Reports whether any property was written, which write needs in order to know if a
			// trailing comma must be replaced.
			boolean hasWritten = false;
			if (instance.getUrlParamMap() != null) {
				hasWritten = true;
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
			}
			if (instance.getServiceList() != null) {
				hasWritten = true;
				writer.writeByte((byte) '"');
				writer.writeAscii(name_serviceList);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getServiceList(), this.writer_serviceList());
				writer.writeByte(JsonWriter.COMMA);
			}

			return hasWritten;
		}

		@SuppressWarnings("unchecked")
		@Override
		public GetServiceDto bind(final JsonReader reader, final GetServiceDto instance) throws IOException {
			// The reader must sit on '{'; after advancing, bindContent starts at the first token
			// inside the object.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		@SuppressWarnings("unchecked")
		public GetServiceDto readContent(final JsonReader reader) throws IOException {
			// Unlike read, the reader is expected to be past '{' already.
			final GetServiceDto instance = new GetServiceDto();
			bindContent(reader, instance);
			return instance;
		}

		@SuppressWarnings("unchecked")
		public void bindContent(final JsonReader reader, final GetServiceDto instance) throws IOException {
			// Empty object: the instance is left as constructed.
			if (reader.last() == '}') return;
			final int hash = reader.fillNameWeakHash();
			// Fast path: the weak hash is a cheap filter, and wasLastName confirms the exact bytes
			// before the value is read.
			if (hash == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			} else {
				// Any other first name goes to bindSlow, which reads the hash that
				// fillNameWeakHash just filled in.
				this.bindSlow(reader, instance, 0);
				return;
			}

			int nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1165 && reader.wasLastName(name_serviceList)) {
				reader.getNextToken();
				instance.setServiceList(reader.readCollection(this.reader_serviceList()));
			} else {
				this.bindSlow(reader, instance, 1);
				return;
			}

			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			// Properties after the two known ones are handed to bindSlow, with fillNameWeakHash
			// called first to fill the hash that bindSlow reads. A token that is neither '}' nor
			// ',' falls through to the check below and throws.
			if (nextToken == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				this.bindSlow(reader, instance, 2);
			}
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		@SuppressWarnings("unchecked")
		private void bindSlow(final JsonReader reader, final GetServiceDto instance, int index) throws IOException {
			// Handles the property whose name was already read, then the rest of the object. Cases
			// match the name hash, and the body shows which setter each one feeds; unknown names
			// are skipped. A repeated name calls its setter again, so the last value wins.
			switch (reader.getLastHash()) {
				case -1100422164:
					reader.getNextToken();
					instance.setServiceList(reader.readCollection(this.reader_serviceList()));
					// Moves onto the ',' or '}' after the value so that the loop condition sees
					// it.
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns its hash for the switch.
				switch (reader.fillName()) {
					case -1100422164:
						reader.getNextToken();
						instance.setServiceList(reader.readCollection(this.reader_serviceList()));
						reader.getNextToken();
						break;
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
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
//CHECKSTYLE:ON
