/*
 * Converts ResourceDto objects to and from JSON bytes with the DSL-JSON library, registering one
 * converter as binder, reader and writer for that type. Writing uses one of two layouts, fixed by
 * the DslJson instance's omitDefaults flag: every property including nulls, or only non-null
 * references and non-zero ints. Reading runs read, then bind, then bindContent. bindContent
 * expects the properties in the exact order the writer emits them, checking each name cheaply
 * before an exact byte comparison. At the first name that does not fit, it hands the reader to
 * bindSlow, which accepts names in any order and skips unknown ones. The reader's current token is
 * shared state: each step leaves it on the separator that the next step checks.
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
 * Implements DSL-JSON's Configuration hook: configure builds the ResourceDto converter for the
 * DslJson it is given and registers it there.
 */
public class _ResourceDto_DslJsonConverter implements Configuration {
	/**
	 * Used only to turn the fixed property names into byte arrays once, when the class is
	 * initialized, so writing copies ready-made bytes instead of encoding names on every call.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(DslJson __dsljson) {
		// A single instance serves all three roles, and it reads omitDefaults only here in its
		// constructor, so its layout choice is fixed for that DslJson.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		// Registering as a binder lets DslJson fill an existing ResourceDto through bind, as well
		// as create a new one through read.
		__dsljson.registerBinder(ResourceDto.class, objectConverter);
		__dsljson.registerReader(ResourceDto.class, objectConverter);
		__dsljson.registerWriter(ResourceDto.class, objectConverter);
	}

	/**
	 * Handles whole objects in write and read, which deal with braces and JSON null.
	 * writeContentFull, writeContentMinimal, readContent and bindContent work only on what lies
	 * between the braces.
	 */
	public static final class ObjectFormatConverter
			implements FormatConverter<ResourceDto>, JsonReader.BindObject<ResourceDto> {

		/**
		 * True means nulls and zero ints are written out. It is set once in the constructor and
		 * checked on every write call to pick the layout.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;

		/**
		 * Key and value converters for urlParamMap, which is read and written as a JSON object
		 * whose keys and values are strings. bindContent and bindSlow use the readers through
		 * readMap, and both write layouts use the writers.
		 */
		private final JsonReader.ReadObject<java.lang.String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<java.lang.String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<java.lang.String> value_writer_urlParamMap;

		public ObjectFormatConverter(final DslJson __dsljson) {
			// Inverted so that true means write everything, including defaults.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;

			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;

		}

		/**
		 * Returns null for a JSON null literal rather than an empty object. Otherwise it creates a
		 * ResourceDto and fills it through bind, so any property missing from the input keeps
		 * whatever value the ResourceDto constructor gives it.
		 */
		@Override
		final public ResourceDto read(final JsonReader reader) throws IOException {
			if (reader.wasNull()) {
				return null;
			}
			return bind(reader, new ResourceDto());
		}

		/**
		 * The full-layout prefixes already contain the quotes and the colon. Only binaryId lacks a
		 * leading comma, because writeContentFull always writes it first; every later prefix
		 * carries the comma that separates it from the property before it. Reordering
		 * writeContentFull means moving that comma rule as well.
		 */
		private final static byte[] quoted_binaryId = "\"binaryId\":".getBytes(utf8);
		/**
		 * Bare names serve two uses: writeContentMinimal, which adds its own quotes and separator
		 * because any property may come first there, and the exact name check through wasLastName
		 * in bindContent.
		 */
		private final static byte[] name_binaryId = "binaryId".getBytes(utf8);
		private final static byte[] quoted_status = ",\"status\":".getBytes(utf8);
		private final static byte[] name_status = "status".getBytes(utf8);
		private final static byte[] quoted_age = ",\"age\":".getBytes(utf8);
		private final static byte[] name_age = "age".getBytes(utf8);
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private final static byte[] quoted_stackTrace = ",\"stackTrace\":".getBytes(utf8);
		private final static byte[] name_stackTrace = "stackTrace".getBytes(utf8);
		private final static byte[] quoted_versionCnt = ",\"versionCnt\":".getBytes(utf8);
		private final static byte[] name_versionCnt = "versionCnt".getBytes(utf8);
		private final static byte[] quoted_poolId = ",\"poolId\":".getBytes(utf8);
		private final static byte[] name_poolId = "poolId".getBytes(utf8);
		private final static byte[] quoted_appId = ",\"appId\":".getBytes(utf8);
		private final static byte[] name_appId = "appId".getBytes(utf8);
		private final static byte[] quoted_createdAt = ",\"createdAt\":".getBytes(utf8);
		private final static byte[] name_createdAt = "createdAt".getBytes(utf8);
		private final static byte[] quoted_version = ",\"version\":".getBytes(utf8);
		private final static byte[] name_version = "version".getBytes(utf8);
		private final static byte[] quoted_type = ",\"type\":".getBytes(utf8);
		private final static byte[] name_type = "type".getBytes(utf8);
		private final static byte[] quoted_description = ",\"description\":".getBytes(utf8);
		private final static byte[] name_description = "description".getBytes(utf8);
		private final static byte[] quoted_deployed = ",\"deployed\":".getBytes(utf8);
		private final static byte[] name_deployed = "deployed".getBytes(utf8);
		private final static byte[] quoted_binarySize = ",\"binarySize\":".getBytes(utf8);
		private final static byte[] name_binarySize = "binarySize".getBytes(utf8);
		private final static byte[] quoted_libId = ",\"libId\":".getBytes(utf8);
		private final static byte[] name_libId = "libId".getBytes(utf8);
		private final static byte[] quoted_binaryGroupId = ",\"binaryGroupId\":".getBytes(utf8);
		private final static byte[] name_binaryGroupId = "binaryGroupId".getBytes(utf8);
		private final static byte[] quoted_fileName = ",\"fileName\":".getBytes(utf8);
		private final static byte[] name_fileName = "fileName".getBytes(utf8);
		private final static byte[] quoted_binaryGroupName = ",\"binaryGroupName\":".getBytes(utf8);
		private final static byte[] name_binaryGroupName = "binaryGroupName".getBytes(utf8);
		private final static byte[] quoted_exception = ",\"exception\":".getBytes(utf8);
		private final static byte[] name_exception = "exception".getBytes(utf8);
		private final static byte[] quoted_reportedAt = ",\"reportedAt\":".getBytes(utf8);
		private final static byte[] name_reportedAt = "reportedAt".getBytes(utf8);

		/**
		 * Example in the minimal layout: an instance whose only non-null property is status "ok",
		 * with both ints zero, produces '{', then "status":"ok", then a comma that is overwritten,
		 * giving {"status":"ok"}.
		 */
		@Override
		public final void write(final JsonWriter writer, final ResourceDto instance) {
			// A null instance becomes the JSON literal null, with no braces.
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				// Chosen from the flag fixed in the constructor, not per call.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else {
					if (writeContentMinimal(writer, instance)) {
						// writeContentMinimal ends every property with a comma, so the last byte
						// in the buffer is that trailing comma. Turning it into '}' closes the
						// object without a dangling separator.
						writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
					} else {
						// When nothing was written, the buffer still ends with the '{' from above,
						// so appending '}' gives {}.
						writer.writeByte(JsonWriter.OBJECT_END);
					}
				}
			}
		}

		/**
		 * Emits all twenty properties in one fixed order and writes null for any null reference.
		 * versionCnt and binarySize have no null check and go straight to NumberConverter, so a
		 * zero is written as 0. This order is the one bindContent's fast path expects, so
		 * full-layout output never needs bindSlow.
		 */
		@Override
		public void writeContentFull(final JsonWriter writer, final ResourceDto instance) {

			// First property, so its prefix has no comma. Example start:
			// {"binaryId":null,"status":"ok",...
			writer.writeAscii(quoted_binaryId);
			if (instance.getBinaryId() == null) {
				writer.writeNull();
			} else {
				// StringConverter.serialize writes the value quoted and escaped as a JSON string.
				StringConverter.serialize(instance.getBinaryId(), writer);
			}

			writer.writeAscii(quoted_status);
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

			// A non-null map is written as a nested JSON object through the key and value writers
			// held in the fields.
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}

			writer.writeAscii(quoted_stackTrace);
			if (instance.getStackTrace() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getStackTrace(), writer);
			}

			// Numeric property with no null branch: its value is always written as a number in
			// this layout.
			writer.writeAscii(quoted_versionCnt);
			NumberConverter.serialize(instance.getVersionCnt(), writer);

			writer.writeAscii(quoted_poolId);
			if (instance.getPoolId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getPoolId(), writer);
			}

			writer.writeAscii(quoted_appId);
			if (instance.getAppId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getAppId(), writer);
			}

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

			// Second numeric property, handled like versionCnt.
			writer.writeAscii(quoted_binarySize);
			NumberConverter.serialize(instance.getBinarySize(), writer);

			writer.writeAscii(quoted_libId);
			if (instance.getLibId() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getLibId(), writer);
			}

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

			writer.writeAscii(quoted_exception);
			if (instance.getException() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getException(), writer);
			}

			// Last property. No trailing comma is written here, because write appends '}' right
			// after.
			writer.writeAscii(quoted_reportedAt);
			if (instance.getReportedAt() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getReportedAt(), writer);
			}

		}

		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final ResourceDto instance) {
			boolean hasWritten = false;

			// Each block writes its own opening quote, because any property may be the first one
			// in the object and none can carry a fixed leading comma.
			if (instance.getBinaryId() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_binaryId);
				writer.writeByte((byte) '\"');
				// JsonWriter.SEMI is written between the name and the value.
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryId(), writer);
				// The comma is written speculatively. For the last property written, write
				// overwrites it with '}'.
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getStatus() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_status);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getStatus(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getAge() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_age);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getAge(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getStackTrace() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_stackTrace);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getStackTrace(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			// Zero is treated as the default and dropped. Reading such output leaves versionCnt at
			// whatever the ResourceDto constructor sets, which gives back 0 only if the
			// constructor starts it at 0.
			if (instance.getVersionCnt() != 0) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_versionCnt);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getVersionCnt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getPoolId() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_poolId);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getPoolId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getAppId() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_appId);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getAppId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getCreatedAt() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_createdAt);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getCreatedAt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getVersion() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_version);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getVersion(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getType() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_type);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getType(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getDescription() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_description);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDescription(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getDeployed() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_deployed);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getDeployed(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			// Same zero-as-default rule as versionCnt.
			if (instance.getBinarySize() != 0) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_binarySize);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				NumberConverter.serialize(instance.getBinarySize(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getLibId() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_libId);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getLibId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getBinaryGroupId() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_binaryGroupId);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryGroupId(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getFileName() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_fileName);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getFileName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getBinaryGroupName() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_binaryGroupName);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getBinaryGroupName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getException() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_exception);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getException(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			if (instance.getReportedAt() != null) {
				writer.writeByte((byte) '\"');
				writer.writeAscii(name_reportedAt);
				writer.writeByte((byte) '\"');
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getReportedAt(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}

			// False only when every reference was null and both ints were zero.
			return hasWritten;
		}

		@Override
		final public ResourceDto bind(final JsonReader reader, final ResourceDto instance) throws IOException {

			if (reader.last() != '{') {
				throw reader.newParseError("Expecting '{' for object start");
			}
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		final public ResourceDto readContent(final JsonReader reader) throws IOException {
			final ResourceDto instance = new ResourceDto();
			bindContent(reader, instance);
			return instance;
		}

		/**
		 * Fast path that follows the writer's property order, one nesting level per property. Each
		 * level reads the value and advances; '}' ends the object, any token other than ','
		 * throws, and a comma leads to the next expected name. If a name does not match, the
		 * current level calls bindSlow with the count of properties already matched, and the
		 * unmatched name is still held by the reader.
		 */
		public void bindContent(final JsonReader reader, final ResourceDto instance) throws IOException {

			// An empty object {} returns at once, leaving every property as constructed.
			if (reader.last() == '}') {
				return;
			} // empty object
			// fillNameWeakHash reads the property name and returns a cheap hash. Only when that
			// equals the expected value does wasLastName compare the exact bytes, so most
			// mismatches cost one integer compare. Example: {"binaryId":"b","status":"s"} matches
			// both names in turn and returns after two setters, without bindSlow.
			if (reader.fillNameWeakHash() == 818 && reader.wasLastName(name_binaryId)) {
				// Moves from the name to the value's first token before the value reader runs.
				reader.getNextToken();
				instance.setBinaryId(StringConverter.READER.read(reader));

				// After each value, the next token must either close the object or be a comma
				// leading to another property.
				if (reader.getNextToken() == '}') {
					return;
				}
				if (reader.last() != ',') {
					throw reader.newParseError("Expecting ',' for other mandatory properties");
				}
				// Steps onto the next name so that the following fillNameWeakHash can read it.
				reader.getNextToken();
				if (reader.fillNameWeakHash() == 676 && reader.wasLastName(name_status)) {
					reader.getNextToken();
					instance.setStatus(StringConverter.READER.read(reader));

					if (reader.getNextToken() == '}') {
						return;
					}
					if (reader.last() != ',') {
						throw reader.newParseError("Expecting ',' for other mandatory properties");
					}
					reader.getNextToken();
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
						if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
							reader.getNextToken();
							// readMap reads a nested JSON object into the map using the string key
							// and value readers.
							instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));

							if (reader.getNextToken() == '}') {
								return;
							}
							if (reader.last() != ',') {
								throw reader.newParseError("Expecting ',' for other mandatory properties");
							}
							reader.getNextToken();
							if (reader.fillNameWeakHash() == 1029 && reader.wasLastName(name_stackTrace)) {
								reader.getNextToken();
								instance.setStackTrace(StringConverter.READER.read(reader));

								if (reader.getNextToken() == '}') {
									return;
								}
								if (reader.last() != ',') {
									throw reader.newParseError("Expecting ',' for other mandatory properties");
								}
								reader.getNextToken();
								if (reader.fillNameWeakHash() == 1067 && reader.wasLastName(name_versionCnt)) {
									reader.getNextToken();
									// deserializeInt parses a JSON number from the current token.
									instance.setVersionCnt((int) NumberConverter.deserializeInt(reader));

									if (reader.getNextToken() == '}') {
										return;
									}
									if (reader.last() != ',') {
										throw reader.newParseError("Expecting ',' for other mandatory properties");
									}
									reader.getNextToken();
									if (reader.fillNameWeakHash() == 615 && reader.wasLastName(name_poolId)) {
										reader.getNextToken();
										instance.setPoolId(StringConverter.READER.read(reader));

										if (reader.getNextToken() == '}') {
											return;
										}
										if (reader.last() != ',') {
											throw reader.newParseError("Expecting ',' for other mandatory properties");
										}
										reader.getNextToken();
										if (reader.fillNameWeakHash() == 494 && reader.wasLastName(name_appId)) {
											reader.getNextToken();
											instance.setAppId(StringConverter.READER.read(reader));

											if (reader.getNextToken() == '}') {
												return;
											}
											if (reader.last() != ',') {
												throw reader.newParseError("Expecting ',' for other mandatory properties");
											}
											reader.getNextToken();
											if (reader.fillNameWeakHash() == 909 && reader.wasLastName(name_createdAt)) {
												reader.getNextToken();
												instance.setCreatedAt(StringConverter.READER.read(reader));

												if (reader.getNextToken() == '}') {
													return;
												}
												if (reader.last() != ',') {
													throw reader.newParseError("Expecting ',' for other mandatory properties");
												}
												reader.getNextToken();
												if (reader.fillNameWeakHash() == 774 && reader.wasLastName(name_version)) {
													reader.getNextToken();
													instance.setVersion(StringConverter.READER.read(reader));

													if (reader.getNextToken() == '}') {
														return;
													}
													if (reader.last() != ',') {
														throw reader.newParseError("Expecting ',' for other mandatory properties");
													}
													reader.getNextToken();
													if (reader.fillNameWeakHash() == 450 && reader.wasLastName(name_type)) {
														reader.getNextToken();
														instance.setType(StringConverter.READER.read(reader));

														if (reader.getNextToken() == '}') {
															return;
														}
														if (reader.last() != ',') {
															throw reader.newParseError("Expecting ',' for other mandatory properties");
														}
														reader.getNextToken();
														if (reader.fillNameWeakHash() == 1188 && reader.wasLastName(name_description)) {
															reader.getNextToken();
															instance.setDescription(StringConverter.READER.read(reader));

															if (reader.getNextToken() == '}') {
																return;
															}
															if (reader.last() != ',') {
																throw reader.newParseError("Expecting ',' for other mandatory properties");
															}
															reader.getNextToken();
															if (reader.fillNameWeakHash() == 854 && reader.wasLastName(name_deployed)) {
																reader.getNextToken();
																instance.setDeployed(StringConverter.READER.read(reader));

																if (reader.getNextToken() == '}') {
																	return;
																}
																if (reader.last() != ',') {
																	throw reader.newParseError("Expecting ',' for other mandatory properties");
																}
																reader.getNextToken();
																if (reader.fillNameWeakHash() == 1056 && reader.wasLastName(name_binarySize)) {
																	reader.getNextToken();
																	instance.setBinarySize((int) NumberConverter.deserializeInt(reader));

																	if (reader.getNextToken() == '}') {
																		return;
																	}
																	if (reader.last() != ',') {
																		throw reader.newParseError("Expecting ',' for other mandatory properties");
																	}
																	reader.getNextToken();
																	if (reader.fillNameWeakHash() == 484 && reader.wasLastName(name_libId)) {
																		reader.getNextToken();
																		instance.setLibId(StringConverter.READER.read(reader));

																		if (reader.getNextToken() == '}') {
																			return;
																		}
																		if (reader.last() != ',') {
																			throw reader.newParseError("Expecting ',' for other mandatory properties");
																		}
																		reader.getNextToken();
																		if (reader.fillNameWeakHash() == 1343 && reader.wasLastName(name_binaryGroupId)) {
																			reader.getNextToken();
																			instance.setBinaryGroupId(StringConverter.READER.read(reader));

																			if (reader.getNextToken() == '}') {
																				return;
																			}
																			if (reader.last() != ',') {
																				throw reader.newParseError("Expecting ',' for other mandatory properties");
																			}
																			reader.getNextToken();
																			if (reader.fillNameWeakHash() == 801 && reader.wasLastName(name_fileName)) {
																				reader.getNextToken();
																				instance.setFileName(StringConverter.READER.read(reader));

																				if (reader.getNextToken() == '}') {
																					return;
																				}
																				if (reader.last() != ',') {
																					throw reader.newParseError("Expecting ',' for other mandatory properties");
																				}
																				reader.getNextToken();
																				if (reader.fillNameWeakHash() == 1555 && reader.wasLastName(name_binaryGroupName)) {
																					reader.getNextToken();
																					instance.setBinaryGroupName(StringConverter.READER.read(reader));

																					if (reader.getNextToken() == '}') {
																						return;
																					}
																					if (reader.last() != ',') {
																						throw reader.newParseError("Expecting ',' for other mandatory properties");
																					}
																					reader.getNextToken();
																					if (reader.fillNameWeakHash() == 975 && reader.wasLastName(name_exception)) {
																						reader.getNextToken();
																						instance.setException(StringConverter.READER.read(reader));

																						if (reader.getNextToken() == '}') {
																							return;
																						}
																						if (reader.last() != ',') {
																							throw reader.newParseError("Expecting ',' for other mandatory properties");
																						}
																						reader.getNextToken();
																						// Last property the fast path knows. Any property
																						// after it is handled only through bindSlow.
																						if (reader.fillNameWeakHash() == 1050 && reader.wasLastName(name_reportedAt)) {
																							reader.getNextToken();
																							instance.setReportedAt(StringConverter.READER.read(reader));
																							// The common end when input came from
																							// writeContentFull.
																							if (reader.getNextToken() == '}')
																								return;
																							// Extra properties after reportedAt, as in
																							// ...,"reportedAt":"r","extra":1}, are handled here.
																							// fillNameWeakHash loads the extra name into the
																							// reader before bindSlow looks up its hash, and an
																							// unknown name like this one falls to bindSlow's
																							// default case and is skipped.
																							if (reader.last() == ',') {
																								reader.getNextToken();
																								reader.fillNameWeakHash();
																								bindSlow(reader, instance, 20);
																								return;
																							}
																							// Any token after the value other than ',' or '}'
																							// means the input is malformed.
																							if (reader.last() != '}') {
																								throw reader.newParseError("Expecting '}' for object end");
																							}
																							return;
																						}
																						// The name that failed the check is still in the
																						// reader, so bindSlow dispatches on it first instead
																						// of reading a new name.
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
				bindSlow(reader, instance, 1);
				return;
			}
			// Reached when the very first name is not binaryId. Example: {"status":"s"} comes here
			// with status loaded, and bindSlow's first switch sets it.
			bindSlow(reader, instance, 0);
		}

		/**
		 * Order-independent parser for the rest of the object. The first switch dispatches on the
		 * name already loaded; each case moves to the value, reads it through the same converter
		 * the fast path uses, and advances to the following separator. The loop then handles each
		 * further comma-separated property the same way. A property that appears twice calls its
		 * setter twice, so the last value wins.
		 */
		private void bindSlow(final JsonReader reader, final ResourceDto instance, int index) throws IOException {
			// getLastHash returns the hash of the name loaded before this call, and each case
			// label selects one setter.
			switch (reader.getLastHash()) {
				case -1169459217: {
					reader.getNextToken();
					instance.setStatus((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -344679826: {
					reader.getNextToken();
					instance.setPoolId((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -543477444: {
					reader.getNextToken();
					instance.setStackTrace((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 447252767: {
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				}
				case 742476188: {
					reader.getNextToken();
					instance.setAge((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -990823727: {
					reader.getNextToken();
					instance.setBinaryId((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 456880326: {
					reader.getNextToken();
					instance.setVersionCnt((int) NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 1175939329: {
					reader.getNextToken();
					instance.setAppId((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -58465441: {
					reader.getNextToken();
					instance.setReportedAt((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1022018357: {
					reader.getNextToken();
					instance.setBinarySize((int) NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				}
				case 803982988: {
					reader.getNextToken();
					instance.setBinaryGroupName((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1320630657: {
					reader.getNextToken();
					instance.setLibId((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1228823169: {
					reader.getNextToken();
					instance.setDeployed((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 879704937: {
					reader.getNextToken();
					instance.setDescription((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1361572173: {
					reader.getNextToken();
					instance.setType((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 1181855383: {
					reader.getNextToken();
					instance.setVersion((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 370722958: {
					reader.getNextToken();
					instance.setCreatedAt((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case 626768054: {
					reader.getNextToken();
					instance.setException((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1760395326: {
					reader.getNextToken();
					instance.setBinaryGroupId((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				case -1086499416: {
					reader.getNextToken();
					instance.setFileName((java.lang.String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				}
				// A name matching no case has its value skipped, so extra or unknown properties in
				// the input are ignored, not rejected.
				default: {
					reader.getNextToken();
					// skip consumes the whole value, nested objects or arrays included, and leaves
					// the reader on the separator that the loop below checks.
					reader.skip();
				}
			}
			// Each further property is introduced by a comma. Any other token ends the loop and
			// must then be '}'.
			while (reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns its hash, which the same case labels as
				// the first switch dispatch on.
				switch (reader.fillName()) {
					case -1169459217: {
						reader.getNextToken();
						instance.setStatus((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -344679826: {
						reader.getNextToken();
						instance.setPoolId((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -543477444: {
						reader.getNextToken();
						instance.setStackTrace((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 447252767: {
						reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					}
					case 742476188: {
						reader.getNextToken();
						instance.setAge((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -990823727: {
						reader.getNextToken();
						instance.setBinaryId((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 456880326: {
						reader.getNextToken();
						instance.setVersionCnt((int) NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					}
					case 1175939329: {
						reader.getNextToken();
						instance.setAppId((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -58465441: {
						reader.getNextToken();
						instance.setReportedAt((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 1022018357: {
						reader.getNextToken();
						instance.setBinarySize((int) NumberConverter.deserializeInt(reader));
						reader.getNextToken();
						break;
					}
					case 803982988: {
						reader.getNextToken();
						instance.setBinaryGroupName((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 1320630657: {
						reader.getNextToken();
						instance.setLibId((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -1228823169: {
						reader.getNextToken();
						instance.setDeployed((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 879704937: {
						reader.getNextToken();
						instance.setDescription((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 1361572173: {
						reader.getNextToken();
						instance.setType((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 1181855383: {
						reader.getNextToken();
						instance.setVersion((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 370722958: {
						reader.getNextToken();
						instance.setCreatedAt((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case 626768054: {
						reader.getNextToken();
						instance.setException((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -1760395326: {
						reader.getNextToken();
						instance.setBinaryGroupId((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					case -1086499416: {
						reader.getNextToken();
						instance.setFileName((java.lang.String) StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					}
					// Unknown names inside the loop are skipped the same way as in the first
					// switch.
					default: {
						reader.getNextToken();
						reader.skip();
					}
				}
			}
			// Catches a missing closing brace, or an unexpected token after the last value.
			if (reader.last() != '}') {
				throw reader.newParseError("Expecting '}' for object end");
			}
		}
	}
}
