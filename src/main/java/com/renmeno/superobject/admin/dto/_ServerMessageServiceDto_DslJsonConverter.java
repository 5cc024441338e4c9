/*
 * Converts ServerMessageServiceDto objects to and from JSON for the DSL-JSON library by
 * registering one converter that DslJson uses to read, write and bind that type. Writing emits
 * either every property, with nulls shown, or only the properties that are not null, zero or
 * false; the choice is made once, from the DslJson instance's omitDefaults setting. Reading first
 * expects the properties in the same fixed order the writer emits them, matching each name by a
 * cheap hash plus a byte comparison. At the first name that breaks that order, the rest of the
 * object goes to a slower loop that accepts names in any order and skips unknown ones. Property
 * names are prepared once as static byte arrays, used by both the writers and the reader.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * DslJson picks up this Configuration and calls configure once with the instance being set up; the
 * class holds no per-call state of its own.
 */
public class _ServerMessageServiceDto_DslJsonConverter implements Configuration {
	/**
	 * Encodes the property names to bytes; every name here is plain ASCII, so each byte equals one
	 * character, which is what writeAscii and wasLastName rely on.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	/**
	 * The same converter object is registered as binder, reader and writer, so all three DslJson
	 * paths for ServerMessageServiceDto share one set of element converters and one omitDefaults
	 * decision.
	 */
	@Override
	public void configure(final DslJson __dsljson) {
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		// The binder registration lets DslJson fill an existing instance through bind, not only
		// create a new one through read.
		__dsljson.registerBinder(ServerMessageServiceDto.class, objectConverter);
		__dsljson.registerReader(ServerMessageServiceDto.class, objectConverter);
		__dsljson.registerWriter(ServerMessageServiceDto.class, objectConverter);
	}

	/**
	 * Serves as both the FormatConverter (read, write, writeContentFull, writeContentMinimal,
	 * readContent) and the BindObject (bind) for the DTO, so bind and read share bindContent and
	 * bindSlow.
	 */
	public static final class ObjectFormatConverter
			implements FormatConverter<ServerMessageServiceDto>, JsonReader.BindObject<ServerMessageServiceDto> {
		/**
		 * Fixed at construction: true means every property is written even when null or zero;
		 * false means write uses writeContentMinimal and drops those properties. Changing
		 * omitDefaults on DslJson later has no effect on an already built converter.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;

		/**
		 * Built inside configure, so the omitDefaults flag it copies is the one the DslJson
		 * instance has at registration time.
		 */
		public ObjectFormatConverter(final DslJson __dsljson) {
			// Inverted on purpose: omitDefaults true gives alwaysSerialize false and selects the
			// minimal writer in write.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// The list properties and both sides of the urlParamMap map hold String elements, so
			// every element reader and writer is the library's plain String converter.
			this.reader_subscriberList = StringConverter.READER;
			this.writer_subscriberList = StringConverter.WRITER;
			this.reader_topicList = StringConverter.READER;
			this.writer_topicList = StringConverter.WRITER;
			// Map keys and values get separate converters because readMap and the map form of
			// serialize take a key converter and a value converter as two arguments.
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
			this.reader_brokerList = StringConverter.READER;
			this.writer_brokerList = StringConverter.WRITER;
		}

		/**
		 * Entry point for a JSON value of this type: a JSON null gives a null reference, any other
		 * value must be an object and is bound into a fresh instance.
		 */
		@Override
		public ServerMessageServiceDto read(final JsonReader reader) throws IOException {
			// wasNull checks whether the current token is the literal null; without this, bind
			// would reject null with the missing-'{' parse error.
			if (reader.wasNull()) {
				return null;
			}
			// A new instance per call, so properties absent from the JSON keep whatever the DTO
			// constructor gave them.
			return bind(reader, new ServerMessageServiceDto());
		}

		/**
		 * Element converters for the three String lists and the String map; all are final and set
		 * only in the constructor, so reading and writing from several threads share them without
		 * change.
		 */
		private final JsonReader.ReadObject<String> reader_subscriberList;

		private final JsonWriter.WriteObject<String> writer_subscriberList;

		private final JsonReader.ReadObject<String> reader_topicList;

		private final JsonWriter.WriteObject<String> writer_topicList;

		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		private final JsonReader.ReadObject<String> reader_brokerList;

		private final JsonWriter.WriteObject<String> writer_brokerList;

		/**
		 * Each property has two arrays: quoted_ holds the full prefix written by writeContentFull,
		 * and name_ holds only the bare name, used by writeContentMinimal and by wasLastName when
		 * reading.
		 */
		private static final byte[] quoted_status = "\"status\":".getBytes(utf8);
		private static final byte[] name_status = "status".getBytes(utf8);
		/**
		 * Every quoted_ prefix after the first starts with a comma, so writeContentFull never
		 * needs separator logic; for "age" it writes ,"age": straight after the status value.
		 */
		private static final byte[] quoted_age = ",\"age\":".getBytes(utf8);
		private static final byte[] name_age = "age".getBytes(utf8);
		private static final byte[] quoted_nodeId = ",\"nodeId\":".getBytes(utf8);
		private static final byte[] name_nodeId = "nodeId".getBytes(utf8);
		private static final byte[] quoted_responseMessage = ",\"responseMessage\":".getBytes(utf8);
		private static final byte[] name_responseMessage = "responseMessage".getBytes(utf8);
		private static final byte[] quoted_to = ",\"to\":".getBytes(utf8);
		private static final byte[] name_to = "to".getBytes(utf8);
		private static final byte[] quoted_topic = ",\"topic\":".getBytes(utf8);
		private static final byte[] name_topic = "topic".getBytes(utf8);
		private static final byte[] quoted_topicId = ",\"topicId\":".getBytes(utf8);
		private static final byte[] name_topicId = "topicId".getBytes(utf8);
		private static final byte[] quoted_brokerList = ",\"brokerList\":".getBytes(utf8);
		private static final byte[] name_brokerList = "brokerList".getBytes(utf8);
		private static final byte[] quoted_broker = ",\"broker\":".getBytes(utf8);
		private static final byte[] name_broker = "broker".getBytes(utf8);
		private static final byte[] quoted_subscriberId = ",\"subscriberId\":".getBytes(utf8);
		private static final byte[] name_subscriberId = "subscriberId".getBytes(utf8);
		private static final byte[] quoted_appName = ",\"appName\":".getBytes(utf8);
		private static final byte[] name_appName = "appName".getBytes(utf8);
		private static final byte[] quoted_subscriber = ",\"subscriber\":".getBytes(utf8);
		private static final byte[] name_subscriber = "subscriber".getBytes(utf8);
		private static final byte[] quoted_brokerId = ",\"brokerId\":".getBytes(utf8);
		private static final byte[] name_brokerId = "brokerId".getBytes(utf8);
		private static final byte[] quoted_exceptionMessage = ",\"exceptionMessage\":".getBytes(utf8);
		private static final byte[] name_exceptionMessage = "exceptionMessage".getBytes(utf8);
		private static final byte[] quoted_key = ",\"key\":".getBytes(utf8);
		private static final byte[] name_key = "key".getBytes(utf8);
		private static final byte[] quoted_value = ",\"value\":".getBytes(utf8);
		private static final byte[] name_value = "value".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_stackTrace = ",\"stackTrace\":".getBytes(utf8);
		private static final byte[] name_stackTrace = "stackTrace".getBytes(utf8);
		private static final byte[] quoted_from = ",\"from\":".getBytes(utf8);
		private static final byte[] name_from = "from".getBytes(utf8);
		private static final byte[] quoted_appId = ",\"appId\":".getBytes(utf8);
		private static final byte[] name_appId = "appId".getBytes(utf8);
		private static final byte[] quoted_calleeServiceName = ",\"calleeServiceName\":".getBytes(utf8);
		private static final byte[] name_calleeServiceName = "calleeServiceName".getBytes(utf8);
		private static final byte[] quoted_reDeploy = ",\"reDeploy\":".getBytes(utf8);
		private static final byte[] name_reDeploy = "reDeploy".getBytes(utf8);
		private static final byte[] quoted_topicList = ",\"topicList\":".getBytes(utf8);
		private static final byte[] name_topicList = "topicList".getBytes(utf8);
		private static final byte[] quoted_subscriberList = ",\"subscriberList\":".getBytes(utf8);
		private static final byte[] name_subscriberList = "subscriberList".getBytes(utf8);
		private static final byte[] quoted_messageNumber = ",\"messageNumber\":".getBytes(utf8);
		private static final byte[] name_messageNumber = "messageNumber".getBytes(utf8);
		private static final byte[] quoted_reportedAt = ",\"reportedAt\":".getBytes(utf8);
		private static final byte[] name_reportedAt = "reportedAt".getBytes(utf8);

		/**
		 * Writes either null or one complete JSON object; the branch taken depends only on
		 * alwaysSerialize and, in minimal mode, on whether any property was written.
		 */
		@Override
		public final void write(final JsonWriter writer, final ServerMessageServiceDto instance) {
			// A null DTO becomes the JSON literal null, not an empty object.
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte((byte) '{');
				// Full mode: the opening brace, then all 26 properties, then the closing brace,
				// with no trailing comma to fix up.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte) '}');
				} else {
					// Minimal mode appends a comma after every property it writes. Example: only
					// nodeId is 5, so the buffer holds {"nodeId":5, and replacing its last byte
					// gives {"nodeId":5}. This patch works only because the buffer's last byte is
					// always that comma when true is returned.
					if (writeContentMinimal(writer, instance)) {
						// overwrite the trailing comma with the closing brace
						writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
					} else {
						// Nothing was written, so the buffer ends in the opening brace and
						// appending the closing brace gives {}.
						writer.writeByte((byte) '}');
					}
				}
			}
		}

		/**
		 * Writes all 26 properties in one fixed order, null references as JSON null and numbers
		 * and the boolean as their plain values; the closing brace is left to the caller.
		 */
		@Override
		public void writeContentFull(final JsonWriter writer, final ServerMessageServiceDto instance) {
			// The status prefix is the only one without a leading comma, so status must stay
			// first; adding a property ahead of it means moving the comma-free prefix too.
			writer.writeAscii(quoted_status);
			// Each nullable property needs this check because the library's String serialize is
			// handed a non-null value here; the name prefix is already written, so null still
			// yields "name":null.
			if (instance.getStatus() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getStatus(), writer);
			}
			writer.writeAscii(quoted_age);
			if (instance.getAge() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAge(), writer);
			}
			writer.writeAscii(quoted_nodeId);
			// nodeId is serialized with no null check, as a primitive number, so 0 is written as 0
			// in full mode.
			NumberConverter.serialize(instance.getNodeId(), writer);
			writer.writeAscii(quoted_responseMessage);
			if (instance.getResponseMessage() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getResponseMessage(), writer);
			}
			writer.writeAscii(quoted_to);
			NumberConverter.serialize(instance.getTo(), writer);
			writer.writeAscii(quoted_topic);
			if (instance.getTopic() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTopic(), writer);
			}
			writer.writeAscii(quoted_topicId);
			if (instance.getTopicId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getTopicId(), writer);
			}
			// Lists are written as JSON arrays through the element writer; an empty list gives []
			// and is never turned into null.
			writer.writeAscii(quoted_brokerList);
			if (instance.getBrokerList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getBrokerList(), writer_brokerList);
			}
			writer.writeAscii(quoted_broker);
			if (instance.getBroker() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getBroker(), writer);
			}
			writer.writeAscii(quoted_subscriberId);
			if (instance.getSubscriberId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getSubscriberId(), writer);
			}
			writer.writeAscii(quoted_appName);
			if (instance.getAppName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAppName(), writer);
			}
			writer.writeAscii(quoted_subscriber);
			if (instance.getSubscriber() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getSubscriber(), writer);
			}
			writer.writeAscii(quoted_brokerId);
			if (instance.getBrokerId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getBrokerId(), writer);
			}
			writer.writeAscii(quoted_exceptionMessage);
			if (instance.getExceptionMessage() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getExceptionMessage(), writer);
			}
			writer.writeAscii(quoted_key);
			if (instance.getKey() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getKey(), writer);
			}
			writer.writeAscii(quoted_value);
			if (instance.getValue() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getValue(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// The map is written as a JSON object whose keys and values both go through the
				// String writers set up in the constructor.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_stackTrace);
			if (instance.getStackTrace() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getStackTrace(), writer);
			}
			writer.writeAscii(quoted_from);
			NumberConverter.serialize(instance.getFrom(), writer);
			writer.writeAscii(quoted_appId);
			if (instance.getAppId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAppId(), writer);
			}
			writer.writeAscii(quoted_calleeServiceName);
			if (instance.getCalleeServiceName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getCalleeServiceName(), writer);
			}
			writer.writeAscii(quoted_reDeploy);
			// reDeploy is written as true or false, never null.
			BoolConverter.serialize(instance.isReDeploy(), writer);
			writer.writeAscii(quoted_topicList);
			if (instance.getTopicList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getTopicList(), writer_topicList);
			}
			writer.writeAscii(quoted_subscriberList);
			if (instance.getSubscriberList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getSubscriberList(), writer_subscriberList);
			}
			writer.writeAscii(quoted_messageNumber);
			NumberConverter.serialize(instance.getMessageNumber(), writer);
			// reportedAt is last in the fixed order; reading uses the same order, so the fast path
			// in bindContent ends on this property.
			writer.writeAscii(quoted_reportedAt);
			if (instance.getReportedAt() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getReportedAt(), writer);
			}
		}

		/**
		 * Writes only properties that differ from the empty case, each as "name":value followed by
		 * a comma, and reports whether anything was written so write can replace or append the
		 * closing brace.
		 */
		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final ServerMessageServiceDto instance) {
			// Stays false only if every check below fails, that is every reference is null, every
			// number is 0 and reDeploy is false.
			boolean hasWritten = false;
			// Strings are left out only when null; an empty string still produces "status":"".
			if (instance.getStatus() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_status);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getStatus(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getAge() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_age);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getAge(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// The int properties are left out only when exactly 0; negative values are written.
			if (instance.getNodeId() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_nodeId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getNodeId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getResponseMessage() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_responseMessage);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getResponseMessage(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getTo() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_to);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getTo(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getTopic() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_topic);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getTopic(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getTopicId() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_topicId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getTopicId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// Lists and maps are left out only when null; an empty list is still written as
			// "brokerList":[].
			if (instance.getBrokerList() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_brokerList);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getBrokerList(), writer_brokerList);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getBroker() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_broker);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getBroker(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getSubscriberId() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_subscriberId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getSubscriberId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getAppName() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_appName);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getAppName(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getSubscriber() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_subscriber);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getSubscriber(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getBrokerId() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_brokerId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getBrokerId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getExceptionMessage() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_exceptionMessage);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getExceptionMessage(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getKey() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_key);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getKey(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getValue() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_value);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getValue(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// Same rule for the map: a null map is left out, an empty map is written as {}.
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getStackTrace() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_stackTrace);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getStackTrace(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getFrom() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_from);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getFrom(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getAppId() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_appId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getAppId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getCalleeServiceName() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_calleeServiceName);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getCalleeServiceName(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// reDeploy is written only when true, so a false value is never written in minimal
			// mode.
			if (instance.isReDeploy()) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_reDeploy);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				BoolConverter.serialize(instance.isReDeploy(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getTopicList() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_topicList);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getTopicList(), writer_topicList);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getSubscriberList() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_subscriberList);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getSubscriberList(), writer_subscriberList);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getMessageNumber() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_messageNumber);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getMessageNumber(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// Whichever property comes last still leaves a trailing comma; write overwrites it, so
			// this method must not be called without that patch step.
			if (instance.getReportedAt() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_reportedAt);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getReportedAt(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// For example, with only status set this returns true and the buffer holds
			// "status":"x", ready for the brace overwrite.
			return hasWritten;
		}

		/**
		 * Fills the given instance in place and returns it; the reader must be positioned on the
		 * object's opening brace.
		 */
		@Override
		public ServerMessageServiceDto bind(final JsonReader reader, final ServerMessageServiceDto instance)
				throws IOException {
			// Anything other than '{' here, including a JSON array or string, is rejected before
			// any property is touched.
			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			// Moves to the first token inside the object, either the opening quote of a name or
			// '}' for an empty object, which is what bindContent checks first.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Unlike bind, this does not check for or consume '{'; the caller must already have moved
		 * the reader past the opening brace onto the first name or '}'.
		 */
		@Override
		public ServerMessageServiceDto readContent(final JsonReader reader) throws IOException {
			final ServerMessageServiceDto instance = new ServerMessageServiceDto();
			bindContent(reader, instance);
			return instance;
		}

		// Fast path for properties in declared order; any deviation falls back to hash lookup in bindSlow.
		public void bindContent(final JsonReader reader, final ServerMessageServiceDto instance) throws IOException {
			// An empty object ends here and leaves the instance exactly as it came in.
			if (reader.last() != '}') {
				// fillNameWeakHash reads the name and returns a cheap hash; since different names
				// can share it, wasLastName then compares the actual bytes before the value is
				// treated as status.
				if (reader.fillNameWeakHash() == 676 && reader.wasLastName(name_status)) {
					// Moves from the colon after the name onto the first token of the value.
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					// After a value the next token is either '}', which ends the object, or ','
					// before the next name.
					if (reader.getNextToken() == '}') {
						return;
					}
					// A token other than ',' or '}' after a value means the JSON is malformed.
					if (reader.last() != ',') {
						throw reader.newParseError("Expecting ',' for other mandatory properties");
					}
					// Moves onto the next name's opening quote so fillNameWeakHash can read it.
					reader.getNextToken();
					// Example: for {"status":"ok","nodeId":3} the age check fails on "nodeId", so
					// control drops to the matching else branch, which passes that name to
					// bindSlow; status stays set and nodeId is read there.
					if (reader.fillNameWeakHash() == 301 && reader.wasLastName(name_age)) {
						reader.getNextToken();
						instance.setAge(StringConverter.READER.read(reader));
						if (reader.getNextToken() == '}') {
							return;
						}
						if (reader.last() != ',') {
							throw reader.newParseError("Expecting ',' for other mandatory properties");
						}
						reader.getNextToken();
						// deserializeInt parses the value as a JSON number into an int for nodeId.
						if (reader.fillNameWeakHash() == 595 && reader.wasLastName(name_nodeId)) {
							reader.getNextToken();
							instance.setNodeId(NumberConverter.deserializeInt(reader));
							if (reader.getNextToken() == '}') {
								return;
							}
							if (reader.last() != ',') {
								throw reader.newParseError("Expecting ',' for other mandatory properties");
							}
							reader.getNextToken();
							if (reader.fillNameWeakHash() == 1588 && reader.wasLastName(name_responseMessage)) {
								reader.getNextToken();
								instance.setResponseMessage(StringConverter.READER.read(reader));
								if (reader.getNextToken() == '}') {
									return;
								}
								if (reader.last() != ',') {
									throw reader.newParseError("Expecting ',' for other mandatory properties");
								}
								reader.getNextToken();
								// Each level repeats the same pattern one property further along,
								// so the nesting depth matches the property's position in the
								// writer's order.
								if (reader.fillNameWeakHash() == 227 && reader.wasLastName(name_to)) {
									reader.getNextToken();
									instance.setTo(NumberConverter.deserializeInt(reader));
									if (reader.getNextToken() == '}') {
										return;
									}
									if (reader.last() != ',') {
										throw reader.newParseError("Expecting ',' for other mandatory properties");
									}
									reader.getNextToken();
									if (reader.fillNameWeakHash() == 543 && reader.wasLastName(name_topic)) {
										reader.getNextToken();
										instance.setTopic(StringConverter.READER.read(reader));
										if (reader.getNextToken() == '}') {
											return;
										}
										if (reader.last() != ',') {
											throw reader.newParseError("Expecting ',' for other mandatory properties");
										}
										reader.getNextToken();
										if (reader.fillNameWeakHash() == 716 && reader.wasLastName(name_topicId)) {
											reader.getNextToken();
											instance.setTopicId(StringConverter.READER.read(reader));
											if (reader.getNextToken() == '}') {
												return;
											}
											if (reader.last() != ',') {
												throw reader.newParseError("Expecting ',' for other mandatory properties");
											}
											reader.getNextToken();
											if (reader.fillNameWeakHash() == 1057
													&& reader.wasLastName(name_brokerList)) {
												reader.getNextToken();
												// readCollection reads a JSON array with the String
												// element reader; a JSON null here is handled by the
												// library, not by this code.
												instance.setBrokerList(reader.readCollection(reader_brokerList));
												if (reader.getNextToken() == '}') {
													return;
												}
												if (reader.last() != ',') {
													throw reader
															.newParseError("Expecting ',' for other mandatory properties");
												}
												reader.getNextToken();
												if (reader.fillNameWeakHash() == 645 && reader.wasLastName(name_broker)) {
													reader.getNextToken();
													instance.setBroker(StringConverter.READER.read(reader));
													if (reader.getNextToken() == '}') {
														return;
													}
													if (reader.last() != ',') {
														throw reader
																.newParseError("Expecting ',' for other mandatory properties");
													}
													reader.getNextToken();
													if (reader.fillNameWeakHash() == 1249
															&& reader.wasLastName(name_subscriberId)) {
														reader.getNextToken();
														instance.setSubscriberId(StringConverter.READER.read(reader));
														if (reader.getNextToken() == '}') {
															return;
														}
														if (reader.last() != ',') {
															throw reader
																	.newParseError("Expecting ',' for other mandatory properties");
														}
														reader.getNextToken();
														if (reader.fillNameWeakHash() == 706
																&& reader.wasLastName(name_appName)) {
															reader.getNextToken();
															instance.setAppName(StringConverter.READER.read(reader));
															if (reader.getNextToken() == '}') {
																return;
															}
															if (reader.last() != ',') {
																throw reader
																		.newParseError("Expecting ',' for other mandatory properties");
															}
															reader.getNextToken();
															if (reader.fillNameWeakHash() == 1076
																	&& reader.wasLastName(name_subscriber)) {
																reader.getNextToken();
																instance.setSubscriber(StringConverter.READER.read(reader));
																if (reader.getNextToken() == '}') {
																	return;
																}
																if (reader.last() != ',') {
																	throw reader
																			.newParseError("Expecting ',' for other mandatory properties");
																}
																reader.getNextToken();
																if (reader.fillNameWeakHash() == 818
																		&& reader.wasLastName(name_brokerId)) {
																	reader.getNextToken();
																	instance.setBrokerId(StringConverter.READER.read(reader));
																	if (reader.getNextToken() == '}') {
																		return;
																	}
																	if (reader.last() != ',') {
																		throw reader
																				.newParseError("Expecting ',' for other mandatory properties");
																	}
																	reader.getNextToken();
																	if (reader.fillNameWeakHash() == 1684
																			&& reader.wasLastName(name_exceptionMessage)) {
																		reader.getNextToken();
																		instance.setExceptionMessage(
																				StringConverter.READER.read(reader));
																		if (reader.getNextToken() == '}') {
																			return;
																		}
																		if (reader.last() != ',') {
																			throw reader
																					.newParseError("Expecting ',' for other mandatory properties");
																		}
																		reader.getNextToken();
																		if (reader.fillNameWeakHash() == 329
																				&& reader.wasLastName(name_key)) {
																			reader.getNextToken();
																			instance.setKey(StringConverter.READER.read(reader));
																			if (reader.getNextToken() == '}') {
																				return;
																			}
																			if (reader.last() != ',') {
																				throw reader
																						.newParseError("Expecting ',' for other mandatory properties");
																			}
																			reader.getNextToken();
																			if (reader.fillNameWeakHash() == 541
																					&& reader.wasLastName(name_value)) {
																				reader.getNextToken();
																				instance.setValue(StringConverter.READER.read(reader));
																				if (reader.getNextToken() == '}') {
																					return;
																				}
																				if (reader.last() != ',') {
																					throw reader
																							.newParseError("Expecting ',' for other mandatory properties");
																				}
																				reader.getNextToken();
																				if (reader.fillNameWeakHash() == 1122
																						&& reader.wasLastName(name_urlParamMap)) {
																					reader.getNextToken();
																					// readMap reads a JSON object into a map, using
																					// separate String readers for keys and values.
																					instance.setUrlParamMap(reader.readMap(
																							key_reader_urlParamMap,
																							value_reader_urlParamMap));
																					if (reader.getNextToken() == '}') {
																						return;
																					}
																					if (reader.last() != ',') {
																						throw reader
																								.newParseError("Expecting ',' for other mandatory properties");
																					}
																					reader.getNextToken();
																					if (reader.fillNameWeakHash() == 1029
																							&& reader.wasLastName(name_stackTrace)) {
																						reader.getNextToken();
																						instance.setStackTrace(
																								StringConverter.READER.read(reader));
																						if (reader.getNextToken() == '}') {
																							return;
																						}
																						if (reader.last() != ',') {
																							throw reader
																									.newParseError("Expecting ',' for other mandatory properties");
																						}
																						reader.getNextToken();
																						if (reader.fillNameWeakHash() == 436
																								&& reader.wasLastName(name_from)) {
																							reader.getNextToken();
																							instance.setFrom(NumberConverter
																									.deserializeInt(reader));
																							if (reader.getNextToken() == '}') {
																								return;
																							}
																							if (reader.last() != ',') {
																								throw reader
																										.newParseError("Expecting ',' for other mandatory properties");
																							}
																							reader.getNextToken();
																							if (reader.fillNameWeakHash() == 494
																									&& reader.wasLastName(name_appId)) {
																								reader.getNextToken();
																								instance.setAppId(
																										StringConverter.READER.read(reader));
																								if (reader.getNextToken() == '}') {
																									return;
																								}
																								if (reader.last() != ',') {
																									throw reader
																											.newParseError("Expecting ',' for other mandatory properties");
																								}
																								reader.getNextToken();
																								if (reader.fillNameWeakHash() == 1720
																										&& reader.wasLastName(
																												name_calleeServiceName)) {
																									reader.getNextToken();
																									instance.setCalleeServiceName(
																											StringConverter.READER
																													.read(reader));
																									if (reader.getNextToken() == '}') {
																										return;
																									}
																									if (reader.last() != ',') {
																										throw reader
																												.newParseError(
																														"Expecting ',' for other mandatory properties");
																									}
																									reader.getNextToken();
																									if (reader.fillNameWeakHash() == 836
																											&& reader.wasLastName(
																													name_reDeploy)) {
																										reader.getNextToken();
																										// BoolConverter.deserialize accepts the true or
																										// false literal for reDeploy.
																										instance.setReDeploy(
																												BoolConverter
																														.deserialize(reader));
																										if (reader.getNextToken() == '}') {
																											return;
																										}
																										if (reader.last() != ',') {
																											throw reader
																													.newParseError(
																															"Expecting ',' for other mandatory properties");
																										}
																										reader.getNextToken();
																										if (reader.fillNameWeakHash() == 955
																												&& reader.wasLastName(
																														name_topicList)) {
																											reader.getNextToken();
																											instance.setTopicList(
																													reader.readCollection(
																															reader_topicList));
																											if (reader.getNextToken() == '}') {
																												return;
																											}
																											if (reader.last() != ',') {
																												throw reader
																														.newParseError(
																																"Expecting ',' for other mandatory properties");
																											}
																											reader.getNextToken();
																											if (reader.fillNameWeakHash() == 1488
																													&& reader.wasLastName(
																															name_subscriberList)) {
																												reader.getNextToken();
																												instance.setSubscriberList(
																														reader.readCollection(
																																reader_subscriberList));
																												if (reader.getNextToken() == '}') {
																													return;
																												}
																												if (reader.last() != ',') {
																													throw reader
																															.newParseError(
																																	"Expecting ',' for other mandatory properties");
																												}
																												reader.getNextToken();
																												if (reader.fillNameWeakHash() == 1358
																														&& reader.wasLastName(
																																name_messageNumber)) {
																													reader.getNextToken();
																													instance.setMessageNumber(
																															NumberConverter
																																	.deserializeInt(
																																			reader));
																													if (reader.getNextToken() == '}') {
																														return;
																													}
																													if (reader.last() != ',') {
																														throw reader
																																.newParseError(
																																		"Expecting ',' for other mandatory properties");
																													}
																													reader.getNextToken();
																													// Reached only when all 25 earlier properties came
																													// in the writer's exact order.
																													if (reader.fillNameWeakHash() == 1050
																															&& reader.wasLastName(
																																	name_reportedAt)) {
																														reader.getNextToken();
																														instance.setReportedAt(
																																StringConverter.READER
																																		.read(reader));
																														// This is the normal end for output produced by
																														// writeContentFull, whose last property is
																														// reportedAt.
																														if (reader
																																.getNextToken() == '}') {
																															return;
																														}
																														// Extra properties after reportedAt are still
																														// accepted: the next name is read here so that
																														// bindSlow, which works on the name already read,
																														// can set or skip it.
																														if (reader
																																.last() == ',') {
																															reader.getNextToken();
																															// Its return value is not needed; calling it reads
																															// the name so that bindSlow can match that same name
																															// through getLastHash.
																															reader.fillNameWeakHash();
																															bindSlow(reader,
																																	instance, 26);
																														}
																														// Also catches a token that is neither ',' nor '}'
																														// right after reportedAt, which bindSlow never sees.
																														if (reader
																																.last() != '}') {
																															throw reader
																																	.newParseError("Expecting '}' for object end");
																														}
																													} else {
																														// Every else branch down to the outermost one hands
																														// over a name that has been read but not matched, so
																														// bindSlow starts with that name instead of losing
																														// it.
																														bindSlow(reader,
																																instance, 25);
																													}
																												} else {
																													bindSlow(reader,
																															instance, 24);
																												}
																											} else {
																												bindSlow(reader, instance,
																														23);
																											}
																										} else {
																											bindSlow(reader, instance,
																													22);
																										}
																									} else {
																										bindSlow(reader, instance,
																												21);
																									}
																								} else {
																									bindSlow(reader, instance, 20);
																								}
																							} else {
																								bindSlow(reader, instance, 19);
																							}
																						} else {
																							bindSlow(reader, instance, 18);
																						}
																					} else {
																						bindSlow(reader, instance, 17);
																					}
																				} else {
																					bindSlow(reader, instance, 16);
																				}
																			} else {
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
					// Even the first name failing the status check goes to bindSlow, so property
					// order in the input only affects speed, not the result.
					bindSlow(reader, instance, 0);
				}
			}
		}

		/**
		 * Handles the rest of an object in any order: first the name the fast path has already
		 * read, then every further name until the object ends, with unknown names skipped and the
		 * closing '}' required.
		 */
		private void bindSlow(final JsonReader reader, final ServerMessageServiceDto instance, int index)
				throws IOException {
			// getLastHash gives a full hash of the name read just before the call, so the name
			// that broke the fast path is matched without being read again; each case label is
			// compared with that hash and sets the property its setter names.
			switch (reader.getLastHash()) {
				// Every case follows the same three steps: move onto the value, read it with the
				// property's converter, then move onto the ',' or '}' that the loop below
				// inspects.
				case -1169459217:
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 742476188:
					reader.getNextToken();
					instance.setAge(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 404624056:
					reader.getNextToken();
					instance.setNodeId(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 1489618813:
					reader.getNextToken();
					instance.setResponseMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1111836708:
					reader.getNextToken();
					instance.setTo(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -1030444604:
					reader.getNextToken();
					instance.setTopic(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -2065686679:
					reader.getNextToken();
					instance.setTopicId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// A property may be set again here even if the fast path already set it; the later
				// value wins, so duplicate names in the JSON end with the last one.
				case -1659609924:
					reader.getNextToken();
					instance.setBrokerList(reader.readCollection(reader_brokerList));
					reader.getNextToken();
					break;
				case -1804729164:
					reader.getNextToken();
					instance.setBroker(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1181098382:
					reader.getNextToken();
					instance.setSubscriberId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2037008455:
					reader.getNextToken();
					instance.setAppName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -416337949:
					reader.getNextToken();
					instance.setSubscriber(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1015388903:
					reader.getNextToken();
					instance.setBrokerId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2088257685:
					reader.getNextToken();
					instance.setExceptionMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1746258028:
					reader.getNextToken();
					instance.setKey(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1113510858:
					reader.getNextToken();
					instance.setValue(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// The map is read exactly as in the fast path, with the same key and value
				// readers.
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case -543477444:
					reader.getNextToken();
					instance.setStackTrace(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1781694347:
					reader.getNextToken();
					instance.setFrom(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 1175939329:
					reader.getNextToken();
					instance.setAppId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1324872245:
					reader.getNextToken();
					instance.setCalleeServiceName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1719701581:
					reader.getNextToken();
					instance.setReDeploy(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case -1000440180:
					reader.getNextToken();
					instance.setTopicList(reader.readCollection(reader_topicList));
					reader.getNextToken();
					break;
				case 692390603:
					reader.getNextToken();
					instance.setSubscriberList(reader.readCollection(reader_subscriberList));
					reader.getNextToken();
					break;
				case 333797173:
					reader.getNextToken();
					instance.setMessageNumber(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -58465441:
					reader.getNextToken();
					instance.setReportedAt(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// A name matching no case, whether unknown or a hash collision with a name outside
				// this set, has its whole value skipped so reading can go on with the next
				// property.
				default:
					reader.getNextToken();
					reader.skip();
					break;
			}
			// Runs once per further property; the step after each value leaves the reader on ','
			// or '}', so the loop ends at the object's close or at a malformed token.
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns its full hash, which the same case
				// labels as in the first switch are compared against.
				switch (reader.fillName()) {
					case -1169459217:
						reader.getNextToken();
						instance.setStatus(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 742476188:
						reader.getNextToken();
						instance.setAge(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 404624056:
						reader.getNextToken();
						instance.setNodeId(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					case 1489618813:
						reader.getNextToken();
						instance.setResponseMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 1111836708:
						reader.getNextToken();
						instance.setTo(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					case -1030444604:
						reader.getNextToken();
						instance.setTopic(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case -2065686679:
						reader.getNextToken();
						instance.setTopicId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case -1659609924:
						reader.getNextToken();
						instance.setBrokerList(reader.readCollection(reader_brokerList));
						reader.getNextToken();
						break;
					case -1804729164:
						reader.getNextToken();
						instance.setBroker(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 1181098382:
						reader.getNextToken();
						instance.setSubscriberId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 2037008455:
						reader.getNextToken();
						instance.setAppName(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case -416337949:
						reader.getNextToken();
						instance.setSubscriber(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case -1015388903:
						reader.getNextToken();
						instance.setBrokerId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 2088257685:
						reader.getNextToken();
						instance.setExceptionMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 1746258028:
						reader.getNextToken();
						instance.setKey(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 1113510858:
						reader.getNextToken();
						instance.setValue(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 447252767:
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					case -543477444:
						reader.getNextToken();
						instance.setStackTrace(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case -1781694347:
						reader.getNextToken();
						instance.setFrom(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					case 1175939329:
						reader.getNextToken();
						instance.setAppId(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case 1324872245:
						reader.getNextToken();
						instance.setCalleeServiceName(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					case -1719701581:
						reader.getNextToken();
						instance.setReDeploy(BoolConverter.deserialize(reader));
						reader.getNextToken();
						break;
					case -1000440180:
						reader.getNextToken();
						instance.setTopicList(reader.readCollection(reader_topicList));
						reader.getNextToken();
						break;
					case 692390603:
						reader.getNextToken();
						instance.setSubscriberList(reader.readCollection(reader_subscriberList));
						reader.getNextToken();
						break;
					case 333797173:
						reader.getNextToken();
						instance.setMessageNumber(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					case -58465441:
						reader.getNextToken();
						instance.setReportedAt(StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					// Unknown names inside the loop are skipped the same way, so new properties
					// added by another writer do not break reading.
					default:
						reader.getNextToken();
						reader.skip();
						break;
				}
			}
			// Any token other than '}' here, such as a missing comma between properties, ends
			// reading with a parse error; the instance keeps the properties set so far.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
