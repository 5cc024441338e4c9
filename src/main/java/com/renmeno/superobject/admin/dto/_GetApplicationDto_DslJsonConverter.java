/*
 * Converts GetApplicationDto to and from JSON through the DSL-JSON library. configure registers
 * one ObjectFormatConverter as binder, reader and writer, so every path for this type goes through
 * it. Writing emits the urlParamMap string map and the applicationList collection. Both are
 * written every time unless the DslJson instance omits defaults, in which case only non-null ones
 * are written. Reading requires '{', tries the two properties in declared order, and hands any
 * other order or unknown name to bindSlow, which matches names by hash until the closing brace.
 * ApplicationDto elements use a reader and writer looked up lazily from the same DslJson instance.
 */
package com.renmeno.superobject.admin.dto;

import java.nio.charset.Charset;

public class _GetApplicationDto_DslJsonConverter implements com.dslplatform.json.Configuration {
	/**
	 * Charset used to turn the property-name literals into the byte arrays that are written and
	 * compared below.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(com.dslplatform.json.DslJson json) {
		// One converter instance serves all three registrations, so binding, reading and writing
		// share its cached ApplicationDto reader and writer.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
		json.registerBinder(GetApplicationDto.class, objectConverter);
		json.registerReader(GetApplicationDto.class, objectConverter);
		json.registerWriter(GetApplicationDto.class, objectConverter);
	}

	/**
	 * The map's keys and values both use the library's String reader and writer, assigned once in
	 * the constructor.
	 */
	public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<GetApplicationDto>, com.dslplatform.json.JsonReader.BindObject<GetApplicationDto> {
		/**
		 * Copied from the DslJson omitDefaults flag at construction; true selects writeContentFull
		 * and false selects writeContentMinimal.
		 */
		private final boolean alwaysSerialize;
		private final com.dslplatform.json.DslJson json;
		private final com.dslplatform.json.JsonReader.ReadObject<String> keyReaderUrlParamMap;
		private final com.dslplatform.json.JsonWriter.WriteObject<String> keyWriterUrlParamMap;
		private final com.dslplatform.json.JsonReader.ReadObject<String> valueReaderUrlParamMap;
		private final com.dslplatform.json.JsonWriter.WriteObject<String> valueWriterUrlParamMap;
		/**
		 * Cached element reader for applicationList, null until readerApplicationList() first
		 * resolves it.
		 */
		private com.dslplatform.json.JsonReader.ReadObject<com.renmeno.superobject.admin.dto.ApplicationDto> readerApplicationList;
		/**
		 * Looks up the ApplicationDto reader on the first call and caches it. If none is
		 * registered it throws ConfigurationException, so a bad setup fails the first time an
		 * applicationList is read, not in configure.
		 */
		private com.dslplatform.json.JsonReader.ReadObject<com.renmeno.superobject.admin.dto.ApplicationDto> readerApplicationList() {
			if (readerApplicationList == null) {
				java.lang.reflect.Type manifest = com.renmeno.superobject.admin.dto.ApplicationDto.class;
				readerApplicationList = json.tryFindReader(manifest);
				if (readerApplicationList == null) {
					throw new com.dslplatform.json.ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return readerApplicationList;
		}
		private com.dslplatform.json.JsonWriter.WriteObject<com.renmeno.superobject.admin.dto.ApplicationDto> writerApplicationList;
		/**
		 * Same lazy lookup for the ApplicationDto writer; it is only reached when applicationList
		 * is non-null.
		 */
		private com.dslplatform.json.JsonWriter.WriteObject<com.renmeno.superobject.admin.dto.ApplicationDto> writerApplicationList() {
			if (writerApplicationList == null) {
				java.lang.reflect.Type manifest = com.renmeno.superobject.admin.dto.ApplicationDto.class;
				writerApplicationList = json.tryFindWriter(manifest);
				if (writerApplicationList == null) {
					throw new com.dslplatform.json.ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writerApplicationList;
		}
		public ObjectFormatConverter(com.dslplatform.json.DslJson ctx) {
			this.alwaysSerialize = !ctx.omitDefaults;
			this.json = ctx;
			this.keyReaderUrlParamMap = com.dslplatform.json.StringConverter.READER;
			this.keyWriterUrlParamMap = com.dslplatform.json.StringConverter.WRITER;
			this.valueReaderUrlParamMap = com.dslplatform.json.StringConverter.READER;
			this.valueWriterUrlParamMap = com.dslplatform.json.StringConverter.WRITER;
		}
		@Override
		public GetApplicationDto read(com.dslplatform.json.JsonReader reader) throws java.io.IOException {
			// A JSON null yields a null result instead of an empty instance.
			if (reader.wasNull()) return null;
			// Each read binds into a fresh instance, so properties missing from the JSON keep
			// whatever the no-argument constructor set.
			return bind(reader, new com.renmeno.superobject.admin.dto.GetApplicationDto());
		}
		/**
		 * The quoted_ arrays hold the whole key prefix, and the second starts with a comma, so
		 * writeContentFull can append them back to back. The name_ arrays hold bare names for
		 * writeContentMinimal and for exact name checks while reading.
		 */
		private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_applicationList = ",\"applicationList\":".getBytes(utf8);
		private static final byte[] name_applicationList = "applicationList".getBytes(utf8);
		@Override
		public final void write(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.GetApplicationDto instance) {
			if (instance == null) {
				writer.writeNull();
				return;
			}
			// The opening brace is written here, so the content methods write only the members.
			writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_START);
			if (alwaysSerialize) {
				writeContentFull(writer, instance);
				writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// Minimal mode leaves a comma after each written property, and overwriting that
				// last byte closes the object. For example, with only urlParamMap set to {"a":"b"}
				// the buffer holds {"urlParamMap":{"a":"b"}, and becomes
				// {"urlParamMap":{"a":"b"}}.
				writer.getByteBuffer()[writer.size() - 1] = com.dslplatform.json.JsonWriter.OBJECT_END;
			} else {
				// Nothing was written, so there is no trailing comma to replace and the output is
				// {}.
				writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
			}
		}
		@Override
		public void writeContentFull(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.GetApplicationDto instance) {
			// Both properties are always present in the output; a null value becomes JSON null
			// rather than being dropped.
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
			}
			writer.writeAscii(quoted_applicationList);
			if (instance.getApplicationList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getApplicationList(), writerApplicationList());
			}
		}
		@Override
		public boolean writeContentMinimal(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.GetApplicationDto instance) {
			// Each property that is written is followed by a comma; the return value tells write
			// whether the last byte in the buffer is such a comma.
			boolean hasWritten0 = false;
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten0 = true;
			}
			if (instance.getApplicationList() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_applicationList);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.serialize(instance.getApplicationList(), writerApplicationList());
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten0 = true;
			}
			return hasWritten0;
		}
		@Override
		public com.renmeno.superobject.admin.dto.GetApplicationDto bind(com.dslplatform.json.JsonReader reader, com.renmeno.superobject.admin.dto.GetApplicationDto instance) throws java.io.IOException {
			// bind needs the reader positioned on '{'; getNextToken then moves to the first name
			// or to '}'.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}
		@Override
		public com.renmeno.superobject.admin.dto.GetApplicationDto readContent(com.dslplatform.json.JsonReader reader) throws java.io.IOException {
			// Unlike bind, readContent expects the caller to have already consumed the '{'.
			final com.renmeno.superobject.admin.dto.GetApplicationDto instance = new com.renmeno.superobject.admin.dto.GetApplicationDto();
			bindContent(reader, instance);
			return instance;
		}
		public void bindContent(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.GetApplicationDto instance) throws java.io.IOException {
			// An empty object returns at once and leaves the instance unchanged.
			if (reader.last() == '}') {
				return;
			}
			// fast path: properties in declared order, otherwise fall back to hash lookup
			if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(name_urlParamMap)) {
				// The numeric test is a cheap pre-check against the reader's weak hash of the
				// name, and wasLastName then confirms the exact bytes. A mismatch in either sends
				// the current name to bindSlow, which reads the rest of the object.
				bindSlow(reader, instance, 0);
				return;
			}
			reader.getNextToken();
			instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
			// A '}' straight after urlParamMap ends the object, leaving applicationList unset.
			if (reader.getNextToken() == '}') return;
			// After a value, any token other than '}' or ',' is a parse error.
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1584 || !reader.wasLastName(name_applicationList)) {
				// The second name is out of order or unknown, so bindSlow takes over from it.
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			// The first call may throw ConfigurationException if no ApplicationDto reader is
			// registered.
			instance.setApplicationList(reader.readCollection(readerApplicationList()));
			if (reader.getNextToken() == '}') return;
			// Extra properties after the two declared ones go to bindSlow. fillNameWeakHash first
			// reads the next name; bindSlow then skips unknown names and overwrites known ones if
			// they repeat.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 2);
			}
			// Reached when the token after applicationList is neither '}' nor ','.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
		/**
		 * Accepts names in any order. The first switch uses the hash of the name the reader is
		 * already on, then the loop reads each further name with fillName and dispatches the same
		 * way. Each case constant selects one property and the default skips the value, so unknown
		 * properties are ignored and a repeated property keeps its later value.
		 */
		private void bindSlow(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.GetApplicationDto instance, final int startHash) throws java.io.IOException {
			switch(reader.getLastHash()) {
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
					reader.getNextToken();
					break;
				case 1780483105:
					reader.getNextToken();
					instance.setApplicationList(reader.readCollection(readerApplicationList()));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
			}
			// Every branch above ends with getNextToken, so last() is the ',' or '}' that follows
			// the value.
			while (reader.last() == ',') {
				reader.getNextToken(); // move past the comma to the next name
				switch(reader.fillName()){
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
						reader.getNextToken();
						break;
					case 1780483105:
						reader.getNextToken();
						instance.setApplicationList(reader.readCollection(readerApplicationList()));
						reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
						break;
				}
			}
			// The loop stops at the first token that is not a comma, and that token must close the
			// object.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
