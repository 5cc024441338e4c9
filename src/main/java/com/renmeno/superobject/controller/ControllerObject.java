/*
 * Base controller that registers itself with an in-process event manager over a Netty local
 * channel. On connect it asks the subclass for its service entries and handler, registers the
 * channel on its own NIO event loop, and connects to the local address "internal-controller-em".
 * Once that connect completes, it sends a REQUEST message addressed to the RegisterController
 * service; the body carries the service entries, the type "internal" and the concrete class name.
 * Subclasses supply setServiceEntry, setHandler and the other lifecycle methods.
 */
package com.renmeno.superobject.controller;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.nio.NioEventLoopGroup;

import java.util.List;

import org.slf4j.Logger;

public abstract class ControllerObject implements Controller {
    private static Logger logger = SuperAppDefaultLogger.getLogger(ControllerObject.class.getName());

    /**
     * Event loop that owns eventManagerChannel once connect registers it there.
     */
    protected EventLoopGroup boss = new NioEventLoopGroup();
    private List<String> serviceEntry;
    protected LocalChannel eventManagerChannel = new LocalChannel();
    private ChannelHandler handler;

    @Override
    public void connect() {
        logger.info("Internal controller connect() called");
        // Entries and handler are fetched before connecting so the listener and pipeline below can
        // use them; getServiceEntry returns null until this runs.
        this.serviceEntry = this.setServiceEntry();
        this.handler = this.setHandler();
        boss.register(eventManagerChannel);
        eventManagerChannel.connect(new LocalAddress("internal-controller-em"))
                .addListener((ChannelFutureListener) future -> {
                    logger.info("future.channel() : {}", future.channel());
                    HeaderObject header = new HeaderObject();
                    JsonObject headerJson = new JsonObject();
                    headerJson.addProperty("targetServiceName", "com.renmeno.superobject.admin.controller.worker.RegisterController");
                    header.setHeaderJson(headerJson);
                    header.setMessageType(SapConstants.MessageType.REQUEST);
                    ControllerDto body = new ControllerDto();
                    body.setServiceEntry(this.serviceEntry);
                    body.setType("internal");
                    body.setControllerClassName(this.getClass().getName());
                    MessageObject registerService = new MessageObject(header, body);
                    future.channel().writeAndFlush(registerService);
                    logger.info("Internal controller connect finished");
                });
        // Added right after the connect is requested; the listener body above runs only when the
        // connect future completes.
        eventManagerChannel.pipeline().addLast(this.handler);
        logger.info("Internal controller handler added");
    }

    @Override
    public List<String> getServiceEntry() {
        return this.serviceEntry;
    }
}
