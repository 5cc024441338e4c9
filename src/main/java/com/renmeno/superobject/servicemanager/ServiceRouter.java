/*
 * Routes requests and responses between this node, its local service manager and peer nodes over
 * Netty channels, and keeps the per-application table that picks a target node. start builds the
 * single-thread event loop that all bootstraps here share, a TCP server for peers, and a local
 * server whose accepted channel becomes serviceManagerChannel; that channel must exist before
 * routing writes to it. An outgoing request maps to a node ID through routingMap, then to a
 * channel through channelMap. Fallbacks are new connections, master queries at node 0, another
 * worker, or 404/500 replies. Table changes arrive as RouterService messages; a master
 * rebroadcasts them as full snapshots.
 */
package com.renmeno.superobject.servicemanager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.channelhandler.ServiceRouterInboundHandler;
import com.renmeno.superobject.channelhandler.SuperAppProtocolHandler;
import com.renmeno.superobject.channelhandler.SuperAppTrafficHandler;
import com.renmeno.superobject.channelhandler.TCPInboundHandler;
import com.renmeno.superobject.codec.SapChunkedWriteHandler;
import com.renmeno.superobject.codec.SapServerRequestDecoder;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.listener.ChannelCompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.ListUtils;
import com.renmeno.superobject.util.MonitorUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalServerChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

public class ServiceRouter {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceManager.class.getName());
    /**
     * Set on each channel passed to updateChannel and holds the node ID it is filed under in
     * channelMap, so a later update under a different ID can first remove the stale entry.
     */
    public static AttributeKey<Integer> CHANNEL_NODE_ID = AttributeKey.valueOf("channelNodeId");

    /**
     * Created in start with one thread. Every server and client bootstrap in this class runs on
     * it, and MonitorUtils receives it as its executor when tracing is on.
     */
    private EventLoopGroup eventManager;
    /**
     * Set by the local server's initializer each time a local client connects, so it holds the
     * most recently accepted channel. Incoming traffic and routing error replies are written here.
     */
    private Channel serviceManagerChannel;
    /**
     * Assigned after a successful connect in connectMaster and also filed as node 0 in channelMap.
     * It is set back to null when the master answers registration with an error.
     */
    private Channel masterChannel;
    /**
     * Maps an app name to its RoutingInfo (worker list, broker, priority and content-based rules).
     * getTargetWorker reads it; modifyRoutingMap and the fallback paths of routeOutgoingTraffic
     * change it.
     */
    private final RoutingMap routingMap = new RoutingMap();
    /**
     * Maps a node ID to its channel in a plain HashMap. Within this class it changes only through
     * updateChannel, which never stores negative IDs.
     */
    private final Map<Integer, Channel> channelMap = new HashMap<>();
    private final Map<String, JsonObject> customRoutingInfoMap = new HashMap<>();

    /**
     * Instances come only from the Holder class below. Its static field is created when
     * getInstance first touches Holder, and JVM class initialization makes that happen once.
     */
    private ServiceRouter() {
    }

    public Map<String, JsonObject> getCustomRoutingInfoMap() {
        return customRoutingInfoMap;
    }

    public static ServiceRouter getInstance() {
        return ServiceRouter.Holder.instance;
    }

    private static class Holder {
        private static final ServiceRouter instance = new ServiceRouter();
    }

    public Channel getServiceManagerChannel() {
        return serviceManagerChannel;
    }

    public Channel getMasterChannel() {
        return masterChannel;
    }

    public EventLoopGroup getEventManager() {
        return eventManager;
    }

    public Map<Integer, Channel> getChannelMap() {
        return channelMap;
    }

    /**
     * Creates the event loop, starts the monitoring tasks, then binds both servers. The TCP bind
     * result is only logged by its listener; the local bind future is returned so callers can wait
     * on the service manager link.
     */
    public ChannelFuture start() {
        eventManager = new NioEventLoopGroup(1, new DefaultThreadFactory("service-router"));

        MonitorUtils.getInstance().scheduleDataCleanupService();
        if (SasConstants.MONITOR_TRACE) {
            MonitorUtils.getInstance().setExecutor(eventManager);
            MonitorUtils.getInstance().init();

            // Only a master activates monitoring at start. A worker activates it in connectMaster
            // after it first receives its node ID.
            if (SasConstants.OPERATION_MODE.equals("master")) {
                MonitorUtils.getInstance().activateMonitoring();
            }
        }

        serviceRouterChannelBootstrap().addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                logger.info("Service router channel bootstrap is completed");
            } else {
                logger.error("SERVICE_ROUTER_PORT {} already in use", SasConstants.SERVICE_ROUTER_PORT, future.cause());
            }
        });
        return serviceRouterLocalChannelBootstrap();
    }

    private ChannelFuture serviceRouterLocalChannelBootstrap() {
        // Binds an in-JVM local server. Each child channel gets a ServiceRouterInboundHandler and
        // replaces serviceManagerChannel, so only the newest local connection receives traffic.
        ServerBootstrap localChannelServerBootstrap = new ServerBootstrap();
        localChannelServerBootstrap.group(eventManager);
        localChannelServerBootstrap.channel(LocalServerChannel.class);
        localChannelServerBootstrap.childHandler(new ChannelInitializer<Channel>() {
            protected void initChannel(@Nonnull Channel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new ServiceRouterInboundHandler());
                serviceManagerChannel = ch;
            }
        });
        return localChannelServerBootstrap.bind(new LocalAddress("service-router-em"));
    }

    private ChannelFuture serviceRouterChannelBootstrap() {
        // Accepts peer nodes with keep-alive. The decoder runs before the protocol and traffic
        // handlers, and the chunked writer comes last. updateChannel finds the traffic handler
        // again by the name "TrafficHandler". connectMaster and connectWorker build the same
        // pipeline for outbound links.
        ServerBootstrap tcpChannelServerBootstrap = new ServerBootstrap();
        tcpChannelServerBootstrap.group(eventManager);
        tcpChannelServerBootstrap.channel(NioServerSocketChannel.class);
        tcpChannelServerBootstrap.childOption(ChannelOption.SO_KEEPALIVE, true);
        tcpChannelServerBootstrap.childHandler(new ChannelInitializer<Channel>() {
            protected void initChannel(@Nonnull Channel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new SapServerRequestDecoder());
                pipeline.addLast(new SuperAppProtocolHandler());
                pipeline.addLast("TrafficHandler",new SuperAppTrafficHandler());
                pipeline.addLast(new SapChunkedWriteHandler());
            }
        });

        // Netty reports bind failures through the returned future, which start logs. This catch
        // covers only exceptions thrown while starting the bind and rethrows them unchecked.
        try {
            return tcpChannelServerBootstrap.bind(new InetSocketAddress(SasConstants.SERVICE_ROUTER_PORT));
        } catch (Exception e) {
            logger.error("SERVICE_ROUTER_PORT {} already in use", SasConstants.SERVICE_ROUTER_PORT);
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns the request in place into a response for the service manager: the type becomes
     * RESPONSE and the body is replaced by {code, message}. For example, 404 gives
     * {"code":404,"message":"Not Found"} and header statusCode NOT_FOUND. Any status other than
     * 404 or 500 gets only the code field and no header status.
     */
    private MessageObject handleRoutingError(MessageObject message, int status) {
        message.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);

        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject jsonObject = new JsonObject();
        response.setJsonObject(jsonObject);
        message.setBody(response);

        jsonObject.addProperty("code", status);

        switch (status) {
            case 404:
                jsonObject.addProperty("message", "Not Found");
                message.getHeader().getHeaderJson().addProperty("statusCode", SapConstants.StatusCode.NOT_FOUND.toString());
                break;
            case 500:
                jsonObject.addProperty("message", "Internal Server Error: Connection Lost");
                message.getHeader().getHeaderJson().addProperty("statusCode", SapConstants.StatusCode.INTERNAL_SERVER_ERROR.toString());
                break;
        }

        return message;
    }

    /**
     * EventManager에서 Incoming된 Message를 처리함
     */
    public void routeIncomingTraffic(MessageObject message, Channel srcChannel) {
        // The source channel is stored on the message before it goes to the service manager.
        // completeInboundRequest then answers on that channel when the sender has no channelMap
        // entry.
        logger.info("Incoming: " + message.getHeader().getNodeId() + "-" + message.getHeader().getRequestId());

        //RequestObject의 경우 Response를 어디로 보낼 것인지에 대한 정보를 같이 가져감
        message.setInboundChannel(srcChannel);
        serviceManagerChannel.writeAndFlush(message);
    }

    /**
     * EventLoop Thread에서 호출
     * ServiceRouter 내부에서 주로 사용
     */
    public void routeOutgoingTraffic(MessageObject message) throws Exception {
        // Resolves the target node, then tries three things in order. First a live channel to that
        // node. Next, local fallbacks for a master or for a worker without a live master link.
        // Otherwise it asks the master for routing data or the worker's address. Every path either
        // writes the message to some channel or writes an error response back to the service
        // manager.
        logger.info("Request [{}] from node [{}] is going out", message.getHeader().getRequestId(), message.getHeader().getNodeId());

        int targetWorkerNID = getTargetWorker(message);
        // The app name is the text before the first slash: "billing/com.example.Svc" gives
        // "billing". A purely numeric prefix such as "3/..." addresses node 3 directly.
        String targetAppName = message.getHeader().getTargetServiceName().split("/")[0];
        Channel targetChannel = getChannel(targetWorkerNID);

        logger.info("targetNID [{}], targetChannel {}", targetWorkerNID, targetChannel);

        // Target channel is active: send directly
        if (targetChannel != null && targetChannel.isActive()) {
            targetChannel.writeAndFlush(message);
            return;
        }

        // Master Mode 이거나 Master Channel이 없는 Worker의 Case
        if (SasConstants.OPERATION_MODE.equals("master") || SasConstants.OPERATION_MODE.equals("worker") && (masterChannel == null || !masterChannel.isActive())) {
            // -1 means no routing entry matched the app or there was no target service name, so
            // the caller gets 404.
            if (targetWorkerNID == -1) {
                logger.error("Cannot find RoutingInfo of [{}]", targetAppName);
                serviceManagerChannel.writeAndFlush(handleRoutingError(message, 404));
            } else {
                logger.error("Cannot Find Active Channel of Worker [{}]", targetWorkerNID);
                // The node is known but has no live channel. The message is handed to another
                // active worker of the same app first; on a master the lost node is then cleaned
                // up.
                findActiveWorkerAndSendMessage(targetAppName, message, targetWorkerNID);
                // The scheduled-task key is the node ID as text, the same key workerUnregistered
                // schedules under. So this cleanup runs once per lost node, not once per failed
                // message.
                if (SasConstants.OPERATION_MODE.equals("master") && !ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(targetWorkerNID))) {
                    if (channelMap.get(targetWorkerNID) != null) {
                        ((SuperAppProtocolHandler) channelMap.get(targetWorkerNID).pipeline().get(SuperAppProtocolHandler.class)).setReconnectCalled(true);
                    }

                    // Removes the node from every app's worker list. removeWorker deletes an app
                    // whose list becomes empty and repoints priority rules that named the node.
                    List<String> appList = listApps(targetWorkerNID);
                    appList.iterator().forEachRemaining(appName -> routingMap.removeWorker(appName, targetWorkerNID));
                    workerUnregistered(targetWorkerNID);
                }
            }
            return;
        }

        // The remaining case is a worker with a live master link, which asks the master at node 0
        // for the missing routing data.
        DefaultBodyObject body = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        body.setJsonObject(json);
        json.addProperty("appName", targetAppName);

        //Master에게 Node ID에 대한 Routing Info Update 요청
        // Worker가 Init Routing Info 이전 Case
        if (targetWorkerNID == -1) {
            // The reply's worker list is installed in routingMap before
            // setRoutingInfoAndSendMessage routes the message again.
            ServiceManager.getInstance().callAsync(String.format("%d/%s", 0, "com.renmeno.superobject.admin.routing.master.GetAppRoutingInfo"), body, responseBody -> setRoutingInfoAndSendMessage(message, targetAppName, responseBody), true);
            return;
        }

        // Worker가 Init Routing Info가 완료된 이후 Worker Channel이 없을 때 Channel 생성
        json.addProperty("workerNID", targetWorkerNID);
        // Asks the master for the address of the known node, then connects to it and sends the
        // message on success.
        ServiceManager.getInstance().callAsync(String.format("%d/%s", 0, "com.renmeno.superobject.admin.routing.master.GetWorkerIP"), body, responseBody -> {
            if (!responseBody.getAsJsonObject().has("IP")) {
                logger.error("Worker [{}] is not existed", targetWorkerNID);

                // A numeric app name names one node directly, so no other worker can stand in and
                // the reply is 500. A named app retries on another of its workers.
                if (isDigit(targetAppName)) {
                    serviceManagerChannel.writeAndFlush(handleRoutingError(message, 500));
                } else {
                    findActiveWorkerAndSendMessage(targetAppName, message, targetWorkerNID);
                }
                return;
            }

            String ip = responseBody.getAsJsonObject().get("IP").getAsString();
            int port = responseBody.getAsJsonObject().get("port").getAsInt();
            // connectWorker attaches its own listener before returning, and Netty notifies
            // listeners in the order they were added. So the channel is filed in channelMap and
            // INIT_CHANNEL is written before this message.
            connectWorker(targetWorkerNID, ip, port).addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    future.channel().writeAndFlush(message);
                } else {
                    logger.error("Cannot connect to Worker [{}]: {}", targetWorkerNID, future.cause());

                    if (isDigit(targetAppName)) {
                        serviceManagerChannel.writeAndFlush(handleRoutingError(message, 500));
                    } else {
                        findActiveWorkerAndSendMessage(targetAppName, message, targetWorkerNID);
                    }
                }
            });
        }, true);
    }

    public void completeInboundRequest(MessageObject message) throws Exception {
        // Sends a response back to the node that made the request. A response carrying this node's
        // own ID is not sent anywhere from here.
        int messageNID = message.getHeader().getNodeId();

        if (messageNID == Global.getInstance().getNID()) {
            return;
        }

        logger.info("Response [{}] is being sent to node [{}]", message.getHeader().getRequestId(), message.getHeader().getNodeId());
        Channel channel = null;

        // -1 marks an unknown sender ID. getChannel would return null for it anyway, and the
        // inbound channel saved by routeIncomingTraffic is the fallback.
        if (messageNID != -1) {
            channel = getChannel(messageNID);
        }

        if (channel == null && message.getInboundChannel() != null) {
            channel = message.getInboundChannel();
        }

        //Channel Not Exist
        if (channel == null || !channel.isActive()) {
            // A response with a negative ID and no usable channel is dropped silently. A response
            // for a known node is dropped with an error log.
            if (messageNID >= 0) {
                logger.error("The Channel for nodeID: [{}] No Longer Exists", messageNID);
                logger.error("Discard this Response");
            }
            return;
        }

        channel.writeAndFlush(message);
    }

    public void connectMaster() {
        // Connects to the master, registers this node, and keeps retrying while no master link is
        // active.
        logger.info("Start connecting to SAS master");

        String masterIP;
        int masterPort;
        // MASTER_IP is either host:port or a bare host, which gets port 7777. For example,
        // "master:8000" gives host "master" and port 8000.
        if (SasConstants.MASTER_IP.contains(":")) {
            masterIP = SasConstants.MASTER_IP.split(":")[0];
            masterPort = Integer.parseInt(SasConstants.MASTER_IP.split(":")[1]);
        } else {
            masterIP = SasConstants.MASTER_IP;
            masterPort = 7777;
        }

        // An active link means there is nothing to do. An inactive one is closed before a new one
        // is made.
        if (masterChannel != null) {
            if (masterChannel.isActive()) {
                logger.info("The Active Master Channel is already exists");
                return;
            } else {
                masterChannel.close();
            }
        }

        Bootstrap masterChannelBootstrap = new Bootstrap().group(eventManager).channel(NioSocketChannel.class).option(ChannelOption.SO_KEEPALIVE, true).handler(new ChannelInitializer<Channel>() {
            protected void initChannel(@Nonnull Channel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new SapServerRequestDecoder());
                pipeline.addLast(new SuperAppProtocolHandler());
                pipeline.addLast("TrafficHandler",new SuperAppTrafficHandler());
                pipeline.addLast(new SapChunkedWriteHandler());
            }
        });

        // This anonymous listener is passed again as-is for retries in the failure branch, so it
        // handles each connect attempt until one succeeds.
        masterChannelBootstrap.connect(masterIP, masterPort).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(@Nonnull ChannelFuture future) throws Exception {
                if (future.isSuccess()) {
                    logger.info("Master Channel created. Send worker info message.");
                    // Filing the master as node 0 lets calls addressed to "0/..." and
                    // getChannel(0) reach it.
                    masterChannel = future.channel();
                    updateChannel(0, future.channel());

                    DefaultBodyObject body;
                    JsonObject json;

                    // A node that already has an ID (a reconnect) sends that ID plus the names of
                    // the apps in its routing table. A new node sends only the fields added below.
                    if (Global.getInstance().getNID() != -1) {
                        body = makeRoutingInfoBody();
                        json = body.getAsJsonObject();
                    } else {
                        body = new DefaultBodyObject();
                        json = new JsonObject();
                        body.setJsonObject(json);
                    }

                    String hostName;
                    try {
                        hostName = SasConstants.HOSTNAME == null ? InetAddress.getLocalHost().getHostName() : SasConstants.HOSTNAME;
                        json.addProperty("hostName", hostName);
                        // Without CONNECTION_IP, the advertised IP is the channel's local address
                        // text before the first colon, with the leading slash from
                        // InetSocketAddress.toString removed.
                        json.addProperty("IP", SasConstants.CONNECTION_IP == null ? future.channel().localAddress().toString().split(":")[0].substring(1) : SasConstants.CONNECTION_IP);
                        json.addProperty("SAPPort", SasConstants.SERVICE_ROUTER_PORT);
                        json.addProperty("TCPPort", SasConstants.TCP_PORT);

                        // When POOL_ID contains the host name, its last two dash-separated parts
                        // are dropped. POOL_ID "web-pool-node1-7" with host "node1" yields
                        // "web-pool".
                        if (SasConstants.POOL_ID.contains(hostName)) {
                            String[] poolid = SasConstants.POOL_ID.split("-");
                            json.addProperty("poolID", String.join("-", Arrays.copyOfRange(poolid, 0, poolid.length - 2)));
                        } else {
                            json.addProperty("poolID", SasConstants.POOL_ID);
                        }
                    } catch (UnknownHostException e) {
                        // Registration cannot be built without a host name, so the link is closed
                        // and no retry is scheduled from here.
                        logger.error("Cannot take valid DNS response, please reboot");
                        future.channel().close();
                        return;
                    }

                    /*
                    Master에게 Worker 정보 전송.
                    응답으로 Node ID를 부여 받음.
                     */
                    ServiceManager.getInstance().callAsync(String.format("%d/%s", 0, "com.renmeno.superobject.admin.node.master.RegisterWorker"), body, (ChannelCompletionListener) responseBody -> {
                        // A reply with NID means success. There are three cases: a first
                        // registration, a reconnect that got a different ID, and a reconnect that
                        // kept its ID.
                        if (responseBody.getAsJsonObject().has("NID")) {
                            int NID = responseBody.getAsJsonObject().get("NID").getAsInt();

                            if (Global.getInstance().getNID() == -1) {      // First Connected Worker
                                Global.getInstance().setNID(NID);   // Set New Node ID
                                Global.getInstance().reloadClassLoader();
                                MonitorUtils.getInstance().activateMonitoring();
                            } else if (Global.getInstance().getNID() != NID) {  // New Node ID이면 Gateway Channel을 닫고 다른 Channel에 새 Node ID 전달
                                logger.info("Reconnect done, but get new Node ID");

                                // A new ID makes the old gateway links invalid. Each gateway
                                // channel is flagged through its TCPInboundHandler before it is
                                // closed, and then the map is cleared.
                                List<Integer> SAGList = new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet());
                                for (int sagNid : SAGList) {
                                    if (ServiceManager.getInstance().getGatewayMap().get(sagNid) == null) {
                                        continue;
                                    }

                                    Channel gatewayChannel = ServiceManager.getInstance().getGatewayMap().get(sagNid);
                                    ((TCPInboundHandler) gatewayChannel.pipeline().get(TCPInboundHandler.class)).setSAGInactiveCalled(true);
                                    gatewayChannel.close();
                                }
                                ServiceManager.getInstance().getGatewayMap().clear();

                                // The INIT_CHANNEL messages below carry the new ID. A peer's
                                // modifyRoutingMap refiles the link under the sender's header ID,
                                // which also drops its entry under the old ID when that channel
                                // was filed before. All messages share one header and one empty
                                // body, and the master link is skipped.
                                Global.getInstance().setNID(NID);   // Set New Node ID
                                Global.getInstance().reloadClassLoader();

                                // Send INIT_CHANNEL to all active channels except the master
                                HeaderObject header = new HeaderObject();
                                JsonObject headerJson = new JsonObject();
                                header.setHeaderJson(headerJson);

                                header.setNodeId(NID);
                                header.setMessageType(SapConstants.MessageType.REQUEST);

                                headerJson.addProperty("targetServiceName", RouterService.INIT_CHANNEL.name());
                                headerJson.addProperty("routerOnly", true);

                                DefaultBodyObject initBody = new DefaultBodyObject();

                                for (Channel ch : getActiveChannelList()) {
                                    if (ch == masterChannel) {
                                        continue;
                                    }

                                    ch.writeAndFlush(new MessageObject(header, initBody));
                                }
                            } else {
                                logger.info("Reconnect done");
                            }

                            // Set DEFAULT_TIMEOUT
                            if (responseBody.getAsJsonObject().has("defaultTimeout")) {
                                // A defaultTimeout sent by the master overrides the global value;
                                // without one, the current value stays.
                                SasConstants.DEFAULT_TIMEOUT = responseBody.getAsJsonObject().get("defaultTimeout").getAsInt();
                            }
                            logger.info("Default timeout set to {}", SasConstants.DEFAULT_TIMEOUT);

                            // The same reply body, with the metric setting added, is sent on to
                            // CompleteRegisterWorker without a reply handler.
                            responseBody.getAsJsonObject().addProperty("metric", SasConstants.MONITOR_METRIC);

                            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.node.master.CompleteRegisterWorker", responseBody, null, true);
                        } else {
                            // On an error reply the link is closed and masterChannel is cleared,
                            // so a later connectMaster builds a fresh link. No retry is scheduled
                            // here.
                            future.channel().close();
                            masterChannel = null;

                            logger.error("Got Error Response From Master");
                            logger.error(responseBody.getAsJsonObject().get("message").getAsString());
                        }
                    }, true);
                } else {
                    // Retries after RECONNECT_DELAY seconds with this same bootstrap and listener,
                    // but only while no other master link is active.
                    future.channel().close();

                    if (masterChannel == null || !masterChannel.isActive()) {
                        logger.error("Connecting to SAS Master is failed: {}, retrying to Connect Master", future.cause().toString());
                        future.channel().eventLoop().schedule(() -> masterChannelBootstrap.connect(masterIP, masterPort).addListener(this), SasConstants.RECONNECT_DELAY, TimeUnit.SECONDS);
                    }
                }
            }
        });
    }

    /**
     * Connects to a worker at IP and port. On success the channel is filed under NID, and
     * INIT_CHANNEL with this node's ID is sent so the worker files the link under this node. The
     * returned future already carries that listener, so listeners added by callers run after the
     * channel is registered.
     */
    public ChannelFuture connectWorker(int NID, String IP, int port) {
        Bootstrap workerBootstrap = new Bootstrap().group(getInstance().getEventManager()).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
            protected void initChannel(@Nonnull Channel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new SapServerRequestDecoder());
                pipeline.addLast(new SuperAppProtocolHandler());
                pipeline.addLast("TrafficHandler",new SuperAppTrafficHandler());
                pipeline.addLast(new SapChunkedWriteHandler());
            }
        });

        InetSocketAddress workerSock = new InetSocketAddress(IP, port);

        return workerBootstrap.connect(workerSock).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(@Nonnull ChannelFuture future) throws Exception {
                if (future.isSuccess()) {
                    updateChannel(NID, future.channel());

                    //Set Unique Node ID
                    HeaderObject header = new HeaderObject();
                    JsonObject headerJson = new JsonObject();
                    header.setHeaderJson(headerJson);

                    header.setNodeId(Global.getInstance().getNID());
                    header.setMessageType(SapConstants.MessageType.REQUEST);

                    headerJson.addProperty("targetServiceName", RouterService.INIT_CHANNEL.name());
                    headerJson.addProperty("routerOnly", true);
                    DefaultBodyObject body = new DefaultBodyObject();

                    future.channel().writeAndFlush(new MessageObject(header, body));
                } else {
                    logger.error("Cannot connect to Worker [{}]: {}", NID, future.cause());
                }
            }
        });
    }

    /**
     * Update Current Active Channel
     */
    public void updateChannel(int NID, Channel channel) {
        // Negative IDs are never stored, which matches getChannel returning null for them.
        if (NID < 0) {
            return;
        }

        // A null channel removes the entry; workerUnregistered uses this.
        if (channel == null) {
            channelMap.remove(NID);
            return;
        }

        // A channel keeps a single entry. If it was filed under another ID, say 5, updating it to
        // 7 removes key 5 before key 7 is added and the attribute is reset.
        if (channel.hasAttr(CHANNEL_NODE_ID) && channel.attr(CHANNEL_NODE_ID).get() != NID) {
            channelMap.remove(channel.attr(CHANNEL_NODE_ID).get());
        }

        channelMap.put(NID, channel);
        channel.attr(CHANNEL_NODE_ID).set(NID);

        // The traffic handler, found by its pipeline name, is told the node ID. Pipelines without
        // that name are skipped.
        SuperAppTrafficHandler trafficHandler = (SuperAppTrafficHandler) channel.pipeline().get("TrafficHandler");
        if (trafficHandler != null) {
            trafficHandler.setChannelNID(NID);
        }
    }

    public Channel getChannel(int NID) {
        if (NID < 0) {
            return null;
        }

        return channelMap.get(NID);
    }

    /**
     * Returns a new list of the active channels. Inactive entries are filtered out here but stay
     * in channelMap.
     */
    public List<Channel> getActiveChannelList() {
        List<Channel> res = new ArrayList<>();
        for (Channel ch : channelMap.values()) {
            if (ch.isActive()) {
                res.add(ch);
            }
        }
        return res;
    }

    public void workerUnregistered(int NID) {
        // The channel entry is removed first. Only a master then schedules DeleteWorkerFromDB
        // after WORKER_RECONNECT_TIME seconds under the node ID key and notifies LostWorker. The
        // key check keeps repeated calls from scheduling twice.
        updateChannel(NID, null);

        if (SasConstants.OPERATION_MODE.equals("master")) {
            DefaultBodyObject body = new DefaultBodyObject();
            JsonObject json = new JsonObject();
            body.setJsonObject(json);
            json.addProperty("NID", NID);

            logger.info("Worker info will be removed after [{}]s", SasConstants.WORKER_RECONNECT_TIME);

            if (!ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(NID))) {
                // The scheduled call is addressed to this master's own node ID.
                ServiceManager.getInstance().callSchedule(String.valueOf(NID), 1, String.format("%d/%s", Global.getInstance().getNID(), "com.renmeno.superobject.admin.node.master.DeleteWorkerFromDB"),
                        body, SasConstants.WORKER_RECONNECT_TIME, 0L, TimeUnit.SECONDS);
                try {
                    ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.node.master.LostWorker", body, null, true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public boolean containsMapping(String appName, int NID) {
        RoutingInfo routingInfo = routingMap.get(appName);
        if (routingInfo != null) {
            return routingInfo.workerList.contains(NID);
        }
        return false;
    }

    public List<String> listApps(int workerNid) {
        List<String> workerApps = new ArrayList<>();

        // Iterates over a copy of the entries and returns every app whose worker list holds the
        // node, in no set order.
        for (Map.Entry<String, RoutingInfo> entry : new HashSet<>(routingMap.entrySet())) {
            if (entry.getValue().workerList.contains(workerNid)) {
                workerApps.add(entry.getKey());
            }
        }

        return workerApps;
    }

    public List<String> getAllApps() {
        return new ArrayList<>(routingMap.keySet());
    }

    /**
     * Maps a message to a node ID, or -1 when there is no service name or no entry for the app.
     * "7/..." returns 7 without consulting routingMap. "billing/pkg.Svc" asks billing's
     * RoutingInfo with "pkg.Svc". A bare "billing" passes a null service and gets plain round
     * robin. Only the first two slash-separated parts are read.
     */
    private int getTargetWorker(MessageObject message) {
        String targetSvcName = message.getHeader().getTargetServiceName();

        if (targetSvcName == null) {
            return -1;
        }

        String appName = targetSvcName;
        String svcPkg = null;

        String[] parts = targetSvcName.split("/");

        if (parts.length > 1) {
            appName = parts[0];
            svcPkg = parts[1];
        }

        if (isDigit(appName)) {
            return Integer.parseInt(appName);
        }

        if (routingMap.containsKey(appName)) {
            return routingMap.get(appName).getTargetWorker(svcPkg, message.getBody());
        }

        return -1;
    }

    /**
     * Returns a copy so callers cannot change the live table. The maps are new but share their
     * RoutingStrategy objects, and the copy's current worker is its first one.
     */
    public RoutingInfo getRoutingInfo(String appName) {
        RoutingInfo routingInfo = null;
        if (routingMap.containsKey(appName)) {
            routingInfo = routingMap.get(appName).duplicate();
        }
        return routingInfo;
    }

    public void modifyRoutingMap(MessageObject message, Channel srcChannel) {
        // Applies the one routing-table change named by the target service name.
        // RouterService.valueOf throws for an unknown name, and missing body fields throw too. All
        // of these are caught and logged as an invalid service, and changes made earlier in this
        // call stay in place.
        String svcName = message.getHeader().getTargetServiceName();

        try {
            RouterService routerService = RouterService.valueOf(svcName);
            JsonObject routingJson = message.getBody().getAsJsonObject();

            switch (routerService) {
                // Files the link under the sender's node ID from the header. This case and
                // SEND_ROUTING_INFO return before the master rebroadcast below.
                case INIT_CHANNEL: {
                    if (srcChannel == null) {
                        return;
                    }

                    updateChannel(message.getHeader().getNodeId(), srcChannel);
                    return;
                }
                case PUT_WORKER_NID: {
                    // Adds the worker to the app, creating the entry if it is absent; a duplicate
                    // worker is ignored.
                    routingMap.putWorker(routingJson.get("appName").getAsString(), routingJson.get("worker").getAsInt());
                    break;
                }
                case REMOVE_WORKER_NID: {
                    // May delete the app when its last worker goes, in which case a master's
                    // rebroadcast below sends REMOVE_APP.
                    routingMap.removeWorker(routingJson.get("appName").getAsString(), routingJson.get("worker").getAsInt());
                    break;
                }
                case SET_BROKER: {
                    if (routingMap.containsKey(routingJson.get("appName").getAsString())) {
                        routingMap.get(routingJson.get("appName").getAsString()).setBroker(routingJson.get("broker").getAsInt());
                    }
                    break;
                }
                // Replaces the worker list, broker, priority rules and CBR rules of an existing
                // app. An unknown app is skipped, because updateWorkerList acts only on present
                // keys. The rule maps are cleared first so that rules missing from the message
                // disappear.
                case UPDATE_ROUTING_INFO: {
                    String appName = routingJson.get("appName").getAsString();
                    List<Integer> workerNids = new ArrayList<>();

                    for (JsonElement elem : routingJson.get("worker").getAsJsonArray()) {
                        workerNids.add(elem.getAsInt());
                    }

                    if (routingMap.updateWorkerList(appName, workerNids) != null) {
                        RoutingInfo routingInfo = routingMap.get(appName);
                        routingInfo.setBroker(routingJson.get("broker").getAsInt());

                        routingInfo.priorityMap.clear();
                        routingInfo.putAllPriority(routingJson.get("priority").getAsJsonArray());

                        routingInfo.contentsBasedRoutingMap.clear();
                        routingInfo.putAllContentsBasedRouting(routingJson.get("CBR").getAsJsonArray());
                    }

                    break;
                }
                case REMOVE_APP: {
                    routingMap.remove(routingJson.get("appName").getAsString());
                    break;
                }
                // Merges rules into an existing app. Priority entries with the same service name
                // are overwritten, and CBR entries follow the merge rules of
                // putAllContentsBasedRouting.
                case PUT_CUSTOM_ROUTING_RULE: {
                    String appName = routingJson.get("appName").getAsString();

                    if (routingMap.containsKey(appName)) {
                        RoutingInfo routingInfo = routingMap.get(appName);

                        if (routingJson.has("priority")) {
                            routingInfo.putAllPriority(routingJson.get("priority").getAsJsonArray());
                        }

                        if (routingJson.has("CBR")) {
                            routingInfo.putAllContentsBasedRouting(routingJson.get("CBR").getAsJsonArray());
                        }
                    }
                    break;
                }
                case REMOVE_CUSTOM_ROUTING_RULE: {
                    String appName = routingJson.get("appName").getAsString();

                    if (routingMap.containsKey(appName)) {
                        RoutingInfo routingInfo = routingMap.get(appName);
                        JsonObject temp;
                        String removeSvcName;
                        String rule;

                        for (JsonElement elem : routingJson.get("svcList").getAsJsonArray()) {
                            temp = elem.getAsJsonObject();

                            removeSvcName = temp.get("svcName").getAsString();
                            rule = temp.get("routingRule").getAsString();

                            // A CBR entry with a key removes only that key from a mapping rule.
                            // Without a key, or for a non-mapping rule, the service's whole rule
                            // goes. PRIORITY removes the service's pinned node, and other rule
                            // names are ignored.
                            if (rule.equals("CBR")) {
                                RoutingStrategy routingStrategy = routingInfo.getContentsBasedRoutingMap().get(removeSvcName);

                                if (temp.has("key") && routingStrategy instanceof MappingStrategy) {
                                    ((MappingStrategy) routingStrategy).getTargetMap().remove(temp.get("key").getAsString());
                                } else {
                                    routingInfo.getContentsBasedRoutingMap().remove(removeSvcName);
                                }
                            } else if (rule.equals("PRIORITY")) {
                                routingInfo.getPriorityMap().remove(removeSvcName);
                            }
                        }
                    }
                    break;
                }
                // Master only: pushes one UPDATE_ROUTING_INFO snapshot per listed app it knows to
                // a single target node. Unknown apps and an inactive target are skipped.
                case SEND_ROUTING_INFO: {
                    if (SasConstants.OPERATION_MODE.equals("master")) {
                        int target = routingJson.get("target").getAsInt();
                        Channel ch = getChannel(target);
                        if (ch != null && ch.isActive()) {
                            for (JsonElement elem : routingJson.get("appList").getAsJsonArray()) {
                                // Skip apps without routing info
                                if (!routingMap.containsKey(elem.getAsString())) {
                                    continue;
                                }
                                String appName = elem.getAsString();

                                HeaderObject routingHeader = new HeaderObject();
                                routingHeader.setNodeId(Global.getInstance().getNID());
                                routingHeader.setMessageType(SapConstants.MessageType.REQUEST);
                                JsonObject jsonObject = new JsonObject();
                                routingHeader.setHeaderJson(jsonObject);
                                jsonObject.addProperty("targetServiceName", RouterService.UPDATE_ROUTING_INFO.name());
                                jsonObject.addProperty("routerOnly", true);
                                DefaultBodyObject bodyObject = new DefaultBodyObject();
                                JsonObject body = new JsonObject();
                                bodyObject.setJsonObject(body);

                                body.addProperty("appName", appName);

                                RoutingInfo routingInfo = routingMap.get(appName);

                                JsonArray arr = new JsonArray();

                                routingInfo.getWorkerLists().iterator().forEachRemaining(arr::add);
                                body.add("worker", arr);
                                body.addProperty("broker", routingInfo.getBroker());
                                body.add("priority", routingInfo.getPriorityMapAsJsonArray());
                                body.add("CBR", routingInfo.getContentsBasedRoutingMapAsJsonArray());
                                ch.writeAndFlush(new MessageObject(routingHeader, bodyObject));
                            }
                        }
                    }

                    return;
                }
            }

            // A master forwards every change except INIT_CHANNEL and SEND_ROUTING_INFO to all
            // peers. The four incremental kinds are rewritten first: into REMOVE_APP when the app
            // is gone, otherwise into a full UPDATE_ROUTING_INFO snapshot. Receivers then replace
            // their entry instead of replaying the delta.
            if (SasConstants.OPERATION_MODE.equals("master")) {
                if (routerService == RouterService.PUT_WORKER_NID || routerService == RouterService.REMOVE_WORKER_NID
                        || routerService == RouterService.PUT_CUSTOM_ROUTING_RULE || routerService == RouterService.REMOVE_CUSTOM_ROUTING_RULE) {
                    if (routingMap.get(routingJson.get("appName").getAsString()) == null) {
                        message.getHeader().getHeaderJson().addProperty("targetServiceName", RouterService.REMOVE_APP.name());
                    } else {
                        message.getHeader().getHeaderJson().addProperty("targetServiceName", RouterService.UPDATE_ROUTING_INFO.name());

                        JsonArray arr = new JsonArray();
                        RoutingInfo routingInfo = routingMap.get(routingJson.get("appName").getAsString());

                        routingInfo.workerList.forEachRemaining(arr::add);

                        JsonObject jsonObject = message.getBody().getAsJsonObject();
                        jsonObject.add("worker", arr);
                        jsonObject.addProperty("broker", routingInfo.getBroker());
                        jsonObject.add("priority", routingInfo.getPriorityMapAsJsonArray());
                        jsonObject.add("CBR", routingInfo.getContentsBasedRoutingMapAsJsonArray());
                    }
                }

                sendRoutingInfo(message);
            }
        } catch (Exception e) {
            logger.error("Invalid RouterService: {}", svcName);
            e.printStackTrace();
        }
    }

    /**
     * 해당 서비스를 처리하는 다른 Worker Channel을 찾아 변경 및 메세지 전송
     */
    private void findActiveWorkerAndSendMessage(String appName, MessageObject message, int except) throws Exception {
        // Sends the message to the first worker of the app, other than except, whose channel is
        // active, and makes that worker the round-robin current. With workers [2,5,7], except 2
        // and node 5 inactive, node 7 becomes current and gets the message. If no such worker
        // exists the reply is 500; a numeric or unknown app gives 404.
        logger.info("Try to Find Active Worker for [{}]", appName);
        if (!isDigit(appName) && routingMap.get(appName) != null) {
            for (int nid : routingMap.get(appName).getWorkerLists()) {
                if (nid == except) {
                    continue;
                }

                Channel ch = getChannel(nid);

                if (ch != null && ch.isActive()) {
                    (routingMap.get(appName)).workerList.setCurrent(nid);
                    logger.info("Target Worker Changed: targetNID [{}], targetChannel {}", nid, ch);
                    ch.writeAndFlush(message);
                    return;
                }
            }

            logger.error("Cannot find Connected Worker Channel for [{}] now", appName);
            serviceManagerChannel.writeAndFlush(handleRoutingError(message, 500));
        } else {
            serviceManagerChannel.writeAndFlush(handleRoutingError(message, 404));
        }
    }

    private void setRoutingInfoAndSendMessage(MessageObject message, String appName, BodyObject responseBody) throws Exception {
        // Handles the master's GetAppRoutingInfo reply. A reply without workerList means the app
        // is unknown, so the caller gets 404.
        if (!responseBody.getAsJsonObject().has("workerList")) {
            serviceManagerChannel.writeAndFlush(handleRoutingError(message, 404));
            return;
        }

        JsonArray workerArr = responseBody.getAsJsonObject().get("workerList").getAsJsonArray();

        Map<Integer, ChannelFuture> channelFutureMap = new LinkedHashMap<>();
        JsonObject workerObj;
        int nid;
        ChannelFuture channelFuture = null;
        List<Integer> workerList = new ArrayList<>();

        for (JsonElement elem : workerArr) {
            workerObj = elem.getAsJsonObject();

            nid = workerObj.get("NID").getAsInt();
            workerList.add(nid);

            /*
            Channel Map에 Key값이 없는 경우는 아직 Worker Node와 Connect 하지 않은 경우로 이 항목만 Connection Future를 맵핑
             */
            if (nid != Global.getInstance().getNID() && getChannel(nid) == null) {
                channelFuture = connectWorker(nid, workerObj.get("IP").getAsString(), workerObj.get("port").getAsInt());
                channelFutureMap.put(nid, channelFuture);
            } else {
                // This node and peers that already have a channel get null, so only newly started
                // connections are waited on below.
                channelFutureMap.put(nid, null);
            }
        }

        // The new entry replaces any earlier one for the app, with the first listed worker as
        // current. The message is then routed again against it.
        RoutingInfo routingInfo = new RoutingInfo(workerList);
        routingInfo.setBroker(responseBody.getAsJsonObject().get("broker").getAsInt());
        routingMap.put(appName, routingInfo);

        int targetNID = getTargetWorker(message);

        // A target equal to this node means the table is sending the node its own app's work, so
        // another worker is picked instead.
        if (targetNID == Global.getInstance().getNID()) {
            logger.error("Malformed RoutingMap: OutboundTask for the owned application, give message to another worker");
            findActiveWorkerAndSendMessage(appName, message, targetNID);
            return;
        }

        // If a connection to the target was started above, the message is sent once it completes.
        // Otherwise the existing channel is used, or another worker is tried.
        if (channelFutureMap.get(targetNID) != null) {
            channelFutureMap.get(targetNID).addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    future.channel().writeAndFlush(message);
                } else {
                    logger.error("Cannot connect to Worker {}: {}", targetNID, future.cause());
                    findActiveWorkerAndSendMessage(appName, message, targetNID);
                }
            });
        } else {
            Channel ch = getChannel(targetNID);
            if (ch != null && ch.isActive()) {
                ch.writeAndFlush(message);
            } else {
                findActiveWorkerAndSendMessage(appName, message, targetNID);
            }
        }
    }

    /**
     * Writes the same message to every active channel except this node's own ID. It iterates over
     * a copy of the keys.
     */
    public void sendRoutingInfo(MessageObject message) throws Exception {
        for (int nodeid : new ArrayList<>(channelMap.keySet())) {
            if (nodeid == Global.getInstance().getNID()) {
                continue;
            }

            Channel ch = getChannel(nodeid);

            //skip missing or inactive channels
            if (ch == null || !ch.isActive()) {
                continue;
            }

            ch.writeAndFlush(message);
        }
    }

    /**
     * Builds the registration body for a reconnect: this node's ID and a "router" array of the app
     * names in its routing table.
     */
    private DefaultBodyObject makeRoutingInfoBody() {
        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        bodyObject.setJsonObject(json);
        json.addProperty("NID", Global.getInstance().getNID());

        JsonArray routingArr = new JsonArray();
        routingMap.keySet().iterator().forEachRemaining(routingArr::add);

        json.add("router", routingArr);

        return bodyObject;
    }

    /**
     * True when every char is a digit by Character.isDigit. An empty string also returns true
     * because the loop never runs. A sign makes it false, so "-3" is not numeric here.
     */
    private static boolean isDigit(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves a dotted path against the body. A leading "$" drops the first two characters, so
     * "$.user.id" becomes "user.id", and for {"user":{"id":42}} the result is 42. A missing key,
     * or a non-object before the last part, returns null. A path that ends on an object returns
     * that object.
     */
    private static JsonElement parseJsonPath(JsonObject jsonObject, String jsonPath) {
        if (jsonPath.charAt(0) == '$') {
            jsonPath = jsonPath.substring(2);
        }

        String[] jsonPathElements = jsonPath.split("\\.");

        JsonElement jsonElement;
        for (int i = 0; i < jsonPathElements.length; ) {
            String jsonPathElement = jsonPathElements[i];
            if (!jsonObject.has(jsonPathElement)) {
                return null;
            }

            jsonElement = jsonObject.get(jsonPathElement);

            if (!jsonElement.isJsonObject()) {
                if (i == jsonPathElements.length - 1) {
                    return jsonElement;
                } else {
                    return null;
                }
            }

            jsonObject = jsonElement.getAsJsonObject();
            i++;
        }

        return jsonObject;
    }

    /**
     * The broker changes here only on a master that has an entry for the app.
     */
    public void brokerUpdateForMaster(String appName, int brokerID) {
        if (SasConstants.OPERATION_MODE.equals("master") && routingMap.containsKey(appName)) {
            routingMap.get(appName).setBroker(brokerID);
        }
    }

    /**
     * These names are carried in targetServiceName of router-only messages, and modifyRoutingMap
     * reads them with valueOf.
     */
    public enum RouterService {
        INIT_CHANNEL, PUT_WORKER_NID, REMOVE_WORKER_NID, SET_BROKER, UPDATE_ROUTING_INFO, REMOVE_APP, SEND_ROUTING_INFO, PUT_CUSTOM_ROUTING_RULE, REMOVE_CUSTOM_ROUTING_RULE
    }

    /**
     * The helpers run inside compute or computeIfPresent, where returning null removes the key.
     * That is how an app left with no workers leaves the table.
     */
    private static class RoutingMap extends HashMap<String, RoutingInfo> {
        /**
         * A new app starts with this single worker as current; an existing worker is not added
         * twice.
         */
        private RoutingInfo putWorker(String key, int value) {
            return compute(key, (k, v) -> {
                if (v == null) {
                    return new RoutingInfo(value);
                } else if (!v.workerList.contains(value)) {
                    v.workerList.add(value);
                }
                return v;
            });
        }

        private RoutingInfo putWorkerList(String key, List<Integer> values) {
            return compute(key, (k, v) -> {
                if (v == null) {
                    return new RoutingInfo(values);
                } else {
                    for (int value : values) {
                        if (!v.workerList.contains(value)) {
                            v.workerList.add(value);
                        }
                    }
                }
                return v;
            });
        }

        /**
         * The value is an Integer, so List.remove(Object) drops the node itself and not an index.
         * Priority rules pointing at it move to the first remaining worker: workers [3,4] with
         * svcA→3 become [4] with svcA→4 after removing 3.
         */
        private RoutingInfo removeWorker(String key, Integer value) {
            return computeIfPresent(key, (k, v) -> {
                v.workerList.remove(value);
                if (v.workerList.isEmpty()) {
                    v = null;
                } else {
                    for (Map.Entry<String, Integer> entry : new HashSet<>(v.priorityMap.entrySet())) {
                        if (entry.getValue().equals(value)) {
                            v.priorityMap.put(entry.getKey(), v.workerList.get(0));
                        }
                    }
                }
                return v;
            });
        }

        /**
         * Works like removeWorker for several nodes at once; the app is removed when no workers
         * remain.
         */
        private RoutingInfo removeWorkerList(String key, List<Integer> values) {
            return computeIfPresent(key, (k, v) -> {
                for (Integer value : values) {
                    v.workerList.remove(value);
                }

                if (v.workerList.isEmpty()) {
                    v = null;
                } else {
                    for (int value : values) {
                        for (Map.Entry<String, Integer> entry : new HashSet<>(v.priorityMap.entrySet())) {
                            if (entry.getValue().equals(value)) {
                                v.priorityMap.put(entry.getKey(), v.workerList.get(0));
                            }
                        }
                    }
                }
                return v;
            });
        }

        /**
         * Only an app already present is updated. For an absent key, computeIfPresent returns null
         * and adds nothing.
         */
        private RoutingInfo updateWorkerList(String key, List<Integer> values) {
            return computeIfPresent(key, (k, v) -> {
                v.updateWorkerList(values);
                return v;
            });
        }
    }

    /**
     * A content-based rule picks a node from the message body, or returns -1 so that the caller
     * falls back to round robin.
     */
    public static abstract class RoutingStrategy {
        public abstract int getTarget(JsonObject bodyJson, ListUtils.RoundRobinList<Integer> workerList);

        public abstract String getJsonPath();

        public abstract SapConstants.Strategy getStrategy();
    }

    public static class ModuloStrategy extends RoutingStrategy {
        private String jsonPath;

        public ModuloStrategy(String jsonPath) {
            this.jsonPath = jsonPath;
        }

        public String getJsonPath() {
            return jsonPath;
        }

        public SapConstants.Strategy getStrategy() {
            return SapConstants.Strategy.Modulo;
        }

        public void changeJsonPath(String newJsonPath) {
            this.jsonPath = newJsonPath;
        }

        @Override
        public int getTarget(JsonObject bodyJson, ListUtils.RoundRobinList<Integer> workerList) {
            // The value at the path must be all digits, and it indexes the worker list by modulo.
            // Key 10 with workers [2,5,7] gives 10 % 3 = 1, which is node 5. A missing or
            // non-digit value returns -1.
            JsonElement jsonElement = parseJsonPath(bodyJson, this.jsonPath);

            if (jsonElement != null && isDigit(jsonElement.getAsString())) {
                int key = jsonElement.getAsInt();

                return workerList.get(key % workerList.size());
            }

            return -1;
        }
    }

    public static class MappingStrategy extends RoutingStrategy {
        private String jsonPath;
        private final Map<String, Integer> targetMap;

        public MappingStrategy(String jsonPath) {
            this.targetMap = new HashMap<>();
            this.jsonPath = jsonPath;
        }

        public String getJsonPath() {
            return jsonPath;
        }

        public SapConstants.Strategy getStrategy() {
            return SapConstants.Strategy.Mapping;
        }

        public void changeJsonPath(String newJsonPath) {
            this.jsonPath = newJsonPath;
        }

        @Override
        public int getTarget(JsonObject bodyJson, ListUtils.RoundRobinList<Integer> workerList) {
            // Looks up the value at the path, as text, in targetMap. The mapped node is used only
            // while it is still in the worker list; otherwise the result is -1.
            JsonElement jsonElement = parseJsonPath(bodyJson, this.jsonPath);

            if (jsonElement != null) {
                String key = jsonElement.getAsString();

                if (targetMap.containsKey(key) && workerList.contains(targetMap.get(key))) {
                    return targetMap.get(key);
                }
            }

            return -1;
        }

        public Map<String, Integer> getTargetMap() {
            return targetMap;
        }
    }

    public static class RoutingInfo {
        /**
         * Holds the node IDs serving the app, in round-robin order. Every setCurrent call in this
         * class passes a node ID.
         */
        private ListUtils.RoundRobinList<Integer> workerList = new ListUtils.RoundRobinList<>();
        /**
         * Maps a service name to a fixed node ID. It is checked before the content-based rules.
         */
        private Map<String, Integer> priorityMap = new HashMap<>();
        private Map<String, RoutingStrategy> contentsBasedRoutingMap = new HashMap<>();

        /**
         * The node ID used for admin sms services; -1 means none is set.
         */
        private int broker = -1;

        /**
         * Takes the first listed worker as current, so the list must not be empty.
         */
        public RoutingInfo(List<Integer> workerList) {
            this.workerList.addAll(workerList);
            this.workerList.setCurrent(workerList.get(0));
        }

        public RoutingInfo(int workerNid) {
            workerList.add(workerNid);
            workerList.setCurrent(workerNid);
        }

        public RoutingInfo() {
        }

        public Map<String, Integer> getPriorityMap() {
            return priorityMap;
        }

        public Map<String, RoutingStrategy> getContentsBasedRoutingMap() {
            return contentsBasedRoutingMap;
        }

        public List<Integer> getWorkerLists() {
            return workerList;
        }

        private RoutingInfo duplicate() {
            RoutingInfo dup = new RoutingInfo(workerList);
            dup.broker = broker;
            dup.priorityMap = new HashMap<>(priorityMap);
            dup.contentsBasedRoutingMap = new HashMap<>(contentsBasedRoutingMap);

            return dup;
        }

        /**
         * Checks run in this order. An empty list returns -1. No service gives the next
         * round-robin worker. An admin sms service goes to the broker when one is set. Then a
         * priority rule, then a content-based rule unless it returns -1, then round robin. With
         * priority svcA→4, a call for svcA returns 4 without advancing the round-robin position.
         */
        private int getTargetWorker(String targetServiceName, BodyObject body) {

            if (workerList.isEmpty()) {
                return -1;
            }

            if (targetServiceName == null) {
                return workerList.next();
            }

            if (targetServiceName.contains("com.renmeno.superobject.admin.sms.") && broker != -1) {
                return broker;
            }

            if (priorityMap.containsKey(targetServiceName)) {
                return priorityMap.get(targetServiceName);
            } else if (contentsBasedRoutingMap.containsKey(targetServiceName)) {
                int temp = contentsBasedRoutingMap.get(targetServiceName).getTarget(body.getAsJsonObject(), workerList);

                if (temp != -1) {
                    return temp;
                }
            }

            return workerList.next();
        }

        /**
         * Says whether a call must leave this node. It is true with no service package, or when
         * the broker, a priority rule or a content-based rule names another node. Plain
         * round-robin cases return false, so they stay local.
         */
        public boolean isOutbound(String svcPkg, BodyObject bodyObject) {
            if (svcPkg == null) {
                return true;
            }

            if (broker != -1 && svcPkg.contains("com.renmeno.superobject.admin.sms.") && broker != Global.getInstance().getNID()) {
                return true;
            }

            if (priorityMap.containsKey(svcPkg)) {
                return priorityMap.get(svcPkg) != Global.getInstance().getNID();
            } else if (contentsBasedRoutingMap.containsKey(svcPkg)) {
                int temp = contentsBasedRoutingMap.get(svcPkg).getTarget(bodyObject.getAsJsonObject(), workerList);

                if (temp != -1) {
                    return temp != Global.getInstance().getNID();
                }
            }

            return false;
        }

        /**
         * Swaps in a new list. The current worker is kept when it is still listed and the old list
         * had more than one entry; otherwise the first new worker becomes current. Old [2,5] on 5
         * with new [5,9] stays on 5.
         */
        private void updateWorkerList(List<Integer> newWorkerList) {
            int cur = workerList.get(workerList.getCurrent());
            int init = workerList.size();

            workerList = new ListUtils.RoundRobinList<>(newWorkerList);

            if (!workerList.contains(cur) || init == 1) {
                workerList.setCurrent(workerList.get(0));
            } else {
                workerList.setCurrent(cur);
            }
        }

        public void setBroker(int broker) {
            this.broker = broker;
        }

        public int getBroker() {
            return broker;
        }

        /**
         * Serialized as [{svcName, targetNode}], the same shape putAllPriority reads, so snapshots
         * round-trip.
         */
        public JsonArray getPriorityMapAsJsonArray() {
            JsonArray arr = new JsonArray();
            JsonObject obj;

            for (Map.Entry<String, Integer> entry : priorityMap.entrySet()) {
                obj = new JsonObject();

                obj.addProperty("svcName", entry.getKey());
                obj.addProperty("targetNode", entry.getValue());

                arr.add(obj);
            }

            return arr;
        }

        public void putAllPriority(JsonArray priorityArr) {
            for (JsonElement elem : priorityArr) {
                JsonObject elemObj = elem.getAsJsonObject();
                priorityMap.put(elemObj.get("svcName").getAsString(), elemObj.get("targetNode").getAsInt());
            }
        }

        /**
         * Each rule becomes {svcName, strategy, jsonPath}, and mapping rules add a keyList of
         * {key, targetNode}. putAllContentsBasedRouting reads the same shape.
         */
        public JsonArray getContentsBasedRoutingMapAsJsonArray() {
            JsonArray arr = new JsonArray();
            JsonObject obj;

            for (Map.Entry<String, RoutingStrategy> entry : contentsBasedRoutingMap.entrySet()) {
                if (entry.getValue() instanceof ModuloStrategy) {
                    ModuloStrategy mod = (ModuloStrategy) entry.getValue();
                    obj = new JsonObject();

                    obj.addProperty("svcName", entry.getKey());
                    obj.addProperty("strategy", SapConstants.Strategy.Modulo.name());
                    obj.addProperty("jsonPath", mod.jsonPath);

                    arr.add(obj);
                } else if (entry.getValue() instanceof MappingStrategy) {
                    MappingStrategy map = (MappingStrategy) entry.getValue();

                    obj = new JsonObject();

                    obj.addProperty("svcName", entry.getKey());
                    obj.addProperty("strategy", SapConstants.Strategy.Mapping.name());
                    obj.addProperty("jsonPath", map.jsonPath);

                    JsonArray keyArr = new JsonArray();
                    JsonObject keyObj;

                    for (Map.Entry<String, Integer> elem : map.targetMap.entrySet()) {
                        keyObj = new JsonObject();

                        keyObj.addProperty("key", elem.getKey());
                        keyObj.addProperty("targetNode", elem.getValue());

                        keyArr.add(keyObj);
                    }

                    obj.add("keyList", keyArr);

                    arr.add(obj);
                }
            }

            return arr;
        }

        /**
         * A modulo rule always replaces the service's rule. A mapping rule whose jsonPath matches
         * an existing mapping rule merges its keys into that rule. Otherwise a new mapping rule
         * replaces whatever was there.
         */
        public void putAllContentsBasedRouting(JsonArray CBRArr) {
            for (JsonElement elem : CBRArr) {
                JsonObject elemObj = elem.getAsJsonObject();

                SapConstants.Strategy strategy = SapConstants.Strategy.valueOfIgnoreCase(elemObj.get("strategy").getAsString());

                String svcName = elemObj.get("svcName").getAsString();
                String jsonPath = elemObj.get("jsonPath").getAsString();

                if (strategy == SapConstants.Strategy.Modulo) {
                    contentsBasedRoutingMap.put(svcName, new ModuloStrategy(jsonPath));
                } else if (strategy == SapConstants.Strategy.Mapping) {
                    MappingStrategy mappingStrategy;

                    if (contentsBasedRoutingMap.containsKey(svcName) && contentsBasedRoutingMap.get(svcName) instanceof MappingStrategy && ((MappingStrategy) (contentsBasedRoutingMap.get(svcName))).jsonPath.equals(jsonPath)) {
                        mappingStrategy = (MappingStrategy) contentsBasedRoutingMap.get(svcName);

                        for (JsonElement keyElem : elemObj.get("keyList").getAsJsonArray()) {
                            mappingStrategy.targetMap.put(keyElem.getAsJsonObject().get("key").getAsString(), keyElem.getAsJsonObject().get("targetNode").getAsInt());
                        }
                    } else {
                        mappingStrategy = new MappingStrategy(elemObj.get("jsonPath").getAsString());

                        for (JsonElement keyElem : elemObj.get("keyList").getAsJsonArray()) {
                            mappingStrategy.targetMap.put(keyElem.getAsJsonObject().get("key").getAsString(), keyElem.getAsJsonObject().get("targetNode").getAsInt());
                        }

                        contentsBasedRoutingMap.put(svcName, mappingStrategy);
                    }
                }
            }
        }
    }
}
