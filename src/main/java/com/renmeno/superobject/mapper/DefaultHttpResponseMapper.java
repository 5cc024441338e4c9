/*
 * Turns a body object into a Netty HTTP response by encoding the body's string form as UTF-8 and
 * handing the bytes to HttpUtils.prepareHttpResponse.
 */
package com.renmeno.superobject.mapper;

import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.HttpUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.util.CharsetUtil;

/**
 * Implementation class for HTTP response mapper
 *
 */
public class DefaultHttpResponseMapper implements HttpResponseMapper {
    @Override
    public FullHttpResponse map(BodyObject outDto) {
        // copiedBuffer writes the encoded bytes into a new unpooled buffer that is separate from
        // the body object.
        ByteBuf content = Unpooled.copiedBuffer(outDto.toString(), CharsetUtil.UTF_8);
        return HttpUtils.prepareHttpResponse(content);
    }
}
