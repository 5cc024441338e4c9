/*
 * Handles messages arriving at the service manager from the service router. A request runs locally
 * through ServiceHandler.callAsync. Its listener reuses the same message object as the reply: it
 * switches the type to RESPONSE, swaps in the result body and writes it back on this channel. A
 * response goes to ServiceManager.handleOutboundResponse. When a response is not OK and asks for
 * it, the error is also stored through an admin SaveException call. Objects that are not
 * MessageObject are neither handled nor passed down the pipeline.
 */
package com.renmeno.superobject.channelhandler;

import com.renmeno.superobject.admin.dto.ExceptionDto;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.listener.ChannelCompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.Arrays;

import org.slf4j.Logger;

public class ServiceManagerInboundHandler  extends ChannelInboundHandlerAdapter
{
    private final Logger logger = SuperAppDefaultLogger.getLogger(ServiceManagerInboundHandler.class.getName());

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg)
    {
        if(msg instanceof MessageObject)
        {
            MessageObject messageObject = (MessageObject) msg;

            switch (messageObject.getHeader().getMessageType())
            {
                case REQUEST:

                    try
                    {
                        // The channel is filled in only when the message has none, so one that is
                        // already attached is kept. callAsync then stores it on the task.
                        if(messageObject.getInboundChannel() == null)
                        {
                            messageObject.setInboundChannel(ctx.channel());
                        }

                        // Because the request object itself becomes the reply, the response keeps
                        // the request's header, including its request id and trace fields. The
                        // reply goes to ctx.channel(), which can differ from the stored inbound
                        // channel.
                        ServiceHandler.callAsync(messageObject.getInboundChannel(), messageObject, (ChannelCompletionListener) responseBody ->
                        {
                            messageObject.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                            messageObject.setBody(responseBody);
                            ctx.channel().writeAndFlush(messageObject);
                        });

                        break;
                    } catch (Exception e)
                    {
                        logger.error("Exception occurred while processing a OutboundRequest from Service Router", e);
                        // The error reply is built from the failed request and sent back on the
                        // same channel.
                        MessageObject errorMessage = ExceptionUtils.generateErrorMessageObject(messageObject, e);
                        ctx.channel().writeAndFlush(errorMessage);
                    }
                    // a failed request falls through to the response handling

                case RESPONSE:
                    try
                    {
                        ServiceManager.getInstance().handleOutboundResponse(messageObject);
                    } catch (Exception e)
                    {
                        logger.error("Exception occurred while processing a OutboundResponse from Service Router", e);
                    }

                    // The status code is compared as a string against the OK constant's toString.
                    if(!messageObject.getHeader().getStatusCode().equals(SapConstants.StatusCode.OK.toString())) {
                        logger.warn("Status Code of Response is not 'OK', {}", messageObject.getBody().toString());

                        // The exception is recorded only when saveException exists and is true.
                        // appId, nid, exceptionMessage and stackTrace are then read from the body.
                        if(messageObject.getBody().getAsJsonObject().get("saveException") != null && messageObject.getBody().getAsJsonObject().get("saveException").getAsBoolean()) {
                            logger.debug("Save ExceptionMsg and change App status to warning");
                            String appId = messageObject.getBody().getAsJsonObject().get("appId").getAsString();
                            int nid = messageObject.getBody().getAsJsonObject().get("nid").getAsInt();
                            String exceptionMessage = messageObject.getBody().getAsJsonObject().get("exceptionMessage").getAsString();
                            // For example, nid 7 with the message "Timeout" gives "nid[7]
                            // Timeout".
                            String eMsg = "nid[" + nid + "] " + exceptionMessage;
                            String stackTrace = messageObject.getBody().getAsJsonObject().get("stackTrace").getAsString();
                            try {
                                ExceptionDto body = new ExceptionDto();
                                body.setStatus("Warning");
                                body.setResourceType("application");
                                body.setResourceId(appId);
                                body.setException(eMsg);
                                body.setStackTrace(stackTrace);
                                body.setNid(nid);
                                // The DTO is marked as a Warning on the application resource
                                // identified by appId. It is passed to the admin service by class
                                // name.
                                ServiceManager.getInstance().callAsync("com.renmeno.superobject.admin.common.SaveException", body, null, true);
                            } catch (Exception e) {
                                logger.error(Arrays.toString(e.getStackTrace()));
                            }
                        }
                    }
                    break;
            }
        }
    }
}
