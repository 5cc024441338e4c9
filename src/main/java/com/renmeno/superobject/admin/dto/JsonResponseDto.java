/*
 * Pairs an int status with a gson JsonElement response, and its own toString writes both as one
 * JSON object.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class JsonResponseDto extends AbstractBodyObject {

    private int status;
    private JsonElement response;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JsonElement getResponse() {
        return response;
    }

    public void setResponse(JsonElement response) {
        this.response = response;
    }

    /** Written with gson: dsl-json has no converter for the gson JsonElement and would drop the response. */
    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        // gson's add stores a null response as JSON null, so status 200 with no response gives
        // {"status":200,"response":null}, and a response of {"a":1} gives
        // {"status":200,"response":{"a":1}}.
        json.add("response", response);
        return json.toString();
    }
}
