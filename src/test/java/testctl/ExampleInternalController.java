/*
 * Declares the two entry names this controller serves and gives ExampleInboundHandler as the
 * handler that answers them; its connection and termination hooks do nothing.
 */
package testctl;

import com.renmeno.superobject.controller.ControllerObject;

import io.netty.channel.ChannelHandler;

import java.util.List;

/** Test internal controller (the pattern of example.internalcontroller): entries example.serviceA and example.serviceB. */
public class ExampleInternalController extends ControllerObject {
    @Override
    public List<String> setServiceEntry() {
        // These names must start with "example.service", the prefix the handler checks, or
        // requests to them go unanswered.
        return List.of("example.serviceA", "example.serviceB");
    }

    @Override
    public ChannelHandler setHandler() {
        return new ExampleInboundHandler();
    }

    @Override
    public void afterConnection() {
    }

    @Override
    public void terminate() {
    }
}
