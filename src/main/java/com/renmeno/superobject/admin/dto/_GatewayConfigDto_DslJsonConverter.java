/*
 * Converts GatewayConfigDto to and from JSON for DslJson. configure builds one
 * ObjectFormatConverter per DslJson instance and registers it as the binder, reader and writer for
 * the type. Writing takes one of two paths, chosen once from the omitDefaults flag: every property
 * with nulls spelled out, or only the non-null properties. Reading fills a new or supplied
 * instance. It first expects the properties in the order config, urlParamMap, groupId, and moves
 * to a hash switch at the first name that differs.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _GatewayConfigDto_DslJsonConverter implements com.dslplatform.json.Configuration {
	
	private static final Charset utf8 = Charset.forName("UTF-8");
	/**
	 * The same converter object serves as binder, reader and writer, so the map reader and writer
	 * fields set in its constructor are shared by both directions.
	 */
	public void configure(DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GatewayConfigDto.class, objectConverter);
		__dsljson.registerReader(GatewayConfigDto.class, objectConverter);
		__dsljson.registerWriter(GatewayConfigDto.class, objectConverter);
	}
	/**
	 * All fields are final and set once in the constructor, so any state during a call lives only
	 * in the JsonReader or JsonWriter passed in.
	 */
	public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<GatewayConfigDto>, JsonReader.BindObject<GatewayConfigDto> {
		
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<java.lang.String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<java.lang.String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> value_writer_urlParamMap;
		public ObjectFormatConverter(final DslJson __dsljson) {
			// This is fixed when the converter is built: a DslJson with omitDefaults false sends
			// every write through writeContentFull.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// Both keys and values of urlParamMap use the String converter, so the map is read and
			// written as a JSON object of string to string.
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}
		/**
		 * wasNull reports a JSON null at the current position, and that gives null instead of an
		 * instance. Otherwise bind requires the current token to be '{'.
		 */
		public GatewayConfigDto read(final JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return bind(reader, new GatewayConfigDto());
		}
		/**
		 * The quoted_ arrays hold the name, its quotes and the colon for writeContentFull. Each
		 * one after the first starts with a comma, so they form valid JSON only when written in
		 * this order. The name_ arrays are bare names, used by writeContentMinimal and by
		 * wasLastName.
		 */
		private static final byte[] quoted_config = "\"config\":".getBytes(utf8);
		private static final byte[] name_config = "config".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_groupId = ",\"groupId\":".getBytes(utf8);
		private static final byte[] name_groupId = "groupId".getBytes(utf8);
		
		public final void write(final JsonWriter writer, final GatewayConfigDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte)'{');
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte)'}');
				} else if (writeContentMinimal(writer, instance)) {
					// writeContentMinimal ends every property with a comma, so the last byte is
					// overwritten with '}' instead of appending. Example: with only groupId "a"
					// set, {"groupId":"a", becomes {"groupId":"a"}. With nothing set, false leads
					// to the next branch and gives {}.
					writer.getByteBuffer()[writer.size() - 1] = (byte)'}';
				} else {
					writer.writeByte((byte)'}');
				}
			}
		}
		/**
		 * For an instance with all properties null this writes
		 * "config":null,"urlParamMap":null,"groupId":null between the braces that write adds.
		 */
		public void writeContentFull(final JsonWriter writer, final GatewayConfigDto instance) {
			writer.writeAscii(quoted_config);
			if (instance.getConfig() == null) {
				writer.writeNull();
			} else {
				com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.write(writer, instance.getConfig());
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_groupId);
			if (instance.getGroupId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getGroupId(), writer);
			}
		}
		/**
		 * Returns whether anything was written. The caller relies on the trailing comma left after
		 * each property.
		 */
		public boolean writeContentMinimal(final JsonWriter writer, final GatewayConfigDto instance) {
			boolean hasWritten = false;
			if (instance.getConfig() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_config);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.write(writer, instance.getConfig());
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getGroupId() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_groupId);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getGroupId(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			return hasWritten;
		}
		
		/**
		 * The reader must sit on '{'. Only properties present in the input are set, so fields of a
		 * supplied instance that the JSON omits keep their values.
		 */
		public GatewayConfigDto bind(final JsonReader __dslJsonReader, final GatewayConfigDto instance) throws IOException {
			if (__dslJsonReader.last() != '{') throw __dslJsonReader.newParseError("Expecting '{' for object start");
			__dslJsonReader.getNextToken();
			bindContent(__dslJsonReader, instance);
			return instance;
		}
		/**
		 * Unlike bind, this assumes the opening brace is already consumed, so the reader must be
		 * on the first name or on '}'.
		 */
		public GatewayConfigDto readContent(final JsonReader __dslJsonReader) throws java.io.IOException {
			GatewayConfigDto instance = new GatewayConfigDto();
			bindContent(__dslJsonReader, instance);
			return instance;
		}
		/**
		 * At each step, the weak name hash is compared with a fixed constant and the exact bytes
		 * are then confirmed with wasLastName. At the first mismatch, the name already read goes
		 * to bindSlow, which finishes the object. Example: {"groupId":"g"} misses at step 0, and
		 * bindSlow sets groupId.
		 */
		public void bindContent(final JsonReader __dslJsonReader, final GatewayConfigDto instance) throws java.io.IOException {
			if (__dslJsonReader.last() == '}') return;
			if (__dslJsonReader.fillNameWeakHash() == 630 && __dslJsonReader.wasLastName(name_config)) {
				__dslJsonReader.getNextToken();
				instance.setConfig(com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.read(__dslJsonReader));
			} else {
				bindSlow(__dslJsonReader, instance, 0);
				return;
			}
			// A '}' after a value ends the object early and leaves later properties untouched. Any
			// token other than ',' is a parse error.
			if (__dslJsonReader.getNextToken() == '}') return;
			if (__dslJsonReader.last() != ',') throw __dslJsonReader.newParseError("Expecting ',' for other mandatory properties");
			__dslJsonReader.getNextToken();
			if (__dslJsonReader.fillNameWeakHash() == 1122 && __dslJsonReader.wasLastName(name_urlParamMap)) {
				__dslJsonReader.getNextToken();
				instance.setUrlParamMap(__dslJsonReader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			} else {
				bindSlow(__dslJsonReader, instance, 1);
				return;
			}
			if (__dslJsonReader.getNextToken() == '}') return;
			if (__dslJsonReader.last() != ',') throw __dslJsonReader.newParseError("Expecting ',' for other mandatory properties");
			__dslJsonReader.getNextToken();
			if (__dslJsonReader.fillNameWeakHash() == 730 && __dslJsonReader.wasLastName(name_groupId)) {
				__dslJsonReader.getNextToken();
				instance.setGroupId(StringConverter.READER.read(__dslJsonReader));
			} else {
				bindSlow(__dslJsonReader, instance, 2);
				return;
			}
			if (__dslJsonReader.getNextToken() == '}') return;
			// Properties after the three known ones are read with fillNameWeakHash, so bindSlow
			// can switch on their hash. A repeated config overwrites the earlier value, and
			// unknown names are skipped.
			if (__dslJsonReader.last() == ',') {
				__dslJsonReader.getNextToken();
				__dslJsonReader.fillNameWeakHash();
				bindSlow(__dslJsonReader, instance, 3);
			}
			if (__dslJsonReader.last() != '}') throw __dslJsonReader.newParseError("Expecting '}' for object end");
		}
		/**
		 * The first switch uses the hash recorded when the caller read the name. The loop then
		 * reads each further name with fillName. Each case reads the value and moves one token on,
		 * so last() is ',' or '}'. For names it does not know, skip consumes the value. A
		 * duplicated name calls the setter again, so the last value wins.
		 */
		private void bindSlow(final JsonReader __dslJsonReader, final GatewayConfigDto instance, int match) throws java.io.IOException {
			switch (__dslJsonReader.getLastHash()) {
				case 603940551:
					__dslJsonReader.getNextToken();
					instance.setConfig(com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.read(__dslJsonReader));
					__dslJsonReader.getNextToken();
					break;
				case 447252767:
					__dslJsonReader.getNextToken();
					instance.setUrlParamMap(__dslJsonReader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					__dslJsonReader.getNextToken();
					break;
				case 1394741665:
					__dslJsonReader.getNextToken();
					instance.setGroupId(StringConverter.READER.read(__dslJsonReader));
					__dslJsonReader.getNextToken();
					break;
				default:
					__dslJsonReader.getNextToken();
					__dslJsonReader.skip();
					break;
			}
			while (__dslJsonReader.last() == ',') {
				__dslJsonReader.getNextToken();
				switch (__dslJsonReader.fillName()) {
					case 603940551:
						__dslJsonReader.getNextToken();
						instance.setConfig(com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.read(__dslJsonReader));
						__dslJsonReader.getNextToken();
						break;
					case 447252767:
						__dslJsonReader.getNextToken();
						instance.setUrlParamMap(__dslJsonReader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						__dslJsonReader.getNextToken();
						break;
					case 1394741665:
						__dslJsonReader.getNextToken();
						instance.setGroupId(StringConverter.READER.read(__dslJsonReader));
						__dslJsonReader.getNextToken();
						break;
					default:
						__dslJsonReader.getNextToken();
						__dslJsonReader.skip();
						break;
				}
			}
			// If the object is not closed by '}', for example a value followed by another value
			// with no comma, this throws.
			if (__dslJsonReader.last() != '}') throw __dslJsonReader.newParseError("Expecting '}' for object end");
		}
	}
}
