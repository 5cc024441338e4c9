/*
 * Lifecycle contract for a controller: connect, supply service entries and a handler, then
 * terminate.
 */
package com.renmeno.superobject.controller;

import io.netty.channel.ChannelHandler;

import java.util.List;

public interface Controller {
    void connect();
    List<String> getServiceEntry();
    List<String> setServiceEntry();
    ChannelHandler setHandler();
    void afterConnection();
    void terminate();
}
