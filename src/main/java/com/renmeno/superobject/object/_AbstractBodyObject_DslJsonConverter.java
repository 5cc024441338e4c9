/*
 * Reads and writes AbstractBodyObject with DSL-JSON as a JSON object whose only property,
 * urlParamMap, is a map of string keys to string values. configure builds one
 * ObjectFormatConverter and registers it as the binder, reader and writer for the type. When
 * writing, full output is used unless the DslJson instance omits defaults, in which case a null
 * map is left out. When reading, the opening brace is checked, the expected name is tried on a
 * fast path, and otherwise a hash switch sets urlParamMap on a match and skips unknown properties.
 */
package com.renmeno.superobject.object;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;

/**
 * AbstractBodyObject DSL JSON Converter
 */
public class _AbstractBodyObject_DslJsonConverter implements Configuration {

  /**
   * Used to turn property names into bytes once, when the class loads.
   */
  private static final java.nio.charset.Charset utf8 = java.nio.charset.Charset.forName("UTF-8");

  @Override
  public void configure(com.dslplatform.json.DslJson __dsljson) {
    com.renmeno.superobject.object._AbstractBodyObject_DslJsonConverter.ObjectFormatConverter objectConverter = new com.renmeno.superobject.object._AbstractBodyObject_DslJsonConverter.ObjectFormatConverter(__dsljson);
    __dsljson.registerBinder(AbstractBodyObject.class, objectConverter);
    __dsljson.registerReader(AbstractBodyObject.class, objectConverter);
    __dsljson.registerWriter(AbstractBodyObject.class, objectConverter);
  }

  public static final class ObjectFormatConverter implements FormatConverter<com.renmeno.superobject.object.AbstractBodyObject>, JsonReader.BindObject<com.renmeno.superobject.object.AbstractBodyObject> {

    /**
     * True when the DslJson instance does not omit defaults; write uses it to choose
     * writeContentFull over writeContentMinimal.
     */
    private final boolean alwaysSerialize;

    private final com.dslplatform.json.DslJson __dsljson;

    /**
     * All four are StringConverter instances, so map keys and values are read and written as JSON
     * strings.
     */
    private final JsonReader.ReadObject<String> key_reader_urlParamMap;
    private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
    private final JsonReader.ReadObject<String> value_reader_urlParamMap;
    private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

    public ObjectFormatConverter(final com.dslplatform.json.DslJson __dsljson) {
      this.alwaysSerialize = !__dsljson.omitDefaults;
      this.__dsljson = __dsljson;

      this.key_reader_urlParamMap = StringConverter.READER;
      this.key_writer_urlParamMap = StringConverter.WRITER;
      this.value_reader_urlParamMap = StringConverter.READER;
      this.value_writer_urlParamMap = StringConverter.WRITER;
    }

    @Override
    public com.renmeno.superobject.object.AbstractBodyObject read(final JsonReader reader) throws IOException {
      if (reader.wasNull()) return null;
      // JSON null gives null; otherwise a new instance is filled by bind, which requires the
      // current token to be '{'.
      return bind(reader, new com.renmeno.superobject.object.AbstractBodyObject());
    }

    /**
     * The quoted form already holds the quotes and colon for the full writer; the bare name is
     * used by the minimal writer and to match incoming names in bindContent.
     */
    private static final byte[] quoted_urlParamMap = "\"urlParamMap\":".getBytes(utf8);
    private static final byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);

    @Override
    public final void write(final JsonWriter writer, final com.renmeno.superobject.object.AbstractBodyObject instance) {
      if (instance == null) {
        writer.writeNull();
        return;
      }
      writer.writeByte((byte)'{');
      if (alwaysSerialize) {
        writeContentFull(writer, instance);
        writer.writeByte((byte)'}');
      } else if (writeContentMinimal(writer, instance)) {
        // writeContentMinimal leaves a trailing comma, so replacing the last byte closes the
        // object: {"urlParamMap":{...}, becomes {"urlParamMap":{...}}; when nothing was written,
        // the else branch appends '}' to give {}.
        writer.getByteBuffer()[writer.size() - 1] = (byte)'}';
      } else {
        writer.writeByte((byte) '}');
      }
    }

    @Override
    public void writeContentFull(final JsonWriter writer, final AbstractBodyObject instance) {
      writer.writeAscii(quoted_urlParamMap);
      // Full output keeps the property even when the map is null, giving {"urlParamMap":null}.
      if (instance.getUrlParamMap() == null) writer.writeNull();
      else writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
    }

    @Override
    public boolean writeContentMinimal(final JsonWriter writer, final AbstractBodyObject instance) {
      boolean hasWritten = false;
      if (instance.getUrlParamMap() != null) {
        writer.writeByte((byte)'"');
        writer.writeAscii(name_urlParamMap);
        writer.writeByte((byte)'"');
        writer.writeByte((byte)':');
        writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
        // The comma is always appended here; write overwrites it with the closing brace.
        writer.writeByte((byte)',');
        hasWritten = true;
      }
      return hasWritten;
    }

    @Override
    public com.renmeno.superobject.object.AbstractBodyObject bind(final JsonReader reader, final com.renmeno.superobject.object.AbstractBodyObject instance) throws IOException {
      if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
      // Moving past '{' means bindContent sees either '}' or the first property name.
      reader.getNextToken();
      bindContent(reader, instance);
      return instance;
    }

    @Override
    public com.renmeno.superobject.object.AbstractBodyObject readContent(final JsonReader reader) throws IOException {
      // Unlike bind, this expects the reader to be already past the opening '{'.
      com.renmeno.superobject.object.AbstractBodyObject instance = new com.renmeno.superobject.object.AbstractBodyObject();
      bindContent(reader, instance);
      return instance;
    }

    public void bindContent(final JsonReader reader, final com.renmeno.superobject.object.AbstractBodyObject instance) throws IOException {
      // An empty object leaves urlParamMap as the constructor set it.
      if (reader.last() == '}') {
        return;
      }
      // The cheap name hash is compared first, and the exact name bytes confirm the match; any
      // other first name goes to bindSlow.
      if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
        reader.getNextToken();
        instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
        // After the map, '}' ends the object, while ',' means more properties follow, and bindSlow
        // handles them.
        if (reader.getNextToken() == '}') return;
        if (reader.last() == ',') {
          reader.getNextToken();
          // Reads the next name so that bindSlow can switch on its hash.
          reader.fillNameWeakHash();
          bindSlow(reader, instance, 1);
        }
        if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        return;
      } else {
        bindSlow(reader, instance, 0);
      }
    }

    private void bindSlow(final JsonReader reader, final com.renmeno.superobject.object.AbstractBodyObject instance, final int __detected) throws IOException {
      // Switches on the hash of the name already read. A repeated urlParamMap replaces the earlier
      // map, because the setter runs each time the name appears.
      switch (reader.getLastHash()) {
        case 447252767:
          reader.getNextToken();
          instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
          reader.getNextToken();
          break;
        default:
          reader.getNextToken();
          reader.skip();
          break;
      }
      // Each further property after a comma is named with fillName and then either read or
      // skipped.
      while (reader.last() == ',') {
        reader.getNextToken();
        switch (reader.fillName()) {
          case 447252767:
            reader.getNextToken();
            instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
            reader.getNextToken();
            break;
          default:
            reader.getNextToken();
            reader.skip();
            break;
        }
      }
      // Input that ends without a closing brace, such as {"a":1 "b":2, fails here.
      if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
    }
  }
}
