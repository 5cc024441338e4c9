/*
 * Defines the contract for a message body, which can be read as raw bytes, as a JSON object or
 * string, as URL parameters, or as a decoded Netty HTTP message.
 */
package com.renmeno.superobject.object;

import com.google.gson.JsonObject;

import io.netty.handler.codec.http.FullHttpMessage;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Interface for object that manages contents of message.
 *
 */
public interface BodyObject {
    public ByteBuffer getByteBuffer();
    public void setByteBuffer(ByteBuffer byteBuffer);
    public JsonObject getAsJsonObject();
    @Override
    public String toString();
    public Map<String, String> getUrlParamMap();
    public void setUrlParamMap(Map<String, String> urlParamMap);
    /**
     * Both implementations here choose HTTP/1 or HTTP/2 decoding from the caller's current
     * sub-protocol, and return null for any other.
     */
    public FullHttpMessage getAsFullHttpMessage(ServiceObject serviceObject) throws Exception;
}
