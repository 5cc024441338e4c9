/*
 * Netty inbound handler for the internal controller channel that dispatches MessageObject requests
 * to services and passes responses to the ServiceManager. A REQUEST is tagged with a client ID
 * taken from the channel. It is then passed to ServiceHandler.callAsync together with a listener
 * that writes the service result back on the same channel as a RESPONSE.
 */
package com.renmeno.superobject.channelhandler;

import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.listener.ChannelCompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.slf4j.Logger;

public class InternalControllerHandler extends ChannelInboundHandlerAdapter {
    private static Logger logger = SuperAppDefaultLogger.getLogger(InternalControllerHandler.class.getName());

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Objects of any other type are ignored.
        if (msg instanceof MessageObject message) {
            switch (message.getHeader().getMessageType()) {
                case REQUEST -> {
                    try {
                        // The channel's short ID text is parsed as unsigned hexadecimal, so an ID
                        // of "0000001f" gives client ID 31, and values above 7fffffff wrap to
                        // negative ints.
                        message.getHeader().setClientId(Integer.parseUnsignedInt(ctx.channel().id().asShortText(), 16));
                        // The listener reuses the request message object, changing its type and
                        // replacing its body, so the reply keeps the request's other header
                        // fields.
                        ChannelCompletionListener responseListener = responseBody -> {
                            message.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                            message.setBody(responseBody);
                            ctx.channel().writeAndFlush(message);
                        };

                        ServiceHandler.callAsync(ctx.channel(), message, responseListener);
                        // A request handed off without error returns here, so it never reaches the
                        // outbound-response handling below.
                        return;
                    } catch (Exception e) {
                        logger.error("Exception occurred while processing a Request on internal controller channel handler", e);
                        // The error message goes back to the sender, and the original request then
                        // leaves the switch.
                        MessageObject errorMessage = ExceptionUtils.generateErrorMessageObject(message, e);
                        ctx.channel().writeAndFlush(errorMessage);
                    }
                }
                // Responses need no work in the switch itself and go on to handleOutboundResponse.
                case RESPONSE -> {
                }
                // Any other message type is dropped without a reply.
                default -> {
                    return;
                }
            }
            // Reached for responses and for requests that failed above
            try {
                logger.info("Response from internal controller channel [{}]", ctx.channel().attr(ServiceManager.getChannelName()));
                ServiceManager.getInstance().handleOutboundResponse(message);

            } catch (Exception e) {
                logger.error("Exception occurred while processing a Response on internal controller channel handler", e);
            }
        }


    }
}
