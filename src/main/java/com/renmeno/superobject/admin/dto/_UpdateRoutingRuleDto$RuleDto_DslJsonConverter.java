/*
 * Converts UpdateRoutingRuleDto.RuleDto objects to and from JSON with DSL-JSON, covering the nids
 * integer collection and the keyName string. configure builds a single ObjectFormatConverter and
 * registers it as binder, reader and writer for the type. write picks full or minimal output
 * depending on the DslJson omitDefaults setting. read and bind lead into bindContent, which
 * expects the properties in declared order and hands off to bindSlow when the order differs or a
 * name is unknown.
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

public class _UpdateRoutingRuleDto$RuleDto_DslJsonConverter implements Configuration {
	/**
	 * Used only in static initializers, to encode property names into byte arrays once per class
	 * load.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");

	public void configure(DslJson __dsljson) {
		ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
		__dsljson.registerBinder(UpdateRoutingRuleDto.RuleDto.class, objectConverter);
		__dsljson.registerReader(UpdateRoutingRuleDto.RuleDto.class, objectConverter);
		__dsljson.registerWriter(UpdateRoutingRuleDto.RuleDto.class, objectConverter);
	}

	public static final class ObjectFormatConverter implements FormatConverter<UpdateRoutingRuleDto.RuleDto>, JsonReader.BindObject<UpdateRoutingRuleDto.RuleDto> {
		/**
		 * True when omitDefaults is off; every property is then written, with null values written
		 * as JSON null.
		 */
		private final boolean alwaysSerialize;
		private final DslJson __dsljson;
		private final JsonReader.ReadObject<Integer> reader_nids;
		private final JsonWriter.WriteObject<Integer> writer_nids;

		public ObjectFormatConverter(DslJson __dsljson) {
			this.alwaysSerialize = !__dsljson.omitDefaults;
			this.__dsljson = __dsljson;
			// The nullable reader lets a JSON null inside the nids array become a null Integer
			// element.
			this.reader_nids = NumberConverter.NULLABLE_INT_READER;
			this.writer_nids = NumberConverter.INT_WRITER;
		}

		@Override
		public UpdateRoutingRuleDto.RuleDto read(JsonReader reader) throws IOException {
			// A JSON null literal yields a null result, and no RuleDto is created.
			if (reader.wasNull()) return null;
			return bind(reader, new UpdateRoutingRuleDto.RuleDto());
		}

		private static final byte[] quoted_nids = "\"nids\":".getBytes(utf8);
		private static final byte[] name_nids = "nids".getBytes(utf8);
		/**
		 * The leading comma is part of the name because full output always writes nids first, so
		 * keyName never needs its own separator.
		 */
		private static final byte[] quoted_keyName = ",\"keyName\":".getBytes(utf8);
		private static final byte[] name_keyName = "keyName".getBytes(utf8);

		@Override
		public final void write(JsonWriter writer, UpdateRoutingRuleDto.RuleDto instance) {
			if (instance == null) {
				writer.writeNull();
			} else {
				writer.writeByte(JsonWriter.OBJECT_START);
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte(JsonWriter.OBJECT_END);
				} else if (writeContentMinimal(writer, instance)) {
					// writeContentMinimal leaves a trailing comma, so the last byte is overwritten
					// in place: {"nids":[1], becomes {"nids":[1]} with no extra write.
					writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
				} else {
					// No property was written, so no comma needs replacing and the output is just
					// {}.
					writer.writeByte(JsonWriter.OBJECT_END);
				}
			}
		}

		@Override
		public void writeContentFull(JsonWriter writer, UpdateRoutingRuleDto.RuleDto instance) {
			writer.writeAscii(quoted_nids);
			if (instance.getNids() == null) {
				writer.writeNull();
			} else {
				writer.serialize(instance.getNids(), this.writer_nids);
			}
			writer.writeAscii(quoted_keyName);
			if (instance.getKeyName() == null) {
				writer.writeNull();
			} else {
				StringConverter.serialize(instance.getKeyName(), writer);
			}
		}

		@Override
		public boolean writeContentMinimal(JsonWriter writer, UpdateRoutingRuleDto.RuleDto instance) {
			// Each written property ends with a comma, and the return value tells write whether
			// such a trailing comma is present.
			boolean hasWritten = false;
			if (instance.getNids() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_nids);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				writer.serialize(instance.getNids(), this.writer_nids);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			if (instance.getKeyName() != null) {
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeAscii(name_keyName);
				writer.writeByte(JsonWriter.QUOTE);
				writer.writeByte(JsonWriter.SEMI);
				StringConverter.serialize(instance.getKeyName(), writer);
				writer.writeByte(JsonWriter.COMMA);
				hasWritten = true;
			}
			return hasWritten;
		}

		@Override
		public UpdateRoutingRuleDto.RuleDto bind(JsonReader reader, UpdateRoutingRuleDto.RuleDto instance) throws IOException {
			// The reader must be positioned on '{'; getNextToken then moves to the first name or
			// to '}'.
			if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
			reader.getNextToken();
			bindContent(reader, instance);
			return instance;
		}

		@Override
		public UpdateRoutingRuleDto.RuleDto readContent(JsonReader reader) throws IOException {
			final UpdateRoutingRuleDto.RuleDto instance = new UpdateRoutingRuleDto.RuleDto();
			bindContent(reader, instance);
			return instance;
		}

		public void bindContent(JsonReader reader, UpdateRoutingRuleDto.RuleDto instance) throws IOException {
			// An empty object leaves both fields as the constructor set them.
			if (reader.last() == '}') return;
			// The cheap weak hash is checked first, and wasLastName compares the actual bytes so
			// that another name with the same weak hash is not taken for nids.
			if (reader.fillNameWeakHash() == 430
				&& reader.wasLastName(name_nids)) {
				reader.getNextToken();
				instance.setNids(reader.readCollection(this.reader_nids));
			} else {
				// Any other first name hands the rest of the object to bindSlow, which reuses the
				// hash that fillNameWeakHash just stored.
				bindSlow(reader, instance, 0);
				return;
			}
			// The object may end after any property, and a missing keyName stays untouched.
			if (reader.getNextToken() == '}') return;
			if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
			reader.getNextToken();
			if (reader.fillNameWeakHash() == 714
				&& reader.wasLastName(name_keyName)) {
				reader.getNextToken();
				instance.setKeyName((String) StringConverter.READER.read(reader));
			} else {
				bindSlow(reader, instance, 1);
				return;
			}
			if (reader.getNextToken() == '}') return;
			if (reader.last() == ',') {
				reader.getNextToken();
				// This fills the last hash that bindSlow reads for the third and later names.
				reader.fillNameWeakHash();
				bindSlow(reader, instance, 2);
			}
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}

		/**
		 * The first switch uses the hash already filled for the current name, and the loop calls
		 * fillName for each following name. A repeated name overwrites the earlier value.
		 */
		private void bindSlow(JsonReader reader, UpdateRoutingRuleDto.RuleDto instance, int index) throws IOException {
			switch (reader.getLastHash()) {
			case 137716693:
				reader.getNextToken();
				instance.setNids(reader.readCollection(this.reader_nids));
				reader.getNextToken();
				break;
			case 944449927:
				reader.getNextToken();
				instance.setKeyName((String) StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			// An unknown name has its value skipped so that parsing stays aligned on the next
			// comma or '}'.
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
			while (reader.last() == ',') {
				reader.getNextToken();
				switch (reader.fillName()) {
				case 137716693:
					reader.getNextToken();
					instance.setNids(reader.readCollection(this.reader_nids));
					reader.getNextToken();
					break;
				case 944449927:
					reader.getNextToken();
					instance.setKeyName((String) StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// Anything other than '}' after the last value is rejected as malformed.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}

}
