/*
 * Turns inbound WebSocket frames into objects for later handlers. A text frame's JSON "header" and
 * "body" become a MessageObject, binary and continuation payloads pass on as retained buffers,
 * pings get a pong, and close frames close the channel. When the decoder is built with a client
 * handshaker, channelRead first catches the HTTP handshake response, finishes the handshake and
 * runs the callback. Text frames with bad JSON, or with a messageType other than request or
 * response, produce no output; an error MessageObject is written back on the channel instead.
 */
package com.renmeno.superobject.codec;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.ExceptionUtils;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.ContinuationWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.util.CharsetUtil;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;

public class WebSocketToSapDecoder extends MessageToMessageDecoder<WebSocketFrame> {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(WebSocketToSapDecoder.class.getName());
    /**
     * Stays null with the no-argument constructor, which turns off both handshake paths below.
     */
    private WebSocketClientHandshaker handshaker = null;
    private Runnable handshakeFuture = null;

    public WebSocketToSapDecoder(WebSocketClientHandshaker handshaker, Runnable runnable) {
        this.handshaker = handshaker;
        this.handshakeFuture = runnable;
    }

    public WebSocketToSapDecoder() {
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Overridden because the superclass decodes only WebSocketFrame messages and passes
        // anything else on unchanged, so the handshake response has to be caught here. Once the
        // handshake is complete, later HTTP responses fall through to super.
        if (msg instanceof FullHttpResponse response && handshaker != null && !handshaker.isHandshakeComplete()) {
            try {
                handshaker.finishHandshake(ctx.channel(), response);
            } finally {
                response.release();
            }
            handshakeFuture.run();
            return;
        }
        // The superclass calls decode for WebSocketFrame messages and releases the frame
        // afterwards, which is why the branches below retain any buffer they keep.
        super.channelRead(ctx, msg);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, WebSocketFrame msg, List<Object> out) {
        if (msg instanceof TextWebSocketFrame webSocketFrame) {
            String message = webSocketFrame.content().toString(CharsetUtil.UTF_8);
            HeaderObject headerObject = new HeaderObject();
            DefaultBodyObject defaultBodyObject = new DefaultBodyObject();

            // Set before parsing so that error replies built from this header also carry the flag.
            headerObject.setFromTextWebsocket(true);

            // Parse the whole text frame as json
            JsonObject jsonObject;
            try {
                jsonObject = MarshalUtils.gson.get().fromJson(message, JsonObject.class);
            } catch (JsonSyntaxException e) {
                logger.error("textWebsocket input error: {}", e.getMessage());
                MessageObject errorMsg = ExceptionUtils.generateErrorMessageObject(new MessageObject(headerObject, defaultBodyObject), e);
                ctx.channel().writeAndFlush(errorMsg);
                return;
            }

            // getAsJsonObject returns null when the member is absent, so a frame without "body"
            // stores a null body.
            JsonObject bodyJsonObject = jsonObject.getAsJsonObject("body");
            JsonObject headerJsonObject = jsonObject.getAsJsonObject("header");

            defaultBodyObject.setJsonObject(bodyJsonObject);
            headerObject.setHeaderJson(headerJsonObject);
            // requestId is optional and read as an int; when it is absent the header keeps
            // whatever it held before.
            if (headerJsonObject.has("requestId")) {
                headerObject.setRequestId(headerJsonObject.get("requestId").getAsInt());
            }

            // Accepts messageType only when it equals REQUEST or RESPONSE, ignoring case. For
            // example, "Request" passes, while "error" or a missing field gets the error reply.
            if (!headerJsonObject.has("messageType") ||
                    (!headerJsonObject.get("messageType").getAsString().equalsIgnoreCase(SapConstants.MessageType.REQUEST.name()) &&
                            !headerJsonObject.get("messageType").getAsString().equalsIgnoreCase(SapConstants.MessageType.RESPONSE.name()))) {
                headerObject.setMessageType(SapConstants.MessageType.ERROR);
                logger.error("invalid message type on textWebsocket");
                MessageObject errorMsg = ExceptionUtils.generateErrorMessageObject(new MessageObject(headerObject, defaultBodyObject), new Exception("Invalid Message Type"));
                ctx.channel().writeAndFlush(errorMsg);
                return;
            }
            // Uppercasing with Locale.ROOT keeps the mapping independent of the default locale, so
            // "request" always becomes REQUEST. valueOf cannot fail here because the check above
            // already matched one of the two names.
            headerObject.setMessageType(SapConstants.MessageType.valueOf(headerJsonObject.get("messageType").getAsString().toUpperCase(Locale.ROOT)));

            // wrap header and body into a MessageObject for the next handler
            MessageObject messageObject = new MessageObject(headerObject, defaultBodyObject);
            out.add(messageObject);
        } else if (msg instanceof BinaryWebSocketFrame) {
            logger.info("Enter binary websocket frame");
            BinaryWebSocketFrame binaryWebSocketFrame = (BinaryWebSocketFrame) msg;

            // retain() adds a reference so the buffer outlives the superclass's release of the
            // frame; the handler that receives it owns that reference.
            out.add(binaryWebSocketFrame.content().retain());
        } else if (msg instanceof ContinuationWebSocketFrame) {
            logger.info("Enter continuation websocket frame");
            ContinuationWebSocketFrame continuationWebSocketFrame = (ContinuationWebSocketFrame) msg;

            // Each continuation payload is passed on by itself, not joined to the frame it
            // continues.
            out.add(continuationWebSocketFrame.content().retain());
        } else if (msg instanceof PingWebSocketFrame) {
            logger.info("Enter Ping websocket frame");
            PingWebSocketFrame pingWebSocketFrame = (PingWebSocketFrame) msg;
            // The pong reuses the ping's buffer, so that buffer is retained before the frame is
            // released. ctx.writeAndFlush sends from this handler's position toward the head,
            // whereas the error replies above use channel() and pass through the whole outbound
            // pipeline.
            ctx.writeAndFlush(new PongWebSocketFrame(pingWebSocketFrame.content().retain()));
        } else if (msg instanceof PongWebSocketFrame) {
            logger.info("Enter Pong websocket frame");
        } else if (msg instanceof CloseWebSocketFrame) {
            // Closes the channel without writing a close frame back.
            ctx.channel().close();
        } else {
            if(handshaker != null && !handshaker.isHandshakeComplete()) {
                handshaker.finishHandshake(ctx.channel(), (FullHttpResponse) msg);
                handshakeFuture.run();
                return;
            }
        }

    }
}
