/*
 * Converts LibraryDto to and from JSON with DSL-JSON, using one converter object that both writes
 * and reads. Writing emits all seventeen properties in a fixed order. When the DslJson omits
 * defaults, it emits only the properties that are not null, zero or false. Reading first tries a
 * fast path that expects the properties in that same order. At the first name that does not match,
 * it hands the rest of the object to a slower path that accepts any order and skips unknown names.
 * The two paths share the reader's position, and both must leave it on the closing brace.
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
 * Implements Configuration so that configure can install the LibraryDto converter on the DslJson
 * instance it is given.
 */
public class _LibraryDto_DslJsonConverter implements Configuration {

	/**
	 * Used only to encode the fixed property names into byte arrays once, when the class loads.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(final DslJson __dsljson) {
		// A single instance is registered as binder, reader and writer, so all three roles share
		// the omitDefaults choice it captured when it was built.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(LibraryDto.class, objectConverter);
		__dsljson.registerReader(LibraryDto.class, objectConverter);
		__dsljson.registerWriter(LibraryDto.class, objectConverter);
	}

	/**
	 * Does the reading and writing for LibraryDto. All its fields are final and set in the
	 * constructor, and it keeps no state between calls.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<LibraryDto>, JsonReader.BindObject<LibraryDto> {

		/**
		 * True when the DslJson does not omit defaults; write then takes the full path and emits
		 * every property, null or not.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * Element converters for the five list properties, plus key and value converters for
		 * urlParamMap, each fixed to one of the library's String or int converters in the
		 * constructor.
		 */
		private final JsonReader.ReadObject<String> reader_libIdList;
		private final JsonWriter.WriteObject<String> writer_libIdList;
		private final JsonReader.ReadObject<Integer> reader_workerList;
		private final JsonWriter.WriteObject<Integer> writer_workerList;
		private final JsonReader.ReadObject<String> reader_poolIdList;
		private final JsonWriter.WriteObject<String> writer_poolIdList;
		private final JsonReader.ReadObject<String> reader_statusList;
		private final JsonWriter.WriteObject<String> writer_statusList;
		private final JsonReader.ReadObject<String> reader_deployedAtList;
		private final JsonWriter.WriteObject<String> writer_deployedAtList;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;

			this.reader_libIdList = StringConverter.READER;
			this.writer_libIdList = StringConverter.WRITER;
			// The nullable int reader lets a JSON null inside workerList become a null Integer
			// entry instead of failing the read.
			this.reader_workerList = NumberConverter.NULLABLE_INT_READER;
			this.writer_workerList = NumberConverter.INT_WRITER;
			this.reader_poolIdList = StringConverter.READER;
			this.writer_poolIdList = StringConverter.WRITER;
			this.reader_statusList = StringConverter.READER;
			this.writer_statusList = StringConverter.WRITER;
			this.reader_deployedAtList = StringConverter.READER;
			this.writer_deployedAtList = StringConverter.WRITER;
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		@Override
		public LibraryDto read(final JsonReader reader) throws IOException {
			// A JSON null literal yields null rather than an empty instance. Otherwise a fresh
			// LibraryDto is filled, so any property missing from the input keeps the value that
			// constructor gave it.
			if (reader.wasNull()) {
				return null;
			}
			return bind(reader, new LibraryDto());
		}

		/**
		 * Each quoted_ array holds a property name with its quotes and colon, for
		 * writeContentFull. All but the first also start with a comma, so libId must be written
		 * first, and any reordering must move that comma too. The name_ arrays hold the bare
		 * names, used by writeContentMinimal and by the exact name check in bindContent.
		 */
		private final static byte[] quoted_libId = "\"libId\":".getBytes(utf8);
		private final static byte[] name_libId = ("libId").getBytes(utf8);
		private final static byte[] quoted_libName = ",\"libName\":".getBytes(utf8);
		private final static byte[] name_libName = ("libName").getBytes(utf8);
		private final static byte[] quoted_poolId = ",\"poolId\":".getBytes(utf8);
		private final static byte[] name_poolId = ("poolId").getBytes(utf8);
		private final static byte[] quoted_nid = ",\"nid\":".getBytes(utf8);
		private final static byte[] name_nid = ("nid").getBytes(utf8);
		private final static byte[] quoted_fileName = ",\"fileName\":".getBytes(utf8);
		private final static byte[] name_fileName = ("fileName").getBytes(utf8);
		private final static byte[] quoted_description = ",\"description\":".getBytes(utf8);
		private final static byte[] name_description = ("description").getBytes(utf8);
		private final static byte[] quoted_age = ",\"age\":".getBytes(utf8);
		private final static byte[] name_age = ("age").getBytes(utf8);
		private final static byte[] quoted_createdAt = ",\"createdAt\":".getBytes(utf8);
		private final static byte[] name_createdAt = ("createdAt").getBytes(utf8);
		private final static byte[] quoted_deployedAt = ",\"deployedAt\":".getBytes(utf8);
		private final static byte[] name_deployedAt = ("deployedAt").getBytes(utf8);
		private final static byte[] quoted_deployed = ",\"deployed\":".getBytes(utf8);
		private final static byte[] name_deployed = ("deployed").getBytes(utf8);
		private final static byte[] quoted_force = ",\"force\":".getBytes(utf8);
		private final static byte[] name_force = ("force").getBytes(utf8);
		private final static byte[] quoted_libIdList = ",\"libIdList\":".getBytes(utf8);
		private final static byte[] name_libIdList = ("libIdList").getBytes(utf8);
		private final static byte[] quoted_workerList = ",\"workerList\":".getBytes(utf8);
		private final static byte[] name_workerList = ("workerList").getBytes(utf8);
		private final static byte[] quoted_poolIdList = ",\"poolIdList\":".getBytes(utf8);
		private final static byte[] name_poolIdList = ("poolIdList").getBytes(utf8);
		private final static byte[] quoted_statusList = ",\"statusList\":".getBytes(utf8);
		private final static byte[] name_statusList = ("statusList").getBytes(utf8);
		private final static byte[] quoted_deployedAtList = ",\"deployedAtList\":".getBytes(utf8);
		private final static byte[] name_deployedAtList = ("deployedAtList").getBytes(utf8);
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = ("urlParamMap").getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final LibraryDto instance) {
			// A null LibraryDto becomes the JSON literal null, not an empty object.
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// Full mode writes every property without a trailing comma, so the closing brace
				// is simply appended.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// Minimal mode ends each written property with a comma. When at least one
					// property was written, that trailing comma is the last byte in the buffer and
					// is overwritten with the closing brace. For example, with only libId "a" set,
					// the buffer holds {"libId":"a", and becomes {"libId":"a"}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// Nothing was written, so the last byte is the opening brace and must
						// stay; appending gives {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final LibraryDto instance) {
			// Null references are written as the JSON null, so full output always lists all
			// seventeen names in the same order bindContent expects.
			writer.writeAscii(quoted_libId);
			if (instance.getLibId() == null) {
				writer.writeNull();
			} else {
				// StringConverter.serialize writes the value as a quoted, escaped JSON string.
				StringConverter.serialize(instance.getLibId(), writer);
			}
			writer.writeAscii(quoted_libName);
			if (instance.getLibName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getLibName(), writer);
			}
			writer.writeAscii(quoted_poolId);
			if (instance.getPoolId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getPoolId(), writer);
			}
			writer.writeAscii(quoted_nid);
			// nid, deployed and force are written with no null check and always produce a value.
			NumberConverter.serialize(instance.getNid(), writer);
			writer.writeAscii(quoted_fileName);
			if (instance.getFileName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getFileName(), writer);
			}
			writer.writeAscii(quoted_description);
			if (instance.getDescription() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getDescription(), writer);
			}
			writer.writeAscii(quoted_age);
			if (instance.getAge() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAge(), writer);
			}
			writer.writeAscii(quoted_createdAt);
			if (instance.getCreatedAt() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getCreatedAt(), writer);
			}
			writer.writeAscii(quoted_deployedAt);
			if (instance.getDeployedAt() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getDeployedAt(), writer);
			}
			writer.writeAscii(quoted_deployed);
			BoolConverter.serialize(instance.getDeployed(), writer);
			writer.writeAscii(quoted_force);
			BoolConverter.serialize(instance.getForce(), writer);
			writer.writeAscii(quoted_libIdList);
			if (instance.getLibIdList() == null) {
				writer.writeNull();
			} else {
				// A list is handed to the writer together with its element converter; only the
				// list itself is null-checked here, not its elements.
				writer.serialize(instance.getLibIdList(), writer_libIdList);
			}
			writer.writeAscii(quoted_workerList);
			if (instance.getWorkerList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getWorkerList(), writer_workerList);
			}
			writer.writeAscii(quoted_poolIdList);
			if (instance.getPoolIdList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getPoolIdList(), writer_poolIdList);
			}
			writer.writeAscii(quoted_statusList);
			if (instance.getStatusList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getStatusList(), writer_statusList);
			}
			writer.writeAscii(quoted_deployedAtList);
			if (instance.getDeployedAtList() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getDeployedAtList(), writer_deployedAtList);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// The map is written as a nested JSON object, using the String key and value
				// writers.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final LibraryDto instance) {

			// Tells write whether a trailing comma must be replaced or an empty object closed.
			boolean hasWritten = false;
			if (instance.getLibId() != null){
				// Each block writes the quoted name, a colon, the value and then a comma; write
				// later replaces the comma left after the last block.
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_libId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getLibId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getLibName() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_libName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getLibName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getPoolId() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_poolId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getPoolId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// Zero counts as a default here, so a nid of 0 is left out. On reading, the instance
			// then keeps whatever nid it already had.
			if (instance.getNid() != 0){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_nid);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getNid(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getFileName() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_fileName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getFileName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getDescription() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_description);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDescription(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getAge() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_age);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getAge(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getCreatedAt() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_createdAt);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getCreatedAt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getDeployedAt() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_deployedAt);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDeployedAt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// Only true is written; a false deployed or force is omitted like any other default.
			if (instance.getDeployed()){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_deployed);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.getDeployed(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getForce()){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_force);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.getForce(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// Only null is treated as a default for lists, so an empty list is still written, as
			// [].
			if (instance.getLibIdList() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_libIdList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getLibIdList(), writer_libIdList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getWorkerList() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_workerList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getWorkerList(), writer_workerList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getPoolIdList() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_poolIdList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getPoolIdList(), writer_poolIdList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getStatusList() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_statusList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getStatusList(), writer_statusList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getDeployedAtList() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_deployedAtList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getDeployedAtList(), writer_deployedAtList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// An empty map is not null either, so it is still written, as {}.
			if (instance.getUrlParamMap() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// A false result makes write append the brace instead of overwriting a byte that
			// belongs to the opening brace.
			return hasWritten;
		}

		@Override
		public LibraryDto bind(final JsonReader reader, final LibraryDto instance) throws IOException {
			// bind requires the reader to be on the opening brace. It then steps to the first
			// name, or to '}', before bindContent runs.
			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public LibraryDto readContent(final JsonReader reader) throws IOException {
			// Unlike read, this expects the opening brace already consumed, with the reader on the
			// first name or on '}', as bind leaves it.
			final LibraryDto instance = new LibraryDto();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Fast path, following writeContentFull's order. For each property it reads the name,
		 * compares a cheap precomputed value and then the exact bytes, and on a match reads the
		 * value straight into the setter. The first mismatch passes the rest of the object,
		 * starting at the name just read, to bindSlow.
		 */
		public void bindContent(final JsonReader reader, final LibraryDto instance) throws IOException {
			byte nextToken;
			// An empty object returns at once and leaves the instance unchanged.
			if (reader.last() == '}') {
				return;
			}
			// The cheap comparison rejects most wrong names quickly; wasLastName then confirms the
			// exact bytes, so two names that share the cheap value are not confused.
			if (reader.fillNameWeakHash() != 484 || !reader.wasLastName(name_libId)){
				bindSlow(reader, instance, 0);
				return;
			}
			// Moves to the first token of the value, where the value reader expects to start.
			reader.getNextToken();
			instance.setLibId(StringConverter.READER.read(reader));
			// After each value the next token must be ',' to continue or '}' to finish, so an
			// object holding only a leading run of the properties, in order, is accepted here.
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			// Each later step repeats this pattern for the next property in order. For example,
			// {"libId":"x","nid":5} matches libId, then fails this check on nid and finishes in
			// bindSlow.
			if (reader.fillNameWeakHash() != 696 || !reader.wasLastName(name_libName)){
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			instance.setLibName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 615 || !reader.wasLastName(name_poolId)){
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			instance.setPoolId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			// writeContentMinimal drops a nid of 0, so its output can show a later name here. That
			// fails this check and the read continues in bindSlow; full output keeps every name in
			// place and stays on this path.
			if (reader.fillNameWeakHash() != 315 || !reader.wasLastName(name_nid)){
				bindSlow(reader, instance, 3);
				return;
			}
			reader.getNextToken();
			instance.setNid(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 801 || !reader.wasLastName(name_fileName)){
				bindSlow(reader, instance, 4);
				return;
			}
			reader.getNextToken();
			instance.setFileName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1188 || !reader.wasLastName(name_description)){
				bindSlow(reader, instance, 5);
				return;
			}
			reader.getNextToken();
			instance.setDescription(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 301 || !reader.wasLastName(name_age)){
				bindSlow(reader, instance, 6);
				return;
			}
			reader.getNextToken();
			instance.setAge(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 909 || !reader.wasLastName(name_createdAt)){
				bindSlow(reader, instance, 7);
				return;
			}
			reader.getNextToken();
			instance.setCreatedAt(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1035 || !reader.wasLastName(name_deployedAt)){
				bindSlow(reader, instance, 8);
				return;
			}
			reader.getNextToken();
			instance.setDeployedAt(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 854 || !reader.wasLastName(name_deployed)){
				bindSlow(reader, instance, 9);
				return;
			}
			reader.getNextToken();
			// BoolConverter reads a JSON true or false into the flag.
			instance.setDeployed(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 527 || !reader.wasLastName(name_force)){
				bindSlow(reader, instance, 10);
				return;
			}
			reader.getNextToken();
			instance.setForce(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 896 || !reader.wasLastName(name_libIdList)){
				bindSlow(reader, instance, 11);
				return;
			}
			reader.getNextToken();
			// readCollection reads a JSON array, converting each element with the reader chosen in
			// the constructor.
			instance.setLibIdList(reader.readCollection(reader_libIdList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1078 || !reader.wasLastName(name_workerList)){
				bindSlow(reader, instance, 12);
				return;
			}
			reader.getNextToken();
			instance.setWorkerList(reader.readCollection(reader_workerList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1027 || !reader.wasLastName(name_poolIdList)){
				bindSlow(reader, instance, 13);
				return;
			}
			reader.getNextToken();
			instance.setPoolIdList(reader.readCollection(reader_poolIdList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1088 || !reader.wasLastName(name_statusList)){
				bindSlow(reader, instance, 14);
				return;
			}
			reader.getNextToken();
			instance.setStatusList(reader.readCollection(reader_statusList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1447 || !reader.wasLastName(name_deployedAtList)){
				bindSlow(reader, instance, 15);
				return;
			}
			reader.getNextToken();
			instance.setDeployedAtList(reader.readCollection(reader_deployedAtList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(name_urlParamMap)){
				bindSlow(reader, instance, 16);
				return;
			}
			reader.getNextToken();
			// Last known property; the object is read into a map with String keys and values.
			instance.setUrlParamMap(reader.<String, String>readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			// A comma after the last known property means more properties follow. The name is
			// filled before bindSlow is called, because bindSlow reads it back through getLastHash
			// and skips its value if the name is unknown.
			if (nextToken == ',')
			{
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 17);
			}
			// Whichever route ran, the reader must now be on '}', the end of the object.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}

		// Handles properties in any order by full name hash; unknown properties are skipped.
		private void bindSlow(final JsonReader reader, final LibraryDto instance, final int index) throws IOException {
			// The name that stopped the fast path has already been read, so its value is taken
			// with getLastHash instead of reading the name again.
			switch (reader.getLastHash()) {
				// Each case sets one property: it steps to the value, reads it, then steps to the
				// following ',' or '}'. A name that appears twice is read twice, and the later
				// value wins.
				case -1228823169: {
					reader.getNextToken();
					instance.setDeployed(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				case -1186057702: {
					reader.getNextToken();
					instance.setPoolIdList(reader.readCollection(reader_poolIdList));
					reader.getNextToken();
					break;
				}
				case -1086499416: {
					reader.getNextToken();
					instance.setFileName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -850146105: {
					reader.getNextToken();
					instance.setLibName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -692433210: {
					reader.getNextToken();
					instance.setDeployedAtList(reader.readCollection(reader_deployedAtList));
					reader.getNextToken();
					break;
				}
				case -344679826: {
					reader.getNextToken();
					instance.setPoolId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 266799871: {
					reader.getNextToken();
					instance.setWorkerList(reader.readCollection(reader_workerList));
					reader.getNextToken();
					break;
				}
				case 279500458: {
					reader.getNextToken();
					instance.setDeployedAt(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 363070852: {
					reader.getNextToken();
					instance.setNid(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 370722958: {
					reader.getNextToken();
					instance.setCreatedAt(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.<String, String>readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 742476188: {
					reader.getNextToken();
					instance.setAge(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 879704937: {
					reader.getNextToken();
					instance.setDescription(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1320630657: {
					reader.getNextToken();
					instance.setLibId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1387127693: {
					reader.getNextToken();
					instance.setLibIdList(reader.readCollection(reader_libIdList));
					reader.getNextToken();
					break;
				}
				case 2003827991: {
					reader.getNextToken();
					instance.setStatusList(reader.readCollection(reader_statusList));
					reader.getNextToken();
					break;
				}
				case 2041153668: {
					reader.getNextToken();
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				// For an unknown name, skip passes over the whole value, nested arrays and objects
				// included, so extra fields do not fail the read.
				default: {
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// Further properties are taken one at a time while a comma follows. fillName reads
			// each name and returns the value the cases are keyed on.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
					// These cases mirror the first switch; continue returns to the comma check, so
					// the loop stops at the first token after a value that is not a comma.
					case -1228823169: {
						reader.getNextToken();
						instance.setDeployed(BoolConverter.deserialize(reader));
						reader.getNextToken();
						continue;
					}
					case -1186057702: {
						reader.getNextToken();
						instance.setPoolIdList(reader.readCollection(reader_poolIdList));
						reader.getNextToken();
						continue;
					}
					case -1086499416: {
						reader.getNextToken();
						instance.setFileName(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -850146105: {
						reader.getNextToken();
						instance.setLibName(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -692433210: {
						reader.getNextToken();
						instance.setDeployedAtList(reader.readCollection(reader_deployedAtList));
						reader.getNextToken();
						continue;
					}
					case -344679826: {
						reader.getNextToken();
						instance.setPoolId(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 266799871: {
						reader.getNextToken();
						instance.setWorkerList(reader.readCollection(reader_workerList));
						reader.getNextToken();
						continue;
					}
					case 279500458: {
						reader.getNextToken();
						instance.setDeployedAt(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 363070852: {
						reader.getNextToken();
						instance.setNid(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						continue;
					}
					case 370722958: {
						reader.getNextToken();
						instance.setCreatedAt(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.<String, String>readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						continue;
					}
					case 742476188: {
						reader.getNextToken();
						instance.setAge(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 879704937: {
						reader.getNextToken();
						instance.setDescription(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 1320630657: {
						reader.getNextToken();
						instance.setLibId(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 1387127693: {
						reader.getNextToken();
						instance.setLibIdList(reader.readCollection(reader_libIdList));
						reader.getNextToken();
						continue;
					}
					case 2003827991: {
						reader.getNextToken();
						instance.setStatusList(reader.readCollection(reader_statusList));
						reader.getNextToken();
						continue;
					}
					case 2041153668: {
						reader.getNextToken();
						instance.setForce(BoolConverter.deserialize(reader));
						reader.getNextToken();
						continue;
					}
					// Unknown names are skipped here exactly as in the first switch.
					default: {
						reader.getNextToken();
						reader.skip();
						continue;
					}
				}
			}
			// After the loop the reader must be on '}'. Any other token, such as two properties
			// with no comma between them, raises a parse error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
