/*
 * Dispatches messages received on the service router side. Requests marked routerOnly, such as
 * those built by ServiceHandler's send methods, change the routing map. Other requests go to
 * routeOutgoingTraffic. Responses complete a pending inbound request, and every other message type
 * is ignored.
 */
package com.renmeno.superobject.channelhandler;

import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

public class ServiceRouterInboundHandler extends ChannelInboundHandlerAdapter
{
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceRouterInboundHandler.class.getName());

    @Override
    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg)
    {
        if(msg instanceof MessageObject)
        {
            MessageObject messageObject = (MessageObject) msg;

            switch (messageObject.getHeader().getMessageType())
            {
                case REQUEST:
                    try
                    {
                        // has() checks only that the key exists, so routerOnly set to false still
                        // counts as a routing-map change. The null argument stands where
                        // SuperAppProtocolHandler passes the sending channel.
                        if(messageObject.getHeader().getHeaderJson().has("routerOnly")) {
                            ServiceRouter.getInstance().modifyRoutingMap(messageObject, null);
                        } else {
                            ServiceRouter.getInstance().routeOutgoingTraffic(messageObject);
                        }
                        break;
                    } catch (Exception e)
                    {
                        logger.error("Exception occurred while processing a Request on ServiceRouterInboundHandler", e);
                        // The error reply is built from the failed request and written back to the
                        // sender.
                        MessageObject errorMessage = ExceptionUtils.generateErrorMessageObject(messageObject, e);
                        ctx.channel().writeAndFlush(errorMessage);
                    }
                    // a failed request falls through to the response handling

                case RESPONSE:
                    try
                    {
                        ServiceRouter.getInstance().completeInboundRequest(messageObject);
                    } catch (Exception e)
                    {
                        logger.error("Exception occurred while processing a Response on ServiceRouterInboundHandler", e);
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }

    }
}
