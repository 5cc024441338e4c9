/*
 * Turns Netty full HTTP messages back into the project's request and response DTOs through one
 * shared instance. convert dispatches on whether the message is a request or a response. Both
 * paths copy every header entry into a new Headers object and pass the body through
 * byteBufToObjectContent. That method decodes the body with the charset from Content-Type and
 * yields a JsonObject for JSON media types, plain text otherwise, or null when empty. The built
 * DTO is cast to the subtype that request(true) or request(false) selects.
 */
package com.renmeno.superobject.http.converter;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.renmeno.superobject.http.dto.AbstractHttpMessageDto;
import com.renmeno.superobject.http.dto.DefaultHttpRequestDto;
import com.renmeno.superobject.http.dto.DefaultHttpResponseDto;
import com.renmeno.superobject.http.dto.Headers;
import com.renmeno.superobject.http.dto.HttpMessageDtoBuilder;
import com.renmeno.superobject.http.dto.Method;
import com.renmeno.superobject.http.dto.StatusCode;
import com.renmeno.superobject.http.dto.Version;
import com.renmeno.superobject.http.util.ContentTransferUtil;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.FullHttpMessage;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Iterator;
import java.util.Map;

public class DefaultNettyToHttpConverter implements NettyToHttpConverter {

    private DefaultNettyToHttpConverter() {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the one instance is created
     * lazily.
     */
    private static class Holder {
        public static final DefaultNettyToHttpConverter instance = new DefaultNettyToHttpConverter();
    }

    public static DefaultNettyToHttpConverter getInstance() {
        return Holder.instance;
    }

    @Override
    public AbstractHttpMessageDto convert(FullHttpMessage nettyHttpMsg) {
        // There is no separate null check: a null message fails both instanceof tests and ends in
        // the unsupported-type exception.
        if (nettyHttpMsg instanceof FullHttpRequest) {
            return doConvertRequestMsg((FullHttpRequest) nettyHttpMsg);
        } else if (nettyHttpMsg instanceof FullHttpResponse) {
            return doConvertResponseMsg((FullHttpResponse) nettyHttpMsg);
        } else {
            throw new RuntimeException("Unsupported netty message type.");
        }
    }

    private DefaultHttpRequestDto doConvertRequestMsg(FullHttpRequest fullHttpRequest) {
        HttpVersion nettyHttpVersion = fullHttpRequest.protocolVersion();
        String uri = fullHttpRequest.uri();
        HttpMethod nettyMethod = fullHttpRequest.method();
        Version httpVersion = Version.of(nettyHttpVersion.toString());
        Method method = Method.of(nettyMethod.name());
        HttpHeaders nettyHeaders = fullHttpRequest.headers();
        // The iterator yields each header occurrence, so a name sent twice is added twice to the
        // DTO headers, in Netty's order.
        Iterator<Map.Entry<String, String>> iterator = nettyHeaders.iterator();
        Headers headers = new Headers();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            headers.add(entry.getKey(), entry.getValue());
        }

        // The cast relies on the builder returning the request DTO type when request is true; any
        // other type would raise ClassCastException here.
        return (DefaultHttpRequestDto) HttpMessageDtoBuilder.builder()
                .request(true)
                .uri(uri)
                .method(method)
                .headers(headers)
                .content(byteBufToObjectContent(fullHttpRequest))
                .build();
    }

    private DefaultHttpResponseDto doConvertResponseMsg(FullHttpResponse fullHttpResponse) {
        HttpVersion nettyHttpVersion = fullHttpResponse.protocolVersion();
        HttpResponseStatus nettyStatus = fullHttpResponse.status();
        // Only the numeric code is looked up, so a nonstandard reason phrase from the peer is not
        // carried into the DTO.
        StatusCode statusCode = StatusCode.of(nettyStatus.code());
        Version httpVersion = Version.of(nettyHttpVersion.toString());

        HttpHeaders nettyHeaders = fullHttpResponse.headers();
        Iterator<Map.Entry<String, String>> iterator = nettyHeaders.iterator();
        Headers headers = new Headers();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            headers.add(entry.getKey(), entry.getValue());
        }

        return (DefaultHttpResponseDto) HttpMessageDtoBuilder.builder()
                .request(false)
                .statusCode(statusCode)
                .headers(headers)
                .content(byteBufToObjectContent(fullHttpResponse))
                .build();
    }

    /**
     * Netty ByteBuf to Object.
     * Returns a JsonObject for JSON content, the decoded string otherwise,
     * or null when there is no content.
     */
    private static Object byteBufToObjectContent(FullHttpMessage fullHttpMessage) {
        /*
         * In case of non-content HTTP message type
         */
        if (fullHttpMessage.content() == null || !fullHttpMessage.content().isReadable()) {
            // An absent or fully read body gives null before Content-Type is checked, so body-less
            // messages need no Content-Type.
            return null;
        }

        HttpHeaders headers = fullHttpMessage.headers();
        ByteBuf contentBuf = fullHttpMessage.content();
        // A non-empty body without Content-Type cannot be decoded and is rejected.
        if (!headers.contains(HttpHeaderNames.CONTENT_TYPE)) {
            throw new RuntimeException("Cannot found Content-Type header from external.");
        }
        String contentTypeValue = headers.get(HttpHeaderNames.CONTENT_TYPE);
        if (contentTypeValue == null) {
            new RuntimeException("Unsupported Content-Type header from external. Cannot convert.");
        }

        Charset charset = ContentTransferUtil.extractCharSet(contentTypeValue);
        CharsetDecoder decoder = charset.newDecoder();
        CharBuffer charBuffer = null;
        try {
            // nioBuffer exposes the readable bytes without moving the ByteBuf's reader index; a
            // fresh decoder reports malformed bytes, which surface as RuntimeException.
            charBuffer = decoder.decode(contentBuf.nioBuffer());
        } catch (CharacterCodingException e) {
            throw new RuntimeException(e);
        }

        String decodedString = charBuffer.toString();
        // Lowercasing makes the match case-insensitive, e.g. "Application/Problem+JSON;
        // charset=utf-8" contains "json" and is parsed with the thread-local Gson into a
        // JsonObject.
        contentTypeValue = contentTypeValue.toLowerCase();
        if (contentTypeValue.contains("json")) {
            try {
                return MarshalUtils.getThreadLocalGson().fromJson(decodedString, JsonObject.class);
            } catch (JsonSyntaxException e) {
                throw new RuntimeException("Cannot be decoded with the default charset, UTF-8. cause: " + e.getMessage());
            }
        }

        // Any other media type, such as "text/plain", returns the decoded text as a String.
        return decodedString;
    }
}
