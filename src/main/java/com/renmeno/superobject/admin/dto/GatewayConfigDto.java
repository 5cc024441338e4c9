/*
 * Pairs a group id with a Gson JsonObject of configuration; the JsonObject reference is stored and
 * returned as given, so edits made through either holder are shared.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class GatewayConfigDto extends AbstractBodyObject {
    private String groupId;
    private JsonObject config;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public JsonObject getConfig() {
        return config;
    }

    public void setConfig(final JsonObject config) {
        this.config = config;
    }
}
