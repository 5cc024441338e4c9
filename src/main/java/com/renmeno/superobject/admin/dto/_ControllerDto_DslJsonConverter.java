/*
 * Converts ControllerDto objects to and from JSON through the DSL-JSON library, using one
 * converter object registered as the type's binder, reader and writer. The writer uses one of two
 * layouts, fixed when the converter is built. The full layout writes every property in a fixed
 * order and spells out nulls. The minimal layout writes only non-null strings, collections and
 * maps and non-zero numbers, each followed by a comma, and the last comma is overwritten with the
 * closing brace. The reader first expects names in that same fixed order and, at the first
 * mismatch, falls back to a hash switch that accepts any order and skips unknown names.
 */
package com.renmeno.superobject.admin.dto;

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
 * Implements DSL-JSON's Configuration, so configure receives the DslJson instance and adds the
 * ControllerDto converter to it.
 */
public class _ControllerDto_DslJsonConverter implements Configuration {
    /**
     * Used once per name constant below to turn each JSON property name into bytes when the class
     * loads, so writing and matching never encode names per call.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");


    /**
     * Registers the same converter instance three ways. The binder fills an existing
     * ControllerDto, the reader creates a new one, and the writer emits one. All three share the
     * writing layout chosen in the constructor.
     */
    public void configure(final DslJson dslJson) {
		// Built from dslJson so that it reads omitDefaults once, at registration time.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
        dslJson.registerBinder(ControllerDto.class, objectConverter);
        dslJson.registerReader(ControllerDto.class, objectConverter);
        dslJson.registerWriter(ControllerDto.class, objectConverter);
    }

    /**
     * Holds all the per-type logic: write picks a layout, read and bind check the braces,
     * bindContent walks the ordered fast path, and bindSlow handles any order. It has no mutable
     * state after construction, so the only thing carried between calls is the JsonReader or
     * JsonWriter passed in.
     */
    public static final class ObjectFormatConverter implements FormatConverter<ControllerDto>, JsonReader.BindObject<ControllerDto> {
		/**
		 * True when the DslJson instance keeps default values; write then uses the full layout
		 * with explicit nulls instead of the minimal layout.
		 */
		private final boolean alwaysSerialize;
		private final DslJson dslJson;
	/**
	 * Key and value handlers for urlParamMap; both sides of the map are read and written as JSON
	 * strings.
	 */
	private final JsonReader.ReadObject<String> keyReaderUrlParamMap;
	private final JsonWriter.WriteObject<String> keyWriterUrlParamMap;
	private final JsonReader.ReadObject<String> valueReaderUrlParamMap;
	private final JsonWriter.WriteObject<String> valueWriterUrlParamMap;
	/**
	 * Element handlers for workerList. The reader is the nullable int reader, so a JSON null
	 * inside the array is accepted as an element.
	 */
	private final JsonReader.ReadObject<Integer> readerWorkerList;
	private final JsonWriter.WriteObject<Integer> writerWorkerList;
	/**
	 * Element handlers for the serviceEntry collection, whose items are JSON strings.
	 */
	private final JsonReader.ReadObject<String> readerServiceEntry;
	private final JsonWriter.WriteObject<String> writerServiceEntry;

	/**
	 * Copies omitDefaults into a final boolean. Changing the flag on dslJson after registration
	 * does not change the layout this converter writes.
	 */
	public ObjectFormatConverter(final DslJson dslJson) {
		this.alwaysSerialize = !dslJson.omitDefaults;
		this.dslJson = dslJson;
		this.keyReaderUrlParamMap = StringConverter.READER;
		this.keyWriterUrlParamMap = StringConverter.WRITER;
		this.valueReaderUrlParamMap = StringConverter.READER;
		this.valueWriterUrlParamMap = StringConverter.WRITER;
		this.readerWorkerList = NumberConverter.NULLABLE_INT_READER;
		this.writerWorkerList = NumberConverter.INT_WRITER;
		this.readerServiceEntry = StringConverter.READER;
		this.writerServiceEntry = StringConverter.WRITER;
	}

            /**
             * Returns null for a JSON null. Otherwise it binds into a fresh ControllerDto, which
             * must start at a '{' token, so bind's brace check applies here too.
             */
            @Override
	public ControllerDto read(final JsonReader reader) throws IOException {
		if (reader.wasNull()) return null;
		return bind(reader, new ControllerDto());
	}

	/**
	 * Each property has two byte forms. The quoted form is the full-layout prefix, with the quotes
	 * and the colon already in place. The bare name is used by the minimal layout and by
	 * wasLastName during reading. Only status has no leading comma, because the full layout always
	 * writes it first.
	 */
	private static final byte[] quotedStatus = ("\"status\":").getBytes(utf8);
	private static final byte[] nameStatus = ("status").getBytes(utf8);
	/**
	 * Every quoted form from here on starts with a comma, because in the full layout it always
	 * follows an earlier property.
	 */
	private static final byte[] quotedAge = (",\"age\":").getBytes(utf8);
	private static final byte[] nameAge = ("age").getBytes(utf8);
	private static final byte[] quotedNodeId = (",\"nodeId\":").getBytes(utf8);
	private static final byte[] nameNodeId = ("nodeId").getBytes(utf8);
	private static final byte[] quotedResponseMessage = (",\"responseMessage\":").getBytes(utf8);
	private static final byte[] nameResponseMessage = ("responseMessage").getBytes(utf8);
	private static final byte[] quotedTime = (",\"time\":").getBytes(utf8);
	private static final byte[] nameTime = ("time").getBytes(utf8);
	private static final byte[] quotedControllerClassName = (",\"controllerClassName\":").getBytes(utf8);
	private static final byte[] nameControllerClassName = ("controllerClassName").getBytes(utf8);
	private static final byte[] quotedPoolId = (",\"poolId\":").getBytes(utf8);
	private static final byte[] namePoolId = ("poolId").getBytes(utf8);
	private static final byte[] quotedServiceEntry = (",\"serviceEntry\":").getBytes(utf8);
	private static final byte[] nameServiceEntry = ("serviceEntry").getBytes(utf8);
	private static final byte[] quotedControllerPort = (",\"controllerPort\":").getBytes(utf8);
	private static final byte[] nameControllerPort = ("controllerPort").getBytes(utf8);
	private static final byte[] quotedWorkerList = (",\"workerList\":").getBytes(utf8);
	private static final byte[] nameWorkerList = ("workerList").getBytes(utf8);
	private static final byte[] quotedReplicas = (",\"replicas\":").getBytes(utf8);
	private static final byte[] nameReplicas = ("replicas").getBytes(utf8);
	private static final byte[] quotedAppName = (",\"appName\":").getBytes(utf8);
	private static final byte[] nameAppName = ("appName").getBytes(utf8);
	private static final byte[] quotedControllerId = (",\"controllerId\":").getBytes(utf8);
	private static final byte[] nameControllerId = ("controllerId").getBytes(utf8);
	private static final byte[] quotedStandBy = (",\"standBy\":").getBytes(utf8);
	private static final byte[] nameStandBy = ("standBy").getBytes(utf8);
	private static final byte[] quotedWorkerIp = (",\"workerIp\":").getBytes(utf8);
	private static final byte[] nameWorkerIp = ("workerIp").getBytes(utf8);
	private static final byte[] quotedUrlParamMap = (",\"urlParamMap\":").getBytes(utf8);
	private static final byte[] nameUrlParamMap = ("urlParamMap").getBytes(utf8);
	private static final byte[] quotedStackTrace = (",\"stackTrace\":").getBytes(utf8);
	private static final byte[] nameStackTrace = ("stackTrace").getBytes(utf8);
	private static final byte[] quotedCreatedTime = (",\"createdTime\":").getBytes(utf8);
	private static final byte[] nameCreatedTime = ("createdTime").getBytes(utf8);
	private static final byte[] quotedHost = (",\"host\":").getBytes(utf8);
	private static final byte[] nameHost = ("host").getBytes(utf8);
	private static final byte[] quotedControllerName = (",\"controllerName\":").getBytes(utf8);
	private static final byte[] nameControllerName = ("controllerName").getBytes(utf8);
	private static final byte[] quotedReDeploy = (",\"reDeploy\":").getBytes(utf8);
	private static final byte[] nameReDeploy = ("reDeploy").getBytes(utf8);
	private static final byte[] quotedControllerIp = (",\"controllerIp\":").getBytes(utf8);
	private static final byte[] nameControllerIp = ("controllerIp").getBytes(utf8);
	private static final byte[] quotedDeploy = (",\"deploy\":").getBytes(utf8);
	private static final byte[] nameDeploy = ("deploy").getBytes(utf8);
	private static final byte[] quotedType = (",\"type\":").getBytes(utf8);
	private static final byte[] nameType = ("type").getBytes(utf8);
	private static final byte[] quotedWorkerPort = (",\"workerPort\":").getBytes(utf8);
	private static final byte[] nameWorkerPort = ("workerPort").getBytes(utf8);
	private static final byte[] quotedDescription = (",\"description\":").getBytes(utf8);
	private static final byte[] nameDescription = ("description").getBytes(utf8);
	private static final byte[] quotedException = (",\"exception\":").getBytes(utf8);
	private static final byte[] nameException = ("exception").getBytes(utf8);

            /**
             * Writes null for a null instance. Otherwise it wraps the content in braces using
             * whichever layout alwaysSerialize selected.
             */
            @Override
	public final void write(final JsonWriter writer, final ControllerDto instance) {
		if (instance == null) {
			writer.writeNull();
			return;
		}

		writer.writeByte(JsonWriter.OBJECT_START);
		// The full layout ends without a trailing comma, so it can simply close the object. The
		// minimal layout always leaves a comma after each property it writes.
		if (alwaysSerialize) {
			writeContentFull(writer, instance);
			writer.writeByte(JsonWriter.OBJECT_END);
		} else {
			// minimal content ends with a trailing comma, which is replaced by the closing brace
			if (writeContentMinimal(writer, instance)) {
				// Overwrites the trailing comma in place instead of appending a byte. For example,
				// the buffer holding {"age":"3", becomes {"age":"3"}. This is correct only because
				// writeContentMinimal returns true exactly when its last byte is a comma.
				writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
			} else {
				// No property qualified, so the buffer holds only '{' and this produces {}.
				writer.writeByte(JsonWriter.OBJECT_END);
			}
		}
	}

            /**
             * Writes every property, with no opening or closing brace, in one fixed order that
             * matches the order bindContent's fast path expects. Null object values appear as JSON
             * null. The three numeric properties are written unconditionally.
             */
            @Override
	public void writeContentFull(final JsonWriter writer, final ControllerDto instance) {
		// Status must stay first. It is the only prefix without a leading comma, so moving it or
		// putting another property before it would produce invalid JSON.
		writer.writeAscii(quotedStatus);
		if (instance.getStatus() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getStatus(), writer);
		}
		writer.writeAscii(quotedAge);
		if (instance.getAge() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getAge(), writer);
		}
		// nodeId has no null branch; NumberConverter writes its numeric value directly.
		writer.writeAscii(quotedNodeId);
		NumberConverter.serialize(instance.getNodeId(), writer);
		writer.writeAscii(quotedResponseMessage);
		if (instance.getResponseMessage() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getResponseMessage(), writer);
		}
		writer.writeAscii(quotedTime);
		if (instance.getTime() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getTime(), writer);
		}
		writer.writeAscii(quotedControllerClassName);
		if (instance.getControllerClassName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getControllerClassName(), writer);
		}
		writer.writeAscii(quotedPoolId);
		if (instance.getPoolId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getPoolId(), writer);
		}
		// The collection goes through writer.serialize with the string element writer, which emits
		// a JSON array.
		writer.writeAscii(quotedServiceEntry);
		if (instance.getServiceEntry() == null) {
			writer.writeNull();
		} else {
			writer.serialize(instance.getServiceEntry(), writerServiceEntry);
		}
		writer.writeAscii(quotedControllerPort);
		NumberConverter.serialize(instance.getControllerPort(), writer);
		// The integer list is written as an array using INT_WRITER for its elements.
		writer.writeAscii(quotedWorkerList);
		if (instance.getWorkerList() == null) {
			writer.writeNull();
		} else {
			writer.serialize(instance.getWorkerList(), writerWorkerList);
		}
		writer.writeAscii(quotedReplicas);
		if (instance.getReplicas() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getReplicas(), writer);
		}
		writer.writeAscii(quotedAppName);
		if (instance.getAppName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getAppName(), writer);
		}
		writer.writeAscii(quotedControllerId);
		if (instance.getControllerId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getControllerId(), writer);
		}
		writer.writeAscii(quotedStandBy);
		if (instance.getStandBy() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getStandBy(), writer);
		}
		writer.writeAscii(quotedWorkerIp);
		if (instance.getWorkerIp() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getWorkerIp(), writer);
		}
		// The map is written as a JSON object, with keys and values each serialized as strings by
		// the two writers.
		writer.writeAscii(quotedUrlParamMap);
		if (instance.getUrlParamMap() == null) {
			writer.writeNull();
		} else {
			writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
		}
		writer.writeAscii(quotedStackTrace);
		if (instance.getStackTrace() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getStackTrace(), writer);
		}
		writer.writeAscii(quotedCreatedTime);
		if (instance.getCreatedTime() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getCreatedTime(), writer);
		}
		writer.writeAscii(quotedHost);
		if (instance.getHost() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getHost(), writer);
		}
		writer.writeAscii(quotedControllerName);
		if (instance.getControllerName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getControllerName(), writer);
		}
		writer.writeAscii(quotedReDeploy);
		if (instance.getReDeploy() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getReDeploy(), writer);
		}
		writer.writeAscii(quotedControllerIp);
		if (instance.getControllerIp() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getControllerIp(), writer);
		}
		writer.writeAscii(quotedDeploy);
		if (instance.getDeploy() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getDeploy(), writer);
		}
		writer.writeAscii(quotedType);
		if (instance.getType() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getType(), writer);
		}
		// workerPort, like nodeId and controllerPort, is written even when it is 0 in this layout,
		// unlike in writeContentMinimal.
		writer.writeAscii(quotedWorkerPort);
		NumberConverter.serialize(instance.getWorkerPort(), writer);
		writer.writeAscii(quotedDescription);
		if (instance.getDescription() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getDescription(), writer);
		}
		// Exception is the last property and has no trailing comma, so write only needs to append
		// the closing brace.
		writer.writeAscii(quotedException);
		if (instance.getException() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getException(), writer);
		}
	}

            /**
             * Writes only properties that carry a value and reports whether anything was written.
             * The object braces are left to write, which uses the returned flag to decide how to
             * close the object.
             */
            @Override
	public boolean writeContentMinimal(final JsonWriter writer, final ControllerDto instance) {
		// This flag is the only signal to write that the last buffer byte is a comma that can be
		// overwritten.
		boolean hasWritten = false;
		// Each property uses the same pattern: quote, bare name, quote, the SEMI separator byte,
		// the value, then a comma. Building the key from bytes avoids the comma-prefixed forms
		// that the full layout depends on.
		if (instance.getStatus() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameStatus);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getStatus(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getAge() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameAge);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getAge(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		// Numeric properties are skipped when they are 0, not when null. A nodeId of 0 is
		// therefore left out of the output, and reading it back leaves nodeId at whatever a new
		// ControllerDto holds.
		if (instance.getNodeId() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameNodeId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getNodeId(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getResponseMessage() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameResponseMessage);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getResponseMessage(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getTime() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameTime);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getTime(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getControllerClassName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameControllerClassName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getControllerClassName(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getPoolId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(namePoolId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getPoolId(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		// Only null is skipped. An empty serviceEntry collection is still written, as an empty
		// array.
		if (instance.getServiceEntry() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameServiceEntry);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getServiceEntry(), writerServiceEntry);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getControllerPort() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameControllerPort);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getControllerPort(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getWorkerList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameWorkerList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getWorkerList(), writerWorkerList);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getReplicas() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameReplicas);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getReplicas(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getAppName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameAppName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getAppName(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getControllerId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameControllerId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getControllerId(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getStandBy() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameStandBy);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getStandBy(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getWorkerIp() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameWorkerIp);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getWorkerIp(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		// A non-null but empty urlParamMap is still written, as an empty object.
		if (instance.getUrlParamMap() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameUrlParamMap);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getStackTrace() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameStackTrace);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getStackTrace(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getCreatedTime() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameCreatedTime);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getCreatedTime(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getHost() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameHost);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getHost(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getControllerName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameControllerName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getControllerName(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getReDeploy() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameReDeploy);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getReDeploy(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getControllerIp() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameControllerIp);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getControllerIp(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getDeploy() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameDeploy);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getDeploy(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getType() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameType);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getType(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getWorkerPort() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameWorkerPort);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getWorkerPort(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getDescription() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameDescription);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getDescription(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		if (instance.getException() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(nameException);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getException(), writer);
			writer.writeByte(JsonWriter.COMMA);
			hasWritten = true;
		}
		// False only when every string, collection and map property is null and every numeric
		// property is 0.
		return hasWritten;
	}

            /**
             * Fills a caller-supplied instance and returns the same reference. Properties absent
             * from the JSON keep the values the instance already had.
             */
            @Override
	public ControllerDto bind(final JsonReader reader, final ControllerDto instance) throws IOException {
		// The reader must already sit on the opening brace. Any other token, including a JSON
		// null, is rejected with a parse error.
		if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
		// Moves to the first name, or to '}' for an empty object, which is the position
		// bindContent expects.
		reader.getNextToken();
		bindContent(reader, instance);
		return instance;
	}


            /**
             * Used when the caller has already consumed the '{', so it goes straight to
             * bindContent with a fresh instance and skips bind's brace check.
             */
            @Override
	public ControllerDto readContent(final JsonReader reader) throws IOException {
		final ControllerDto instance = new ControllerDto();
		bindContent(reader, instance);
		return instance;
	}

            /**
             * Expects the reader on the first token after '{'. Parsing stops right after the
             * closing brace has been seen, but that brace is not consumed beyond it.
             */
            public void bindContent(final JsonReader reader, final ControllerDto instance) throws IOException {
		// An empty object sets nothing and leaves the instance as it was.
		if (reader.last() == '}') {
			return;
		}
		// fast path: properties in declared order; otherwise fall back to hash-based lookup
		if (reader.fillNameWeakHash() == 676 && reader.wasLastName(nameStatus)) {
			// Steps from the name to the first token of its value.
			reader.getNextToken();
			instance.setStatus((String)StringConverter.READER.read(reader));
			// After each value, the next token must be '}', which ends the object early, or a
			// comma before the next name.
			if (reader.getNextToken() == '}') return;
			// Anything other than a comma or '}' after a value is a syntax error, even on the fast
			// path.
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			// Each nested level expects the next property in the same order writeContentFull uses.
			// Output produced by the full layout therefore binds without ever reaching the switch
			// in bindSlow.
			if (reader.fillNameWeakHash() == 301 && reader.wasLastName(nameAge)) {
				reader.getNextToken();
				instance.setAge((String)StringConverter.READER.read(reader));
				if (reader.getNextToken() == '}') return;
				if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 595 && reader.wasLastName(nameNodeId)) {
					reader.getNextToken();
					// deserializeInt parses a plain JSON number; a quoted or null value fails in
					// the converter rather than here.
					instance.setNodeId(NumberConverter.deserializeInt(reader));
					if (reader.getNextToken() == '}') return;
					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
					reader.getNextToken();
					if (reader.fillNameWeakHash() == 1588 && reader.wasLastName(nameResponseMessage)) {
						reader.getNextToken();
						instance.setResponseMessage((String)StringConverter.READER.read(reader));
						if (reader.getNextToken() == '}') return;
						if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
						reader.getNextToken();
						if (reader.fillNameWeakHash() == 431 && reader.wasLastName(nameTime)) {
							reader.getNextToken();
							instance.setTime((String)StringConverter.READER.read(reader));
							if (reader.getNextToken() == '}') return;
							if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
							reader.getNextToken();
							if (reader.fillNameWeakHash() == 1979 && reader.wasLastName(nameControllerClassName)) {
								reader.getNextToken();
								instance.setControllerClassName((String)StringConverter.READER.read(reader));
								if (reader.getNextToken() == '}') return;
								if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
								reader.getNextToken();
								if (reader.fillNameWeakHash() == 615 && reader.wasLastName(namePoolId)) {
									reader.getNextToken();
									instance.setPoolId((String)StringConverter.READER.read(reader));
									if (reader.getNextToken() == '}') return;
									if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
									reader.getNextToken();
									if (reader.fillNameWeakHash() == 1283 && reader.wasLastName(nameServiceEntry)) {
										reader.getNextToken();
										// readCollection reads a JSON array, using the string
										// reader for each element, and the result replaces the
										// whole serviceEntry collection.
										instance.setServiceEntry(reader.readCollection(readerServiceEntry));
										if (reader.getNextToken() == '}') return;
										if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
										reader.getNextToken();
										if (reader.fillNameWeakHash() == 1513 && reader.wasLastName(nameControllerPort)) {
											reader.getNextToken();
											instance.setControllerPort(NumberConverter.deserializeInt(reader));
											if (reader.getNextToken() == '}') return;
											if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
											reader.getNextToken();
											if (reader.fillNameWeakHash() == 1078 && reader.wasLastName(nameWorkerList)) {
												reader.getNextToken();
												// Elements are read with the nullable int reader, so
												// an array such as [1,null,3] yields a list that
												// contains a null element.
												instance.setWorkerList(reader.readCollection(readerWorkerList));
												if (reader.getNextToken() == '}') return;
												if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
												reader.getNextToken();
												if (reader.fillNameWeakHash() == 851 && reader.wasLastName(nameReplicas)) {
													reader.getNextToken();
													instance.setReplicas((String)StringConverter.READER.read(reader));
													if (reader.getNextToken() == '}') return;
													if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
													reader.getNextToken();
													if (reader.fillNameWeakHash() == 706 && reader.wasLastName(nameAppName)) {
														reader.getNextToken();
														instance.setAppName((String)StringConverter.READER.read(reader));
														if (reader.getNextToken() == '}') return;
														if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
														reader.getNextToken();
														if (reader.fillNameWeakHash() == 1265 && reader.wasLastName(nameControllerId)) {
															reader.getNextToken();
															instance.setControllerId((String)StringConverter.READER.read(reader));
															if (reader.getNextToken() == '}') return;
															if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
															reader.getNextToken();
															if (reader.fillNameWeakHash() == 725 && reader.wasLastName(nameStandBy)) {
																reader.getNextToken();
																instance.setStandBy((String)StringConverter.READER.read(reader));
																if (reader.getNextToken() == '}') return;
																if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																reader.getNextToken();
																// The weak hash checked here is 851, the same value
																// checked for replicas. This shows that weak hashes
																// can repeat, and that only the exact wasLastName
																// comparison tells the two names apart.
																if (reader.fillNameWeakHash() == 851 && reader.wasLastName(nameWorkerIp)) {
																	reader.getNextToken();
																	instance.setWorkerIp((String)StringConverter.READER.read(reader));
																	if (reader.getNextToken() == '}') return;
																	if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																	reader.getNextToken();
																	if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(nameUrlParamMap)) {
																		reader.getNextToken();
																		// readMap reads a JSON object whose keys and values
																		// are both strings and replaces urlParamMap with the
																		// result.
																		instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
																		if (reader.getNextToken() == '}') return;
																		if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																		reader.getNextToken();
																		if (reader.fillNameWeakHash() == 1029 && reader.wasLastName(nameStackTrace)) {
																			reader.getNextToken();
																			instance.setStackTrace((String)StringConverter.READER.read(reader));
																			if (reader.getNextToken() == '}') return;
																			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																			reader.getNextToken();
																			if (reader.fillNameWeakHash() == 1127 && reader.wasLastName(nameCreatedTime)) {
																				reader.getNextToken();
																				instance.setCreatedTime((String)StringConverter.READER.read(reader));
																				if (reader.getNextToken() == '}') return;
																				if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																				reader.getNextToken();
																				if (reader.fillNameWeakHash() == 446 && reader.wasLastName(nameHost)) {
																					reader.getNextToken();
																					instance.setHost((String)StringConverter.READER.read(reader));
																					if (reader.getNextToken() == '}') return;
																					if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																					reader.getNextToken();
																					if (reader.fillNameWeakHash() == 1477 && reader.wasLastName(nameControllerName)) {
																						reader.getNextToken();
																						instance.setControllerName((String)StringConverter.READER.read(reader));
																						if (reader.getNextToken() == '}') return;
																						if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																						reader.getNextToken();
																						if (reader.fillNameWeakHash() == 836 && reader.wasLastName(nameReDeploy)) {
																							reader.getNextToken();
																							instance.setReDeploy((String)StringConverter.READER.read(reader));
																							if (reader.getNextToken() == '}') return;
																							if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																							reader.getNextToken();
																							if (reader.fillNameWeakHash() == 1277 && reader.wasLastName(nameControllerIp)) {
																								reader.getNextToken();
																								instance.setControllerIp((String)StringConverter.READER.read(reader));
																								if (reader.getNextToken() == '}') return;
																								if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																								reader.getNextToken();
																								if (reader.fillNameWeakHash() == 653 && reader.wasLastName(nameDeploy)) {
																									reader.getNextToken();
																									instance.setDeploy((String)StringConverter.READER.read(reader));
																									if (reader.getNextToken() == '}') return;
																									if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																									reader.getNextToken();
																									if (reader.fillNameWeakHash() == 450 && reader.wasLastName(nameType)) {
																										reader.getNextToken();
																										instance.setType((String)StringConverter.READER.read(reader));
																										if (reader.getNextToken() == '}') return;
																										if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																										reader.getNextToken();
																										if (reader.fillNameWeakHash() == 1087 && reader.wasLastName(nameWorkerPort)) {
																											reader.getNextToken();
																											instance.setWorkerPort(NumberConverter.deserializeInt(reader));
																											if (reader.getNextToken() == '}') return;
																											if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																											reader.getNextToken();
																											if (reader.fillNameWeakHash() == 1188 && reader.wasLastName(nameDescription)) {
																												reader.getNextToken();
																												instance.setDescription((String)StringConverter.READER.read(reader));
																												if (reader.getNextToken() == '}') return;
																												if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
																												reader.getNextToken();
																												// Exception is the last property in the expected
																												// order. After it, the object either closes or
																												// continues with names outside that order.
																												if (reader.fillNameWeakHash() == 975 && reader.wasLastName(nameException)) {
																													reader.getNextToken();
																													instance.setException((String)StringConverter.READER.read(reader));
																													// Extra properties after the full ordered set, such
																													// as repeats or unknown names, go to bindSlow
																													// instead of failing.
																													if (reader.getNextToken() != '}') {
																														if (reader.last() == ',') {
																															reader.getNextToken();
																															// bindSlow dispatches on the hash of the current
																															// name, so the name after the comma must be filled
																															// first. The weak-hash result itself is not needed.
																															reader.fillNameWeakHash();
																															bindSlow(reader, instance, 27);
																														}
																														// Catches a token after the last value that is
																														// neither a comma nor '}'.
																														if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
																													}
																													return;
																												}
																												// The integer passed to bindSlow counts the
																												// properties already bound in order. Here it is 26,
																												// for status through description, when the next name
																												// was not exception.
																												bindSlow(reader, instance, 26);
																												return;
																											}
																											bindSlow(reader, instance, 25);
																											return;
																										}
																										bindSlow(reader, instance, 24);
																										return;
																									}
																									bindSlow(reader, instance, 23);
																									return;
																								}
																								bindSlow(reader, instance, 22);
																								return;
																							}
																							bindSlow(reader, instance, 21);
																							return;
																						}
																						bindSlow(reader, instance, 20);
																						return;
																					}
																					bindSlow(reader, instance, 19);
																					return;
																				}
																				bindSlow(reader, instance, 18);
																				return;
																			}
																			bindSlow(reader, instance, 17);
																			return;
																		}
																		bindSlow(reader, instance, 16);
																		return;
																	}
																	bindSlow(reader, instance, 15);
																	return;
																}
																bindSlow(reader, instance, 14);
																return;
															}
															bindSlow(reader, instance, 13);
															return;
														}
														bindSlow(reader, instance, 12);
														return;
													}
													bindSlow(reader, instance, 11);
													return;
												}
												bindSlow(reader, instance, 10);
												return;
											}
											bindSlow(reader, instance, 9);
											return;
										}
										bindSlow(reader, instance, 8);
										return;
									}
									bindSlow(reader, instance, 7);
									return;
								}
								bindSlow(reader, instance, 6);
								return;
							}
							bindSlow(reader, instance, 5);
							return;
						}
						bindSlow(reader, instance, 4);
						return;
					}
					bindSlow(reader, instance, 3);
					return;
				}
				bindSlow(reader, instance, 2);
				return;
			}
			// Only status matched in order, so 1 is passed, and the rest of the object is handled
			// by hash lookup.
			bindSlow(reader, instance, 1);
			return;
		}

		// The first name was not status, so the whole object, starting with the name already
		// filled, goes through bindSlow.
		bindSlow(reader, instance, 0);
	}

	/**
	 * Handles the remaining properties in any order. It first binds the name the caller has
	 * already read, then loops over comma-separated pairs until the object ends.
	 */
	private void bindSlow(final JsonReader reader, final ControllerDto instance, int state) throws IOException{
		// The name is already parsed, so the switch uses the hash kept from that read instead of
		// reading the name a second time. Each case sets the field named in its body.
		switch(reader.getLastHash()) {
			case -1169459217:
				reader.getNextToken();
				instance.setStatus((String)StringConverter.READER.read(reader));
				// Every case ends by advancing past the value, leaving the reader on the comma or
				// '}' that the loop below tests.
				reader.getNextToken();
				break;
			case 742476188:
				reader.getNextToken();
				instance.setAge((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 404624056:
				reader.getNextToken();
				instance.setNodeId(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 1489618813:
				reader.getNextToken();
				instance.setResponseMessage((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 1564253156:
				reader.getNextToken();
				instance.setTime((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 1818765008:
				reader.getNextToken();
				instance.setControllerClassName((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -344679826:
				reader.getNextToken();
				instance.setPoolId((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			// Collections and maps are read whole here, the same way as on the fast path. A
			// repeated name replaces the earlier value instead of merging with it.
			case 1961743784:
				reader.getNextToken();
				instance.setServiceEntry(reader.readCollection(readerServiceEntry));
				reader.getNextToken();
				break;
			case -1838849406:
				reader.getNextToken();
				instance.setControllerPort(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 266799871:
				reader.getNextToken();
				instance.setWorkerList(reader.readCollection(readerWorkerList));
				reader.getNextToken();
				break;
			case 465065276:
				reader.getNextToken();
				instance.setReplicas((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 2037008455:
				reader.getNextToken();
				instance.setAppName((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 577143284:
				reader.getNextToken();
				instance.setControllerId((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -515608322:
				reader.getNextToken();
				instance.setStandBy((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1441464194:
				reader.getNextToken();
				instance.setWorkerIp((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 447252767:
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
				reader.getNextToken();
				break;
			case -543477444:
				reader.getNextToken();
				instance.setStackTrace((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1316071662:
				reader.getNextToken();
				instance.setCreatedTime((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1342266001:
				reader.getNextToken();
				instance.setHost((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -2001461990:
				reader.getNextToken();
				instance.setControllerName((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1719701581:
				reader.getNextToken();
				instance.setReDeploy((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 241590904:
				reader.getNextToken();
				instance.setControllerIp((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 1557350270:
				reader.getNextToken();
				instance.setDeploy((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 1361572173:
				reader.getNextToken();
				instance.setType((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1476848368:
				reader.getNextToken();
				instance.setWorkerPort(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 879704937:
				reader.getNextToken();
				instance.setDescription((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 626768054:
				reader.getNextToken();
				instance.setException((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			// An unrecognized name is not an error. Its value is skipped, including any nested
			// arrays or objects, and binding continues.
			default:
				reader.getNextToken();
				reader.skip();
				break;
		}
		// Each comma introduces one more name and value pair. Once the loop stops, the current
		// token must be the closing brace.
		while (reader.last() == ',') {
			reader.getNextToken();
			// fillName reads the next property name and returns its hash, which is matched against
			// the same case values as the first switch.
			switch (reader.fillName()) {
				case -1169459217:
					reader.getNextToken();
					instance.setStatus((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					// A property that appears twice is simply set again, so the later value wins.
					continue;
				case 742476188:
					reader.getNextToken();
					instance.setAge((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 404624056:
					reader.getNextToken();
					instance.setNodeId(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					continue;
				case 1489618813:
					reader.getNextToken();
					instance.setResponseMessage((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 1564253156:
					reader.getNextToken();
					instance.setTime((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 1818765008:
					reader.getNextToken();
					instance.setControllerClassName((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -344679826:
					reader.getNextToken();
					instance.setPoolId((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 1961743784:
					reader.getNextToken();
					instance.setServiceEntry(reader.readCollection(readerServiceEntry));
					reader.getNextToken();
					continue;
				case -1838849406:
					reader.getNextToken();
					instance.setControllerPort(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					continue;
				case 266799871:
					reader.getNextToken();
					instance.setWorkerList(reader.readCollection(readerWorkerList));
					reader.getNextToken();
					continue;
				case 465065276:
					reader.getNextToken();
					instance.setReplicas((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 2037008455:
					reader.getNextToken();
					instance.setAppName((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 577143284:
					reader.getNextToken();
					instance.setControllerId((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -515608322:
					reader.getNextToken();
					instance.setStandBy((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -1441464194:
					reader.getNextToken();
					instance.setWorkerIp((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
					reader.getNextToken();
					continue;
				case -543477444:
					reader.getNextToken();
					instance.setStackTrace((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -1316071662:
					reader.getNextToken();
					instance.setCreatedTime((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -1342266001:
					reader.getNextToken();
					instance.setHost((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -2001461990:
					reader.getNextToken();
					instance.setControllerName((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -1719701581:
					reader.getNextToken();
					instance.setReDeploy((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 241590904:
					reader.getNextToken();
					instance.setControllerIp((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 1557350270:
					reader.getNextToken();
					instance.setDeploy((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 1361572173:
					reader.getNextToken();
					instance.setType((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case -1476848368:
					reader.getNextToken();
					instance.setWorkerPort(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					continue;
				case 879704937:
					reader.getNextToken();
					instance.setDescription((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				case 626768054:
					reader.getNextToken();
					instance.setException((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					continue;
				// Unknown names are skipped here in the same way as in the first switch.
				default:
					reader.getNextToken();
					reader.skip();
					continue;
			}
		}
		// Rejects input where the pairs end with anything other than '}', such as a missing comma
		// between properties.
		if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
	}
}
}
