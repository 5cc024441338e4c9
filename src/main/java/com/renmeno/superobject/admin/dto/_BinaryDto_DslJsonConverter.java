/*
 * Converts BinaryDto objects to and from JSON for the DSL-JSON library by registering one
 * converter object as the binder, reader and writer for that class. Writing takes one of two
 * routes, chosen by the DslJson instance's omitDefaults flag when the converter is built. One
 * route emits every property in a fixed order with explicit nulls. The other emits only non-null
 * and non-default properties, each followed by a comma that the caller then patches into the
 * closing brace. Reading first walks the properties in that same fixed order, falling back to a
 * hash-switch loop that accepts any order once a name does not match, and either way it fills the
 * target BinaryDto through its setters.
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
 * Registers the nested converter for BinaryDto on whichever DslJson instance is passed to
 * configure; the class keeps no state of its own.
 */
public class _BinaryDto_DslJsonConverter implements Configuration {

	/**
	 * Used only to turn the property names below into byte arrays; the names are plain ASCII, so
	 * their bytes are the same in any ASCII-compatible encoding.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(final DslJson __dsljson) {
		// One instance fills all three roles, so binding, reading and writing share the
		// omitDefaults setting and element converters taken from this DslJson.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(BinaryDto.class, objectConverter);
		__dsljson.registerReader(BinaryDto.class, objectConverter);
		__dsljson.registerWriter(BinaryDto.class, objectConverter);
	}

	/**
	 * Holds the element converters and the write mode; bind, read and readContent all fill a
	 * BinaryDto through bindContent, and write picks the full or minimal property writer.
	 */
	public static final class ObjectFormatConverter implements FormatConverter<BinaryDto>, JsonReader.BindObject<BinaryDto> {

		/**
		 * Copied once in the constructor, so changing omitDefaults on the DslJson later does not
		 * switch this converter's write mode.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		/**
		 * Element reader for binaryIdList, passed to readCollection in both read paths so each
		 * array element is read as a String.
		 */
		private final JsonReader.ReadObject<String> reader_binaryIdList;
		/**
		 * Element writer for binaryIdList, passed to writer.serialize so the list is written as a
		 * JSON array of strings.
		 */
		private final JsonWriter.WriteObject<String> writer_binaryIdList;
		/**
		 * The four urlParamMap converters treat both keys and values as strings; readMap and
		 * writer.serialize take them as a pair, so key and value converters must be changed
		 * together.
		 */
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;

			// Every element converter is the library's shared String reader or writer; switching
			// an element type means replacing the matching pair here and the calls that use it.
			this.reader_binaryIdList = StringConverter.READER;
			this.writer_binaryIdList = StringConverter.WRITER;
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		/**
		 * Entry point for reading a whole value: a JSON null gives a null result, and anything
		 * else must start with '{', which bind checks.
		 */
		@Override
		public BinaryDto read(final JsonReader reader) throws IOException {
			if (reader.wasNull()) {
				return null;
			}
			// A fresh BinaryDto is used, so properties missing from the input keep whatever values
			// the BinaryDto constructor gives them.
			return bind(reader, new BinaryDto());
		}

		/**
		 * Each quoted_ array holds the full name, its quotes and the colon, and every array after
		 * the first also starts with a comma. This lets writeContentFull emit them back to back
		 * without separator logic, which only works while binaryId stays first.
		 */
		private final static byte[] quoted_binaryId = "\"binaryId\":".getBytes(utf8);
		/**
		 * The name_ arrays hold just the bare name; the minimal writer wraps them in quotes
		 * itself, and bindContent compares incoming names against them byte for byte.
		 */
		private final static byte[] name_binaryId = ("binaryId").getBytes(utf8);
			private final static byte[] quoted_status = ",\"status\":".getBytes(utf8);
		private final static byte[] name_status = ("status").getBytes(utf8);
			private final static byte[] quoted_exceptionMessage = ",\"exceptionMessage\":".getBytes(utf8);
		private final static byte[] name_exceptionMessage = ("exceptionMessage").getBytes(utf8);
			private final static byte[] quoted_age = ",\"age\":".getBytes(utf8);
		private final static byte[] name_age = ("age").getBytes(utf8);
			private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = ("urlParamMap").getBytes(utf8);
			private final static byte[] quoted_stackTrace = ",\"stackTrace\":".getBytes(utf8);
		private final static byte[] name_stackTrace = ("stackTrace").getBytes(utf8);
			private final static byte[] quoted_force = ",\"force\":".getBytes(utf8);
		private final static byte[] name_force = ("force").getBytes(utf8);
			private final static byte[] quoted_versionCnt = ",\"versionCnt\":".getBytes(utf8);
		private final static byte[] name_versionCnt = ("versionCnt").getBytes(utf8);
			private final static byte[] quoted_createdAt = ",\"createdAt\":".getBytes(utf8);
		private final static byte[] name_createdAt = ("createdAt").getBytes(utf8);
			private final static byte[] quoted_version = ",\"version\":".getBytes(utf8);
		private final static byte[] name_version = ("version").getBytes(utf8);
			private final static byte[] quoted_type = ",\"type\":".getBytes(utf8);
		private final static byte[] name_type = ("type").getBytes(utf8);
			private final static byte[] quoted_description = ",\"description\":".getBytes(utf8);
		private final static byte[] name_description = ("description").getBytes(utf8);
			private final static byte[] quoted_deployed = ",\"deployed\":".getBytes(utf8);
		private final static byte[] name_deployed = ("deployed").getBytes(utf8);
			private final static byte[] quoted_binarySize = ",\"binarySize\":".getBytes(utf8);
		private final static byte[] name_binarySize = ("binarySize").getBytes(utf8);
			private final static byte[] quoted_binaryGroupId = ",\"binaryGroupId\":".getBytes(utf8);
		private final static byte[] name_binaryGroupId = ("binaryGroupId").getBytes(utf8);
			private final static byte[] quoted_fileName = ",\"fileName\":".getBytes(utf8);
		private final static byte[] name_fileName = ("fileName").getBytes(utf8);
			private final static byte[] quoted_binaryGroupName = ",\"binaryGroupName\":".getBytes(utf8);
		private final static byte[] name_binaryGroupName = ("binaryGroupName").getBytes(utf8);
			private final static byte[] quoted_binaryIdList = ",\"binaryIdList\":".getBytes(utf8);
		private final static byte[] name_binaryIdList = ("binaryIdList").getBytes(utf8);
			private final static byte[] quoted_reportedAt = ",\"reportedAt\":".getBytes(utf8);
		private final static byte[] name_reportedAt = ("reportedAt").getBytes(utf8);
	
		/**
		 * Writes either null, or an object wrapped in braces, with the inner content coming from
		 * one of the two content writers.
		 */
		@Override
		public final void write(final JsonWriter writer, final BinaryDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// Full mode always writes content followed by '}', so the output is never an empty
				// object.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// The minimal writer ends each property with a comma. If anything was written,
					// that last comma is overwritten with '}'; with only status set to "ok", the
					// buffer holds {"status":"ok", and the final byte becomes }.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// Nothing was written, so the buffer still ends at '{' and appending '}'
						// gives {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final BinaryDto instance) {
			writer.writeAscii(quoted_binaryId);
			if (instance.getBinaryId() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getBinaryId(), writer);
			}
			writer.writeAscii(quoted_status);
			if (instance.getStatus() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getStatus(), writer);
			}
			writer.writeAscii(quoted_exceptionMessage);
			if (instance.getExceptionMessage() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getExceptionMessage(), writer);
			}
			writer.writeAscii(quoted_age);
			if (instance.getAge() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getAge(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {

				// The map is written as a JSON object whose keys and values both go through the
				// String writers.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_stackTrace);
			if (instance.getStackTrace() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getStackTrace(), writer);
			}
			// force, versionCnt and binarySize have no null branch; their values go straight to
			// the boolean and number serializers.
			writer.writeAscii(quoted_force);
			BoolConverter.serialize(instance.getForce(), writer);
			writer.writeAscii(quoted_versionCnt);
			NumberConverter.serialize(instance.getVersionCnt(), writer);
			writer.writeAscii(quoted_createdAt);
			if (instance.getCreatedAt() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getCreatedAt(), writer);
			}
			writer.writeAscii(quoted_version);
			if (instance.getVersion() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getVersion(), writer);
			}
			writer.writeAscii(quoted_type);
			if (instance.getType() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getType(), writer);
			}
			writer.writeAscii(quoted_description);
			if (instance.getDescription() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getDescription(), writer);
			}
			writer.writeAscii(quoted_deployed);
			if (instance.getDeployed() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getDeployed(), writer);
			}
			writer.writeAscii(quoted_binarySize);
			NumberConverter.serialize(instance.getBinarySize(), writer);
			writer.writeAscii(quoted_binaryGroupId);
			if (instance.getBinaryGroupId() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getBinaryGroupId(), writer);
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
			writer.writeAscii(quoted_binaryIdList);
			if (instance.getBinaryIdList() == null) {
				writer.writeNull();
			} else {
				// The list is written as a JSON array, each element going through
				// writer_binaryIdList.
				writer.serialize(instance.getBinaryIdList(), writer_binaryIdList);
			}
			writer.writeAscii(quoted_reportedAt);
			if (instance.getReportedAt() == null) {
				writer.writeNull();
			} else {

				StringConverter.serialize(instance.getReportedAt(), writer);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final BinaryDto instance) {

			boolean hasWritten = false;
			// Each property is written as quote, name, quote, then SEMI as the name-value
			// separator, then the value and a trailing comma.
			if (instance.getBinaryId() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getBinaryId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getStatus() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_status);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getStatus(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getExceptionMessage() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_exceptionMessage);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getExceptionMessage(), writer);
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
			if (instance.getUrlParamMap() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				// A non-null but empty map is still written, as {}, because only null is left out.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getStackTrace() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_stackTrace);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getStackTrace(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// A false force counts as the default and is left out, so reading minimal output
			// leaves force at whatever the target instance already holds.
			if (instance.getForce()){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_force);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.getForce(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// A zero versionCnt is left out for the same reason; binarySize below follows the same
			// rule.
			if (instance.getVersionCnt() != 0){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_versionCnt);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getVersionCnt(), writer);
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
			if (instance.getVersion() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_version);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getVersion(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getType() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_type);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getType(), writer);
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
			if (instance.getDeployed() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_deployed);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getDeployed(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinarySize() != 0){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binarySize);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getBinarySize(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryGroupId() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryGroupId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getBinaryGroupId(), writer);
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
			if (instance.getBinaryGroupName() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryGroupName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getBinaryGroupName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryIdList() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryIdList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				// A non-null empty list is still written, as [].
				writer.serialize(instance.getBinaryIdList(), writer_binaryIdList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getReportedAt() != null){
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_reportedAt);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);

				StringConverter.serialize(instance.getReportedAt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// False means the object has no properties, for example a BinaryDto whose references
			// are all null, force is false and both counts are zero.
			return hasWritten;
		}

		/**
		 * Fills an existing instance; the reader must be on the '{' token, otherwise a parse error
		 * is thrown before the instance is changed.
		 */
		@Override
		public BinaryDto bind(final JsonReader reader, final BinaryDto instance) throws IOException {
			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			// Moves to the first token inside the object, either the opening quote of a name or
			// '}', which is where bindContent expects to start.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public BinaryDto readContent(final JsonReader reader) throws IOException {
			final BinaryDto instance = new BinaryDto();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Fast path that expects properties in writeContentFull's order. For each one it compares
		 * a cheap name hash and then the exact name bytes, reads the value, and requires ',' or
		 * '}' next. At the first name that does not match, it hands off to bindSlow with that
		 * position and stops.
		 */
		public void bindContent(final JsonReader reader, final BinaryDto instance) throws IOException {
			byte nextToken;
			// An empty object {} returns at once, leaving the instance unchanged.
			if (reader.last() == '}') {
				return;
			}
			// fillNameWeakHash reads the name and its colon. Both the hash and the byte comparison
			// must match, so a hash collision alone cannot set the wrong property. On a mismatch,
			// bindSlow picks up the name already read through getLastHash, so it is not lost.
			if (reader.fillNameWeakHash() != 818 || !reader.wasLastName(name_binaryId)){
				bindSlow(reader, instance, 0);
				return;
			}
			// Moves past the colon to the first token of the value, which the String reader needs.
			reader.getNextToken();
			instance.setBinaryId(StringConverter.READER.read(reader));
			// The token after the value decides what happens next: '}' ends the object early,
			// which is normal for partial input, and ',' continues.
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			// Any other token, such as a missing comma between two properties, is rejected here.
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			// Moves from the comma to the next name's opening quote before that name is hashed.
			// Example: for {"binaryId":"a","age":"3"}, binaryId matches, then "age" fails the
			// status check, and bindSlow(reader, instance, 1) sets age from the hash switch.
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 676 || !reader.wasLastName(name_status)){
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			instance.setStatus(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1684 || !reader.wasLastName(name_exceptionMessage)){
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			instance.setExceptionMessage(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			// Every later position repeats the same match, read, then ',' or '}' pattern; a
			// reordered or unknown name at any position moves the rest of the object to bindSlow.
			if (reader.fillNameWeakHash() != 301 || !reader.wasLastName(name_age)){
				bindSlow(reader, instance, 3);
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
			if (reader.fillNameWeakHash() != 1122 || !reader.wasLastName(name_urlParamMap)){
				bindSlow(reader, instance, 4);
				return;
			}
			reader.getNextToken();
			// Reads a JSON object into a map of String keys to String values, using the two
			// urlParamMap readers.
			instance.setUrlParamMap(reader.<String, String>readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1029 || !reader.wasLastName(name_stackTrace)){
				bindSlow(reader, instance, 5);
				return;
			}
			reader.getNextToken();
			instance.setStackTrace(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 527 || !reader.wasLastName(name_force)){
				bindSlow(reader, instance, 6);
				return;
			}
			reader.getNextToken();
			// force is read as a JSON boolean, the counterpart of BoolConverter.serialize on the
			// write side.
			instance.setForce(BoolConverter.deserialize(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1067 || !reader.wasLastName(name_versionCnt)){
				bindSlow(reader, instance, 7);
				return;
			}
			reader.getNextToken();
			// versionCnt is read as an int; binarySize further down is read the same way.
			instance.setVersionCnt(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 909 || !reader.wasLastName(name_createdAt)){
				bindSlow(reader, instance, 8);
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
			if (reader.fillNameWeakHash() != 774 || !reader.wasLastName(name_version)){
				bindSlow(reader, instance, 9);
				return;
			}
			reader.getNextToken();
			instance.setVersion(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 450 || !reader.wasLastName(name_type)){
				bindSlow(reader, instance, 10);
				return;
			}
			reader.getNextToken();
			instance.setType(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1188 || !reader.wasLastName(name_description)){
				bindSlow(reader, instance, 11);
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
			if (reader.fillNameWeakHash() != 854 || !reader.wasLastName(name_deployed)){
				bindSlow(reader, instance, 12);
				return;
			}
			reader.getNextToken();
			instance.setDeployed(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1056 || !reader.wasLastName(name_binarySize)){
				bindSlow(reader, instance, 13);
				return;
			}
			reader.getNextToken();
			instance.setBinarySize(NumberConverter.deserializeInt(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1343 || !reader.wasLastName(name_binaryGroupId)){
				bindSlow(reader, instance, 14);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupId(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 801 || !reader.wasLastName(name_fileName)){
				bindSlow(reader, instance, 15);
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
			if (reader.fillNameWeakHash() != 1555 || !reader.wasLastName(name_binaryGroupName)){
				bindSlow(reader, instance, 16);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupName(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1230 || !reader.wasLastName(name_binaryIdList)){
				bindSlow(reader, instance, 17);
				return;
			}
			reader.getNextToken();
			// Reads a JSON array into a collection of Strings through reader_binaryIdList.
			instance.setBinaryIdList(reader.readCollection(reader_binaryIdList));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			if (nextToken != ',') {
				throw reader.newParseError("Expecting ',' for other mandatory properties");
			}
			reader.getNextToken();
			if (reader.fillNameWeakHash() != 1050 || !reader.wasLastName(name_reportedAt)){
				bindSlow(reader, instance, 18);
				return;
			}
			reader.getNextToken();
			// reportedAt is the last property in the fixed order, so the token after its value is
			// handled differently from the earlier ones.
			instance.setReportedAt(StringConverter.READER.read(reader));
			nextToken = reader.getNextToken();
			if (nextToken == '}') {
				return;
			}
			// All 19 known names have been read, but more properties follow, either unknown or
			// repeated names. Their name is read and then handled by bindSlow, which skips unknown
			// ones and lets repeated ones overwrite earlier values.
			if (nextToken == ',')
			{
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 19);
			}
			// Reached when the token after reportedAt is neither ',' nor '}', or as a repeat of
			// bindSlow's own end check; either way the object must close here.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}

		// Handles properties in any order by full name hash; unknown properties are skipped.
		private void bindSlow(final JsonReader reader, final BinaryDto instance, final int index) throws IOException {
			// The first property handled here is the name bindContent has already read, so the
			// switch uses its stored hash. Every case steps past the colon, reads the value, and
			// steps onto the following ',' or '}' for the loop below.
			switch (reader.getLastHash()) {
				case -1760395326: {
					reader.getNextToken();
					instance.setBinaryGroupId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1228823169: {
					reader.getNextToken();
					instance.setDeployed(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1217866147: {
					reader.getNextToken();
					// Same array read as on the fast path; a later duplicate binaryIdList replaces
					// the whole collection rather than merging with it.
					instance.setBinaryIdList(reader.readCollection(reader_binaryIdList));
					reader.getNextToken();
					break;
				}
				case -1169459217: {
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1086499416: {
					reader.getNextToken();
					instance.setFileName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -990823727: {
					reader.getNextToken();
					instance.setBinaryId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -543477444: {
					reader.getNextToken();
					instance.setStackTrace(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -58465441: {
					reader.getNextToken();
					instance.setReportedAt(StringConverter.READER.read(reader));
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
					// A repeated urlParamMap likewise replaces the earlier map through the setter.
					instance.setUrlParamMap(reader.<String, String>readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 456880326: {
					reader.getNextToken();
					// The slow path uses the same int reader as the fast path, so a value's format
					// rules do not depend on where the property appears.
					instance.setVersionCnt(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 742476188: {
					reader.getNextToken();
					instance.setAge(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 803982988: {
					reader.getNextToken();
					instance.setBinaryGroupName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 879704937: {
					reader.getNextToken();
					instance.setDescription(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1022018357: {
					reader.getNextToken();
					instance.setBinarySize(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 1181855383: {
					reader.getNextToken();
					instance.setVersion(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1361572173: {
					reader.getNextToken();
					instance.setType(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 2041153668: {
					reader.getNextToken();
					// Same boolean read as the fast path's force handling.
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				case 2088257685: {
					reader.getNextToken();
					instance.setExceptionMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				// An unknown name has its value skipped whatever its JSON type, so extra input
				// properties are accepted and ignored.
				default: {
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// Repeats while the token after each value is a comma, so properties in any order and
			// any number of them are taken.
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns the same kind of hash as getLastHash,
				// so these cases mirror the first switch one for one.
				switch (reader.fillName()) {
					case -1760395326: {
						reader.getNextToken();
						instance.setBinaryGroupId(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -1228823169: {
						reader.getNextToken();
						instance.setDeployed(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -1217866147: {
						reader.getNextToken();
						instance.setBinaryIdList(reader.readCollection(reader_binaryIdList));
						reader.getNextToken();
						continue;
					}
					case -1169459217: {
						reader.getNextToken();
						instance.setStatus(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -1086499416: {
						reader.getNextToken();
						instance.setFileName(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -990823727: {
						reader.getNextToken();
						instance.setBinaryId(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -543477444: {
						reader.getNextToken();
						instance.setStackTrace(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case -58465441: {
						reader.getNextToken();
						instance.setReportedAt(StringConverter.READER.read(reader));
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
					case 456880326: {
						reader.getNextToken();
						instance.setVersionCnt(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						continue;
					}
					case 742476188: {
						reader.getNextToken();
						instance.setAge(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 803982988: {
						reader.getNextToken();
						instance.setBinaryGroupName(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 879704937: {
						reader.getNextToken();
						instance.setDescription(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 1022018357: {
						reader.getNextToken();
						instance.setBinarySize(NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						continue;
					}
					case 1181855383: {
						reader.getNextToken();
						instance.setVersion(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 1361572173: {
						reader.getNextToken();
						instance.setType(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					case 2041153668: {
						reader.getNextToken();
						// Setters run in input order, so if a property appears twice, the later
						// value wins.
						instance.setForce(BoolConverter.deserialize(reader));
						reader.getNextToken();
						continue;
					}
					case 2088257685: {
						reader.getNextToken();
						instance.setExceptionMessage(StringConverter.READER.read(reader));
						reader.getNextToken();
						continue;
					}
					default: {
						// Unknown names inside the loop are skipped as well, and the loop goes on
						// to the token after the skipped value.
						reader.getNextToken();
						reader.skip();
						continue;
					}
				}
			}
			// The loop stops at the first token that is not a comma; anything but '}', such as a
			// missing comma, becomes a parse error.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
