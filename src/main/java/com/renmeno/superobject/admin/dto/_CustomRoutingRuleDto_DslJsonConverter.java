/*
 * Converts CustomRoutingRuleDto to and from JSON bytes through DSL-JSON. configure registers one
 * ObjectFormatConverter in three roles: binder, reader and writer. Serialization enters through
 * write and parsing enters through read or bind. Writing emits either all eight properties in a
 * fixed order, nulls included, or only the non-null ones, depending on the DslJson omitDefaults
 * flag captured at construction. Reading first matches the same eight names in that order; from
 * the first name that differs, a hash-based switch takes over that accepts any order and skips
 * unknown names. The nested target list uses whatever converter DslJson holds for
 * CustomRoutingTargetDto, looked up on first use.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;

import java.lang.reflect.Type;

public class _CustomRoutingRuleDto_DslJsonConverter implements Configuration {

	/**
	 * Used once per name below, at class initialization, so that writing and name matching compare
	 * prebuilt byte arrays instead of encoding strings on each call.
	 */
	private static final java.nio.charset.Charset utf8 = java.nio.charset.Charset.forName("UTF-8");
	
	@Override
	public void configure(com.dslplatform.json.DslJson __dsljson) {
		// One instance serves all three registrations, so the lazily cached target-list reader and
		// writer are shared by every read and write of this DTO through this DslJson.
		final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(CustomRoutingRuleDto.class, objectConverter);
		__dsljson.registerReader(CustomRoutingRuleDto.class, objectConverter);
		__dsljson.registerWriter(CustomRoutingRuleDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<CustomRoutingRuleDto>, com.dslplatform.json.JsonReader.BindObject<CustomRoutingRuleDto> {
		/**
		 * Fixed at construction from the DslJson instance; it selects writeContentFull when true
		 * and writeContentMinimal when false, so changing omitDefaults later does not affect an
		 * existing converter.
		 */
		private final boolean alwaysSerialize;
		
		private final com.dslplatform.json.DslJson __dsljson;
		/**
		 * Keys and values of urlParamMap both use the plain String converters, so the map is read
		 * and written as String to String.
		 */
		private final com.dslplatform.json.JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final com.dslplatform.json.JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final com.dslplatform.json.JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final com.dslplatform.json.JsonWriter.WriteObject<String> value_writer_urlParamMap;
		/**
		 * Stays null until first needed; code must go through the accessor method of the same name
		 * rather than reading this field directly.
		 */
		private com.dslplatform.json.JsonReader.ReadObject<CustomRoutingTargetDto> reader_customRoutingTargetDtoList;
		private com.dslplatform.json.JsonWriter.WriteObject<CustomRoutingTargetDto> writer_customRoutingTargetDtoList;
		
		/**
		 * Resolves the reader from DslJson on first call and caches it, so later calls skip the
		 * lookup; if DslJson has no reader for the type, a ConfigurationException is thrown and
		 * nothing is cached.
		 */
		private com.dslplatform.json.JsonReader.ReadObject<CustomRoutingTargetDto> reader_customRoutingTargetDtoList() {
				if (reader_customRoutingTargetDtoList == null) {
					Type manifest = CustomRoutingTargetDto.class;
					reader_customRoutingTargetDtoList = __dsljson.tryFindReader(manifest);
					if (reader_customRoutingTargetDtoList == null)
						throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
				return reader_customRoutingTargetDtoList;
		}
		/**
		 * Same lazy lookup and caching as the reader accessor, for writing list elements; it
		 * throws ConfigurationException when DslJson holds no writer.
		 */
		private com.dslplatform.json.JsonWriter.WriteObject<CustomRoutingTargetDto> writer_customRoutingTargetDtoList() {
				if (writer_customRoutingTargetDtoList == null) {
					Type manifest = CustomRoutingTargetDto.class;
					writer_customRoutingTargetDtoList = __dsljson.tryFindWriter(manifest);
					if (writer_customRoutingTargetDtoList == null)
						throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
				}
				return writer_customRoutingTargetDtoList;
		}
		public ObjectFormatConverter(final com.dslplatform.json.DslJson __dsljson) {
			// Inverting omitDefaults means that by default every property, null or not, appears in
			// the output.
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			key_reader_urlParamMap = com.dslplatform.json.StringConverter.READER;
			key_writer_urlParamMap = com.dslplatform.json.StringConverter.WRITER;
			value_reader_urlParamMap = com.dslplatform.json.StringConverter.READER;
			value_writer_urlParamMap = com.dslplatform.json.StringConverter.WRITER;
		}
		@Override
		public CustomRoutingRuleDto read(final com.dslplatform.json.JsonReader reader) throws java.io.IOException {
			// A JSON null yields a null DTO rather than an empty one.
			if (reader.wasNull()) return null;
			// A new DTO is bound, so any property absent from the JSON keeps whatever value the
			// DTO's constructor gives it.
			return bind(reader, new CustomRoutingRuleDto());
		}
		/**
		 * The quoted_* arrays hold the name plus colon, and every one except the first also holds
		 * a leading comma, because writeContentFull writes them back to back in this order. The
		 * name_* arrays hold bare names, used by writeContentMinimal and by wasLastName when
		 * reading.
		 */
		private static final byte[] quoted_strategy = "\"strategy\":".getBytes(utf8);
		private static final byte[] name_strategy = "strategy".getBytes(utf8);
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_svcName = ",\"svcName\":".getBytes(utf8);
		private static final byte[] name_svcName = "svcName".getBytes(utf8);
		private static final byte[] quoted_jsonPath = ",\"jsonPath\":".getBytes(utf8);
		private static final byte[] name_jsonPath = "jsonPath".getBytes(utf8);
		private static final byte[] quoted_customRoutingTargetDtoList = ",\"customRoutingTargetDtoList\":".getBytes(utf8);
		private static final byte[] name_customRoutingTargetDtoList = "customRoutingTargetDtoList".getBytes(utf8);
		private static final byte[] quoted_appName = ",\"appName\":".getBytes(utf8);
		private static final byte[] name_appName = "appName".getBytes(utf8);
		private static final byte[] quoted_routingRule = ",\"routingRule\":".getBytes(utf8);
		private static final byte[] name_routingRule = "routingRule".getBytes(utf8);
		private static final byte[] quoted_customRoutingRuleId = ",\"customRoutingRuleId\":".getBytes(utf8);
		private static final byte[] name_customRoutingRuleId = "customRoutingRuleId".getBytes(utf8);
		
		
		
		@Override
		public final void write(final com.dslplatform.json.JsonWriter writer, final CustomRoutingRuleDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				// In minimal mode each written property ends with a comma; when anything was
				// written, the last byte (that comma) is overwritten with '}'. For example, only
				// svcName "a" gives {"svcName":"a", which becomes {"svcName":"a"}, while no
				// properties gives { followed by '}', i.e. {}.
				writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_START);
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
				} else if (writeContentMinimal(writer, instance)) {
					writer.getByteBuffer()[writer.size() - 1] = com.dslplatform.json.JsonWriter.OBJECT_END;
				} else {
					writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
				}
			}
		}
		
		/**
		 * Writes every property, with JSON null for null values, and no braces. For example, a DTO
		 * with only svcName "a" yields "strategy":null,"urlParamMap":null,"svcName":"a",...
		 * Strategy must stay first because only its literal lacks the leading comma.
		 */
		@Override
		public void writeContentFull(final com.dslplatform.json.JsonWriter writer, final CustomRoutingRuleDto instance) {
			writer.writeAscii(quoted_strategy);
			if (instance.getStrategy() == null) {
				writer.writeNull();
			} else {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				// The enum is written as its constant name between quotes, with no escaping;
				// reading maps it back through the Strategy enum converter.
				writer.writeAscii((instance.getStrategy()).name());
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// Serialized with the String key and value writers set in the constructor.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_svcName);
			if (instance.getSvcName() == null) {
				writer.writeNull();
			} else {
				com.dslplatform.json.StringConverter.serialize(instance.getSvcName(), writer);
			}
			writer.writeAscii(quoted_jsonPath);
			if (instance.getJsonPath() == null) {
				writer.writeNull();
			} else {
				com.dslplatform.json.StringConverter.serialize(instance.getJsonPath(), writer);
			}
			writer.writeAscii(quoted_customRoutingTargetDtoList);
			if (instance.getCustomRoutingTargetDtoList() == null) {
				writer.writeNull();
			} else {
				// The first non-null list triggers the lazy writer lookup, which can throw
				// ConfigurationException here.
				writer.serialize(instance.getCustomRoutingTargetDtoList(), writer_customRoutingTargetDtoList());
			}
			writer.writeAscii(quoted_appName);
			if (instance.getAppName() == null) {
				writer.writeNull();
			} else {
				com.dslplatform.json.StringConverter.serialize(instance.getAppName(), writer);
			}
			writer.writeAscii(quoted_routingRule);
			if (instance.getRoutingRule() == null) {
				writer.writeNull();
			} else {
				com.dslplatform.json.StringConverter.serialize(instance.getRoutingRule(), writer);
			}
			writer.writeAscii(quoted_customRoutingRuleId);
			if (instance.getCustomRoutingRuleId() == null) {
				writer.writeNull();
			} else {
				com.dslplatform.json.StringConverter.serialize(instance.getCustomRoutingRuleId(), writer);
			}
		}
		
		@Override
		public boolean writeContentMinimal(final com.dslplatform.json.JsonWriter writer, final CustomRoutingRuleDto instance) {
			boolean hasWritten = false;
			if (instance.getStrategy() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_strategy);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				// SEMI is the colon separating a property name from its value.
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii((instance.getStrategy()).name());
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				// Shares the key and value writers with the full path, so both modes produce the
				// same map encoding.
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getSvcName() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_svcName);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.dslplatform.json.StringConverter.serialize(instance.getSvcName(), writer);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getJsonPath() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_jsonPath);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.dslplatform.json.StringConverter.serialize(instance.getJsonPath(), writer);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getCustomRoutingTargetDtoList() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_customRoutingTargetDtoList);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				writer.serialize(instance.getCustomRoutingTargetDtoList(), writer_customRoutingTargetDtoList());
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getAppName() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_appName);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.dslplatform.json.StringConverter.serialize(instance.getAppName(), writer);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getRoutingRule() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_routingRule);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.dslplatform.json.StringConverter.serialize(instance.getRoutingRule(), writer);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getCustomRoutingRuleId() != null) {
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeAscii(name_customRoutingRuleId);
				writer.writeByte(com.dslplatform.json.JsonWriter.QUOTE);
				writer.writeByte(com.dslplatform.json.JsonWriter.SEMI);
				com.dslplatform.json.StringConverter.serialize(instance.getCustomRoutingRuleId(), writer);
				writer.writeByte(com.dslplatform.json.JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}
		
		@Override
		public CustomRoutingRuleDto bind(final com.dslplatform.json.JsonReader reader, final CustomRoutingRuleDto instance) throws java.io.IOException {
			// Precondition: the reader must already sit on the opening brace; anything else is a
			// parse error.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			// Moves onto the first name or the closing brace, which is where bindContent expects
			// to start.
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}
		@Override
		public CustomRoutingRuleDto readContent(com.dslplatform.json.JsonReader reader) throws java.io.IOException {
			CustomRoutingRuleDto instance = new CustomRoutingRuleDto();
			bindContent(reader, instance);
			return instance;
		}
		// Fast path for properties in declared order; any mismatch falls back to bindSlow
		public void bindContent(final com.dslplatform.json.JsonReader reader, final CustomRoutingRuleDto instance) throws java.io.IOException {
			// An empty object {} returns at once, leaving all properties at their defaults.
			if (reader.last() == '}') return;
			// The weak hash is a cheap prefilter; wasLastName then confirms the exact name bytes,
			// so a name that merely shares the weak hash falls back to bindSlow rather than
			// reaching the wrong setter.
			int hash = reader.fillNameWeakHash();
			if (hash == 883 && reader.wasLastName(name_strategy)) {
				reader.getNextToken();
				// An explicit null is stored as null without calling the enum reader.
				instance.setStrategy(reader.wasNull() ? null : com.renmeno.superobject.constant._SapConstants$Strategy_DslJsonConverter.EnumConverter.readStatic(reader));
				
			}
			else { bindSlow(reader, instance, 0); return; }
			// Advances past the value to ',' or '}'; a '}' here ends the object early, so trailing
			// properties may simply be absent.
			if (reader.getNextToken() == '}') return;
			// Anything other than a comma after a value, such as a stray token, is rejected as
			// malformed.
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				// Reads the object into a map using the String key and value readers.
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				
			}
			else { bindSlow(reader, instance, 1); return; }
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 717 && reader.wasLastName(name_svcName)) {
				reader.getNextToken();
				instance.setSvcName(com.dslplatform.json.StringConverter.READER.read(reader));
				
			}
			else { bindSlow(reader, instance, 2); return; }
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 839 && reader.wasLastName(name_jsonPath)) {
				reader.getNextToken();
				instance.setJsonPath(com.dslplatform.json.StringConverter.READER.read(reader));
				
			}
			else { bindSlow(reader, instance, 3); return; }
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 2733 && reader.wasLastName(name_customRoutingTargetDtoList)) {
				reader.getNextToken();
				// The first list read triggers the lazy reader lookup, which may throw
				// ConfigurationException.
				instance.setCustomRoutingTargetDtoList(reader.readCollection(reader_customRoutingTargetDtoList()));
				
			}
			else { bindSlow(reader, instance, 4); return; }
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 706 && reader.wasLastName(name_appName)) {
				reader.getNextToken();
				instance.setAppName(com.dslplatform.json.StringConverter.READER.read(reader));
				
			}
			else { bindSlow(reader, instance, 5); return; }
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 1184 && reader.wasLastName(name_routingRule)) {
				reader.getNextToken();
				instance.setRoutingRule(com.dslplatform.json.StringConverter.READER.read(reader));
				
			}
			else { bindSlow(reader, instance, 6); return; }
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			hash = reader.fillNameWeakHash();
			if (hash == 1992 && reader.wasLastName(name_customRoutingRuleId)) {
				reader.getNextToken();
				instance.setCustomRoutingRuleId(com.dslplatform.json.StringConverter.READER.read(reader));
				
			}
			else { bindSlow(reader, instance, 7); return; }
			// All eight names matched in order; any further members, such as unknown names or
			// repeats, are handed to bindSlow, which skips or rebinds them.
			if (reader.getNextToken() == '}') return;
			if (reader.last() == ',') {
				reader.getNextToken();
				hash = reader.fillNameWeakHash();
				bindSlow(reader, instance, 8);
			}
			// Checked again because the fast path can reach here without bindSlow having verified
			// the end.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
		/**
		 * Entered with the reader on a name whose hash was already computed. It binds that member
		 * and then the remaining comma-separated members in any order, keeping values the fast
		 * path set earlier. For example, {"svcName":"x","strategy":null} fails the first in-order
		 * check, binds svcName here, then strategy in the loop. A repeated name calls its setter
		 * again, so the later value wins.
		 */
		private void bindSlow(final com.dslplatform.json.JsonReader reader, final CustomRoutingRuleDto instance, final int last) throws java.io.IOException {
			// Uses the full hash recorded when the current name was read, compared against one
			// constant per property.
			switch(reader.getLastHash()) {
				 case -172666930:
				 	// Steps past the colon onto the value's first token.
				 	reader.getNextToken();
					instance.setCustomRoutingTargetDtoList(reader.readCollection(reader_customRoutingTargetDtoList()));
					// Moves to the token after the value, ',' or '}', which the loop below tests.
					reader.getNextToken();
					break;
				 case 1044991748:
				 	reader.getNextToken();
					instance.setJsonPath(com.dslplatform.json.StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				 case -1769502940:
				 	reader.getNextToken();
					instance.setStrategy(reader.wasNull() ? null : com.renmeno.superobject.constant._SapConstants$Strategy_DslJsonConverter.EnumConverter.readStatic(reader));
					reader.getNextToken();
					break;
				 case 447252767:
				 	reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				 case 2037008455:
				 	reader.getNextToken();
					instance.setAppName(com.dslplatform.json.StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				 case 956298190:
				 	reader.getNextToken();
					instance.setSvcName(com.dslplatform.json.StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				 case 165819727:
				 	reader.getNextToken();
					instance.setRoutingRule(com.dslplatform.json.StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				 case 64736243:
				 	reader.getNextToken();
					instance.setCustomRoutingRuleId(com.dslplatform.json.StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
			// Unknown property names are skipped, value included, so extra JSON members do not
			// fail the read.
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
			// Continues as long as another member follows.
			while(reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next name and returns its hash in one step, replacing the
				// two-stage weak-hash check of the fast path.
				switch(reader.fillName()) {
					 case -172666930:
					 	reader.getNextToken();
						instance.setCustomRoutingTargetDtoList(reader.readCollection(reader_customRoutingTargetDtoList()));
						reader.getNextToken();
						break;
					 case 1044991748:
					 	reader.getNextToken();
						instance.setJsonPath(com.dslplatform.json.StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					 case -1769502940:
					 	reader.getNextToken();
						instance.setStrategy(reader.wasNull() ? null : com.renmeno.superobject.constant._SapConstants$Strategy_DslJsonConverter.EnumConverter.readStatic(reader));
						reader.getNextToken();
						break;
					 case 447252767:
					 	reader.getNextToken();
						instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
						reader.getNextToken();
						break;
					 case 2037008455:
					 	reader.getNextToken();
						instance.setAppName(com.dslplatform.json.StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					 case 956298190:
					 	reader.getNextToken();
						instance.setSvcName(com.dslplatform.json.StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					 case 165819727:
					 	reader.getNextToken();
						instance.setRoutingRule(com.dslplatform.json.StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
					 case 64736243:
					 	reader.getNextToken();
						instance.setCustomRoutingRuleId(com.dslplatform.json.StringConverter.READER.read(reader));
						reader.getNextToken();
						break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// After the last member the reader must be on the closing brace; a missing '}' is a
			// parse error.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
