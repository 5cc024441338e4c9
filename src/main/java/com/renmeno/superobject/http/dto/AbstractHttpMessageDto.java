/*
 * Base for the request and response DTOs: it holds a protocol version, a Headers object and a body
 * kept as a ByteBuffer in AbstractBodyObject. The constructor encodes String or JsonObject content
 * into bytes with the default body charset. getContentByContentType reverses that, reading
 * Content-Type to turn the bytes back into a JsonObject or a String. The no-argument constructor
 * leaves headers null, so addHostHeader creates them when needed.
 */
package com.renmeno.superobject.http.dto;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.object.AbstractBodyObject;
import com.renmeno.superobject.util.MarshalUtils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;

public abstract class AbstractHttpMessageDto extends AbstractBodyObject implements HttpMessageDto {

    /**
     * Defaults to HTTP/1.1; neither constructor changes it, only setVersion does.
     */
    protected Version version = Version.HTTP_1_1;
    protected Headers headers;

    protected AbstractHttpMessageDto() {
    }

    protected AbstractHttpMessageDto(
            Headers headers,
            Object content) {
        // A null argument becomes an empty Headers, so the message always has a header store after
        // this constructor.
        this.headers = headers == null ? new Headers() : headers;
        ByteBuffer bufferedContent = contentToByteBufferWithUtf8IfNecessary(content);
        setByteBuffer(bufferedContent);
    }

    @Override
    public <R> R getContentByContentType() {
        // Returns null without a body or a Content-Type. Otherwise the lowercased value is tested
        // by substring: "application/json; charset=utf-8" parses to a JsonObject, "text/xml"
        // returns the decoded String, and "text/plain" throws. R is an unchecked cast, so the
        // caller's target type must match.
        if(getByteBuffer() == null || !headers.contains(HeaderNames.CONTENT_TYPE)) {
            return null;
        }

        final String contentTypeValue = headers.getValue(HeaderNames.CONTENT_TYPE);
        assert contentTypeValue != null;
        String contentType = contentTypeValue.toLowerCase();

        if(contentType.contains("json")) {
            return (R) MarshalUtils.getThreadLocalGson().fromJson(decodeContentToString(), JsonObject.class);
        } else if(contentType.contains("xml")) {
            return (R) decodeContentToString();
        } else {
            throw new RuntimeException("Unsupported Content-Type header.");
        }
    }

    private String decodeContentToString() {
        CharsetDecoder decoder = SasConstants.DEFAULT_HTTP_BODY_CHARSET.newDecoder();
        CharBuffer charBuffer = null;
        try {
            // A decoder from newDecoder reports malformed input, so bytes that are invalid in the
            // body charset end as a CharacterCodingException wrapped in a RuntimeException.
            charBuffer = decoder.decode(this.getByteBuffer());
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
        return charBuffer.toString();
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public Headers getHeaders() {
        return headers;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    @Override
    public void addHostHeader(String host) {
        if(this.headers == null) {
            this.headers = new Headers();
        }
        // Appends rather than replaces, so calling it twice leaves two host entries, and getValue
        // returns the first.
        this.headers.add(HeaderNames.HOST, host);
    }

    protected static <T> T checkNotNull(T arg, String subject) {
        if (arg == null) {
            throw new NullPointerException(subject + " must not be null.");
        }
        return arg;
    }

    /**
     * Null content stays null, meaning no body. Any type other than String or JsonObject throws,
     * the same two types the builder's content(Object) allows.
     */
    protected static ByteBuffer contentToByteBufferWithUtf8IfNecessary(Object content) {
        if(content == null) {
            return null;
        }
        byte[] bytes = null;
        if(content instanceof String) {
            bytes = ((String) content).getBytes(SasConstants.DEFAULT_HTTP_BODY_CHARSET);
        } else if(content instanceof JsonObject) {
            String jsonStr = MarshalUtils.getThreadLocalGson().toJson((JsonObject)content);
            bytes = jsonStr.getBytes(SasConstants.DEFAULT_HTTP_BODY_CHARSET);
        }else {
            throw new RuntimeException("Unsupported Content Type.");
        }
        return ByteBuffer.wrap(bytes);
    }

}
