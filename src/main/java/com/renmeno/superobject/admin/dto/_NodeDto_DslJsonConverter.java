/*
 * Converts NodeDto to and from JSON bytes through DslJson, with configure registering one
 * ObjectFormatConverter as binder, reader and writer for the type. Writing enters at write, which
 * picks writeContentFull when the DslJson instance keeps defaults and writeContentMinimal when it
 * omits them. Reading enters at read or bind, which hand a reader positioned inside the object to
 * bindContent. bindContent expects the nine properties in declared order and, at the first
 * mismatch, passes control to bindSlow, which accepts names in any order and skips unknown ones.
 * The byte-array name constants are shared by both write paths and by the ordered read path.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * DSL JSON serialization converter for {@link NodeDto}.
 */
@SuppressWarnings("ALL")
public class _NodeDto_DslJsonConverter implements Configuration {
	/**
	 * Used only during class initialisation to turn the property names below into byte arrays.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");
	/**
	 * One converter instance serves all three roles, so reading, binding into an existing object
	 * and writing all use the same omitDefaults setting captured by its constructor.
	 */
	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(NodeDto.class, objectConverter);
		__dsljson.registerReader(NodeDto.class, objectConverter);
		__dsljson.registerWriter(NodeDto.class, objectConverter);
	}
	public static final class ObjectFormatConverter implements FormatConverter<NodeDto>, JsonReader.BindObject<NodeDto> {
		/**
		 * True when the DslJson instance does not omit defaults; read once in the constructor and
		 * never updated afterwards.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * urlParamMap is read and written with string converters for both keys and values, so the
		 * map is treated as String to String.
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
		public NodeDto read(final JsonReader reader) throws IOException {
			// A JSON null at the current position yields null rather than an empty NodeDto.
			if (reader.wasNull()) return null;
			// A fresh NodeDto is filled in place, so properties missing from the JSON keep the
			// values set by its constructor.
			return bind(reader, new NodeDto());
		}
		/**
		 * Only the first full-write prefix lacks a leading comma, because writeContentFull always
		 * writes status first and every later property follows another one.
		 */
		private final static byte[] quoted_status = "\"status\":".getBytes(utf8);
		/**
		 * The bare name_ arrays serve writeContentMinimal, which adds its own quotes, and
		 * bindContent, which compares them byte by byte against the parsed name.
		 */
		private final static byte[] name_status = "status".getBytes(utf8);
		private final static byte[] quoted_age = ",\"age\":".getBytes(utf8);
		private final static byte[] name_age = "age".getBytes(utf8);
		private final static byte[] quoted_type = ",\"type\":".getBytes(utf8);
		private final static byte[] name_type = "type".getBytes(utf8);
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private final static byte[] quoted_force = ",\"force\":".getBytes(utf8);
		private final static byte[] name_force = "force".getBytes(utf8);
		private final static byte[] quoted_poolId = ",\"poolId\":".getBytes(utf8);
		private final static byte[] name_poolId = "poolId".getBytes(utf8);
		private final static byte[] quoted_nid = ",\"nid\":".getBytes(utf8);
		private final static byte[] name_nid = "nid".getBytes(utf8);
		private final static byte[] quoted_ip = ",\"ip\":".getBytes(utf8);
		private final static byte[] name_ip = "ip".getBytes(utf8);
		private final static byte[] quoted_hostname = ",\"hostname\":".getBytes(utf8);
		private final static byte[] name_hostname = "hostname".getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final NodeDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else if (writeContentMinimal(writer, instance)) {
					writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
				} else {
					// Nothing was written, so there is no trailing comma to replace and the result
					// is {}.
					writer.writeByte(JsonWriter.OBJECT_END);
				}
			}
		}
		@Override
		public void writeContentFull(JsonWriter writer, NodeDto instance) {
			// Every property is written, with null values as JSON null, in the same order
			// bindContent's fast path expects, so this output reads back without falling into
			// bindSlow.
			writer.writeAscii(quoted_status);
			if (instance.getStatus() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getStatus(), writer);
			}
			writer.writeAscii(quoted_age);
			if (instance.getAge() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAge(), writer);
			}
			writer.writeAscii(quoted_type);
			if (instance.getType() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getType(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_force);
			// force and nid are written without a null check, unlike the other properties.
			BoolConverter.serialize(instance.getForce(), writer);
			writer.writeAscii(quoted_poolId);
			if (instance.getPoolId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getPoolId(), writer);
			}
			writer.writeAscii(quoted_nid);
			NumberConverter.serialize(instance.getNid(), writer);
			writer.writeAscii(quoted_ip);
			if (instance.getIp() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getIp(), writer);
			}
			writer.writeAscii(quoted_hostname);
			if (instance.getHostname() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getHostname(), writer);
			}
		}
		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final NodeDto instance) {
			// Tells write whether a trailing comma exists that must be replaced by the closing
			// brace.
			boolean hasWritten = false;
			if (instance.getStatus() != null) {
				// The quote and bare name are written separately rather than a quoted_ prefix,
				// because here each property carries a trailing comma instead of a leading one.
				writer.writeByte((byte)'"');
				writer.writeAscii(name_status);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getStatus(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getAge() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_age);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getAge(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getType() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_type);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getType(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// force appears only when true and nid only when nonzero, so false and 0 are dropped
			// as defaults; on reading, an absent property leaves the constructor's value in place.
			if (instance.getForce()) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_force);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.getForce(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getPoolId() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_poolId);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getPoolId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getNid() != 0) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_nid);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getNid(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getIp() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_ip);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getIp(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getHostname() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_hostname);
				writer.writeByte((byte)'"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getHostname(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}
		@Override
		public NodeDto bind(final JsonReader reader, final NodeDto instance) throws IOException {
			// Requires the current token to be the object's opening brace; read reaches this only
			// after ruling out null.
			if (reader.last() != '{')
				throw reader.newParseError("Expecting '{' for object start");
			// Moves to the first token inside the object, which bindContent inspects.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public NodeDto readContent(JsonReader reader) throws IOException {
			NodeDto instance = new NodeDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(final JsonReader reader, final NodeDto instance) throws IOException {
			// An empty object returns at once, leaving every property as constructed.
			if (reader.last() == '}')
				return;
			// fillNameWeakHash reads the next name and returns a cheap hash; because equal hashes
			// alone do not prove a match, wasLastName then compares the bytes. On any mismatch the
			// name is already filled, so bindSlow carries on from it and the fast path is
			// abandoned for the rest of the object.
			if (reader.fillNameWeakHash() == 676 && reader.wasLastName(name_status)) {
				// Moves onto the first token of the value before the converter reads it.
				reader.getNextToken();
				instance.setStatus(StringConverter.READER.read(reader));
				// A closing brace right after a value ends the object early; properties later in
				// the order are not touched.
				if (reader.getNextToken() == '}')
					return;
				// Anything other than a comma or closing brace after a value is a parse error.
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				// Moves to the next name so the following fillNameWeakHash starts on it.
				reader.getNextToken();
			} else { bindSlow(reader, instance, 0); return; }
			if (reader.fillNameWeakHash() == 301 && reader.wasLastName(name_age)) {
				reader.getNextToken();
				instance.setAge(StringConverter.READER.read(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 1); return; }
			if (reader.fillNameWeakHash() == 450 && reader.wasLastName(name_type)) {
				reader.getNextToken();
				instance.setType(StringConverter.READER.read(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 2); return; }
			if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				// The map is parsed in one call using the string key and value readers set up in
				// the constructor.
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 3); return; }
			if (reader.fillNameWeakHash() == 527 && reader.wasLastName(name_force)) {
				reader.getNextToken();
				instance.setForce(BoolConverter.deserialize(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 4); return; }
			if (reader.fillNameWeakHash() == 615 && reader.wasLastName(name_poolId)) {
				reader.getNextToken();
				instance.setPoolId(StringConverter.READER.read(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 5); return; }
			if (reader.fillNameWeakHash() == 315 && reader.wasLastName(name_nid)) {
				reader.getNextToken();
				// nid is read as an int.
				instance.setNid(NumberConverter.deserializeInt(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 6); return; }
			if (reader.fillNameWeakHash() == 217 && reader.wasLastName(name_ip)) {
				reader.getNextToken();
				instance.setIp(StringConverter.READER.read(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 7); return; }
			if (reader.fillNameWeakHash() == 863 && reader.wasLastName(name_hostname)) {
				reader.getNextToken();
				// hostname is last in the fixed order; after it only extra properties can follow.
				instance.setHostname(StringConverter.READER.read(reader));
				if (reader.getNextToken() == '}')
					return;
				if (reader.last() != ',')
					throw reader.newParseError("Expecting '}' for object end");
				reader.getNextToken();
			} else { bindSlow(reader, instance, 8); return; }
			// remaining properties are unknown or out of order
			reader.fillNameWeakHash();
			// All nine names matched in order, so any further property is unknown or a repeat; its
			// name was filled just above so bindSlow can start from its hash.
			bindSlow(reader, instance, 9);
			if (reader.last() != '}')
				throw reader.newParseError("Expecting '}' for object end");
		}

		/**
		 * Handles the remaining properties in any order: the first switch uses the hash already
		 * stored by fillNameWeakHash, and the loop then reads each later name with fillName. A
		 * name that appears twice is set twice and the last value wins. Matching here is by hash
		 * alone, with no byte comparison of the name.
		 */
		private void bindSlow(final JsonReader reader, final NodeDto instance, int index) throws IOException {
			// Each case is keyed by the reader's name hash, and its body sets one property with
			// the same converter the fast path uses.
			switch (reader.getLastHash()) {
				case -1169459217: {
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					// Advances past the value so reader.last() is the comma or brace the loop
					// below tests.
					reader.getNextToken();
					break;
				}
				case 742476188: {
					reader.getNextToken();
					instance.setAge(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1361572173: {
					reader.getNextToken();
					instance.setType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 2041153668: {
					reader.getNextToken();
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				case -344679826: {
					reader.getNextToken();
					instance.setPoolId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 363070852: {
					reader.getNextToken();
					instance.setNid(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 1261996636: {
					reader.getNextToken();
					instance.setIp(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1047254380: {
					reader.getNextToken();
					instance.setHostname(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				// An unrecognised name has its value skipped whole, including nested objects or
				// arrays, so extra JSON properties do not fail the read.
				default: {
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// Keeps going while a comma follows the last value; each iteration moves onto the next
			// name before reading it.
			while(reader.last() == ',') {
				reader.getNextToken();
				// fillName both consumes the name and returns its hash, so the switch can dispatch
				// without a separate lookup.
				switch (reader.fillName()) {
					case -1169459217: {
						reader.getNextToken();
						instance.setStatus(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 742476188: {
						reader.getNextToken();
						instance.setAge(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 1361572173: {
						reader.getNextToken();
						instance.setType(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					}
					case 2041153668: {
						reader.getNextToken();
						instance.setForce(BoolConverter.deserialize(reader));
						reader.getNextToken();
						break;
					}
					case -344679826: {
						reader.getNextToken();
						instance.setPoolId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 363070852: {
						reader.getNextToken();
						instance.setNid(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					}
					case 1261996636: {
						reader.getNextToken();
						instance.setIp(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 1047254380: {
						reader.getNextToken();
						instance.setHostname(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					default: {
						reader.getNextToken();
						reader.skip();
						break;
					}
				}
			}
			// The loop stops on any token other than a comma, and only a closing brace is accepted
			// as the end of the object.
			if (reader.last() != '}')
				throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
