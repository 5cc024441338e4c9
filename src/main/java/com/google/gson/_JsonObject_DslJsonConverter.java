/*
 * Registers a writer and a reader for Gson's JsonObject with a DslJson instance, so DslJson can
 * serialize and parse that type. Both callbacks hand their work straight to
 * MarshalUtils.JsonObjectConverter. The types are available only on a DslJson instance that has
 * had configure called on it.
 */
package com.google.gson;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.renmeno.superobject.util.MarshalUtils;

import java.io.IOException;
import java.nio.charset.Charset;

public class _JsonObject_DslJsonConverter implements Configuration {
	private final static Charset utf8 = Charset.forName("UTF-8");

	@Override
	public void configure(DslJson dslJson) {
		dslJson.registerWriter(JsonObject.class, new JsonWriter.WriteObject<JsonObject>() {
			@Override
			public void write(final JsonWriter writer, final JsonObject value) {
				MarshalUtils.JsonObjectConverter.write(writer, value);
			}
		});
		dslJson.registerReader(JsonObject.class, new JsonReader.ReadObject<JsonObject>() {
			@Override
			public JsonObject read(JsonReader reader) throws IOException {
				return MarshalUtils.JsonObjectConverter.read(reader);
			}
		});
	}

}
