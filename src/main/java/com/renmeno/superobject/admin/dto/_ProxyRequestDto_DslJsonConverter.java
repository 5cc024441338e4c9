/*
 * Reads and writes ProxyRequestDto as a JSON object with the properties urlParamMap (a
 * string-to-string map), targetSvcName, clusterName and requestBody (a BodyObject). configure
 * builds one ObjectFormatConverter and registers it as binder, reader and writer. Reading goes
 * read, then bind, then bindContent, and falls back to bindSlow when names arrive out of the
 * expected order or are unknown. Writing goes through write, which picks writeContentFull or
 * writeContentMinimal from the DslJson omitDefaults setting. The BodyObject reader and writer are
 * looked up from the same DslJson on first use and then kept.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;
import com.renmeno.superobject.object.BodyObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _ProxyRequestDto_DslJsonConverter implements Configuration {
	/**
	 * Charset used to turn the property names below into the byte arrays the reader and writer
	 * compare and emit.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");
	
	@Override
	public void configure(DslJson dslJson) {
		// A single instance backs all three registrations, so the cached BodyObject reader and
		// writer are shared by every use.
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
		
		dslJson.registerBinder(ProxyRequestDto.class, objectConverter);
		dslJson.registerReader(ProxyRequestDto.class, objectConverter);
		dslJson.registerWriter(ProxyRequestDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<ProxyRequestDto>, JsonReader.BindObject<ProxyRequestDto> {
		/**
		 * True when omitDefaults is off; every property is then written, with nulls as JSON null.
		 */
		private final boolean alwaysSerialize;
		private final DslJson dslJson;
		
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		/**
		 * Not final because it is filled on first call to reader_requestBody() rather than in the
		 * constructor.
		 */
		private JsonReader.ReadObject<BodyObject> reader_requestBody;
		private JsonWriter.WriteObject<BodyObject> writer_requestBody;

		/**
		 * Returns the cached reader, asking dslJson on the first call. It is called whenever a
		 * requestBody key is read, even with a null value, so a missing BodyObject reader fails at
		 * that point with ConfigurationException.
		 */
		private JsonReader.ReadObject<BodyObject> reader_requestBody() {
			if (reader_requestBody == null) {
				Type manifest = BodyObject.class;
				reader_requestBody = dslJson.tryFindReader(manifest);
				if (reader_requestBody == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return reader_requestBody;
		}

		/**
		 * Writer counterpart; both write paths call it only for a non-null requestBody.
		 */
		private JsonWriter.WriteObject<BodyObject> writer_requestBody() {
			if (writer_requestBody == null) {
				Type manifest = BodyObject.class;
				writer_requestBody = dslJson.tryFindWriter(manifest);
				if (writer_requestBody == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writer_requestBody;
		}
		
		public ObjectFormatConverter(DslJson dslJson) {
			this.alwaysSerialize = !dslJson.omitDefaults;
			this.dslJson = dslJson;
			
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		
		@Override
		public ProxyRequestDto read(JsonReader reader) throws IOException {
			// A JSON null literal yields null rather than an empty DTO.
			if (reader.wasNull()) return null;
			return bind(reader, new ProxyRequestDto());
		}

		/**
		 * The quoted arrays hold name, quotes and colon, with a leading comma for all but the
		 * first, because writeContentFull always emits all four in this fixed order. The bare name
		 * arrays serve the minimal writer and the wasLastName checks when reading.
		 */
		private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_targetSvcName = ",\"targetSvcName\":".getBytes(utf8);
		private static final byte[] name_targetSvcName = "targetSvcName".getBytes(utf8);
		private static final byte[] quoted_clusterName = ",\"clusterName\":".getBytes(utf8);
		private static final byte[] name_clusterName = "clusterName".getBytes(utf8);
		private static final byte[] quoted_requestBody = ",\"requestBody\":".getBytes(utf8);
		private static final byte[] name_requestBody = "requestBody".getBytes(utf8);

		@Override
		public final void write(JsonWriter writer, ProxyRequestDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// writeContentMinimal leaves a comma after each property it writes, so that
					// last byte is overwritten with '}'. Example: only clusterName "a" gives
					// {"clusterName":"a", which becomes {"clusterName":"a"}. With nothing written,
					// '}' is appended, giving {}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@Override
		public void writeContentFull(JsonWriter writer, ProxyRequestDto instance) {
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// Keys and values of the map are both written with the string writer.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_targetSvcName);
			if (instance.getTargetSvcName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTargetSvcName(), writer);
			}
			writer.writeAscii(quoted_clusterName);
			if (instance.getClusterName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getClusterName(), writer);
			}
			writer.writeAscii(quoted_requestBody);
			if (instance.getRequestBody() == null) {
				writer.writeNull();
			} else {
				writer_requestBody().write(writer, instance.getRequestBody());
			}
			
		}

		@Override
		public boolean writeContentMinimal(JsonWriter writer, ProxyRequestDto instance) {
			// Tells write whether a trailing comma exists that it must replace.
			boolean hasWritten = false;
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);;
				hasWritten = true;
			}
			if (instance.getTargetSvcName() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_targetSvcName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getTargetSvcName(), writer);
				writer.writeByte(JsonWriter.COMMA);;
				hasWritten = true;
			}
			if (instance.getClusterName() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_clusterName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getClusterName(), writer);
				writer.writeByte(JsonWriter.COMMA);;
				hasWritten = true;
			}
			if (instance.getRequestBody() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_requestBody);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer_requestBody().write(writer, instance.getRequestBody());
				writer.writeByte(JsonWriter.COMMA);;
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public ProxyRequestDto bind(JsonReader reader, ProxyRequestDto instance) throws IOException {
			// The reader must already be on the opening brace; readContent instead expects the
			// caller to have moved past it.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Creates a new DTO and fills it from a reader already positioned after '{'.
		 */
		public ProxyRequestDto readContent(JsonReader reader) throws IOException {
			ProxyRequestDto instance = new ProxyRequestDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, ProxyRequestDto instance) throws IOException {
			// An empty object leaves every property at the DTO's defaults.
			if (reader.last() == '}') {
				return;
			}
			// Fast path expecting the order urlParamMap, targetSvcName, clusterName, requestBody.
			// Each name is tested first by the weak hash from fillNameWeakHash and then confirmed
			// byte by byte. The first mismatch hands the already read name to bindSlow.
			if(reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				// After each value the object either ends with '}' or must continue with a comma.
				if (reader.getNextToken() == '}') return;
				if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
				if(reader.fillNameWeakHash() == 1332 && reader.wasLastName(name_targetSvcName)) {
					reader.getNextToken();
					instance.setTargetSvcName(StringConverter.READER.read(reader));
					if (reader.getNextToken() == '}') return;
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					reader.getNextToken();
					if(reader.fillNameWeakHash() == 1155 && reader.wasLastName(name_clusterName)) {
						reader.getNextToken();
						instance.setClusterName(StringConverter.READER.read(reader));
						if (reader.getNextToken() == '}') return;
						if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
						reader.getNextToken();
						if(reader.fillNameWeakHash() == 1175 && reader.wasLastName(name_requestBody)) {
							reader.getNextToken();
							instance.setRequestBody(reader_requestBody().read(reader));
							if (reader.getNextToken() == '}') return;
							// remaining properties beyond the known ones are handled by the slow path
							if (reader.last() == ',') {
								reader.getNextToken();
								// Reads the next name so bindSlow can dispatch on it through
								// getLastHash.
								reader.fillNameWeakHash();
								bindSlow(reader, instance, 4);
							}
							// After the slow path has taken the remaining pairs, the reader must
							// sit on the closing brace.
							if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
						} else {
							bindSlow(reader, instance, 3);
						}
					} else {
						bindSlow(reader, instance, 2);
					}
				} else {
					bindSlow(reader, instance, 1);
				}
			} else {
				bindSlow(reader, instance, 0);
			}
			return;
		}

		/**
		 * Order-independent binding. The first name was read by the caller, so dispatch uses
		 * getLastHash; later names are read with fillName in the loop. Names match on the full
		 * hash alone. Each case reads the value and moves one token on, leaving the reader on a
		 * comma or '}'. A repeated key overwrites the earlier value, because the setter is called
		 * again.
		 */
		private void bindSlow(JsonReader reader, ProxyRequestDto instance, int index) throws IOException {
			switch(reader.getLastHash()) {
				case 1492101206:
					reader.getNextToken();
					instance.setRequestBody(reader_requestBody().read(reader));
					reader.getNextToken();
					break;
				case -1137103255:
					reader.getNextToken();
					instance.setTargetSvcName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2024342382:
					reader.getNextToken();
					instance.setClusterName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				// Unknown names have their value skipped, so extra properties are ignored rather
				// than rejected.
				default:
					reader.getNextToken();
					reader.skip();
			}
			// Same dispatch for every further name, as long as a comma follows the previous value.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch(reader.fillName()) {
					case 1492101206:
						reader.getNextToken();
						instance.setRequestBody(reader_requestBody().read(reader));
						reader.getNextToken();
						break;
					case -1137103255:
						reader.getNextToken();
						instance.setTargetSvcName(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 2024342382:
						reader.getNextToken();
						instance.setClusterName(StringConverter.READER.read(reader));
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
				}
			}
			// Anything other than '}' after the last pair, such as a missing comma, is a parse
			// error.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
