package com.renmeno.superobject.codec;

import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.object.SapChunkedInput;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.stream.ChunkedWriteHandler;

/*
Defer the writing of MessageObject until enough memory is available.
 */
public class SapChunkedWriteHandler extends ChunkedWriteHandler {
    /**
     * Inserts a {@link SapChunkedInput} into the {@link ChunkedWriteHandler}'s queue, if the msg is a {@link MessageObject}
     */
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // A MessageObject is wrapped as a chunked input, so ChunkedWriteHandler queues it and
        // writes it as the channel allows. Other messages pass through unchanged.
        if(msg instanceof MessageObject messageObject) {
            super.write(ctx, new SapChunkedInput(ctx.alloc(), messageObject), promise);
        } else {
            super.write(ctx, msg, promise);
        }
    }
}
