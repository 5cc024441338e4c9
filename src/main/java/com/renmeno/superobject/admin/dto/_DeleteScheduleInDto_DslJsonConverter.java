/*
 * Converts DeleteScheduleInDto to and from JSON with DslJson, covering scheduleId, urlParamMap and
 * the boolean force. The writer either emits all three properties or, when defaults are omitted,
 * only a non-null scheduleId, a non-null map and a true force. The reader walks the properties in
 * that order and falls back to a hash switch that accepts them in any order and skips names it
 * does not know.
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

@SuppressWarnings("all")
public class _DeleteScheduleInDto_DslJsonConverter implements Configuration {
	private static final Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(final DslJson __dsljson) {
		// The same converter object is registered for binding, reading and writing, so all three
		// share one parsing path.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(DeleteScheduleInDto.class, objectConverter);
		__dsljson.registerReader(DeleteScheduleInDto.class, objectConverter);
		__dsljson.registerWriter(DeleteScheduleInDto.class, objectConverter);
	}
	public static final class ObjectFormatConverter implements FormatConverter<DeleteScheduleInDto>, JsonReader.BindObject<DeleteScheduleInDto> {
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		public ObjectFormatConverter(final DslJson __dsljson) {
			// When omitDefaults is false the full writer is used and false or null values are
			// still written out.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// Both sides of the urlParamMap entries use the library's string reader and writer.
			key_reader_urlParamMap = StringConverter.READER;
			key_writer_urlParamMap = StringConverter.WRITER;
			value_reader_urlParamMap = StringConverter.READER;
			value_writer_urlParamMap = StringConverter.WRITER;
		}
		@Override
		public DeleteScheduleInDto read(final JsonReader reader) throws IOException {
			// JSON null maps to a null object before bind can demand an opening brace.
			if (reader.wasNull()) return null;
			return bind(reader, new DeleteScheduleInDto());
		}
		/**
		 * The quoted_ forms carry the full key text, with a leading comma after the first, for the
		 * full writer; the name_ forms are bare names for the minimal writer and for name checks
		 * while reading.
		 */
		private static final byte[] quoted_scheduleId = "\"scheduleId\":".getBytes(utf8);
		private static final byte[] name_scheduleId = "scheduleId".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_force = ",\"force\":".getBytes(utf8);
		private static final byte[] name_force = "force".getBytes(utf8);
		@Override
		public final void write(final JsonWriter writer, final DeleteScheduleInDto instance) {
			if (instance == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte((byte) '{');
			if (alwaysSerialize) {
				// writeContentFull writes no trailing comma, so the brace is appended directly.
				writeContentFull(writer, instance);
				writer.writeByte((byte) '}');
			} else if (writeContentMinimal(writer, instance)) {
				// replace the trailing comma with the closing brace
				writer.getByteBuffer()[writer.size() - 1] = '}';
			} else {
				// With no property written the output is {}.
				writer.writeByte((byte) '}');
			}
		}
		public void writeContentFull(final JsonWriter writer, final DeleteScheduleInDto instance) {
			writer.writeAscii(quoted_scheduleId);
			if (instance.getScheduleId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getScheduleId(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_force);
			// force is always written here, even when false, e.g.
			// {"scheduleId":null,"urlParamMap":null,"force":false} for a fresh instance.
			BoolConverter.serialize(instance.isForce(), writer);
		}
		public boolean writeContentMinimal(final JsonWriter writer, final DeleteScheduleInDto instance) {
			boolean hasWritten = false;
			if (instance.getScheduleId() != null) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_scheduleId); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getScheduleId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_urlParamMap); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// Only a true force is written; false is treated as the default, so reading this
			// output back leaves force at the value the new instance starts with.
			if (instance.isForce()) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_force); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				BoolConverter.serialize(instance.isForce(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// The flag tells write whether a trailing comma was left to overwrite with '}'.
			return hasWritten;
		}
		@Override
		public DeleteScheduleInDto bind(final JsonReader reader, final DeleteScheduleInDto instance) throws IOException {
			// bind expects the current token to be '{' and consumes it before reading properties.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}
		@Override
		public DeleteScheduleInDto readContent(final JsonReader reader) throws IOException {
			// readContent is for a reader already positioned after '{', so it skips the brace
			// check.
			final DeleteScheduleInDto instance = new DeleteScheduleInDto();
			bindContent(reader, instance);
			return instance;
		}
		public void bindContent(final JsonReader reader, final DeleteScheduleInDto instance) throws IOException {
			if (reader.last() == '}') return;
			// fast path: properties in declaration order, otherwise fall back to hash lookup
			final int hash = reader.fillNameWeakHash();
			// A name is accepted only if both its weak hash and its exact bytes match, so a
			// colliding name still takes the fallback.
			if (hash == 1018 && reader.wasLastName(name_scheduleId)) {
				reader.getNextToken();
				instance.setScheduleId(StringConverter.READER.read(reader));
				// Reaching '}' early is allowed, leaving the remaining fields as they were on the
				// instance.
				if (reader.getNextToken() == '}') return;
				if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					if (reader.getNextToken() == '}') return;
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					reader.getNextToken();
					if (reader.fillNameWeakHash() == 527 && reader.wasLastName(name_force)) {
						reader.getNextToken();
						instance.setForce(BoolConverter.deserialize(reader));
						if (reader.getNextToken() == '}') return;
						// A comma after force means further properties follow; the name is loaded
						// so bindSlow can read its hash.
						if (reader.last() == ',') {
							reader.getNextToken();
							reader.fillNameWeakHash();
							bindSlow(reader, instance, 3);
						}
						if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
						return;
					}
					// The name that failed the in-order check is handed to bindSlow, together with
					// how many properties were already bound.
					bindSlow(reader, instance, 2);
					return;
				}
				bindSlow(reader, instance, 1);
				return;
			}
			bindSlow(reader, instance, 0);
		}
		private void bindSlow(final JsonReader reader, final DeleteScheduleInDto instance, int currentCount) throws IOException {
			// The pending name's hash is read from the reader because bindContent has already
			// consumed that name.
			switch (reader.getLastHash()) {
				case 2041153668:
					reader.getNextToken();
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case -2116401439:
					reader.getNextToken();
					instance.setScheduleId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				// Values under unknown names are skipped, so extra properties do not cause a parse
				// error.
				default:
					reader.getNextToken();
					reader.skip();
			}
			// Each comma starts another property; a repeated name overwrites the field with the
			// later value.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					case 2041153668:
						reader.getNextToken();
						instance.setForce(BoolConverter.deserialize(reader));
						reader.getNextToken();
						break;
					case -2116401439:
						reader.getNextToken();
						instance.setScheduleId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 447252767:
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
			// After the last property the object must close with '}', or a parse error is raised.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
