/*
 * Converts CommonOutDto objects to and from JSON through DSL-JSON. configure builds one
 * ObjectFormatConverter and registers it as binder, reader and writer for the class, so every
 * lookup for that type reaches the same instance. On output, write chooses between
 * writeContentFull and writeContentMinimal using the omitDefaults setting captured at
 * construction. On input, read and bind require the reader to sit on '{'. bindContent then matches
 * the four properties in their declared order and hands off to bindSlow as soon as a name differs.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _CommonOutDto_DslJsonConverter implements Configuration {

    /**
     * Used only to turn the property names into the static byte arrays below, once, when the class
     * loads.
     */
    private final static Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson json) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
        json.registerBinder(CommonOutDto.class, objectConverter);
        json.registerReader(CommonOutDto.class, objectConverter);
        json.registerWriter(CommonOutDto.class, objectConverter);
    }

    /**
     * All fields are final and set in the constructor, so the single registered instance keeps no
     * per-call state beyond the reader or writer passed in.
     */
    public static final class ObjectFormatConverter implements FormatConverter<CommonOutDto>, JsonReader.BindObject<CommonOutDto> {

        private final DslJson dslJson;
        /**
         * True when omitDefaults is off, in which case every property is written, including nulls
         * and false.
         */
        private final boolean alwaysSerialize;
        /**
         * Key and value codecs for urlParamMap; both sides are strings, so the string reader and
         * writer handle keys and values alike.
         */
        private final JsonReader.ReadObject<String> keyReaderUrlParamMap;
        private final JsonWriter.WriteObject<String> keyWriterUrlParamMap;
        private final JsonReader.ReadObject<String> valueReaderUrlParamMap;
        private final JsonWriter.WriteObject<String> valueWriterUrlParamMap;

        public ObjectFormatConverter(DslJson json) {
            this.alwaysSerialize = !json.omitDefaults;
            this.dslJson = json;
            this.keyReaderUrlParamMap = StringConverter.READER;
            this.keyWriterUrlParamMap = StringConverter.WRITER;
            this.valueReaderUrlParamMap = StringConverter.READER;
            this.valueWriterUrlParamMap = StringConverter.WRITER;
        }

        @Override
        public CommonOutDto read(final JsonReader reader) throws IOException {
            // A JSON null yields a null DTO rather than an empty instance.
            if (reader.wasNull()) return null;
            return bind(reader, new CommonOutDto());
        }

        /**
         * The quoted forms feed writeContentFull: the first has no leading comma and each later
         * one starts with one, so writing them in this order gives a member list with no trailing
         * comma. The plain names feed writeContentMinimal, which adds the quotes and colon itself.
         */
        private final static byte[] quotedExceptionOccurred = "\"exceptionOccurred\":".getBytes(utf8);
        private final static byte[] nameExceptionOccurred = "exceptionOccurred".getBytes(utf8);
        private final static byte[] quotedUrlParamMap = ",\"urlParamMap\":".getBytes(utf8);
        private final static byte[] nameUrlParamMap = "urlParamMap".getBytes(utf8);
        private final static byte[] quotedExceptionString = ",\"exceptionString\":".getBytes(utf8);
        private final static byte[] nameExceptionString = "exceptionString".getBytes(utf8);
        private final static byte[] quotedResponse = ",\"response\":".getBytes(utf8);
        private final static byte[] nameResponse = "response".getBytes(utf8);

        @Override
        public final void write(final JsonWriter writer, final CommonOutDto instance) {
            if (instance == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    // writeContentMinimal ends every member with a comma, so the last byte is
                    // overwritten with '}'; a DTO with only response "ok" produces
                    // {"response":"ok", which becomes {"response":"ok"}.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // Nothing was written, so the buffer ends with '{' and appending '}' gives {}.
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        @Override
        public void writeContentFull(final JsonWriter writer, final CommonOutDto instance) {
            // This order matches the order bindContent expects, which lets reading this output
            // stay on the fast path.
            writer.writeAscii(quotedExceptionOccurred);
            BoolConverter.serialize(instance.isExceptionOccurred(), writer);
            writer.writeAscii(quotedUrlParamMap);
            // A null map is written as JSON null, not as an empty object.
            if (instance.getUrlParamMap() == null) writer.writeNull();
            else
                writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
            writer.writeAscii(quotedExceptionString);
            if (instance.getExceptionString() == null) writer.writeNull();
            else StringConverter.serialize(instance.getExceptionString(), writer);
            writer.writeAscii(quotedResponse);
            if (instance.getResponse() == null) writer.writeNull();
            else StringConverter.serialize(instance.getResponse(), writer);
        }

        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final CommonOutDto instance) {
            // Drops false booleans and null references, and returns whether at least one member,
            // with its trailing comma, was written; write needs this to know how to close the
            // object.
            boolean hasWritten = false;
            // Written only when true, so a false flag is absent from minimal output and a reader
            // leaves the field as a new instance has it.
            if (instance.isExceptionOccurred()) {
                writer.writeByte((byte) '\"');
                writer.writeAscii(nameExceptionOccurred);
                writer.writeByte((byte) '\"');
                // SEMI is the colon between a name and its value.
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.isExceptionOccurred(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getUrlParamMap() != null) {
                writer.writeByte((byte) '\"');
                writer.writeAscii(nameUrlParamMap);
                writer.writeByte((byte) '\"');
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getExceptionString() != null) {
                writer.writeByte((byte) '\"');
                writer.writeAscii(nameExceptionString);
                writer.writeByte((byte) '\"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getExceptionString(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getResponse() != null) {
                writer.writeByte((byte) '\"');
                writer.writeAscii(nameResponse);
                writer.writeByte((byte) '\"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getResponse(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        @Override
        public CommonOutDto bind(final JsonReader reader, final CommonOutDto instance) throws IOException {
            // The current token must be '{'; advancing once leaves bindContent on the first name
            // or on '}'.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public CommonOutDto readContent(final JsonReader reader) throws IOException {
            // Skips the '{' check, so the caller must already have consumed the object start.
            final CommonOutDto instance = new CommonOutDto();
            bindContent(reader, instance);
            return instance;
        }

        // Fast path for properties in declaration order; falls back to bindSlow otherwise
        @SuppressWarnings("all")
        public void bindContent(final JsonReader reader, final CommonOutDto instance) throws IOException {
            // For an empty object {}, every property keeps the value the instance already had.
            if (reader.last() == '}') return;
            // The weak hash is a cheap pre-check and wasLastName confirms the exact name bytes, so
            // a different name with a colliding weak hash still goes to bindSlow.
            if (reader.fillNameWeakHash() == 1798 && reader.wasLastName(nameExceptionOccurred)) {
                reader.getNextToken();
                instance.setExceptionOccurred(BoolConverter.deserialize(reader));
            } else {
                // Any other name here hands the rest of the object, starting with this name, to
                // bindSlow, which accepts any order; the return is needed because bindSlow has
                // already read up to '}'.
                bindSlow(reader, instance, 0);
                return;
            }
            // '}' after a value ends the object early and leaves later properties untouched; any
            // token other than ',' or '}' is a parse error.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(nameUrlParamMap)) {
                reader.getNextToken();
                instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
            } else {
                bindSlow(reader, instance, 1);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 1606 && reader.wasLastName(nameExceptionString)) {
                reader.getNextToken();
                instance.setExceptionString(StringConverter.READER.read(reader));
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 879 && reader.wasLastName(nameResponse)) {
                reader.getNextToken();
                instance.setResponse(StringConverter.READER.read(reader));
            } else {
                bindSlow(reader, instance, 3);
                return;
            }
            // All four names matched in order; a following comma means extra members, so
            // fillNameWeakHash records the next name's hash for bindSlow, which skips unknown
            // names and rebinds repeated ones.
            if (reader.getNextToken() == '}') return;
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 4);
            }
            // Whether or not bindSlow ran, the object must close with '}' here.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

        // Matches remaining properties by name hash in any order, skipping unknown ones
        private void bindSlow(final JsonReader reader, final CommonOutDto instance, int index) throws IOException {
            // Uses the hash recorded by the caller's fillNameWeakHash instead of reading a new
            // name; each case constant identifies one property, and each branch steps onto the
            // value, binds it, then steps to the following ',' or '}'.
            switch(reader.getLastHash()) {
                case -717340679:
                    reader.getNextToken();
                    instance.setExceptionOccurred(BoolConverter.deserialize(reader));
                    reader.getNextToken();
                    break;
                case 447252767:
                    reader.getNextToken();
                    instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
                    reader.getNextToken();
                    break;
                case 1361043271:
                    reader.getNextToken();
                    instance.setExceptionString(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1499316702:
                    reader.getNextToken();
                    instance.setResponse(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                // An unknown property's value is skipped, so extra members are tolerated.
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // Runs while a comma follows a value; fillName reads the next name and returns its
            // hash. A property seen twice is bound again, so the later value wins.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch(reader.fillName()) {
                    case -717340679:
                        reader.getNextToken();
                        instance.setExceptionOccurred(BoolConverter.deserialize(reader));
                        reader.getNextToken();
                         break;
                    case 447252767:
                        reader.getNextToken();
                        instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
                        reader.getNextToken();
                         break;
                    case 1361043271:
                        reader.getNextToken();
                        instance.setExceptionString(StringConverter.READER.read(reader));
                        reader.getNextToken();
                         break;
                    case 1499316702:
                        reader.getNextToken();
                        instance.setResponse(StringConverter.READER.read(reader));
                        reader.getNextToken();
                         break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // After the last member, only '}' is accepted.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

    }
}
