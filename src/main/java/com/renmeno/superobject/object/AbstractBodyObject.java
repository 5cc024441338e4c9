package com.renmeno.superobject.object;

import com.dslplatform.json.CompiledJson;
import com.dslplatform.json.JsonAttribute;
import com.dslplatform.json.JsonWriter;
import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.util.HttpParsingUtils;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.handler.codec.http.FullHttpMessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Abstract class for body object.
 * Abstract class for object that manages contents of message.
 *
 */
@CompiledJson
public class AbstractBodyObject implements BodyObject {

    /**
     * Excluded from DSL-JSON output, so the raw bytes never appear in toString or getAsJsonObject.
     */
    @JsonAttribute(ignore = true)
    protected ByteBuffer byteBuffer = null;
    protected Map<String, String> urlParamMap = null;


    /**
     * Gets url parameter map
     * @return url parameter map
     */
    @Override
    public Map<String, String> getUrlParamMap() {
        return urlParamMap;
    }

    /**
     * Sets url parameter map
     * @param urlParamMap url parameter map
     */
    @Override
    public void setUrlParamMap(Map<String, String> urlParamMap) {
        this.urlParamMap = urlParamMap;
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

    /**
     * Gets as json object
     * @return json object
     */
    @Override
    public JsonObject getAsJsonObject() {
        // Serialises with DSL-JSON and parses the text back with Gson. The result holds only
        // serialised fields and is a new object on every call.
        return MarshalUtils.gson.get().fromJson(this.toString(), JsonObject.class);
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

        // Only HTTP1 and HTTP2 are decoded. Any other sub-protocol returns null.
        if (serviceObject.getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP1)) {
            httpMessage = HttpParsingUtils.decodeHTTP1Message(byteBuffer);
        }
        else if (serviceObject.getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP2)) {
            httpMessage = HttpParsingUtils.decodeHTTP2Frames(byteBuffer);
            // The stream id, dependency and weight headers must all be present. getInt returns
            // null for a missing one, and unboxing it throws. The values are stored on the service
            // object so the HTTP/2 reply can reuse them.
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
        try {
            JsonWriter jsonWriter = MarshalUtils.dslJson.get().newWriter();
            MarshalUtils.dslJson.get().serialize(jsonWriter, this);
            return jsonWriter.toString();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so toString keeps its plain signature.
            throw new RuntimeException();
        }
    }
}
