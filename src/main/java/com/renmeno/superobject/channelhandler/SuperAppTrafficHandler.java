/*
 * Counts message traffic for one channel as a Netty duplex handler: inbound MessageObjects are
 * tallied in channelRead and outbound ones in write, each split into requests (slot 0) and
 * everything else (slot 1). Every counter exists twice, a current value that resetCurrent clears
 * and a cumulative value that only grows, and both are updated together on each event. The
 * counters are atomic, so updates and reads made at the same time lose no increments. toString and
 * toJsonObject render the same figures as text or JSON, labelled with the node ID set by
 * setChannelNID.
 */
package com.renmeno.superobject.channelhandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.MessageObject;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import javax.annotation.Nonnull;

public class SuperAppTrafficHandler extends ChannelDuplexHandler {

    /**
     * Milliseconds derived from System.nanoTime, e.g. 5,000,000,000 ns gives 5000; the value is
     * monotonic and suits measuring intervals, not telling the date.
     */
    public long getSystemTime() { return System.nanoTime() / 1000000; }

    /**
     * Bytes since the last resetCurrent; the cumulative pair below is never cleared.
     */
    private final AtomicLong currentWrittenBytes = new AtomicLong(0);
    private final AtomicLong currentReadBytes = new AtomicLong(0);

    private final AtomicLong cumulativeWrittenBytes = new AtomicLong(0);
    private final AtomicLong cumulativeReadBytes = new AtomicLong(0);

    /**
     * Two slots per array: index 0 counts requests and index 1 every other message type, as chosen
     * in channelRead and write.
     */
    private final AtomicLongArray currentInboundCount = new AtomicLongArray(2);
    private final AtomicLongArray currentOutboundCount = new AtomicLongArray(2);

    private final AtomicLongArray cumulativeInboundCount = new AtomicLongArray(2);
    private final AtomicLongArray cumulativeOutboundCount = new AtomicLongArray(2);

    /**
     * Millisecond timestamps from getSystemTime, all three set to the construction time.
     */
    long lastCheckTime;
    long lastReadTime;
    long lastWriteTime;

    int channelNID;

    // this channel is DuplexChannelHandler that manage inbound and outbound traffic
    public SuperAppTrafficHandler(){
        lastCheckTime = lastReadTime = lastWriteTime = getSystemTime();
    }

    /**
     * Clears only the current window, so cumulative totals survive. The six sets are separate
     * calls, so an update arriving midway can land in a field that is already cleared.
     */
    public void resetCurrent(){
        currentWrittenBytes.set(0);
        currentReadBytes.set(0);
        currentInboundCount.set(0, 0);
        currentInboundCount.set(1, 0);
        currentOutboundCount.set(0, 0);
        currentOutboundCount.set(1, 0);
    }

    /**
     * Adds the same amount to the window and the running total, so the current value stays at or
     * below the cumulative one.
     */
    public void readBytes(long recv){
        currentReadBytes.addAndGet(recv);
        cumulativeReadBytes.addAndGet(recv);
    }

    public void writeBytes(long write){
        currentWrittenBytes.addAndGet(write);
        cumulativeWrittenBytes.addAndGet(write);
    }

    // index : 0 for Requests, 1 for Responses
    public void increaseInbound(int type){
        // type must be 0 or 1; any other index makes AtomicLongArray throw
        // IndexOutOfBoundsException.
        currentInboundCount.incrementAndGet(type);
        cumulativeInboundCount.incrementAndGet(type);
    }

    // index : 0 for Requests, 1 for Responses
    public void increaseOutbound(int type){
        currentOutboundCount.incrementAndGet(type);
        cumulativeOutboundCount.incrementAndGet(type);
    }

    public void setChannelNID(int NID){
        channelNID = NID;
    }

    @Override
    public String toString(){
        // Builds a multi-line report: one line naming the node, then one line for each
        // current/cumulative pair.
        String sb = String.format("FROM/TO Node %d:\n", channelNID)
                + String.format("CurrentReadBytes: %s CurrentWrittenBytes: %s\n", currentReadBytes.intValue(), currentWrittenBytes.intValue())
                + String.format("CumulativeReadBytes: %s CumulativeWrittenBytes: %s\n", cumulativeReadBytes.intValue(), cumulativeWrittenBytes.intValue())
                + String.format("CurrentInboundRequest: %s CurrentInboundResponse: %s\n", currentInboundCount.get(0), currentInboundCount.get(1))
                + String.format("CumulativeInboundRequest: %s CumulativeInboundResponse: %s\n", cumulativeInboundCount.get(0), cumulativeInboundCount.get(1))
                + String.format("CurrentOutboundRequest: %s CurrentOutboundResponse: %s\n", currentOutboundCount.get(0), currentOutboundCount.get(1))
                + String.format("CumulativeOutboundRequest: %s CumulativeOutboundResponse: %s\n", cumulativeOutboundCount.get(0), cumulativeOutboundCount.get(1));
        return sb;
    }


    /**
     * Flat JSON with the same figures as toString, one property per counter, keyed so that current
     * and cumulative values sit side by side.
     */
    public JsonObject toJsonObject(){
        JsonObject json = new JsonObject();
        json.addProperty("trafficNID", channelNID);
        json.addProperty("CurrentReadBytes", currentReadBytes.intValue());
        json.addProperty("CumulativeReadBytes", cumulativeReadBytes.intValue());
        json.addProperty("CurrentWrittenBytes", currentWrittenBytes.intValue());
        json.addProperty("CumulativeWrittenBytes", cumulativeWrittenBytes.intValue());
        json.addProperty("CurrentInboundRequest", currentInboundCount.get(0));
        json.addProperty("CumulativeInboundRequest", cumulativeInboundCount.get(0));
        json.addProperty("CurrentInboundResponse", currentInboundCount.get(1));
        json.addProperty("CumulativeInboundResponse", cumulativeInboundCount.get(1));
        json.addProperty("CurrentOutboundRequest", currentOutboundCount.get(0));
        json.addProperty("CumulativeOutboundRequest", cumulativeOutboundCount.get(0));
        json.addProperty("CurrentOutboundResponse", currentOutboundCount.get(1));
        json.addProperty("CumulativeOutboundResponse", cumulativeOutboundCount.get(1));
        
        return json;
    }


    @Override
    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg) {
        // Any type other than REQUEST, ERROR included, is counted in slot 1. Only MessageObject
        // messages are counted and timestamped, and the handler returns without passing the
        // message on to later handlers.
        if (msg instanceof MessageObject message) {
            increaseInbound(message.getHeader().getMessageType().equals(SapConstants.MessageType.REQUEST)?0:1);
            lastReadTime = getSystemTime();
            return;
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
        // Messages that are not MessageObject go out unchanged and uncounted.
        if (!(msg instanceof MessageObject messageObject)) {
            ctx.writeAndFlush(msg, promise);
            return;
        }
        increaseOutbound(messageObject.getHeader().getMessageType().equals(SapConstants.MessageType.REQUEST)?0:1);
        // Uses writeAndFlush with the caller's promise, so each outbound message is flushed at
        // once and the promise is handed on to the next handler.
        ctx.writeAndFlush(msg, promise);
    }

}
