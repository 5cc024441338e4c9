/*
 * Converts RunScheduleWorkerInDto objects to and from JSON bytes with DSL-JSON, through one
 * ObjectFormatConverter that configure registers as the type's reader, writer and binder. Writing
 * emits eight properties in a fixed order, either all of them with nulls included or only the
 * non-null and non-zero ones, chosen by the DslJson omitDefaults flag captured when the converter
 * is built. Reading fills a new or supplied instance with a fast path that expects the properties
 * in exactly the writer's order. At the first name that breaks that order, it hands over to
 * bindSlow, which accepts any order and skips unknown keys.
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

public class _RunScheduleWorkerInDto_DslJsonConverter implements Configuration {
	
	/**
	 * Encodes the property-name byte arrays below; the names are plain ASCII, so their UTF-8 bytes
	 * can be written with writeAscii.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");
	
	public void configure(DslJson __dsljson) {
		// One converter instance serves all three registrations, so reading, writing and binding
		// share the same omitDefaults snapshot taken in its constructor.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(RunScheduleWorkerInDto.class, objectConverter);
		__dsljson.registerReader(RunScheduleWorkerInDto.class, objectConverter);
		__dsljson.registerWriter(RunScheduleWorkerInDto.class, objectConverter);
	}
	
	/**
	 * Holds per-DslJson state (the omitDefaults choice and the map key and value converters) and
	 * implements read, write and bind-into-existing for the DTO.
	 */
	@SuppressWarnings("unchecked")
	public static final class ObjectFormatConverter implements FormatConverter<RunScheduleWorkerInDto>, JsonReader.BindObject<RunScheduleWorkerInDto> {
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		
		private final boolean alwaysSerialize;
		
		public ObjectFormatConverter(DslJson __dsljson) {
			// Read once at construction, so later changes to omitDefaults on the DslJson do not
			// affect an existing converter.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// Map keys and values of urlParamMap are read and written as JSON strings in both
			// directions.
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}
		
		public RunScheduleWorkerInDto read(final JsonReader reader) throws IOException {
			// A JSON null literal yields null; anything else must be an object, which bind checks.
			if (reader.wasNull()) return null;
			return bind(reader, new RunScheduleWorkerInDto());
		}
		
		/**
		 * The quoted_ arrays are used by writeContentFull and carry a leading comma except the
		 * first one, so properties are joined without a separate separator step.
		 */
		private static final byte[] quoted_timeUnit = ("\"" + "timeUnit" + "\":").getBytes(utf8);
		/**
		 * The name_ arrays are used by writeContentMinimal and by wasLastName to confirm a
		 * property name after its weak-hash match.
		 */
		private static final byte[] name_timeUnit = ("timeUnit").getBytes(utf8);
		private static final byte[] quoted_scheduleId = (",\"" + "scheduleId" + "\":").getBytes(utf8);
		private static final byte[] name_scheduleId = ("scheduleId").getBytes(utf8);
		private static final byte[] quoted_urlParamMap = (",\"" + "urlParamMap" + "\":").getBytes(utf8);
		private static final byte[] name_urlParamMap = ("urlParamMap").getBytes(utf8);
		private static final byte[] quoted_interval = (",\"" + "interval" + "\":").getBytes(utf8);
		private static final byte[] name_interval = ("interval").getBytes(utf8);
		private static final byte[] quoted_targetServiceName = (",\"" + "targetServiceName" + "\":").getBytes(utf8);
		private static final byte[] name_targetServiceName = ("targetServiceName").getBytes(utf8);
		private static final byte[] quoted_runningCount = (",\"" + "runningCount" + "\":").getBytes(utf8);
		private static final byte[] name_runningCount = ("runningCount").getBytes(utf8);
		private static final byte[] quoted_requestBody = (",\"" + "requestBody" + "\":").getBytes(utf8);
		private static final byte[] name_requestBody = ("requestBody").getBytes(utf8);
		private static final byte[] quoted_delay = (",\"" + "delay" + "\":").getBytes(utf8);
		private static final byte[] name_delay = ("delay").getBytes(utf8);
		
		public final void write(final JsonWriter writer, final RunScheduleWorkerInDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte) '{');
				// In full mode every property ends up between the braces, so the closing brace is
				// simply appended.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte) '}');
				} else {
					// writeContentMinimal leaves a trailing comma after each property it writes,
					// and here that comma is overwritten with '}'. Example: only scheduleId "a"
					// set gives {"scheduleId":"a", which becomes {"scheduleId":"a"}; if nothing
					// was written, '}' is appended instead, giving {}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = '}';
					} else {
						writer.writeByte((byte) '}');
					}
				}
			}
		}
		
		/**
		 * Writes all eight properties in declaration order, with null for absent reference values.
		 * Example: {"timeUnit":null,"scheduleId":"x",...,"delay":0}.
		 */
		public void writeContentFull(final JsonWriter writer, final RunScheduleWorkerInDto instance) {
			writer.writeAscii(quoted_timeUnit);
			if (instance.getTimeUnit() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTimeUnit(), writer);
			}
			writer.writeAscii(quoted_scheduleId);
			if (instance.getScheduleId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getScheduleId(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_interval);
			// interval, runningCount and delay are written with no null check, since the getters'
			// values are passed straight to NumberConverter.
			NumberConverter.serialize(instance.getInterval(), writer);
			writer.writeAscii(quoted_targetServiceName);
			if (instance.getTargetServiceName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTargetServiceName(), writer);
			}
			writer.writeAscii(quoted_runningCount);
			NumberConverter.serialize(instance.getRunningCount(), writer);
			writer.writeAscii(quoted_requestBody);
			if (instance.getRequestBody() == null) {
				writer.writeNull();
			} else {
				// requestBody is written by MarshalUtils.JsonObjectConverter rather than a
				// DSL-JSON built-in converter.
				MarshalUtils.JsonObjectConverter.write(writer, instance.getRequestBody());
			}
			writer.writeAscii(quoted_delay);
			NumberConverter.serialize(instance.getDelay(), writer);
		}
		
		/**
		 * Writes only reference properties that are non-null and numeric ones that are non-zero,
		 * each followed by a comma. It returns whether any property was written, so write knows
		 * whether a trailing comma needs replacing.
		 */
		public boolean writeContentMinimal(final JsonWriter writer, final RunScheduleWorkerInDto instance) {
			boolean hasWritten = false;
			if (instance.getTimeUnit() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_timeUnit);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getTimeUnit(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getScheduleId() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_scheduleId);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getScheduleId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// A zero interval, runningCount or delay is omitted, so on reading it back the field
			// keeps whatever the no-arg constructor set.
			if (instance.getInterval() != 0) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_interval);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getInterval(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getTargetServiceName() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_targetServiceName);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getTargetServiceName(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getRunningCount() != 0) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_runningCount);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getRunningCount(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getRequestBody() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_requestBody);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				MarshalUtils.JsonObjectConverter.write(writer, instance.getRequestBody());
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getDelay() != 0) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_delay);
				writer.writeByte((byte) '\"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getDelay(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			return hasWritten;
		}
		
		public RunScheduleWorkerInDto bind(final JsonReader reader, final RunScheduleWorkerInDto instance) throws IOException {
			// Requires the reader to be on the object's opening brace; it then steps to the first
			// name or the closing brace before binding the content.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}
		
		/**
		 * Unlike bind, this expects the reader to be already past the '{', positioned on the first
		 * property name or on '}'.
		 */
		public RunScheduleWorkerInDto readContent(final JsonReader reader) throws IOException {
			final RunScheduleWorkerInDto instance = new RunScheduleWorkerInDto();
			bindContent(reader, instance);
			return instance;
		}
		
		public void bindContent(final JsonReader reader, final RunScheduleWorkerInDto instance) throws IOException {
			// An empty object {} leaves every field as constructed.
			if (reader.last() == '}') {
				return;
			}
			// The fast path matches each name by its cheap weak hash first, then confirms the
			// exact bytes with wasLastName. A hash or name mismatch breaks out to bindSlow with
			// the name already filled.
			switch (reader.fillNameWeakHash()) {
			case 847:
				if (reader.wasLastName(name_timeUnit)) {
					reader.getNextToken();
					instance.setTimeUnit(StringConverter.READER.read(reader));
					// A '}' right after any value ends binding early, so a prefix of the writer's
					// order is accepted without going through bindSlow.
					if (reader.getNextToken() == '}') return;
					// After a value, only ',' or '}' is valid; anything else throws a parse error.
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					reader.getNextToken();
					switch (reader.fillNameWeakHash()) {
					case 1018:
						if (reader.wasLastName(name_scheduleId)) {
							reader.getNextToken();
							instance.setScheduleId(StringConverter.READER.read(reader));
							if (reader.getNextToken() == '}') return;
							if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
							reader.getNextToken();
							switch (reader.fillNameWeakHash()) {
							case 1122:
								if (reader.wasLastName(name_urlParamMap)) {
									reader.getNextToken();
									instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
									if (reader.getNextToken() == '}') return;
									if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
									reader.getNextToken();
									switch (reader.fillNameWeakHash()) {
									case 869:
										if (reader.wasLastName(name_interval)) {
											reader.getNextToken();
											// interval and delay are parsed as long and
											// runningCount as int.
											instance.setInterval(NumberConverter.deserializeLong(reader));
											if (reader.getNextToken() == '}') return;
											if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
											reader.getNextToken();
											switch (reader.fillNameWeakHash()) {
											case 1753:
												if (reader.wasLastName(name_targetServiceName)) {
													reader.getNextToken();
													instance.setTargetServiceName(StringConverter.READER.read(reader));
													if (reader.getNextToken() == '}') return;
													if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
													reader.getNextToken();
													switch (reader.fillNameWeakHash()) {
													case 1290:
														if (reader.wasLastName(name_runningCount)) {
															reader.getNextToken();
															instance.setRunningCount(NumberConverter.deserializeInt(reader));
															if (reader.getNextToken() == '}') return;
															if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
															reader.getNextToken();
															switch (reader.fillNameWeakHash()) {
															case 1175:
																if (reader.wasLastName(name_requestBody)) {
																	reader.getNextToken();
																	instance.setRequestBody(MarshalUtils.JsonObjectConverter.read(reader));
																	if (reader.getNextToken() == '}') return;
																	if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																	reader.getNextToken();
																	switch (reader.fillNameWeakHash()) {
																	case 527:
																		if (reader.wasLastName(name_delay)) {
																			reader.getNextToken();
																			instance.setDelay(NumberConverter.deserializeLong(reader));
																			if (reader.getNextToken() == '}') return;
																			// A comma after delay means extra, unknown or
																			// repeated properties follow. The name is filled
																			// here so that bindSlow can pick it up through
																			// getLastHash.
																			if (reader.last() == ',') {
																				reader.getNextToken();
																				reader.fillNameWeakHash();
																				bindSlow(reader, instance, 8);
																			}
																			// Reached either directly after delay or after
																			// bindSlow has consumed the remaining properties;
																			// anything other than '}' here is rejected.
																			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
																			return;
																		}
																		break;
																	}
																	// Each fallback passes the number of properties
																	// already bound in order, and bindSlow then starts
																	// on the name the fast path could not match.
																	bindSlow(reader, instance, 7);
																	return;
																}
																break;
															}
															bindSlow(reader, instance, 6);
															return;
														}
														break;
													}
													bindSlow(reader, instance, 5);
													return;
												}
												break;
											}
											bindSlow(reader, instance, 4);
											return;
										}
										break;
									}
									bindSlow(reader, instance, 3);
									return;
								}
								break;
							}
							bindSlow(reader, instance, 2);
							return;
						}
						break;
					}
					bindSlow(reader, instance, 1);
					return;
				}
				break;
			}
			// Reached when the very first name is not timeUnit, for example {"delay":5}, so the
			// whole object is read out of order.
			bindSlow(reader, instance, 0);
		}
		
		private void bindSlow(
						final JsonReader reader,
						final RunScheduleWorkerInDto instance,
						final int id) throws IOException {
			// The first property was already filled by the fast path, so its full hash is taken
			// from getLastHash instead of reading a new name. Each case label selects the property
			// whose setter follows it.
			switch(reader.getLastHash()) {
			case -570668022:
				reader.getNextToken();
				instance.setTimeUnit(StringConverter.READER.read(reader));
				// Each branch advances past its value so that last() is then ',' or '}' for the
				// loop below.
				reader.getNextToken();
				break;
			case -2116401439:
				reader.getNextToken();
				instance.setScheduleId(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 447252767:
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				reader.getNextToken();
				break;
			case -824343176:
				reader.getNextToken();
				instance.setInterval(NumberConverter.deserializeLong(reader));
				reader.getNextToken();
				break;
			case -1291228000:
				reader.getNextToken();
				instance.setTargetServiceName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1553227501:
				reader.getNextToken();
				instance.setRunningCount(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 1492101206:
				reader.getNextToken();
				instance.setRequestBody(MarshalUtils.JsonObjectConverter.read(reader));
				reader.getNextToken();
				break;
			case 1322381784:
				reader.getNextToken();
				instance.setDelay(NumberConverter.deserializeLong(reader));
				reader.getNextToken();
				break;
			// Unknown property names have their values skipped, so extra keys are tolerated
			// instead of failing.
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
			// Reads the remaining properties in any order. A repeated name is simply set again, so
			// the last occurrence wins.
			while(reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns its full hash, which picks the same
				// cases as the getLastHash switch above.
				switch (reader.fillName()) {
				case -570668022:
					reader.getNextToken();
					instance.setTimeUnit(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -2116401439:
					reader.getNextToken();
					instance.setScheduleId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case -824343176:
					reader.getNextToken();
					instance.setInterval(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				case -1291228000:
					reader.getNextToken();
					instance.setTargetServiceName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1553227501:
					reader.getNextToken();
					instance.setRunningCount(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 1492101206:
					reader.getNextToken();
					instance.setRequestBody(MarshalUtils.JsonObjectConverter.read(reader));
					reader.getNextToken();
					break;
				case 1322381784:
					reader.getNextToken();
					instance.setDelay(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// After the last value, the object must close; a trailing token other than '}' throws.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
