/*
 * Bridges Netty HTTP traffic and the service manager. channelRead resolves each FullHttpRequest to
 * a service through Global's router and builds a MessageObject carrying the target service, the
 * route parameters and the originating channel, then writes it to the static
 * serviceManagerChannel. Replies come back over the local http-em server, whose reader writes each
 * MessageObject onto its inbound channel so it passes through this handler's write, which turns it
 * into a FullHttpResponse. bindServiceManagerChannel must have run, and the service manager must
 * have connected, before requests arrive, because only then is serviceManagerChannel set. The
 * keepAlive flag from the latest request decides whether each response closes the connection.
 */
package com.renmeno.superobject.channelhandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.codec.WebSocketOutboundHandler;
import com.renmeno.superobject.codec.WebSocketToSapDecoder;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.http.router.Route;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.HttpUtils;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPromise;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalServerChannel;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.CharsetUtil;


import javax.annotation.Nonnull;

import org.slf4j.Logger;

/**
 * HTTP entry handler.
 * <ul> <li> A request is turned into a service call on the route Global holds for its path (the service's request mapper,
 *           route parameters into the url parameter map) and handed to the service manager over the local channel "http-em". </li>
 *      <li> A reply (or the TIMEOUT message of RuntimeManager) written to the HTTP channel as a MessageObject goes back
 *           through the service's response mapper. </li>
 *      <li> A request with "Upgrade: websocket" is upgraded and handed to the WebSocket handlers. </li></ul>
 */
public class HttpProtocolHandler extends ChannelDuplexHandler {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(HttpProtocolHandler.class.getName());
    /**
     * Shared by every handler instance and assigned in initChannel when the service manager
     * connects; if several peers connect, the last one wins.
     */
    private static Channel serviceManagerChannel;

    /**
     * Overwritten by each non-upgrade request and read by writeResponse for both error responses
     * and later service replies.
     */
    private boolean keepAlive = true;

    /**
     * Binds the local channel "http-em"; the service manager connects to it and answers the requests it gets there.
     */
    public static ChannelFuture bindServiceManagerChannel(EventLoopGroup eventManager) {
        // Builds a server on the in-JVM local transport, so requests and replies to the service
        // manager pass between channels without a socket.
        ServerBootstrap localChannelServerBootstrap = new ServerBootstrap();
        localChannelServerBootstrap.group(eventManager);
        localChannelServerBootstrap.channel(LocalServerChannel.class);
        localChannelServerBootstrap.childHandler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(@Nonnull Channel ch) {
                // The service manager writes its replies into this child channel; this reader
                // forwards them to the HTTP channel they belong to.
                ch.pipeline().addLast(new ChannelInboundHandlerAdapter() {
                    @Override
                    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg) {
                        // A reply without an inbound channel has no HTTP connection to go to and
                        // is dropped, as is any non-MessageObject.
                        if (msg instanceof MessageObject messageObject && messageObject.getInboundChannel() != null) {
                            messageObject.getInboundChannel().writeAndFlush(messageObject);
                        }
                    }
                });
                // Keeps the accepted child channel so channelRead can write requests into it.
                serviceManagerChannel = ch;
            }
        });
        // The returned future completes once the local address is bound; the service manager can
        // connect only after that.
        return localChannelServerBootstrap.bind(new LocalAddress(SasConstants.HTTP_CHANNEL_ADDRESS));
    }

    @Override
    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg) {
        // Anything that is not an aggregated FullHttpRequest goes to the next inbound handler
        // untouched and is not released here.
        if (!(msg instanceof FullHttpRequest request)) {
            ctx.fireChannelRead(msg);
            return;
        }
        try {
            // The header value is compared ignoring case, so "WebSocket" also triggers the
            // upgrade; the upgrade path skips routing and keep-alive handling.
            if (request.headers().containsValue(HttpHeaderNames.UPGRADE, HttpHeaderValues.WEBSOCKET, true)) {
                upgradeToWebSocket(ctx, request);
                return;
            }
            keepAlive = HttpUtil.isKeepAlive(request);

            // No route match or a route with no mapped service both end in a 404 whose message
            // names the requested URI.
            Route route = Global.getInstance().route(request.uri());
            String targetServiceName = route == null ? null : Global.getInstance().getUrlMapping(route);
            if (targetServiceName == null) {
                sendError(ctx, HttpResponseStatus.NOT_FOUND, "No service for " + request.uri());
                return;
            }

            MessageObject message;
            try {
                // Any failure of the service's request mapper becomes a 400 carrying the exception
                // message, and nothing is sent to the service manager.
                message = MessageObject.newInstanceFromHttpRequest(request,
                        Global.getInstance().getHttpRequestMapper(targetServiceName));
            } catch (Exception e) {
                sendError(ctx, HttpResponseStatus.BAD_REQUEST, e.getMessage());
                return;
            }
            // The write path reads the header's target service name to choose the response mapper
            // and output class for the reply.
            message.getHeader().getHeaderJson().addProperty("targetServiceName", targetServiceName);
            // For route /hello/:name and URI /hello/world?a=b this stores {name=world}; a route
            // without named parameters gives an empty map.
            message.getBody().setUrlParamMap(route.getNamedParameters(request.uri()));
            // The reply is later written back onto this channel by the http-em reader.
            message.setInboundChannel(ctx.channel());
            // Until the service manager has connected, serviceManagerChannel is null, so this
            // throws and the outer catch answers 500.
            serviceManagerChannel.writeAndFlush(message);
        } catch (Exception e) {
            logger.error("Exception occurred while processing a HTTP request", e);
            sendError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, e.getMessage());
        } finally {
            // Runs on every path (upgrade, 404, 400, forwarded or failed), so the MessageObject
            // sent on must not depend on the request's content buffer after this point.
            request.release();
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Other outbound objects, including the FullHttpResponse this handler writes through ctx,
        // pass on unchanged.
        if (!(msg instanceof MessageObject messageObject)) {
            ctx.write(msg, promise);
            return;
        }
        String targetServiceName = messageObject.getHeader().getTargetServiceName();
        String statusCode = messageObject.getHeader().getStatusCode();
        BodyObject body = messageObject.getBody();
        // A body whose toString() gives null is replaced with an empty JSON object, so both
        // branches below have content to map or print.
        if (body.toString() == null) {
            body = new DefaultBodyObject(new JsonObject());
        }

        FullHttpResponse response;
        // Only the OK status goes through the service's response mapper; every other status sends
        // the body text as is.
        if (statusCode.equals(SapConstants.StatusCode.OK.toString())) {
            response = Global.getInstance().getHttpResponseMapper(targetServiceName).map(toOutputBody(targetServiceName, body));
        } else {
            response = HttpUtils.prepareHttpResponse(Unpooled.copiedBuffer(body.toString(), CharsetUtil.UTF_8));
            // toHttpStatus picks the HTTP status from the SAP status code.
            response.setStatus(toHttpStatus(statusCode));
        }
        writeResponse(ctx, response, promise);
    }

    // Maps the reply to the output class of the service (@ServiceParam outputClass)
    private BodyObject toOutputBody(String targetServiceName, BodyObject body) throws Exception {
        Class<? extends BodyObject> outputClass = Global.getInstance().getOutDtoClass(targetServiceName);
        // DefaultBodyObject as output class, or a body already of that class, passes through
        // without conversion.
        if (outputClass == DefaultBodyObject.class || outputClass.isInstance(body)) {
            return body;
        }
        BodyObject output = MarshalUtils.convert(body, outputClass);
        // If conversion yields null, the reply body is handed to the mapper as it came.
        return output == null ? body : output;
    }

    /**
     * TIMEOUT maps to 504, NOT_FOUND to 404 and BAD_REQUEST to 400; ERROR, INTERNAL_SERVER_ERROR
     * and any unknown code fall to 500.
     */
    private static HttpResponseStatus toHttpStatus(String statusCode) {
        if (statusCode.equals(SapConstants.StatusCode.TIMEOUT.toString())) {
            return HttpResponseStatus.GATEWAY_TIMEOUT;
        } else if (statusCode.equals(SapConstants.StatusCode.NOT_FOUND.toString())) {
            return HttpResponseStatus.NOT_FOUND;
        } else if (statusCode.equals(SapConstants.StatusCode.BAD_REQUEST.toString())) {
            return HttpResponseStatus.BAD_REQUEST;
        }
        return HttpResponseStatus.INTERNAL_SERVER_ERROR;
    }

    /**
     * Writes a JSON error such as {"code":404,"message":"No service for /x"} with the matching
     * HTTP status.
     */
    private void sendError(ChannelHandlerContext ctx, HttpResponseStatus status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", status.code());
        json.addProperty("message", message);
        FullHttpResponse response = HttpUtils.prepareHttpResponse(Unpooled.copiedBuffer(json.toString(), CharsetUtil.UTF_8));
        response.setStatus(status);
        // A fresh promise is used because no caller promise exists on the inbound path.
        writeResponse(ctx, response, ctx.newPromise());
    }

    private void writeResponse(ChannelHandlerContext ctx, FullHttpResponse response, ChannelPromise promise) {
        // Sets the Connection header to match the request, so the client knows whether the
        // connection stays open.
        HttpUtil.setKeepAlive(response, keepAlive);
        ChannelFuture future = ctx.writeAndFlush(response, promise);
        // Without keep-alive the channel is closed once the write completes, whether it succeeded
        // or failed.
        if (!keepAlive) {
            future.addListener(ChannelFutureListener.CLOSE);
        }
    }

    private void upgradeToWebSocket(ChannelHandlerContext ctx, FullHttpRequest request) {
        // The handshake location is rebuilt from the Host header and URI, always with the ws
        // scheme.
        String location = "ws://" + request.headers().get(HttpHeaderNames.HOST) + request.uri();
        // No subprotocols are offered and extensions are allowed; a null handshaker means the
        // client's WebSocket version is not supported.
        WebSocketServerHandshaker handshaker = new WebSocketServerHandshakerFactory(location, null, true).newHandshaker(request);
        if (handshaker == null) {
            // Netty answers with 426 Upgrade Required and the supported version header, and the
            // pipeline is left unchanged.
            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
            return;
        }
        // The WebSocket handlers are added before the handshake so they are in place when the
        // first frames arrive.
        ctx.pipeline().addLast(new WebSocketToSapDecoder(), new WebSocketInboundHandler(), new WebSocketOutboundHandler());
        // Removing this handler stops later frames and writes from going through HTTP routing and
        // reply mapping.
        ctx.pipeline().remove(this);
        handshaker.handshake(ctx.channel(), request);
    }
}
