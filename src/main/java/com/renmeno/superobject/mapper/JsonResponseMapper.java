package com.renmeno.superobject.mapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.HttpUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.util.CharsetUtil;

/**
 * HTTP response mapper that sends the "response" member of the reply body as the JSON content.
 * A "response" given as a JSON text string is sent as JSON, not as a quoted string.
 * A body without a "response" member is sent as it is.
 *
 */
public class JsonResponseMapper implements HttpResponseMapper {
    @Override
    public FullHttpResponse map(BodyObject outDto) {
        JsonObject body = outDto.getAsJsonObject();
        JsonElement json = body;

        if (body != null && body.has("response")) {
            json = body.get("response");
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                try {
                    json = JsonParser.parseString(json.getAsString());
                } catch (JsonSyntaxException e) {
                    // not a JSON text, send the string itself
                }
            }
        }

        ByteBuf content = Unpooled.copiedBuffer(String.valueOf(json), CharsetUtil.UTF_8);
        return HttpUtils.prepareHttpResponse(content);
    }
}
