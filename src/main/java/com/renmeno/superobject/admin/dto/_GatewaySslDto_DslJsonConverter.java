/*
 * Converts GatewaySslDto to and from JSON for DslJson. It handles five properties: urlParamMap as
 * a string-to-string object, and certificate, sslName, certificateChain and privateKey as strings.
 * configure registers a single ObjectFormatConverter as binder, reader and writer. write chooses
 * the full form or the null-skipping form from the omitDefaults setting read at construction.
 * Parsing tries the five properties in declaration order and switches to hash dispatch for the
 * rest of the object at the first name that differs.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _GatewaySslDto_DslJsonConverter implements com.dslplatform.json.Configuration {
	
	private static final Charset utf8 = Charset.forName("UTF-8");
	/**
	 * Each call builds a new converter tied to the given DslJson, so converters registered on
	 * different DslJson instances can differ in alwaysSerialize.
	 */
	public void configure(DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GatewaySslDto.class, objectConverter);
		__dsljson.registerReader(GatewaySslDto.class, objectConverter);
		__dsljson.registerWriter(GatewaySslDto.class, objectConverter);
	}
	/**
	 * Every field is final, so per-call state lives only in the JsonReader or JsonWriter passed to
	 * each method.
	 */
	public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<GatewaySslDto>, JsonReader.BindObject<GatewaySslDto> {
		
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<java.lang.String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<java.lang.String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> value_writer_urlParamMap;
		public ObjectFormatConverter(final DslJson __dsljson) {
			// If omitDefaults is false, every write lists all five properties, with null for the
			// missing ones. If it is true, null properties are left out.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// The same String converter handles map keys and map values, so urlParamMap must be a
			// JSON object whose values are strings.
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}
		/**
		 * A JSON null yields null. Any other value must start with '{', which bind enforces.
		 */
		public GatewaySslDto read(final JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return bind(reader, new GatewaySslDto());
		}
		/**
		 * urlParamMap is written first in full mode, so its quoted form has no leading comma. The
		 * four that follow each begin with one. Reordering writeContentFull without moving these
		 * commas would produce invalid JSON.
		 */
		private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_certificate = ",\"certificate\":".getBytes(utf8);
		private static final byte[] name_certificate = "certificate".getBytes(utf8);
		private static final byte[] quoted_sslName = ",\"sslName\":".getBytes(utf8);
		private static final byte[] name_sslName = "sslName".getBytes(utf8);
		private static final byte[] quoted_certificateChain = ",\"certificateChain\":".getBytes(utf8);
		private static final byte[] name_certificateChain = "certificateChain".getBytes(utf8);
		private static final byte[] quoted_privateKey = ",\"privateKey\":".getBytes(utf8);
		private static final byte[] name_privateKey = "privateKey".getBytes(utf8);
		
		/**
		 * Writes null for a null instance, otherwise an object wrapped in braces whose content
		 * comes from one of the two content writers.
		 */
		public final void write(final JsonWriter writer, final GatewaySslDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte)'{');
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte)'}');
				} else if (writeContentMinimal(writer, instance)) {
					// The last byte written by writeContentMinimal is the comma after its final
					// property, and here it becomes the closing brace. Example: with certificate
					// "c" and sslName "s", {"certificate":"c","sslName":"s", becomes
					// {"certificate":"c","sslName":"s"}.
					writer.getByteBuffer()[writer.size() - 1] = (byte)'}';
				} else {
					// Reached when no property was non-null, so the output is {} and no comma
					// needs replacing.
					writer.writeByte((byte)'}');
				}
			}
		}
		/**
		 * For an instance with all properties null this writes
		 * "urlParamMap":null,"certificate":null,"sslName":null,"certificateChain":null,"privateKey":null.
		 */
		public void writeContentFull(final JsonWriter writer, final GatewaySslDto instance) {
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_certificate);
			if (instance.getCertificate() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getCertificate(), writer);
			}
			writer.writeAscii(quoted_sslName);
			if (instance.getSslName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getSslName(), writer);
			}
			writer.writeAscii(quoted_certificateChain);
			if (instance.getCertificateChain() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getCertificateChain(), writer);
			}
			writer.writeAscii(quoted_privateKey);
			if (instance.getPrivateKey() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getPrivateKey(), writer);
			}
		}
		/**
		 * Checks each property for null in declaration order and writes only the set ones, each
		 * followed by a comma. The return value tells write whether a trailing comma exists to
		 * overwrite.
		 */
		public boolean writeContentMinimal(final JsonWriter writer, final GatewaySslDto instance) {
			boolean hasWritten = false;
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getCertificate() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_certificate);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getCertificate(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getSslName() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_sslName);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getSslName(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getCertificateChain() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_certificateChain);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getCertificateChain(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getPrivateKey() != null) {
				writer.writeByte((byte)'"');
				writer.writeAscii(name_privateKey);
				writer.writeByte((byte)'"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getPrivateKey(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			return hasWritten;
		}
		
		/**
		 * The reader must be on '{'. It moves past the brace and fills the given instance.
		 * Properties absent from the input keep their current values.
		 */
		public GatewaySslDto bind(final JsonReader __dslJsonReader, final GatewaySslDto instance) throws IOException {
			if (__dslJsonReader.last() != '{') throw __dslJsonReader.newParseError("Expecting '{' for object start");
			__dslJsonReader.getNextToken();
			bindContent(__dslJsonReader, instance);
			return instance;
		}
		/**
		 * Starts from a new instance and assumes the caller already consumed '{', so the reader is
		 * on the first name or on '}'.
		 */
		public GatewaySslDto readContent(final JsonReader __dslJsonReader) throws java.io.IOException {
			GatewaySslDto instance = new GatewaySslDto();
			bindContent(__dslJsonReader, instance);
			return instance;
		}
		/**
		 * The fast path expects urlParamMap, certificate, sslName, certificateChain, privateKey in
		 * that order. Each name is checked by weak hash and then by its exact bytes before its
		 * value is read. The first name that fails is handed to bindSlow, which reads the rest of
		 * the object. Example: {"sslName":"s","certificate":"c"} fails at step 0 and is bound
		 * wholly in bindSlow.
		 */
		public void bindContent(final JsonReader __dslJsonReader, final GatewaySslDto instance) throws java.io.IOException {
			if (__dslJsonReader.last() == '}') return;
			if (__dslJsonReader.fillNameWeakHash() == 1122 && __dslJsonReader.wasLastName(name_urlParamMap)) {
				__dslJsonReader.getNextToken();
				instance.setUrlParamMap(__dslJsonReader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			} else {
				bindSlow(__dslJsonReader, instance, 0);
				return;
			}
			// A closing brace after any value ends the object, so a prefix of the properties is
			// enough. A token that is neither '}' nor ',' fails here.
			if (__dslJsonReader.getNextToken() == '}') return;
			if (__dslJsonReader.last() != ',') throw __dslJsonReader.newParseError("Expecting ',' for other mandatory properties");
			__dslJsonReader.getNextToken();
			if (__dslJsonReader.fillNameWeakHash() == 1155 && __dslJsonReader.wasLastName(name_certificate)) {
				__dslJsonReader.getNextToken();
				instance.setCertificate(StringConverter.READER.read(__dslJsonReader));
			} else {
				bindSlow(__dslJsonReader, instance, 1);
				return;
			}
			if (__dslJsonReader.getNextToken() == '}') return;
			if (__dslJsonReader.last() != ',') throw __dslJsonReader.newParseError("Expecting ',' for other mandatory properties");
			__dslJsonReader.getNextToken();
			if (__dslJsonReader.fillNameWeakHash() == 723 && __dslJsonReader.wasLastName(name_sslName)) {
				__dslJsonReader.getNextToken();
				instance.setSslName(StringConverter.READER.read(__dslJsonReader));
			} else {
				bindSlow(__dslJsonReader, instance, 2);
				return;
			}
			if (__dslJsonReader.getNextToken() == '}') return;
			if (__dslJsonReader.last() != ',') throw __dslJsonReader.newParseError("Expecting ',' for other mandatory properties");
			__dslJsonReader.getNextToken();
			if (__dslJsonReader.fillNameWeakHash() == 1638 && __dslJsonReader.wasLastName(name_certificateChain)) {
				__dslJsonReader.getNextToken();
				instance.setCertificateChain(StringConverter.READER.read(__dslJsonReader));
			} else {
				bindSlow(__dslJsonReader, instance, 3);
				return;
			}
			if (__dslJsonReader.getNextToken() == '}') return;
			if (__dslJsonReader.last() != ',') throw __dslJsonReader.newParseError("Expecting ',' for other mandatory properties");
			__dslJsonReader.getNextToken();
			if (__dslJsonReader.fillNameWeakHash() == 1060 && __dslJsonReader.wasLastName(name_privateKey)) {
				__dslJsonReader.getNextToken();
				instance.setPrivateKey(StringConverter.READER.read(__dslJsonReader));
			} else {
				bindSlow(__dslJsonReader, instance, 4);
				return;
			}
			if (__dslJsonReader.getNextToken() == '}') return;
			// Extra properties after privateKey still parse. fillNameWeakHash records the next
			// name's hash for bindSlow, so a repeated certificate overwrites the earlier one and
			// unknown names are skipped.
			if (__dslJsonReader.last() == ',') {
				__dslJsonReader.getNextToken();
				__dslJsonReader.fillNameWeakHash();
				bindSlow(__dslJsonReader, instance, 5);
			}
			if (__dslJsonReader.last() != '}') throw __dslJsonReader.newParseError("Expecting '}' for object end");
		}
		/**
		 * Dispatches on the hash of a name the caller has already read, then handles each further
		 * comma-separated name read by fillName. Each matching case reads the value and steps one
		 * token on, so last() is ',' or '}' for the loop test. Values of names it does not know
		 * are skipped. A name seen twice keeps its last value.
		 */
		private void bindSlow(final JsonReader __dslJsonReader, final GatewaySslDto instance, int match) throws java.io.IOException {
			switch (__dslJsonReader.getLastHash()) {
				case 447252767:
					__dslJsonReader.getNextToken();
					instance.setUrlParamMap(__dslJsonReader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					__dslJsonReader.getNextToken();
					break;
				case 1173119600:
					__dslJsonReader.getNextToken();
					instance.setCertificate(StringConverter.READER.read(__dslJsonReader));
					__dslJsonReader.getNextToken();
					break;
				case 1601874622:
					__dslJsonReader.getNextToken();
					instance.setSslName(StringConverter.READER.read(__dslJsonReader));
					__dslJsonReader.getNextToken();
					break;
				case 587418361:
					__dslJsonReader.getNextToken();
					instance.setCertificateChain(StringConverter.READER.read(__dslJsonReader));
					__dslJsonReader.getNextToken();
					break;
				case 1177774043:
					__dslJsonReader.getNextToken();
					instance.setPrivateKey(StringConverter.READER.read(__dslJsonReader));
					__dslJsonReader.getNextToken();
					break;
				default:
					__dslJsonReader.getNextToken();
					__dslJsonReader.skip();
					break;
			}
			// The loop stops at any token other than a comma. The check below then accepts only
			// '}'.
			while (__dslJsonReader.last() == ',') {
				__dslJsonReader.getNextToken();
				switch (__dslJsonReader.fillName()) {
					case 447252767:
						__dslJsonReader.getNextToken();
						instance.setUrlParamMap(__dslJsonReader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						__dslJsonReader.getNextToken();
						break;
					case 1173119600:
						__dslJsonReader.getNextToken();
						instance.setCertificate(StringConverter.READER.read(__dslJsonReader));
						__dslJsonReader.getNextToken();
						break;
					case 1601874622:
						__dslJsonReader.getNextToken();
						instance.setSslName(StringConverter.READER.read(__dslJsonReader));
						__dslJsonReader.getNextToken();
						break;
					case 587418361:
						__dslJsonReader.getNextToken();
						instance.setCertificateChain(StringConverter.READER.read(__dslJsonReader));
						__dslJsonReader.getNextToken();
						break;
					case 1177774043:
						__dslJsonReader.getNextToken();
						instance.setPrivateKey(StringConverter.READER.read(__dslJsonReader));
						__dslJsonReader.getNextToken();
						break;
					default:
						__dslJsonReader.getNextToken();
						__dslJsonReader.skip();
						break;
				}
			}
			// Reached after the loop ends. For example, {"sslName":"s" "x":1} stops the loop on
			// the string after "s" and fails here.
			if (__dslJsonReader.last() != '}') throw __dslJsonReader.newParseError("Expecting '}' for object end");
		}
	}
}
