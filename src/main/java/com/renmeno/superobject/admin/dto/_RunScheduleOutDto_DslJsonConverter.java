/*
 * Reads and writes RunScheduleOutDto as a JSON object with the properties scheduleId,
 * responseMessage, urlParamMap and result, using DSL-JSON. configure installs one
 * ObjectFormatConverter for the type. Writing emits every property when the DslJson instance keeps
 * defaults; otherwise it emits only non-null strings and maps and a true result. Reading first
 * expects the four names in their declared order. On the first mismatch it hands over to bindSlow,
 * which accepts any order and skips unknown names.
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

public class _RunScheduleOutDto_DslJsonConverter implements Configuration {
	
	/**
	 * Used only to encode the property-name byte arrays once, when the class loads.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");

	/**
	 * The same converter instance is registered as binder, reader and writer, so filling an
	 * existing object and reading a new one share a single parse path.
	 */
	public void configure(DslJson json) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
		json.registerBinder(RunScheduleOutDto.class, objectConverter);
		json.registerReader(RunScheduleOutDto.class, objectConverter);
		json.registerWriter(RunScheduleOutDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<RunScheduleOutDto>, JsonReader.BindObject<RunScheduleOutDto> {
		/**
		 * Captured once from omitDefaults at construction and chooses between writeContentFull and
		 * writeContentMinimal on every write.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;

		/**
		 * Keys and values both use StringConverter, so urlParamMap is written and read as a JSON
		 * object mapping strings to strings.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		
		public ObjectFormatConverter(final DslJson json) {
			this.alwaysSerialize = !json.omitDefaults;
			this.__dsljson = json;

			key_reader_urlParamMap = StringConverter.READER;
			key_writer_urlParamMap = StringConverter.WRITER;
			value_reader_urlParamMap = StringConverter.READER;
			value_writer_urlParamMap = StringConverter.WRITER;
		}

		/**
		 * A JSON null yields null; otherwise a new DTO is filled through bind, which requires the
		 * current token to be '{'.
		 */
		public RunScheduleOutDto read(final JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return bind(reader, new RunScheduleOutDto());
		}

		
		/**
		 * Every quoted prefix except the first starts with a comma, so writing them one after
		 * another gives valid separators, e.g. "scheduleId": and then ,"responseMessage":.
		 */
		private final static byte[] quoted_scheduleId = ("\"" + "scheduleId" + "\":").getBytes(utf8);
		/**
		 * Bare names serve both the minimal writer, which adds its own quotes, and the wasLastName
		 * check in bindContent.
		 */
		private final static byte[] name_scheduleId = "scheduleId".getBytes(utf8);
		private final static byte[] quoted_responseMessage = (",\"" + "responseMessage" + "\":").getBytes(utf8);
		private final static byte[] name_responseMessage = "responseMessage".getBytes(utf8);
		private final static byte[] quoted_urlParamMap = (",\"" + "urlParamMap" + "\":").getBytes(utf8);
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private final static byte[] quoted_result = (",\"" + "result" + "\":").getBytes(utf8);
		private final static byte[] name_result = "result".getBytes(utf8);
		
		public final void write(final JsonWriter writer, final RunScheduleOutDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// writeContentFull leaves no trailing comma, so the closing brace is simply
				// appended.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// Each property in minimal mode ends with a comma; e.g. with only result true
					// the buffer holds {"result":true, and the last byte becomes '}'. If nothing
					// is written the output is {}.
					boolean hasWritten = writeContentMinimal(writer, instance);
					if (hasWritten) {
						// replace the trailing comma with the closing brace
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}
		
		public void writeContentFull(final JsonWriter writer, final RunScheduleOutDto instance) {
			// Properties are written in the same order bindContent expects, so this output reads
			// back without reaching bindSlow.
			writer.writeAscii(quoted_scheduleId);
			// In full mode null values are written explicitly as JSON null rather than dropped.
			if (instance.getScheduleId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getScheduleId(), writer);
			}
			writer.writeAscii(quoted_responseMessage);
			if (instance.getResponseMessage() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getResponseMessage(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_result);
			// result is a primitive boolean, so it is always written here.
			BoolConverter.serialize(instance.isResult(), writer);
		}
		
		
		/**
		 * Returns true if at least one property was written. The caller relies on this to decide
		 * whether a trailing comma must be replaced.
		 */
		public boolean writeContentMinimal(final JsonWriter writer, final RunScheduleOutDto instance) {
			boolean hasWritten = false;
			if (instance.getScheduleId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_scheduleId);
				writer.writeByte(JsonWriter.QUOTE);
				// SEMI is the separator written between the quoted name and its value.
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getScheduleId(), writer);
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
			// false is treated as the default and omitted, so a reader sees a missing result as
			// false only if the new DTO starts out false.
			if (instance.isResult()) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_result);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.isResult(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}
		
		/**
		 * Only properties present in the JSON are set; the others keep whatever the instance
		 * already held.
		 */
		public RunScheduleOutDto bind(final JsonReader reader, final RunScheduleOutDto instance) throws IOException {
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;

		}
		/**
		 * Assumes the opening '{' has already been consumed and the reader sits on the token after
		 * it.
		 */
		public RunScheduleOutDto readContent(final JsonReader reader) throws IOException {
				RunScheduleOutDto instance = new RunScheduleOutDto();
				bindContent(reader, instance);
				return instance;
		}
		public void bindContent(final JsonReader reader, final RunScheduleOutDto instance) throws IOException {
			// An empty object sets nothing.
			if (reader.last() == '}') return;
			// The cheap weak-hash comparison runs first, and wasLastName then confirms the exact
			// bytes. A different name with the same weak hash therefore still goes to bindSlow.
			final int hash = reader.fillNameWeakHash();
			if (hash != 1018 || !reader.wasLastName(name_scheduleId)) {
				bindSlow(reader, instance, 0);
			} else {
				reader.getNextToken();
				instance.setScheduleId(StringConverter.READER.read(reader));
				byte nextToken = reader.getNextToken();
				// The object may end after any property; any later properties are left unset.
				if (nextToken == '}') return;
				// Anything other than ',' or '}' after a value is a parse error.
				if (reader.last() != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				reader.getNextToken();
				final int hash1 = reader.fillNameWeakHash();
				if (hash1 != 1588 || !reader.wasLastName(name_responseMessage)) {
					bindSlow(reader, instance, 1);
				} else {
					reader.getNextToken();
					instance.setResponseMessage(StringConverter.READER.read(reader));
					byte nextToken1 = reader.getNextToken();
					if (nextToken1 == '}') return;
					if (reader.last() != ',') {
						throw reader.newParseError("Expecting ',' for other mandatory properties");
					}
					reader.getNextToken();
					final int hash2 = reader.fillNameWeakHash();
					if (hash2 != 1122 || !reader.wasLastName(name_urlParamMap)) {
						bindSlow(reader, instance, 2);
					} else {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						byte nextToken2 = reader.getNextToken();
						if (nextToken2 == '}') return;
						if (reader.last() != ',') {
							throw reader.newParseError("Expecting ',' for other mandatory properties");
						}
						reader.getNextToken();
						final int hash3 = reader.fillNameWeakHash();
						// If the name in the fourth position is not result, bindSlow takes over
						// from there.
						if (hash3 != 671 || !reader.wasLastName(name_result)) {
							bindSlow(reader, instance, 3);
						} else {
							reader.getNextToken();
							instance.setResult(BoolConverter.deserialize(reader));
							// Any property after result is passed to bindSlow. fillNameWeakHash is
							// called first so that getLastHash inside bindSlow reflects that name.
							if (reader.getNextToken() != '}') {
								if (reader.last() == ',') {
									reader.getNextToken();
									reader.fillNameWeakHash();
									bindSlow(reader, instance, 4);
								}
								if (reader.last() != '}') {
									throw reader.newParseError("Expecting '}' for object end");
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * The first switch handles the name the caller has already read, using its stored hash.
		 * The loop then reads each further name with fillName. A duplicate name overwrites the
		 * earlier value.
		 */
		private void bindSlow(final JsonReader reader, final RunScheduleOutDto instance, int index) throws IOException {
			switch (reader.getLastHash()) {
				case -2116401439: {
					reader.getNextToken();
					instance.setScheduleId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 171406884: {
					reader.getNextToken();
					instance.setResult(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 1489618813: {
					reader.getNextToken();
					instance.setResponseMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				default: {
					// An unrecognised name has its value skipped, so extra properties do not fail
					// the parse.
					reader.getNextToken();
					reader.skip();
				}
			}
			// Keeps going while values are followed by a comma; each getNextToken after a value
			// leaves last() on that separator.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					case -2116401439: {
						reader.getNextToken();
						instance.setScheduleId(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 171406884: {
						reader.getNextToken();
						instance.setResult(BoolConverter.deserialize(reader));
						reader.getNextToken();
						continue;
					}
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						continue;
					}
					case 1489618813: {
						reader.getNextToken();
						instance.setResponseMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					default: {
						reader.getNextToken();
						reader.skip();
						continue;
					}
				}
			}
			// The loop stops at the first non-comma token, which must close the object; two
			// properties with no comma between them fail here.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}

}
