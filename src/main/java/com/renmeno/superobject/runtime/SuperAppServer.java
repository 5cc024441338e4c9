/*
 * Starts the server's listening channels on the event manager group taken from ServiceManager,
 * plus the service router or an initial invocation handler depending on
 * SasConstants.OPERATION_MODE. Every mode binds a SAP TCP channel and an in-process controller
 * channel; HTTP is skipped in worker mode and the router in standalone mode.
 * BootstrapCompleteListener logs each bind and, for the router and HTTP channels, opens a local
 * client channel carrying a ServiceManagerInboundHandler. Once the router link is up, a worker
 * connects to its master; other non-standalone nodes run checkDBData, a one-transaction database
 * consistency pass.
 */
package com.renmeno.superobject.runtime;

import com.google.gson.JsonObject;
import com.renmeno.superobject.channelhandler.HttpProtocolHandler;
import com.renmeno.superobject.channelhandler.InternalControllerHandler;
import com.renmeno.superobject.channelhandler.ServiceManagerInboundHandler;
import com.renmeno.superobject.channelhandler.TCPInboundHandler;
import com.renmeno.superobject.codec.SapChunkedWriteHandler;
import com.renmeno.superobject.codec.SapServerRequestDecoder;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.local.LocalServerChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

/**
 * This is the core class which starts super app server.
 */
public class SuperAppServer {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(SuperAppServer.class.getName());
    /**
     * Set by start before any bootstrap method runs; each server bootstrap passes this one group
     * to group(), so it both accepts and serves connections.
     */
    private EventLoopGroup eventManager;

    /**
     * Starts super app server.
     * <p>This method binds the following channels.
     * <ul> <li> SAP TCP channel : SapServerRequestDecoder, TCPInboundHandler, SapChunkedWriteHandler </li>
     *      <li> internal controller local channel : InternalControllerHandler </li>
     *      <li> HTTP channel (not in worker mode) : HttpServerCodec, HttpObjectAggregator, HttpProtocolHandler </li></ul>
     * Outside standalone mode the service router is started as well.
     */
    public void start() throws Exception {

        // Must come first, because every bootstrap method below reads eventManager.
        this.eventManager = ServiceManager.getInstance().getEventManager();
        this.tcpChannelBootstrap().addListener(new BootstrapCompleteListener("SAP channel"));
        this.internalControllerChannelBootstrap().addListener(new BootstrapCompleteListener("Controller channel"));
        // In worker mode only the SAP, controller and router channels are started.
        if (!SasConstants.OPERATION_MODE.equals("worker")) this.httpChannelBootstrap().addListener(new BootstrapCompleteListener("HTTP channel"));
        if (!SasConstants.OPERATION_MODE.equals("standalone")) {
            ServiceRouter.getInstance().start().addListener(new BootstrapCompleteListener("Service router channel"));
        } else {
            // Standalone mode has no router link, so checkDBData is never reached; the invocation
            // handler runs only when Global's invocation map has entries.
            if (!Global.getInstance().getInvocationMap().isEmpty()) {
                logger.info("Initial InvocationHandler is triggered");
                ServiceManager.getInstance().callAsync("com.renmeno.superobject.admin.common.RunInvocationHandler", new DefaultBodyObject(), null, true);
            }
        }
    }

    private ChannelFuture tcpChannelBootstrap() {
        ServerBootstrap tcpChannelServerBootstrap = new ServerBootstrap();
        tcpChannelServerBootstrap.group(this.eventManager);
        tcpChannelServerBootstrap.channel(NioServerSocketChannel.class);
        // Enables TCP keepalive on each accepted connection, not on the listening socket.
        tcpChannelServerBootstrap.childOption(ChannelOption.SO_KEEPALIVE, true);
        tcpChannelServerBootstrap.childHandler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(@Nonnull Channel ch)  {
                ChannelPipeline pipeline = ch.pipeline();
                // Inbound bytes pass through the decoder before TCPInboundHandler sees them.
                pipeline.addLast(new SapServerRequestDecoder());
                pipeline.addLast(new TCPInboundHandler());
                pipeline.addLast(new SapChunkedWriteHandler());
            }
        });
        try {
            // bind is asynchronous and reports failures through the returned future, which the
            // listener in start logs; this catch handles only exceptions that bind throws
            // directly.
            return tcpChannelServerBootstrap.bind(new InetSocketAddress(SasConstants.TCP_PORT));
        } catch (Exception e) {
            logger.error("TCP_PORT {} already in use", SasConstants.TCP_PORT);
            throw new RuntimeException(e);
        }
    }

    private ChannelFuture internalControllerChannelBootstrap() {
        ServerBootstrap localChannelServerBootstrap = new ServerBootstrap();
        localChannelServerBootstrap.group(this.eventManager);
        localChannelServerBootstrap.channel(LocalServerChannel.class);
        localChannelServerBootstrap.childHandler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(@Nonnull Channel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new InternalControllerHandler());
            }
        });
        // A process-local address; only LocalChannel clients connecting with this same name reach
        // InternalControllerHandler.
        return localChannelServerBootstrap.bind(new LocalAddress("internal-controller-em"));
    }

    private ChannelFuture httpChannelBootstrap() {
        // Waits, ignoring interrupts, for the future from bindServiceManagerChannel before the
        // HTTP listener is set up.
        HttpProtocolHandler.bindServiceManagerChannel(this.eventManager).syncUninterruptibly();
        ServerBootstrap httpChannelServerBootstrap = new ServerBootstrap();
        httpChannelServerBootstrap.group(this.eventManager);
        httpChannelServerBootstrap.channel(NioServerSocketChannel.class);
        httpChannelServerBootstrap.childHandler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(@Nonnull Channel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(new HttpServerCodec());
                // Joins each request into one full message of at most 1048576 bytes (1 MiB) before
                // HttpProtocolHandler sees it.
                pipeline.addLast(new HttpObjectAggregator(1048576));
                pipeline.addLast(new HttpProtocolHandler());
            }
        });
        try {
            // Unlike the TCP bind, sync waits and rethrows a bind failure, so a failed HTTP bind
            // ends start with a RuntimeException; on success the listener added in start gets an
            // already completed future and runs at once.
            return httpChannelServerBootstrap.bind(new InetSocketAddress(SasConstants.HTTP_PORT)).sync();
        } catch (Exception e) {
            logger.error("HTTP_PORT {} already in use", SasConstants.HTTP_PORT);
            throw new RuntimeException(e);
        }
    }


    /**
     * Picks its follow-up work by comparing channelType with exact literals, so the labels passed
     * in start must stay "Service router channel" and "HTTP channel" for those steps to run.
     */
    public static final class BootstrapCompleteListener implements ChannelFutureListener {
        private final String channelType;
        public BootstrapCompleteListener(String channelType) {
            this.channelType = channelType;
        }
        @Override
        public void operationComplete(@Nonnull ChannelFuture future) {
            // A failed bind is only logged; no local client channel is created for it.
            if (!future.isSuccess()) {
                logger.error(this.channelType + " bootstrap failed", future.cause());
                return;
            }
            logger.info(this.channelType + " bootstrap is completed");
            if (this.channelType.equals("Service router channel")) {
                // A client-side local channel is registered on the event manager and connected to
                // the router's local address; ServiceManager gets it as the router channel only
                // after connect completes.
                LocalChannel localChannel = new LocalChannel();
                ServiceManager.getInstance().getEventManager().register(localChannel);

                
                // Runs on connect completion; the worker-or-check branch below makes checkDBData
                // run only in modes other than worker and standalone.
                localChannel.connect(new LocalAddress("service-router-em")).addListener((ChannelFutureListener) serviceRouterChannelFuture -> {
                    serviceRouterChannelFuture.channel().pipeline().addLast(new ServiceManagerInboundHandler());
                    ServiceManager.getInstance().setServiceRouterChannel(serviceRouterChannelFuture.channel());
                    logger.info("LocalChannel to service router is created");

                    // if operation mode is worker, connect to master
                    if (SasConstants.OPERATION_MODE.equals("worker")) ServiceRouter.getInstance().connectMaster();
                    else checkDBData();
                });
            } else if (this.channelType.equals("HTTP channel")) {
                LocalChannel localChannel = new LocalChannel();
                ServiceManager.getInstance().getEventManager().register(localChannel);
                // Same pattern for HTTP, connecting to "http-em"; this code adds the handler to
                // the channel's pipeline but keeps no reference to the channel.
                localChannel.connect(new LocalAddress("http-em")).addListener((ChannelFutureListener) httpChannelFuture -> {
                    httpChannelFuture.channel().pipeline().addLast(new ServiceManagerInboundHandler());
                    logger.info("LocalChannel to http bootstrap is created");
                });
            }
        }
    }

    /**
     * Every write shares one transaction that is committed at the end; an SQLException rolls it
     * back and is rethrown as MASTER_DATABASE_CHECK_FAIL, which propagates out of the connect
     * listener that called this.
     */
    private static void checkDBData() throws Exception {
        logger.info("Start consistency check with SAS master datasource");

        // The transaction context is set before getConnection fetches the connection;
        // releaseConnection in finally hands it back.
        ResourceUtils.setTransactionContextIfNecessary("0");
        Connection conn = ResourceUtils.getConnection();
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // With autocommit off, the replica reset, the node handling and any node_info insert
            // commit or roll back together.
            conn.setAutoCommit(false);

            // With no where clause, every application row gets current_replicas and
            // desired_replicas of 0.
            pstmt = conn.prepareStatement("update application set current_replicas = ?, desired_replicas = ?");
            pstmt.setInt(1, 0);
            pstmt.setInt(2, 0);
            pstmt.execute();

            String getWorkerSql = "select node_id, type from node;";
            pstmt = conn.prepareStatement(getWorkerSql);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                int NID = rs.getInt("node_id");
                String type = rs.getString("type");

                // Type matching ignores case; rows whose type is neither worker nor gateway are
                // skipped.
                if (type.equalsIgnoreCase(SasConstants.NodeType.Worker.getType())) {
                    ServiceRouter.getInstance().workerUnregistered(NID);
                } else if (type.equalsIgnoreCase(SasConstants.NodeType.SasGateway.getType())){
                    DefaultBodyObject body = new DefaultBodyObject();
                    JsonObject json = new JsonObject();
                    body.setJsonObject(json);
                    json.addProperty("NID", NID);

                    // Example: with this node's NID 3 and a gateway row whose node_id is 7, the
                    // call is keyed "7", targets
                    // "3/com.renmeno.superobject.admin.node.master.DeleteGatewayFromDB" with body
                    // {"NID":7}, and gets SAG_RECONNECT_TIME in seconds, the wait the log line
                    // below reports.
                    ServiceManager.getInstance().callSchedule(
                            String.valueOf(NID), 1,
                            String.format("%d/%s", Global.getInstance().getNID(), "com.renmeno.superobject.admin.node.master.DeleteGatewayFromDB"),
                            body, SasConstants.SAG_RECONNECT_TIME, 0L, TimeUnit.SECONDS);
                    logger.info("Wait for SAG [{}]'s reconnect in {}s", NID, SasConstants.SAG_RECONNECT_TIME);
                }
            }


            // The node_info row with node_id 0 holds the stored timeout; if it exists it
            // overwrites SasConstants.DEFAULT_TIMEOUT, otherwise the current in-memory value is
            // inserted as that row, so a later run reads it back.
            pstmt = conn.prepareStatement("select default_timeout from node_info where node_id = ?;");
            pstmt.setInt(1, 0);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                 int defaultTimeout = rs.getInt("default_timeout");
                 SasConstants.DEFAULT_TIMEOUT = defaultTimeout;

            } else {
                pstmt = conn.prepareStatement("insert into node_info (node_id, default_timeout) values (?, ?);");
                pstmt.setInt(1, 0);
                pstmt.setInt(2, SasConstants.DEFAULT_TIMEOUT);
                pstmt.execute();
            }
            logger.info("DefaultTimeout set to {} seconds", SasConstants.DEFAULT_TIMEOUT);

            conn.commit();

            
        } catch (SQLException e) {
            // The original exception goes only to the log; callers see the
            // SuperAppServerException.
            conn.rollback();
            logger.error("MASTER DB Check Failed...");
            logger.error(ExceptionUtils.printStackTrace(e));

            throw new SuperAppServerException(ErrorCode.MASTER_DATABASE_CHECK_FAIL);
        } finally {

            if (rs != null && !rs.isClosed()) {
                rs.close();
            }

            if (pstmt != null && ! pstmt.isClosed()) {
                pstmt.close();
            }

            // Releases the connection from above, whether the transaction was committed or rolled
            // back.
            ResourceUtils.releaseConnection();
        }

        // Reached only after commit, because the catch always rethrows.
        logger.info("Datasource consistency check complete");
    }
}
