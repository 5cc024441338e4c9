package com.renmeno.superobject.http.converter;

import com.renmeno.superobject.http.dto.HttpMessageDto;

import io.netty.handler.codec.http.FullHttpMessage;

/**
 * HTTP to Netty-HTTP converter
 */
public interface HttpToNettyConverter {
    /**
     * Convert my-HTTP to Netty-HTTP
     */
    FullHttpMessage convert(HttpMessageDto httpMessage);
}
