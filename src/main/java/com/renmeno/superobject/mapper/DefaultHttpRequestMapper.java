package com.renmeno.superobject.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpMethod;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Implementation class for HTTP request mapper
 *
 */
public class DefaultHttpRequestMapper implements HttpRequestMapper {
    @Override
    public BodyObject map(FullHttpRequest httpRequest) {
        DefaultBodyObject body = new DefaultBodyObject();

        JsonObject bodyJson = null;

        if (httpRequest.method().equals(HttpMethod.POST) || httpRequest.method().equals(HttpMethod.PUT)) {
            /* 1. POST or PUT
             * If the method is POST or PUT, use json string from content(body) of the http object.
             */
            bodyJson = MarshalUtils.gson.get().fromJson(httpRequest.content().toString(StandardCharsets.UTF_8), JsonObject.class);
        } else if (httpRequest.method().equals(HttpMethod.GET) || httpRequest.method().equals(HttpMethod.DELETE)) {
            /* 2. GET or DELETE
             * If the method is GET or DELETE, use query string instead
             */

            bodyJson = new JsonObject();
            JsonArray queryParamJsonArray = new JsonArray();

            JsonObject singleQueryParam = null;

            if (httpRequest.uri().contains("?")) {
                String queryUrl = httpRequest.uri().split("\\?", 2)[1];

                String[] queryParams = queryUrl.split("\\&");

                for (int i = 0; i < queryParams.length; i++) {
                    String[] singleQueryParamString = queryParams[i].split("\\=");

                    singleQueryParam = new JsonObject();

                    // A parameter without a value (e.g. "key=" or "key") maps to an empty string
                    singleQueryParam.addProperty(URLDecoder.decode(singleQueryParamString[0], StandardCharsets.UTF_8),
                            singleQueryParamString.length > 1 ? URLDecoder.decode(singleQueryParamString[1], StandardCharsets.UTF_8) : "");

                    queryParamJsonArray.add(singleQueryParam);
                }

                bodyJson.add("query", queryParamJsonArray);

            }

        }
        body.setJsonObject(bodyJson);

        return body;
    }
}
