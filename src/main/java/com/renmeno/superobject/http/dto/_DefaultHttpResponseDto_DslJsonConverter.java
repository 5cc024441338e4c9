/*
 * Registers a DSL-JSON converter that reads and writes DefaultHttpResponseDto objects as JSON
 * objects with the fields statusCode, version, urlParamMap and headers. configure builds one
 * ObjectFormatConverter and registers it as binder, reader and writer for the class. On output,
 * the DslJson omitDefaults setting decides between two forms: all four fields including nulls, or
 * only the non-null ones. On input, a fast path reads fields while they arrive in the written
 * order and hands over to a hash-based slow path at the first name that breaks that order. The
 * Headers field is delegated to whatever converter the same DslJson instance holds for Headers,
 * looked up on first use.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _DefaultHttpResponseDto_DslJsonConverter implements Configuration {
    /**
     * Only turns the field-name literals below into byte arrays, once, when the class loads.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson dslJson) {
        // One converter instance serves all three roles, so its cached Headers reader and writer
        // are shared by binding, reading and writing.
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
        dslJson.registerBinder(DefaultHttpResponseDto.class, objectConverter);
        dslJson.registerReader(DefaultHttpResponseDto.class, objectConverter);
        dslJson.registerWriter(DefaultHttpResponseDto.class, objectConverter);
    }

    /**
     * Keeps the DslJson it was built with so that nested Headers values are encoded by the
     * converter registered there; the String converters for the map's keys and values are fixed at
     * construction.
     */
    public static final class ObjectFormatConverter implements FormatConverter<DefaultHttpResponseDto>, JsonReader.BindObject<DefaultHttpResponseDto> {
        /**
         * Set once from DslJson.omitDefaults: true when omitDefaults is false, which makes write
         * emit every field, nulls included.
         */
        private final boolean alwaysSerialize;
        private final DslJson dslJson;
        /**
         * Null until headersReader() first runs; it then caches the reader found in dslJson.
         */
        private JsonReader.ReadObject<Headers> headersReader;

        /**
         * Finds the Headers reader lazily, so configure does not depend on Headers being
         * registered first. If dslJson has none, the ConfigurationException surfaces at the first
         * headers value read, not at configure time.
         */
        private JsonReader.ReadObject<Headers> headersReader() {
            if (headersReader == null) {
                Type type = Headers.class;
                headersReader = dslJson.tryFindReader(type);
                if (headersReader == null) {
                    throw new ConfigurationException("Unable to find reader for " + type
                            + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return headersReader;
        }

        private JsonWriter.WriteObject<Headers> headersWriter;

        /**
         * Same lazy lookup as headersReader(), but for writing; a missing writer fails on the
         * first non-null headers value written.
         */
        private JsonWriter.WriteObject<Headers> headersWriter() {
            if (headersWriter == null) {
                Type type = Headers.class;
                headersWriter = dslJson.tryFindWriter(type);
                if (headersWriter == null) {
                    throw new ConfigurationException("Unable to find writer for " + type
                            + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return headersWriter;
        }

        /**
         * Both keys and values of urlParamMap are read and written as JSON strings.
         */
        private final JsonReader.ReadObject<String> urlParamMapKeyReader;
        private final JsonWriter.WriteObject<String> urlParamMapKeyWriter;
        private final JsonReader.ReadObject<String> urlParamMapValueReader;
        private final JsonWriter.WriteObject<String> urlParamMapValueWriter;

        public ObjectFormatConverter(final DslJson dslJson) {
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
            this.urlParamMapKeyReader = StringConverter.READER;
            this.urlParamMapKeyWriter = StringConverter.WRITER;
            this.urlParamMapValueReader = StringConverter.READER;
            this.urlParamMapValueWriter = StringConverter.WRITER;
        }

        @Override
        public DefaultHttpResponseDto read(JsonReader reader) throws IOException {
            // A JSON null yields a null DTO rather than an empty one.
            if (reader.wasNull()) return null;
            return bind(reader, new DefaultHttpResponseDto());
        }

        /**
         * writeContentFull uses the quoted forms; every one but the first starts with a comma, so
         * they must be written in this order for the separators to be valid. writeContentMinimal
         * uses the bare names, and the reading code uses them to confirm field names.
         */
        private static final byte[] quotedStatusCode = "\"statusCode\":".getBytes(utf8);
        private static final byte[] nameStatusCode = "statusCode".getBytes(utf8);
        private static final byte[] quotedVersion = ",\"version\":".getBytes(utf8);
        private static final byte[] nameVersion = "version".getBytes(utf8);
        private static final byte[] quotedUrlParamMap = ",\"urlParamMap\":".getBytes(utf8);
        private static final byte[] nameUrlParamMap = "urlParamMap".getBytes(utf8);
        private static final byte[] quotedHeaders = ",\"headers\":".getBytes(utf8);
        private static final byte[] nameHeaders = "headers".getBytes(utf8);

        @Override
        public final void write(JsonWriter writer, DefaultHttpResponseDto instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
            writer.writeByte(JsonWriter.OBJECT_START);
            // Full mode always writes all four fields, so the closing brace is simply appended.
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else if (writeContentMinimal(writer, instance)) {
                // writeContentMinimal leaves a comma after each field it writes, and overwriting
                // that last byte closes the object. Example: with only version set,
                // {"version":"<name>", becomes {"version":"<name>"}. If nothing was written there
                // is no comma to replace, so a brace is appended, giving {}.
                writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
            } else {
                writer.writeByte(JsonWriter.OBJECT_END);
            }
        }

        @Override
        public void writeContentFull(JsonWriter writer, DefaultHttpResponseDto instance) {
            // Enum fields are written as their name() between quotes, passed through writeAscii as
            // they are.
            writer.writeAscii(quotedStatusCode);
            if (instance.getStatusCode() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getStatusCode().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quotedVersion);
            if (instance.getVersion() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVersion().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quotedUrlParamMap);
            if (instance.getUrlParamMap() == null) {
                writer.writeNull();
            } else {
                // The map is written as a JSON object using the String key and value writers.
                writer.serialize(instance.getUrlParamMap(), urlParamMapKeyWriter, urlParamMapValueWriter);
            }
            writer.writeAscii(quotedHeaders);
            if (instance.getHeaders() == null) {
                writer.writeNull();
            } else {
                // Throws ConfigurationException here if dslJson has no writer for Headers.
                headersWriter().write(writer, instance.getHeaders());
            }
        }

        @Override
        public boolean writeContentMinimal(JsonWriter writer, DefaultHttpResponseDto instance) {
            boolean hasWritten = false;
            if (instance.getStatusCode() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameStatusCode);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getStatusCode().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getVersion() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameVersion);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVersion().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getUrlParamMap() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameUrlParamMap);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getUrlParamMap(), urlParamMapKeyWriter, urlParamMapValueWriter);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getHeaders() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameHeaders);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                headersWriter().write(writer, instance.getHeaders());
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        @Override
        public DefaultHttpResponseDto bind(JsonReader reader, DefaultHttpResponseDto instance) throws IOException {
            // The reader must be on the opening brace; advancing past it leaves bindContent at the
            // first name or at '}'.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public DefaultHttpResponseDto readContent(JsonReader reader) throws IOException {
            DefaultHttpResponseDto instance = new DefaultHttpResponseDto();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Fast path that expects statusCode, version, urlParamMap and headers in exactly the order
         * writeContentFull emits them. Each name gets a cheap weak-hash check, then a
         * byte-for-byte comparison. At the first mismatch the remaining fields go to bindSlow,
         * which matches by full hash, so reordered or unknown fields still parse. Fields absent
         * from the JSON keep whatever the passed-in DTO already held.
         */
        public void bindContent(JsonReader reader, DefaultHttpResponseDto instance) throws IOException {
            // An empty object sets nothing.
            if (reader.last() == '}') return;
            if (reader.fillNameWeakHash() != 1055 || !reader.wasLastName(nameStatusCode)) {
                bindSlow(reader, instance, 0);
                return;
            }
            reader.getNextToken();
            // A JSON null stores null instead of calling the enum reader.
            instance.setStatusCode(reader.wasNull() ? null : _StatusCode_DslJsonConverter.EnumConverter.readStatic(reader));
            // The object may close after any field; the fields after it then stay unset.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");

            reader.getNextToken();
            if (reader.fillNameWeakHash() != 774 || !reader.wasLastName(nameVersion)) {
                bindSlow(reader, instance, 1);
                return;
            }
            reader.getNextToken();
            instance.setVersion(reader.wasNull() ? null : _Version_DslJsonConverter.EnumConverter.readStatic(reader));
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");

            reader.getNextToken();
            if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(nameUrlParamMap)) {
                bindSlow(reader, instance, 2);
                return;
            }
            reader.getNextToken();
            instance.setUrlParamMap(reader.readMap(urlParamMapKeyReader, urlParamMapValueReader));
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");

            reader.getNextToken();
            if (reader.fillNameWeakHash() != 732 || !reader.wasLastName(nameHeaders)) {
                bindSlow(reader, instance, 3);
                return;
            }
            reader.getNextToken();
            // Throws ConfigurationException here if dslJson has no reader for Headers.
            instance.setHeaders(headersReader().read(reader));
            if (reader.getNextToken() == '}') return;
            // A field after the fourth is handed to bindSlow. fillNameWeakHash first reads its
            // name so that bindSlow can switch on it; bindSlow then sets or skips this field and
            // any that follow.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 4);
                return;
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Handles the field whose name the reader already holds, then each further comma-separated
         * field, matching names by hash. A known name sets its field, so a name repeated in the
         * JSON overwrites the earlier value; any other name has its value skipped. The object must
         * then close with '}'.
         */
        private void bindSlow(JsonReader reader, DefaultHttpResponseDto instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case -697968151:
                    reader.getNextToken();
                    instance.setHeaders(headersReader().read(reader));
                    reader.getNextToken();
                    break;
                case 447252767:
                    reader.getNextToken();
                    instance.setUrlParamMap(reader.readMap(urlParamMapKeyReader, urlParamMapValueReader));
                    reader.getNextToken();
                    break;
                case 1373094046:
                    reader.getNextToken();
                    instance.setStatusCode(reader.wasNull() ? null : _StatusCode_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                case 1181855383:
                    reader.getNextToken();
                    instance.setVersion(reader.wasNull() ? null : _Version_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                default:
                    reader.getNextToken();
                    reader.skip();
            }
            // Each pass reads the next name with fillName, whose returned hash picks the case. The
            // token after each value is the separator that decides whether the loop continues.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case -697968151:
                        reader.getNextToken();
                        instance.setHeaders(headersReader().read(reader));
                        reader.getNextToken();
                        continue;
                    case 447252767:
                        reader.getNextToken();
                        instance.setUrlParamMap(reader.readMap(urlParamMapKeyReader, urlParamMapValueReader));
                        reader.getNextToken();
                        continue;
                    case 1373094046:
                        reader.getNextToken();
                        instance.setStatusCode(reader.wasNull() ? null : _StatusCode_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        continue;
                    case 1181855383:
                        reader.getNextToken();
                        instance.setVersion(reader.wasNull() ? null : _Version_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        continue;
                    default:
                        reader.getNextToken();
                        reader.skip();
                }
            }
            // Any token other than ',' or '}' after a value is a parse error.
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
