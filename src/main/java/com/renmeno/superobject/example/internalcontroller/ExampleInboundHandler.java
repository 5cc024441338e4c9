/*
 * Netty inbound handler that answers requests for the two example controller services on the
 * channel they came in on. For a MessageObject naming example.serviceA or example.serviceB, it
 * turns the request's own header into a response header and echoes the request body as a string
 * next to a fixed completion text. It then writes the result back; any other message or service
 * name is dropped without a reply.
 */
package com.renmeno.superobject.example.internalcontroller;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ExampleInboundHandler extends ChannelInboundHandlerAdapter {
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Messages of other types are neither answered nor passed to the next handler, since
        // fireChannelRead is never called.
        if (msg instanceof MessageObject) {
            MessageObject message = (MessageObject)msg;
            String targetServiceName = message.getHeader().getTargetServiceName();
            // A null target service name would make the string switch throw a
            // NullPointerException.
            switch(targetServiceName) {
                case "example.serviceA":
                    System.out.println("ServiceA called");
                    // The incoming header object is changed in place and then reused in the
                    // response, so the reply carries the same target and other header fields with
                    // only the message type switched.
                    message.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                    JsonObject request = ((MessageObject) msg).getBody().getAsJsonObject();
                    DefaultBodyObject bodyObjectofServiceA = new DefaultBodyObject();
                    JsonObject responseRootofServiceA = new JsonObject();
                    responseRootofServiceA.addProperty("request",request.toString());
                    responseRootofServiceA.addProperty("response","Call controller service A complete");
                    bodyObjectofServiceA.setJsonObject(responseRootofServiceA);
                    MessageObject response = new MessageObject(message.getHeader(), bodyObjectofServiceA);
                    ctx.channel().writeAndFlush(response);
                    System.out.println("ServiceA Complete");
                    break;
                case "example.serviceB":
                    System.out.println("ServiceB Called");
                    message.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                    JsonObject requestB = ((MessageObject) msg).getBody().getAsJsonObject();
                    DefaultBodyObject bodyObjectofServiceB = new DefaultBodyObject();
                    JsonObject responseRootofServiceB = new JsonObject();
                    responseRootofServiceB.addProperty("request",requestB.toString());
                    responseRootofServiceB.addProperty("response","Call controller service B complete");
                    bodyObjectofServiceB.setJsonObject(responseRootofServiceB);
                    MessageObject responseB = new MessageObject(message.getHeader(), bodyObjectofServiceB);
                    ctx.channel().writeAndFlush(responseB);
                    System.out.println("ServiceB Complete");
                    break;
                default:
                    break;
                }
        }
    }
    
}
