/*
 * Registers with DslJson one converter that maps ScheduleIdDto to and from a JSON object with two
 * properties: scheduleId and a string-to-string urlParamMap. Writing emits both in that order, or,
 * when defaults are omitted, only the non-null ones. Reading matches names in that order on a fast
 * path. Any other order goes to a hash-keyed slow path that also skips unknown names. The static
 * name byte arrays serve both directions.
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

public class _ScheduleIdDto_DslJsonConverter implements Configuration {
   private static final Charset utf8;

   /**
    * One converter instance serves as binder, reader and writer, so all three follow the same
    * omitDefaults setting read at construction.
    */
   public void configure(DslJson __dsljson) {
      ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
      __dsljson.registerBinder(ScheduleIdDto.class, objectConverter);
      __dsljson.registerReader(ScheduleIdDto.class, objectConverter);
      __dsljson.registerWriter(ScheduleIdDto.class, objectConverter);
   }

   static {
      utf8 = Charset.forName("UTF-8");
   }

   public static final class ObjectFormatConverter implements FormatConverter<ScheduleIdDto>, JsonReader.BindObject<ScheduleIdDto> {
      /**
       * A primitive copy of the DslJson setting, taken once. A later change to omitDefaults does
       * not affect this converter.
       */
      private final boolean alwaysSerialize;
      private final DslJson __dsljson;
      /**
       * String converters used for both the keys and the values of urlParamMap, when it is read
       * through readMap and when it is written.
       */
      private final JsonReader.ReadObject<String> key_reader_urlParamMap;
      private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
      private final JsonReader.ReadObject<String> value_reader_urlParamMap;
      private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

      public ObjectFormatConverter(DslJson __dsljson) {
         this.alwaysSerialize = !__dsljson.omitDefaults;
         this.__dsljson = __dsljson;
         this.key_reader_urlParamMap = StringConverter.READER;
         this.key_writer_urlParamMap = StringConverter.WRITER;
         this.value_reader_urlParamMap = StringConverter.READER;
         this.value_writer_urlParamMap = StringConverter.WRITER;
      }

      /**
       * A JSON null yields null; otherwise a new DTO is filled by bind, which requires the current
       * token to be '{'.
       */
      public ScheduleIdDto read(JsonReader reader) throws IOException {
         if (reader.wasNull()) {
            return null;
         } else {
            ScheduleIdDto instance = new ScheduleIdDto();
            return this.bind(reader, instance);
         }
      }

      /**
       * The quoted_ arrays are full key prefixes for writeContentFull, and only the second starts
       * with a comma. The name_ arrays are bare names for writeContentMinimal and wasLastName.
       */
      private static final byte[] quoted_scheduleId;
      private static final byte[] name_scheduleId;
      private static final byte[] quoted_urlParamMap;
      private static final byte[] name_urlParamMap;

      public final void write(JsonWriter writer, ScheduleIdDto instance) {
         if (instance == null) {
            writer.writeNull();
         } else {
            writer.writeByte((byte)123);
            if (this.alwaysSerialize) {
               this.writeContentFull(writer, instance);
               writer.writeByte((byte)125);
            } else if (this.writeContentMinimal(writer, instance)) {
               // Replaces the trailing comma left by writeContentMinimal with '}'. For example,
               // only scheduleId "s1" turns {"scheduleId":"s1", into {"scheduleId":"s1"}.
               writer.getByteBuffer()[writer.size() - 1] = 125;
            } else {
               // Both properties were null, so the output is {}.
               writer.writeByte((byte)125);
            }

         }
      }

      /**
       * Always writes both keys, using JSON null for null values. The comma inside the urlParamMap
       * prefix separates the two, so write only adds '}'.
       */
      public void writeContentFull(JsonWriter writer, ScheduleIdDto instance) {
         writer.writeAscii(quoted_scheduleId);
         if (instance.getScheduleId() == null) {
            writer.writeNull();
         } else {
            StringConverter.serialize(instance.getScheduleId(), writer);
         }

         writer.writeAscii(quoted_urlParamMap);
         if (instance.getUrlParamMap() == null) {
            writer.writeNull();
         } else {
            writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
         }

      }

      /**
       * Writes each non-null property followed by a comma. It returns whether anything was
       * written, so write knows whether there is a comma to overwrite.
       */
      public boolean writeContentMinimal(JsonWriter writer, ScheduleIdDto instance) {
         boolean hasWritten = false;
         if (instance.getScheduleId() != null) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_scheduleId);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            StringConverter.serialize(instance.getScheduleId(), writer);
            writer.writeByte((byte)44);
         }

         if (instance.getUrlParamMap() != null) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_urlParamMap);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
            writer.writeByte((byte)44);
         }

         return hasWritten;
      }

      /**
       * Requires reader.last() to be '{'. It advances to the first name or '}' and fills the given
       * instance in place.
       */
      public ScheduleIdDto bind(JsonReader reader, ScheduleIdDto instance) throws IOException {
         if (reader.last() != '{') {
            throw reader.newParseError("Expecting '{' for object start");
         } else {
            reader.getNextToken();
            this.bindContent(reader, instance);
            return instance;
         }
      }

      /**
       * For callers that already consumed the '{'. The current token must be a name or '}'.
       */
      public ScheduleIdDto readContent(JsonReader reader) throws IOException {
         ScheduleIdDto instance = new ScheduleIdDto();
         this.bindContent(reader, instance);
         return instance;
      }

      /**
       * Fast path: scheduleId, then urlParamMap, each confirmed by weak hash and then by exact
       * name bytes. After each value the next token must be '}' or ','. A mismatch hands the
       * current, already filled name to bindSlow. Properties that are absent keep their values in
       * the instance.
       */
      public void bindContent(JsonReader reader, ScheduleIdDto instance) throws IOException {
         byte nextToken = reader.last();
         // An empty object {} leaves the instance unchanged.
         if (nextToken == 125) {
            return;
         } else {
            if (reader.fillNameWeakHash() == 1018 && reader.wasLastName(name_scheduleId)) {
               reader.getNextToken();
               instance.setScheduleId((String)StringConverter.READER.read(reader));
               nextToken = reader.getNextToken();
               if (nextToken == 125) {
                  return;
               }

               if (reader.last() != 44) {
                  throw reader.newParseError("Expecting ',' for other mandatory properties");
               }

               reader.getNextToken();
               if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
                  reader.getNextToken();
                  instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
                  nextToken = reader.getNextToken();
                  if (nextToken == 125) {
                     return;
                  }

                  // Both known names matched, so any further properties are extra. The next name
                  // is filled first so that bindSlow's getLastHash switch sees it.
                  if (reader.last() == 44) {
                     nextToken = reader.getNextToken();
                     reader.fillNameWeakHash();
                     this.bindSlow(reader, instance, 2);
                  }

                  // The object must close here whether or not extras were read.
                  if (reader.last() != 125) {
                     throw reader.newParseError("Expecting '}' for object end");
                  }

                  return;
               }

               // The second name was not urlParamMap. bindSlow dispatches on it, and scheduleId
               // stays as already bound unless it repeats.
               this.bindSlow(reader, instance, 1);
               return;
            }

            this.bindSlow(reader, instance, 0);
            return;
         }
      }

      /**
       * Order-independent parsing. It dispatches on the hash of the current name, then loops over
       * each following ',' and finally requires '}'. Unknown names have their value skipped. A
       * repeated name overwrites the earlier value.
       */
      private void bindSlow(JsonReader reader, ScheduleIdDto instance, int index) throws IOException {
         // Each case constant is compared with the reader's name hash and selects the setter in
         // its branch. The loop below uses the same table.
         switch(reader.getLastHash()) {
         case -2116401439:
            reader.getNextToken();
            instance.setScheduleId((String)StringConverter.READER.read(reader));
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
         }

         // Continues while a comma follows a value. fillName reads the next name and returns its
         // hash.
         while(reader.last() == 44) {
            reader.getNextToken();
            switch(reader.fillName()) {
            case -2116401439:
               reader.getNextToken();
               instance.setScheduleId((String)StringConverter.READER.read(reader));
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
            }
         }

         // Anything but '}' after the last value is reported as a parse error.
         if (reader.last() != 125) {
            throw reader.newParseError("Expecting '}' for object end");
         }
      }

      static {
         // Built on first use of the converter class from the outer class's charset. Only the
         // second prefix carries a comma.
         quoted_scheduleId = ("\"scheduleId\":").getBytes(_ScheduleIdDto_DslJsonConverter.utf8);
         name_scheduleId = "scheduleId".getBytes(_ScheduleIdDto_DslJsonConverter.utf8);
         quoted_urlParamMap = (",\"urlParamMap\":").getBytes(_ScheduleIdDto_DslJsonConverter.utf8);
         name_urlParamMap = "urlParamMap".getBytes(_ScheduleIdDto_DslJsonConverter.utf8);
      }
   }
}
