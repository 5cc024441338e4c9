/*
 * Converts ExceptionDto to and from JSON with DSL-JSON, using a single hand-rolled converter that
 * configure registers as the type's binder, reader and writer. Writing emits nine properties in a
 * fixed order, either all of them or only the non-null and non-zero ones, depending on the DslJson
 * omitDefaults setting. Reading has two stages: bindContent expects the properties in that same
 * order, and it hands off to bindSlow at the first name that does not match. bindSlow then accepts
 * any order and skips unknown names. The field order in writeContentFull matches the order
 * bindContent expects, so output written here is read back on the fast path.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _ExceptionDto_DslJsonConverter implements Configuration {
	/**
	 * Used only to encode the property-name byte arrays once, when the nested class is
	 * initialised.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	public void configure(DslJson __dsljson) {
		// One instance fills all three roles, so reading, binding and writing share the same
		// omitDefaults snapshot and the same map key and value converters.
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(ExceptionDto.class, objectConverter);
		__dsljson.registerReader(ExceptionDto.class, objectConverter);
		__dsljson.registerWriter(ExceptionDto.class, objectConverter);
	}

	/**
	 * Implements BindObject as well as FormatConverter, so callers can fill an existing
	 * ExceptionDto through bind instead of always allocating one through read.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<ExceptionDto>,
			JsonReader.BindObject<ExceptionDto> {

		/**
		 * Captured once in the constructor, so changing omitDefaults on the DslJson afterwards
		 * does not affect this instance.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;

		/**
		 * The urlParamMap reader and writer use the plain String converters for both keys and
		 * values, so the map is read and written as a JSON object of string to string.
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

		/**
		 * A JSON null yields a null result. Otherwise bind checks for the opening brace and fills
		 * a fresh ExceptionDto.
		 */
		public ExceptionDto read(JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return bind(reader, new ExceptionDto());
		}

		/**
		 * A null instance is written as the literal null.
		 */
		public final void write(JsonWriter writer, ExceptionDto instance) {
			if (instance == null) writer.writeNull();
			else {
				writer.writeByte((byte) '{');
				// In minimal mode every written property leaves a trailing comma, and the last one
				// is overwritten with the brace. For example, with only status "ok" set, the
				// buffer holds {"status":"ok", and becomes {"status":"ok"}. If nothing was
				// written, a brace is appended instead, giving {}.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte) '}');
				} else if (writeContentMinimal(writer, instance)) {
					// replace the trailing comma with the closing brace
					writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
				} else {
					writer.writeByte((byte) '}');
				}
			}
		}

		/**
		 * Only the first property's prefix lacks a leading comma, because writeContentFull always
		 * writes status first. The name_ arrays, which have no quotes, are used both by the
		 * minimal writer and by wasLastName when reading.
		 */
		private static final byte[] quoted_status = "\"status\":".getBytes(utf8);
		private static final byte[] name_status = "status".getBytes(utf8);
		private static final byte[] quoted_resourceType = ",\"resourceType\":".getBytes(utf8);
		private static final byte[] name_resourceType = "resourceType".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_stackTrace = ",\"stackTrace\":".getBytes(utf8);
		private static final byte[] name_stackTrace = "stackTrace".getBytes(utf8);
		private static final byte[] quoted_resourceName = ",\"resourceName\":".getBytes(utf8);
		private static final byte[] name_resourceName = "resourceName".getBytes(utf8);
		private static final byte[] quoted_nid = ",\"nid\":".getBytes(utf8);
		private static final byte[] name_nid = "nid".getBytes(utf8);
		private static final byte[] quoted_resourceId = ",\"resourceId\":".getBytes(utf8);
		private static final byte[] name_resourceId = "resourceId".getBytes(utf8);
		private static final byte[] quoted_reportedAt = ",\"reportedAt\":".getBytes(utf8);
		private static final byte[] name_reportedAt = "reportedAt".getBytes(utf8);
		private static final byte[] quoted_exception = ",\"exception\":".getBytes(utf8);
		private static final byte[] name_exception = "exception".getBytes(utf8);

		@SuppressWarnings("unchecked")
		public void writeContentFull(JsonWriter writer, ExceptionDto instance) {
			writer.writeAscii(quoted_status);
			if (instance.getStatus() == null) writer.writeNull();
			else StringConverter.serialize(instance.getStatus(), writer);
			writer.writeAscii(quoted_resourceType);
			if (instance.getResourceType() == null) writer.writeNull();
			else StringConverter.serialize(instance.getResourceType(), writer);
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) writer.writeNull();
			else writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			writer.writeAscii(quoted_stackTrace);
			if (instance.getStackTrace() == null) writer.writeNull();
			else StringConverter.serialize(instance.getStackTrace(), writer);
			writer.writeAscii(quoted_resourceName);
			if (instance.getResourceName() == null) writer.writeNull();
			else StringConverter.serialize(instance.getResourceName(), writer);
			writer.writeAscii(quoted_nid);
			// The int is written even when it is zero, unlike in writeContentMinimal.
			NumberConverter.serialize(instance.getNid(), writer);
			writer.writeAscii(quoted_resourceId);
			if (instance.getResourceId() == null) writer.writeNull();
			else StringConverter.serialize(instance.getResourceId(), writer);
			writer.writeAscii(quoted_reportedAt);
			NumberConverter.serialize(instance.getReportedAt(), writer);
			writer.writeAscii(quoted_exception);
			if (instance.getException() == null) writer.writeNull();
			else StringConverter.serialize(instance.getException(), writer);
		}

		@SuppressWarnings("unchecked")
		public boolean writeContentMinimal(JsonWriter writer, ExceptionDto instance) {
			boolean hasWritten = false;
			if (instance.getStatus() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_status);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getStatus(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getResourceType() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_resourceType);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getResourceType(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getStackTrace() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_stackTrace);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getStackTrace(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getResourceName() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_resourceName);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getResourceName(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// For the primitive fields, zero plays the role that null plays for references: it is
			// left out. On reading, an omitted nid keeps whatever new ExceptionDto() set.
			if (instance.getNid() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_nid);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getNid(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getResourceId() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_resourceId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getResourceId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getReportedAt() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_reportedAt);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getReportedAt(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getException() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_exception);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getException(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			return hasWritten;
		}

		/**
		 * Precondition: the reader's current token must be the opening brace, otherwise a parse
		 * error is thrown. The reader is then advanced to the first name or to the closing brace
		 * before the content is bound.
		 */
		public ExceptionDto bind(JsonReader reader, ExceptionDto instance) throws IOException {
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Unlike bind, this does not check for the opening brace. The caller must already have
		 * consumed it and positioned the reader on the first name or on the closing brace.
		 */
		public ExceptionDto readContent(JsonReader reader) throws IOException {
			ExceptionDto instance = new ExceptionDto();
			bindContent(reader, instance);
			return instance;
		}

		// Fast path: expects properties in declaration order, falls back to bindSlow otherwise
		@SuppressWarnings("unchecked")
		public void bindContent(JsonReader reader, ExceptionDto instance) throws IOException {
			// An empty object leaves every field of the instance untouched.
			if (reader.last() == '}') return;
			// fillNameWeakHash reads the property name and returns a cheap hash. wasLastName then
			// compares the exact bytes, so a name that merely shares the weak hash still falls
			// through to bindSlow.
			if (reader.fillNameWeakHash() == 676 && reader.wasLastName(name_status)) {
				reader.getNextToken();
				instance.setStatus(StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 0);
				return;
			}
			// After each value, the next token must be either the closing brace, which ends
			// binding with the remaining fields untouched, or a comma. Anything else is a parse
			// error.
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			// For example, {"resourceType":"x","status":"y"} fails the status check above, so
			// bindSlow binds both properties by full hash. Only the first mismatch costs the fast
			// path; the properties bound before it stay set.
			if (reader.fillNameWeakHash() == 1290 && reader.wasLastName(name_resourceType)) {
				reader.getNextToken();
				instance.setResourceType(StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 1);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			} else {
				bindSlow(reader, instance, 2);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1029 && reader.wasLastName(name_stackTrace)) {
				reader.getNextToken();
				instance.setStackTrace(StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 3);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1257 && reader.wasLastName(name_resourceName)) {
				reader.getNextToken();
				instance.setResourceName(StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 4);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 315 && reader.wasLastName(name_nid)) {
				reader.getNextToken();
				instance.setNid(NumberConverter.deserializeInt(reader));
			} else {
				bindSlow(reader, instance, 5);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1045 && reader.wasLastName(name_resourceId)) {
				reader.getNextToken();
				instance.setResourceId(StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 6);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1050 && reader.wasLastName(name_reportedAt)) {
				reader.getNextToken();
				instance.setReportedAt(NumberConverter.deserializeLong(reader));
			} else {
				bindSlow(reader, instance, 7);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',')
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 975 && reader.wasLastName(name_exception)) {
				reader.getNextToken();
				instance.setException(StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 8);
				return;
			}
			if (reader.getNextToken() == '}') return;
			// Even after all nine properties matched in order, more may follow. Filling the name
			// first lets bindSlow switch on getLastHash, so an unknown extra property is skipped
			// and a repeated one overwrites the earlier value.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 9);
			}
			// Reached after a value followed by a token that is neither a comma nor a brace, or
			// after bindSlow returns, which has already checked for the brace.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		// Matches remaining properties by full name hash in any order; unknown ones are skipped
		private void bindSlow(final JsonReader reader, final ExceptionDto instance, int index) throws IOException {
			// The first name was already read by the caller, so its hash is taken from
			// getLastHash. Later names are read with fillName inside the loop. Each case label
			// selects one setter: the first getNextToken moves to the value and the second moves
			// past it to the comma or the brace.
			switch (reader.getLastHash()) {
			case -1169459217:
				reader.getNextToken();
				instance.setStatus(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -2139878659:
				reader.getNextToken();
				instance.setResourceType(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 447252767:
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				reader.getNextToken();
				break;
			case -543477444:
				reader.getNextToken();
				instance.setStackTrace(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -519094538:
				reader.getNextToken();
				instance.setResourceName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 363070852:
				reader.getNextToken();
				instance.setNid(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 855793328:
				reader.getNextToken();
				instance.setResourceId(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -58465441:
				reader.getNextToken();
				instance.setReportedAt(NumberConverter.deserializeLong(reader));
				reader.getNextToken();
				break;
			case 626768054:
				reader.getNextToken();
				instance.setException(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			// An unknown property name is not an error: its value is skipped whatever its JSON
			// type, and parsing continues with the next property.
			default:
				reader.getNextToken();
				reader.skip();
			}
			// Matching here uses the full hash alone, with no byte comparison, and accepts
			// properties in any order. A duplicate name simply calls the setter again, so the last
			// value wins.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
				case -1169459217:
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -2139878659:
					reader.getNextToken();
					instance.setResourceType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case -543477444:
					reader.getNextToken();
					instance.setStackTrace(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -519094538:
					reader.getNextToken();
					instance.setResourceName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 363070852:
					reader.getNextToken();
					instance.setNid(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 855793328:
					reader.getNextToken();
					instance.setResourceId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -58465441:
					reader.getNextToken();
					instance.setReportedAt(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				case 626768054:
					reader.getNextToken();
					instance.setException(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
				}
			}
			// The loop stops at the first token after a value that is not a comma, and only a
			// closing brace is accepted there.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
