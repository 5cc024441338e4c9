package com.renmeno.superobject.mapper;

import com.renmeno.superobject.object.BodyObject;

import io.netty.handler.codec.http.FullHttpResponse;

/**
 * Interface for mapper that performs encoding of HTTP response
 *
 */
public interface HttpResponseMapper {
    /**
     * Wraps a body object as a complete HTTP response.
     */
    FullHttpResponse map(BodyObject outDto);
}
