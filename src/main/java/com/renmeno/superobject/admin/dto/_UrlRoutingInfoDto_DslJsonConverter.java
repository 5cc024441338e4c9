/*
 * Serializes UrlRoutingInfoDto to JSON and parses it back with DSL-JSON, covering url, urlParamMap
 * (a map read and written with string keys and values), appName, serviceClass and routingId.
 * configure registers one ObjectFormatConverter as binder, reader and writer, so DslJson uses it
 * for every conversion of this type. Writing goes through write, which picks writeContentFull or
 * writeContentMinimal from the DslJson omitDefaults setting. Reading goes read → bind →
 * bindContent, which tries the properties in declared order and hands off to bindSlow at the first
 * name that is out of order.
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

public class _UrlRoutingInfoDto_DslJsonConverter implements Configuration {

	/**
	 * Encodes the property-name byte arrays below; every name is plain ASCII, so these bytes are
	 * what writeAscii emits and what wasLastName compares against.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(DslJson __dsljson) {
		// One converter instance serves binding into an existing object, reading a new one, and
		// writing.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(UrlRoutingInfoDto.class, objectConverter);
		__dsljson.registerReader(UrlRoutingInfoDto.class, objectConverter);
		__dsljson.registerWriter(UrlRoutingInfoDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<UrlRoutingInfoDto>,
		JsonReader.BindObject<UrlRoutingInfoDto> {

		/**
		 * True when the DslJson instance does not omit defaults; write then uses writeContentFull,
		 * so null properties appear as null instead of being left out.
		 */
		private final boolean alwaysSerialize;

		private final DslJson __dsljson;

		/**
		 * Both the keys and the values of urlParamMap go through the String converter when the map
		 * is read or written.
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

		@SuppressWarnings("unchecked")
		@Override
		public UrlRoutingInfoDto read(final JsonReader reader) throws IOException {
			// A JSON null literal yields a null result instead of an empty UrlRoutingInfoDto.
			if (reader.wasNull()) {
				return null;
			}
			// Otherwise a fresh instance is filled by bind, which requires the current token to be
			// '{'; properties absent from the JSON keep whatever the constructor gives them.
			return bind(reader, new UrlRoutingInfoDto());
		}

		/**
		 * The quoted_ arrays hold the whole key with its colon, and all but the first also carry a
		 * leading comma, for writeContentFull; the name_ arrays hold the bare name, for
		 * writeContentMinimal and for wasLastName checks while reading.
		 */
		private static final byte[] quoted_url = "\"url\":".getBytes(utf8);
		private static final byte[] name_url = "url".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_appName = ",\"appName\":".getBytes(utf8);
		private static final byte[] name_appName = "appName".getBytes(utf8);
		private static final byte[] quoted_serviceClass = ",\"serviceClass\":".getBytes(utf8);
		private static final byte[] name_serviceClass = "serviceClass".getBytes(utf8);
		private static final byte[] quoted_routingId = ",\"routingId\":".getBytes(utf8);
		private static final byte[] name_routingId = "routingId".getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final UrlRoutingInfoDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// Full mode writes every property, so the brace simply follows the last value; an
				// instance with only url "a" gives
				// {"url":"a","urlParamMap":null,"appName":null,"serviceClass":null,"routingId":null}.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else if (writeContentMinimal(writer, instance)) {
					// replace the trailing comma with the closing brace
					writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
				} else {
					// Nothing was written, so there is no comma to overwrite and the result is
					// just {}.
					writer.writeByte(JsonWriter.OBJECT_END);
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final UrlRoutingInfoDto instance) {
			// Only this key lacks a leading comma, so url must stay first; moving another block
			// ahead of it would leave a leading comma and a missing one.
			writer.writeAscii(quoted_url);
			if (instance.getUrl() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getUrl(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// The map is written as a nested JSON object using the string key and value
				// writers.
				writer.serialize(
					instance.getUrlParamMap(),
					key_writer_urlParamMap,
					value_writer_urlParamMap
				);
			}
			writer.writeAscii(quoted_appName);
			if (instance.getAppName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAppName(), writer);
			}
			writer.writeAscii(quoted_serviceClass);
			if (instance.getServiceClass() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getServiceClass(), writer);
			}
			writer.writeAscii(quoted_routingId);
			if (instance.getRoutingId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getRoutingId(), writer);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final UrlRoutingInfoDto instance) {
			// Each non-null property is written as "name":value plus a comma, so whenever anything
			// is written the last byte is a comma that write turns into '}'; url "a" with
			// routingId "r" ends as {"url":"a","routingId":"r"}. The return value tells write
			// whether that comma exists.
			boolean hasWritten = false;
			if (instance.getUrl() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_url);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getUrl(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(
					instance.getUrlParamMap(),
					key_writer_urlParamMap,
					value_writer_urlParamMap
				);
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
			if (instance.getServiceClass() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_serviceClass);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getServiceClass(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getRoutingId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_routingId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getRoutingId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public UrlRoutingInfoDto bind(
			final JsonReader reader, final UrlRoutingInfoDto instance)
			throws IOException {
			// The reader must already sit on the opening brace, as read leaves it; getNextToken
			// then moves to the first name or to '}'.
			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public UrlRoutingInfoDto readContent(JsonReader reader) throws IOException {
			final UrlRoutingInfoDto instance = new UrlRoutingInfoDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(
			final JsonReader reader, final UrlRoutingInfoDto instance)
			throws IOException {
			// An empty object leaves every property at its constructor value.
			if (reader.last() == '}') {
				return;
			}
			// fast path: properties in declared order, otherwise fall back to hash lookup
			if (reader.fillNameWeakHash() == 339 && reader.wasLastName(name_url)) {
				reader.getNextToken();
				instance.setUrl(StringConverter.READER.read(reader));
				// A '}' here ends the object early and leaves the later properties unset; any
				// token other than ',' is a parse error.
				if (reader.getNextToken() == '}') {
					return;
				} else if (reader.last() != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(
						key_reader_urlParamMap,
						value_reader_urlParamMap
					));
					if (reader.getNextToken() == '}') {
						return;
					} else if (reader.last() != ',') {
						throw reader.newParseError("Expecting ',' for other mandatory properties");
					}
					reader.getNextToken();
					if (reader.fillNameWeakHash() == 706 && reader.wasLastName(name_appName)) {
						reader.getNextToken();
						instance.setAppName(StringConverter.READER.read(reader));
						if (reader.getNextToken() == '}') {
							return;
						} else if (reader.last() != ',') {
							throw reader.newParseError("Expecting ',' for other mandatory properties");
						}
						reader.getNextToken();
						if (reader.fillNameWeakHash() == 1255 && reader.wasLastName(name_serviceClass)) {
							reader.getNextToken();
							instance.setServiceClass(StringConverter.READER.read(reader));
							if (reader.getNextToken() == '}') {
								return;
							} else if (reader.last() != ',') {
								throw reader.newParseError("Expecting ',' for other mandatory properties");
							}
							reader.getNextToken();
							if (reader.fillNameWeakHash() == 949 && reader.wasLastName(name_routingId)) {
								reader.getNextToken();
								instance.setRoutingId(StringConverter.READER.read(reader));
								if (reader.getNextToken() == '}') {
									return;
								} else if (reader.last() == ',') {
									// Extra properties after routingId, unknown or repeated, go to
									// bindSlow; the next name has to be filled first because
									// bindSlow starts from the hash of the name already read.
									reader.getNextToken();
									reader.fillNameWeakHash();
									bindSlow(reader, instance, 5);
								}
								// After bindSlow the reader is on '}', so this fails only when the
								// token after routingId was neither '}' nor ','.
								if (reader.last() != '}') {
									throw reader.newParseError("Expecting '}' for object end");
								}
								return;
							} else {
								// The name was out of order: values already bound stay set, and
								// bindSlow continues from this already-filled name.
								bindSlow(reader, instance, 4);
								return;
							}
						} else {
							bindSlow(reader, instance, 3);
							return;
						}
					} else {
						bindSlow(reader, instance, 2);
						return;
					}
				} else {
					bindSlow(reader, instance, 1);
					return;
				}
			} else {
				bindSlow(reader, instance, 0);
				return;
			}
		}

		private void bindSlow(
			final JsonReader reader, final UrlRoutingInfoDto instance, final int index)
			throws IOException {
			// The first name was filled by bindContent, so its stored hash is used instead of
			// reading a new name; each case binds the property whose setter it calls.
			switch (reader.getLastHash()) {
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(
						key_reader_urlParamMap,
						value_reader_urlParamMap
					));
					// Moving past each value leaves the reader on ',' or '}', which the loop below
					// tests.
					reader.getNextToken();
					break;
				case 460136524:
					reader.getNextToken();
					instance.setRoutingId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 848251934:
					reader.getNextToken();
					instance.setUrl(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1820612428:
					reader.getNextToken();
					instance.setServiceClass(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2037008455:
					reader.getNextToken();
					instance.setAppName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// An unknown name is skipped together with its value, so extra JSON properties do
				// not fail the parse.
				default:
					reader.getNextToken();
					reader.skip();
					break;
			}
			// The remaining properties may come in any order; a name seen twice calls its setter
			// again, so the last value wins.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(
							key_reader_urlParamMap,
							value_reader_urlParamMap
						));
						reader.getNextToken();
						break;
					case 460136524:
						reader.getNextToken();
						instance.setRoutingId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 848251934:
						reader.getNextToken();
						instance.setUrl(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 1820612428:
						reader.getNextToken();
						instance.setServiceClass(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 2037008455:
						reader.getNextToken();
						instance.setAppName(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					default:
						reader.getNextToken();
						reader.skip();
						break;
				}
			}
			// The loop stops at the first token that is not a comma, and that token must be the
			// closing brace.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
			return;
		}
	}
}
