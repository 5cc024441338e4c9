/*
 * Converts UpdateRoutingRuleDto to and from JSON with DSL-JSON, handling an operator string, a
 * urlParamMap of strings to strings and a rules collection of RuleDto. configure registers one
 * ObjectFormatConverter as binder, reader and writer. Nested rules are delegated to whatever
 * RuleDto reader and writer the DslJson instance holds when the converter is built, so the RuleDto
 * converter's registration affects how this one handles rules. Writing and reading follow the same
 * full, minimal, fast-path and slow-path scheme as the RuleDto converter, with three properties in
 * the order operator, urlParamMap, rules.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _UpdateRoutingRuleDto_DslJsonConverter implements Configuration {
	private static final Charset utf8 = Charset.forName("UTF-8");

	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(UpdateRoutingRuleDto.class, objectConverter);
		__dsljson.registerReader(UpdateRoutingRuleDto.class, objectConverter);
		__dsljson.registerWriter(UpdateRoutingRuleDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<UpdateRoutingRuleDto>, JsonReader.BindObject<UpdateRoutingRuleDto> {
		/**
		 * Mirrors !omitDefaults; when true, every property is written and nulls appear as JSON
		 * null.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<UpdateRoutingRuleDto.RuleDto> reader_rules;
		private final JsonWriter.WriteObject<UpdateRoutingRuleDto.RuleDto> writer_rules;
		private final JsonReader.ReadObject<String> key_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
		private final JsonReader.ReadObject<String> value_reader_urlParamMap;
		private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

		public ObjectFormatConverter(DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// Both lookups happen once, here, so RuleDto converters registered after this
			// constructor runs are not picked up.
			this.reader_rules = __dsljson.tryFindReader(UpdateRoutingRuleDto.RuleDto.class);
			this.writer_rules = __dsljson.tryFindWriter(UpdateRoutingRuleDto.RuleDto.class);
			// Map keys and values both use the plain string reader and writer.
			this.key_reader_urlParamMap = StringConverter.READER;
			this.key_writer_urlParamMap = StringConverter.WRITER;
			this.value_reader_urlParamMap = StringConverter.READER;
			this.value_writer_urlParamMap = StringConverter.WRITER;
		}

		@Override
		public UpdateRoutingRuleDto read(JsonReader reader) throws IOException {
			if (reader.wasNull()) return null;
			return bind(reader, new UpdateRoutingRuleDto());
		}

		private static final byte[] quoted_operator = "\"operator\":".getBytes(utf8);
		private static final byte[] name_operator = "operator".getBytes(utf8);
		/**
		 * The comma prefixes rely on full output always writing operator first.
		 */
		private static final byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private static final byte[] quoted_rules = ",\"rules\":".getBytes(utf8);
		private static final byte[] name_rules = "rules".getBytes(utf8);

		@Override
		public final void write(JsonWriter writer, UpdateRoutingRuleDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else if (writeContentMinimal(writer, instance)) {
					// Turns the trailing comma into '}', for example {"operator":"and", becomes
					// {"operator":"and"}.
					writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
				} else {
					writer.writeByte(JsonWriter.OBJECT_END);
				}
			}
		}

		@Override
		public void writeContentFull(JsonWriter writer, UpdateRoutingRuleDto instance) {
			writer.writeAscii(quoted_operator);
			if (instance.getOperator() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getOperator(), writer);
			}
			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) {
				writer.writeNull();
			} else {
				// The map is written as a JSON object, with keys and values each passed through
				// the string writer.
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
			}
			writer.writeAscii(quoted_rules);
			if (instance.getRules() == null) {
				writer.writeNull();
			} else {
				// Each RuleDto element is written by the RuleDto writer found in the constructor.
				writer.serialize(instance.getRules(), this.writer_rules);
			}
		}

		@Override
		public boolean writeContentMinimal(JsonWriter writer, UpdateRoutingRuleDto instance) {
			// Each property that is written ends with a comma, which write later replaces with
			// '}'.
			boolean hasWritten = false;
			if (instance.getOperator() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_operator);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getOperator(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_urlParamMap);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getRules() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_rules);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getRules(), this.writer_rules);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public UpdateRoutingRuleDto bind(JsonReader reader, UpdateRoutingRuleDto instance) throws IOException {
			// The reader must sit on '{'; otherwise a parse error is raised before any field is
			// set.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public UpdateRoutingRuleDto readContent(JsonReader reader) throws IOException {
			final UpdateRoutingRuleDto instance = new UpdateRoutingRuleDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, UpdateRoutingRuleDto instance) throws IOException {
			// An empty object leaves operator, urlParamMap and rules unset.
			if (reader.last() == '}') return;
			// Fast path for operator as the first name; wasLastName checks the bytes so that a
			// weak-hash collision does not assign the wrong field.
			if (reader.fillNameWeakHash() == 876
				&& reader.wasLastName(name_operator)) {
				reader.getNextToken();
				instance.setOperator((String) StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 0);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 1122
				&& reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				// The map is read as a JSON object whose keys and values are both parsed as
				// strings.
				instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
			} else {
				bindSlow(reader, instance, 1);
				return;
			}
			// Objects that end early are accepted, leaving the remaining fields as they were.
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 555
				&& reader.wasLastName(name_rules)) {
				reader.getNextToken();
				// Each array element is parsed by the RuleDto reader found in the constructor.
				instance.setRules(reader.readCollection(this.reader_rules));
			} else {
				bindSlow(reader, instance, 2);
				return;
			}
			if (reader.getNextToken() == '}') return;
			// Names after rules, whether unknown or repeated, are handed to bindSlow once the hash
			// is filled.
			if (reader.last() == ',') {
				reader.getNextToken();
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 3);
			}
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		private void bindSlow(JsonReader reader, UpdateRoutingRuleDto instance, int index) throws IOException {
			// Dispatches on the full name hash that was already filled, so any order of properties
			// is accepted; a repeated name overwrites the earlier value.
			switch (reader.getLastHash()) {
			case -1664107552:
				reader.getNextToken();
				instance.setRules(reader.readCollection(this.reader_rules));
				reader.getNextToken();
				break;
			case -69931267:
				reader.getNextToken();
				instance.setOperator((String) StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 447252767:
				reader.getNextToken();
				instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
				reader.getNextToken();
				break;
			// The value of an unrecognised name is skipped, so extra JSON properties are ignored.
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
			// Reads one name per comma until a token other than a comma follows a value.
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
				case -1664107552:
					reader.getNextToken();
					instance.setRules(reader.readCollection(this.reader_rules));
					reader.getNextToken();
					break;
				case -69931267:
					reader.getNextToken();
					instance.setOperator((String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken();
					instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// Rejects input whose last value is followed by anything other than '}'.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}

}
