/*
 * Opens, or keeps, this node's outbound TCP channel to a gateway named by NID and IP, then
 * registers with that gateway. An active existing channel to the same address is kept and the call
 * returns early. Otherwise any mapped channel is flagged inactive on its TCPInboundHandler and
 * closed. A new Netty connection is then started and put into the gateway map at once, before it
 * completes. A listener finishes the work: on success it sends a RegisterGateway request listing
 * app sources, and on failure it schedules CheckGateway and closes the channel. The reply is set
 * immediately, without waiting for the connect result.
 */
package com.renmeno.superobject.admin.node.worker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.channelhandler.TCPInboundHandler;
import com.renmeno.superobject.codec.SapChunkedWriteHandler;
import com.renmeno.superobject.codec.SapServerRequestDecoder;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

public class ConnectGateway extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ConnectGateway.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        AdminApiOutDto response = new AdminApiOutDto();
        logger.info("call ConnectGateway");

        // Both NID and IP are required. If either is missing, the call fails with BAD_INPUT_PARAM
        // before any channel work.
        if (!message.getAsJsonObject().has("NID") || !message.getAsJsonObject().has("IP")) {
            response.setResponseMessage("Needs NID for register Gateway");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }

        final int NID = message.getAsJsonObject().get("NID").getAsInt();
        final String finalIP = message.getAsJsonObject().get("IP").getAsString();
        // The port falls back to 38080 when the request has no "port" field.
        final int port = message.getAsJsonObject().has("port") ? message.getAsJsonObject().get("port").getAsInt() : 38080;
        // Entries in this map are keyed by String.valueOf(NID), the same string passed as the
        // first argument to callSchedule when a connect fails below.
        ServiceManager.getInstance().getScheduleTaskFutureMap().remove(String.valueOf(NID));

        // check duplicated gateway channel
        if (ServiceManager.getInstance().getGatewayMap().containsKey(NID)) {
            final Channel prevChannel = ServiceManager.getInstance().getGatewayMap().get(NID);
            if (prevChannel != null && prevChannel.isActive()) {
                logger.info("Channel to Gateway {} is already existed: {}", NID, prevChannel);
                if (!prevChannel.remoteAddress().toString().equals(finalIP + ":" + port)) {
                    logger.info("Existing Gateway Channel is different with Request Message, old: {}, new: {}", prevChannel.remoteAddress().toString(), finalIP + ":" + port);

                    // mark SAG inactive before closing
                    logger.info("Close existing channel...");

                    TCPInboundHandler tcpInboundHandler = prevChannel.pipeline().get(TCPInboundHandler.class);
                    if (tcpInboundHandler != null) {
                        // The flag is set before close(), the same order used on every close path
                        // in this class.
                        tcpInboundHandler.setSAGInactiveCalled(true);
                    }
                    prevChannel.close();
                } else {
                    logger.info("Already Existing Gateway Channel..");
                    response.setResponseMessage("The Gateway Channel is already existed and active well.");
                    setReply(response);
                    // Returns early with a reply and without opening a second channel.
                    return;
                }
            } else {
                // A null or inactive mapped channel falls through to opening a new connection.
                logger.info("Channel Not Active: Close existing channel...");

                // mark SAG inactive before closing
                if (prevChannel != null) {
                    TCPInboundHandler tcpInboundHandler = prevChannel.pipeline().get(TCPInboundHandler.class);
                    if (tcpInboundHandler != null) {
                        tcpInboundHandler.setSAGInactiveCalled(true);
                    }
                    prevChannel.close();
                }
            }
        }

        Bootstrap gatewayBootstrap = new Bootstrap();
        gatewayBootstrap
                .group(ServiceManager.getInstance().getEventManager())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, SasConstants.SAG_RECONNECT_INTERVAL * 1000)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(@Nonnull Channel ch) {
                        ChannelPipeline p = ch.pipeline();
                        p.addLast(new SapServerRequestDecoder());
                        p.addLast(new TCPInboundHandler());
                        p.addLast(new SapChunkedWriteHandler());
                    }
                });

        // Trace and span ids are captured here so the listener, which runs later, tags its request
        // with this call's values.
        String traceId = getCurrentContext().getTraceId();
        String spanId = getCurrentContext().getSpanId();
        // curr marks when the connect started, for the retry-delay calculation in the failure
        // branch.
        long curr = System.currentTimeMillis();
        ChannelFuture channelFuture = gatewayBootstrap.connect(finalIP, port);
        Channel gatewayChannel = channelFuture.channel();
        gatewayChannel.attr(ServiceManager.getChannelName()).set(String.valueOf(NID));
        // The channel is mapped before it connects. Until it becomes active, GetNode reports "Not
        // Ready" for it, and another ConnectGateway for the same NID will treat it as inactive and
        // close it.
        ServiceManager.getInstance().getGatewayMap().put(NID, gatewayChannel);
        channelFuture.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(final @Nonnull ChannelFuture future) throws Exception {
                if (future.isSuccess()) {
                    // A newer ConnectGateway may have replaced the map entry. In that case this
                    // channel is no longer the one on record, so it is closed instead of
                    // registered.
                    if (future.channel() != ServiceManager.getInstance().getGatewayMap().get(NID)) {
                        // current existing channel is not established with this Listener
                        logger.info("Different Channel Exists to Same NodeID, Close this Channel");

                        // mark SAG inactive before closing
                        TCPInboundHandler tcpInboundHandler = future.channel().pipeline().get(TCPInboundHandler.class);
                        if (tcpInboundHandler != null) {
                            tcpInboundHandler.setSAGInactiveCalled(true);
                        }
                        future.channel().close();
                        return;
                    }
                    logger.info("Successfully Connected to SAG [{}] - {}", NID, future.channel());

                    HeaderObject header = new HeaderObject();
                    header.setNodeId(Global.getInstance().getNID());
                    header.setRequestId(Global.getInstance().safeSeq());
                    header.setMessageType(SapConstants.MessageType.REQUEST);
                    JsonObject headerJson = new JsonObject();
                    header.setHeaderJson(headerJson);
                    headerJson.addProperty("targetServiceName", "RegisterGateway");
                    headerJson.addProperty("traceId", traceId);
                    headerJson.addProperty("parentSpanId", spanId);
                    headerJson.addProperty("spanId", Global.getInstance().getNewSpanId());

                    DefaultBodyObject body = new DefaultBodyObject();
                    JsonObject bodyJson = new JsonObject();
                    body.setJsonObject(bodyJson);
                    bodyJson.addProperty("NID", Global.getInstance().getNID());
                    JsonArray jsonArray = new JsonArray();
                    // appList holds every key of the app service map except this node's own NID
                    // string. For example, keys "3" and "7" with own NID 3 give ["7"].
                    List<String> sourceList = new ArrayList<>(Global.getInstance().getAppServiceMap().keySet());
                    for (String source: sourceList) {
                        if (source.equals(String.valueOf(Global.getInstance().getNID()))) {
                            continue;
                        }
                        jsonArray.add(source);
                    }
                    bodyJson.add("appList", jsonArray);
                    // writeAndFlush is not awaited, so the log line below means the message was
                    // queued, not delivered.
                    future.channel().writeAndFlush(new MessageObject(header, body));
                    logger.info("RouteInfo sending complete");
                } else {
                    // The retry delay is the unused part of the reconnect interval, clamped at
                    // zero. If the interval were 5 seconds and the failure came after 1200 ms,
                    // done would be 3800 ms. A timeout after 5000 ms or more gives 0.
                    long done = SasConstants.SAG_RECONNECT_INTERVAL * 1000L - (System.currentTimeMillis() - curr);
                    if (done < 0) {
                        done = 0;
                    }
                    logger.error("Connecting to Gateway {} is failed: {}", NID, future.cause().toString());
                        
                    // register checkGateway service
                    DefaultBodyObject body = new DefaultBodyObject();
                    JsonObject json = new JsonObject();
                    body.setJsonObject(json);
                    json.addProperty("gatewayNID", NID);
                    json.addProperty("workerNID", Global.getInstance().getNID());

                    // CheckGateway is scheduled under the NID string key and first runs after done
                    // milliseconds.
                    ServiceManager.getInstance().callSchedule(String.valueOf(NID), 1, "0/com.renmeno.superobject.admin.node.master.CheckGateway", body, done, 0L, TimeUnit.MILLISECONDS);

                    // mark SAG inactive before closing
                    TCPInboundHandler tcpInboundHandler = future.channel().pipeline().get(TCPInboundHandler.class);
                    if (tcpInboundHandler != null) {
                        tcpInboundHandler.setSAGInactiveCalled(true);
                    }
                    future.channel().close();
                }
            }
        });

        // This reply is set while the connect may still be pending, so it does not show whether
        // the gateway was reached.
        response.setResponseMessage("Register Gateway done");
        setReply(response);
    }

    @Override
    public void completeService() throws Exception {
        
    }
}
