/*
 * Turns the project's request and response DTOs into Netty full HTTP messages, through one shared
 * instance. convert picks the request or response path by the DTO's runtime type. Each path builds
 * the Netty version and the method or status from the DTO, re-encodes any body into the charset
 * named by Content-Type, and sets Content-Length from the encoded size before copying the DTO's
 * headers. A Content-Length carried by the DTO is dropped whenever the encoded body has already
 * set one, so the header matches the bytes sent.
 */
package com.renmeno.superobject.http.converter;

import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.http.dto.AbstractHttpMessageDto;
import com.renmeno.superobject.http.dto.DefaultHttpRequestDto;
import com.renmeno.superobject.http.dto.DefaultHttpResponseDto;
import com.renmeno.superobject.http.dto.HeaderNames;
import com.renmeno.superobject.http.dto.HttpMessageDto;
import com.renmeno.superobject.http.util.ContentTransferUtil;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpMessage;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Map;
import java.util.Objects;

public class DefaultHttpToNettyConverter implements HttpToNettyConverter {

    private DefaultHttpToNettyConverter() {

    }

    /**
     * The JVM initializes the nested holder only when getInstance first reads it, so the single
     * instance is created lazily and once.
     */
    private static class Holder {
        public static final DefaultHttpToNettyConverter instance = new DefaultHttpToNettyConverter();
    }

    public static DefaultHttpToNettyConverter getInstance() {
        return Holder.instance;
    }

    @Override
    public FullHttpMessage convert(HttpMessageDto concreteHttpMsg) {
        // A null DTO fails here with NullPointerException; a DTO of neither subtype reaches the
        // RuntimeException below.
        Objects.requireNonNull(concreteHttpMsg);
        if (concreteHttpMsg instanceof DefaultHttpRequestDto) {
            return doConvertRequestMsg((DefaultHttpRequestDto) concreteHttpMsg);
        } else if (concreteHttpMsg instanceof DefaultHttpResponseDto) {
            return doConvertResponseMsg((DefaultHttpResponseDto) concreteHttpMsg);
        } else {
            throw new RuntimeException("Unsupported HTTP message type.");
        }
    }

    private FullHttpRequest doConvertRequestMsg(DefaultHttpRequestDto defaultHttpRequestDto) {
        DefaultFullHttpRequest fullHttpRequest = null;
        // Netty parses the version text, e.g. "HTTP/1.1", and takes the DTO's keep-alive flag as
        // that version's keep-alive default.
        HttpVersion httpVersion = new HttpVersion(defaultHttpRequestDto.getVersion().nameStr(),
                defaultHttpRequestDto.getHeaders().isActiveKeepAlive());
        HttpMethod httpMethod = new HttpMethod(defaultHttpRequestDto.getMethod().name());
        ByteBuffer contentBuf = defaultHttpRequestDto.getByteBuffer();
        // Without a body no Content-Length is set here, so one in the DTO's headers is copied
        // through unchanged by the loop below.
        if (contentBuf == null) {
            /*
             * This is for non-content HTTP message.
             * e.g. GET /path
             */
            fullHttpRequest = new DefaultFullHttpRequest(
                    httpVersion,
                    httpMethod,
                    defaultHttpRequestDto.getUri()
            );
        } else {
            // The body is re-encoded before wrapping, so its length can differ from the DTO's raw
            // buffer; Unpooled.wrappedBuffer wraps the encoded bytes without copying.
            ByteBuffer convertedBuffer = this.convertContentEncodingByContentTypeCharset(defaultHttpRequestDto);
            fullHttpRequest = new DefaultFullHttpRequest(
                    httpVersion,
                    httpMethod,
                    defaultHttpRequestDto.getUri(),
                    Unpooled.wrappedBuffer(convertedBuffer)
            );
            // Length comes from the encoded content, e.g. "héllo" encoded at one byte per
            // character gives 5 readable bytes and Content-Length 5.
            setContentLengthHeader(fullHttpRequest.headers(), fullHttpRequest.content().readableBytes());
        }

        HttpHeaders headers = fullHttpRequest.headers();
        // Headers are added, not set, so repeated names stay as separate entries; only
        // Content-Length, matched case-insensitively, is skipped when one already exists.
        for (Map.Entry<String, String> entry : defaultHttpRequestDto.getHeaders().entries()) {
            if (HttpHeaderNames.CONTENT_LENGTH.contentEqualsIgnoreCase(entry.getKey())
                    && headers.contains(HttpHeaderNames.CONTENT_LENGTH)) {
                continue;
            }
            headers.add(entry.getKey(), entry.getValue());
        }

        return fullHttpRequest;
    }

    private FullHttpResponse doConvertResponseMsg(DefaultHttpResponseDto concreteHttpResponse) {
        DefaultFullHttpResponse fullHttpResponse = null;
        HttpVersion httpVersion = new HttpVersion(concreteHttpResponse.getVersion().nameStr(),
                concreteHttpResponse.getHeaders().isActiveKeepAlive());
        // Both the numeric code and the DTO's reason phrase go to Netty, so a custom message is
        // kept.
        HttpResponseStatus httpResponseStatus =
                new HttpResponseStatus(concreteHttpResponse.getStatusCode().code(), concreteHttpResponse.getStatusCode().msg());
        ByteBuffer contentBuf = concreteHttpResponse.getByteBuffer();
        // An empty response keeps the DTO's Content-Length; a response with a body gets one
        // computed from its encoded bytes.
        if (contentBuf == null) {
            /*
             * This is for non-content HTTP message.
             * e.g. HTTP/1.1 404 Status not found
             */
            fullHttpResponse = new DefaultFullHttpResponse(
                    httpVersion,
                    httpResponseStatus
            );
        } else {
            ByteBuffer convertedBuffer = this.convertContentEncodingByContentTypeCharset(concreteHttpResponse);
            fullHttpResponse = new DefaultFullHttpResponse(
                    httpVersion,
                    httpResponseStatus,
                    Unpooled.wrappedBuffer(convertedBuffer)
            );
            setContentLengthHeader(fullHttpResponse.headers(), fullHttpResponse.content().readableBytes());
        }

        HttpHeaders headers = fullHttpResponse.headers();
        for (Map.Entry<String, String> entry : concreteHttpResponse.getHeaders().entries()) {
            if (HttpHeaderNames.CONTENT_LENGTH.contentEqualsIgnoreCase(entry.getKey())
                    && headers.contains(HttpHeaderNames.CONTENT_LENGTH)) {
                continue;
            }
            headers.add(entry.getKey(), entry.getValue());
        }

        return fullHttpResponse;
    }

    /**
     * Adds the header only if absent, so an existing value wins; null headers are ignored.
     */
    private void setContentLengthHeader(HttpHeaders headers, int length) {
        if (headers == null || headers.contains(HttpHeaderNames.CONTENT_LENGTH)) {
            return;
        }
        headers.add(HttpHeaderNames.CONTENT_LENGTH, length);
    }

    /**
     * Decodes the DTO's bytes with the default body charset, then encodes the text into the
     * charset extracted from the message's own Content-Type value.
     */
    private ByteBuffer convertContentEncodingByContentTypeCharset(
            AbstractHttpMessageDto concreteHttpMessage) {
        if (concreteHttpMessage.getByteBuffer() == null) {
            throw new RuntimeException("ByteBuffer is null.");
        }
        Charset utf8Charset = SasConstants.DEFAULT_HTTP_BODY_CHARSET;
        Charset targetCharset = ContentTransferUtil
                .extractCharSet(concreteHttpMessage.getHeaders().getValue(HeaderNames.CONTENT_TYPE));
        CharsetEncoder targetEncoder = targetCharset.newEncoder();
        // Charset.decode replaces malformed input rather than failing.
        CharBuffer utf8CharBuffer = utf8Charset.decode(concreteHttpMessage.getByteBuffer());

        try {
            // A fresh encoder reports unmappable characters, so text the target charset cannot
            // represent ends in CharacterCodingException, rethrown unchecked.
            return targetEncoder.encode(utf8CharBuffer);
        } catch (CharacterCodingException e) {
            throw new RuntimeException(e);
        }
    }
}
