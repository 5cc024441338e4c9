/*
 * Maps ServiceDto to and from JSON through DslJson by registering one converter that acts as its
 * binder, reader and writer. Writing emits ten string-or-map properties, either all of them with
 * explicit nulls or only the non-null ones, depending on the DslJson omitDefaults setting captured
 * when the converter is built. Reading first tries a fast path that expects properties in the same
 * fixed order the writer uses; at the first name out of order it hands off to a hash-switch loop
 * that accepts any order and skips unknown keys. The property-name byte arrays are shared by the
 * write and read paths.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.DslJson;

import java.nio.charset.Charset;

/**
 * Configuration hook: DslJson calls configure on an instance of this class to install the
 * ServiceDto mapping.
 */
public class _ServiceDto_DslJsonConverter implements com.dslplatform.json.Configuration {

    /**
     * Encodes the property-name constants below; every name is plain ASCII, so the resulting bytes
     * can be passed straight to writeAscii.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Uses a single converter instance for all three registrations, so binding, reading and
     * writing share the same key and value converters and the same alwaysSerialize choice.
     */
    public void configure(DslJson json) {
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
        json.registerBinder(com.renmeno.superobject.admin.dto.ServiceDto.class, objectConverter);
        json.registerReader(com.renmeno.superobject.admin.dto.ServiceDto.class, objectConverter);
        json.registerWriter(com.renmeno.superobject.admin.dto.ServiceDto.class, objectConverter);
    }

    /**
     * Stateless after construction apart from final fields, so one instance can serve every
     * ServiceDto read and write through the DslJson it was built with.
     */
    public static final class ObjectFormatConverter implements com.dslplatform.json.runtime.FormatConverter<com.renmeno.superobject.admin.dto.ServiceDto>, com.dslplatform.json.JsonReader.BindObject<com.renmeno.superobject.admin.dto.ServiceDto> 
    {
        /**
         * Kept from the constructor argument; the methods shown never read it.
         */
        private final com.dslplatform.json.DslJson dslJson;

        public ObjectFormatConverter(com.dslplatform.json.DslJson json) 
        {
            // Snapshot of the DslJson setting at construction; changing omitDefaults afterwards
            // does not affect an existing converter. When omitDefaults is false, every property is
            // written and nulls appear as JSON null.
            this.alwaysSerialize = !json.omitDefaults;
            this.dslJson = json;

            // urlParamMap is a map of string keys to string values, so both directions use the
            // library's plain string reader and writer for keys and values alike.
            this.keyReaderUrlParamMap = com.dslplatform.json.StringConverter.READER;
            this.keyWriterUrlParamMap = com.dslplatform.json.StringConverter.WRITER;
            this.valueReaderUrlParamMap = com.dslplatform.json.StringConverter.READER;
            this.valueWriterUrlParamMap = com.dslplatform.json.StringConverter.WRITER;
        }

        @Override
        public com.renmeno.superobject.admin.dto.ServiceDto read(com.dslplatform.json.JsonReader reader) throws java.io.IOException {
            // A JSON null at the current position yields a null ServiceDto rather than an empty
            // instance.
            if (reader.wasNull()) return null;
            // Always binds into a fresh instance; bind checks for the opening brace, so read must
            // be positioned on '{'.
            return bind(reader, new com.renmeno.superobject.admin.dto.ServiceDto());
        }
            /**
             * Set once in the constructor and reused for every urlParamMap read and write.
             */
            private final com.dslplatform.json.JsonReader.ReadObject<String> keyReaderUrlParamMap;
            private final com.dslplatform.json.JsonReader.ReadObject<String> valueReaderUrlParamMap;
            private final com.dslplatform.json.JsonWriter.WriteObject<String> keyWriterUrlParamMap;
            private final com.dslplatform.json.JsonWriter.WriteObject<String> valueWriterUrlParamMap;

            /**
             * Used only by writeContentFull, which always writes binaryId first, so unlike the
             * other quoted names this one has no leading comma.
             */
            private static final byte[] quotedBinaryId = "\"binaryId\":".getBytes(utf8);
            /**
             * Bare name bytes serve two purposes: the minimal writer wraps them in quotes itself,
             * and bindContent compares them to the name just read via wasLastName.
             */
            private static final byte[] nameBinaryId = "binaryId".getBytes(utf8);
            /**
             * Each quoted constant carries its own leading comma, so writeContentFull can append
             * properties in sequence without tracking whether a separator is needed.
             */
            private static final byte[] quotedVersion = ",\"version\":".getBytes(utf8);
            private static final byte[] nameVersion = "version".getBytes(utf8);
            private static final byte[] quotedPriority = ",\"priority\":".getBytes(utf8);
            private static final byte[] namePriority = "priority".getBytes(utf8);
            private static final byte[] quotedUrlParamMap = ",\"urlParamMap\":".getBytes(utf8);
            private static final byte[] nameUrlParamMap = "urlParamMap".getBytes(utf8);
            private static final byte[] quotedContentsBasedRouting = ",\"contentsBasedRouting\":".getBytes(utf8);
            private static final byte[] nameContentsBasedRouting = "contentsBasedRouting".getBytes(utf8);
            private static final byte[] quotedHttp = ",\"http\":".getBytes(utf8);
            private static final byte[] nameHttp = "http".getBytes(utf8);
            private static final byte[] quotedAppName = ",\"appName\":".getBytes(utf8);
            private static final byte[] nameAppName = "appName".getBytes(utf8);
            private static final byte[] quotedMethod = ",\"method\":".getBytes(utf8);
            private static final byte[] nameMethod = "method".getBytes(utf8);
            private static final byte[] quotedServicePackage = ",\"servicePackage\":".getBytes(utf8);
            private static final byte[] nameServicePackage = "servicePackage".getBytes(utf8);
            private static final byte[] quotedCron = ",\"cron\":".getBytes(utf8);
            private static final byte[] nameCron = "cron".getBytes(utf8);
        /**
         * Chooses the write path: true selects writeContentFull, false selects
         * writeContentMinimal.
         */
        private final boolean alwaysSerialize;
        @Override
        public final void write(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.ServiceDto instance) 
        {
            // A null instance is written as the JSON literal null rather than as an empty object.
            if (instance == null) {
               writer.writeNull();
             } else {
                  writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_START);
           // The full form always ends after the last value with no trailing comma, so the closing
           // brace is simply appended.
           if (alwaysSerialize) {
                   this.writeContentFull(writer, instance);
                   writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
              } else if (writeContentMinimal(writer, instance)) {
                 // The minimal writer leaves a comma after the last property, and this overwrites
                 // it with '}' instead of appending. For example, a buffer ending in
                 // {"version":"1", becomes {"version":"1"}. This is only done when something was
                 // written; otherwise the byte at size - 1 would be the '{' itself.
                 writer.getByteBuffer()[writer.size() - 1] = com.dslplatform.json.JsonWriter.OBJECT_END;
             } else {
                   // No property was non-null, so the output is just {}.
                   writer.writeByte(com.dslplatform.json.JsonWriter.OBJECT_END);
              } 
             } 
        }
        /**
         * Writes all ten properties in fixed order, binaryId through cron, which is the same order
         * bindContent's fast path expects, so output read back stays on the fast path.
         */
        @Override
        public void writeContentFull(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.ServiceDto instance) 
        {
        writer.writeAscii(quotedBinaryId);
        // Every property follows the same pattern: the name (with comma) is always emitted, then
        // either null or the value, so the key count never depends on the data.
        if (instance.getBinaryId() == null) {
           writer.writeNull();
         } else {
           com.dslplatform.json.StringConverter.serialize(instance.getBinaryId(), writer);
             }
       writer.writeAscii(quotedVersion);
       if (instance.getVersion() == null) {
           writer.writeNull();
       } else {
         com.dslplatform.json.StringConverter.serialize(instance.getVersion(), writer);
         }
       writer.writeAscii(quotedPriority);
       if (instance.getPriority() == null) {
         writer.writeNull();
       } else {
        com.dslplatform.json.StringConverter.serialize(instance.getPriority(), writer);
      }
      writer.writeAscii(quotedUrlParamMap);
       // urlParamMap is the only non-string property; when present, it is written as a nested JSON
       // object using the string key and value writers.
       if (instance.getUrlParamMap() == null) {
        writer.writeNull();
       } else {
          writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
            }
       writer.writeAscii(quotedContentsBasedRouting);
      if (instance.getContentsBasedRouting() == null) {
           writer.writeNull();
          } else {
          com.dslplatform.json.StringConverter.serialize(instance.getContentsBasedRouting(), writer);
           }
      writer.writeAscii(quotedHttp);
        if (instance.getHttp() == null) {
            writer.writeNull();
        } else {
           com.dslplatform.json.StringConverter.serialize(instance.getHttp(), writer);
          }
      writer.writeAscii(quotedAppName);
       if (instance.getAppName() == null) {
           writer.writeNull();
         } else {
           com.dslplatform.json.StringConverter.serialize(instance.getAppName(), writer);
        }
       writer.writeAscii(quotedMethod);
       if (instance.getMethod() == null) {
            writer.writeNull();
         } else {
          com.dslplatform.json.StringConverter.serialize(instance.getMethod(), writer);
         }
         writer.writeAscii(quotedServicePackage);
       if (instance.getServicePackage() == null) {
           writer.writeNull();
       } else {
           com.dslplatform.json.StringConverter.serialize(instance.getServicePackage(), writer);
         }
       writer.writeAscii(quotedCron);
        if (instance.getCron() == null) {
           writer.writeNull();
         } else {
        com.dslplatform.json.StringConverter.serialize(instance.getCron(), writer);
           }
          }
          /**
           * Writes only the non-null properties, each followed by a comma, and reports whether
           * anything was written so write can decide how to close the object. The properties keep
           * the same order as the full form.
           */
          @Override
         public boolean writeContentMinimal(final com.dslplatform.json.JsonWriter writer, final com.renmeno.superobject.admin.dto.ServiceDto instance) 
          {
            // Stays false only when all ten getters return null, which is the case where write
            // must append '}' rather than overwrite the last byte.
            boolean hasWritten = false;
            if (instance.getBinaryId() != null) {
                // 34 is the double-quote character. The name is written between two quotes and
                // followed by a colon, producing "binaryId":.
                writer.writeByte((byte)34);
                writer.writeAscii(nameBinaryId);
             writer.writeByte((byte)34);
                writer.writeByte((byte)':');
            com.dslplatform.json.StringConverter.serialize(instance.getBinaryId(), writer);
          // A comma is written after every property, including the last one; write later turns
          // that final comma into '}'.
          writer.writeByte((byte)',');
            hasWritten = true;
            }
             if (instance.getVersion() != null) {
              writer.writeByte((byte)34);
                writer.writeAscii(nameVersion);
             writer.writeByte((byte)34);
                writer.writeByte((byte)':');
           com.dslplatform.json.StringConverter.serialize(instance.getVersion(), writer);
           writer.writeByte((byte)',');
              hasWritten = true;
             }
            if (instance.getPriority() != null) {
              writer.writeByte((byte)34);
               writer.writeAscii(namePriority);
            writer.writeByte((byte)34);
              writer.writeByte((byte)':');
            com.dslplatform.json.StringConverter.serialize(instance.getPriority(), writer);
            writer.writeByte((byte)',');
              hasWritten = true;
             }
            // An empty but non-null map is still written, as {}; only a null map is omitted.
            if (instance.getUrlParamMap() != null) {
              writer.writeByte((byte)34);
               writer.writeAscii(nameUrlParamMap);
            writer.writeByte((byte)34);
              writer.writeByte((byte)':');
        writer.serialize(instance.getUrlParamMap(), keyWriterUrlParamMap, valueWriterUrlParamMap);
           writer.writeByte((byte)',');
               hasWritten = true;
             }
         if (instance.getContentsBasedRouting() != null) {
             writer.writeByte((byte)34);
                writer.writeAscii(nameContentsBasedRouting);
           writer.writeByte((byte)34);
                writer.writeByte((byte)':');
         com.dslplatform.json.StringConverter.serialize(instance.getContentsBasedRouting(), writer);
          writer.writeByte((byte)',');
             hasWritten = true;
          }
           if (instance.getHttp() != null) {
           writer.writeByte((byte)34);
               writer.writeAscii(nameHttp);
           writer.writeByte((byte)34);
               writer.writeByte((byte)':');
       com.dslplatform.json.StringConverter.serialize(instance.getHttp(), writer);
       writer.writeByte((byte)',');
              hasWritten = true;
          }
        if (instance.getAppName() != null) {
            writer.writeByte((byte)34);
               writer.writeAscii(nameAppName);
            writer.writeByte((byte)34);
              writer.writeByte((byte)':');
         com.dslplatform.json.StringConverter.serialize(instance.getAppName(), writer);
        writer.writeByte((byte)',');
           hasWritten = true;
         }
          if (instance.getMethod() != null) {
        writer.writeByte((byte)34);
                writer.writeAscii(nameMethod);
             writer.writeByte((byte)34);
                writer.writeByte((byte)':');
          com.dslplatform.json.StringConverter.serialize(instance.getMethod(), writer);
        writer.writeByte((byte)',');
               hasWritten = true;
            }
       if (instance.getServicePackage() != null) {
           writer.writeByte((byte)34);
              writer.writeAscii(nameServicePackage);
           writer.writeByte((byte)34);
             writer.writeByte((byte)':');
       com.dslplatform.json.StringConverter.serialize(instance.getServicePackage(), writer);
          writer.writeByte((byte)',');
            hasWritten = true;
            }
          if (instance.getCron() != null) {
            writer.writeByte((byte)34);
               writer.writeAscii(nameCron);
            writer.writeByte((byte)34);
              writer.writeByte((byte)':');
        com.dslplatform.json.StringConverter.serialize(instance.getCron(), writer);
            writer.writeByte((byte)',');
           hasWritten = true;
           }
           // The caller relies on this flag to know that the last buffered byte is a comma that
           // may be replaced.
           return hasWritten;
           }
            @Override
            public com.renmeno.superobject.admin.dto.ServiceDto bind(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.ServiceDto instance) throws java.io.IOException {
          // bind requires the reader to already be on the '{' token; read and direct callers must
          // position it there.
          if (reader.last() != com.dslplatform.json.JsonWriter.OBJECT_START) throw reader.newParseError("Expecting '{' for object start");
         final byte nextToken = reader.getNextToken();
             // An empty object leaves the given instance untouched and returns it; bindContent is
             // only entered when at least one property follows.
             if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return instance;
             bindContent(reader, instance);
             return instance;
             }
             /**
              * Entry point for when the reader is already inside the object, past '{'; unlike
              * bind, it always starts from a new instance.
              */
             @Override
             public com.renmeno.superobject.admin.dto.ServiceDto readContent(final com.dslplatform.json.JsonReader reader) throws java.io.IOException {
             final com.renmeno.superobject.admin.dto.ServiceDto instance = new com.renmeno.superobject.admin.dto.ServiceDto();
             bindContent(reader, instance);
             return instance;
             }
             /**
              * Fast path: tries the ten properties in the same order the writers emit. Each step
              * checks a cheap weak hash of the next name, then confirms with an exact byte
              * comparison. On the first mismatch it passes control to bindSlow and returns, so
              * bindSlow finishes the rest of the object. Properties already bound stay set on the
              * instance.
              */
             public void bindContent(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.ServiceDto instance) throws java.io.IOException {
               byte nextToken;
             // Handles readContent being called on an empty body, where the current token is
             // already '}'.
             if (reader.last() == com.dslplatform.json.JsonWriter.OBJECT_END) return; 
               // Reads the next property name and returns a quick hash of it; the exact name stays
               // available for wasLastName and for getLastHash in bindSlow.
               int nameHash = reader.fillNameWeakHash();
               // The weak hash is only a pre-filter; wasLastName confirms the exact bytes, so a
               // different name that happens to share the hash still falls through to bindSlow.
               if (nameHash == 818 && reader.wasLastName(nameBinaryId)) {
               // Advances from the name to the start of the value before the string reader
               // consumes it.
               nextToken = reader.getNextToken();
              instance.setBinaryId(com.dslplatform.json.StringConverter.READER.read(reader));
              // Moves past the value to the next token, which must be either '}' (the object ended
              // early and the remaining fields stay unset) or a comma.
              nextToken = reader.getNextToken();
               if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
               // Anything other than a comma or '}' after a value is malformed JSON and aborts
               // binding with a parse error.
               if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
              nextToken = reader.getNextToken();
               } else {
            // Name out of order or unknown: bindSlow takes over with the name already read, so the
            // fast path must not read anything further.
            bindSlow(reader, instance, 0);
                      return;
            }
               nameHash = reader.fillNameWeakHash();
        if (nameHash == 774 && reader.wasLastName(nameVersion)) {
                     nextToken = reader.getNextToken();
                 instance.setVersion(com.dslplatform.json.StringConverter.READER.read(reader));
             nextToken = reader.getNextToken();
           if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
                if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
                     nextToken = reader.getNextToken();
           } else {
            bindSlow(reader, instance, 1);
                 return;
              }
              nameHash = reader.fillNameWeakHash();
          if (nameHash == 898 && reader.wasLastName(namePriority)) {
                 nextToken = reader.getNextToken();
                 instance.setPriority(com.dslplatform.json.StringConverter.READER.read(reader));
                 nextToken = reader.getNextToken();
                 if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
                   if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
                    nextToken = reader.getNextToken();
             } else {
               bindSlow(reader, instance, 2);
               return;
             }
           nameHash = reader.fillNameWeakHash();
            // urlParamMap is bound with readMap using the string key and value readers; the value
            // replaces any map already on the instance.
            if (nameHash == 1122 && reader.wasLastName(nameUrlParamMap)) {
             nextToken = reader.getNextToken();
           instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
               nextToken = reader.getNextToken();
               if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
              if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
              nextToken = reader.getNextToken();
           } else {
           bindSlow(reader, instance, 3);
                 return;
               }
               nameHash = reader.fillNameWeakHash();
              if (nameHash == 2101 && reader.wasLastName(nameContentsBasedRouting)) {
           nextToken = reader.getNextToken();
          instance.setContentsBasedRouting(com.dslplatform.json.StringConverter.READER.read(reader));
          nextToken = reader.getNextToken();
         if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
          if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
           nextToken = reader.getNextToken();
       } else {
           bindSlow(reader, instance, 4);
           return;
           }
           nameHash = reader.fillNameWeakHash();
            if (nameHash == 448 && reader.wasLastName(nameHttp)) {
               nextToken = reader.getNextToken();
           instance.setHttp(com.dslplatform.json.StringConverter.READER.read(reader));
             nextToken = reader.getNextToken();
              if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
             if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
              nextToken = reader.getNextToken();
          } else {
            bindSlow(reader, instance, 5);
              return;
           }
           nameHash = reader.fillNameWeakHash();
          if (nameHash == 706 && reader.wasLastName(nameAppName)) {
           nextToken = reader.getNextToken();
           instance.setAppName(com.dslplatform.json.StringConverter.READER.read(reader));
            nextToken = reader.getNextToken();
           if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
        if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
          nextToken = reader.getNextToken();
         } else {
              bindSlow(reader, instance, 6);
               return;
           }
            nameHash = reader.fillNameWeakHash();
           if (nameHash == 641 && reader.wasLastName(nameMethod)) {
              nextToken = reader.getNextToken();
              instance.setMethod(com.dslplatform.json.StringConverter.READER.read(reader));
             nextToken = reader.getNextToken();
             if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
              if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
              nextToken = reader.getNextToken();
             } else {
              bindSlow(reader, instance, 7);
              return;
            }
            nameHash = reader.fillNameWeakHash();
              if (nameHash == 1437 && reader.wasLastName(nameServicePackage)) {
            nextToken = reader.getNextToken();
               instance.setServicePackage(com.dslplatform.json.StringConverter.READER.read(reader));
            nextToken = reader.getNextToken();
             if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
            if (reader.last() != com.dslplatform.json.JsonWriter.COMMA) throw reader.newParseError("Expecting ',' for other mandatory properties");
             nextToken = reader.getNextToken();
              } else {
             bindSlow(reader, instance, 8);
             return;
           }
           nameHash = reader.fillNameWeakHash();
           // cron is the last expected property, so the end-or-comma check is deferred to after
           // the branch instead of throwing on a missing comma.
           if (nameHash == 434 && reader.wasLastName(nameCron)) {
       nextToken = reader.getNextToken();
       instance.setCron(com.dslplatform.json.StringConverter.READER.read(reader));
          nextToken = reader.getNextToken();
       } else {
               bindSlow(reader, instance, 9);
               return;
           }
           // All ten properties arrived in order and the object closes here, which is the common
           // case for output from this writer.
           if (nextToken == com.dslplatform.json.JsonWriter.OBJECT_END) return;
            // Extra properties after cron are allowed: bindSlow handles them, skipping unknown
            // names and letting known ones overwrite values already bound.
            if (reader.last() == com.dslplatform.json.JsonWriter.COMMA) {
                nextToken = reader.getNextToken();
                // bindSlow starts by switching on the hash of the last name read, so that name
                // must be read before the call.
                nameHash = reader.fillNameWeakHash();
              bindSlow(reader, instance, 10);
              }
              // After cron and any extra properties, the object must be closed; a stray token here
              // is a parse error.
              if (reader.last() != com.dslplatform.json.JsonWriter.OBJECT_END) throw reader.newParseError("Expecting '}' for object end");
              }
            /**
             * Order-independent binder: the first switch handles the name the fast path already
             * read, and the loop then handles each following comma-separated property. Each case
             * value selects one setter, and any other hash has its value skipped. A repeated
             * property simply calls its setter again, so the last occurrence wins.
             */
            private void bindSlow(final com.dslplatform.json.JsonReader reader, final com.renmeno.superobject.admin.dto.ServiceDto instance, int startFrom) throws java.io.IOException {
                byte nextToken;

               // Uses the hash of the name the caller has already read rather than reading a new
               // one; calling this method without a name read first would misplace the reader.
               switch (reader.getLastHash()) {
                  case -1796938999:
             {
                   nextToken = reader.getNextToken();
                  instance.setPriority(com.dslplatform.json.StringConverter.READER.read(reader));
                 nextToken = reader.getNextToken();
                break;
             }
            case -1671226999:
                 {
               nextToken = reader.getNextToken();
           instance.setCron(com.dslplatform.json.StringConverter.READER.read(reader));
              nextToken = reader.getNextToken();
               break;
          }
              case -1421478096:
          {
                   nextToken = reader.getNextToken();
          instance.setMethod(com.dslplatform.json.StringConverter.READER.read(reader));
           nextToken = reader.getNextToken();
           break;
         }
           case -990823727:
              {
                nextToken = reader.getNextToken();
                instance.setBinaryId(com.dslplatform.json.StringConverter.READER.read(reader));
                nextToken = reader.getNextToken();
              break;
          }
          case -921450080:
          {
                     nextToken = reader.getNextToken();
          instance.setContentsBasedRouting(com.dslplatform.json.StringConverter.READER.read(reader));
          nextToken = reader.getNextToken();
               break;
           }
           case -916174683:
               {
                    nextToken = reader.getNextToken();
                   instance.setHttp(com.dslplatform.json.StringConverter.READER.read(reader));
                  nextToken = reader.getNextToken();
                   break;
           }
            case 447252767:
              {
               nextToken = reader.getNextToken();
             instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
           nextToken = reader.getNextToken();
                  break;
               }
               case 1181855383:
               {
           nextToken = reader.getNextToken();
                  instance.setVersion(com.dslplatform.json.StringConverter.READER.read(reader));
            nextToken = reader.getNextToken();
               break;
             }
           case 1194372956:
              {
               nextToken = reader.getNextToken();
             instance.setServicePackage(com.dslplatform.json.StringConverter.READER.read(reader));
             nextToken = reader.getNextToken();
               break;
             }
            case 2037008455:
             {
               nextToken = reader.getNextToken();
              instance.setAppName(com.dslplatform.json.StringConverter.READER.read(reader));
               nextToken = reader.getNextToken();
           break;
              }

            // Unknown property: its value is consumed with skip so the reader lands on the
            // following comma or '}', and the object is not rejected.
            default:
               nextToken = reader.getNextToken();
                 reader.skip();

             }
              // Each case leaves the reader on the token after its value, so this condition alone
              // decides whether another property follows.
              while (reader.last() == com.dslplatform.json.JsonWriter.COMMA) {
                 nextToken = reader.getNextToken();
              // Unlike the first switch, each iteration reads a new name itself, because the comma
              // has just been consumed.
              switch (reader.fillName()) {
            case -1796938999:
          {
                 nextToken = reader.getNextToken();
                instance.setPriority(com.dslplatform.json.StringConverter.READER.read(reader));
               nextToken = reader.getNextToken();
               break;
                }
                case -921450080:
          {
                 nextToken = reader.getNextToken();
                instance.setContentsBasedRouting(com.dslplatform.json.StringConverter.READER.read(reader));
               nextToken = reader.getNextToken();
               break;
                }
             case 447252767:
              {
           nextToken = reader.getNextToken();
                instance.setUrlParamMap(reader.readMap(keyReaderUrlParamMap, valueReaderUrlParamMap));
                nextToken = reader.getNextToken();
                 break;
                  }
                  case 1194372956:
                  {
                  nextToken = reader.getNextToken();
            instance.setServicePackage(com.dslplatform.json.StringConverter.READER.read(reader));
            nextToken = reader.getNextToken();
                 break;
             }
                  case -990823727:
                   {
                 nextToken = reader.getNextToken();
                    instance.setBinaryId(com.dslplatform.json.StringConverter.READER.read(reader));
            nextToken = reader.getNextToken();
                   break;
                  }
               case 1181855383:
                {
                    nextToken = reader.getNextToken();
                  instance.setVersion(com.dslplatform.json.StringConverter.READER.read(reader));
              nextToken = reader.getNextToken();
                break;
                  }
                case -1421478096:
               {
                  nextToken = reader.getNextToken();
                instance.setMethod(com.dslplatform.json.StringConverter.READER.read(reader));
            nextToken = reader.getNextToken();
               break;
               }
              case -1671226999:
                {
                  nextToken = reader.getNextToken();
                 instance.setCron(com.dslplatform.json.StringConverter.READER.read(reader));
                 nextToken = reader.getNextToken();
                break;
                }
            case -916174683:
              {
               nextToken = reader.getNextToken();
               instance.setHttp(com.dslplatform.json.StringConverter.READER.read(reader));
               nextToken = reader.getNextToken();
            break;
                 }
             case 2037008455:
               {
               nextToken = reader.getNextToken();
               instance.setAppName(com.dslplatform.json.StringConverter.READER.read(reader));
               nextToken = reader.getNextToken();
                break;
              }

             // Unknown names in the loop are skipped the same way as in the first switch, so extra
             // keys in the input are tolerated anywhere.
             default:
               nextToken = reader.getNextToken();
                  reader.skip();
         }
              }
          // The loop stops on the first token that is not a comma, and that token must close the
          // object; for example, a missing comma between two properties is reported here.
          if (reader.last() != com.dslplatform.json.JsonWriter.OBJECT_END) throw reader.newParseError("Expecting '}' for object end");
        }
     }
}
