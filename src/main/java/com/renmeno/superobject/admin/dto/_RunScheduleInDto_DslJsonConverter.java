/*
 * Converts RunScheduleInDto to JSON and back for a DslJson instance, which configure sets up with
 * one converter acting as binder, reader and writer. Writing goes from write to writeContentFull
 * when defaults are kept, or to writeContentMinimal when they are omitted, and emits the ten
 * properties in one fixed order. Reading goes from read to bind to bindContent. bindContent takes
 * a fast path while incoming keys follow that same order, and hands off to bindSlow at the first
 * key that does not; bindSlow accepts keys in any order and skips unknown ones. The property-name
 * byte arrays serve both directions.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;
import com.renmeno.superobject.util.MarshalUtils;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Registered with DslJson as a Configuration, so configure runs once against the DslJson instance
 * that will use these converters.
 */
public class _RunScheduleInDto_DslJsonConverter implements Configuration {
	
	/**
	 * Charset used to turn the property names below into the byte arrays that the writer emits and
	 * the reader compares against.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");
	
	@Override
	public void configure(final DslJson __dsljson) {
		// A single converter instance is shared by all three registrations, so reading, binding
		// and writing use the same settings taken from this DslJson.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(RunScheduleInDto.class, objectConverter);
		__dsljson.registerReader(RunScheduleInDto.class, objectConverter);
		__dsljson.registerWriter(RunScheduleInDto.class, objectConverter);
	}
	
	/**
	 * Stateless after construction apart from the final fields, so one instance can serve every
	 * RunScheduleInDto handled by the registered DslJson.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<RunScheduleInDto>, JsonReader.BindObject<RunScheduleInDto> {
		
		/**
		 * Fixed at construction from the DslJson omitDefaults flag; changing that flag afterwards
		 * does not affect an existing converter.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * The key and value handlers for urlParamMap are all plain String converters, so both map
		 * keys and map values are read and written as JSON strings.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		public ObjectFormatConverter(final DslJson __dsljson) {
			// When omitDefaults is false, every property is written, with JSON null for null
			// references and 0 for zero numbers; otherwise those values are left out.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			key_reader_urlParamMap = StringConverter.READER;
			key_writer_urlParamMap = StringConverter.WRITER;
			value_reader_urlParamMap = StringConverter.READER;
			value_writer_urlParamMap = StringConverter.WRITER;
		}


		@Override
		public RunScheduleInDto read(final JsonReader reader) throws IOException {
			// A JSON null token yields a null result instead of an empty object.
			if (reader.wasNull()) return null;
			// Each call binds into a fresh instance, so the result holds only the defaults of a
			// new RunScheduleInDto plus the keys present in the input.
			return bind(reader, new RunScheduleInDto());
		}

		/**
		 * The first quoted name has no leading comma, and every later one carries one.
		 * writeContentFull therefore depends on this exact order to produce valid separators.
		 */
		private final static byte[] quoted_timeUnit = "\"timeUnit\":".getBytes(utf8);
		/**
		 * Bare name without quotes or colon. writeContentMinimal wraps it itself, and bindContent
		 * passes it to wasLastName to confirm a key.
		 */
		private final static byte[] name_timeUnit = "timeUnit".getBytes(utf8);
		private final static byte[] quoted_nodeId = ",\"nodeId\":".getBytes(utf8);
		private final static byte[] name_nodeId = "nodeId".getBytes(utf8);
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private final static byte[] quoted_targetServiceName = ",\"targetServiceName\":".getBytes(utf8);
		private final static byte[] name_targetServiceName = "targetServiceName".getBytes(utf8);
		private final static byte[] quoted_interval = ",\"interval\":".getBytes(utf8);
		private final static byte[] name_interval = "interval".getBytes(utf8);
		private final static byte[] quoted_startedAt = ",\"startedAt\":".getBytes(utf8);
		private final static byte[] name_startedAt = "startedAt".getBytes(utf8);
		private final static byte[] quoted_runningCount = ",\"runningCount\":".getBytes(utf8);
		private final static byte[] name_runningCount = "runningCount".getBytes(utf8);
		private final static byte[] quoted_name = ",\"name\":".getBytes(utf8);
		private final static byte[] name_name = "name".getBytes(utf8);
		private final static byte[] quoted_requestBody = ",\"requestBody\":".getBytes(utf8);
		private final static byte[] name_requestBody = "requestBody".getBytes(utf8);
		private final static byte[] quoted_delay = ",\"delay\":".getBytes(utf8);
		private final static byte[] name_delay = "delay".getBytes(utf8);
		

		@Override
		public final void write(final JsonWriter writer, final RunScheduleInDto instance) {
			// A null instance becomes the JSON literal null, with no braces.
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte)'{');
				// Full mode writes all ten properties, so the closing brace simply follows the
				// last value.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte)'}');
				} else {
					// Minimal mode ends every written property with a comma, so a trailing comma
					// is left whenever anything was written.
					if(writeContentMinimal(writer, instance)) {
						// Overwrites that trailing comma in place. For example, with only timeUnit
						// set to "S", the buffer holds {"timeUnit":"S", and ends up as
						// {"timeUnit":"S"}.
						writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
					} else {
						// Nothing was written, so the buffer holds only the opening brace, and
						// this produces {}.
						writer.writeByte((byte)'}');
					}
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final RunScheduleInDto instance) {
			// The property order here matches the order bindContent expects on its fast path, so
			// output written here reads back without falling into bindSlow.
			writer.writeAscii(quoted_timeUnit);
			if (instance.getTimeUnit() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTimeUnit(), writer);
			}
			writer.writeAscii(quoted_nodeId);
			// nodeId and runningCount are written as int and interval and delay as long; zero
			// values are still written in this full mode.
			NumberConverter.serialize(instance.getNodeId(), writer);
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// Writes the map with the String key and value writers set up in the constructor.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_targetServiceName);
			if (instance.getTargetServiceName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTargetServiceName(), writer);
			}
			writer.writeAscii(quoted_interval);
			NumberConverter.serialize(instance.getInterval(), writer);
			writer.writeAscii(quoted_startedAt);
			if (instance.getStartedAt() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getStartedAt(), writer);
			}
			writer.writeAscii(quoted_runningCount);
			NumberConverter.serialize(instance.getRunningCount(), writer);
			writer.writeAscii(quoted_name);
			if (instance.getName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getName(), writer);
			}
			writer.writeAscii(quoted_requestBody);
			if (instance.getRequestBody() == null) {
				writer.writeNull();
			} else {
				// requestBody is delegated to MarshalUtils.JsonObjectConverter.write, so its JSON
				// shape comes from that converter.
				MarshalUtils.JsonObjectConverter.write(writer, instance.getRequestBody());
			}
			writer.writeAscii(quoted_delay);
			NumberConverter.serialize(instance.getDelay(), writer);
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final RunScheduleInDto instance) {
			// Set by any property that gets written, so write can tell whether a trailing comma
			// needs replacing.
			boolean hasWritten = false;
			if (instance.getTimeUnit() != null) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_timeUnit); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getTimeUnit(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			// Numeric properties are left out when they equal zero, so a real zero value does not
			// appear in minimal output.
			if (instance.getNodeId() != 0) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_nodeId); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				NumberConverter.serialize(instance.getNodeId(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_urlParamMap); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getTargetServiceName() != null) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_targetServiceName); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getTargetServiceName(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			// interval and delay are long, and are compared against 0L.
			if (instance.getInterval() != 0L) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_interval); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				NumberConverter.serialize(instance.getInterval(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getStartedAt() != null) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_startedAt); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getStartedAt(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getRunningCount() != 0) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_runningCount); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				NumberConverter.serialize(instance.getRunningCount(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getName() != null) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_name); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				StringConverter.serialize(instance.getName(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			// Reference properties, requestBody included, are left out only when null; an empty
			// string or empty map is still written.
			if (instance.getRequestBody() != null) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_requestBody); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				MarshalUtils.JsonObjectConverter.write(writer, instance.getRequestBody());
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			if (instance.getDelay() != 0L) {
				writer.writeByte((byte)'\"'); writer.writeAscii(name_delay); writer.writeByte((byte)'\"');
				writer.writeByte((byte)':');
				NumberConverter.serialize(instance.getDelay(), writer);
				writer.writeByte((byte)',');
				hasWritten = true;
			}
			// False means the object had no non-default values and write closes it as {}.
			return hasWritten;
		}


		@Override
		public RunScheduleInDto bind(final JsonReader reader, final RunScheduleInDto instance) throws IOException {
			// bind requires the reader to sit on the opening brace, such as right after read has
			// checked for null.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			// Advances to the first key, or to the closing brace if the object is empty.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public RunScheduleInDto readContent(final JsonReader reader) throws IOException {
			// Unlike bind, this does not check for '{'; the reader must already be past the
			// opening brace, at the first key or at '}'.
			final RunScheduleInDto instance = new RunScheduleInDto();
			bindContent(reader, instance);
			return instance;
		}

		
		public void bindContent(final JsonReader reader, final RunScheduleInDto instance) throws IOException {
			// An empty object leaves the instance untouched.
			if (reader.last() == '}') return;
			// Fast path: the weak hash of the key is compared with a fixed constant first, and
			// wasLastName then confirms the full name. Both must match before the value is read as
			// timeUnit.
			if (reader.fillNameWeakHash() == 847 && reader.wasLastName(name_timeUnit)) {
				reader.getNextToken();
				instance.setTimeUnit(StringConverter.READER.read(reader));
				// After each value, '}' ends the object early, so any prefix of the expected
				// order, such as only timeUnit and nodeId, is accepted.
				if (reader.getNextToken() == '}') return;
				// Anything other than ',' or '}' after a value is a parse error.
				if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 595 && reader.wasLastName(name_nodeId)) {
					reader.getNextToken();
					// nodeId is read as an int; interval further on uses deserializeLong.
					instance.setNodeId(NumberConverter.deserializeInt(reader));
					if (reader.getNextToken() == '}') return;
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					reader.getNextToken();
					if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
						reader.getNextToken();
						// Reads a JSON object of string keys and string values using the String
						// readers set up in the constructor.
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						if (reader.getNextToken() == '}') return;
						if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
						reader.getNextToken();
						if (reader.fillNameWeakHash() == 1753 && reader.wasLastName(name_targetServiceName)) {
							reader.getNextToken();
							instance.setTargetServiceName(StringConverter.READER.read(reader));
							if (reader.getNextToken() == '}') return;
							if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
							reader.getNextToken();
							if (reader.fillNameWeakHash() == 869 && reader.wasLastName(name_interval)) {
								reader.getNextToken();
								instance.setInterval(NumberConverter.deserializeLong(reader));
								if (reader.getNextToken() == '}') return;
								if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
								reader.getNextToken();
								if (reader.fillNameWeakHash() == 940 && reader.wasLastName(name_startedAt)) {
									reader.getNextToken();
									instance.setStartedAt(StringConverter.READER.read(reader));
									if (reader.getNextToken() == '}') return;
									if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
									reader.getNextToken();
									if (reader.fillNameWeakHash() == 1290 && reader.wasLastName(name_runningCount)) {
										reader.getNextToken();
										instance.setRunningCount(NumberConverter.deserializeInt(reader));
										if (reader.getNextToken() == '}') return;
										if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
										reader.getNextToken();
										if (reader.fillNameWeakHash() == 417 && reader.wasLastName(name_name)) {
											reader.getNextToken();
											instance.setName(StringConverter.READER.read(reader));
											if (reader.getNextToken() == '}') return;
											if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
											reader.getNextToken();
											if (reader.fillNameWeakHash() == 1175 && reader.wasLastName(name_requestBody)) {
												reader.getNextToken();
												// requestBody is read through
												// MarshalUtils.JsonObjectConverter.read, the
												// counterpart of the writer used in both write
												// methods.
												instance.setRequestBody(MarshalUtils.JsonObjectConverter.read(reader));
												if (reader.getNextToken() == '}') return;
												if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
												reader.getNextToken();
												if (reader.fillNameWeakHash() == 527 && reader.wasLastName(name_delay)) {
													reader.getNextToken();
													instance.setDelay(NumberConverter.deserializeLong(reader));
													// All ten keys arrived in the expected order; a
													// closing brace here finishes the object.
													if (reader.getNextToken() == '}') return;	
													// Extra keys after delay go to bindSlow, which skips
													// unknown ones and still assigns known ones,
													// overwriting earlier values for duplicate keys. A
													// token that is neither ',' nor '}' falls through to
													// the final brace check and fails.
													if (reader.last() == ',') {
														reader.getNextToken();
														// not going to bother matching the names completely
														reader.fillNameWeakHash();
														// bindSlow relies on the hash left by the
														// fillNameWeakHash call just above, not on a fresh
														// read of the name.
														bindSlow(reader, instance, 10);
													}
												} else {
													// The key at this position was not delay, so
													// bindSlow takes over with the key already read.
													// Properties set earlier on the fast path are kept.
													bindSlow(reader, instance, 9);
													return;
												}

											} else {
												bindSlow(reader, instance, 8);
												return;
											}

										} else {
											bindSlow(reader, instance, 7);
											return;
										}

									} else {
										bindSlow(reader, instance, 6);
										return;
									}

								} else {
									bindSlow(reader, instance, 5);
									return;
								}

							} else {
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
				// The first key was not timeUnit, so the whole object is handled by bindSlow,
				// starting with the key just read.
				bindSlow(reader, instance, 0);
				return;
			}

			// Reached only through the delay branch, when bindSlow was called there or when the
			// token after delay was neither '}' nor ','.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		
		private void bindSlow(final JsonReader reader, final RunScheduleInDto instance, int index) throws IOException {
			// Uses getLastHash instead of fillName because the current key was already consumed by
			// fillNameWeakHash in bindContent. Each case constant matches one property.
			switch(reader.getLastHash()) {
			case -1925595674:
				reader.getNextToken();
				instance.setName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1553227501:
				reader.getNextToken();
				instance.setRunningCount(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case -1291228000:
				reader.getNextToken();
				instance.setTargetServiceName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -824343176:
				reader.getNextToken();
				instance.setInterval(NumberConverter.deserializeLong(reader));
				reader.getNextToken();
				break;
			case -570668022:
				reader.getNextToken();
				instance.setTimeUnit(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 404624056:
				reader.getNextToken();
				instance.setNodeId(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 447252767:
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				reader.getNextToken();
				break;
			case 1322381784:
				reader.getNextToken();
				instance.setDelay(NumberConverter.deserializeLong(reader));
				reader.getNextToken();
				break;
			case 1492101206:
				reader.getNextToken();
				instance.setRequestBody(MarshalUtils.JsonObjectConverter.read(reader));
				reader.getNextToken();
				break;
			case 2016255611:
				reader.getNextToken();
				instance.setStartedAt(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			// Unknown keys are not errors: their values are skipped whole, whether scalar, array
			// or object, and binding continues.
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
			// Handles the remaining keys in any order. A repeated key calls its setter again, so
			// the last occurrence wins.
			while(reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next key and returns its hash, which the cases below compare
				// against the same constants as the first switch.
				switch(reader.fillName()) {
				case -1925595674:
					reader.getNextToken();
					instance.setName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1553227501:
					reader.getNextToken();
					instance.setRunningCount(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -1291228000:
					reader.getNextToken();
					instance.setTargetServiceName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -824343176:
					reader.getNextToken();
					instance.setInterval(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				case -570668022:
					reader.getNextToken();
					instance.setTimeUnit(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 404624056:
					reader.getNextToken();
					instance.setNodeId(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case 1322381784:
					reader.getNextToken();
					instance.setDelay(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				case 1492101206:
					reader.getNextToken();
					instance.setRequestBody(MarshalUtils.JsonObjectConverter.read(reader));
					reader.getNextToken();
					break;
				case 2016255611:
					reader.getNextToken();
					instance.setStartedAt(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
				}
			}

			// After the last key, the object must close with '}', so a missing brace or a stray
			// token raises a parse error here.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

	}

}
