/*
 * Converts GetBinaryDto to and from JSON through the DSL-JSON library. configure registers one
 * ObjectFormatConverter as binder, reader and writer for the type. The object has three
 * properties: the boolean recursive, a binaryList collection of BinaryDto and a String-to-String
 * urlParamMap. Writing emits all three, or, when the DslJson instance omits defaults, only a true
 * recursive and the non-null collections. Reading checks for '{' and tries the three names in
 * declared order; the first out-of-order or unknown name hands the rest of the object to bindSlow,
 * which dispatches by name hash. BinaryDto elements use a reader and writer looked up lazily from
 * the same DslJson instance.
 */
package com.renmeno.superobject.admin.dto;

import java.nio.charset.Charset;

public class _GetBinaryDto_DslJsonConverter implements com.dslplatform.json.Configuration {
	private final static Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(com.dslplatform.json.DslJson json) {
		// The same converter instance backs the binder, reader and writer, so all three share its
		// cached BinaryDto reader and writer.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
		json.registerBinder(GetBinaryDto.class, objectConverter);
		json.registerReader(GetBinaryDto.class, objectConverter);
		json.registerWriter(GetBinaryDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<GetBinaryDto>, com.dslplatform.json.JsonReader.BindObject<GetBinaryDto> {
		/**
		 * Taken from the DslJson omitDefaults flag, so it is fixed for the life of this converter.
		 */
		private final boolean alwaysSerialize;
		private final com.dslplatform.json.DslJson json;
		private final com.dslplatform.json.JsonReader.ReadObject<String> keyReaderUrlParamMap;
		private final com.dslplatform.json.JsonWriter.WriteObject<String> keyWriterUrlParamMap;
		private final com.dslplatform.json.JsonReader.ReadObject<String> valueReaderUrlParamMap;
		private final com.dslplatform.json.JsonWriter.WriteObject<String> valueWriterUrlParamMap;
		/**
		 * Element reader for binaryList, resolved on first use.
		 */
		private com.dslplatform.json.JsonReader.ReadObject<com.renmeno.superobject.admin.dto.BinaryDto> readerBinaryList;
		/**
		 * Asks the DslJson instance for a BinaryDto reader once and keeps it. If none exists,
		 * ConfigurationException is thrown the first time a binaryList is read, not during
		 * configure.
		 */
		private com.dslplatform.json.JsonReader.ReadObject<com.renmeno.superobject.admin.dto.BinaryDto> readerBinaryList() {
			if (readerBinaryList == null) {
				java.lang.reflect.Type manifest = com.renmeno.superobject.admin.dto.BinaryDto.class;
				readerBinaryList = json.tryFindReader(manifest);
				if (readerBinaryList == null) {
					throw new com.dslplatform.json.ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return readerBinaryList;
		}
		private com.dslplatform.json.JsonWriter.WriteObject<com.renmeno.superobject.admin.dto.BinaryDto> writerBinaryList;
		/**
		 * Lazy BinaryDto writer lookup, only reached when binaryList is non-null, with the same
		 * failure rule as the reader.
		 */
		private com.dslplatform.json.JsonWriter.WriteObject<com.renmeno.superobject.admin.dto.BinaryDto> writerBinaryList() {
			if (writerBinaryList == null) {
				java.lang.reflect.Type manifest = com.renmeno.superobject.admin.dto.BinaryDto.class;
				writerBinaryList = json.tryFindWriter(manifest);
				if (writerBinaryList == null) {
					throw new com.dslplatform.json.ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writerBinaryList;
		}
		public ObjectFormatConverter(com.dslplatform.json.DslJson ctx) {
			this.alwaysSerialize = !ctx.omitDefaults;
			this.json = ctx;
			// urlParamMap is String to String, so the same String reader and writer serve for both
			// keys and values.
			this.keyReaderUrlParamMap = com.dslplatform.json.StringConverter.READER;
			this.keyWriterUrlParamMap = com.dslplatform.json.StringConverter.WRITER;
			this.valueReaderUrlParamMap = com.dslplatform.json.StringConverter.READER;
			this.valueWriterUrlParamMap = com.dslplatform.json.StringConverter.WRITER;
		}
		@Override
		public GetBinaryDto read(com.dslplatform.json.JsonReader reader) throws java.io.IOException {
			// A JSON null is returned as null, not as an empty object.
			if (reader.wasNull()) return null;
			// Properties absent from the JSON keep the values given by the new instance's
			// constructor.
			return bind(reader, new com.renmeno.superobject.admin.dto.GetBinaryDto());
		}
		/**
		 * Only the first quoted_ prefix lacks a leading comma, so writeContentFull can chain the
		 * three prefixes without tracking separators. The bare name_ arrays are used by
		 * writeContentMinimal and by the exact name checks in bindContent.
		 */
		private static final byte[] quoted_recursive = "\"recursive\":".getBytes(utf8);
		private static final byte[] name_recursive = "recursive".getBytes(utf8);
		private static final byte[] quoted_binaryList = ",\"binaryList\":".getBytes(utf8);
		private static final byte[] name_binaryList = "binaryList".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		@Override
		public final void write(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.GetBinaryDto instance) {
			if (instance == null) {
				writer.writeNull();
				return;
			}
			// The brace is opened here; the content methods write members only.
			writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_START);
			if (alwaysSerialize) {
				// In full mode every member is written. For example, with recursive false and both
				// collections null the output is
				// {"recursive":false,"binaryList":null,"urlParamMap":null}.
				writeContentFull(writer, instance);
				writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// Each member written in minimal mode ends with a comma, and that last comma
				// becomes the closing brace. For example, with recursive true and nothing else
				// set, {"recursive":true, becomes {"recursive":true}.
				writer.getByteBuffer()[writer.size() - 1] = com.dslplatform.json.JsonWriter.OBJECT_END;
			} else {
				// No member was written, so the result is {}.
				writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
			}
		}
		@Override
		public void writeContentFull(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.GetBinaryDto instance) {
			writer.writeAscii(quoted_recursive);
			// recursive is always written in full mode, whatever its value.
			com.dslplatform.json.BoolConverter.serialize(instance.getRecursive(), writer);
			writer.writeAscii(quoted_binaryList);
			if (instance.getBinaryList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getBinaryList(), writerBinaryList());
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
			}
		}
		@Override
		public boolean writeContentMinimal(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.GetBinaryDto instance) {
			boolean hasWritten0 = false;
			// A false recursive counts as a default and is omitted in minimal mode, so readers of
			// that output see the property missing rather than false.
			if (instance.getRecursive() != false) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_recursive);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.dslplatform.json.BoolConverter.serialize(instance.getRecursive(), writer);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten0 = true;
			}
			if (instance.getBinaryList() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_binaryList);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.serialize(instance.getBinaryList(), writerBinaryList());
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten0 = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten0 = true;
			}
			// True means the buffer ends with a comma that write must replace.
			return hasWritten0;
		}
		@Override
		public com.renmeno.superobject.admin.dto.GetBinaryDto bind(com.dslplatform.json.JsonReader reader, com.renmeno.superobject.admin.dto.GetBinaryDto instance) throws java.io.IOException {
			// bind requires the current token to be '{'; after getNextToken the reader is on the
			// first name or on '}'.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}
		@Override
		public com.renmeno.superobject.admin.dto.GetBinaryDto readContent(com.dslplatform.json.JsonReader reader) throws java.io.IOException {
			// readContent assumes the caller has already consumed the opening brace.
			final com.renmeno.superobject.admin.dto.GetBinaryDto instance = new com.renmeno.superobject.admin.dto.GetBinaryDto();
			bindContent(reader, instance);
			return instance;
		}
		public void bindContent(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.GetBinaryDto instance) throws java.io.IOException {
			// An empty object binds nothing.
			if (reader.last() == '}') {
				return;
			}
			// fast path: properties in declared order, otherwise fall back to hash lookup
			if (reader.fillNameWeakHash() != 984 || !reader.wasLastName(name_recursive)) {
				// The numeric test is a cheap pre-check on the reader's weak hash of the name, and
				// wasLastName confirms the exact bytes. If the first name is not recursive,
				// bindSlow reads the whole object.
				bindSlow(reader, instance, 0);
				return;
			}
			reader.getNextToken();
			// BoolConverter reads the JSON boolean at the current position.
			instance.setRecursive(com.dslplatform.json.BoolConverter.deserialize(reader));
			// The object may end after any property; the remaining ones are then left as
			// constructed.
			if (reader.getNextToken() == '}') return;
			// After a value, only ',' or '}' is accepted.
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1057 || !reader.wasLastName(name_binaryList)) {
				// A different second name, whether known in another order or unknown, moves
				// parsing to bindSlow.
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			// The first read of a binaryList may throw ConfigurationException if no BinaryDto
			// reader is registered.
			instance.setBinaryList(reader.readCollection(readerBinaryList()));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(name_urlParamMap)) {
				// The third name did not match urlParamMap, so bindSlow handles it and everything
				// after it.
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
			if (reader.getNextToken() == '}') return;
			// Properties beyond the three declared ones go to bindSlow. fillNameWeakHash first
			// reads the next name; unknown names are skipped there, and repeated known names
			// overwrite earlier values.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 3);
			}
			// Reached when the token after urlParamMap is neither '}' nor ','.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
		/**
		 * Matches names in any order. The first switch uses the hash of the name the reader is
		 * already on, then the loop reads each following name with fillName and dispatches the
		 * same way. Each case constant selects one of the three setters, and the default skips the
		 * value so unknown properties are ignored. Every branch ends with getNextToken, which
		 * leaves last() on the ',' or '}' after the value.
		 */
		private void bindSlow(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.GetBinaryDto instance, final int startHash) throws java.io.IOException {
			switch(reader.getLastHash()) {
				case 1542339703:
					reader.getNextToken();
					instance.setRecursive(com.dslplatform.json.BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
					reader.getNextToken();
					break;
				case 1197381764:
					reader.getNextToken();
					instance.setBinaryList(reader.readCollection(readerBinaryList()));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
			}
			// Each comma means another name follows; the loop ends on the first other token.
			while (reader.last() == ',') {
				reader.getNextToken(); // move past the comma to the next name
				switch(reader.fillName()){
					case 1542339703:
						reader.getNextToken();
						instance.setRecursive(com.dslplatform.json.BoolConverter.deserialize(reader));
						reader.getNextToken();
						break;
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
						reader.getNextToken();
						break;
					case 1197381764:
						reader.getNextToken();
						instance.setBinaryList(reader.readCollection(readerBinaryList()));
						reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
						break;
				}
			}
			// Once the commas run out, the token must close the object or parsing fails.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
