package com.renmeno.superobject.object;

import com.dslplatform.json.JsonAttribute;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.util.HttpParsingUtils;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.handler.codec.http.FullHttpMessage;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Implementation class for body object.
 *
 */
public class DefaultBodyObject implements BodyObject {

    public DefaultBodyObject() {
    }

    /**
     * Stores the given object as is, without copying.
     */
    public DefaultBodyObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * toString and getAsJsonObject both work from this field. getAsJsonObject returns it directly.
     */
    protected JsonObject jsonObject = null;

    /**
     * Excluded from DSL-JSON output.
     */
    @JsonAttribute(ignore = true)
    protected ByteBuffer byteBuffer = null;
    
    protected Class<? extends BodyObject> bodyClass = null;
    protected Map<String, String> urlParamMap = null;

    @Override
    public Map<String, String> getUrlParamMap() {
        return urlParamMap;
    }

    @Override
    public void setUrlParamMap(Map<String, String> urlParamMap) {
        this.urlParamMap = urlParamMap;
    }

    /**
     * Gets as Netty FullHttpMessage
     * @param serviceObject the caller service object
     * @return full http message
     * @throws Exception FullHttpMessage and ServiceObject object related exception
     */
    @Override
    public FullHttpMessage getAsFullHttpMessage(ServiceObject serviceObject) throws Exception {

        FullHttpMessage httpMessage = null;

        // Only HTTP1 and HTTP2 are decoded; any other sub-protocol returns null. On HTTP/2 the
        // three stream headers must be present, or unboxing getInt's null throws.
        if (serviceObject.getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP1)) {
            httpMessage = HttpParsingUtils.decodeHTTP1Message(byteBuffer);
        }
        else if (serviceObject.getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP2)) {
            httpMessage = HttpParsingUtils.decodeHTTP2Frames(byteBuffer);
            serviceObject.setHttp2Context(
                    httpMessage.headers().getInt(HttpParsingUtils.Http2HeaderNames.STREAM_ID.text()),
                    httpMessage.headers().getInt(HttpParsingUtils.Http2HeaderNames.STREAM_DEPENDENCY_ID.text()),
                    httpMessage.headers().getInt(HttpParsingUtils.Http2HeaderNames.STREAM_WEIGHT.text()));
        }

        return httpMessage;

    }

    /**
     * Gets body object's content in string format
     * @return body object's content in string format
     */
    @Override
    public String toString() {

        if (jsonObject != null) {
            return jsonObject.toString();
        }

        // Null when no JSON has been set, for example a request whose method the request mapper
        // does not handle.
        return null;

    }

    /**
     * Gets as json object
     * @return json object
     */
    @Override
    public JsonObject getAsJsonObject() {
        return this.jsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Gets byte buffer
     * @return byte buffer
     */
    @Override
    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    /**
     * Sets byte buffer
     * @param byteBuffer byte buffer
     */
    @Override
    public void setByteBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }
    
    public JsonElement toJsonElement() {
        // bodyClass is never assigned in this class. While it is null, the stored JSON object is
        // returned itself. Otherwise Gson serialises the whole object.
        if(bodyClass == null)
            return this.jsonObject;
        else
            return MarshalUtils.gson.get().toJsonTree(this);
    }

}
