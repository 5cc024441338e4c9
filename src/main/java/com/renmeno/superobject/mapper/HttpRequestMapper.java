package com.renmeno.superobject.mapper;

import com.renmeno.superobject.object.BodyObject;

import io.netty.handler.codec.http.FullHttpRequest;

/**
 * Interface for mapper that performs encoding of HTTP request
 *
 */
public interface HttpRequestMapper {
    /**
     * Converts a full HTTP request into a body object.
     */
    BodyObject map(FullHttpRequest httpRequest);
}
