/*
 * Turns an incoming message into a task and sends routing-table changes to the service router.
 * callAsync fills in missing request and trace identifiers and the parent span, copies an optional
 * timeout from the header JSON onto a new task, and attaches the completion listener. Outside
 * standalone mode it also records the request in the monitoring stats, then hands the task to the
 * event manager and returns it. Each send method builds a REQUEST header carrying this node's NID,
 * a targetServiceName and a routerOnly flag, adds a small JSON body, and writes the message to the
 * service router channel. The receiving handlers check for routerOnly to pick modifyRoutingMap
 * over normal routing.
 */
package com.renmeno.superobject.channelhandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.listener.CompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.object.OutboundTaskObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.MonitorUtils;

import io.netty.channel.Channel;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class ServiceHandler
{
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceHandler.class.getName());

    protected static TaskObject callAsync(Channel inboundChannel, MessageObject message, CompletionListener completionListener) throws Exception
    {
        logger.debug("CallAsync started in handler with Header : {}", message.getHeader().toString());

        // A request id is assigned only when both the node id and the request id are still -1, so
        // ids set by another node are kept.
        if (message.getHeader().getNodeId() == -1 && message.getHeader().getRequestId() == -1)
            message.getHeader().setRequestId(Global.getInstance().safeSeq());

        // Channels tagged with a node id (SuperAppProtocolHandler tags every channel in master
        // mode) keep the header's own parentSpanId. On any other channel the sender's spanId
        // becomes the parentSpanId in the header JSON.
        if(inboundChannel.hasAttr(ServiceRouter.CHANNEL_NODE_ID))
        {
            if(message.getHeader().getParentSpanId() != null)
                message.getHeader().getHeaderJson().addProperty("parentSpanId", message.getHeader().getParentSpanId());
        } else
        {
            if(message.getHeader().getSpanId() != null)
            {
                message.getHeader().getHeaderJson().addProperty("parentSpanId", message.getHeader().getSpanId());
            }
        }

        // Builds a 40-character id: the node id as 8 hex digits, the letter A, a 9-digit sequence,
        // six zeros and the start time as 16 hex digits. For example, node 26 and sequence 5 begin
        // with "0000001AA000000005000000".
        if(message.getHeader().getTraceId() == null) {
            message.getHeader().getHeaderJson().addProperty("traceId", String.format("%08X%1s%09d000000%016X", message.getHeader().getNodeId(), "A", Global.getInstance().getServiceHandlerTraceSeq(), Global.getStartTimeTrace()));
        }

        String callerSpanId = message.getHeader().getSpanId(); // the new task gets its own span id
        // callerSpanId is read before the task is built, so the monitoring step below can still
        // link to the caller's span.
        TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
        requestTaskObject.setInboundChannel(inboundChannel);

        try
        {
            // A timeout is applied only when both keys are present. TimeUnit.valueOf fails on an
            // unknown unit name and getAsInt fails on a non-numeric value. Either failure happens
            // before a setter runs, so the catch leaves both timeout fields at their defaults.
            if(message.getHeader().getHeaderJson().has("serviceTimeout") && message.getHeader().getHeaderJson().has("serviceTimeoutUnit"))
            {
                TimeUnit timeUnit = TimeUnit.valueOf(message.getHeader().getHeaderJson().get("serviceTimeoutUnit").getAsString());

                requestTaskObject.setServiceTimeout(message.getHeader().getHeaderJson().get("serviceTimeout").getAsInt());
                requestTaskObject.setServiceTimeoutUnit(timeUnit);
            }
        }catch (Exception e)
        {
            logger.warn("Invalid timeout parameters provided");
            logger.warn("Rollback to default timeout");
        }

        if(completionListener != null)
            requestTaskObject.addCompletionListener(completionListener);

        // Monitoring is skipped in standalone mode. Stats are looked up by node id and span id,
        // and there may be no entry for them.
        if (!SasConstants.OPERATION_MODE.equals("standalone")) {
            MonitorUtils.RequestStatHolder holder = MonitorUtils.getInstance().getRequestStats().get(message.getHeader().getNodeId(), message.getHeader().getSpanId());
            if (holder != null) {
                // OutboundTaskObject instances are counted as FORWARD and every other task as
                // INBOUND.
                if (requestTaskObject instanceof OutboundTaskObject)
                    holder.setRequestType(MonitorUtils.RequestType.FORWARD);
                else
                    holder.setRequestType(MonitorUtils.RequestType.INBOUND);

                // The parent task's header and span id take precedence over the caller's span. If
                // neither exists, the holder gets no parent.
                if(requestTaskObject.getParentTask() != null)
                    holder.setParent(requestTaskObject.getParentTask().getRequestMessage().getHeader(), requestTaskObject.getParentTask().getRequestMessage().getHeader().getSpanId().toString());
                else if(callerSpanId != null) // the span of the calling node's task
                    holder.setParent(message.getHeader(), callerSpanId);
            }
            // The counter is increased even when no stats holder was found.
            MonitorUtils.getInstance().increaseTransferredRequest();
        }

        ServiceManager.getInstance().getEventManager().execute(requestTaskObject);

        // Returns the same task object that was given to the event manager, so the caller can keep
        // a handle on it.
        return requestTaskObject;
    }

    /**
     * Asks the router to record workerNid as a worker for appName. The PUT_WORKER_NID target and
     * the appName/worker body keys are what the router reads.
     */
    public static void sendPutRoutingInfoMessage(String appName, int workerNid) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.PUT_WORKER_NID.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.addProperty("appName", appName);
        body.addProperty("worker", workerNid);

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }

    /**
     * Targets REMOVE_APP and sends only appName. The overload below adds the worker NID and
     * targets REMOVE_WORKER_NID.
     */
    public static void sendRemoveRoutingInfoMessage(String appName) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.REMOVE_APP.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.addProperty("appName", appName);

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }

    public static void sendRemoveRoutingInfoMessage(String appName, int workerNid) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.REMOVE_WORKER_NID.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.addProperty("appName", appName);
        body.addProperty("worker", workerNid);

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }

    /**
     * The whole appList array is added to the body as it is, with the node that should receive the
     * routing info under "target".
     */
    public static void sendRoutingInfoToTarget(JsonArray appList, int targetNid) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.SEND_ROUTING_INFO.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.add("appList", appList);
        body.addProperty("target", targetNid);

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }

    /**
     * Same envelope as the other send methods, targeting SET_BROKER with brokerNid under the
     * "broker" key.
     */
    public static void sendBrokerChangeMessage(String appName, int brokerNid) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.SET_BROKER.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.addProperty("appName", appName);
        body.addProperty("broker", brokerNid);

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }

    public static void sendPutCustomRoutingRuleMessage(String appName, JsonObject customRoutingRule) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.PUT_CUSTOM_ROUTING_RULE.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.addProperty("appName", appName);

        // Only the CBR and priority keys are copied, and any other keys in the rule are dropped.
        // Each one must hold a JSON array, or Gson's getAsJsonArray throws and nothing is sent.
        if (customRoutingRule.has("CBR")) { body.add("CBR", customRoutingRule.get("CBR").getAsJsonArray()); }
        if (customRoutingRule.has("priority")) { body.add("priority", customRoutingRule.get("priority").getAsJsonArray()); }

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }

    public static void sendRemoveCustomRoutingRuleMessage(String appName, JsonArray customRoutingRule) {
        HeaderObject routingHeader = new HeaderObject();
        routingHeader.setNodeId(Global.getInstance().getNID());
        routingHeader.setMessageType(SapConstants.MessageType.REQUEST);

        JsonObject jsonObject = new JsonObject();
        routingHeader.setHeaderJson(jsonObject);
        jsonObject.addProperty("targetServiceName", ServiceRouter.RouterService.REMOVE_CUSTOM_ROUTING_RULE.name());
        jsonObject.addProperty("routerOnly", true);

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject body = new JsonObject();
        bodyObject.setJsonObject(body);
        body.addProperty("appName", appName);
        // The given array is sent under "svcList", not under the parameter's own name.
        body.add("svcList", customRoutingRule);

        ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(new MessageObject(routingHeader, bodyObject));
    }
}
