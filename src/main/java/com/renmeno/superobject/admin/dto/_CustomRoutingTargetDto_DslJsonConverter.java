/*
 * Converts CustomRoutingTargetDto to and from JSON through the DslJson library, with one converter
 * registered as binder, reader and writer. Writing emits every property in a fixed order when the
 * DslJson instance keeps defaults; otherwise it emits only the non-null strings and map and a
 * non-zero targetNode. Reading starts on '{' and tries routingKey, customRoutingTargetId,
 * targetNode and urlParamMap in that order. At the first name that does not match, it hands the
 * rest to a hash-based loop that accepts any order and skips unknown names.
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

@SuppressWarnings("all")
public class _CustomRoutingTargetDto_DslJsonConverter implements Configuration {
	/**
	 * Charset used to turn the property names below into byte arrays once, when the class loads.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(final DslJson __dsljson) {
		// One converter instance serves all three registrations, so binding into an existing
		// object and creating a new one run the same parsing code.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(CustomRoutingTargetDto.class, objectConverter);
		__dsljson.registerReader(CustomRoutingTargetDto.class, objectConverter);
		__dsljson.registerWriter(CustomRoutingTargetDto.class, objectConverter);
	}
	public static final class ObjectFormatConverter implements FormatConverter<CustomRoutingTargetDto>, JsonReader.BindObject<CustomRoutingTargetDto> {
		/**
		 * Holds the negation of omitDefaults; true selects writeContentFull in write, false
		 * selects writeContentMinimal.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * urlParamMap keys and values are both read and written with the library's plain string
		 * converter.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			key_reader_urlParamMap = StringConverter.READER;
			key_writer_urlParamMap = StringConverter.WRITER;
			value_reader_urlParamMap = StringConverter.READER;
			value_writer_urlParamMap = StringConverter.WRITER;
		}
		@Override
		public CustomRoutingTargetDto read(final JsonReader reader) throws IOException {
			// A JSON null gives a null object instead of reaching bind, which would reject it for
			// lacking '{'.
			if (reader.wasNull()) return null;
			return bind(reader, new CustomRoutingTargetDto());
		}
		/**
		 * The quoted_ arrays hold the whole key with quotes and colon, and a leading comma on all
		 * but the first, for the full writer. The name_ arrays hold the bare name for the minimal
		 * writer and for confirming names while reading.
		 */
		private static final byte[] quoted_routingKey = "\"routingKey\":".getBytes(utf8);
		private static final byte[] name_routingKey = "routingKey".getBytes(utf8);
		private static final byte[] quoted_customRoutingTargetId = ",\"customRoutingTargetId\":".getBytes(utf8);
		private static final byte[] name_customRoutingTargetId = "customRoutingTargetId".getBytes(utf8);
		private static final byte[] quoted_targetNode = ",\"targetNode\":".getBytes(utf8);
		private static final byte[] name_targetNode = "targetNode".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		@Override
		public final void write(final JsonWriter writer, final CustomRoutingTargetDto instance) {
			if (instance == null) {
				writer.writeNull();
				return;
			}
			// The opening brace is written here, so both content writers emit only the properties.
			writer.writeByte((byte) '{');
			if (alwaysSerialize) {
				// The full writer leaves no trailing comma, so the brace is simply appended.
				writeContentFull(writer, instance);
				writer.writeByte((byte) '}');
			} else if (writeContentMinimal(writer, instance)) {
				// replace the trailing comma with the closing brace
				writer.getByteBuffer()[writer.size() - 1] = '}';
			} else {
				// Nothing was written, so there is no comma to overwrite and the result is {}.
				writer.writeByte((byte) '}');
			}
		}
		public void writeContentFull(final JsonWriter writer, final CustomRoutingTargetDto instance) {
			writer.writeAscii(quoted_routingKey);
			// Null strings and a null map become JSON null, while the int targetNode is always
			// written. An instance with only targetNode 5 set gives
			// {"routingKey":null,"customRoutingTargetId":null,"targetNode":5,"urlParamMap":null}.
			if (instance.getRoutingKey() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getRoutingKey(), writer);
			}
			writer.writeAscii(quoted_customRoutingTargetId);
			if (instance.getCustomRoutingTargetId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getCustomRoutingTargetId(), writer);
			}
			writer.writeAscii(quoted_targetNode);
			NumberConverter.serialize(instance.getTargetNode(), writer);
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
		}
		public boolean writeContentMinimal(final JsonWriter writer, final CustomRoutingTargetDto instance) {
			// Every emitted property ends with a comma; the returned flag tells write whether such
			// a comma exists to overwrite.
			boolean hasWritten = false;
			if (instance.getRoutingKey() != null) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_routingKey); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getRoutingKey(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getCustomRoutingTargetId() != null) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_customRoutingTargetId); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getCustomRoutingTargetId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// A targetNode of 0 counts as a default and is left out. With routingKey "a" and
			// everything else default, write produces {"routingKey":"a"}.
			if (instance.getTargetNode() != 0) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_targetNode); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getTargetNode(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"'); writer.writeAscii(name_urlParamMap); writer.writeByte((byte) '"'); writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			return hasWritten;
		}
		@Override
		public CustomRoutingTargetDto bind(final JsonReader reader, final CustomRoutingTargetDto instance) throws IOException {
			// The reader's current token must be '{', and it is consumed here; readContent instead
			// starts after the brace.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}
		@Override
		public CustomRoutingTargetDto readContent(final JsonReader reader) throws IOException {
			final CustomRoutingTargetDto instance = new CustomRoutingTargetDto();
			bindContent(reader, instance);
			return instance;
		}
		public void bindContent(final JsonReader reader, final CustomRoutingTargetDto instance) throws IOException {
			// An empty object leaves the instance unchanged.
			if (reader.last() == '}') return;
			// fast path: properties in declaration order, otherwise fall back to hash lookup
			final int hash = reader.fillNameWeakHash();
			// Each step checks a cheap weak hash first and confirms with the exact name bytes, so
			// a hash collision with another name cannot set the wrong field.
			if (hash == 1073 && reader.wasLastName(name_routingKey)) {
				reader.getNextToken();
				instance.setRoutingKey(StringConverter.READER.read(reader));
				// The object may end after any property, and fields not present keep the values
				// the instance already had.
				if (reader.getNextToken() == '}') return;
				if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 2199 && reader.wasLastName(name_customRoutingTargetId)) {
					reader.getNextToken();
					instance.setCustomRoutingTargetId(StringConverter.READER.read(reader));
					if (reader.getNextToken() == '}') return;
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					reader.getNextToken();
					if (reader.fillNameWeakHash() == 1037 && reader.wasLastName(name_targetNode)) {
						reader.getNextToken();
						instance.setTargetNode(NumberConverter.deserializeInt(reader));
						if (reader.getNextToken() == '}') return;
						if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
						reader.getNextToken();
						if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
							reader.getNextToken();
							instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
							if (reader.getNextToken() == '}') return;
							// Extra properties after urlParamMap go to bindSlow. The name is
							// loaded first because bindSlow resolves it through getLastHash
							// instead of reading a new one.
							if (reader.last() == ',') {
								reader.getNextToken();
								reader.fillNameWeakHash();
								bindSlow(reader, instance, 4);
							}
							if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
							return;
						}
						// On a mismatch, the name already read is passed to bindSlow along with
						// the number of properties bound in order so far.
						bindSlow(reader, instance, 3);
						return;
					}
					bindSlow(reader, instance, 2);
					return;
				}
				bindSlow(reader, instance, 1);
				return;
			}
			bindSlow(reader, instance, 0);
		}
		private void bindSlow(final JsonReader reader, final CustomRoutingTargetDto instance, int currentCount) throws IOException {
			// The first name was already read by bindContent, so its hash comes from the reader
			// rather than from a fresh fillName.
			switch (reader.getLastHash()) {
				case 1133890452:
					reader.getNextToken();
					instance.setTargetNode(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 895572576:
					reader.getNextToken();
					instance.setRoutingKey(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case -1339284804:
					reader.getNextToken();
					instance.setCustomRoutingTargetId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// Unknown names have their value skipped rather than rejected. A known name that
				// appears again is bound again, so the later value replaces the earlier one.
				default:
					reader.getNextToken();
					reader.skip();
			}
			// The loop runs while a comma follows the last value; fillName reads the next name and
			// returns the hash the cases compare against.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					case 1133890452:
						reader.getNextToken();
						instance.setTargetNode(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					case 895572576:
						reader.getNextToken();
						instance.setRoutingKey(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					case -1339284804:
						reader.getNextToken();
						instance.setCustomRoutingTargetId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
						break;
				}
			}
			// Anything but '}' after the last value is a parse error, for example two properties
			// without a comma between them.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
