/*
 * Reads and writes GetNodeDto as a JSON object with two properties: nodeList, a collection of
 * NodeDto, and urlParamMap, whose keys and values go through the String converters. configure
 * registers a single ObjectFormatConverter as the type's binder, reader and writer. write picks
 * full or minimal output from the DslJson omitDefaults setting. read goes through bind to
 * bindContent, which expects nodeList then urlParamMap and otherwise falls back to bindSlow.
 * NodeDto converters are fetched from DslJson lazily and cached in the converter.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonReader.ReadObject;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.JsonWriter.WriteObject;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _GetNodeDto_DslJsonConverter implements Configuration {
	/**
	 * Encodes the property names to bytes once, when the class loads.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	/**
	 * Attach Converter for GetNodeDto to DslJson instance
	 *
	 * @param __dsljson instance to configure
	 */
	@Override
	public void configure(final DslJson __dsljson) {
		// The same instance is binder, reader and writer, so the cached NodeDto converters serve
		// all three.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(GetNodeDto.class, objectConverter);
		__dsljson.registerReader(GetNodeDto.class, objectConverter);
		__dsljson.registerWriter(GetNodeDto.class, objectConverter);
	}

	/**
	 * Binding for GetNodeDto
	 */
	public final static class ObjectFormatConverter implements FormatConverter<GetNodeDto>, JsonReader.BindObject<GetNodeDto> {

		/**
		 * Fixed at construction as the inverse of omitDefaults. When true, null properties are
		 * written as null; when false, they are omitted.
		 */
		private final boolean alwaysSerialize;

		private final DslJson __dsljson;
		private final ReadObject<String> key_reader_urlParamMap;
		private final WriteObject<String> key_writer_urlParamMap;
		private final ReadObject<String> value_reader_urlParamMap;
		private final WriteObject<String> value_writer_urlParamMap;

		/**
		 * Null until reader_nodeList() first looks it up.
		 */
		private ReadObject<NodeDto> reader_nodeList;

		/**
		 * Caches the NodeDto reader on first use, or throws ConfigurationException when DslJson
		 * has no reader for that type, which surfaces only when a nodeList is first parsed.
		 */
		private ReadObject<NodeDto> reader_nodeList() {
			if (this.reader_nodeList == null) {
				final Type manifest = NodeDto.class;
				this.reader_nodeList = __dsljson.tryFindReader(manifest);
				if (this.reader_nodeList == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return this.reader_nodeList;
		}

		private WriteObject<NodeDto> writer_nodeList;

		/**
		 * Lazy, cached NodeDto writer with the same failure rule as the reader.
		 */
		private WriteObject<NodeDto> writer_nodeList() {
			if (this.writer_nodeList == null) {
				final Type manifest = NodeDto.class;
				this.writer_nodeList = __dsljson.tryFindWriter(manifest);
				if (this.writer_nodeList == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return this.writer_nodeList;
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
		public GetNodeDto read(final JsonReader reader) throws IOException {
			// JSON null maps to a null result, not an empty instance.
			if (reader.wasNull()) return null;
			return bind(reader, new GetNodeDto());
		}

		/**
		 * nodeList comes first in output, so only quoted_urlParamMap carries the separating comma.
		 */
		private final static byte[] quoted_nodeList = ("\"nodeList\":").getBytes(_GetNodeDto_DslJsonConverter.utf8);
		/**
		 * Bare names are for minimal output and for exact-name checks when reading.
		 */
		private final static byte[] name_nodeList = ("nodeList").getBytes(_GetNodeDto_DslJsonConverter.utf8);
		private final static byte[] quoted_urlParamMap = (",\"urlParamMap\":").getBytes(_GetNodeDto_DslJsonConverter.utf8);
		private final static byte[] name_urlParamMap = ("urlParamMap").getBytes(_GetNodeDto_DslJsonConverter.utf8);

		@Override
		public final void write(final com.dslplatform.json.JsonWriter writer, final GetNodeDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte) '{');
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte) '}');
				} else if (writeContentMinimal(writer, instance)) {
					// The trailing comma left by writeContentMinimal becomes the closing brace, so
					// {"nodeList":[], becomes {"nodeList":[]}.
					writer.getByteBuffer()[writer.size() - 1] = '}';
				} else {
					// Nothing was written, so the output is {}.
					writer.writeByte((byte) '}');
				}
			}
		}

		@Override
		public void writeContentFull(JsonWriter writer, GetNodeDto instance) {
			// Both keys are always written here; with both values null the body is
			// "nodeList":null,"urlParamMap":null.
			writer.writeAscii(quoted_nodeList);
			if (instance.getNodeList() == null) writer.writeNull();
			else {
				writer.serialize(instance.getNodeList(), writer_nodeList());
			}

			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) writer.writeNull();
			else { writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap); }

		}

		@Override
		public boolean writeContentMinimal(com.dslplatform.json.JsonWriter writer, GetNodeDto instance) {
			// Set when at least one property and its trailing comma were written, which write
			// relies on.
			boolean hasWritten = false;
			if (instance.getNodeList() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_nodeList);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getNodeList(), writer_nodeList());
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}

			return hasWritten;
		}

		@Override
		public GetNodeDto bind(final JsonReader reader, final GetNodeDto instance) throws IOException {
			// Requires the current token to be '{', then advances to the first name or '}'.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public GetNodeDto readContent(JsonReader reader) throws IOException {
			final GetNodeDto instance = new GetNodeDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, GetNodeDto instance) throws IOException {
			byte nextToken;
			// An empty object leaves the instance unchanged.
			if (reader.last() == '}') {
				return;
			}
			// Fast path for properties in written order: a weak-hash match is confirmed byte for
			// byte by wasLastName. Otherwise bindSlow takes over from the first name.
			if (reader.fillNameWeakHash() == 834 && reader.wasLastName(name_nodeList)) {
				reader.getNextToken();
				instance.setNodeList(reader.readCollection(reader_nodeList()));
				if ((nextToken = reader.getNextToken()) == '}') {
					return;
				}
				// Anything but ',' or '}' after nodeList is rejected.
				if (nextToken != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					if (reader.getNextToken() != '}') {
						// Extra names after urlParamMap are read here and handed to bindSlow,
						// which switches on their hash.
						if (reader.last() == ',') {
							reader.getNextToken();
							reader.fillNameWeakHash();
							bindSlow(reader, instance, 2);
						}
						if (reader.last() != '}') {
							throw reader.newParseError("Expecting '}' for object end");
						}
					}
					return;
				}
				// The second property is not urlParamMap, so bindSlow reads it and the rest.
				bindSlow(reader, instance, 1);
				return;
			} else {
				bindSlow(reader, instance, 0);
			}
		}

		private void bindSlow(JsonReader reader, GetNodeDto instance, int index) throws IOException {
			// Starts with the name already read by the caller, then reads each further
			// comma-separated property in any order. Unknown names are skipped with their values,
			// and a repeated name overwrites the earlier value through its setter.
			switch (reader.getLastHash()) {

				case -460113911: {
					reader.getNextToken();
					instance.setNodeList(reader.readCollection(reader_nodeList()));
					// Advances to the ',' or '}' after the value, which the loop then tests.
					reader.getNextToken();
				}
				break;
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					reader.getNextToken();
				}
				break;
				default: {
					reader.getNextToken();
					reader.skip();
				}
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns its full hash for the switch.
				switch (reader.fillName()) {
					case -460113911: {
						reader.getNextToken();
						instance.setNodeList(reader.readCollection(reader_nodeList()));
						reader.getNextToken();
					}
					break;
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
						reader.getNextToken();
					}
					break;
					default: {
						reader.getNextToken();
						reader.skip();
					}
				}
			}
			// The object must close with '}'; any other token, such as a missing comma, raises a
			// parse error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
