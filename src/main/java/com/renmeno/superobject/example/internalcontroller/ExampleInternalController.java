/*
 * Controller example that declares the two service names it serves and supplies the Netty handler
 * that answers them; its connection and termination hooks do nothing.
 */
package com.renmeno.superobject.example.internalcontroller;

import com.renmeno.superobject.controller.ControllerObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;

import io.netty.channel.ChannelHandler;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;

public class ExampleInternalController extends ControllerObject{
    private static Logger logger = SuperAppDefaultLogger.getLogger(ExampleInternalController.class.getName());

    public ExampleInternalController() {
    }

    @Override
    public List<String> setServiceEntry() {
        // These names must match the case labels in ExampleInboundHandler, or requests for them
        // get no reply.
        List<String> serviceEntry = Arrays.asList("example.serviceA", "example.serviceB");
        return serviceEntry;
    }
    @Override
    public ChannelHandler setHandler() {
        ChannelHandler handler = new ExampleInboundHandler();
        return handler;
    }
    @Override
    public void afterConnection() {
        
    }
    @Override
    public void terminate() {
        
    }
}
