/*
 * Converts LogDto to and from JSON for DslJson, handling six string properties and one map of
 * string keys to string values. configure registers a single ObjectFormatConverter as binder,
 * reader and writer. write uses writeContentFull when defaults are not omitted, emitting all seven
 * properties in a fixed order with nulls as JSON null, and writeContentMinimal otherwise, emitting
 * only the non-null ones. Reading enters through read or bind and runs bindContent, which expects
 * that same fixed order. At the first property out of place it drops into bindSlow, where names
 * match in any order and unknown ones are skipped.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * LogDto DSL JSON Converter
 */
public class _LogDto_DslJsonConverter implements Configuration {
	/**
	 * Encodes the property name literals to bytes once, when the class loads.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	@Override
	public void configure(DslJson json) {
		// Registering the same instance for all three roles keeps reading and writing on one set
		// of key and value converters.
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
		json.registerBinder(LogDto.class, objectConverter);
		json.registerReader(LogDto.class, objectConverter);
		json.registerWriter(LogDto.class, objectConverter);
	}

/** Default object binding for LogDto implementation */
@SuppressWarnings("deprecation")
public static final class ObjectFormatConverter implements FormatConverter<LogDto>, JsonReader.BindObject<LogDto> {
	/**
	 * Read from omitDefaults once at construction and fixed for the life of this converter; it
	 * selects between the full and minimal write paths.
	 */
	private final boolean alwaysSerialize;
	private final DslJson __dsljson;
	/**
	 * Keys and values of urlParamMap are both read and written with the plain string converter.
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
	@Override
	public LogDto read(final JsonReader reader) throws IOException {
		// A JSON null gives a null LogDto; otherwise the current token must open an object, which
		// bind checks.
		if (reader.wasNull()) return null;
		return bind(reader, new LogDto());
	}
	/**
	 * Only this first quoted name lacks a leading comma and each later one carries its own, so
	 * writeContentFull must write them in exactly this order, starting with value.
	 */
	private static final byte[] quoted_value = "\"value\":".getBytes(utf8);
	private static final byte[] name_value = "value".getBytes(utf8);
	private static final byte[] quoted_opMode = ",\"opMode\":".getBytes(utf8);
	private static final byte[] name_opMode = "opMode".getBytes(utf8);
	private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
	private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
	private static final byte[] quoted_svcName = ",\"svcName\":".getBytes(utf8);
	private static final byte[] name_svcName = "svcName".getBytes(utf8);
	private static final byte[] quoted_time = ",\"time\":".getBytes(utf8);
	private static final byte[] name_time = "time".getBytes(utf8);
	private static final byte[] quoted_appName = ",\"appName\":".getBytes(utf8);
	private static final byte[] name_appName = "appName".getBytes(utf8);
	private static final byte[] quoted_traceId = ",\"traceId\":".getBytes(utf8);
	private static final byte[] name_traceId = "traceId".getBytes(utf8);
	@Override
	public final void write(final JsonWriter writer, final LogDto instance) {
		if (instance == null) {
			writer.writeNull();
		} else {
			writer.writeByte(JsonWriter.OBJECT_START);
			if (alwaysSerialize) {
				writeContentFull(writer, instance);
				writer.writeByte(JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// Every property written by writeContentMinimal ends with a comma, so that final
				// comma is replaced with '}'. With only time set to "t", the buffer goes from
				// {"time":"t", to {"time":"t"}.
				writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
			} else {
				// No property was non-null, so the result is {}.
				writer.writeByte(JsonWriter.OBJECT_END);
			}
		}
	}

	/**
	 * Writes all seven name-value pairs in the fixed order but not the braces; write puts those
	 * around the result.
	 */
	@Override
	public void writeContentFull(final JsonWriter writer, final LogDto instance) {
		writer.writeAscii(quoted_value);
		if (instance.getValue() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getValue(), writer);
		}
		writer.writeAscii(quoted_opMode);
		if (instance.getOpMode() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getOpMode(), writer);
		}
		writer.writeAscii(quoted_urlParamMap);
		if (instance.getUrlParamMap() == null) {
			writer.writeNull();
		} else {
			writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
		}
		writer.writeAscii(quoted_svcName);
		if (instance.getSvcName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getSvcName(), writer);
		}
		writer.writeAscii(quoted_time);
		if (instance.getTime() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getTime(), writer);
		}
		writer.writeAscii(quoted_appName);
		if (instance.getAppName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getAppName(), writer);
		}
		writer.writeAscii(quoted_traceId);
		if (instance.getTraceId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getTraceId(), writer);
		}
	}

	/**
	 * Returns whether at least one property was written, which tells write whether there is a
	 * trailing comma to replace.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean writeContentMinimal(final JsonWriter writer, final LogDto instance) {
		boolean hasWritten = false;
		// Each present property is written as quote, name, quote, colon, value and comma; a null
		// property leaves no trace in the output.
		if (instance.getValue() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_value);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getValue(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getOpMode() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_opMode);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getOpMode(), writer);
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
		if (instance.getSvcName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_svcName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getSvcName(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getTime() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_time);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getTime(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getAppName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_appName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getAppName(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getTraceId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_traceId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getTraceId(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		return hasWritten;
	}
	@Override
	@SuppressWarnings("unchecked")
	public LogDto bind(final JsonReader reader, final LogDto instance) throws IOException {
		// The reader must already be positioned on '{'; it is advanced to the first name before
		// bindContent runs.
		if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
		reader.getNextToken();
		bindContent(reader, instance);
		return instance;
	}
	/**
	 * Creates a new LogDto and binds from the current position, for callers that have already
	 * moved past '{'.
	 */
	@Override
	public LogDto readContent(final JsonReader reader) throws IOException {
		final LogDto instance = new LogDto();
		bindContent(reader, instance);
		return instance;
	}
	public void bindContent(final JsonReader reader, final LogDto instance) throws IOException {
		// An empty object leaves every property at whatever the LogDto constructor set.
		if (reader.last() == '}') return;
		// fillNameWeakHash reads the name and returns a weak hash, which is compared with a fixed
		// constant for the property expected here. wasLastName then checks the exact bytes, so a
		// clash in the weak hash falls through to bindSlow.
		int size = reader.fillNameWeakHash();
		if (size == 541 && reader.wasLastName(name_value)) {
			reader.getNextToken();
			instance.setValue(StringConverter.READER.read(reader));
		} else {
			// The first name is not value, so bindSlow binds the rest of the object, starting with
			// this already read name.
			bindSlow(reader, instance, 0);
			return;
		}
		// Each later step of the fast path repeats the same pattern: finish on '}', require ',',
		// read the next name and test it against the property written at that position.
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		if (size == 612 && reader.wasLastName(name_opMode)) {
			reader.getNextToken();
			instance.setOpMode(StringConverter.READER.read(reader));
		} else {
			bindSlow(reader, instance, 1);
			return;
		}
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		// The map is filled through readMap with the string key and value readers; if the third
		// name is anything else, bindSlow takes over from here.
		if (size == 1122 && reader.wasLastName(name_urlParamMap)) {
			reader.getNextToken();
			instance.setUrlParamMap(reader.readMap(
					key_reader_urlParamMap,
					value_reader_urlParamMap));
		} else {
			bindSlow(reader, instance, 2);
			return;
		}
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		if (size == 717 && reader.wasLastName(name_svcName)) {
			reader.getNextToken();
			instance.setSvcName(StringConverter.READER.read(reader));
		} else {
			bindSlow(reader, instance, 3);
			return;
		}
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		if (size == 431 && reader.wasLastName(name_time)) {
			reader.getNextToken();
			instance.setTime(StringConverter.READER.read(reader));
		} else {
			bindSlow(reader, instance, 4);
			return;
		}
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		if (size == 706 && reader.wasLastName(name_appName)) {
			reader.getNextToken();
			instance.setAppName(StringConverter.READER.read(reader));
		} else {
			bindSlow(reader, instance, 5);
			return;
		}
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		if (size == 700 && reader.wasLastName(name_traceId)) {
			reader.getNextToken();
			instance.setTraceId(StringConverter.READER.read(reader));
		} else {
			bindSlow(reader, instance, 6);
			return;
		}
		// All seven properties arrived in the written order. Any further property, whether unknown
		// or repeated, goes to bindSlow after its name is read.
		if (reader.getNextToken() == '}') return;
		if (reader.last() == ',') {
			reader.getNextToken();
			reader.fillNameWeakHash();
			bindSlow(reader, instance, 7);
		}
		if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
	}
	/**
	 * Matches properties by the hash of their full names, so they may come in any order. The first
	 * name was already read by the caller, so its hash comes from getLastHash, and the loop reads
	 * each later name with fillName. Every known case moves onto the value, stores it through the
	 * setter and advances to the following ',' or '}'; a repeated name calls the setter again and
	 * the last value wins.
	 */
	private void bindSlow(final JsonReader reader, final LogDto instance, int index) throws IOException {
		switch (reader.getLastHash()) {
			case 1564253156: {
				reader.getNextToken();
				instance.setTime(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case -325627567: {
				reader.getNextToken();
				instance.setOpMode(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 1113510858: {
				reader.getNextToken();
				instance.setValue(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case -1640784429: {
				reader.getNextToken();
				instance.setTraceId(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 956298190: {
				reader.getNextToken();
				instance.setSvcName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 2037008455: {
				reader.getNextToken();
				instance.setAppName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 447252767: {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(
					key_reader_urlParamMap,
					value_reader_urlParamMap));
				reader.getNextToken();
				break;
			}
		// Unknown names are not an error; their value is skipped and binding continues with the
		// next property.
		default:
			reader.getNextToken();
			reader.skip();
			break;
		}
		// Continues while properties remain; once the last value is not followed by ',', the check
		// below throws a parse error unless the token is '}'.
		while(reader.last() == ',') {
			reader.getNextToken();
			switch (reader.fillName()) {
				case 1564253156: {
					reader.getNextToken();
					instance.setTime(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -325627567: {
					reader.getNextToken();
					instance.setOpMode(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1113510858: {
					reader.getNextToken();
					instance.setValue(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1640784429: {
					reader.getNextToken();
					instance.setTraceId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 956298190: {
					reader.getNextToken();
					instance.setSvcName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 2037008455: {
					reader.getNextToken();
					instance.setAppName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(
						key_reader_urlParamMap,
						value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
		}
		if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
	}
}
}
