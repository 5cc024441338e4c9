/*
 * Registers a JSON converter for GetDataSourceDto with DslJson, covering an items list of
 * DataSourceInDto and a urlParamMap of string keys to string values. configure builds a single
 * ObjectFormatConverter and registers it for binding, reading and writing. write either writes
 * both fields with nulls included or only the non-null ones, depending on whether the DslJson
 * instance omits defaults. bind and readContent both feed bindContent. bindContent reads items and
 * then urlParamMap in that order, and otherwise defers to bindSlow, which accepts any order and
 * skips unknown names.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _GetDataSourceDto_DslJsonConverter implements Configuration {
	private final static Charset utf8 = Charset.forName("UTF-8");

	public void configure(final DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		// One converter object fills all three roles, so the DataSourceInDto reader and writer it
		// caches are shared among them.
		__dsljson.registerBinder(GetDataSourceDto.class, objectConverter);
		__dsljson.registerReader(GetDataSourceDto.class, objectConverter);
		__dsljson.registerWriter(GetDataSourceDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<GetDataSourceDto>,
			JsonReader.BindObject<GetDataSourceDto> {
		/**
		 * Derived from omitDefaults in the constructor; when true every field is written, nulls
		 * included.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		/**
		 * Null until reader_items() finds a reader, then reused.
		 */
		private JsonReader.ReadObject<DataSourceInDto> reader_items;

		/**
		 * Resolves the element reader lazily, so the DataSourceInDto converter may be registered
		 * after this one. A lookup that finds nothing throws ConfigurationException and leaves the
		 * field null, so the next call retries.
		 */
		private JsonReader.ReadObject<DataSourceInDto> reader_items() {
			if (reader_items == null) {
				final Type manifest = DataSourceInDto.class;
				reader_items = __dsljson.tryFindReader(manifest);
				if (reader_items == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return reader_items;
		}

		private JsonWriter.WriteObject<DataSourceInDto> writer_items;

		/**
		 * Mirrors reader_items for the writing side and is used by both write modes.
		 */
		private JsonWriter.WriteObject<DataSourceInDto> writer_items() {
			if (writer_items == null) {
				final Type manifest = DataSourceInDto.class;
				writer_items = __dsljson.tryFindWriter(manifest);
				if (writer_items == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writer_items;
		}


		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			key_reader_urlParamMap = com.dslplatform.json.StringConverter.READER;
			key_writer_urlParamMap = com.dslplatform.json.StringConverter.WRITER;
			value_reader_urlParamMap = com.dslplatform.json.StringConverter.READER;
			value_writer_urlParamMap = com.dslplatform.json.StringConverter.WRITER;
		}

		@Override
		public GetDataSourceDto read(final JsonReader reader) throws IOException {
			// A JSON null gives null; any other value must be an object, checked in bind.
			if (reader.wasNull()) return null;
			return bind(reader, new GetDataSourceDto());
		}
		// items
		private final static byte[] quoted_items = "\"items\":".getBytes(utf8);
		private final static byte[] name_items = "items".getBytes(utf8);
		// urlParamMap
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		/**
		 * quoted_urlParamMap starts with a comma because writeContentFull always writes it after
		 * items; the bare names are for writeContentMinimal and the name checks during binding.
		 */
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final GetDataSourceDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte)'{');
				// Both keys appear in the output even when their values are null.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte)'}');
				} else if (writeContentMinimal(writer, instance)) {
					// Every field written by writeContentMinimal ends with a comma, and the last
					// one is replaced by the closing brace. Example: with items null and
					// urlParamMap set, {"urlParamMap":{...}, ends in ',' and becomes
					// {"urlParamMap":{...}}.
					writer.getByteBuffer()[writer.size() - 1] = '}';
				} else {
					writer.writeByte((byte)'}');
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final GetDataSourceDto instance) {
			writer.writeAscii(quoted_items);
			if (instance.getItems() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getItems(), writer_items());
			}
			// No separate comma is written; it is the first byte of quoted_urlParamMap.
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final GetDataSourceDto instance) {
			// The return value lets write know whether a trailing comma is there to overwrite.
			boolean hasWritten = false;
			// items
			if (instance.getItems() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_items);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				writer.serialize(instance.getItems(), writer_items());
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			// urlParamMap
			if (instance.getUrlParamMap() != null)
			{
				writer.writeByte((byte)'"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public GetDataSourceDto bind(final JsonReader reader, final GetDataSourceDto instance) throws IOException {
			// The opening brace must be the current token; bind moves past it so that bindContent
			// starts on the first name or on '}'.
			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public GetDataSourceDto readContent(final JsonReader reader) throws IOException {
			// Entry for callers that already consumed '{', so no brace check is made here.
			GetDataSourceDto instance = new GetDataSourceDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(final JsonReader reader, final GetDataSourceDto instance) throws IOException {
			// For {} no setter is called.
			if (reader.last() == '}') {
				return;
			}
			// Tries items as the first field: the weak hash rules out most names cheaply and
			// wasLastName confirms the match. Any mismatch sends the rest, from this name on, to
			// bindSlow.
			if (reader.fillNameWeakHash() == 546
					&& reader.wasLastName(name_items)) {
				reader.getNextToken();
				instance.setItems(reader.readCollection(reader_items()));
			} else {
				bindSlow(reader, instance, 0);
				return;
			}
			// An object with only items ends here; otherwise a comma must separate it from the
			// next field.
			if (reader.getNextToken() == '}') {
				return;
			}
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();

			// Expects urlParamMap as the second field, with the same hash-then-name check.
			if (reader.fillNameWeakHash() == 1122
					&& reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			} else {
				bindSlow(reader, instance, 1);
				return;
			}
			if (reader.getNextToken() == '}') {
				return;
			}

			// Extra names after the two known ones are parsed here so that bindSlow can switch on
			// the hash of the name just read.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 2);
			}
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}

		private void bindSlow(final JsonReader reader, final GetDataSourceDto instance, final int index) throws IOException {
			// Starts from the name the caller already parsed, then loops over comma-separated
			// pairs in any order. A duplicate key overwrites the earlier value through the setter,
			// and unknown keys have their values skipped.
			switch(reader.getLastHash()) {
				case 981021583: // items
					reader.getNextToken();
					instance.setItems(reader.readCollection(reader_items()));
					reader.getNextToken();
					break;
				case 447252767: // urlParamMap
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;

				default:
					reader.getNextToken();
					reader.skip();
					break;
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					case 981021583: // items
						reader.getNextToken();
						instance.setItems(reader.readCollection(reader_items()));
						reader.getNextToken();
						break;
					case 447252767: // urlParamMap
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;

					default:
						reader.getNextToken();
						reader.skip();
						break;
				}
			}
			// After the last pair the current token must close the object, or parsing fails.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
