/*
 * Reads and writes GetLogInfoDto as a JSON object with two properties: urlParamMap, whose keys and
 * values go through the String converters, and logList, a collection of LogDto. configure
 * registers one ObjectFormatConverter as binder, reader and writer for the type. On output, write
 * chooses writeContentFull or writeContentMinimal from the DslJson omitDefaults setting. On input,
 * read calls bind and then bindContent, which takes a fast path when the properties arrive in
 * written order and hands any other order or extra names to bindSlow. The LogDto converters are
 * looked up from DslJson on first use and then cached.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonReader.ReadObject;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.JsonWriter.WriteObject;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _GetLogInfoDto_DslJsonConverter implements Configuration {
	/**
	 * Used once, at class load, to turn the property names into the byte arrays below.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	/**
	 * Attach Converter for GetLogInfoDto to DslJson instance
	 *
	 * @param __dsljson instance to configure
	 */
	@Override
	public void configure(final DslJson __dsljson) {
		// One instance fills all three roles, so its cached LogDto reader and writer are shared by
		// binding, reading and writing.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GetLogInfoDto.class, objectConverter);
		__dsljson.registerReader(GetLogInfoDto.class, objectConverter);
		__dsljson.registerWriter(GetLogInfoDto.class, objectConverter);
	}

	/**
	 * Binding for GetLogInfoDto
	 */
	public final static class ObjectFormatConverter implements FormatConverter<GetLogInfoDto>, JsonReader.BindObject<GetLogInfoDto> {

		/**
		 * Taken from the DslJson instance at construction. When true, every property is written,
		 * nulls included; when false, null properties are left out. Changing omitDefaults later
		 * does not affect an existing converter.
		 */
		private final boolean alwaysSerialize;

		private final DslJson __dsljson;
		private final ReadObject<String> key_reader_urlParamMap;
		private final WriteObject<String> key_writer_urlParamMap;
		private final ReadObject<String> value_reader_urlParamMap;
		private final WriteObject<String> value_writer_urlParamMap;

		/**
		 * Element reader for logList; null until reader_logList() first runs.
		 */
		private ReadObject<LogDto> reader_logList;

		/**
		 * Finds the reader on the first call and keeps it. If DslJson has none for LogDto it
		 * throws ConfigurationException, so a missing converter shows up only when a non-empty
		 * path first needs it, not at configure time.
		 */
		private ReadObject<LogDto> reader_logList() {
			if (this.reader_logList == null) {
				final Type manifest = LogDto.class;
				this.reader_logList = __dsljson.tryFindReader(manifest);
				if (this.reader_logList == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return this.reader_logList;
		}

		private WriteObject<LogDto> writer_logList;

		/**
		 * Same lazy lookup and failure rule as reader_logList(), applied to writing LogDto
		 * elements.
		 */
		private WriteObject<LogDto> writer_logList() {
			if (this.writer_logList == null) {
				final Type manifest = LogDto.class;
				this.writer_logList = __dsljson.tryFindWriter(manifest);
				if (this.writer_logList == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return this.writer_logList;
		}

		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;

			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}


		@Override
		public GetLogInfoDto read(final JsonReader reader) throws IOException {
			// A JSON null yields null rather than an empty DTO.
			if (reader.wasNull()) return null;
			return bind(reader, new GetLogInfoDto());
		}

		/**
		 * urlParamMap is written first, so it has no leading comma, while quoted_logList starts
		 * with one; reordering the properties means moving that comma.
		 */
		private final static byte[] quoted_urlParamMap = ("\"urlParamMap\":").getBytes(_GetLogInfoDto_DslJsonConverter.utf8);
		/**
		 * The bare names serve the minimal writer and confirm the exact name on the fast read
		 * path.
		 */
		private final static byte[] name_urlParamMap = ("urlParamMap").getBytes(_GetLogInfoDto_DslJsonConverter.utf8);
		private final static byte[] quoted_logList = (",\"logList\":").getBytes(_GetLogInfoDto_DslJsonConverter.utf8);
		private final static byte[] name_logList = ("logList").getBytes(_GetLogInfoDto_DslJsonConverter.utf8);

		@Override
		public final void write(final com.dslplatform.json.JsonWriter writer, final GetLogInfoDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte) '{');
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte) '}');
				} else if (writeContentMinimal(writer, instance)) {
					// writeContentMinimal ends every property with a comma; that last comma is
					// overwritten in place. With only urlParamMap set, {"urlParamMap":{"a":"b"},
					// becomes {"urlParamMap":{"a":"b"}}.
					writer.getByteBuffer()[writer.size() - 1] = '}';
				} else {
					// No property was written, so the output is {}.
					writer.writeByte((byte) '}');
				}
			}
		}

		@Override
		public void writeContentFull(JsonWriter writer, GetLogInfoDto instance) {
			// Both keys always appear; with both values null the body is
			// "urlParamMap":null,"logList":null.
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) writer.writeNull();
			else { writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap); }

			writer.writeAscii(quoted_logList);
			if (instance.getLogList() == null) writer.writeNull();
			else {
				writer.serialize(instance.getLogList(), writer_logList());
			}

		}

		@Override
		public boolean writeContentMinimal(com.dslplatform.json.JsonWriter writer, GetLogInfoDto instance) {
			// The flag tells write whether there is a trailing comma to replace.
			boolean hasWritten = false;
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getLogList() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_logList);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getLogList(), writer_logList());
				writer.writeByte((byte) ',');
				hasWritten = true;
			}

			return hasWritten;
		}

		@Override
		public GetLogInfoDto bind(final JsonReader reader, final GetLogInfoDto instance) throws IOException {
			// The reader must already be on '{'; the next token is the first name or '}'.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public GetLogInfoDto readContent(JsonReader reader) throws IOException {
			final GetLogInfoDto instance = new GetLogInfoDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, GetLogInfoDto instance) throws IOException {
			byte nextToken;
			// An empty object leaves every property at the value the instance already holds.
			if (reader.last() == '}') {
				return;
			}
			// The weak hash is a cheap filter, and wasLastName confirms the exact bytes. Any other
			// first name sends the whole object to bindSlow.
			if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
				if ((nextToken = reader.getNextToken()) == '}') {
					return;
				}
				// After the first value, only ',' or '}' is accepted here.
				if (nextToken != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 734 && reader.wasLastName(name_logList)) {
					reader.getNextToken();
					instance.setLogList(reader.readCollection(reader_logList()));
					if (reader.getNextToken() != '}') {
						// Names after the expected two are read here so that bindSlow can switch
						// on their hash.
						if (reader.last() == ',') {
							reader.getNextToken();
							reader.fillNameWeakHash();
							bindSlow(reader, instance, 2);
						}
						if (reader.last() != '}') {
							throw reader.newParseError("Expecting '}' for object end");
						}
					}
					return;
				}
				// The second name is not logList, so bindSlow handles it and all that follow.
				bindSlow(reader, instance, 1);
				return;
			} else {
				bindSlow(reader, instance, 0);
			}
		}

		private void bindSlow(JsonReader reader, GetLogInfoDto instance, int index) throws IOException {
			// Handles the name the caller already read, then loops over the rest in any order.
			// Unknown names have their values skipped, and a repeated name calls the setter again,
			// so the later value wins.
			switch (reader.getLastHash()) {

				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					reader.getNextToken();
				}
				break;
				case 1532220637: {
					reader.getNextToken();
					instance.setLogList(reader.readCollection(reader_logList()));
					// Moves onto the ',' or '}' after the value, which the loop below tests.
					reader.getNextToken();
				}
				break;
				default: {
					reader.getNextToken();
					reader.skip();
				}
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next property name and returns its hash for the switch.
				switch (reader.fillName()) {
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
						reader.getNextToken();
					}
					break;
					case 1532220637: {
						reader.getNextToken();
						instance.setLogList(reader.readCollection(reader_logList()));
						reader.getNextToken();
					}
					break;
					default: {
						reader.getNextToken();
						reader.skip();
					}
				}
			}
			// Any other token here, such as a value with no comma before it, is a parse error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
