/*
 * Converts ListScheduleDto to and from JSON for DslJson. The object has a url parameter map with
 * string keys and string values, and a list of ScheduleDto elements. configure builds one
 * ObjectFormatConverter and registers it as the binder, reader and writer for the type. Writing
 * goes through write, which picks writeContentFull or writeContentMinimal from the DslJson
 * omitDefaults setting. Reading goes through read or bind into bindContent, which tries the
 * properties in their written order and falls back to bindSlow for any other order or for unknown
 * names. ScheduleDto conversion is looked up lazily from the same DslJson instance, so that type
 * needs its own registered converter.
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

/**
 * ListScheduleDto DSL JSON Converter
 */
public class _ListScheduleDto_DslJsonConverter implements Configuration {
	/**
	 * Used to encode the property name literals into UTF-8 byte arrays once, when the class loads.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	@SuppressWarnings("unchecked")
	@Override
	public void configure(DslJson json) {
		// One converter instance serves all three roles, so binding, reading and writing share the
		// same lazily resolved ScheduleDto reader and writer.
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
		json.registerBinder(ListScheduleDto.class, objectConverter);
		json.registerReader(ListScheduleDto.class, objectConverter);
		json.registerWriter(ListScheduleDto.class, objectConverter);
	}

/** Default object binding for ListScheduleDto implementation */
@SuppressWarnings("deprecation")
public static final class ObjectFormatConverter implements FormatConverter<ListScheduleDto>, JsonReader.BindObject<ListScheduleDto> {
	/**
	 * True when the DslJson instance does not omit defaults; in that case every property is
	 * written, and null ones are written as JSON null.
	 */
	private final boolean alwaysSerialize;
	private final DslJson __dsljson;
	/**
	 * Left null until the first read or write needs it, so ScheduleDto's converter only has to be
	 * registered by that time.
	 */
	private JsonReader.ReadObject<ScheduleDto> reader_scheduleList;
	private JsonWriter.WriteObject<ScheduleDto> writer_scheduleList;
	private final JsonReader.ReadObject<String> key_reader_urlParamMap;
	private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
	private final JsonReader.ReadObject<String> value_reader_urlParamMap;
	private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
	/**
	 * Looks up the ScheduleDto reader and caches it in the field. A failed lookup is not cached,
	 * so every later call tries again and throws ConfigurationException until a reader exists.
	 */
	private JsonReader.ReadObject<ScheduleDto> reader_scheduleList() {
		if (reader_scheduleList == null) {
			Type manifest = ScheduleDto.class;
			reader_scheduleList = __dsljson.tryFindReader(manifest);
			if (reader_scheduleList == null) throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
		}
		return reader_scheduleList;
	}
	private JsonWriter.WriteObject<ScheduleDto> writer_scheduleList() {
		if (writer_scheduleList == null) {
			Type manifest = ScheduleDto.class;
			writer_scheduleList = __dsljson.tryFindWriter(manifest);
			if (writer_scheduleList == null) throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
		}
		return writer_scheduleList;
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
	public ListScheduleDto read(final JsonReader reader) throws IOException {
		// A JSON null literal yields a null object; anything else must be an object and is bound
		// into a fresh ListScheduleDto.
		if (reader.wasNull()) return null;
		return bind(reader, new ListScheduleDto());
	}
	/**
	 * The first quoted name has no leading comma and the second starts with one, so
	 * writeContentFull can emit them back to back in this fixed order without tracking separators.
	 */
	private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
	private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
	private static final byte[] quoted_scheduleList = ",\"scheduleList\":".getBytes(utf8);
	private static final byte[] name_scheduleList = "scheduleList".getBytes(utf8);
	@Override
	public final void write(final JsonWriter writer, final ListScheduleDto instance) {
		if (instance == null) {
			writer.writeNull();
		} else {
			writer.writeByte(JsonWriter.OBJECT_START);
			if (alwaysSerialize) {
				writeContentFull(writer, instance);
				writer.writeByte(JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// writeContentMinimal ends every property it writes with a comma, so the last byte
				// is overwritten with '}' instead of appending one. With only the list set,
				// {"scheduleList":[...], becomes {"scheduleList":[...]}.
				writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
			} else {
				// Neither property was written, so the output is just {}.
				writer.writeByte(JsonWriter.OBJECT_END);
			}
		}
	}

	@Override
	public void writeContentFull(final JsonWriter writer, final ListScheduleDto instance) {
		writer.writeAscii(quoted_urlParamMap);
		if (instance.getUrlParamMap() == null) {
			writer.writeNull();
		} else {
			writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
		}
		writer.writeAscii(quoted_scheduleList);
		if (instance.getScheduleList() == null) {
			writer.writeNull();
		} else {
			writer.serialize(instance.getScheduleList(), writer_scheduleList());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean writeContentMinimal(final JsonWriter writer, final ListScheduleDto instance) {
		boolean hasWritten = false;
		// A null property is left out of the output entirely, so reading that output back never
		// calls the matching setter.
		if (instance.getUrlParamMap() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_urlParamMap);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getScheduleList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_scheduleList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getScheduleList(), writer_scheduleList());
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		return hasWritten;
	}
	@Override
	@SuppressWarnings("unchecked")
	public ListScheduleDto bind(final JsonReader reader, final ListScheduleDto instance) throws IOException {
		// bind expects the reader to sit on '{' and moves to the first name (or '}') before
		// calling bindContent; readContent instead assumes the caller has already taken that step.
		if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
		reader.getNextToken();
		bindContent(reader, instance);
		return instance;
	}
	@Override
	public ListScheduleDto readContent(final JsonReader reader) throws IOException {
		final ListScheduleDto instance = new ListScheduleDto();
		bindContent(reader, instance);
		return instance;
	}
	public void bindContent(final JsonReader reader, final ListScheduleDto instance) throws IOException {
		if (reader.last() == '}') return;
		// Fast path: each position is expected to hold the property written there. The name's weak
		// hash is compared with a fixed constant, then wasLastName confirms the exact name bytes,
		// so a hash clash cannot bind the wrong property.
		int size = reader.fillNameWeakHash();
		if (size == 1122 && reader.wasLastName(name_urlParamMap)) {
			reader.getNextToken();
			instance.setUrlParamMap(reader.readMap(
					key_reader_urlParamMap,
					value_reader_urlParamMap));
		} else {
			// Any other first name, including scheduleList arriving first, is handled by bindSlow,
			// which matches names in any order.
			bindSlow(reader, instance, 0);
			return;
		}
		// After the value, the next token must be '}' to finish or ',' to continue; anything else
		// is a parse error.
		if (reader.getNextToken() == '}') return;
		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
		reader.getNextToken();
		size = reader.fillNameWeakHash();
		if (size == 1257 && reader.wasLastName(name_scheduleList)) {
			reader.getNextToken();
			instance.setScheduleList(reader.readCollection(reader_scheduleList()));
		} else {
			bindSlow(reader, instance, 1);
			return;
		}
		// Properties beyond the two known ones, such as unknown names or a repeated name, go to
		// bindSlow; a repeated name calls the setter again, so the later value wins.
		if (reader.getNextToken() == '}') return;
		if (reader.last() == ',') {
			reader.getNextToken();
			reader.fillNameWeakHash();
			bindSlow(reader, instance, 2);
		}
		if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
	}
	/**
	 * Binds the property whose name the caller has already read, then every remaining
	 * comma-separated property, and finally requires the closing '}'. The first name's hash comes
	 * from getLastHash because the caller's fillNameWeakHash already consumed it; later names go
	 * through fillName. Each known case moves onto the value, reads it, then advances to the
	 * following ',' or '}'.
	 */
	private void bindSlow(final JsonReader reader, final ListScheduleDto instance, int index) throws IOException {
		switch (reader.getLastHash()) {
			case -1307243180: {
				reader.getNextToken();
				instance.setScheduleList(reader.readCollection(reader_scheduleList()));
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
		// An unknown name is not an error; its value is skipped and binding carries on with the
		// next property.
		default:
			reader.getNextToken();
			reader.skip();
			break;
		}
		// Loops while more properties follow; once the last value is not followed by ',', the
		// check below demands '}'.
		while(reader.last() == ',') {
			reader.getNextToken();
			switch (reader.fillName()) {
				case -1307243180: {
					reader.getNextToken();
					instance.setScheduleList(reader.readCollection(reader_scheduleList()));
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
