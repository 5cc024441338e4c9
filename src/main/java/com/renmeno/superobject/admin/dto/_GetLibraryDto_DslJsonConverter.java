/*
 * Serializes and deserializes GetLibraryDto objects with DSL-JSON; the object holds a libraryList
 * collection of LibraryDto and a String-to-String map under urlParamMap. configure registers one
 * ObjectFormatConverter as binder, reader and writer for the type. The LibraryDto element
 * converters are not set in the constructor but looked up from the same DslJson on first use, so a
 * converter for LibraryDto must be available by the time a list is read or written. Writes go
 * through write to the full or minimal form, and reads go from read to bind to bindContent, with
 * bindSlow handling out-of-order or unknown names.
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

public class _GetLibraryDto_DslJsonConverter implements Configuration {
	
	/**
	 * Used once, at class load, to turn the property names below into byte arrays.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	public void configure(final DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GetLibraryDto.class, objectConverter);
		__dsljson.registerReader(GetLibraryDto.class, objectConverter);
		__dsljson.registerWriter(GetLibraryDto.class, objectConverter);
	}


	public static final class ObjectFormatConverter implements FormatConverter<GetLibraryDto>, JsonReader.BindObject<GetLibraryDto> {

		/**
		 * True when the DslJson instance does not omit defaults; null properties are then written
		 * as explicit nulls instead of being left out.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<java.lang.String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<java.lang.String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> value_writer_urlParamMap;
		/**
		 * Left null by the constructor and filled by reader_libraryList() and writer_libraryList()
		 * on first call, so code must go through those methods rather than reading the fields.
		 */
		private JsonReader.ReadObject<LibraryDto> reader_libraryList;
		private JsonWriter.WriteObject<LibraryDto> writer_libraryList;

		/**
		 * Resolves the LibraryDto reader from DslJson once and caches it; if none can be found, it
		 * throws ConfigurationException instead of returning null.
		 */
		private JsonReader.ReadObject<LibraryDto> reader_libraryList() {
			if (reader_libraryList == null) {
				Type manifest = LibraryDto.class;
				reader_libraryList = __dsljson.tryFindReader(manifest);
				if (reader_libraryList == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return reader_libraryList;
		}

		/**
		 * Called only when libraryList is non-null, so writing a DTO whose list is null never
		 * needs a LibraryDto writer.
		 */
		private JsonWriter.WriteObject<LibraryDto> writer_libraryList() {
			if (writer_libraryList == null) {
				Type manifest = LibraryDto.class;
				writer_libraryList = __dsljson.tryFindWriter(manifest);
				if (writer_libraryList == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writer_libraryList;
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
		public GetLibraryDto read(final JsonReader reader) throws IOException {
			// A JSON null literal yields a null DTO; anything else must be an object, which bind
			// checks.
			if (reader.wasNull()) return null;
			return bind(reader, new GetLibraryDto());
		}

		private static final byte[] quoted_libraryList = "\"libraryList\":".getBytes(utf8);
		private static final byte[] name_libraryList = "libraryList".getBytes(utf8);
		/**
		 * Starts with a comma because both writers emit urlParamMap after libraryList; the first
		 * prefix has none.
		 */
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final GetLibraryDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// With both properties null this produces {"libraryList":null,"urlParamMap":null}.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// Every property written by the minimal form ends in a comma, so the last byte
					// is replaced by '}'; for libraryList null and an empty map,
					// {"urlParamMap":{}, becomes {"urlParamMap":{}}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// Nothing was written and the buffer ends in '{', so appending gives {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final GetLibraryDto instance) {
			writer.writeAscii(quoted_libraryList);
			if (instance.getLibraryList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getLibraryList(), writer_libraryList());
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final GetLibraryDto instance) {
			// Emits only non-null properties, each followed by a comma that write then overwrites,
			// and reports whether anything was emitted.
			boolean hasWritten = false;
			if (instance.getLibraryList() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_libraryList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getLibraryList(), writer_libraryList());
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public GetLibraryDto bind(final JsonReader reader, final GetLibraryDto instance) throws IOException {
			// The current token must be the opening brace; getNextToken then moves to the first
			// name, or to '}' for an empty object, where bindContent expects the reader.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public GetLibraryDto readContent(final JsonReader reader) throws IOException {
			// Unlike bind, this does not check for '{'; the caller must already have moved past
			// it.
			GetLibraryDto instance = new GetLibraryDto();
			bindContent(reader, instance);
			return instance;
		}

		// Fast path for properties in declared order; anything else falls back to bindSlow
		public void bindContent(final JsonReader reader, final GetLibraryDto instance) throws IOException {
			// An empty object leaves both properties at whatever the fresh instance holds.
			if (reader.last() == '}') return;
			// The weak-hash comparison is only a prefilter; wasLastName confirms the exact name
			// bytes before the collection is read with the lazily resolved LibraryDto reader.
			if (reader.fillNameWeakHash() == 1169 && reader.wasLastName(name_libraryList)) {
				reader.getNextToken();
				instance.setLibraryList(reader.readCollection(reader_libraryList()));
				// After a value, only '}' or ',' may follow.
				if (reader.getNextToken() == '}') {
					return;
				} else if (reader.last() != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					if (reader.getNextToken() == '}') {
						return;
					} else if (reader.last() == ',') {
						reader.getNextToken();
						reader.fillNameWeakHash();
						bindSlow(reader, instance, 2);
					}
					if (reader.last() != '}') {
						throw reader.newParseError("Expecting '}' for object end");
					}
					return;
				} else {
					// The second name is not urlParamMap; it has already been read, so bindSlow
					// resolves it by full hash.
					bindSlow(reader, instance, 1);
					return;
				}
			} else {
				// The first name is not libraryList, so the whole object, in any order, is bound
				// through bindSlow.
				bindSlow(reader, instance, 0);
				return;
			}
		}

		/**
		 * Matches names by full hash in any order. A repeated property is read again and
		 * overwrites the earlier value through its setter. Unrecognized names have their values
		 * skipped. Each case ends on the token after the value, which the loop tests for ','.
		 */
		private void bindSlow(final JsonReader reader, final GetLibraryDto instance, int index) throws IOException {
			switch (reader.getLastHash()) {
				case 447252767:{
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 764558200:{
					reader.getNextToken();
					instance.setLibraryList(reader.readCollection(reader_libraryList()));
					reader.getNextToken();
					break;
				}
				default:{
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next property name and returns the hash that the cases are
				// compared with.
				switch (reader.fillName()) {
					case 447252767:{
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					}
					case 764558200:{
						reader.getNextToken();
						instance.setLibraryList(reader.readCollection(reader_libraryList()));
						reader.getNextToken();
						break;
					}
					default:{
						reader.getNextToken();
						reader.skip();
						break;
					}
				}
			}
			// Anything other than '}' after the last value, such as a missing comma, is a parse
			// error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
