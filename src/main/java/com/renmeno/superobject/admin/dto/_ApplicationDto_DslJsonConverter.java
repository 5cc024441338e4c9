/*
 * Converts ApplicationDto to and from JSON for DslJson, using one ObjectFormatConverter registered
 * as binder, reader and writer. Writing goes through write, which picks writeContentFull or
 * writeContentMinimal from the DslJson omitDefaults setting captured at construction.
 * writeContentFull emits every property, nulls included, in one fixed order. writeContentMinimal
 * emits only non-null objects, non-zero numbers and true booleans. Reading goes through read or
 * bind into bindContent, a fast path that expects that same fixed order and confirms each name by
 * weak hash and exact bytes. At the first name out of place it hands the rest of the object to
 * bindSlow, which dispatches on full name hashes and skips unknown names; the DataSourceInDto
 * converters are looked up lazily from the DslJson instance and cached.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;
import com.renmeno.superobject.util.MarshalUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * DslJson support for ApplicationDto comes only through configure: until configure has run on a
 * given DslJson, that instance has none of the reader, writer or binder set up here for
 * ApplicationDto.
 */
public class _ApplicationDto_DslJsonConverter implements Configuration {
	/**
	 * Encodes the property-name byte constants below. Every name is plain ASCII, so the UTF-8
	 * bytes are exactly the bytes writeAscii later copies into the output buffer.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	/**
	 * Builds a single converter tied to this DslJson and registers it three ways. As binder, bind
	 * fills an existing instance; as reader, read creates a new one; as writer, write serializes.
	 * Because the converter reads omitDefaults only once, in its constructor, the write mode is
	 * fixed for the life of this registration.
	 */
	@Override
	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(ApplicationDto.class, objectConverter);
		__dsljson.registerReader(ApplicationDto.class, objectConverter);
		__dsljson.registerWriter(ApplicationDto.class, objectConverter);
	}

	/**
	 * Holds the element converters for list and map properties and the two lazily resolved
	 * DataSourceInDto converters. Apart from those two lazy fields it keeps no per-call state. All
	 * progress during a read or write lives in the JsonReader or JsonWriter passed in, and the
	 * name constants are static and shared across instances.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<ApplicationDto>, JsonReader.BindObject<ApplicationDto> {
		/**
		 * True when the DslJson does not omit defaults. write then always uses writeContentFull;
		 * when false it uses writeContentMinimal and its trailing-comma patching.
		 */
		private final boolean alwaysSerialize;

		/**
		 * Kept so the DataSourceInDto reader and writer can be looked up on first use instead of
		 * in the constructor.
		 */
		private final DslJson __dsljson;
		/**
		 * Null until reader_dataSourceInDto() resolves it; after that the cached reader is reused
		 * for every later dataSourceInDto value.
		 */
		private JsonReader.ReadObject<DataSourceInDto> reader_dataSourceInDto;
		private JsonWriter.WriteObject<DataSourceInDto> writer_dataSourceInDto;

		/**
		 * Returns the cached DataSourceInDto reader, resolving it through tryFindReader on the
		 * first call. Deferring the lookup means the DataSourceInDto converter only has to be
		 * registered before the first input that contains a dataSourceInDto property, not before
		 * this converter is built. If no reader is found it throws ConfigurationException and
		 * leaves the field null, so a later call tries the lookup again.
		 */
		private JsonReader.ReadObject<DataSourceInDto> reader_dataSourceInDto() {
			if(this.reader_dataSourceInDto == null) {
				Type manifest = DataSourceInDto.class;
				this.reader_dataSourceInDto = __dsljson.tryFindReader(manifest);
				if(this.reader_dataSourceInDto == null) throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
			}

			return this.reader_dataSourceInDto;
		}

		/**
		 * Writer counterpart of reader_dataSourceInDto(), with the same rule. The first non-null
		 * dataSourceInDto written triggers tryFindWriter. A missing writer throws
		 * ConfigurationException at that point, and the field stays null so the next call retries.
		 */
		private JsonWriter.WriteObject<DataSourceInDto> writer_dataSourceInDto() {
			if(this.writer_dataSourceInDto == null) {
				Type manifest = DataSourceInDto.class;
				this.writer_dataSourceInDto = __dsljson.tryFindWriter(manifest);
				if(this.writer_dataSourceInDto == null) throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
			}

			return this.writer_dataSourceInDto;
		}

		/**
		 * Element converters for list properties, fixed in the constructor and shared by both
		 * write modes and both read paths. String elements use StringConverter; the Integer lists
		 * use the nullable int reader with the int writer.
		 */
		private final JsonReader.ReadObject<String> reader_versionList;
		private final JsonWriter.WriteObject<String> writer_versionList;
		private final JsonReader.ReadObject<String> reader_binaryIdList;
		private final JsonWriter.WriteObject<String> writer_binaryIdList;
		/**
		 * workerList and binarySizeList are lists of Integer. Their elements are read with
		 * NULLABLE_INT_READER, so a JSON null element becomes a null entry instead of a parse
		 * failure.
		 */
		private final JsonReader.ReadObject<Integer> reader_workerList;
		private final JsonWriter.WriteObject<Integer> writer_workerList;
		private final JsonReader.ReadObject<String> reader_binaryInfoList;
		private final JsonWriter.WriteObject<String> writer_binaryInfoList;
		/**
		 * Map properties need separate key and value converters. routeParam and urlParamMap map
		 * String keys to String values; serviceList further down maps String keys to Integer
		 * values.
		 */
		private final JsonReader.ReadObject<String> key_reader_routeParam;
		private final JsonWriter.WriteObject<String> key_writer_routeParam;
		private final JsonReader.ReadObject<String> value_reader_routeParam;
		private final JsonWriter.WriteObject<String> value_writer_routeParam;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		/**
		 * servletRequestValue is handled as a list: written as a JSON array and read back with
		 * readCollection using these String element converters.
		 */
		private final JsonReader.ReadObject<String> reader_servletRequestValue;
		private final JsonWriter.WriteObject<String> writer_servletRequestValue;
		private final JsonReader.ReadObject<String> reader_classList;
		private final JsonWriter.WriteObject<String> writer_classList;
		private final JsonReader.ReadObject<Integer> reader_binarySizeList;
		private final JsonWriter.WriteObject<Integer> writer_binarySizeList;
		private final JsonReader.ReadObject<String> reader_binaryGroupNameList;
		private final JsonWriter.WriteObject<String> writer_binaryGroupNameList;
		private final JsonReader.ReadObject<String> reader_urlInfoList;
		private final JsonWriter.WriteObject<String> writer_urlInfoList;
		private final JsonReader.ReadObject<String> reader_appList;
		private final JsonWriter.WriteObject<String> writer_appList;
		/**
		 * serviceList is a map, not a list. Its keys use the String converters and its values use
		 * the nullable Integer reader with the int writer, matching the readMap and serialize
		 * calls in the read and write paths.
		 */
		private final JsonReader.ReadObject<String> key_reader_serviceList;
		private final JsonWriter.WriteObject<String> key_writer_serviceList;
		private final JsonReader.ReadObject<Integer> value_reader_serviceList;
		private final JsonWriter.WriteObject<Integer> value_writer_serviceList;

		/**
		 * Captures the omitDefaults flag once and assigns every list and map element converter. It
		 * deliberately does not resolve the DataSourceInDto converters, which wait for their lazy
		 * getters.
		 */
		public ObjectFormatConverter(final DslJson __dsljson) {
				// Inverted because the field answers the opposite question. omitDefaults true
				// means skip default values, which selects writeContentMinimal.
				this.alwaysSerialize = !__dsljson.omitDefaults;
				this.__dsljson = __dsljson;


				reader_versionList = StringConverter.READER;
				writer_versionList = StringConverter.WRITER;
				reader_binaryIdList = StringConverter.READER;
				writer_binaryIdList = StringConverter.WRITER;
				reader_workerList = NumberConverter.NULLABLE_INT_READER;
				writer_workerList = NumberConverter.INT_WRITER;
				reader_binaryInfoList = StringConverter.READER;
				writer_binaryInfoList = StringConverter.WRITER;
				this.key_reader_routeParam = StringConverter.READER;
				this.key_writer_routeParam = StringConverter.WRITER;
				this.value_reader_routeParam = StringConverter.READER;
				this.value_writer_routeParam = StringConverter.WRITER;
				this.key_reader_urlParamMap = StringConverter.READER;
				this.key_writer_urlParamMap = StringConverter.WRITER;
				this.value_reader_urlParamMap = StringConverter.READER;
				this.value_writer_urlParamMap = StringConverter.WRITER;
				reader_servletRequestValue = StringConverter.READER;
				writer_servletRequestValue = StringConverter.WRITER;
				reader_classList = StringConverter.READER;
				writer_classList = StringConverter.WRITER;
				reader_binarySizeList = NumberConverter.NULLABLE_INT_READER;
				writer_binarySizeList = NumberConverter.INT_WRITER;
				reader_binaryGroupNameList = StringConverter.READER;
				writer_binaryGroupNameList = StringConverter.WRITER;
				reader_urlInfoList = StringConverter.READER;
				writer_urlInfoList = StringConverter.WRITER;
				reader_appList = StringConverter.READER;
				writer_appList = StringConverter.WRITER;
				this.key_reader_serviceList = StringConverter.READER;
				this.key_writer_serviceList = StringConverter.WRITER;
				this.value_reader_serviceList = NumberConverter.NULLABLE_INT_READER;
				this.value_writer_serviceList = NumberConverter.INT_WRITER;
		}

		/**
		 * Creates a new ApplicationDto when DslJson needs one. A JSON null yields null without
		 * allocating. Otherwise a fresh instance is filled by bind, so properties absent from the
		 * input keep whatever the ApplicationDto constructor set.
		 */
		@Override
		public ApplicationDto read(final JsonReader reader) throws IOException {
			// wasNull inspects the current token, so the caller must already have advanced the
			// reader to the value's first token before calling read.
			if (reader.wasNull()) return null;
			return bind(reader, new ApplicationDto());
		}

	/**
	 * quoted_ constants are complete key prefixes for writeContentFull: opening quote, name,
	 * closing quote and colon. This first one has no leading comma because age is always written
	 * first; every later prefix starts with the separating comma. name_ constants hold bare names,
	 * used by writeContentMinimal and by the wasLastName byte checks during reading.
	 */
	private static final byte[] quoted_age = "\"age\":".getBytes(utf8);
	private static final byte[] name_age = "age".getBytes(utf8);
	/**
	 * From here on each prefix carries its own leading comma, for example ,"controllerClassName":
	 * . This lets writeContentFull emit properties back to back without tracking whether a
	 * separator is needed. It also means age must stay first in that method, or the output would
	 * gain a stray comma.
	 */
	private static final byte[] quoted_controllerClassName = ",\"controllerClassName\":".getBytes(utf8);
	private static final byte[] name_controllerClassName = "controllerClassName".getBytes(utf8);
	private static final byte[] quoted_serviceList = ",\"serviceList\":".getBytes(utf8);
	private static final byte[] name_serviceList = "serviceList".getBytes(utf8);
	private static final byte[] quoted_appList = ",\"appList\":".getBytes(utf8);
	private static final byte[] name_appList = "appList".getBytes(utf8);
	private static final byte[] quoted_urlInfoList = ",\"urlInfoList\":".getBytes(utf8);
	private static final byte[] name_urlInfoList = "urlInfoList".getBytes(utf8);
	private static final byte[] quoted_appSize = ",\"appSize\":".getBytes(utf8);
	private static final byte[] name_appSize = "appSize".getBytes(utf8);
	private static final byte[] quoted_url = ",\"url\":".getBytes(utf8);
	private static final byte[] name_url = "url".getBytes(utf8);
	private static final byte[] quoted_dataSourceName = ",\"dataSourceName\":".getBytes(utf8);
	private static final byte[] name_dataSourceName = "dataSourceName".getBytes(utf8);
	private static final byte[] quoted_poolSize = ",\"poolSize\":".getBytes(utf8);
	private static final byte[] name_poolSize = "poolSize".getBytes(utf8);
	private static final byte[] quoted_replicas = ",\"replicas\":".getBytes(utf8);
	private static final byte[] name_replicas = "replicas".getBytes(utf8);
	private static final byte[] quoted_appName = ",\"appName\":".getBytes(utf8);
	private static final byte[] name_appName = "appName".getBytes(utf8);
	private static final byte[] quoted_binaryAlias = ",\"binaryAlias\":".getBytes(utf8);
	private static final byte[] name_binaryAlias = "binaryAlias".getBytes(utf8);
	private static final byte[] quoted_binaryGroupNameList = ",\"binaryGroupNameList\":".getBytes(utf8);
	private static final byte[] name_binaryGroupNameList = "binaryGroupNameList".getBytes(utf8);
	private static final byte[] quoted_binarySizeList = ",\"binarySizeList\":".getBytes(utf8);
	private static final byte[] name_binarySizeList = "binarySizeList".getBytes(utf8);
	private static final byte[] quoted_classList = ",\"classList\":".getBytes(utf8);
	private static final byte[] name_classList = "classList".getBytes(utf8);
	private static final byte[] quoted_exceptionMessage = ",\"exceptionMessage\":".getBytes(utf8);
	private static final byte[] name_exceptionMessage = "exceptionMessage".getBytes(utf8);
	private static final byte[] quoted_binaryType = ",\"binaryType\":".getBytes(utf8);
	private static final byte[] name_binaryType = "binaryType".getBytes(utf8);
	private static final byte[] quoted_servletRequestValue = ",\"servletRequestValue\":".getBytes(utf8);
	private static final byte[] name_servletRequestValue = "servletRequestValue".getBytes(utf8);
	private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
	private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
	private static final byte[] quoted_stackTrace = ",\"stackTrace\":".getBytes(utf8);
	private static final byte[] name_stackTrace = "stackTrace".getBytes(utf8);
	private static final byte[] quoted_binaryCnt = ",\"binaryCnt\":".getBytes(utf8);
	private static final byte[] name_binaryCnt = "binaryCnt".getBytes(utf8);
	private static final byte[] quoted_initiation = ",\"initiation\":".getBytes(utf8);
	private static final byte[] name_initiation = "initiation".getBytes(utf8);
	private static final byte[] quoted_dataSourceId = ",\"dataSourceId\":".getBytes(utf8);
	private static final byte[] name_dataSourceId = "dataSourceId".getBytes(utf8);
	private static final byte[] quoted_routeParam = ",\"routeParam\":".getBytes(utf8);
	private static final byte[] name_routeParam = "routeParam".getBytes(utf8);
	private static final byte[] quoted_error = ",\"error\":".getBytes(utf8);
	private static final byte[] name_error = "error".getBytes(utf8);
	private static final byte[] quoted_description = ",\"description\":".getBytes(utf8);
	private static final byte[] name_description = "description".getBytes(utf8);
	private static final byte[] quoted_update = ",\"update\":".getBytes(utf8);
	private static final byte[] name_update = "update".getBytes(utf8);
	private static final byte[] quoted_serviceCnt = ",\"serviceCnt\":".getBytes(utf8);
	private static final byte[] name_serviceCnt = "serviceCnt".getBytes(utf8);
	private static final byte[] quoted_reportedAt = ",\"reportedAt\":".getBytes(utf8);
	private static final byte[] name_reportedAt = "reportedAt".getBytes(utf8);
	private static final byte[] quoted_status = ",\"status\":".getBytes(utf8);
	private static final byte[] name_status = "status".getBytes(utf8);
	private static final byte[] quoted_force = ",\"force\":".getBytes(utf8);
	private static final byte[] name_force = "force".getBytes(utf8);
	private static final byte[] quoted_poolId = ",\"poolId\":".getBytes(utf8);
	private static final byte[] name_poolId = "poolId".getBytes(utf8);
	private static final byte[] quoted_timeoutForAdmin = ",\"timeoutForAdmin\":".getBytes(utf8);
	private static final byte[] name_timeoutForAdmin = "timeoutForAdmin".getBytes(utf8);
	private static final byte[] quoted_invocation = ",\"invocation\":".getBytes(utf8);
	private static final byte[] name_invocation = "invocation".getBytes(utf8);
	private static final byte[] quoted_version = ",\"version\":".getBytes(utf8);
	private static final byte[] name_version = "version".getBytes(utf8);
	private static final byte[] quoted_binaryInfoList = ",\"binaryInfoList\":".getBytes(utf8);
	private static final byte[] name_binaryInfoList = "binaryInfoList".getBytes(utf8);
	private static final byte[] quoted_workerList = ",\"workerList\":".getBytes(utf8);
	private static final byte[] name_workerList = "workerList".getBytes(utf8);
	private static final byte[] quoted_libId = ",\"libId\":".getBytes(utf8);
	private static final byte[] name_libId = "libId".getBytes(utf8);
	private static final byte[] quoted_updatedTime = ",\"updatedTime\":".getBytes(utf8);
	private static final byte[] name_updatedTime = "updatedTime".getBytes(utf8);
	private static final byte[] quoted_binaryIdList = ",\"binaryIdList\":".getBytes(utf8);
	private static final byte[] name_binaryIdList = "binaryIdList".getBytes(utf8);
	private static final byte[] quoted_binaryId = ",\"binaryId\":".getBytes(utf8);
	private static final byte[] name_binaryId = "binaryId".getBytes(utf8);
	private static final byte[] quoted_validation = ",\"validation\":".getBytes(utf8);
	private static final byte[] name_validation = "validation".getBytes(utf8);
	private static final byte[] quoted_createdTime = ",\"createdTime\":".getBytes(utf8);
	private static final byte[] name_createdTime = "createdTime".getBytes(utf8);
	private static final byte[] quoted_versionList = ",\"versionList\":".getBytes(utf8);
	private static final byte[] name_versionList = "versionList".getBytes(utf8);
	private static final byte[] quoted_controllerName = ",\"controllerName\":".getBytes(utf8);
	private static final byte[] name_controllerName = "controllerName".getBytes(utf8);
	private static final byte[] quoted_appId = ",\"appId\":".getBytes(utf8);
	private static final byte[] name_appId = "appId".getBytes(utf8);
	private static final byte[] quoted_deploy = ",\"deploy\":".getBytes(utf8);
	private static final byte[] name_deploy = "deploy".getBytes(utf8);
	private static final byte[] quoted_customRoutingRule = ",\"customRoutingRule\":".getBytes(utf8);
	private static final byte[] name_customRoutingRule = "customRoutingRule".getBytes(utf8);
	private static final byte[] quoted_type = ",\"type\":".getBytes(utf8);
	private static final byte[] name_type = "type".getBytes(utf8);
	private static final byte[] quoted_nid = ",\"nid\":".getBytes(utf8);
	private static final byte[] name_nid = "nid".getBytes(utf8);
	/**
	 * Name constants for the one nested object property. Its value is written and read by the
	 * DataSourceInDto converters found through DslJson, not by code in this file.
	 */
	private static final byte[] quoted_dataSourceInDto = ",\"dataSourceInDto\":".getBytes(utf8);
	private static final byte[] name_dataSourceInDto = "dataSourceInDto".getBytes(utf8);
	private static final byte[] quoted_fileName = ",\"fileName\":".getBytes(utf8);
	private static final byte[] name_fileName = "fileName".getBytes(utf8);
	private static final byte[] quoted_binaryGroupName = ",\"binaryGroupName\":".getBytes(utf8);
	private static final byte[] name_binaryGroupName = "binaryGroupName".getBytes(utf8);
	private static final byte[] quoted_serviceType = ",\"serviceType\":".getBytes(utf8);
	private static final byte[] name_serviceType = "serviceType".getBytes(utf8);

	/**
	 * Writes one ApplicationDto as a JSON object, or the literal null for a null instance. The
	 * content methods write only the properties, never braces, so this method supplies both the
	 * opening and closing brace around whichever mode runs.
	 */
	@Override
	public final void write(final JsonWriter writer, final ApplicationDto instance) {
		if (instance == null) {
			writer.writeNull();
			return;
		}

		writer.writeByte(JsonWriter.OBJECT_START);
		// Full mode writes every property with exactly one comma between them. The closing brace
		// can therefore simply be appended after writeContentFull returns.
		if (this.alwaysSerialize) {
			writeContentFull(writer, instance);
			writer.writeByte(JsonWriter.OBJECT_END);
			return;
		}
		// Minimal mode ends every property with a comma. If anything was written, the last
		// buffered byte is that comma, and it is overwritten with the closing brace. Example: with
		// only url set to "a", the buffer goes from {"url":"a", to {"url":"a"}. If nothing was
		// written, the brace is appended to the lone opening brace, giving {}.
		if (writeContentMinimal(writer, instance)) {
			// writer.size() - 1 indexes the most recent byte in the writer's buffer, which the
			// branch condition guarantees is the trailing comma from writeContentMinimal.
			writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
		} else {
			writer.writeByte(JsonWriter.OBJECT_END);
		}
	}

	/**
	 * Writes every property, in the same fixed order that bindContent's fast path expects. Output
	 * produced here and read back by this converter therefore never leaves the fast path. Objects
	 * and strings that are null become JSON null. Numbers and booleans are written as their value
	 * even when zero or false, so the output has the same set of keys for every instance.
	 */
	@Override
	public void writeContentFull(final JsonWriter writer, final ApplicationDto instance) {
		// The age prefix has no leading comma, so this must remain the first property written.
		// Inserting another property before it would require swapping which prefix lacks the
		// comma.
		writer.writeAscii(quoted_age);
		// String properties: null writes the literal null, otherwise StringConverter writes the
		// value as a quoted JSON string with escaping. For example, a url of a"b is written as
		// "a\"b".
		if (instance.getAge() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getAge(), writer);
		}
		writer.writeAscii(quoted_controllerClassName);
		if (instance.getControllerClassName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getControllerClassName(), writer);
		}
		writer.writeAscii(quoted_serviceList);
		// serviceList becomes a JSON object. Each key goes through the String key writer and each
		// value through the int writer; a null map becomes null.
		if (instance.getServiceList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getServiceList(), this.key_writer_serviceList, this.value_writer_serviceList);
		}
		writer.writeAscii(quoted_appList);
		// List properties are written as JSON arrays, each element passed to the element writer
		// chosen in the constructor. A null list becomes null, while an empty list becomes [].
		if (instance.getAppList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getAppList(), this.writer_appList);
		}
		writer.writeAscii(quoted_urlInfoList);
		if (instance.getUrlInfoList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getUrlInfoList(), this.writer_urlInfoList);
		}
		writer.writeAscii(quoted_appSize);
		// Numeric properties have no null branch and are written even when zero. appSize 0 appears
		// as "appSize":0 in this mode, while writeContentMinimal would omit it.
		NumberConverter.serialize(instance.getAppSize(), writer);
		writer.writeAscii(quoted_url);
		if (instance.getUrl() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getUrl(), writer);
		}
		writer.writeAscii(quoted_dataSourceName);
		if (instance.getDataSourceName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getDataSourceName(), writer);
		}
		writer.writeAscii(quoted_poolSize);
		NumberConverter.serialize(instance.getPoolSize(), writer);
		writer.writeAscii(quoted_replicas);
		NumberConverter.serialize(instance.getReplicas(), writer);
		writer.writeAscii(quoted_appName);
		if (instance.getAppName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getAppName(), writer);
		}
		writer.writeAscii(quoted_binaryAlias);
		if (instance.getBinaryAlias() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getBinaryAlias(), writer);
		}
		writer.writeAscii(quoted_binaryGroupNameList);
		if (instance.getBinaryGroupNameList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getBinaryGroupNameList(), this.writer_binaryGroupNameList);
		}
		writer.writeAscii(quoted_binarySizeList);
		if (instance.getBinarySizeList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getBinarySizeList(), this.writer_binarySizeList);
		}
		writer.writeAscii(quoted_classList);
		if (instance.getClassList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getClassList(), this.writer_classList);
		}
		writer.writeAscii(quoted_exceptionMessage);
		if (instance.getExceptionMessage() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getExceptionMessage(), writer);
		}
		writer.writeAscii(quoted_binaryType);
		if (instance.getBinaryType() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getBinaryType(), writer);
		}
		writer.writeAscii(quoted_servletRequestValue);
		if (instance.getServletRequestValue() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getServletRequestValue(), this.writer_servletRequestValue);
		}
		writer.writeAscii(quoted_urlParamMap);
		// urlParamMap is written as a JSON object through the String key and value writers,
		// matching the readMap call that reads it back.
		if (instance.getUrlParamMap() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
		}
		writer.writeAscii(quoted_stackTrace);
		if (instance.getStackTrace() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getStackTrace(), writer);
		}
		writer.writeAscii(quoted_binaryCnt);
		NumberConverter.serialize(instance.getBinaryCnt(), writer);
		writer.writeAscii(quoted_initiation);
		// Boolean properties are always written as true or false in full mode; there is no null
		// branch for them.
		BoolConverter.serialize(instance.getInitiation(), writer);
		writer.writeAscii(quoted_dataSourceId);
		if (instance.getDataSourceId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getDataSourceId(), writer);
		}
		writer.writeAscii(quoted_routeParam);
		if (instance.getRouteParam() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getRouteParam(), this.key_writer_routeParam, this.value_writer_routeParam);
		}
		writer.writeAscii(quoted_error);
		BoolConverter.serialize(instance.getError(), writer);
		writer.writeAscii(quoted_description);
		if (instance.getDescription() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getDescription(), writer);
		}
		writer.writeAscii(quoted_update);
		BoolConverter.serialize(instance.getUpdate(), writer);
		writer.writeAscii(quoted_serviceCnt);
		NumberConverter.serialize(instance.getServiceCnt(), writer);
		writer.writeAscii(quoted_reportedAt);
		if (instance.getReportedAt() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getReportedAt(), writer);
		}
		writer.writeAscii(quoted_status);
		if (instance.getStatus() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getStatus(), writer);
		}
		writer.writeAscii(quoted_force);
		BoolConverter.serialize(instance.getForce(), writer);
		writer.writeAscii(quoted_poolId);
		if (instance.getPoolId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getPoolId(), writer);
		}
		writer.writeAscii(quoted_timeoutForAdmin);
		NumberConverter.serialize(instance.getTimeoutForAdmin(), writer);
		writer.writeAscii(quoted_invocation);
		BoolConverter.serialize(instance.getInvocation(), writer);
		writer.writeAscii(quoted_version);
		if (instance.getVersion() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getVersion(), writer);
		}
		writer.writeAscii(quoted_binaryInfoList);
		if (instance.getBinaryInfoList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getBinaryInfoList(), this.writer_binaryInfoList);
		}
		writer.writeAscii(quoted_workerList);
		if (instance.getWorkerList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getWorkerList(), this.writer_workerList);
		}
		writer.writeAscii(quoted_libId);
		if (instance.getLibId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getLibId(), writer);
		}
		writer.writeAscii(quoted_updatedTime);
		if (instance.getUpdatedTime() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getUpdatedTime(), writer);
		}
		writer.writeAscii(quoted_binaryIdList);
		if (instance.getBinaryIdList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getBinaryIdList(), this.writer_binaryIdList);
		}
		writer.writeAscii(quoted_binaryId);
		if (instance.getBinaryId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getBinaryId(), writer);
		}
		writer.writeAscii(quoted_validation);
		BoolConverter.serialize(instance.getValidation(), writer);
		writer.writeAscii(quoted_createdTime);
		if (instance.getCreatedTime() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getCreatedTime(), writer);
		}
		writer.writeAscii(quoted_versionList);
		if (instance.getVersionList() == null) { writer.writeNull(); } else {
			writer.serialize(instance.getVersionList(), this.writer_versionList);
		}
		writer.writeAscii(quoted_controllerName);
		if (instance.getControllerName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getControllerName(), writer);
		}
		writer.writeAscii(quoted_appId);
		if (instance.getAppId() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getAppId(), writer);
		}
		writer.writeAscii(quoted_deploy);
		BoolConverter.serialize(instance.getDeploy(), writer);
		writer.writeAscii(quoted_customRoutingRule);
		if (instance.getCustomRoutingRule() == null) { writer.writeNull(); } else {
			// customRoutingRule is written by MarshalUtils.JsonObjectConverter, and its read
			// counterpart in that same helper is used by both bindContent and bindSlow. Any format
			// change therefore has to be made in that helper for both directions together.
			MarshalUtils.JsonObjectConverter.write(writer, instance.getCustomRoutingRule());
		}
		writer.writeAscii(quoted_type);
		if (instance.getType() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getType(), writer);
		}
		writer.writeAscii(quoted_nid);
		NumberConverter.serialize(instance.getNid(), writer);
		writer.writeAscii(quoted_dataSourceInDto);
		if (instance.getDataSourceInDto() == null) {
			writer.writeNull();
		} else {
			// The DataSourceInDto writer is resolved here, not in the constructor. A DslJson
			// without that converter registered fails with ConfigurationException on the first
			// non-null dataSourceInDto written, rather than when this converter is built.
			writer_dataSourceInDto().write(writer, instance.getDataSourceInDto());
		}
		writer.writeAscii(quoted_fileName);
		if (instance.getFileName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getFileName(), writer);
		}
		writer.writeAscii(quoted_binaryGroupName);
		if (instance.getBinaryGroupName() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getBinaryGroupName(), writer);
		}
		// serviceType is the last property in the fixed order. Nothing follows its value here, and
		// write appends the closing brace.
		writer.writeAscii(quoted_serviceType);
		if (instance.getServiceType() == null) {
			writer.writeNull();
		} else {
			StringConverter.serialize(instance.getServiceType(), writer);
		}
	}

	/**
	 * Writes only properties that differ from their defaults. Objects and strings are written when
	 * non-null, numbers when non-zero, booleans when true. Each property is emitted as quote, bare
	 * name, quote, colon, value, comma. A skipped property leaves no bytes, so output keeps the
	 * fixed order with gaps. That means bindContent drops to bindSlow at the first gap when
	 * reading it back.
	 */
	@Override
	public boolean writeContentMinimal(final JsonWriter writer, final ApplicationDto instance) {
		// Stays false only if every check below fails. write uses this to decide between patching
		// the trailing comma and appending the brace.
		boolean hasWritten = false;
		if (instance.getAge() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_age);
			writer.writeByte(JsonWriter.QUOTE);
			// SEMI is the colon separating the name from its value.
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getAge(), writer);
			// Every property ends with a comma, whether or not more follow. write overwrites the
			// final one, so no property needs to know whether it is the last.
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getControllerClassName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_controllerClassName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getControllerClassName(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		// A non-null but empty serviceList map is still written, as "serviceList":{},. Only null
		// is treated as a default for object properties.
		if (instance.getServiceList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_serviceList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getServiceList(), this.key_writer_serviceList, this.value_writer_serviceList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getAppList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_appList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getAppList(), this.writer_appList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getUrlInfoList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_urlInfoList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getUrlInfoList(), this.writer_urlInfoList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		// Numeric properties are omitted when zero. appSize 0 writes nothing; appSize 5 writes
		// "appSize":5, . A reader of that output sees no appSize key and leaves the target
		// instance's value as it was.
		if (instance.getAppSize() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_appSize);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getAppSize(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getUrl() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_url);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getUrl(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getDataSourceName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_dataSourceName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getDataSourceName(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getPoolSize() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_poolSize);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getPoolSize(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getReplicas() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_replicas);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getReplicas(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getAppName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_appName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getAppName(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryAlias() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryAlias);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getBinaryAlias(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryGroupNameList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryGroupNameList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getBinaryGroupNameList(), this.writer_binaryGroupNameList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinarySizeList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binarySizeList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getBinarySizeList(), this.writer_binarySizeList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getClassList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_classList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getClassList(), this.writer_classList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getExceptionMessage() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_exceptionMessage);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getExceptionMessage(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryType() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryType);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getBinaryType(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getServletRequestValue() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_servletRequestValue);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getServletRequestValue(), this.writer_servletRequestValue);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getUrlParamMap() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_urlParamMap);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getStackTrace() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_stackTrace);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getStackTrace(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryCnt() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryCnt);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getBinaryCnt(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		// Boolean properties are written only when true, so this mode never outputs false for
		// them. False is represented purely by the key being absent.
		if (instance.getInitiation()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_initiation);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getInitiation(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getDataSourceId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_dataSourceId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getDataSourceId(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getRouteParam() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_routeParam);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getRouteParam(), this.key_writer_routeParam, this.value_writer_routeParam);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getError()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_error);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getError(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getDescription() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_description);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getDescription(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getUpdate()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_update);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getUpdate(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getServiceCnt() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_serviceCnt);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getServiceCnt(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getReportedAt() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_reportedAt);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getReportedAt(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getStatus() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_status);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getStatus(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getForce()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_force);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getForce(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getPoolId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_poolId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getPoolId(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getTimeoutForAdmin() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_timeoutForAdmin);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getTimeoutForAdmin(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getInvocation()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_invocation);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getInvocation(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getVersion() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_version);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getVersion(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryInfoList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryInfoList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getBinaryInfoList(), this.writer_binaryInfoList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getWorkerList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_workerList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getWorkerList(), this.writer_workerList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getLibId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_libId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getLibId(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getUpdatedTime() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_updatedTime);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getUpdatedTime(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryIdList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryIdList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getBinaryIdList(), this.writer_binaryIdList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getBinaryId(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getValidation()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_validation);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getValidation(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getCreatedTime() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_createdTime);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getCreatedTime(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getVersionList() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_versionList);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer.serialize(instance.getVersionList(), this.writer_versionList);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getControllerName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_controllerName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getControllerName(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getAppId() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_appId);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getAppId(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getDeploy()) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_deploy);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			BoolConverter.serialize(instance.getDeploy(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		// customRoutingRule follows the object rule: written through the MarshalUtils helper
		// whenever non-null, regardless of its contents.
		if (instance.getCustomRoutingRule() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_customRoutingRule);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			MarshalUtils.JsonObjectConverter.write(writer, instance.getCustomRoutingRule());
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getType() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_type);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getType(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getNid() != 0) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_nid);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			NumberConverter.serialize(instance.getNid(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		// As in full mode, a non-null dataSourceInDto forces the lazy writer lookup and can throw
		// ConfigurationException if DslJson has no writer for it.
		if (instance.getDataSourceInDto() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_dataSourceInDto);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			writer_dataSourceInDto().write(writer, instance.getDataSourceInDto());
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getFileName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_fileName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getFileName(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getBinaryGroupName() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_binaryGroupName);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getBinaryGroupName(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		if (instance.getServiceType() != null) {
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeAscii(name_serviceType);
			writer.writeByte(JsonWriter.QUOTE);
			writer.writeByte(JsonWriter.SEMI);
			StringConverter.serialize(instance.getServiceType(), writer);
			writer.writeByte((byte)','); hasWritten = true;
		}
		// True means at least one trailing comma sits at the end of the buffer for write to
		// replace.
		return hasWritten;
	}

		/**
		 * Fills an existing instance from a JSON object. The reader must already be positioned on
		 * the opening brace, otherwise a parse error is raised. Properties present in the input
		 * overwrite the instance's values; absent ones are left untouched. Binding a partial
		 * object into a populated instance therefore merges rather than replaces.
		 */
		@Override
		public ApplicationDto bind(final JsonReader reader, final ApplicationDto instance) throws IOException {
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			// Moves onto the first name's opening quote, or onto the closing brace when the object
			// is empty.
			final byte nextToken = reader.getNextToken();
			// {} returns the instance exactly as it was passed in, without calling bindContent.
			if (nextToken == '}') return instance;

			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Variant for callers that have already consumed the opening brace, with the reader on the
		 * first name or on the closing brace. It creates a fresh instance and fills it without the
		 * opening-brace check that bind performs.
		 */
		@Override
		public ApplicationDto readContent(final JsonReader reader) throws IOException {
			ApplicationDto instance = new ApplicationDto();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Fast path that assumes the properties arrive in writeContentFull's order. At each
		 * position it takes a weak hash of the name and compares it with the constant expected
		 * there. It then confirms with wasLastName against the exact name bytes, so two names
		 * sharing a weak hash cannot be confused. At the first mismatch it passes the already-read
		 * name to bindSlow with the position index and returns. Ending the object early at any
		 * position is accepted, leaving later properties untouched.
		 */
		public void bindContent(final JsonReader reader, final ApplicationDto instance) throws IOException {
			// Empty object: nothing to bind. bind already returns before reaching this point on
			// {}, so this check matters for readContent.
			if (reader.last() == '}') {
				return;
			}
			// The || short-circuits, so the exact byte comparison runs only when the cheaper weak
			// hash already matched. Either failure sends the name just read to bindSlow, which
			// switches on getLastHash and so must not read the name again.
			if (reader.fillNameWeakHash() != 301 || !reader.wasLastName(name_age)) {
				bindSlow(reader, instance, 0);
				return;
			}
			// Advances from the name to the first token of the value, where each value reader
			// expects to start.
			reader.getNextToken();
			instance.setAge(StringConverter.READER.read(reader));
			// Reads the token after the value. A closing brace ends the object here with all later
			// properties untouched; anything other than a comma is a parse error.
			byte nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			// Steps onto the opening quote of the next name before its hash is taken, the same
			// order of steps used at every later position.
			reader.getNextToken();
			// Example of the handoff: for {"age":"1","url":"u"}, position 0 matches age, then url
			// fails this check because controllerClassName is expected. bindSlow(…, 1) then sets
			// url from its full hash, sees the closing brace and returns. controllerClassName and
			// every property after it keep their previous values.
			if (reader.fillNameWeakHash() != 1979 || !reader.wasLastName(name_controllerClassName)) {
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			instance.setControllerClassName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1165 || !reader.wasLastName(name_serviceList)) {
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			// serviceList is read as a JSON object through readMap, with String keys and nullable
			// Integer values, mirroring how it is written.
			instance.setServiceList(reader.readMap(this.key_reader_serviceList, this.value_reader_serviceList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 733 || !reader.wasLastName(name_appList)) {
				bindSlow(reader, instance, 3);
				return;
			}
			reader.getNextToken();
			// List properties are read with readCollection and the element reader from the
			// constructor. The collection object is created by readCollection itself and then
			// handed to the setter.
			instance.setAppList(reader.readCollection(this.reader_appList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1147 || !reader.wasLastName(name_urlInfoList)) {
				bindSlow(reader, instance, 4);
				return;
			}
			reader.getNextToken();
			instance.setUrlInfoList(reader.readCollection(this.reader_urlInfoList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 732 || !reader.wasLastName(name_appSize)) {
				bindSlow(reader, instance, 5);
				return;
			}
			reader.getNextToken();
			// appSize is read with deserializeLong. Every other numeric property in this method
			// uses deserializeInt.
			instance.setAppSize(NumberConverter.deserializeLong(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 339 || !reader.wasLastName(name_url)) {
				bindSlow(reader, instance, 6);
				return;
			}
			reader.getNextToken();
			instance.setUrl(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1420 || !reader.wasLastName(name_dataSourceName)) {
				bindSlow(reader, instance, 7);
				return;
			}
			reader.getNextToken();
			instance.setDataSourceName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 853 || !reader.wasLastName(name_poolSize)) {
				bindSlow(reader, instance, 8);
				return;
			}
			reader.getNextToken();
			// poolSize uses deserializeInt, as do replicas, binaryCnt, serviceCnt, timeoutForAdmin
			// and nid at their positions.
			instance.setPoolSize(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 851 || !reader.wasLastName(name_replicas)) {
				bindSlow(reader, instance, 9);
				return;
			}
			reader.getNextToken();
			instance.setReplicas(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 706 || !reader.wasLastName(name_appName)) {
				bindSlow(reader, instance, 10);
				return;
			}
			reader.getNextToken();
			instance.setAppName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1135 || !reader.wasLastName(name_binaryAlias)) {
				bindSlow(reader, instance, 11);
				return;
			}
			reader.getNextToken();
			instance.setBinaryAlias(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1967 || !reader.wasLastName(name_binaryGroupNameList)) {
				bindSlow(reader, instance, 12);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupNameList(reader.readCollection(this.reader_binaryGroupNameList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1468 || !reader.wasLastName(name_binarySizeList)) {
				bindSlow(reader, instance, 13);
				return;
			}
			reader.getNextToken();
			instance.setBinarySizeList(reader.readCollection(this.reader_binarySizeList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 946 || !reader.wasLastName(name_classList)) {
				bindSlow(reader, instance, 14);
				return;
			}
			reader.getNextToken();
			instance.setClassList(reader.readCollection(this.reader_classList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1684 || !reader.wasLastName(name_exceptionMessage)) {
				bindSlow(reader, instance, 15);
				return;
			}
			reader.getNextToken();
			instance.setExceptionMessage(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1063 || !reader.wasLastName(name_binaryType)) {
				bindSlow(reader, instance, 16);
				return;
			}
			reader.getNextToken();
			instance.setBinaryType(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 2027 || !reader.wasLastName(name_servletRequestValue)) {
				bindSlow(reader, instance, 17);
				return;
			}
			reader.getNextToken();
			// servletRequestValue is read as a JSON array of strings, matching the array form
			// written for it.
			instance.setServletRequestValue(reader.readCollection(this.reader_servletRequestValue));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(name_urlParamMap)) {
				bindSlow(reader, instance, 18);
				return;
			}
			reader.getNextToken();
			// urlParamMap is read through readMap with String key and value readers.
			instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1029 || !reader.wasLastName(name_stackTrace)) {
				bindSlow(reader, instance, 19);
				return;
			}
			reader.getNextToken();
			instance.setStackTrace(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 938 || !reader.wasLastName(name_binaryCnt)) {
				bindSlow(reader, instance, 20);
				return;
			}
			reader.getNextToken();
			instance.setBinaryCnt(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1080 || !reader.wasLastName(name_initiation)) {
				bindSlow(reader, instance, 21);
				return;
			}
			reader.getNextToken();
			// Boolean properties are read through BoolConverter.deserialize and stored directly in
			// the setter.
			instance.setInitiation(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1208 || !reader.wasLastName(name_dataSourceId)) {
				bindSlow(reader, instance, 22);
				return;
			}
			reader.getNextToken();
			instance.setDataSourceId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1056 || !reader.wasLastName(name_routeParam)) {
				bindSlow(reader, instance, 23);
				return;
			}
			reader.getNextToken();
			instance.setRouteParam(reader.readMap(this.key_reader_routeParam, this.value_reader_routeParam));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 554 || !reader.wasLastName(name_error)) {
				bindSlow(reader, instance, 24);
				return;
			}
			reader.getNextToken();
			instance.setError(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1188 || !reader.wasLastName(name_description)) {
				bindSlow(reader, instance, 25);
				return;
			}
			reader.getNextToken();
			instance.setDescription(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 643 || !reader.wasLastName(name_update)) {
				bindSlow(reader, instance, 26);
				return;
			}
			reader.getNextToken();
			instance.setUpdate(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1046 || !reader.wasLastName(name_serviceCnt)) {
				bindSlow(reader, instance, 27);
				return;
			}
			reader.getNextToken();
			instance.setServiceCnt(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1050 || !reader.wasLastName(name_reportedAt)) {
				bindSlow(reader, instance, 28);
				return;
			}
			reader.getNextToken();
			instance.setReportedAt(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 676 || !reader.wasLastName(name_status)) {
				bindSlow(reader, instance, 29);
				return;
			}
			reader.getNextToken();
			instance.setStatus(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 527 || !reader.wasLastName(name_force)) {
				bindSlow(reader, instance, 30);
				return;
			}
			reader.getNextToken();
			instance.setForce(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 615 || !reader.wasLastName(name_poolId)) {
				bindSlow(reader, instance, 31);
				return;
			}
			reader.getNextToken();
			instance.setPoolId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1559 || !reader.wasLastName(name_timeoutForAdmin)) {
				bindSlow(reader, instance, 32);
				return;
			}
			reader.getNextToken();
			instance.setTimeoutForAdmin(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1082 || !reader.wasLastName(name_invocation)) {
				bindSlow(reader, instance, 33);
				return;
			}
			reader.getNextToken();
			instance.setInvocation(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 774 || !reader.wasLastName(name_version)) {
				bindSlow(reader, instance, 34);
				return;
			}
			reader.getNextToken();
			instance.setVersion(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1453 || !reader.wasLastName(name_binaryInfoList)) {
				bindSlow(reader, instance, 35);
				return;
			}
			reader.getNextToken();
			instance.setBinaryInfoList(reader.readCollection(this.reader_binaryInfoList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1078 || !reader.wasLastName(name_workerList)) {
				bindSlow(reader, instance, 36);
				return;
			}
			reader.getNextToken();
			instance.setWorkerList(reader.readCollection(this.reader_workerList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 484 || !reader.wasLastName(name_libId)) {
				bindSlow(reader, instance, 37);
				return;
			}
			reader.getNextToken();
			instance.setLibId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1142 || !reader.wasLastName(name_updatedTime)) {
				bindSlow(reader, instance, 38);
				return;
			}
			reader.getNextToken();
			instance.setUpdatedTime(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1230 || !reader.wasLastName(name_binaryIdList)) {
				bindSlow(reader, instance, 39);
				return;
			}
			reader.getNextToken();
			instance.setBinaryIdList(reader.readCollection(this.reader_binaryIdList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 818 || !reader.wasLastName(name_binaryId)) {
				bindSlow(reader, instance, 40);
				return;
			}
			reader.getNextToken();
			instance.setBinaryId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1067 || !reader.wasLastName(name_validation)) {
				bindSlow(reader, instance, 41);
				return;
			}
			reader.getNextToken();
			instance.setValidation(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1127 || !reader.wasLastName(name_createdTime)) {
				bindSlow(reader, instance, 42);
				return;
			}
			reader.getNextToken();
			instance.setCreatedTime(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1186 || !reader.wasLastName(name_versionList)) {
				bindSlow(reader, instance, 43);
				return;
			}
			reader.getNextToken();
			instance.setVersionList(reader.readCollection(this.reader_versionList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1477 || !reader.wasLastName(name_controllerName)) {
				bindSlow(reader, instance, 44);
				return;
			}
			reader.getNextToken();
			instance.setControllerName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 494 || !reader.wasLastName(name_appId)) {
				bindSlow(reader, instance, 45);
				return;
			}
			reader.getNextToken();
			instance.setAppId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 653 || !reader.wasLastName(name_deploy)) {
				bindSlow(reader, instance, 46);
				return;
			}
			reader.getNextToken();
			instance.setDeploy(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1819 || !reader.wasLastName(name_customRoutingRule)) {
				bindSlow(reader, instance, 47);
				return;
			}
			reader.getNextToken();
			// customRoutingRule is read by MarshalUtils.JsonObjectConverter, the same helper that
			// writes it.
			instance.setCustomRoutingRule(MarshalUtils.JsonObjectConverter.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 450 || !reader.wasLastName(name_type)) {
				bindSlow(reader, instance, 48);
				return;
			}
			reader.getNextToken();
			instance.setType(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 315 || !reader.wasLastName(name_nid)) {
				bindSlow(reader, instance, 49);
				return;
			}
			reader.getNextToken();
			instance.setNid(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1513 || !reader.wasLastName(name_dataSourceInDto)) {
				bindSlow(reader, instance, 50);
				return;
			}
			reader.getNextToken();
			// The DataSourceInDto reader is looked up as soon as this property is present, even if
			// its value is null. If DslJson has no such reader, reaching this line throws
			// ConfigurationException.
			instance.setDataSourceInDto(reader_dataSourceInDto().read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 801 || !reader.wasLastName(name_fileName)) {
				bindSlow(reader, instance, 51);
				return;
			}
			reader.getNextToken();
			instance.setFileName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1555 || !reader.wasLastName(name_binaryGroupName)) {
				bindSlow(reader, instance, 52);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			// Position 53, serviceType, is the last one the fast path knows. After its value only
			// a closing brace or extra properties can follow.
			if (reader.fillNameWeakHash() != 1171  || !reader.wasLastName(name_serviceType)) {
				bindSlow(reader, instance, 53);
				return;
			}
			reader.getNextToken();
			instance.setServiceType(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') return;
			// A comma after serviceType means more properties follow: repeats of earlier names or
			// names this class does not know. The next name is filled so bindSlow can switch on
			// it; the weak hash returned here is not compared with anything.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				// Index 54 is one past serviceType's position 53. bindSlow then handles the
				// remaining properties; a repeated name overwrites the value set earlier.
				bindSlow(reader, instance, 54);
			}
			// After bindSlow returns, the reader sits on the closing brace, because bindSlow
			// throws otherwise. This check therefore catches the case where serviceType's value is
			// followed by neither a comma nor a closing brace.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		/**
		 * Handles every property from the first out-of-order name to the end of the object. The
		 * first switch dispatches on getLastHash for the name bindContent already read. The loop
		 * then reads each following name with fillName and dispatches on its full hash. A repeated
		 * name overwrites the earlier value, and an unknown name has its value skipped. Unlike the
		 * fast path, matching here is by hash alone, with no byte comparison of the name.
		 */
		private void bindSlow(final JsonReader reader, final ApplicationDto instance, final int index) throws IOException {
			// Case labels are full-name hashes for the properties and must equal what JsonReader
			// computes for each name. Renaming a property means changing its label in this switch
			// and in the loop switch below. The two switches have identical labels, so getLastHash
			// after fillNameWeakHash and fillName in the loop must give the same hash for a name.
			switch (reader.getLastHash()) {
				case -2001461990:
					// Each case advances onto the value, reads it with the same converter the fast
					// path uses, then advances onto the following comma or closing brace so the
					// loop condition can inspect it.
					reader.getNextToken();
					instance.setControllerName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1794355852:
					reader.getNextToken();
					// Lists read here use the same element readers as the fast path, so a list
					// parses identically whether it arrives in order or not.
					instance.setAppList(reader.readCollection(this.reader_appList));
					reader.getNextToken();
					break;
				case -1596103320:
					reader.getNextToken();
					instance.setBinaryAlias(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1516070081:
					reader.getNextToken();
					instance.setVersionList(reader.readCollection(this.reader_versionList));
					reader.getNextToken();
					break;
				case -1378688741:
					reader.getNextToken();
					instance.setDataSourceName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1316071662:
					reader.getNextToken();
					instance.setCreatedTime(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1217866147:
					reader.getNextToken();
					instance.setBinaryIdList(reader.readCollection(this.reader_binaryIdList));
					reader.getNextToken();
					break;
				case -1169459217:
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1100422164:
					reader.getNextToken();
					instance.setServiceList(reader.readMap(this.key_reader_serviceList, this.value_reader_serviceList));
					reader.getNextToken();
					break;
				case -1086499416:
					reader.getNextToken();
					instance.setFileName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1007161307:
					reader.getNextToken();
					instance.setDataSourceId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -990823727:
					reader.getNextToken();
					instance.setBinaryId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -965211614:
					reader.getNextToken();
					instance.setPoolSize(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -930510266:
					reader.getNextToken();
					instance.setTimeoutForAdmin(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -921578585:
					reader.getNextToken();
					instance.setClassList(reader.readCollection(this.reader_classList));
					reader.getNextToken();
					break;
				case -543477444:
					reader.getNextToken();
					instance.setStackTrace(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -499336769:
					reader.getNextToken();
					instance.setRouteParam(reader.readMap(this.key_reader_routeParam, this.value_reader_routeParam));
					reader.getNextToken();
					break;
				case -361919323:
					reader.getNextToken();
					// appSize is read as a long here too, keeping the slow path consistent with
					// the fast path's deserializeLong.
					instance.setAppSize(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				case -344679826:
					reader.getNextToken();
					instance.setPoolId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -239446642:
					reader.getNextToken();
					instance.setCustomRoutingRule(MarshalUtils.JsonObjectConverter.read(reader));
					reader.getNextToken();
					break;
				case -233361030:
					reader.getNextToken();
					instance.setValidation(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case -69368300:
					reader.getNextToken();
					instance.setBinaryGroupNameList(reader.readCollection(this.reader_binaryGroupNameList));
					reader.getNextToken();
					break;
				case -58465441:
					reader.getNextToken();
					instance.setReportedAt(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -17808393:
					reader.getNextToken();
					instance.setBinaryCnt(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -716504:
					reader.getNextToken();
					instance.setBinaryInfoList(reader.readCollection(this.reader_binaryInfoList));
					reader.getNextToken();
					break;
				case 266799871:
					reader.getNextToken();
					instance.setWorkerList(reader.readCollection(this.reader_workerList));
					reader.getNextToken();
					break;
				case 363070852:
					reader.getNextToken();
					instance.setNid(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case 465065276:
					reader.getNextToken();
					instance.setReplicas(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 563185489:
					reader.getNextToken();
					instance.setError(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 672109684:
					reader.getNextToken();
					instance.setUpdate(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 690953587:
					reader.getNextToken();
					instance.setInvocation(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 742476188:
					reader.getNextToken();
					instance.setAge(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 769109324:
					reader.getNextToken();
					instance.setServiceType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 803982988:
					reader.getNextToken();
					instance.setBinaryGroupName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 848251934:
					reader.getNextToken();
					instance.setUrl(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 862248209:
					reader.getNextToken();
					instance.setBinarySizeList(reader.readCollection(this.reader_binarySizeList));
					reader.getNextToken();
					break;
				case 879704937:
					reader.getNextToken();
					instance.setDescription(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 890867113:
					reader.getNextToken();
					instance.setUpdatedTime(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1057114740:
					reader.getNextToken();
					instance.setBinaryType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1175939329:
					reader.getNextToken();
					instance.setAppId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1181855383:
					reader.getNextToken();
					instance.setVersion(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1320630657:
					reader.getNextToken();
					instance.setLibId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1361572173:
					reader.getNextToken();
					instance.setType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1449494000:
					reader.getNextToken();
					instance.setServletRequestValue(reader.readCollection(this.reader_servletRequestValue));
					reader.getNextToken();
					break;
				case 1557350270:
					reader.getNextToken();
					instance.setDeploy(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 1683482047:
					reader.getNextToken();
					instance.setInitiation(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 1818765008:
					reader.getNextToken();
					instance.setControllerClassName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1964465514:
					reader.getNextToken();
					instance.setUrlInfoList(reader.readCollection(this.reader_urlInfoList));
					reader.getNextToken();
					break;
				case 1986462104:
					reader.getNextToken();
					// Reaching this case also triggers the lazy DataSourceInDto reader lookup,
					// with the same ConfigurationException if none is registered.
					instance.setDataSourceInDto(reader_dataSourceInDto().read(reader));
					reader.getNextToken();
					break;
				case 2037008455:
					reader.getNextToken();
					instance.setAppName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2041153668:
					reader.getNextToken();
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 2081819711:
					reader.getNextToken();
					instance.setServiceCnt(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 2088257685:
					reader.getNextToken();
					instance.setExceptionMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// Unknown name: move onto its value and skip it whole, whether scalar, array or
				// object, so unrecognized properties are ignored rather than rejected. The skip
				// leaves the reader on the token after the value, so no extra getNextToken is
				// needed.
				default:
					reader.getNextToken();
					reader.skip();
					break;
			}
			byte nextToken;
			// Continues while the token after a value is a comma. Each pass consumes exactly one
			// name-value pair and leaves the reader on the next comma or closing brace.
			while ((nextToken = reader.last()) == ',') {
				// Moves onto the next name's opening quote before fillName reads it.
				reader.getNextToken();
				// fillName reads the quoted name and returns its full hash, which is matched
				// against the same labels as the first switch.
				final int hash = reader.fillName();
				switch (hash) {
				// Same dispatch as the first switch. A change to any case must be mirrored there,
				// or that property would bind differently depending on whether it is the first
				// out-of-order name or a later one.
				case -2001461990:
					reader.getNextToken();
					instance.setControllerName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1794355852:
					reader.getNextToken();
					instance.setAppList(reader.readCollection(this.reader_appList));
					reader.getNextToken();
					break;
				case -1596103320:
					reader.getNextToken();
					instance.setBinaryAlias(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1516070081:
					reader.getNextToken();
					instance.setVersionList(reader.readCollection(this.reader_versionList));
					reader.getNextToken();
					break;
				case -1378688741:
					reader.getNextToken();
					instance.setDataSourceName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1316071662:
					reader.getNextToken();
					instance.setCreatedTime(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1217866147:
					reader.getNextToken();
					instance.setBinaryIdList(reader.readCollection(this.reader_binaryIdList));
					reader.getNextToken();
					break;
				case -1169459217:
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1100422164:
					reader.getNextToken();
					// serviceList is read through readMap with String keys and nullable Integer
					// values, the same as in the fast path.
					instance.setServiceList(reader.readMap(this.key_reader_serviceList, this.value_reader_serviceList));
					reader.getNextToken();
					break;
				case -1086499416:
					reader.getNextToken();
					instance.setFileName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1007161307:
					reader.getNextToken();
					instance.setDataSourceId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -990823727:
					reader.getNextToken();
					instance.setBinaryId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -965211614:
					reader.getNextToken();
					instance.setPoolSize(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -930510266:
					reader.getNextToken();
					instance.setTimeoutForAdmin(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -921578585:
					reader.getNextToken();
					instance.setClassList(reader.readCollection(this.reader_classList));
					reader.getNextToken();
					break;
				case -543477444:
					reader.getNextToken();
					instance.setStackTrace(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -499336769:
					reader.getNextToken();
					instance.setRouteParam(reader.readMap(this.key_reader_routeParam, this.value_reader_routeParam));
					reader.getNextToken();
					break;
				case -361919323:
					reader.getNextToken();
					// appSize is again the only numeric property read with deserializeLong.
					instance.setAppSize(NumberConverter.deserializeLong(reader));
					reader.getNextToken();
					break;
				case -344679826:
					reader.getNextToken();
					instance.setPoolId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -239446642:
					reader.getNextToken();
					// customRoutingRule goes through the MarshalUtils helper here as well, so all
					// three read sites share one parser.
					instance.setCustomRoutingRule(MarshalUtils.JsonObjectConverter.read(reader));
					reader.getNextToken();
					break;
				case -233361030:
					reader.getNextToken();
					instance.setValidation(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case -69368300:
					reader.getNextToken();
					instance.setBinaryGroupNameList(reader.readCollection(this.reader_binaryGroupNameList));
					reader.getNextToken();
					break;
				case -58465441:
					reader.getNextToken();
					instance.setReportedAt(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -17808393:
					reader.getNextToken();
					instance.setBinaryCnt(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case -716504:
					reader.getNextToken();
					instance.setBinaryInfoList(reader.readCollection(this.reader_binaryInfoList));
					reader.getNextToken();
					break;
				case 266799871:
					reader.getNextToken();
					instance.setWorkerList(reader.readCollection(this.reader_workerList));
					reader.getNextToken();
					break;
				case 363070852:
					reader.getNextToken();
					instance.setNid(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case 465065276:
					reader.getNextToken();
					instance.setReplicas(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 563185489:
					reader.getNextToken();
					instance.setError(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 672109684:
					reader.getNextToken();
					instance.setUpdate(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 690953587:
					reader.getNextToken();
					instance.setInvocation(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 742476188:
					reader.getNextToken();
					instance.setAge(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 769109324:
					reader.getNextToken();
					instance.setServiceType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 803982988:
					reader.getNextToken();
					instance.setBinaryGroupName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 848251934:
					reader.getNextToken();
					instance.setUrl(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 862248209:
					reader.getNextToken();
					instance.setBinarySizeList(reader.readCollection(this.reader_binarySizeList));
					reader.getNextToken();
					break;
				case 879704937:
					reader.getNextToken();
					instance.setDescription(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 890867113:
					reader.getNextToken();
					instance.setUpdatedTime(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1057114740:
					reader.getNextToken();
					instance.setBinaryType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1175939329:
					reader.getNextToken();
					instance.setAppId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1181855383:
					reader.getNextToken();
					instance.setVersion(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1320630657:
					reader.getNextToken();
					instance.setLibId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1361572173:
					reader.getNextToken();
					instance.setType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1449494000:
					reader.getNextToken();
					instance.setServletRequestValue(reader.readCollection(this.reader_servletRequestValue));
					reader.getNextToken();
					break;
				case 1557350270:
					reader.getNextToken();
					instance.setDeploy(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 1683482047:
					reader.getNextToken();
					instance.setInitiation(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 1818765008:
					reader.getNextToken();
					instance.setControllerClassName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1964465514:
					reader.getNextToken();
					instance.setUrlInfoList(reader.readCollection(this.reader_urlInfoList));
					reader.getNextToken();
					break;
				case 1986462104:
					reader.getNextToken();
					// The DataSourceInDto reader is resolved lazily here too, and can throw
					// ConfigurationException if DslJson has none registered.
					instance.setDataSourceInDto(reader_dataSourceInDto().read(reader));
					reader.getNextToken();
					break;
				case 2037008455:
					reader.getNextToken();
					instance.setAppName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2041153668:
					reader.getNextToken();
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				case 2081819711:
					reader.getNextToken();
					instance.setServiceCnt(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 2088257685:
					reader.getNextToken();
					instance.setExceptionMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				// As in the first switch, an unknown name's value is skipped so the loop can
				// continue with the next comma.
				default:
					reader.getNextToken();
					reader.skip();
				}
			}
			// A value followed by neither a comma nor a closing brace ends the loop and fails
			// here. For a well-formed object the reader is left on the closing brace, which
			// bindContent's final check relies on.
			if (nextToken != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}

}
