/*
 * Answers each message whose target starts with "example.service" by turning the message's own
 * header into a response. It writes back, on the same channel, a body holding the request's JSON
 * text and a completion note.
 */
package testctl;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/** Answers the requests to the test controller's entries with what it received. */
public class ExampleInboundHandler extends ChannelInboundHandlerAdapter {
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Other messages are neither answered nor passed down the pipeline, since this override
        // does not call fireChannelRead.
        if (msg instanceof MessageObject message && message.getHeader().getTargetServiceName().startsWith("example.service")) {
            // The request's header object is reused, so the reply carries its other header fields
            // unchanged.
            message.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
            JsonObject response = new JsonObject();
            response.addProperty("request", message.getBody().getAsJsonObject().toString());
            response.addProperty("response", "Call controller " + message.getHeader().getTargetServiceName() + " complete");
            ctx.channel().writeAndFlush(new MessageObject(message.getHeader(), new DefaultBodyObject(response)));
        }
    }
}
