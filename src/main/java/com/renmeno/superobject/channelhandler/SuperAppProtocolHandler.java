/*
 * Serves one node-to-node SAP channel. In master mode each channel gets a node id attribute of -1
 * when it becomes active. Requests change the routing map or are routed in with their channel,
 * responses are forwarded to the service manager channel, and errors are only logged. Every
 * MessageObject is then passed down the pipeline. When the channel goes inactive or is
 * unregistered, reconnect runs once: a worker reconnects to the master, and otherwise the worker
 * behind the channel is unregistered and the channel is closed.
 */
package com.renmeno.superobject.channelhandler;

import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

public class SuperAppProtocolHandler extends ChannelInboundHandlerAdapter
{
    private static final Logger logger = SuperAppDefaultLogger.getLogger(SuperAppProtocolHandler.class.getName());
    /**
     * Both channelInactive and channelUnregistered call reconnect, and this flag makes only the
     * first of those calls act. setReconnectCalled can reset it.
     */
    private boolean reconnectCalled = false;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception
    {
        logger.info("SAP channel active: {}", ctx.channel());

        if(SasConstants.OPERATION_MODE.equals("master"))
        {
            if(!ctx.channel().hasAttr(ServiceRouter.CHANNEL_NODE_ID))
            {
                // -1 marks a tagged channel with no worker behind it yet. reconnect skips
                // workerUnregistered for -1, and callAsync treats tagged channels differently when
                // setting the parent span.
                ctx.channel().attr(ServiceRouter.CHANNEL_NODE_ID).set(-1);
            }
        }

        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception
    {
        logger.info("SAP channel inactive : {} ", ctx.channel());
        reconnect(ctx);

        super.channelInactive(ctx);
    }

    @Override
    public void channelUnregistered(@Nonnull ChannelHandlerContext ctx) throws Exception
    {
        reconnect(ctx);
        super.channelUnregistered(ctx);
    }

    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg) throws Exception
    {
        if(msg instanceof MessageObject)
        {
            MessageObject messageObject = (MessageObject) msg;

            switch (messageObject.getHeader().getMessageType())
            {
                case REQUEST:

                    if(messageObject.getHeader().getHeaderJson().has("routerOnly"))
                    {
                        // Unlike ServiceRouterInboundHandler, this passes the sending channel
                        // along with routing-map changes.
                        ServiceRouter.getInstance().modifyRoutingMap(messageObject, ctx.channel());
                    } else
                    {
                        ServiceRouter.getInstance().routeIncomingTraffic(messageObject, ctx.channel());
                    }
                    break;

                case RESPONSE:
                    logger.info("Got Response [{}] from SR", messageObject.getHeader().getRequestId());
                    // Responses are not handled here. They are written on to the service manager
                    // channel, where ServiceManagerInboundHandler processes them.
                    ServiceRouter.getInstance().getServiceManagerChannel().writeAndFlush(messageObject);
                    break;
                case ERROR:
                    logger.warn("Error message from channel: {} {}", messageObject.getHeader().toString(), messageObject.getBody().toString());
                    break;
            }

            // Passes the message on after every handled case, including ERROR and any type the
            // switch does not list.
            ctx.fireChannelRead(msg);
        }
    }

    private void reconnect(ChannelHandlerContext ctx) {
        if (!reconnectCalled) {
            reconnectCalled = true;
            // Only the worker's own master link triggers connectMaster, and that channel is left
            // for the reconnect logic instead of being closed here.
            if (SasConstants.OPERATION_MODE.equals("worker") && ctx.channel() == ServiceRouter.getInstance().getMasterChannel()) {
                logger.info("Reconnect to master called");
                ServiceRouter.getInstance().connectMaster();
            }else if (!ctx.channel().hasAttr(ServiceRouter.CHANNEL_NODE_ID)) {
                ctx.channel().close();
            }else {
                int NID = (int) ctx.channel().attr(ServiceRouter.CHANNEL_NODE_ID).get();

                // A real node id means a registered worker, which is unregistered before the
                // channel is closed.
                if (NID != -1) {
                    ServiceRouter.getInstance().workerUnregistered(NID);
                }
                ctx.channel().close();
            }
        }
    }

    public void setReconnectCalled(boolean reconnectCalled) {
        this.reconnectCalled = reconnectCalled;
    }
}
