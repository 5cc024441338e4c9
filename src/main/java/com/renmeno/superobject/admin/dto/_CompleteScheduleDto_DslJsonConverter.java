/*
 * Converts CompleteScheduleDto objects to and from JSON with DSL-JSON, in the same shape as the
 * other DTO converters in this package. configure registers one ObjectFormatConverter for binding,
 * reading and writing the class. write emits either all three properties or only the non-default
 * ones, depending on omitDefaults. Reading expects scheduleId, urlParamMap and finished in that
 * order on a fast path. Any other order, extra member or unknown name goes to bindSlow, which
 * matches names by hash.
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

public class _CompleteScheduleDto_DslJsonConverter implements Configuration {

    /**
     * Used only to encode the property names into the static byte arrays below.
     */
    private final static Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson json) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
        json.registerBinder(CompleteScheduleDto.class, objectConverter);
        json.registerReader(CompleteScheduleDto.class, objectConverter);
        json.registerWriter(CompleteScheduleDto.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<CompleteScheduleDto>, JsonReader.BindObject<CompleteScheduleDto> {

        private final DslJson dslJson;
        /**
         * Taken from the negation of omitDefaults when the converter is built, so changing that
         * setting afterwards does not affect this instance.
         */
        private final boolean alwaysSerialize;
        /**
         * urlParamMap is a string-to-string map, so keys and values share the string codecs.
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
        public CompleteScheduleDto read(final JsonReader reader) throws IOException {
            // JSON null maps to a null reference, not to an empty DTO.
            if (reader.wasNull()) return null;
            return bind(reader, new CompleteScheduleDto());
        }

        /**
         * In the quoted forms only the first lacks a leading comma, which keeps full output free
         * of a trailing comma; the plain names are wrapped in quotes by the minimal writer.
         */
        private final static byte[] quotedScheduleId = "\"scheduleId\":".getBytes(utf8);
        private final static byte[] nameScheduleId = "scheduleId".getBytes(utf8);
        private final static byte[] quotedUrlParamMap = ",\"urlParamMap\":".getBytes(utf8);
        private final static byte[] nameUrlParamMap = "urlParamMap".getBytes(utf8);
        private final static byte[] quotedFinished = ",\"finished\":".getBytes(utf8);
        private final static byte[] nameFinished = "finished".getBytes(utf8);

        @Override
        public final void write(final JsonWriter writer, final CompleteScheduleDto instance) {
            if (instance == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    // The member list ends with a comma, which is overwritten in place; only
                    // scheduleId "a" set gives {"scheduleId":"a", and then {"scheduleId":"a"}.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // No member was written, so the output is {}.
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        @Override
        public void writeContentFull(final JsonWriter writer, final CompleteScheduleDto instance) {
            // Field order here equals the fast-path order in bindContent, so full output is read
            // without falling back to bindSlow.
            writer.writeAscii(quotedScheduleId);
            if (instance.getScheduleId() == null) writer.writeNull();
            else StringConverter.serialize(instance.getScheduleId(), writer);
            writer.writeAscii(quotedUrlParamMap);
            if (instance.getUrlParamMap() == null) writer.writeNull();
            else
                writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
            writer.writeAscii(quotedFinished);
            // A primitive flag, so it is always written here with no null check, unlike the two
            // reference fields.
            BoolConverter.serialize(instance.isFinished(), writer);
        }

        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final CompleteScheduleDto instance) {
            // Returns true only if something was written, and in that case the output always ends
            // with a comma that write replaces.
            boolean hasWritten = false;
            if (instance.getScheduleId() != null) {
                writer.writeByte((byte) '\"');
                writer.writeAscii(nameScheduleId);
                writer.writeByte((byte) '\"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getScheduleId(), writer);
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
            // false is treated as the default and omitted, so minimal output never contains
            // "finished":false.
            if (instance.isFinished()) {
                writer.writeByte((byte) '\"');
                writer.writeAscii(nameFinished);
                writer.writeByte((byte) '\"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.isFinished(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        @Override
        public CompleteScheduleDto bind(final JsonReader reader, final CompleteScheduleDto instance) throws IOException {
            // Fails on anything but '{', then steps onto the first name or the closing '}'.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public CompleteScheduleDto readContent(final JsonReader reader) throws IOException {
            // Starts without the '{' check, for callers that have already consumed the object
            // start.
            final CompleteScheduleDto instance = new CompleteScheduleDto();
            bindContent(reader, instance);
            return instance;
        }

        // Fast path for properties in declaration order; falls back to bindSlow otherwise
        @SuppressWarnings("all")
        public void bindContent(final JsonReader reader, final CompleteScheduleDto instance) throws IOException {
            // An empty object returns at once, leaving the instance's values unchanged.
            if (reader.last() == '}') return;
            // The weak hash filters quickly and wasLastName checks the full name bytes, so only an
            // exact scheduleId name takes this branch.
            if (reader.fillNameWeakHash() == 1018 && reader.wasLastName(nameScheduleId)) {
                reader.getNextToken();
                instance.setScheduleId(StringConverter.READER.read(reader));
            } else {
                // From the first out-of-order name onwards, bindSlow reads the rest of the object,
                // including its closing '}', so this method returns immediately.
                bindSlow(reader, instance, 0);
                return;
            }
            // An early '}' is accepted, so trailing properties may be absent; the next check
            // rejects anything besides ','.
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
            if (reader.fillNameWeakHash() == 842 && reader.wasLastName(nameFinished)) {
                reader.getNextToken();
                instance.setFinished(BoolConverter.deserialize(reader));
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            // After all three expected names, a comma means more members follow; fillNameWeakHash
            // records the next name's hash so bindSlow can skip it or rebind a repeated property.
            if (reader.getNextToken() == '}') return;
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 3);
            }
            // Enforces that the object ends with '}' after the fast path or after bindSlow.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

        // Matches remaining properties by name hash in any order, skipping unknown ones
        private void bindSlow(final JsonReader reader, final CompleteScheduleDto instance, int index) throws IOException {
            // Starts from the hash already recorded for the current name, since the caller has
            // read it; each branch moves onto the value, sets it, and moves to the next ',' or
            // '}'.
            switch(reader.getLastHash()) {
                case -2116401439:
                    reader.getNextToken();
                    instance.setScheduleId(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1377732957:
                    reader.getNextToken();
                    instance.setFinished(BoolConverter.deserialize(reader));
                    reader.getNextToken();
                    break;
                case 447252767:
                    reader.getNextToken();
                    instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
                    reader.getNextToken();
                    break;
                // Unknown names are tolerated by skipping their value.
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // Continues through every remaining comma-separated member; a name seen again is set
            // again, so the last occurrence decides the value.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch(reader.fillName()) {
                    case -2116401439:
                        reader.getNextToken();
                        instance.setScheduleId(StringConverter.READER.read(reader));
                        reader.getNextToken();
                         break;
                    case -1377732957:
                        reader.getNextToken();
                        instance.setFinished(BoolConverter.deserialize(reader));
                        reader.getNextToken();
                         break;
                    case 447252767:
                        reader.getNextToken();
                        instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
                        reader.getNextToken();
                         break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // The object must end with '}' once no comma follows.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

    }
}
