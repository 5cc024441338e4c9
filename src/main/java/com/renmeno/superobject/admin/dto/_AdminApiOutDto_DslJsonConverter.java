/*
 * Converts AdminApiOutDto objects to and from JSON through the DslJson library, using fixed
 * byte-level code for fourteen properties. configure registers one ObjectFormatConverter for the
 * type, and DslJson then uses it for reading, binding and writing. Writing takes one of two paths:
 * writeContentFull emits every property with explicit nulls, and writeContentMinimal leaves out
 * the null ones. Reading enters through read or bind, which check the object start and call
 * bindContent. bindContent expects the names in the same order the writers use and falls back to
 * bindSlow, a lookup by name hash, once that order breaks.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Acts as a DslJson Configuration, so it takes effect only when a DslJson instance runs configure
 * on it.
 */
public class _AdminApiOutDto_DslJsonConverter implements Configuration {
	/**
	 * Encodes the property-name byte arrays below; every name is plain ASCII, so these bytes can
	 * go to writeAscii unchanged.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");
	/**
	 * One converter instance handles all three roles, so the choice between full and minimal
	 * output is fixed when configure runs.
	 */
	public void configure(DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(AdminApiOutDto.class, objectConverter);
		__dsljson.registerReader(AdminApiOutDto.class, objectConverter);
		__dsljson.registerWriter(AdminApiOutDto.class, objectConverter);
	}

	/**
	 * Holds no state that changes after construction: the fields are final and are set from
	 * DslJson settings and the shared StringConverter instances.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<AdminApiOutDto>, JsonReader.BindObject<AdminApiOutDto> {
		/**
		 * When true, write uses writeContentFull; when false, it uses writeContentMinimal.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * Per-element codecs for the two string collections; each element is read or written as a
		 * JSON string.
		 */
		private final JsonReader.ReadObject<String> reader_alreadyRunningIds;
		private final JsonWriter.WriteObject<String> writer_alreadyRunningIds;
		private final JsonReader.ReadObject<String> reader_nonExistingIds;
		private final JsonWriter.WriteObject<String> writer_nonExistingIds;
		/**
		 * Key and value codecs for urlParamMap, both string-based, so keys and values are both
		 * read and written as JSON strings.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		public ObjectFormatConverter(final DslJson __dsljson) {
			// Inverts the DslJson omitDefaults setting, so a DslJson built to omit defaults leaves
			// null properties out of the output.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			this.reader_alreadyRunningIds = StringConverter.READER;
			this.writer_alreadyRunningIds = StringConverter.WRITER;
			this.reader_nonExistingIds = StringConverter.READER;
			this.writer_nonExistingIds = StringConverter.WRITER;
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		/**
		 * Returns null when the reader sits on a JSON null; otherwise it needs the current token
		 * to be '{', because bind checks for it and throws a parse error if it is missing.
		 */
		@java.lang.SuppressWarnings("unchecked")
		public AdminApiOutDto read(final JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			// Starts from a fresh instance, so any property absent from the input keeps whatever
			// value the AdminApiOutDto constructor gives it.
			final AdminApiOutDto instance = new AdminApiOutDto();
			return (AdminApiOutDto)bind(reader, instance);
		}

		/**
		 * Only the first quoted name has no leading comma; writeContentFull writes binaryId first,
		 * so each later pre-built name can carry its own separator.
		 */
		private final static byte[] quoted_binaryId = "\"binaryId\":".getBytes(utf8);
		private final static byte[] name_binaryId = "binaryId".getBytes(utf8);
		/**
		 * The name_ arrays hold the bare names for writeContentMinimal, which writes its own
		 * quotes and colon; the quoted_ arrays are used only by writeContentFull.
		 */
		private final static byte[] quoted_exceptionMessage = ",\"exceptionMessage\":".getBytes(utf8);
		private final static byte[] name_exceptionMessage = "exceptionMessage".getBytes(utf8);
		private final static byte[] quoted_dtoType = ",\"dtoType\":".getBytes(utf8);
		private final static byte[] name_dtoType = "dtoType".getBytes(utf8);
		private final static byte[] quoted_responseMessage = ",\"responseMessage\":".getBytes(utf8);
		private final static byte[] name_responseMessage = "responseMessage".getBytes(utf8);
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private final static byte[] quoted_detailMessage = ",\"detailMessage\":".getBytes(utf8);
		private final static byte[] name_detailMessage = "detailMessage".getBytes(utf8);
		private final static byte[] quoted_nonExistingIds = ",\"nonExistingIds\":".getBytes(utf8);
		private final static byte[] name_nonExistingIds = "nonExistingIds".getBytes(utf8);
		private final static byte[] quoted_datasourceId = ",\"datasourceId\":".getBytes(utf8);
		private final static byte[] name_datasourceId = "datasourceId".getBytes(utf8);
		private final static byte[] quoted_appId = ",\"appId\":".getBytes(utf8);
		private final static byte[] name_appId = "appId".getBytes(utf8);
		private final static byte[] quoted_alreadyRunningIds = ",\"alreadyRunningIds\":".getBytes(utf8);
		private final static byte[] name_alreadyRunningIds = "alreadyRunningIds".getBytes(utf8);
		private final static byte[] quoted_errorFlag = ",\"errorFlag\":".getBytes(utf8);
		private final static byte[] name_errorFlag = "errorFlag".getBytes(utf8);
		private final static byte[] quoted_libId = ",\"libId\":".getBytes(utf8);
		private final static byte[] name_libId = "libId".getBytes(utf8);
		private final static byte[] quoted_printType = ",\"printType\":".getBytes(utf8);
		private final static byte[] name_printType = "printType".getBytes(utf8);
		private final static byte[] quoted_binaryGroupId = ",\"binaryGroupId\":".getBytes(utf8);
		private final static byte[] name_binaryGroupId = "binaryGroupId".getBytes(utf8);
		/**
		 * Writes the object braces itself, and the content methods fill in only the members, so
		 * they can also be called for an object already opened elsewhere.
		 */
		public final void write(final JsonWriter writer, final AdminApiOutDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// The full path ends with no trailing comma, so a plain closing brace is enough.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// Every member the minimal path writes ends with a comma. For example, with
					// only appId set to "a", the buffer holds {"appId":"a", and the last byte is
					// then replaced, giving {"appId":"a"}.
					final boolean _written = writeContentMinimal(writer, instance);
					if (_written) {
						// overwrite the trailing comma with the closing brace
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// With every property null nothing was written, and the output is {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		/**
		 * Writes all fourteen properties in a fixed order, which matches the order bindContent's
		 * fast path expects, so this output is read back without falling into bindSlow.
		 */
		@Override
		public void writeContentFull(final JsonWriter writer, final AdminApiOutDto instance) {
			// A null property is written as an explicit JSON null, not skipped, so every key is
			// always present in this mode.
			writer.writeAscii(quoted_binaryId);
			if (instance.getBinaryId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getBinaryId(), writer);
			}
			writer.writeAscii(quoted_exceptionMessage);
			if (instance.getExceptionMessage() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getExceptionMessage(), writer);
			}
			writer.writeAscii(quoted_dtoType);
			if (instance.getDtoType() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getDtoType(), writer);
			}
			writer.writeAscii(quoted_responseMessage);
			if (instance.getResponseMessage() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getResponseMessage(), writer);
			}
			// The map goes out as a JSON object, using the key and value writers set up in the
			// constructor.
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_detailMessage);
			if (instance.getDetailMessage() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getDetailMessage(), writer);
			}
			// Collections go out as JSON arrays of strings through the per-element writer.
			writer.writeAscii(quoted_nonExistingIds);
			if (instance.getNonExistingIds() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getNonExistingIds(), writer_nonExistingIds);
			}
			writer.writeAscii(quoted_datasourceId);
			if (instance.getDatasourceId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getDatasourceId(), writer);
			}
			writer.writeAscii(quoted_appId);
			if (instance.getAppId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAppId(), writer);
			}
			writer.writeAscii(quoted_alreadyRunningIds);
			if (instance.getAlreadyRunningIds() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getAlreadyRunningIds(), writer_alreadyRunningIds);
			}
			// errorFlag is the single non-string property; a null getter result is written as
			// null, and any other value goes through BoolConverter as true or false.
			writer.writeAscii(quoted_errorFlag);
			if (instance.getErrorFlag() == null) {
				writer.writeNull();
			} else {
				BoolConverter.serialize(instance.getErrorFlag(), writer);
			}
			writer.writeAscii(quoted_libId);
			if (instance.getLibId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getLibId(), writer);
			}
			writer.writeAscii(quoted_printType);
			if (instance.getPrintType() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getPrintType(), writer);
			}
			writer.writeAscii(quoted_binaryGroupId);
			if (instance.getBinaryGroupId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getBinaryGroupId(), writer);
			}
		}

		/**
		 * Keeps the same order as writeContentFull but skips null properties. A skipped property
		 * breaks the sequence bindContent expects, so reading this output may switch to bindSlow
		 * at the first gap.
		 */
		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final AdminApiOutDto instance) {
			// Tells write whether a trailing comma exists to overwrite; a wrong value would either
			// corrupt the last byte or leave a dangling comma.
			boolean hasWritten = false;
			if (instance.getBinaryId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryId);
				writer.writeByte(JsonWriter.QUOTE);
				// SEMI is the colon between the name and its value.
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryId(), writer);
				// The comma is written after each member even if it may be the last one; write
				// replaces the final one with the closing brace.
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getExceptionMessage() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_exceptionMessage);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getExceptionMessage(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getDtoType() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_dtoType);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDtoType(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getResponseMessage() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_responseMessage);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getResponseMessage(), writer);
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
			if (instance.getDetailMessage() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_detailMessage);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDetailMessage(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getNonExistingIds() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_nonExistingIds);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getNonExistingIds(), writer_nonExistingIds);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getDatasourceId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_datasourceId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDatasourceId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getAppId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_appId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getAppId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getAlreadyRunningIds() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_alreadyRunningIds);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getAlreadyRunningIds(), writer_alreadyRunningIds);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getErrorFlag() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_errorFlag);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				// The getter returned a non-null Boolean here, so BoolConverter writes true or
				// false.
				BoolConverter.serialize(instance.getErrorFlag(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getLibId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_libId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getLibId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getPrintType() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_printType);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getPrintType(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryGroupId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryGroupId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryGroupId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// True as soon as any one property was written, whichever it was.
			return hasWritten;
		}

		/**
		 * Requires the reader to be positioned on '{' already, as read leaves it, and fills the
		 * given instance in place instead of creating one.
		 */
		public AdminApiOutDto bind(final JsonReader reader, final AdminApiOutDto instance) throws IOException {
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			// Moves onto the first name, or onto '}' for an empty object, which bindContent checks
			// first.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Skips the '{' check, so the caller must already have consumed the object start and left
		 * the reader on the first name or on '}'.
		 */
		@java.lang.SuppressWarnings("unchecked")
		public AdminApiOutDto readContent(final JsonReader reader) throws IOException {
			final AdminApiOutDto res = new AdminApiOutDto();
			bindContent(reader, res);
			return res;
		}

		// Fast path expects properties in declaration order; on the first mismatch falls back to hash lookup.
		public void bindContent(final JsonReader reader, final AdminApiOutDto instance) throws IOException {
			// An empty object {} ends here, and every property keeps its default.
			if (reader.last() == '}') return;
			// Reads the name and computes a cheap hash; the exact byte comparison with wasLastName
			// runs only when the hash matches, which keeps the common case fast.
			int hash = reader.fillNameWeakHash();
			// For example, input {"appId":"x"} fails this first check, because appId is not
			// binaryId. bindSlow then runs with the name already consumed, matches appId by its
			// full hash and sets it.
			if (hash != 818 || !reader.wasLastName(name_binaryId)) {
				bindSlow(reader, instance, 0);
				return;
			}
			// Moves from the name onto the value token before the converter reads it.
			reader.getNextToken();
			instance.setBinaryId(StringConverter.READER.read(reader));
			// Moves past the value; a closing brace here allows an object that holds only a prefix
			// of the declared properties.
			if (reader.getNextToken() == '}') return;
			// Anything other than ',' or '}' after a value is malformed input and raises a parse
			// error.
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1684 || !reader.wasLastName(name_exceptionMessage)) {
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			instance.setExceptionMessage(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 745 || !reader.wasLastName(name_dtoType)) {
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			instance.setDtoType(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1588 || !reader.wasLastName(name_responseMessage)) {
				bindSlow(reader, instance, 3);
				return;
			}
			reader.getNextToken();
			instance.setResponseMessage(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1122 || !reader.wasLastName(name_urlParamMap)) {
				bindSlow(reader, instance, 4);
				return;
			}
			reader.getNextToken();
			// The map reader builds the map from the JSON object, using the string key and value
			// readers.
			instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1336 || !reader.wasLastName(name_detailMessage)) {
				bindSlow(reader, instance, 5);
				return;
			}
			reader.getNextToken();
			instance.setDetailMessage(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1462 || !reader.wasLastName(name_nonExistingIds)) {
				bindSlow(reader, instance, 6);
				return;
			}
			reader.getNextToken();
			// readCollection builds the collection from the JSON array, one element at a time,
			// through the string reader.
			instance.setNonExistingIds(reader.readCollection(reader_nonExistingIds));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1240 || !reader.wasLastName(name_datasourceId)) {
				bindSlow(reader, instance, 7);
				return;
			}
			reader.getNextToken();
			instance.setDatasourceId(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 494 || !reader.wasLastName(name_appId)) {
				bindSlow(reader, instance, 8);
				return;
			}
			reader.getNextToken();
			instance.setAppId(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1763 || !reader.wasLastName(name_alreadyRunningIds)) {
				bindSlow(reader, instance, 9);
				return;
			}
			reader.getNextToken();
			instance.setAlreadyRunningIds(reader.readCollection(reader_alreadyRunningIds));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 932 || !reader.wasLastName(name_errorFlag)) {
				bindSlow(reader, instance, 10);
				return;
			}
			reader.getNextToken();
			// The nullable reader lets a JSON null become a null errorFlag instead of failing.
			instance.setErrorFlag(BoolConverter.NULLABLE_READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 484 || !reader.wasLastName(name_libId)) {
				bindSlow(reader, instance, 11);
				return;
			}
			reader.getNextToken();
			instance.setLibId(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 975 || !reader.wasLastName(name_printType)) {
				bindSlow(reader, instance, 12);
				return;
			}
			reader.getNextToken();
			instance.setPrintType(StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash != 1343 || !reader.wasLastName(name_binaryGroupId)) {
				bindSlow(reader, instance, 13);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupId(StringConverter.READER.read(reader));
			// All fourteen properties arrived in declaration order; the usual case ends here.
			if (reader.getNextToken() == '}') return;
			// More members after the last declared property are handed to bindSlow, which sets any
			// repeated known property again and skips unknown ones.
			if (reader.last() == ',') {
				reader.getNextToken();
				// The return value is not needed, but the call consumes the name and records its
				// hash, which bindSlow reads through getLastHash.
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 14);
			}
			// Reached after bindSlow returns or when the token is neither ',' nor '}'; both cases
			// must end on the closing brace.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		/**
		 * Entered with a name already consumed by the fast path. It handles all remaining members
		 * in any order, and a later duplicate key overwrites the earlier value through the setter.
		 */
		private void bindSlow(final JsonReader reader, final AdminApiOutDto instance, final int currentHash) throws IOException {
			// Each case label matches one property, identified by the setter it calls. Every case
			// moves onto the value, reads it, then moves onto the following ',' or '}'.
			switch(reader.getLastHash()) {
				case 1217018949: {
					reader.getNextToken();
					instance.setNonExistingIds(reader.readCollection(reader_nonExistingIds));
					reader.getNextToken();
				} break;
				case -1793816493: {
					reader.getNextToken();
					instance.setDetailMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
				} break;
				case 1320630657: {
					reader.getNextToken();
					instance.setLibId(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case 1489618813: {
					reader.getNextToken();
					instance.setResponseMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case 2018734654: {
					reader.getNextToken();
					instance.setDtoType(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case -1760395326: {
					reader.getNextToken();
					instance.setBinaryGroupId(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case 1175939329: {
					reader.getNextToken();
					instance.setAppId(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case -990823727: {
					reader.getNextToken();
					instance.setBinaryId(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case -685843560: {
					reader.getNextToken();
					instance.setAlreadyRunningIds(reader.readCollection(reader_alreadyRunningIds));
					reader.getNextToken();
				} break;
				case 2088257685: {
					reader.getNextToken();
					instance.setExceptionMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case -1475380864: {
					reader.getNextToken();
					instance.setPrintType(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				case -1053174709: {
					reader.getNextToken();
					instance.setErrorFlag(BoolConverter.NULLABLE_READER.read(reader));
					reader.getNextToken();
				} break;
				case -1524997115: {
					reader.getNextToken();
					instance.setDatasourceId(StringConverter.READER.read(reader));
					reader.getNextToken();
				} break;
				// Unknown names are not an error: the value is skipped whole, including any nested
				// structure, and parsing goes on.
				default: {
					reader.getNextToken();
					reader.skip();
				}
			}
			// Loops while members remain; each pass must leave the reader on the token after a
			// value, which every case ensures with its final getNextToken.
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns the same kind of full hash used in the
				// switch above, so both switches share their case labels.
				switch(reader.fillName()) {
					case 1217018949: {
						reader.getNextToken();
						instance.setNonExistingIds(reader.readCollection(reader_nonExistingIds));
						reader.getNextToken();
					} break;
					case -1793816493: {
						reader.getNextToken();
						instance.setDetailMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
					} break;
					case 1320630657: {
						reader.getNextToken();
						instance.setLibId(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case 1489618813: {
						reader.getNextToken();
						instance.setResponseMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case 2018734654: {
						reader.getNextToken();
						instance.setDtoType(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case -1760395326: {
						reader.getNextToken();
						instance.setBinaryGroupId(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case 1175939329: {
						reader.getNextToken();
						instance.setAppId(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case -990823727: {
						reader.getNextToken();
						instance.setBinaryId(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case -685843560: {
						reader.getNextToken();
						instance.setAlreadyRunningIds(reader.readCollection(reader_alreadyRunningIds));
						reader.getNextToken();
					} break;
					case 2088257685: {
						reader.getNextToken();
						instance.setExceptionMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case -1475380864: {
						reader.getNextToken();
						instance.setPrintType(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					case -1053174709: {
						reader.getNextToken();
						instance.setErrorFlag(BoolConverter.NULLABLE_READER.read(reader));
						reader.getNextToken();
					} break;
					case -1524997115: {
						reader.getNextToken();
						instance.setDatasourceId(StringConverter.READER.read(reader));
						reader.getNextToken();
					} break;
					default: {
						reader.getNextToken();
						reader.skip();
					}
				}
			}
			// A missing closing brace, or any other token after the last value, raises a parse
			// error, so a truncated object is rejected.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
