/*
 * Serializes and deserializes GetDeploymentEnvDto objects with DSL-JSON; the object holds a
 * String-to-String map under urlParamMap and a String collection under deploymentEnvList.
 * configure builds one ObjectFormatConverter and registers it as binder, reader and writer for the
 * type, so all three lookups share that instance. Writing goes through write, which picks
 * writeContentFull or writeContentMinimal from the omitDefaults setting. Reading goes from read to
 * bind to bindContent, which handles the declared property order directly and hands any other
 * order, or unknown names, to bindSlow.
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

public class _GetDeploymentEnvDto_DslJsonConverter implements Configuration {
	
	/**
	 * Used once, at class load, to turn the property names below into byte arrays.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	public void configure(final DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GetDeploymentEnvDto.class, objectConverter);
		__dsljson.registerReader(GetDeploymentEnvDto.class, objectConverter);
		__dsljson.registerWriter(GetDeploymentEnvDto.class, objectConverter);
	}


	public static final class ObjectFormatConverter implements FormatConverter<GetDeploymentEnvDto>, JsonReader.BindObject<GetDeploymentEnvDto> {

		/**
		 * True when the DslJson instance does not omit defaults; null properties are then written
		 * as explicit nulls instead of being left out.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * All six converter fields hold DSL-JSON's plain String reader and writer; the map pair
		 * converts keys and values separately, and the list pair converts each element.
		 */
		private final JsonReader.ReadObject<java.lang.String> reader_deploymentEnvList;
		private final JsonWriter.WriteObject<java.lang.String> writer_deploymentEnvList;
		
		private final JsonReader.ReadObject<java.lang.String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> key_writer_urlParamMap;
		
		private final JsonReader.ReadObject<java.lang.String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> value_writer_urlParamMap;
		

		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			this.reader_deploymentEnvList = StringConverter.READER;
			this.writer_deploymentEnvList = StringConverter.WRITER;
			
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		@Override
		public GetDeploymentEnvDto read(final JsonReader reader) throws IOException {
			// A JSON null literal yields a null DTO; anything else must be an object, which bind
			// checks.
			if (reader.wasNull()) return null;
			return bind(reader, new GetDeploymentEnvDto());
		}

		/**
		 * The quoted_* forms are written by writeContentFull, and the name_* forms are used by
		 * writeContentMinimal and by wasLastName when matching input names.
		 */
		private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		
		
		
		/**
		 * Starts with a comma because writeContentFull always writes this property second;
		 * reordering the two writes would need the comma moved to the other prefix.
		 */
		private static final byte[] quoted_deploymentEnvList = ",\"deploymentEnvList\":".getBytes(utf8);
		private static final byte[] name_deploymentEnvList = "deploymentEnvList".getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final GetDeploymentEnvDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// With both properties null this produces
				// {"urlParamMap":null,"deploymentEnvList":null}.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// Minimal content leaves a comma after every written property, so the last
					// byte is a comma and is overwritten with the closing brace; with urlParamMap
					// null and list ["a"], {"deploymentEnvList":["a"], becomes
					// {"deploymentEnvList":["a"]}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// Nothing was written and the buffer ends in '{', so appending gives {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final GetDeploymentEnvDto instance) {
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			
			writer.writeAscii(quoted_deploymentEnvList);
			if (instance.getDeploymentEnvList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getDeploymentEnvList(), writer_deploymentEnvList);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final GetDeploymentEnvDto instance) {
			// Emits only non-null properties, each followed by a comma that write then overwrites,
			// and reports whether anything was emitted.
			boolean hasWritten = false;
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				
				hasWritten = true;
			}
			if (instance.getDeploymentEnvList() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_deploymentEnvList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getDeploymentEnvList(), writer_deploymentEnvList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public GetDeploymentEnvDto bind(final JsonReader reader, final GetDeploymentEnvDto instance) throws IOException {
			// The current token must be the opening brace; getNextToken then moves to the first
			// name, or to '}' for an empty object, which is the position bindContent expects.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public GetDeploymentEnvDto readContent(final JsonReader reader) throws IOException {
			// Unlike bind, this does not check for '{'; the caller must already have moved past
			// it.
			GetDeploymentEnvDto instance = new GetDeploymentEnvDto();
			bindContent(reader, instance);
			return instance;
		}

		// Fast path for properties in declared order; anything else falls back to bindSlow
		public void bindContent(final JsonReader reader, final GetDeploymentEnvDto instance) throws IOException {
			// An empty object leaves both properties at whatever the fresh instance holds.
			if (reader.last() == '}') return;
			// The weak-hash comparison is a cheap prefilter; wasLastName confirms the exact bytes
			// before the map is read.
			if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				// After a value, only '}' or ',' may follow.
				if (reader.getNextToken() == '}') {
					return;
				} else if (reader.last() != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 1798 && reader.wasLastName(name_deploymentEnvList)) {
					reader.getNextToken();
					instance.setDeploymentEnvList(reader.readCollection(reader_deploymentEnvList));
					if (reader.getNextToken() == '}') {
						return;
					} else if (reader.last() == ',') {
						reader.getNextToken();
						reader.fillNameWeakHash();
						bindSlow(reader, instance, 2);
					}
					if (reader.last() != '}') {
						throw reader.newParseError("Expecting '}' for object end");
					}
					return;
				} else {
					// The second name is not deploymentEnvList; it has already been read, so
					// bindSlow resolves it by full hash and continues from there.
					bindSlow(reader, instance, 1);
					return;
				}
			} else {
				// The first name is not urlParamMap, so the whole object, in any order, is bound
				// through bindSlow.
				bindSlow(reader, instance, 0);
				return;
			}
		}

		/**
		 * Matches names by full hash in any order. A repeated property is read again, and its
		 * setter overwrites the earlier value. An unrecognized name has its value skipped. Each
		 * case leaves the reader on the token after the value, which the loop tests for ','.
		 */
		private void bindSlow(final JsonReader reader, final GetDeploymentEnvDto instance, int index) throws IOException {
			switch (reader.getLastHash()) {
				case -1356386243:{
					reader.getNextToken();
					instance.setDeploymentEnvList(reader.readCollection(reader_deploymentEnvList));
					reader.getNextToken();
					break;
				}
				case 447252767:{
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				default:{
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next property name and returns the hash that the cases are
				// compared with.
				switch (reader.fillName()) {
					case -1356386243:{
						reader.getNextToken();
						instance.setDeploymentEnvList(reader.readCollection(reader_deploymentEnvList));
						reader.getNextToken();
						break;
					}
					case 447252767:{
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					}
					default:{
						reader.getNextToken();
						reader.skip();
						break;
					}
				}
			}
			// Anything other than '}' after the last value, such as a missing comma, is a parse
			// error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
