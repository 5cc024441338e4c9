/*
 * Keeps per-thread Gson and DSL-JSON instances and uses them to turn bodies into typed objects.
 * convert gets a BodyObject's JSON text and has DSL-JSON deserialize it into the requested class.
 * JsonObjectConverter lets DSL-JSON handle Gson JsonObject values: on read it copies the raw bytes
 * of one JSON object and gives them to Gson to parse, and on write it emits Gson's JSON text.
 */
package com.renmeno.superobject.util;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonConverter;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.ParsingException;
import com.dslplatform.json.runtime.Settings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.BodyObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MarshalUtils {

    public static ThreadLocal<Gson> gson = ThreadLocal.withInitial(
            () -> new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create());
    /**
     * allowArrayFormat lets this DSL-JSON instance also accept objects in array form; as with
     * Gson, there is one instance per thread.
     */
    public static ThreadLocal<DslJson<Object>> dslJson = ThreadLocal.withInitial(
            () -> new DslJson<>(Settings.basicSetup().allowArrayFormat(true)));

    public static Gson getThreadLocalGson() {
        return gson.get();
    }

    /**
     * Reads a body as an object of the given class through its JSON (a body without JSON as {}).
     * @return the object, or null for a JSON null
     */
    public static <T extends BodyObject> T convert(BodyObject body, Class<T> type) throws IOException {
        String json = body.toString();
        // A null toString result becomes the empty object, so the deserializer never receives null
        // text.
        byte[] bytes = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
        return dslJson.get().deserialize(type, bytes, bytes.length);
    }


    /**
     * The annotation makes DSL-JSON use this class's read and write whenever it meets a JsonObject
     * value.
     */
    @JsonConverter(target = JsonObject.class)
    public abstract static class JsonObjectConverter {

        public static JsonObject read(JsonReader<JsonObject> reader) throws IOException {
            if (reader.wasNull()) return null;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // last() is the byte the reader is currently on, so it must already be the opening
            // brace; it is copied here because the loop sees only the bytes after it.
            byte start = reader.last();
            if (start != '{') throw ParsingException.create("Expecting '{' for string start", true);
            bytes.write(start);

            // copy bytes until the matching closing brace is reached
            int bracket = 0;
            // bracket counts nested braces beyond the first. For {"a":{"b":1}}, the inner '{'
            // raises it to 1, the first '}' lowers it to 0, and the final '}' stops the loop.
            // inString skips braces inside strings, and escaped keeps a \" from ending a string.
            boolean inString = false;
            boolean escaped = false;
            try {
                for (int i = 0; i < reader.length(); i++) {
                    byte bb = reader.read();

                    // Each byte is copied before it is checked, so the closing '}' is already in
                    // the buffer when the loop breaks.
                    bytes.write(bb);
                    if (inString) {
                        if (escaped) escaped = false;
                        else if (bb == '\\') escaped = true;
                        else if (bb == '"') inString = false;
                        continue;
                    }
                    if (bb == '"')
                        inString = true;
                    if (bb == '{')
                        bracket++;
                    if (bb == '}') {
                        if (bracket == 0) break;
                        else bracket--;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ignore) {
                // Reading past the end of the input shows up as ArrayIndexOutOfBoundsException and
                // is reported as an object that was never closed.
                throw ParsingException.create("JSON string was not closed with '}'", true);
            }
            JsonObject result = getThreadLocalGson().fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8), JsonObject.class);
            bytes.close();
            return result;
        }

        public static void write(JsonWriter writer, JsonObject value) {
            // Gson's JSON text for the value is written unchanged into the DSL-JSON output.
            writer.writeAscii(getThreadLocalGson().toJson(value).getBytes(StandardCharsets.UTF_8));
        }
    }
}
