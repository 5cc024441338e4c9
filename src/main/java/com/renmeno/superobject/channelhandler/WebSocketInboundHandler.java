/*
 * Serves requests that arrive over WebSocket channels as MessageObject instances. Each request is
 * stamped with a client ID taken from the channel and dispatched through ServiceHandler.callAsync,
 * and the result or an error message is written back on the same channel. Responses are only
 * logged, error messages are sent back relabelled as responses, and an unregistered channel is
 * closed.
 */
package com.renmeno.superobject.channelhandler;

import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.listener.ChannelCompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

public class WebSocketInboundHandler extends ChannelInboundHandlerAdapter {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(WebSocketInboundHandler.class.getName());


    @Override
    public void channelRegistered(ChannelHandlerContext ctx) {
        logger.info("WebSocket Channel Registered: {}", ctx.channel());
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) {
        logger.info("WebSocket Channel Unregistered: {}", ctx.channel());
        ctx.channel().close();
    }

    @Override
    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg) {
        if (msg instanceof MessageObject) {
            MessageObject messageObject = (MessageObject) msg;

            switch(messageObject.getHeader().getMessageType()){
                case REQUEST:
                    try {
                        // Always overwrites the client ID, unlike the TCP handler, which keeps a
                        // value the sender already set; the channel ID's short hex text, e.g.
                        // "0000001a", becomes 26.
                        messageObject.getHeader().setClientId(Integer.parseUnsignedInt((ctx.channel().id().asShortText()), 16));
                        // The listener turns the request object itself into the response, so its
                        // header fields carry over to the reply.
                        ServiceHandler.callAsync(
                                ctx.channel(),
                                messageObject,
                                (ChannelCompletionListener) responseBody -> {
                                    messageObject.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                                    messageObject.setBody(responseBody);
                                    ctx.channel().writeAndFlush(messageObject);
                                });
                        break;
                    } catch (Exception e) {
                        logger.error("Exception occurred while processing a Request on Websocket Handler", e);
                        // The error reply is built from the failed request and written to the
                        // channel it came from.
                        MessageObject errorMessage = ExceptionUtils.generateErrorMessageObject(messageObject, e);
                        ctx.channel().writeAndFlush(errorMessage);
                        break;
                    }
                case RESPONSE:
                    // Responses get no reply; they are logged and dropped.
                    logger.error("Exception occurred while processing a Response on Websocket Handler");
                    break;
                case ERROR:
                    logger.warn("GOT ERROR message from channel: {} {}", messageObject.getHeader().toString(), messageObject.getBody().toString());
                    // The error goes back to the client relabelled as a RESPONSE, with its body
                    // unchanged.
                    messageObject.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                    ctx.channel().writeAndFlush(messageObject);
                    break;
            }
        }
    }
}
