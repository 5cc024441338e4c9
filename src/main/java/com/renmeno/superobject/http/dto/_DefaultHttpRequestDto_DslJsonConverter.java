/*
 * Converts DefaultHttpRequestDto to and from JSON bytes for DslJson. configure registers one
 * ObjectFormatConverter as the class's binder, reader and writer. write emits either all seven
 * properties with nulls included, or only the non-null ones, depending on whether the DslJson
 * instance omits defaults. Reading runs read, then bind, then bindContent, which expects
 * properties in the order writeContentFull produces and hands off to bindSlow at the first name
 * out of place; from there names are matched in any order. Codecs for headers, pathVariables and
 * queryParameters are looked up in the DslJson instance on first use and cached in the converter.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class _DefaultHttpRequestDto_DslJsonConverter implements Configuration {
	/**
	 * Used only to turn the property-name literals below into bytes. The names are ASCII, so their
	 * UTF-8 bytes are the bytes written and compared.
	 */
	private static final java.nio.charset.Charset utf8 = java.nio.charset.Charset.forName("UTF-8");

	/**
	 * Registering the same object three ways means one converter, with its cached codecs, serves
	 * parsing into a new instance, filling an existing instance via bind, and writing.
	 */
	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(DefaultHttpRequestDto.class, objectConverter);
		__dsljson.registerReader(DefaultHttpRequestDto.class, objectConverter);
		__dsljson.registerWriter(DefaultHttpRequestDto.class, objectConverter);
	}

	/**
	 * Holds the DslJson it was built with, so codecs resolved later come from that same
	 * configuration.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<DefaultHttpRequestDto>, JsonReader.BindObject<DefaultHttpRequestDto> {
		/**
		 * True when the DslJson does not omit defaults; write then uses writeContentFull instead
		 * of writeContentMinimal.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;

		/**
		 * Cached Headers reader; it stays null until reader_headers() first resolves it.
		 */
		private JsonReader.ReadObject<Headers> reader_headers;
		/**
		 * Looks the codec up once and reuses it. If the DslJson has no reader for the type, the
		 * first read of a headers value throws ConfigurationException; building the converter does
		 * not fail. The five accessors below follow the same pattern.
		 */
		private JsonReader.ReadObject<Headers> reader_headers() {
			if (reader_headers == null) {
				Type manifest = Headers.class;
				reader_headers = __dsljson.tryFindReader(manifest);
				if (reader_headers == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return reader_headers;
		}
		private JsonWriter.WriteObject<Headers> writer_headers;
		private JsonWriter.WriteObject<Headers> writer_headers() {
			if (writer_headers == null) {
				Type manifest = Headers.class;
				writer_headers = __dsljson.tryFindWriter(manifest);
				if (writer_headers == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writer_headers;
		}
		/**
		 * pathVariables and queryParameters both resolve UriToken codecs, but each property keeps
		 * its own cache field.
		 */
		private JsonReader.ReadObject<UriToken> reader_pathVariables;
		private JsonReader.ReadObject<UriToken> reader_pathVariables() {
			if (reader_pathVariables == null) {
				Type manifest = UriToken.class;
				reader_pathVariables = __dsljson.tryFindReader(manifest);
				if (reader_pathVariables == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return reader_pathVariables;
		}
		private JsonWriter.WriteObject<UriToken> writer_pathVariables;
		private JsonWriter.WriteObject<UriToken> writer_pathVariables() {
			if (writer_pathVariables == null) {
				Type manifest = UriToken.class;
				writer_pathVariables = __dsljson.tryFindWriter(manifest);
				if (writer_pathVariables == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writer_pathVariables;
		}
		private JsonReader.ReadObject<UriToken> reader_queryParameters;
		private JsonReader.ReadObject<UriToken> reader_queryParameters() {
			if (reader_queryParameters == null) {
				Type manifest = UriToken.class;
				reader_queryParameters = __dsljson.tryFindReader(manifest);
				if (reader_queryParameters == null) {
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return reader_queryParameters;
		}
		private JsonWriter.WriteObject<UriToken> writer_queryParameters;
		private JsonWriter.WriteObject<UriToken> writer_queryParameters() {
			if (writer_queryParameters == null) {
				Type manifest = UriToken.class;
				writer_queryParameters = __dsljson.tryFindWriter(manifest);
				if (writer_queryParameters == null) {
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
			}
			return writer_queryParameters;
		}
		/**
		 * urlParamMap keys and values are plain strings, so the built-in String codecs are
		 * assigned eagerly in the constructor rather than lazily.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;


		public ObjectFormatConverter(DslJson __dsljson) {
			// omitDefaults is read once here; changing it on the DslJson afterwards does not
			// affect this converter.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			this.key_reader_urlParamMap = com.dslplatform.json.StringConverter.READER;
			this.key_writer_urlParamMap = com.dslplatform.json.StringConverter.WRITER;
			this.value_reader_urlParamMap = com.dslplatform.json.StringConverter.READER;
			this.value_writer_urlParamMap = com.dslplatform.json.StringConverter.WRITER;
		}


		@Override
		public DefaultHttpRequestDto read(JsonReader reader) throws IOException {
			// A JSON null yields a null DTO rather than an empty one.
			if (reader.wasNull()) {
				return null;
			}
			// Properties absent from the JSON keep whatever DefaultHttpRequestDto's no-argument
			// constructor gave them.
			final DefaultHttpRequestDto instance = new DefaultHttpRequestDto();
			return bind(reader, instance);
		}

		/**
		 * The quoted_ forms hold the key with its quotes and colon for writeContentFull. Every
		 * form except version also starts with a comma, because version is always written first.
		 * The name_ forms are bare names, used by writeContentMinimal and by the name checks in
		 * bindContent.
		 */
		private final static byte[] quoted_version = ("\"version\":").getBytes(utf8);
		private final static byte[] name_version = ("version").getBytes(utf8);
		private final static byte[] quoted_uri = (",\"uri\":").getBytes(utf8);
		private final static byte[] name_uri = ("uri").getBytes(utf8);
		private final static byte[] quoted_urlParamMap = (",\"urlParamMap\":").getBytes(utf8);
		private final static byte[] name_urlParamMap = ("urlParamMap").getBytes(utf8);
		private final static byte[] quoted_queryParameters = (",\"queryParameters\":").getBytes(utf8);
		private final static byte[] name_queryParameters = ("queryParameters").getBytes(utf8);
		private final static byte[] quoted_method = (",\"method\":").getBytes(utf8);
		private final static byte[] name_method = ("method").getBytes(utf8);
		private final static byte[] quoted_pathVariables = (",\"pathVariables\":").getBytes(utf8);
		private final static byte[] name_pathVariables = ("pathVariables").getBytes(utf8);
		private final static byte[] quoted_headers = (",\"headers\":").getBytes(utf8);
		private final static byte[] name_headers = ("headers").getBytes(utf8);


		@Override
		public final void write(final JsonWriter writer, final DefaultHttpRequestDto instance) {
			// A null DTO is written as the JSON literal null, not as an empty object.
			if (instance == null) {
				writer.writeNull();
				return;
			}
			writer.writeByte(JsonWriter.OBJECT_START);
			// Example with every property null in full mode:
			// {"version":null,"uri":null,"urlParamMap":null,"queryParameters":null,"method":null,"pathVariables":null,"headers":null}.
			if (alwaysSerialize) {
				writeContentFull(writer, instance);
				writer.writeByte(JsonWriter.OBJECT_END);
			} else if (writeContentMinimal(writer, instance)) {
				// writeContentMinimal ends each written property with a comma, so the last byte is
				// a comma and is overwritten in place. With only uri set to "a", {"uri":"a",
				// becomes {"uri":"a"}.
				writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
			} else {
				// No property was written, so the output is {}.
				writer.writeByte(JsonWriter.OBJECT_END);
			}
		}

		/**
		 * Writes all seven keys in a fixed order, which is the order bindContent's fast path
		 * expects.
		 */
		@Override
		public void writeContentFull(JsonWriter writer, DefaultHttpRequestDto instance) {
			writer.writeAscii(quoted_version);
			// Enum constants are written as their name() between quotes.
			if (instance.getVersion() == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(instance.getVersion().name());
				writer.writeByte(JsonWriter.QUOTE);
			}
			writer.writeAscii(quoted_uri);
			if (instance.getUri() == null) {
				writer.writeNull();
			} else {
				com.dslplatform.json.StringConverter.serialize(instance.getUri(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// The map is written as a JSON object, with the String codecs used for both keys
				// and values.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_queryParameters);
			if (instance.getQueryParameters() == null) {
				writer.writeNull();
			} else {
				// The set goes through the lazily resolved UriToken writer, so this is where a
				// missing writer surfaces as ConfigurationException.
				writer.serialize(instance.getQueryParameters(), writer_queryParameters());
			}
			writer.writeAscii(quoted_method);
			if (instance.getMethod() == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(instance.getMethod().name());
				writer.writeByte(JsonWriter.QUOTE);
			}
			writer.writeAscii(quoted_pathVariables);
			if (instance.getPathVariables() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getPathVariables(), writer_pathVariables());
			}
			writer.writeAscii(quoted_headers);
			if (instance.getHeaders() == null) {
				writer.writeNull();
			} else {
				// Headers are written by their own codec directly rather than as a collection.
				writer_headers().write(writer, instance.getHeaders());
			}
		}

		/**
		 * Returns whether any property was written; write uses this to decide whether a trailing
		 * comma needs overwriting.
		 */
		@Override
		public boolean writeContentMinimal(JsonWriter writer, DefaultHttpRequestDto instance) {
			// Each branch emits a quoted name, the separator, the value and a trailing comma, so
			// no branch needs to know whether another property follows.
			boolean hasWritten = false;
			if (instance.getVersion() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_version);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(instance.getVersion().name());
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUri() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_uri);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				com.dslplatform.json.StringConverter.serialize(instance.getUri(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getQueryParameters() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_queryParameters);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getQueryParameters(), writer_queryParameters());
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getMethod() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_method);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(instance.getMethod().name());
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getPathVariables() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_pathVariables);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getPathVariables(), writer_pathVariables());
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getHeaders() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_headers);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer_headers().write(writer, instance.getHeaders());
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// False only when all seven properties are null.
			return hasWritten;
		}

		@Override
		public DefaultHttpRequestDto bind(JsonReader reader, DefaultHttpRequestDto instance) throws IOException {
			// The reader's current token must be the opening brace of the object.
			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			// Moves to the first name or to '}', so that bindContent starts inside the property
			// list.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Unlike bind, this expects the opening brace to be consumed already, and it always fills
		 * a fresh instance.
		 */
		@Override
		public DefaultHttpRequestDto readContent(JsonReader reader) throws IOException {
			final DefaultHttpRequestDto instance = new DefaultHttpRequestDto();
			bindContent(reader, instance);
			return instance;
		}

		// Fast path for properties in declared order; anything else falls back to bindSlow.
		public void bindContent(JsonReader reader, DefaultHttpRequestDto instance) throws IOException {
			// For an empty object nothing is set, and the instance keeps its constructed values.
			if (reader.last() == '}') {
				return;
			}
			// The weak hash is a cheap pre-check, and wasLastName confirms the exact bytes. On any
			// mismatch bindSlow takes over at this name, whose value has not been read yet.
			if (reader.fillNameWeakHash() != 774 || !reader.wasLastName(name_version)) {
				bindSlow(reader, instance, 0);
				return;
			}
			reader.getNextToken();
			// A JSON null sets version to null; any other value is parsed by the Version enum
			// converter.
			instance.setVersion(reader.wasNull() ? null : com.renmeno.superobject.http.dto._Version_DslJsonConverter.EnumConverter.readStatic(reader));
			// A closing brace after any value ends the object early, so trailing properties may be
			// left out.
			if (reader.getNextToken() == '}') {
				return;
			}
			// Any token other than ',' or '}' after a value is a parse error.
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 336 || !reader.wasLastName(name_uri)) {
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			// uri is parsed by the String reader, with no separate null check here.
			instance.setUri(com.dslplatform.json.StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') {
				return;
			}
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(name_urlParamMap)) {
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			// urlParamMap is parsed as a JSON object with String keys and values.
			instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			if (reader.getNextToken() == '}') {
				return;
			}
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1610 || !reader.wasLastName(name_queryParameters)) {
				bindSlow(reader, instance, 3);
				return;
			}
			reader.getNextToken();
			// Read as a set through the lazily resolved UriToken reader.
			instance.setQueryParameters(reader.readSet(reader_queryParameters()));
			if (reader.getNextToken() == '}') {
				return;
			}
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 641 || !reader.wasLastName(name_method)) {
				bindSlow(reader, instance, 4);
				return;
			}
			reader.getNextToken();
			instance.setMethod(reader.wasNull() ? null : com.renmeno.superobject.http.dto._Method_DslJsonConverter.EnumConverter.readStatic(reader));
			if (reader.getNextToken() == '}') {
				return;
			}
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1350 || !reader.wasLastName(name_pathVariables)) {
				bindSlow(reader, instance, 5);
				return;
			}
			reader.getNextToken();
			instance.setPathVariables(reader.readSet(reader_pathVariables()));
			if (reader.getNextToken() == '}') {
				return;
			}
			if (reader.last() != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 732 || !reader.wasLastName(name_headers)) {
				bindSlow(reader, instance, 6);
				return;
			}
			reader.getNextToken();
			// headers is the last property on the fast path.
			instance.setHeaders(reader_headers().read(reader));
			if (reader.getNextToken() == '}') {
				return;
			}
			// Properties after headers are passed to bindSlow, which skips unknown ones. Without a
			// comma the object must end here.
			if (reader.last() == ',') {
				reader.getNextToken();
				// Called for its side effect: it reads the next name and records the hash that
				// bindSlow starts from.
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 7);
			}
			// Reached both after bindSlow returns and when no comma follows; in either case the
			// object must end on '}'.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}

		// Matches properties by full name hash in any order; unknown properties are skipped.
		private void bindSlow(JsonReader reader, DefaultHttpRequestDto instance, int index) throws IOException {
			// Starts from the hash of the name already read by bindContent, so that name is not
			// consumed twice.
			int hash = reader.getLastHash();
			// Each case reads the value for the property whose setter it calls, then advances to
			// ',' or '}'. A property repeated in the JSON is set again, so the last occurrence
			// wins.
			do {
				switch (hash) {
					case -697968151: {
						reader.getNextToken();
						instance.setHeaders(reader_headers().read(reader));
						reader.getNextToken();
						break;
					}
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					}
					case 1181855383: {
						reader.getNextToken();
						instance.setVersion(reader.wasNull() ? null : com.renmeno.superobject.http.dto._Version_DslJsonConverter.EnumConverter.readStatic(reader));
						reader.getNextToken();
						break;
					}
					case -1421478096: {
						reader.getNextToken();
						instance.setMethod(reader.wasNull() ? null : com.renmeno.superobject.http.dto._Method_DslJsonConverter.EnumConverter.readStatic(reader));
						reader.getNextToken();
						break;
					}
					case 1666614523: {
						reader.getNextToken();
						instance.setQueryParameters(reader.readSet(reader_queryParameters()));
						reader.getNextToken();
						break;
					}
					case 301101603: {
						reader.getNextToken();
						instance.setPathVariables(reader.readSet(reader_pathVariables()));
						reader.getNextToken();
						break;
					}
					case 932140029: {
						reader.getNextToken();
						instance.setUri(com.dslplatform.json.StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					// Names with no matching case have their value skipped, so extra keys do not
					// fail parsing.
					default: {
						reader.getNextToken();
						reader.skip();
					}
				}
				// The loop ends at the first token after a value that is not a comma.
				if (reader.last() != ',') {
					break;
				}
				reader.getNextToken();
				// fillName reads the next name and returns its full hash, which the switch
				// compares directly.
				hash = reader.fillName();
			} while (true);
			// A well-formed object ends here on '}'; any other token is reported as a parse error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
