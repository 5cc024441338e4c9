/*
 * Converts GetUrlRoutingInfoDto to and from JSON with DSL-JSON, covering urlParamMap, a
 * string-to-string map, and urlRoutingInfoList, a collection of UrlRoutingInfoDto. configure
 * registers one ObjectFormatConverter instance for binding, reading and writing. On output, the
 * DslJson omitDefaults flag decides between writing both properties with explicit nulls and
 * writing only the non-null ones. On input, a fast path matches the two names in their declared
 * order, and bindSlow takes over by name hash whenever the order differs or extra properties
 * appear. The UrlRoutingInfoDto element converters are fetched from DslJson on first use and kept.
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
public class _GetUrlRoutingInfoDto_DslJsonConverter implements Configuration {
	/**
	 * Used only to turn the property names below into bytes.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	public void configure(final DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		// The same converter backs binder, reader and writer registration, so all three share its
		// cached element converters.
		__dsljson.registerBinder(GetUrlRoutingInfoDto.class, objectConverter);
		__dsljson.registerReader(GetUrlRoutingInfoDto.class, objectConverter);
		__dsljson.registerWriter(GetUrlRoutingInfoDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<GetUrlRoutingInfoDto>, JsonReader.BindObject<GetUrlRoutingInfoDto> {

		/**
		 * Copied from omitDefaults at construction, so later changes to that DslJson field do not
		 * affect this converter.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * Null until reader_urlRoutingInfoList() first runs.
		 */
		private JsonReader.ReadObject<UrlRoutingInfoDto> reader_urlRoutingInfoList;

		/**
		 * Looks up the UrlRoutingInfoDto reader on the first call and reuses it afterwards. If
		 * DslJson has none, parsing a urlRoutingInfoList fails with a ConfigurationException whose
		 * message tells how to enable runtime conversion.
		 */
		private JsonReader.ReadObject<UrlRoutingInfoDto> reader_urlRoutingInfoList() {
			if (reader_urlRoutingInfoList == null) {
				final Type manifest = UrlRoutingInfoDto.class;
				reader_urlRoutingInfoList = __dsljson.tryFindReader(manifest);
				if (reader_urlRoutingInfoList == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}

			return reader_urlRoutingInfoList;
		}

		private JsonWriter.WriteObject<UrlRoutingInfoDto> writer_urlRoutingInfoList;

		/**
		 * Same lazy lookup, used for writing list elements. It runs only when urlRoutingInfoList
		 * is non-null, so DTOs without a list serialize even if no UrlRoutingInfoDto writer is
		 * registered.
		 */
		private JsonWriter.WriteObject<UrlRoutingInfoDto> writer_urlRoutingInfoList() {
			if (writer_urlRoutingInfoList == null) {
				final Type manifest = UrlRoutingInfoDto.class;
				writer_urlRoutingInfoList = __dsljson.tryFindWriter(manifest);
				if (writer_urlRoutingInfoList == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}

			return writer_urlRoutingInfoList;
		}

		/**
		 * String converters for urlParamMap keys and values, fixed at construction.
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
		public GetUrlRoutingInfoDto read(final JsonReader reader) throws IOException {
			// JSON null maps to a null result rather than to an empty DTO.
			if (reader.wasNull()) {
				return null;
			}
			return bind(reader, new GetUrlRoutingInfoDto());
		}

		private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		/**
		 * Carries its own leading comma because writeContentFull always writes it after the
		 * urlParamMap value.
		 */
		private static final byte[] quoted_urlRoutingInfoList = ",\"urlRoutingInfoList\":".getBytes(utf8);
		private static final byte[] name_urlRoutingInfoList = "urlRoutingInfoList".getBytes(utf8);

		@SuppressWarnings("unchecked")
		@Override
		public final void write(final JsonWriter writer, final GetUrlRoutingInfoDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				if (this.alwaysSerialize) {
					this.writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					if (writeContentMinimal(writer, instance)) {
						// Replaces the trailing comma left by writeContentMinimal with '}'. For
						// example, with only urlParamMap set to a=b the buffer ends
						// {"urlParamMap":{"a":"b"}, and becomes {"urlParamMap":{"a":"b"}}.
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// No property was written, so there is no comma to replace and the output
						// is {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@SuppressWarnings("unchecked")
		public void writeContentFull(final JsonWriter writer, final GetUrlRoutingInfoDto instance) {
			// Both properties are always present in this form; a null field comes out as JSON
			// null.
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
			}

			writer.writeAscii(quoted_urlRoutingInfoList);
			if (instance.getUrlRoutingInfoList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlRoutingInfoList(), this.writer_urlRoutingInfoList());
			}

		}

		@SuppressWarnings("unchecked")
		public boolean writeContentMinimal(final JsonWriter writer, final GetUrlRoutingInfoDto instance) {
			boolean hasWritten = false;
			// Null properties are left out entirely, and each one that is written is followed by a
			// comma.
			if (instance.getUrlParamMap() != null) {
				hasWritten = true;
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
			}
			if (instance.getUrlRoutingInfoList() != null) {
				hasWritten = true;
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlRoutingInfoList);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlRoutingInfoList(), this.writer_urlRoutingInfoList());
				writer.writeByte(JsonWriter.COMMA);
			}

			return hasWritten;
		}

		@SuppressWarnings("unchecked")
		@Override
		public GetUrlRoutingInfoDto bind(final JsonReader reader, final GetUrlRoutingInfoDto instance) throws IOException {
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		@SuppressWarnings("unchecked")
		public GetUrlRoutingInfoDto readContent(final JsonReader reader) throws IOException {
			final GetUrlRoutingInfoDto instance = new GetUrlRoutingInfoDto();
			bindContent(reader, instance);
			return instance;
		}

		@SuppressWarnings("unchecked")
		public void bindContent(final JsonReader reader, final GetUrlRoutingInfoDto instance) throws IOException {
			if (reader.last() == '}') return;
			final int hash = reader.fillNameWeakHash();
			// The weak hash only narrows the match; wasLastName compares the full name bytes, so a
			// different name with the same weak hash still falls to bindSlow.
			if (hash == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			} else {
				this.bindSlow(reader, instance, 0);
				return;
			}

			int nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			// Between properties only ',' or '}' is accepted.
			if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			// The second name must be urlRoutingInfoList for the fast path to continue.
			if (reader.fillNameWeakHash() == 1891 && reader.wasLastName(name_urlRoutingInfoList)) {
				reader.getNextToken();
				instance.setUrlRoutingInfoList(reader.readCollection(this.reader_urlRoutingInfoList()));
			} else {
				this.bindSlow(reader, instance, 1);
				return;
			}

			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (nextToken == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				this.bindSlow(reader, instance, 2);
			}
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		@SuppressWarnings("unchecked")
		private void bindSlow(final JsonReader reader, final GetUrlRoutingInfoDto instance, int index) throws IOException {
			// getLastHash returns the hash of the name read before the call. The matching case
			// reads the value, and getNextToken then leaves the reader on the separator for the
			// loop below.
			switch (reader.getLastHash()) {
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case 1462177540:
					reader.getNextToken();
					instance.setUrlRoutingInfoList(reader.readCollection(this.reader_urlRoutingInfoList()));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					// Values under unrecognised names are skipped rather than rejected.
					reader.skip();
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					case 1462177540:
						reader.getNextToken();
						instance.setUrlRoutingInfoList(reader.readCollection(this.reader_urlRoutingInfoList()));
						reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
				}
			}

			// After the loop the reader must be on the closing brace.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
//CHECKSTYLE:ON
