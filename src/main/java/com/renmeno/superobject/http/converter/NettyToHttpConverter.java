/*
 * Declares the Netty-to-DTO direction: any full Netty HTTP message in, an HttpMessageDto out.
 */
package com.renmeno.superobject.http.converter;

import com.renmeno.superobject.http.dto.HttpMessageDto;

import io.netty.handler.codec.http.FullHttpMessage;

public interface NettyToHttpConverter {
    public HttpMessageDto convert(FullHttpMessage nettyMessage);
}
