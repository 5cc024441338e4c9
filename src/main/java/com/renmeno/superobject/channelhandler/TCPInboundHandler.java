/*
 * Handles inbound events on TCP channels whose peers are gateways or external controllers, with
 * the channel's name attribute from ServiceManager deciding which kind of peer it is. Requests are
 * dispatched through ServiceHandler.callAsync and answered on the same channel, while responses
 * and error messages are handed to ServiceManager.handleOutboundResponse. When a channel goes
 * away, a controller's entry is removed from the controller maps. A gateway channel, one whose
 * numeric name is in the gateway map, goes through SAGChannelInactive instead. The
 * SAGInactiveCalled flag lets that handling run only once across channelInactive and
 * channelUnregistered, until setSAGInactiveCalled clears it.
 */
package com.renmeno.superobject.channelhandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.listener.ChannelCompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;

public class TCPInboundHandler extends ChannelInboundHandlerAdapter {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(TCPInboundHandler.class.getName());

    /**
     * Set by SAGChannelInactive, so that when channelInactive and then channelUnregistered fire on
     * this handler instance, the gateway loss is handled only once.
     */
    private boolean SAGInactiveCalled = false;

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) {
        logger.info("TCP Channel Registered: {}", ctx.channel());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // Only an all-digit name can be a gateway NID. The name is checked before parseInt, so
        // text names cannot throw here.
        String channelName = String.valueOf(ctx.channel().attr(ServiceManager.getChannelName()));
        logger.info("Channel Attribute : {}", channelName);
        if (channelName != null) {
            if (isDigit(channelName) &&
                    ServiceManager.getInstance().getGatewayMap().containsKey(Integer.parseInt(channelName)) &&
                    !SAGInactiveCalled) {
                SAGChannelInactive(ctx, channelName);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // A reset by the peer only closes the channel; Netty then fires channelInactive and
        // channelUnregistered, which do the cleanup. Any other cause goes to the next handler
        // through super.
        if ("Connection reset".equals(cause.getMessage())) {
            ctx.channel().close();
        } else {
            super.exceptionCaught(ctx, cause);
        }
    }

    /*
    If node was called channel-unregistered(i.e. calling channel.close())
    1. if controller, remove from controller map
    2. if SAG
       - if OPERATION_MODE is master, handle master-worker relay
       - else w-m relay
    3. else close channel
     */
    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws SuperAppServerException {
        String channelName = String.valueOf(ctx.channel().attr(ServiceManager.getChannelName()));
        logger.info("TCP Channel Unregistered: {}",ctx.channel());
        // The text "null" marks a channel without a name, which gets no cleanup.
        if(channelName.equals("null")) return;
        // External controller channel
        if(ServiceManager.getInstance().getControllerChannelMap().containsKey(channelName)){
            logger.info("External controller channel for controller [{}] has been unregistered.", channelName);
            // The channel list and the service-entry list are parallel by index: entry i belongs
            // to channel i, so both lose the same index.
            List<Channel> controllerChannelList = ServiceManager.getInstance().getControllerChannelMap().get(channelName);

            List<List<String>> controllerServiceEntryList = ServiceManager.getInstance().getControllerServiceEntryMap().get(channelName);

            // Matches channels by identity and removes only the first match; when nothing matches,
            // both lists stay as they were.
            for (int i = 0; i < controllerChannelList.size(); i++) {
                if(controllerChannelList.get(i) == ctx.channel()){
                    controllerChannelList.remove(i);
                    controllerServiceEntryList.remove(i);
                    break;
                }
            }
            // Writes the lists back under the same key; an emptied list stays in the map.
            ServiceManager.getInstance().getControllerChannelMap().put(channelName, controllerChannelList);
            ServiceManager.getInstance().getControllerServiceEntryMap().put(channelName, controllerServiceEntryList);

            ControllerDto controllerDto = new ControllerDto();
            controllerDto.setControllerName(channelName);
            try {
                // Only a worker reports the loss. It makes an asynchronous call with no listener,
                // and the number before the slash is the target node ID, in the same form
                // SAGChannelInactive builds from Global's NID.
                if(SasConstants.OPERATION_MODE.equals("worker") ){
                    ServiceManager.getInstance().callAsync(
                            "0/com.renmeno.superobject.admin.controller.master.ControllerUnregistered",
                            controllerDto,
                            null,
                            true
                    );
                }
            }catch ( Exception e){
                // Any failure to place the call becomes SVC_EXECUTION_FAIL, thrown out of the
                // Netty callback.
                throw new SuperAppServerException( ErrorCode.SVC_EXECUTION_FAIL );
            }

        }else if(ServiceManager.getInstance().getGatewayMap().containsKey(Integer.parseInt(channelName))){
            // Skipped when channelInactive already handled this gateway.
            if(!SAGInactiveCalled){
                SAGChannelInactive(ctx, channelName);
            }
        } else{
            // Named channels that are neither a controller nor a gateway are just closed.
            ctx.channel().close();
        }
    }

    /*
    1. if message is request
       - set clientID
       - call async and give response listener
    2. if message is response
       - return response to pending response handler
    3. if message is error message,
       - handle error
     */
    @Override
    public void channelRead(@Nonnull ChannelHandlerContext ctx, @Nonnull Object msg) {
        if (msg instanceof MessageObject) {
            MessageObject messageObject = (MessageObject) msg;

            switch(messageObject.getHeader().getMessageType()){
                case REQUEST:
                    try {
                        // -1 means the sender set no client ID. The channel ID's short hex text is
                        // then parsed as an unsigned 32-bit value, e.g. "0000001a" gives 26.
                        if(messageObject.getHeader().getClientId() == -1){
                            //set client ID
                            messageObject.getHeader().setClientId(Integer.parseUnsignedInt((ctx.channel().id().asShortText()), 16));
                        }
                        // The listener reuses the request object, switching it to RESPONSE and
                        // swapping in the result body, so the reply keeps the request's header
                        // fields and goes back on the channel it came from.
                        ServiceHandler.callAsync(
                                ctx.channel(),
                                messageObject,
                                (ChannelCompletionListener) responseBody -> {
                                    messageObject.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
                                    messageObject.setBody(responseBody);
                                    ctx.channel().writeAndFlush(messageObject);
                                });
                        break;
                    } catch (Exception e) {
                        logger.error("Exception occurred while processing a Request on TCP Handler", e);
                        // If dispatch throws, an error message built from the failed request is
                        // sent back on the same channel.
                        MessageObject errorMessage = ExceptionUtils.generateErrorMessageObject(messageObject, e);
                        ctx.channel().writeAndFlush(errorMessage);
                        break;
                    }
                case RESPONSE:
                    try {
                        logger.info("Response from TCP channel [{}]", ctx.channel().attr(ServiceManager.getChannelName()));
                        // The message is passed to ServiceManager as the result of an outbound
                        // call; failures are logged and the message is dropped.
                        ServiceManager.getInstance().handleOutboundResponse(messageObject);
                        break;
                    } catch (Exception e) {
                        logger.error("Exception occurred while processing a Response on TCP Handler",e);
                        break;
                    }
                case ERROR:
                    try {
                        logger.warn("Error message from TCP Channel [{}}", ctx.channel().attr(ServiceManager.getChannelName()));
                        // Error messages take the same ServiceManager path as responses.
                        ServiceManager.getInstance().handleOutboundResponse(messageObject);
                        break;
                    } catch (Exception e) {
                        logger.error("Exception occurred while processing an error response from TCP handler",e);
                        break;
                    }
            }
        }
    }

    /**
     * Marks the gateway as handled first, so a later unregister event skips it. On the master,
     * deleting the gateway from the database is scheduled on this node's own NID after
     * SAG_RECONNECT_TIME seconds. On a worker, node 0's CheckGateway is called asynchronously with
     * both the gateway and worker NIDs. Either way, the channel is closed last.
     */
    private void SAGChannelInactive(ChannelHandlerContext ctx, String channelName){
        SAGInactiveCalled = true;
        if (SasConstants.OPERATION_MODE.equals("master")) {
            logger.info("Gateway {} Channel is inactive, it will be removed after {}s", channelName, SasConstants.SAG_RECONNECT_TIME);
            DefaultBodyObject body = new DefaultBodyObject();
            JsonObject json = new JsonObject();
            body.setJsonObject(json);
            json.addProperty("NID", channelName);
            ServiceManager.getInstance().callSchedule( 
                channelName, 1, 
                String.format("%d/%s", Global.getInstance().getNID(), "com.renmeno.superobject.admin.node.master.DeleteGatewayFromDB"), 
                body, SasConstants.SAG_RECONNECT_TIME,  0, TimeUnit.SECONDS);
        } else { // Gateway inactive on worker node
            logger.info("Gateway {} Channel is inactive, trying to reconnect", channelName);
            DefaultBodyObject body = new DefaultBodyObject();
            JsonObject json = new JsonObject();
            body.setJsonObject(json);
            json.addProperty("gatewayNID", channelName);
            json.addProperty("workerNID", Global.getInstance().getNID());
            try{
                // Failures are only logged; the channel is still closed below.
                ServiceManager.getInstance().callAsync( "0/com.renmeno.superobject.admin.node.master.CheckGateway", body, null, true);
            }catch (Exception e){
                logger.error("Reconnecting SAG service-call is failed...");
                e.printStackTrace();
            }
        }
        ctx.close();
    }


    /**
     * Sets or clears the once-only guard; with false, a later inactive or unregister event runs
     * the gateway handling again.
     */
    public void setSAGInactiveCalled(boolean SAGInactiveCalled) {
        this.SAGInactiveCalled = SAGInactiveCalled;
    }

    /**
     * True when every char passes Character.isDigit; an empty string also returns true because the
     * loop never runs.
     */
    private boolean isDigit(String str){
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

}
