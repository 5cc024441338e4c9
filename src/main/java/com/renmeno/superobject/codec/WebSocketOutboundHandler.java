/*
 * Turns outbound MessageObjects into WebSocket frames by wrapping the header JSON and the body
 * JSON in one object with "header" and "body" keys. A body that has a ByteBuffer becomes a binary
 * frame holding that JSON followed directly by the raw bytes; otherwise a text frame carries the
 * JSON alone. Plain ByteBufs are copied into binary frames and anything else is passed on. Every
 * branch flushes at once with the caller's promise.
 */
package com.renmeno.superobject.codec;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.CharsetUtil;

public class WebSocketOutboundHandler extends ChannelOutboundHandlerAdapter {
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        /*
        If object is MessageObject, we should write it by converting it to WebSocketFrame
         */
        if (msg instanceof MessageObject messageObject) {

            // Get header and body
            BodyObject body = messageObject.getBody();
            HeaderObject header = messageObject.getHeader();

            // Create new WebSocketFrame
            if (body.getByteBuffer() != null) {
                BinaryWebSocketFrame binaryWebSocketFrame = new BinaryWebSocketFrame();
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("header", header.getHeaderJson());
                jsonObject.add("body", body.getAsJsonObject());
                binaryWebSocketFrame.content().writeBytes(jsonObject.toString().getBytes(CharsetUtil.UTF_8));
                // writeBytes copies the buffer's remaining bytes and moves its position up to its
                // limit.
                binaryWebSocketFrame.content().writeBytes(body.getByteBuffer());
                ctx.writeAndFlush(binaryWebSocketFrame, promise);
            } else {
                TextWebSocketFrame textWebSocketFrame = new TextWebSocketFrame();
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("header", header.getHeaderJson());
                jsonObject.add("body", body.getAsJsonObject());

                textWebSocketFrame.content().writeBytes(jsonObject.toString().getBytes(CharsetUtil.UTF_8));
                ctx.writeAndFlush(textWebSocketFrame, promise);
            }
        } else if (msg instanceof ByteBuf) {
            // write the data
            BinaryWebSocketFrame binaryWebSocketFrame = new BinaryWebSocketFrame();
            // The content is copied into the frame, so the incoming ByteBuf is released here once
            // it has been copied.
            binaryWebSocketFrame.content().writeBytes((ByteBuf) msg);
            ((ByteBuf) msg).release();
            ctx.writeAndFlush(binaryWebSocketFrame, promise);
        } else {
            // Pass it to next Handler
            ctx.writeAndFlush(msg, promise);
        }
    }
}
