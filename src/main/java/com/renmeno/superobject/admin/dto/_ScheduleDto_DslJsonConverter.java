/*
 * Converts ScheduleDto to and from JSON for the DSL-JSON library. configure registers one
 * ObjectFormatConverter as binder, reader and writer for the type, so ScheduleDto values handled
 * by that DslJson instance go through it. When writing, write chooses between writeContentFull,
 * which emits all sixteen properties in a fixed order with explicit nulls, and
 * writeContentMinimal, which drops null and zero values; the choice follows the omitDefaults flag
 * the converter captured when it was built. When reading, read and bind check the opening brace
 * and hand over to bindContent, which expects the properties in writeContentFull's order and
 * switches to bindSlow's hash-keyed dispatch at the first name out of sequence. The name_ byte
 * arrays are used by both minimal writing and the fast-path name check.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;

/**
 * configure puts a single converter object into all three DslJson registries, so binding, reading
 * and writing share one omitDefaults decision and one set of map key and value converters.
 */
@SuppressWarnings("all")
public class _ScheduleDto_DslJsonConverter implements com.dslplatform.json.Configuration {
    /**
     * Used only to turn the property-name literals below into byte arrays. Every name is ASCII, so
     * the resulting bytes are also suitable for writeAscii.
     */
    private static final java.nio.charset.Charset utf8 = java.nio.charset.Charset.forName("UTF-8");

    @Override
    public void configure(final com.dslplatform.json.DslJson __dsljson) {
        // alwaysSerialize is captured from omitDefaults when this object is constructed, so a
        // later change to the flag on __dsljson does not reach this converter.
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(ScheduleDto.class, objectConverter);
        __dsljson.registerReader(ScheduleDto.class, objectConverter);
        __dsljson.registerWriter(ScheduleDto.class, objectConverter);
    }

    /**
     * Holds the per-DslJson settings for ScheduleDto: whether defaults are written, and the String
     * converters used for both the keys and the values of urlParamMap. All fields are final and
     * set in the constructor, so no per-call state is kept between reads and writes.
     */
    public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<ScheduleDto>, com.dslplatform.json.JsonReader.BindObject<ScheduleDto> {
        /**
         * True when the DslJson instance does not omit defaults. write then uses writeContentFull;
         * otherwise it uses writeContentMinimal.
         */
        private final boolean alwaysSerialize;
        private final com.dslplatform.json.DslJson __dsljson;

        /**
         * urlParamMap is a map from String to String. These four converters are passed to readMap
         * and JsonWriter.serialize so that both directions use the same String handling.
         */
        private final com.dslplatform.json.JsonReader.ReadObject<String> key_reader_urlParamMap;
        private final com.dslplatform.json.JsonWriter.WriteObject<String> key_writer_urlParamMap;
        private final com.dslplatform.json.JsonReader.ReadObject<String> value_reader_urlParamMap;
        private final com.dslplatform.json.JsonWriter.WriteObject<String> value_writer_urlParamMap;

        public ObjectFormatConverter(final com.dslplatform.json.DslJson __dsljson) {
            // For example, a DslJson with omitDefaults set gives false here, and every write then
            // goes through writeContentMinimal and the trailing-comma replacement in write.
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;

            // StringConverter supplies both directions for keys and values alike. If the map's key
            // or value type changes, all four fields must change together, because bindContent,
            // bindSlow and both content writers use them.
            this.key_reader_urlParamMap = StringConverter.READER;
            this.key_writer_urlParamMap = StringConverter.WRITER;
            this.value_reader_urlParamMap = StringConverter.READER;
            this.value_writer_urlParamMap = StringConverter.WRITER;
        }

        /**
         * Reads a whole value. A JSON null gives null instead of an instance. Otherwise a fresh
         * ScheduleDto is filled by bind, which requires the current token to be the opening brace.
         */
        @Override
        public ScheduleDto read(final com.dslplatform.json.JsonReader reader) throws java.io.IOException {
            if (reader.wasNull()) return null;
            return bind(reader, new ScheduleDto());
        }

        /**
         * Each quoted_ array is the complete quoted name plus colon that writeContentFull writes
         * before a value. Only timeUnit's array has no leading comma, because it is written
         * straight after the opening brace and every later property needs a separator. Moving a
         * property into or out of first place means moving that comma as well.
         */
        private static final byte[] quoted_timeUnit = ("\"" + "timeUnit" + "\":").getBytes(utf8);
        /**
         * The bare name_ arrays serve two readers: writeContentMinimal surrounds them with quote
         * bytes itself, and bindContent passes them to wasLastName to confirm a name whose quick
         * constant check already matched.
         */
        private static final byte[] name_timeUnit = ("timeUnit").getBytes(utf8);
        private static final byte[] quoted_status = (",\"" + "status" + "\":").getBytes(utf8);
        private static final byte[] name_status = ("status").getBytes(utf8);
        private static final byte[] quoted_scheduleId = (",\"" + "scheduleId" + "\":").getBytes(utf8);
        private static final byte[] name_scheduleId = ("scheduleId").getBytes(utf8);
        private static final byte[] quoted_nodeId = (",\"" + "nodeId" + "\":").getBytes(utf8);
        private static final byte[] name_nodeId = ("nodeId").getBytes(utf8);
        private static final byte[] quoted_urlParamMap = (",\"" + "urlParamMap" + "\":").getBytes(utf8);
        private static final byte[] name_urlParamMap = ("urlParamMap").getBytes(utf8);
        private static final byte[] quoted_interval = (",\"" + "interval" + "\":").getBytes(utf8);
        private static final byte[] name_interval = ("interval").getBytes(utf8);
        private static final byte[] quoted_createdTime = (",\"" + "createdTime" + "\":").getBytes(utf8);
        private static final byte[] name_createdTime = ("createdTime").getBytes(utf8);
        private static final byte[] quoted_name = (",\"" + "name" + "\":").getBytes(utf8);
        private static final byte[] name_name = ("name").getBytes(utf8);
        private static final byte[] quoted_runningCount = (",\"" + "runningCount" + "\":").getBytes(utf8);
        private static final byte[] name_runningCount = ("runningCount").getBytes(utf8);
        private static final byte[] quoted_requestBody = (",\"" + "requestBody" + "\":").getBytes(utf8);
        private static final byte[] name_requestBody = ("requestBody").getBytes(utf8);
        private static final byte[] quoted_delay = (",\"" + "delay" + "\":").getBytes(utf8);
        private static final byte[] name_delay = ("delay").getBytes(utf8);
        private static final byte[] quoted_serviceName = (",\"" + "serviceName" + "\":").getBytes(utf8);
        private static final byte[] name_serviceName = ("serviceName").getBytes(utf8);
        private static final byte[] quoted_description = (",\"" + "description" + "\":").getBytes(utf8);
        private static final byte[] name_description = ("description").getBytes(utf8);
        private static final byte[] quoted_startedAt = (",\"" + "startedAt" + "\":").getBytes(utf8);
        private static final byte[] name_startedAt = ("startedAt").getBytes(utf8);
        private static final byte[] quoted_appName = (",\"" + "appName" + "\":").getBytes(utf8);
        private static final byte[] name_appName = ("appName").getBytes(utf8);
        private static final byte[] quoted_lastRun = (",\"" + "lastRun" + "\":").getBytes(utf8);
        private static final byte[] name_lastRun = ("lastRun").getBytes(utf8);

        /**
         * A null instance is written as the JSON literal null. Otherwise the content methods write
         * the properties between the braces. The closing brace is handled differently in the two
         * modes because minimal content puts a comma after every property.
         */
        @Override
        public final void write(final com.dslplatform.json.JsonWriter writer, final ScheduleDto instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                // The opening brace is written before the mode is chosen, so both content methods
                // write only the inside of the object.
                writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_START);
				// Full content never ends with a comma, because each separator is written as the
				// prefix of the next property. The closing brace can therefore simply be appended.
				if (alwaysSerialize) {
				    writeContentFull(writer, instance);
					writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
				} else {
					// A true result means the last buffer byte is the comma after the final
					// property, and that comma is overwritten. For example, an instance with only
					// status set to "on" gives {"status":"on", which becomes {"status":"on"}. When
					// nothing was written, the buffer ends at the opening brace, so a closing
					// brace is appended instead, giving {}.
					if (writeContentMinimal(writer, instance)) {
						// replace the trailing comma with the closing brace
						writer.getByteBuffer()[writer.size() - 1] = com.dslplatform.json.JsonWriter.OBJECT_END;
					} else {
						writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
					}
				}
            }
        }

        /**
         * Writes all sixteen properties in the same order that bindContent expects, so this output
         * stays on bindContent's fast path from start to end. String, map and request-body
         * properties get an explicit null when absent. nodeId, interval, runningCount and delay
         * have no null branch and are always written as numbers. No braces are written here,
         * because write supplies them.
         */
        @Override
        public void writeContentFull(final com.dslplatform.json.JsonWriter writer, final ScheduleDto instance) {
            writer.writeAscii(quoted_timeUnit);
            // String properties all follow this pattern: the JSON literal null when the getter
            // returns null, otherwise StringConverter writes the value as a JSON string.
            if (instance.getTimeUnit() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getTimeUnit(), writer);
            }
            writer.writeAscii(quoted_status);
            if (instance.getStatus() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getStatus(), writer);
            }
            writer.writeAscii(quoted_scheduleId);
            if (instance.getScheduleId() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getScheduleId(), writer);
            }
            writer.writeAscii(quoted_nodeId);
            // nodeId has no null check. NumberConverter writes the getter's value directly,
            // including zero.
            NumberConverter.serialize(instance.getNodeId(), writer);
            writer.writeAscii(quoted_urlParamMap);
            if (instance.getUrlParamMap() == null) {
                writer.writeNull();
            } else {
                // The map is written through JsonWriter.serialize with the String key and value
                // writers stored in the constructor.
                writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
            }
            writer.writeAscii(quoted_interval);
            // Numbers are written even when zero, so full output carries every property. When that
            // output is later bound onto an existing instance, it overwrites all sixteen of its
            // properties.
            NumberConverter.serialize(instance.getInterval(), writer);
            writer.writeAscii(quoted_createdTime);
            if (instance.getCreatedTime() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getCreatedTime(), writer);
            }
            writer.writeAscii(quoted_name);
            if (instance.getName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getName(), writer);
            }
            writer.writeAscii(quoted_runningCount);
            NumberConverter.serialize(instance.getRunningCount(), writer);
            writer.writeAscii(quoted_requestBody);
            if (instance.getRequestBody() == null) {
                writer.writeNull();
            } else {
                // requestBody goes through MarshalUtils.JsonObjectConverter rather than a DslJson
                // converter. bindContent and bindSlow read it back with the same helper's read
                // method, so the two directions stay in step.
                com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.write(writer, instance.getRequestBody());
            }
            writer.writeAscii(quoted_delay);
            NumberConverter.serialize(instance.getDelay(), writer);
            writer.writeAscii(quoted_serviceName);
            if (instance.getServiceName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getServiceName(), writer);
            }
            writer.writeAscii(quoted_description);
            if (instance.getDescription() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getDescription(), writer);
            }
            writer.writeAscii(quoted_startedAt);
            if (instance.getStartedAt() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getStartedAt(), writer);
            }
            writer.writeAscii(quoted_appName);
            if (instance.getAppName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getAppName(), writer);
            }
            writer.writeAscii(quoted_lastRun);
            if (instance.getLastRun() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getLastRun(), writer);
            }
        }

        /**
         * Writes only properties that differ from their defaults: string, map and request-body
         * properties when non-null, numeric ones when not zero. Each written property has the
         * layout quote, name, quote, separator, value, comma. The returned flag tells write
         * whether such a trailing comma exists. Because skipped properties leave gaps in the
         * order, reading this output leaves bindContent's fast path at the first gap and continues
         * in bindSlow.
         */
        @Override
        public boolean writeContentMinimal(final com.dslplatform.json.JsonWriter writer, final ScheduleDto instance) {
			// Becomes true with the first property written. It stays false for an instance whose
			// strings, map and request body are all null and whose numbers are all zero, in which
			// case nothing at all is written.
			boolean hasWritten = false;
            if (instance.getTimeUnit() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_timeUnit);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				// SEMI is the byte written between the quoted name and its value.
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getTimeUnit(), writer);
                // The comma is written after every value without checking whether another property
                // follows, which is why write has to overwrite the last one.
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getStatus() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_status);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getStatus(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getScheduleId() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_scheduleId);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getScheduleId(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            // Numeric properties are compared against zero, not null. A nodeId of 0 is left out,
            // and when this JSON is read the property is simply absent, so the instance keeps its
            // existing value; for read, that is the value a new ScheduleDto starts with.
            if (instance.getNodeId() != 0) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_nodeId);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				NumberConverter.serialize(instance.getNodeId(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            // An empty map does not count as a default here. Only null skips the property, so a
            // non-null empty map is still emitted with its name.
            if (instance.getUrlParamMap() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            // A zero interval is omitted like the other zero numbers, so in minimal output a zero
            // value and an absent property look the same.
            if (instance.getInterval() != 0) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_interval);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				NumberConverter.serialize(instance.getInterval(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getCreatedTime() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_createdTime);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getCreatedTime(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getName() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_name);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getName(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getRunningCount() != 0) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_runningCount);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				NumberConverter.serialize(instance.getRunningCount(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            // requestBody is skipped only when null. Whatever MarshalUtils writes for a non-null
            // value is followed by the same trailing comma as every other property.
            if (instance.getRequestBody() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_requestBody);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.write(writer, instance.getRequestBody());
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getDelay() != 0) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_delay);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				NumberConverter.serialize(instance.getDelay(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getServiceName() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_serviceName);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getServiceName(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getDescription() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_description);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getDescription(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getStartedAt() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_startedAt);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getStartedAt(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getAppName() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_appName);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getAppName(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
            if (instance.getLastRun() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_lastRun);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				StringConverter.serialize(instance.getLastRun(), writer);
                writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
            }
			// write relies on this being true exactly when at least one property, and therefore a
			// trailing comma, was written.
			return hasWritten;
        }

        /**
         * Fills an existing instance in place and returns that same instance. Properties missing
         * from the JSON keep the values the instance already had. The reader must be on the
         * opening brace; getNextToken then moves to the first name, or to the closing brace for an
         * empty object, which bindContent checks first.
         */
        @Override
        public ScheduleDto bind(final com.dslplatform.json.JsonReader reader, final ScheduleDto instance) throws java.io.IOException {
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Unlike bind, this makes no brace check. The caller must already have consumed the
         * opening brace, leaving the reader on the first name or the closing brace, which is the
         * position bind reaches before it calls bindContent. The result is always a new
         * ScheduleDto.
         */
        @SuppressWarnings("unchecked")
        @Override
        public ScheduleDto readContent(final com.dslplatform.json.JsonReader reader) throws java.io.IOException {
            final ScheduleDto instance = new ScheduleDto();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Reads properties into instance until the closing brace. Each fast-path step runs the
         * same cycle: fillNameWeakHash reads the name and returns a quick value, the constant
         * comparison rejects most wrong names cheaply, wasLastName compares the actual bytes,
         * getNextToken moves onto the value, the typed reader consumes it, and getNextToken moves
         * to the comma or closing brace. Names in the expected order need no switch dispatch. The
         * first mismatch hands the name already read to bindSlow.
         */
        @SuppressWarnings("unchecked")
        public void bindContent(final com.dslplatform.json.JsonReader reader, final ScheduleDto instance) throws java.io.IOException {
            // An empty object ends here with no setter called, so a ScheduleDto from read keeps
            // its constructor state.
            if (reader.last() == '}') return;
            // fast path: properties in declared order; any deviation falls back to bindSlow
            int token = reader.fillNameWeakHash() ;
            // The constant is only a pre-filter; wasLastName makes the decision. For example, with
            // {"timeUnit":"s","nodeId":3}, timeUnit matches here. At the status step the name
            // nodeId fails the check, so bindSlow runs with nodeId already loaded, sets it to 3
            // and finds the closing brace.
            if (token == 847 && reader.wasLastName(name_timeUnit)) {
                // Moves from the name to its value. Each typed reader below starts on the value's
                // first token.
                reader.getNextToken();
                instance.setTimeUnit(StringConverter.READER.read(reader));
                token = reader.getNextToken();
                // Any later property may be absent. A closing brace here ends the object and
                // leaves the remaining properties untouched.
                if (token == '}') return;
                // A token other than a comma or closing brace after a value is malformed, and the
                // whole read ends with a parse error.
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
                token = reader.fillNameWeakHash() ;
                // Each nested level expects the next property in writeContentFull's order. If one
                // side is reordered without the other, input still parses, but it goes through
                // bindSlow instead of this chain.
                if (token == 676 && reader.wasLastName(name_status)) {
                    reader.getNextToken();
                    instance.setStatus(StringConverter.READER.read(reader));
                    token = reader.getNextToken();
                    if (token == '}') return;
                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                    reader.getNextToken();
                    token = reader.fillNameWeakHash() ;
                    if (token == 1018 && reader.wasLastName(name_scheduleId)) {
                        reader.getNextToken();
                        instance.setScheduleId(StringConverter.READER.read(reader));
                        token = reader.getNextToken();
                        if (token == '}') return;
                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                        reader.getNextToken();
                        token = reader.fillNameWeakHash() ;
                        if (token == 595 && reader.wasLastName(name_nodeId)) {
                            reader.getNextToken();
                            // nodeId and runningCount are read with deserializeInt; interval and
                            // delay are read with deserializeLong.
                            instance.setNodeId(NumberConverter.deserializeInt(reader));
                            token = reader.getNextToken();
                            if (token == '}') return;
                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                            reader.getNextToken();
                            token = reader.fillNameWeakHash() ;
                            if (token == 1122 && reader.wasLastName(name_urlParamMap)) {
                                reader.getNextToken();
                                // The map is rebuilt by readMap using the String key and value
                                // readers stored in the constructor, matching how writeContentFull
                                // emits it.
                                instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
                                token = reader.getNextToken();
                                if (token == '}') return;
                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                reader.getNextToken();
                                token = reader.fillNameWeakHash() ;
                                if (token == 869 && reader.wasLastName(name_interval)) {
                                    reader.getNextToken();
                                    instance.setInterval(NumberConverter.deserializeLong(reader));
                                    token = reader.getNextToken();
                                    if (token == '}') return;
                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                    reader.getNextToken();
                                    token = reader.fillNameWeakHash() ;
                                    if (token == 1127 && reader.wasLastName(name_createdTime)) {
                                        reader.getNextToken();
                                        instance.setCreatedTime(StringConverter.READER.read(reader));
                                        token = reader.getNextToken();
                                        if (token == '}') return;
                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                        reader.getNextToken();
                                        token = reader.fillNameWeakHash() ;
                                        if (token == 417 && reader.wasLastName(name_name)) {
                                            reader.getNextToken();
                                            instance.setName(StringConverter.READER.read(reader));
                                            token = reader.getNextToken();
                                            if (token == '}') return;
                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                            reader.getNextToken();
                                            token = reader.fillNameWeakHash() ;
                                            if (token == 1290 && reader.wasLastName(name_runningCount)) {
                                                reader.getNextToken();
                                                instance.setRunningCount(NumberConverter.deserializeInt(reader));
                                                token = reader.getNextToken();
                                                if (token == '}') return;
                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                reader.getNextToken();
                                                token = reader.fillNameWeakHash() ;
                                                if (token == 1175 && reader.wasLastName(name_requestBody)) {
                                                    reader.getNextToken();
                                                    // requestBody is read by the same MarshalUtils
                                                    // helper that writes it.
                                                    instance.setRequestBody(com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.read(reader));
                                                    token = reader.getNextToken();
                                                    if (token == '}') return;
                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                    reader.getNextToken();
                                                    token = reader.fillNameWeakHash() ;
                                                    if (token == 527 && reader.wasLastName(name_delay)) {
                                                        reader.getNextToken();
                                                        instance.setDelay(NumberConverter.deserializeLong(reader));
                                                        token = reader.getNextToken();
                                                        if (token == '}') return;
                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                        reader.getNextToken();
                                                        token = reader.fillNameWeakHash() ;
                                                        if (token == 1138 && reader.wasLastName(name_serviceName)) {
                                                            reader.getNextToken();
                                                            instance.setServiceName(StringConverter.READER.read(reader));
                                                            token = reader.getNextToken();
                                                            if (token == '}') return;
                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                            reader.getNextToken();
                                                            token = reader.fillNameWeakHash() ;
                                                            if (token == 1188 && reader.wasLastName(name_description)) {
                                                                reader.getNextToken();
                                                                instance.setDescription(StringConverter.READER.read(reader));
                                                                token = reader.getNextToken();
                                                                if (token == '}') return;
                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                reader.getNextToken();
                                                                token = reader.fillNameWeakHash() ;
                                                                if (token == 940 && reader.wasLastName(name_startedAt)) {
                                                                    reader.getNextToken();
                                                                    instance.setStartedAt(StringConverter.READER.read(reader));
                                                                    token = reader.getNextToken();
                                                                    if (token == '}') return;
                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                    reader.getNextToken();
                                                                    token = reader.fillNameWeakHash() ;
                                                                    if (token == 706 && reader.wasLastName(name_appName)) {
                                                                        reader.getNextToken();
                                                                        instance.setAppName(StringConverter.READER.read(reader));
                                                                        token = reader.getNextToken();
                                                                        if (token == '}') return;
                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                        reader.getNextToken();
                                                                        token = reader.fillNameWeakHash() ;
                                                                        // lastRun is the last property in the expected
                                                                        // order, so anything after it can only be an unknown
                                                                        // or repeated property.
                                                                        if (token == 745 && reader.wasLastName(name_lastRun)) {
                                                                            reader.getNextToken();
                                                                            instance.setLastRun(StringConverter.READER.read(reader));
                                                                            token = reader.getNextToken();
                                                                            if (token != '}') {
                                                                                // A comma after lastRun means more properties
                                                                                // follow. The name is loaded with fillNameWeakHash
                                                                                // first because bindSlow begins by dispatching on
                                                                                // the name already read rather than reading a new
                                                                                // one.
                                                                                if (reader.last() == ',') {
                                                                                    reader.getNextToken();
                                                                                    reader.fillNameWeakHash();
                                                                                    bindSlow(reader, instance, 16);
                                                                                }
                                                                                // Rejects a token after lastRun's value that is
                                                                                // neither a comma nor a closing brace.
                                                                                if (reader.last() != '}')
                                                                                    throw reader.newParseError("Expecting '}' for object end");
                                                                            }
                                                                        } else {
                                                                            // Each else branch hands over at the step where the
                                                                            // expected name failed. At that point the name is
                                                                            // loaded and its value not yet read, which is the
                                                                            // state bindSlow starts from.
                                                                            bindSlow(reader, instance, 15);
                                                                        }
                                                                    } else {
                                                                        bindSlow(reader, instance, 14);
                                                                    }
                                                                } else {
                                                                    bindSlow(reader, instance, 13);
                                                                }
                                                            } else {
                                                                bindSlow(reader, instance, 12);
                                                            }
                                                        } else {
                                                            bindSlow(reader, instance, 11);
                                                        }
                                                    } else {
                                                        bindSlow(reader, instance, 10);
                                                    }
                                                } else {
                                                    bindSlow(reader, instance, 9);
                                                }
                                            } else {
                                                bindSlow(reader, instance, 8);
                                            }
                                        } else {
                                            bindSlow(reader, instance, 7);
                                        }
                                    } else {
                                        bindSlow(reader, instance, 6);
                                    }
                                } else {
                                    bindSlow(reader, instance, 5);
                                }
                            } else {
                                bindSlow(reader, instance, 4);
                            }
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
                // Reached when the first name is not timeUnit, so every property of such an object
                // is read through bindSlow.
                bindSlow(reader, instance, 0);
            }
        }

        /**
         * Reads the remaining properties in any order. The first switch handles the name
         * bindContent has already read, using the value from getLastHash. The loop then reads each
         * further comma-separated name with fillName and dispatches it the same way. A repeated
         * property is assigned again, so the last occurrence wins, including over values the fast
         * path already set.
         */
        private void bindSlow(final com.dslplatform.json.JsonReader reader, final ScheduleDto instance, final int index) throws java.io.IOException {
            // Each case links one property to its setter and typed reader. A property added to
            // ScheduleDto without a case here is handled by default when it arrives out of order.
            switch(reader.getLastHash()) {
                case -1925595674: {
                    // Each case has the same shape: getNextToken onto the value, the typed read,
                    // then getNextToken onto the following comma or closing brace, which the loop
                    // condition below inspects.
                    reader.getNextToken();
                    instance.setName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 1322381784: {
                    reader.getNextToken();
                    instance.setDelay(NumberConverter.deserializeLong(reader));
                    reader.getNextToken();
                    break;
                }
                case 404624056: {
                    reader.getNextToken();
                    instance.setNodeId(NumberConverter.deserializeInt(reader));
                    reader.getNextToken();
                    break;
                }
                case -1169459217: {
                    reader.getNextToken();
                    instance.setStatus(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 2037008455: {
                    reader.getNextToken();
                    instance.setAppName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case -1818896346: {
                    reader.getNextToken();
                    instance.setLastRun(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case -570668022: {
                    reader.getNextToken();
                    instance.setTimeUnit(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case -824343176: {
                    reader.getNextToken();
                    instance.setInterval(NumberConverter.deserializeLong(reader));
                    reader.getNextToken();
                    break;
                }
                case 2016255611: {
                    reader.getNextToken();
                    instance.setStartedAt(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 447252767: {
                    reader.getNextToken();
                    instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
                    reader.getNextToken();
                    break;
                }
                case -1316071662: {
                    reader.getNextToken();
                    instance.setCreatedTime(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 924747391: {
                    reader.getNextToken();
                    instance.setServiceName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 1492101206: {
                    reader.getNextToken();
                    instance.setRequestBody(com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 879704937: {
                    reader.getNextToken();
                    instance.setDescription(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case -1553227501: {
                    reader.getNextToken();
                    instance.setRunningCount(NumberConverter.deserializeInt(reader));
                    reader.getNextToken();
                    break;
                }
                case -2116401439: {
                    reader.getNextToken();
                    instance.setScheduleId(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                // An unknown property is not an error. getNextToken moves onto its value and skip
                // consumes it, so parsing of the object continues.
                default: {
                    reader.getNextToken();
                    reader.skip();
                    break;
                }
            }

            // Runs while each value is followed by a comma. fillName reads the next name and
            // returns the value matched against the same case labels that getLastHash was matched
            // against above.
            while (reader.last() == ',') {
                reader.getNextToken();
                // The same table as the first switch, so a property gets the same treatment
                // whether it was the first out-of-order name or a later one.
                switch(reader.fillName()) {
                    case -1925595674: {
                        reader.getNextToken();
                        instance.setName(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 1322381784: {
                        reader.getNextToken();
                        instance.setDelay(NumberConverter.deserializeLong(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 404624056: {
                        reader.getNextToken();
                        instance.setNodeId(NumberConverter.deserializeInt(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -1169459217: {
                        reader.getNextToken();
                        instance.setStatus(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 2037008455: {
                        reader.getNextToken();
                        instance.setAppName(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -1818896346: {
                        reader.getNextToken();
                        instance.setLastRun(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -570668022: {
                        reader.getNextToken();
                        instance.setTimeUnit(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -824343176: {
                        reader.getNextToken();
                        instance.setInterval(NumberConverter.deserializeLong(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 2016255611: {
                        reader.getNextToken();
                        instance.setStartedAt(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 447252767: {
                        reader.getNextToken();
                        instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
                        reader.getNextToken();
                        break;
                    }
                    case -1316071662: {
                        reader.getNextToken();
                        instance.setCreatedTime(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 924747391: {
                        reader.getNextToken();
                        instance.setServiceName(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 1492101206: {
                        reader.getNextToken();
                        instance.setRequestBody(com.renmeno.superobject.util.MarshalUtils.JsonObjectConverter.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 879704937: {
                        reader.getNextToken();
                        instance.setDescription(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -1553227501: {
                        reader.getNextToken();
                        instance.setRunningCount(NumberConverter.deserializeInt(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -2116401439: {
                        reader.getNextToken();
                        instance.setScheduleId(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    // Unknown names inside the loop are skipped in the same way, so extra
                    // properties anywhere in the object are tolerated.
                    default: {
                        reader.getNextToken();
                        reader.skip();
                        break;
                    }
                }
            }

            // The loop stops at the first token after a value that is not a comma. For well-formed
            // input that token is the closing brace; anything else fails here.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
