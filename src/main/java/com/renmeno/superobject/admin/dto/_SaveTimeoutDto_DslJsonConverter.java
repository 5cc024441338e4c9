/*
 * Registers with DslJson one converter that turns SaveTimeoutDto objects into JSON objects and
 * back, covering six properties: uuid, nodeId, urlParamMap, targetServiceName, response and
 * requestId. Writing takes one of two forms. Either every property is written in a fixed order,
 * or, when the DslJson instance omits defaults, only the non-null strings and map and the non-zero
 * numbers are written. Reading first tries a fast path that expects the properties in that same
 * order. The first name that does not match sends the rest of the object to a slow path that
 * accepts any order and skips unknown names. Property names are kept as static UTF-8 byte arrays
 * that the writers and the name checks share.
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
 * configure builds one ObjectFormatConverter per DslJson instance and registers it as binder,
 * reader and writer. All three roles therefore share the omit-defaults setting that was read at
 * construction.
 */
public class _SaveTimeoutDto_DslJsonConverter implements Configuration {
   /**
    * Charset used by the nested converter's static initializer to encode property names. Reading
    * it from there makes this outer class initialize first.
    */
   private static final Charset utf8;

   public void configure(DslJson __dsljson) {
      ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
      __dsljson.registerBinder(SaveTimeoutDto.class, objectConverter);
      __dsljson.registerReader(SaveTimeoutDto.class, objectConverter);
      __dsljson.registerWriter(SaveTimeoutDto.class, objectConverter);
   }

   static {
      utf8 = Charset.forName("UTF-8");
   }

   /**
    * Holds the whole mapping for SaveTimeoutDto. It has no per-call state beyond the fields set in
    * the constructor, so one instance is reused for every read and write.
    */
   public static final class ObjectFormatConverter implements FormatConverter<SaveTimeoutDto>, JsonReader.BindObject<SaveTimeoutDto> {
      /**
       * True when the DslJson instance does not omit defaults. It selects writeContentFull over
       * writeContentMinimal, and because it is a primitive copy it is fixed at construction.
       */
      private final boolean alwaysSerialize;
      private final DslJson __dsljson;
      /**
       * String converters for the urlParamMap keys and values. They are passed to readMap and to
       * the map serializer, so the map is read and written as string-to-string.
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
       * The reader must be positioned on the value's first token. A JSON null yields null;
       * otherwise a new DTO is filled by bind, which requires that token to be '{'.
       */
      public SaveTimeoutDto read(JsonReader reader) throws IOException {
         if (reader.wasNull()) {
            return null;
         } else {
            SaveTimeoutDto instance = new SaveTimeoutDto();
            return this.bind(reader, instance);
         }
      }

      /**
       * The quoted_ arrays hold the full key prefix, including the colon, for writeContentFull,
       * and all but the first also start with a comma. The name_ arrays hold the bare name, used
       * by writeContentMinimal and by the wasLastName checks.
       */
      private static final byte[] quoted_uuid;
      private static final byte[] name_uuid;
      private static final byte[] quoted_nodeId;
      private static final byte[] name_nodeId;
      private static final byte[] quoted_urlParamMap;
      private static final byte[] name_urlParamMap;
      private static final byte[] quoted_targetServiceName;
      private static final byte[] name_targetServiceName;
      private static final byte[] quoted_response;
      private static final byte[] name_response;
      private static final byte[] quoted_requestId;
      private static final byte[] name_requestId;

      public final void write(JsonWriter writer, SaveTimeoutDto instance) {
         if (instance == null) {
            writer.writeNull();
         } else {
            // Writes the opening '{'. The branches below differ only in how the closing '}' is
            // produced.
            writer.writeByte((byte)123);
            if (this.alwaysSerialize) {
               this.writeContentFull(writer, instance);
               writer.writeByte((byte)125);
            } else if (this.writeContentMinimal(writer, instance)) {
               // Minimal output leaves a comma after each property, so the last comma is
               // overwritten in place with '}'. For example, a DTO with only uuid "a" writes
               // {"uuid":"a", which becomes {"uuid":"a"}.
               writer.getByteBuffer()[writer.size() - 1] = 125;
            } else {
               // Nothing was written, so appending '}' gives {} with no comma to replace.
               writer.writeByte((byte)125);
            }

         }
      }

      /**
       * Writes all six properties in order. The first key has no leading comma and each later
       * quoted_ prefix carries one, so no trailing comma is left and write only appends '}'. Null
       * strings and a null map are written as JSON null.
       */
      public void writeContentFull(JsonWriter writer, SaveTimeoutDto instance) {
         writer.writeAscii(quoted_uuid);
         if (instance.getUuid() == null) {
            writer.writeNull();
         } else {
            StringConverter.serialize(instance.getUuid(), writer);
         }

         writer.writeAscii(quoted_nodeId);
         // Written whether or not it is zero, unlike the minimal form.
         NumberConverter.serialize(instance.getNodeId(), writer);
         writer.writeAscii(quoted_urlParamMap);
         if (instance.getUrlParamMap() == null) {
            writer.writeNull();
         } else {
            writer.serialize(instance.getUrlParamMap(), this.key_writer_urlParamMap, this.value_writer_urlParamMap);
         }

         writer.writeAscii(quoted_targetServiceName);
         if (instance.getTargetServiceName() == null) {
            writer.writeNull();
         } else {
            StringConverter.serialize(instance.getTargetServiceName(), writer);
         }

         writer.writeAscii(quoted_response);
         if (instance.getResponse() == null) {
            writer.writeNull();
         } else {
            StringConverter.serialize(instance.getResponse(), writer);
         }

         writer.writeAscii(quoted_requestId);
         NumberConverter.serialize(instance.getRequestId(), writer);
      }

      /**
       * Writes only properties with non-null or non-zero values, each as "name":value followed by
       * a comma. It returns whether anything was written so that write knows a trailing comma
       * exists to overwrite. The block order sets the output order, which lets the fast read path
       * match names without falling back.
       */
      public boolean writeContentMinimal(JsonWriter writer, SaveTimeoutDto instance) {
         boolean hasWritten = false;
         if (instance.getUuid() != null) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_uuid);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            StringConverter.serialize(instance.getUuid(), writer);
            writer.writeByte((byte)44);
         }

         // Zero counts as a default and is left out. A nodeId of 0 is therefore absent from
         // minimal output and, on reading, keeps whatever the DTO instance already holds.
         if (instance.getNodeId() != 0) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_nodeId);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            NumberConverter.serialize(instance.getNodeId(), writer);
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

         if (instance.getTargetServiceName() != null) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_targetServiceName);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            StringConverter.serialize(instance.getTargetServiceName(), writer);
            writer.writeByte((byte)44);
         }

         if (instance.getResponse() != null) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_response);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            StringConverter.serialize(instance.getResponse(), writer);
            writer.writeByte((byte)44);
         }

         if (instance.getRequestId() != 0) {
            hasWritten = true;
            writer.writeByte((byte)34);
            writer.writeAscii(name_requestId);
            writer.writeByte((byte)34);
            writer.writeByte((byte)58);
            NumberConverter.serialize(instance.getRequestId(), writer);
            writer.writeByte((byte)44);
         }

         return hasWritten;
      }

      /**
       * Precondition: reader.last() is the opening brace. Advancing past it leaves the first name
       * or '}' as the current token for bindContent. The same instance is returned after being
       * filled.
       */
      public SaveTimeoutDto bind(JsonReader reader, SaveTimeoutDto instance) throws IOException {
         if (reader.last() != '{') {
            throw reader.newParseError("Expecting '{' for object start");
         } else {
            reader.getNextToken();
            this.bindContent(reader, instance);
            return instance;
         }
      }

      /**
       * Used when the caller has already consumed the '{'. The reader's current token must be the
       * first name or '}'.
       */
      public SaveTimeoutDto readContent(JsonReader reader) throws IOException {
         SaveTimeoutDto instance = new SaveTimeoutDto();
         this.bindContent(reader, instance);
         return instance;
      }

      /**
       * Fast path that expects names in write order. Each name is first checked against the
       * reader's weak hash and then compared byte by byte with its name_ array, so a matching hash
       * alone cannot bind the wrong field. After each value the next token must be '}' or ','. The
       * first name that fails either check hands parsing to bindSlow from that name on. Properties
       * missing from the input keep the values already in the instance.
       */
      public void bindContent(JsonReader reader, SaveTimeoutDto instance) throws IOException {
         byte nextToken = reader.last();
         // An empty object {} leaves every property untouched.
         if (nextToken == 125) {
            return;
         } else {
            if (reader.fillNameWeakHash() == 439 && reader.wasLastName(name_uuid)) {
               reader.getNextToken();
               // getNextToken moves onto the value before it is read.
               instance.setUuid((String)StringConverter.READER.read(reader));
               // Moves to the token after the value, which must be ',' or '}'.
               nextToken = reader.getNextToken();
               if (nextToken == 125) {
                  return;
               }

               if (reader.last() != 44) {
                  throw reader.newParseError("Expecting ',' for other mandatory properties");
               }

               reader.getNextToken();
               if (reader.fillNameWeakHash() == 595 && reader.wasLastName(name_nodeId)) {
                  reader.getNextToken();
                  // Numbers are read as int values.
                  instance.setNodeId(NumberConverter.deserializeInt(reader));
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

                     if (reader.last() != 44) {
                        throw reader.newParseError("Expecting ',' for other mandatory properties");
                     }

                     reader.getNextToken();
                     if (reader.fillNameWeakHash() == 1753 && reader.wasLastName(name_targetServiceName)) {
                        reader.getNextToken();
                        instance.setTargetServiceName((String)StringConverter.READER.read(reader));
                        nextToken = reader.getNextToken();
                        if (nextToken == 125) {
                           return;
                        }

                        if (reader.last() != 44) {
                           throw reader.newParseError("Expecting ',' for other mandatory properties");
                        }

                        reader.getNextToken();
                        if (reader.fillNameWeakHash() == 879 && reader.wasLastName(name_response)) {
                           reader.getNextToken();
                           instance.setResponse((String)StringConverter.READER.read(reader));
                           nextToken = reader.getNextToken();
                           if (nextToken == 125) {
                              return;
                           }

                           if (reader.last() != 44) {
                              throw reader.newParseError("Expecting ',' for other mandatory properties");
                           }

                           reader.getNextToken();
                           if (reader.fillNameWeakHash() == 950 && reader.wasLastName(name_requestId)) {
                              reader.getNextToken();
                              instance.setRequestId(NumberConverter.deserializeInt(reader));
                              nextToken = reader.getNextToken();
                              if (nextToken == 125) {
                                 return;
                              }

                              // All six names matched in order. Any extra properties go to
                              // bindSlow, which needs the next name filled first so that its
                              // getLastHash switch sees that name.
                              if (reader.last() == 44) {
                                 nextToken = reader.getNextToken();
                                 reader.fillNameWeakHash();
                                 this.bindSlow(reader, instance, 6);
                              }

                              // Whether or not extra properties were read, the object must close
                              // here.
                              if (reader.last() != 125) {
                                 throw reader.newParseError("Expecting '}' for object end");
                              }

                              return;
                           }

                           // A name mismatch at this position. The name was already filled by
                           // fillNameWeakHash, so bindSlow can switch on its hash. Properties
                           // bound so far stay set, and a name that repeats later overwrites them.
                           this.bindSlow(reader, instance, 5);
                           return;
                        }

                        this.bindSlow(reader, instance, 4);
                        return;
                     }

                     this.bindSlow(reader, instance, 3);
                     return;
                  }

                  this.bindSlow(reader, instance, 2);
                  return;
               }

               this.bindSlow(reader, instance, 1);
               return;
            }

            this.bindSlow(reader, instance, 0);
            return;
         }
      }

      /**
       * Order-independent parsing. It switches on the hash of the name already filled, then loops
       * over each further ',' to fill and dispatch the next name, and finally requires '}'. Each
       * case steps onto the value, reads it and steps to the token after it. A duplicated name
       * lets the last value win, because the setters simply overwrite.
       */
      private void bindSlow(JsonReader reader, SaveTimeoutDto instance, int index) throws IOException {
         // Each case constant is compared with the name hash held by the reader and selects the
         // setter in its branch. The loop below repeats the same table.
         switch(reader.getLastHash()) {
         case -1291228000:
            reader.getNextToken();
            instance.setTargetServiceName((String)StringConverter.READER.read(reader));
            reader.getNextToken();
            break;
         case 404624056:
            reader.getNextToken();
            instance.setNodeId(NumberConverter.deserializeInt(reader));
            reader.getNextToken();
            break;
         case 447252767:
            reader.getNextToken();
            instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
            reader.getNextToken();
            break;
         case 663376946:
            reader.getNextToken();
            instance.setUuid((String)StringConverter.READER.read(reader));
            reader.getNextToken();
            break;
         case 913698463:
            reader.getNextToken();
            instance.setRequestId(NumberConverter.deserializeInt(reader));
            reader.getNextToken();
            break;
         case 1499316702:
            reader.getNextToken();
            instance.setResponse((String)StringConverter.READER.read(reader));
            reader.getNextToken();
            break;
         default:
            // Unknown property: step onto its value and skip it instead of rejecting the object.
            reader.getNextToken();
            reader.skip();
         }

         // Continues while a comma follows the previous value. fillName reads the next name and
         // returns its hash for the switch.
         while(reader.last() == 44) {
            reader.getNextToken();
            switch(reader.fillName()) {
            case -1291228000:
               reader.getNextToken();
               instance.setTargetServiceName((String)StringConverter.READER.read(reader));
               reader.getNextToken();
               break;
            case 404624056:
               reader.getNextToken();
               instance.setNodeId(NumberConverter.deserializeInt(reader));
               reader.getNextToken();
               break;
            case 447252767:
               reader.getNextToken();
               instance.setUrlParamMap(reader.readMap(this.key_reader_urlParamMap, this.value_reader_urlParamMap));
               reader.getNextToken();
               break;
            case 663376946:
               reader.getNextToken();
               instance.setUuid((String)StringConverter.READER.read(reader));
               reader.getNextToken();
               break;
            case 913698463:
               reader.getNextToken();
               instance.setRequestId(NumberConverter.deserializeInt(reader));
               reader.getNextToken();
               break;
            case 1499316702:
               reader.getNextToken();
               instance.setResponse((String)StringConverter.READER.read(reader));
               reader.getNextToken();
               break;
            default:
               reader.getNextToken();
               reader.skip();
            }
         }

         // Any token other than '}' after the last value, such as a missing comma, is reported as
         // a parse error.
         if (reader.last() != 125) {
            throw reader.newParseError("Expecting '}' for object end");
         }
      }

      static {
         // Encoded once, when the converter class is first used. uuid's prefix has no comma
         // because writeContentFull writes it first.
         quoted_uuid = ("\"uuid\":").getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         name_uuid = "uuid".getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         quoted_nodeId = (",\"nodeId\":").getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         name_nodeId = "nodeId".getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         quoted_urlParamMap = (",\"urlParamMap\":").getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         name_urlParamMap = "urlParamMap".getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         quoted_targetServiceName = (",\"targetServiceName\":").getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         name_targetServiceName = "targetServiceName".getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         quoted_response = (",\"response\":").getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         name_response = "response".getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         quoted_requestId = (",\"requestId\":").getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
         name_requestId = "requestId".getBytes(_SaveTimeoutDto_DslJsonConverter.utf8);
      }
   }
}
