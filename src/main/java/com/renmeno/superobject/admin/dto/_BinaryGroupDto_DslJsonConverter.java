/*
 * Registers one converter object as the reader, writer and binder for BinaryGroupDto on a DslJson
 * instance, so the library uses it whenever it meets that type. Writing walks the ten properties
 * in a fixed order. It emits either all of them, or, when the DslJson omits defaults, only those
 * that are non-null, true or non-zero. Reading expects the same order and matches each name by a
 * weak hash plus a byte comparison; at the first mismatch it hands off to bindSlow, which accepts
 * any order and skips unknown names. Nested BinaryDto values use a reader and writer fetched
 * lazily from the same DslJson, while strings, string lists and string maps use StringConverter.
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Implements Configuration so that calling configure on a DslJson installs the converter below for
 * BinaryGroupDto.
 */
public class _BinaryGroupDto_DslJsonConverter implements Configuration {

	/**
	 * Used only to turn the property names into byte arrays once, when the class loads, so no
	 * encoding happens per write or per read.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	@Override
	@SuppressWarnings("unchecked")
	public void configure(DslJson dslJson) {
		// A single instance is registered for all three roles, so the binder, reader and writer
		// share the lazily resolved BinaryDto reader and writer and look each one up at most once
		// per converter.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
		dslJson.registerBinder((Class) (Class<BinaryGroupDto>) BinaryGroupDto.class, objectConverter);
		dslJson.registerReader((Class) (Class<BinaryGroupDto>) BinaryGroupDto.class, objectConverter);
		dslJson.registerWriter((Class) (Class<BinaryGroupDto>) BinaryGroupDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<BinaryGroupDto>, JsonReader.BindObject<BinaryGroupDto> {

		/**
		 * Copied once from omitDefaults in the constructor, so changing that DslJson flag
		 * afterwards has no effect on an existing converter.
		 */
		private final boolean alwaysSerialize;

		private final DslJson __dsljson;
		private final JsonReader.ReadObject<String> reader_binaryGroupIdList;
		private final JsonWriter.WriteObject<String> writer_binaryGroupIdList;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
		/**
		 * Null until first needed and filled in by reader_binaryList(); because the lookup is
		 * deferred, a BinaryDto reader registered on the DslJson after configure runs is still
		 * found.
		 */
		private JsonReader.ReadObject<BinaryDto> reader_binaryList;
		private JsonWriter.WriteObject<BinaryDto> writer_binaryList;

		/**
		 * Resolves and caches the element reader for binaryList; a ConfigurationException is
		 * thrown at first use, not at registration, if the DslJson has none, and a failed lookup
		 * is retried on the next call because the field stays null.
		 */
		private JsonReader.ReadObject<BinaryDto> reader_binaryList() {
			if (reader_binaryList == null) {
				Type manifest = BinaryDto.class;
				reader_binaryList = __dsljson.tryFindReader(manifest);
				if (reader_binaryList == null)
					throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
			}
			return reader_binaryList;
		}
		/**
		 * Same lazy lookup as reader_binaryList(), for writing; only a successful lookup is
		 * cached.
		 */
		private JsonWriter.WriteObject<BinaryDto> writer_binaryList() {
			if (writer_binaryList == null) {
				Type manifest = BinaryDto.class;
				writer_binaryList = __dsljson.tryFindWriter(manifest);
				if (writer_binaryList == null)
					throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
			}
			return writer_binaryList;
		}

		/**
		 * All string, string-list and string-map elements go through StringConverter, so only
		 * binaryList depends on another registered converter.
		 */
		public ObjectFormatConverter(final DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			this.reader_binaryGroupIdList = StringConverter.READER;
			this.writer_binaryGroupIdList = StringConverter.WRITER;
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		@Override
		public BinaryGroupDto read(final JsonReader reader) throws IOException {
			// A JSON null literal yields null; otherwise bind requires the current token to be '{'
			// and fills a fresh instance.
			if (reader.wasNull()) return null;
			return bind(reader, new BinaryGroupDto());
		}

	/**
	 * Each quoted_ array holds the quoted name plus the colon, and every one after recursive also
	 * starts with a comma; this works because writeContentFull always writes recursive first. The
	 * name_ arrays are bare names, used by the minimal writer and by the exact name checks in
	 * bindContent.
	 */
	private static final byte[] quoted_recursive = "\"recursive\":".getBytes(utf8);
	private static final byte[] name_recursive = "recursive".getBytes(utf8);
	private static final byte[] quoted_binaryList = ",\"binaryList\":".getBytes(utf8);
	private static final byte[] name_binaryList = "binaryList".getBytes(utf8);
	private static final byte[] quoted_type = ",\"type\":".getBytes(utf8);
	private static final byte[] name_type = "type".getBytes(utf8);
	private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
	private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
	private static final byte[] quoted_force = ",\"force\":".getBytes(utf8);
	private static final byte[] name_force = "force".getBytes(utf8);
	private static final byte[] quoted_versionCnt = ",\"versionCnt\":".getBytes(utf8);
	private static final byte[] name_versionCnt = "versionCnt".getBytes(utf8);
	private static final byte[] quoted_binaryGroupIdList = ",\"binaryGroupIdList\":".getBytes(utf8);
	private static final byte[] name_binaryGroupIdList = "binaryGroupIdList".getBytes(utf8);
	private static final byte[] quoted_binaryGroupId = ",\"binaryGroupId\":".getBytes(utf8);
	private static final byte[] name_binaryGroupId = "binaryGroupId".getBytes(utf8);
	private static final byte[] quoted_binaryGroupName = ",\"binaryGroupName\":".getBytes(utf8);
	private static final byte[] name_binaryGroupName = "binaryGroupName".getBytes(utf8);
	private static final byte[] quoted_createdAt = ",\"createdAt\":".getBytes(utf8);
	private static final byte[] name_createdAt = "createdAt".getBytes(utf8);

		@Override
		public final void write(final JsonWriter writer, final BinaryGroupDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				// The opening brace is written here in both modes, so the content writers never
				// emit it themselves.
				writer.writeByte(JsonWriter.OBJECT_START);
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					// writeContentMinimal leaves a comma after every property it writes, so when
					// it wrote anything the last byte is that comma and is overwritten with '}'.
					// Example: only type set to "a" gives {"type":"a", which becomes {"type":"a"};
					// with nothing to write the result is {}.
					if (writeContentMinimal(writer, instance)) {
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		@Override
		public void writeContentFull(final JsonWriter writer, final BinaryGroupDto instance) {
			writer.writeAscii(quoted_recursive);
			BoolConverter.serialize(instance.getRecursive(), writer);
			writer.writeAscii(quoted_binaryList);
			if (instance.getBinaryList() == null) writer.writeNull();
			else {
				// The first call may throw ConfigurationException if the DslJson cannot supply a
				// BinaryDto writer.
				writer.serialize(instance.getBinaryList(), writer_binaryList());
			}
			writer.writeAscii(quoted_type);
			if (instance.getType() == null) writer.writeNull();
			else {
				StringConverter.serialize(instance.getType(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) writer.writeNull();
			else {
				// Keys and values both go through StringConverter's writer, producing a JSON
				// object.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_force);
			BoolConverter.serialize(instance.getForce(), writer);
			writer.writeAscii(quoted_versionCnt);
			NumberConverter.serialize(instance.getVersionCnt(), writer);
			writer.writeAscii(quoted_binaryGroupIdList);
			if (instance.getBinaryGroupIdList() == null) writer.writeNull();
			else {
				writer.serialize(instance.getBinaryGroupIdList(), writer_binaryGroupIdList);
			}
			writer.writeAscii(quoted_binaryGroupId);
			if (instance.getBinaryGroupId() == null) writer.writeNull();
			else {
				StringConverter.serialize(instance.getBinaryGroupId(), writer);
			}
			writer.writeAscii(quoted_binaryGroupName);
			if (instance.getBinaryGroupName() == null) writer.writeNull();
			else {
				StringConverter.serialize(instance.getBinaryGroupName(), writer);
			}
			writer.writeAscii(quoted_createdAt);
			if (instance.getCreatedAt() == null) writer.writeNull();
			else {
				StringConverter.serialize(instance.getCreatedAt(), writer);
			}
		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final BinaryGroupDto instance) {
			boolean hasWritten = false;
			if (instance.getRecursive()) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_recursive);
				writer.writeByte(JsonWriter.QUOTE);
				// SEMI is the colon byte that separates a name from its value.
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.getRecursive(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryList() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getBinaryList(), writer_binaryList());
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getType() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_type);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getType(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getForce()) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_force);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				BoolConverter.serialize(instance.getForce(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getVersionCnt() != 0) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_versionCnt);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getVersionCnt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryGroupIdList() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryGroupIdList);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getBinaryGroupIdList(), writer_binaryGroupIdList);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryGroupId() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryGroupId);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryGroupId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getBinaryGroupName() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_binaryGroupName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryGroupName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getCreatedAt() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_createdAt);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getCreatedAt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			// Tells write whether a trailing comma exists to overwrite.
			return hasWritten;
		}

		@Override
		public BinaryGroupDto bind(final JsonReader reader, final BinaryGroupDto instance) throws IOException {
			// An empty object returns the instance untouched, so binding into an existing instance
			// changes only the properties that appear in the JSON.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			if (reader.getNextToken() == '}') return instance;
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public BinaryGroupDto readContent(final JsonReader reader) throws IOException {
			final BinaryGroupDto instance = new BinaryGroupDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(final JsonReader reader, final BinaryGroupDto instance) throws IOException {
			// Precondition: the current token is the first name's quote or '}' of an empty object.
			if (reader.last() == '}') return;
			// Reads the property name and computes a cheap hash; if that hash differs from the one
			// expected for the first property, the name cannot be recursive, and the slow path
			// takes over. A matching hash is confirmed by wasLastName, because different names can
			// share a weak hash.
			final int hash = reader.fillNameWeakHash();
			if (hash != 984) {
				bindSlow(reader, instance, 0);
				return;
			}
			if (!reader.wasLastName(name_recursive)) {
				bindSlow(reader, instance, 0);
				return;
			}
			// Moves from the name to the first byte of the value before deserializing it.
			reader.getNextToken();
			instance.setRecursive(BoolConverter.deserialize(reader));
			// Reading '}' after any value ends binding early, so properties missing from the end
			// of the object keep the values they already had on the instance.
			if (reader.getNextToken() == '}') return;
			// After a value, only ',' or '}' is accepted; anything else is a parse error rather
			// than a fall back to the slow path.
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash1 = reader.fillNameWeakHash();
			if (hash1 != 1057) {
				bindSlow(reader, instance, 1);
				return;
			}
			if (!reader.wasLastName(name_binaryList)) {
				bindSlow(reader, instance, 1);
				return;
			}
			reader.getNextToken();
			// Each element is read with the lazily resolved BinaryDto reader, which may throw
			// ConfigurationException on first use.
			instance.setBinaryList(reader.readCollection(reader_binaryList()));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash2 = reader.fillNameWeakHash();
			if (hash2 != 450) {
				bindSlow(reader, instance, 2);
				return;
			}
			if (!reader.wasLastName(name_type)) {
				bindSlow(reader, instance, 2);
				return;
			}
			reader.getNextToken();
			instance.setType((String)StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash3 = reader.fillNameWeakHash();
			if (hash3 != 1122) {
				bindSlow(reader, instance, 3);
				return;
			}
			if (!reader.wasLastName(name_urlParamMap)) {
				bindSlow(reader, instance, 3);
				return;
			}
			reader.getNextToken();
			// Keys and values are both read as strings into the map passed to the setter.
			instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash4 = reader.fillNameWeakHash();
			if (hash4 != 527) {
				bindSlow(reader, instance, 4);
				return;
			}
			if (!reader.wasLastName(name_force)) {
				bindSlow(reader, instance, 4);
				return;
			}
			reader.getNextToken();
			instance.setForce(BoolConverter.deserialize(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash5 = reader.fillNameWeakHash();
			if (hash5 != 1067) {
				bindSlow(reader, instance, 5);
				return;
			}
			if (!reader.wasLastName(name_versionCnt)) {
				bindSlow(reader, instance, 5);
				return;
			}
			reader.getNextToken();
			// versionCnt is read as an int through NumberConverter.
			instance.setVersionCnt(NumberConverter.deserializeInt(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash6 = reader.fillNameWeakHash();
			if (hash6 != 1755) {
				bindSlow(reader, instance, 6);
				return;
			}
			if (!reader.wasLastName(name_binaryGroupIdList)) {
				bindSlow(reader, instance, 6);
				return;
			}
			reader.getNextToken();
			// Elements are read with StringConverter's reader.
			instance.setBinaryGroupIdList(reader.readCollection(reader_binaryGroupIdList));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash7 = reader.fillNameWeakHash();
			if (hash7 != 1343) {
				bindSlow(reader, instance, 7);
				return;
			}
			if (!reader.wasLastName(name_binaryGroupId)) {
				bindSlow(reader, instance, 7);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupId((String)StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash8 = reader.fillNameWeakHash();
			if (hash8 != 1555) {
				bindSlow(reader, instance, 8);
				return;
			}
			if (!reader.wasLastName(name_binaryGroupName)) {
				bindSlow(reader, instance, 8);
				return;
			}
			reader.getNextToken();
			instance.setBinaryGroupName((String)StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			final int hash9 = reader.fillNameWeakHash();
			if (hash9 != 909) {
				bindSlow(reader, instance, 9);
				return;
			}
			if (!reader.wasLastName(name_createdAt)) {
				bindSlow(reader, instance, 9);
				return;
			}
			reader.getNextToken();
			instance.setCreatedAt((String)StringConverter.READER.read(reader));
			if (reader.getNextToken() == '}') return;
			// Anything after the tenth property is handed to bindSlow, which assigns known names
			// again by hash and skips unknown ones.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();

				bindSlow(reader, instance, 10);
			}
			// Reached when the value after createdAt is followed by neither ',' nor '}'; in that
			// case this throws.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		/**
		 * Entered with the current name already read by fillNameWeakHash; getLastHash returns that
		 * name's full hash, and the switch chooses the setter. Unlike the fast path, no byte
		 * comparison confirms the name, so only the hash match decides. Properties may appear in
		 * any order, and a repeated name is assigned again, so its last value wins.
		 */
		private void bindSlow(final JsonReader reader, final BinaryGroupDto instance, int index) throws IOException {
			switch(reader.getLastHash()) {
			case 1542339703: {
				// Each case moves to the value, reads it, then advances to the following ',' or
				// '}' that the loop below tests.
				reader.getNextToken();
				instance.setRecursive(BoolConverter.deserialize(reader));
				reader.getNextToken();
				break;
			}
			case 1197381764: {
				reader.getNextToken();
				instance.setBinaryList(reader.readCollection(reader_binaryList()));
				reader.getNextToken();
				break;
			}
			case 1361572173: {
				reader.getNextToken();
				instance.setType((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 447252767: {
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				reader.getNextToken();
				break;
			}
			case 2041153668: {
				reader.getNextToken();
				instance.setForce(BoolConverter.deserialize(reader));
				reader.getNextToken();
				break;
			}
			case 456880326: {
				reader.getNextToken();
				instance.setVersionCnt(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			}
			case 298237406: {
				reader.getNextToken();
				instance.setBinaryGroupIdList(reader.readCollection(reader_binaryGroupIdList));
				reader.getNextToken();
				break;
			}
			case -1760395326: {
				reader.getNextToken();
				instance.setBinaryGroupId((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 803982988: {
				reader.getNextToken();
				instance.setBinaryGroupName((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			case 370722958: {
				reader.getNextToken();
				instance.setCreatedAt((String)StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			}
			default: {
				// Unknown names are tolerated: their value, of whatever shape, is skipped.
				reader.getNextToken();
				reader.skip();
				break;
			}
			}
			// Continues while values are separated by commas; fillName reads each next name and
			// returns the same full hash used in the first switch.
			while(reader.last() == ',') {
				reader.getNextToken();
				switch(reader.fillName()) {
				case 1542339703: {
					reader.getNextToken();
					instance.setRecursive(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				case 1197381764: {
					reader.getNextToken();
					instance.setBinaryList(reader.readCollection(reader_binaryList()));
					reader.getNextToken();
					break;
				}
				case 1361572173: {
					reader.getNextToken();
					instance.setType((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 2041153668: {
					reader.getNextToken();
					instance.setForce(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				}
				case 456880326: {
					reader.getNextToken();
					instance.setVersionCnt(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 298237406: {
					reader.getNextToken();
					instance.setBinaryGroupIdList(reader.readCollection(reader_binaryGroupIdList));
					reader.getNextToken();
					break;
				}
				case -1760395326: {
					reader.getNextToken();
					instance.setBinaryGroupId((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 803982988: {
					reader.getNextToken();
					instance.setBinaryGroupName((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 370722958: {
					reader.getNextToken();
					instance.setCreatedAt((String)StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				default: {
					reader.getNextToken();
					reader.skip();
					break;
				}
				}
			}
			// The loop stops at the first non-comma token, which must close the object.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
