/*
 * Schedules per-task timeouts on a five-thread Netty event loop group and, when one fires for a
 * task that is not yet completed, turns the task's request into a timeout response. startTimeout
 * records each schedule in two synchronized maps, timeout id to future and task to timeout id, and
 * cancelTimeout follows the second map to find and cancel the first. The run method of the timeout
 * removes both entries in its finally block, so a fired timeout leaves no mapping behind. The
 * timeout response is either handed back to a waiting task when it has no inbound channel, or
 * written to that channel.
 */
package com.renmeno.superobject.servicemanager;

import com.renmeno.superobject.admin.dto.TimeoutDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.object.TaskObject;

import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class RuntimeManager {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(RuntimeManager.class.getName());

    private final EventLoopGroup executors;
    private final Map<String, ScheduledFuture<?>> timerMap;
    private final Map<TaskObject, String> uuidTaskObjectMap;

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and the JVM's class
     * initialization rules make that creation happen once even under concurrent calls.
     */
    private static class Holder {
        public static final RuntimeManager instance = new RuntimeManager();
    }

    private RuntimeManager() {
        // The same group is returned by getExecutors, so other code can schedule on these five
        // threads too.
        executors = new NioEventLoopGroup(5, new DefaultThreadFactory("runtime-manager"));
        timerMap = Collections.synchronizedMap(new HashMap<>());
        uuidTaskObjectMap = Collections.synchronizedMap(new HashMap<>());
    }

    public static RuntimeManager getInstance() {
        return Holder.instance;
    }

    /**
     * The delay comes from the task's own service timeout and unit. If the task already has a
     * timeout, its entry in uuidTaskObjectMap is overwritten with the new id, so a later
     * cancelTimeout reaches only the newer future.
     */
    public void startTimeout(String timeoutUuid, TaskObject originTask) {
        TimeoutObject timeoutObject = new TimeoutObject(timeoutUuid, originTask);
        ScheduledFuture<?> future = executors.schedule(timeoutObject, timeoutObject.serviceTimeout, timeoutObject.serviceTimeoutUnit);
        timerMap.put(timeoutUuid, future);
        uuidTaskObjectMap.put(originTask, timeoutUuid);
    }

    @Deprecated
    public void restartTimeout(TaskObject originTask, int remainTimeout, TimeUnit timeUnit) {
        // Uses a fresh id for the new schedule, so the old and new futures live under different
        // timerMap keys.
        String newTimeoutUuid = Global.getInstance().getNewUuid();
        TimeoutObject timeoutObject = new TimeoutObject(newTimeoutUuid, originTask, remainTimeout, timeUnit);
        ScheduledFuture<?> future = executors.schedule(timeoutObject, remainTimeout, timeUnit);
        // Must run before the two puts below: cancelTimeout removes whatever id the task currently
        // maps to, so calling it afterwards would cancel the future just scheduled.
        cancelTimeout(originTask);
        timerMap.put(newTimeoutUuid, future);
        uuidTaskObjectMap.put(originTask, newTimeoutUuid);
    }

    /**
     * Does nothing for a task with no recorded timeout, including one whose timeout already ran
     * and cleaned up its entries. Any exception is logged and swallowed, so callers never see a
     * failure.
     */
    public void cancelTimeout(TaskObject taskObject) {
        try {
            if (uuidTaskObjectMap.containsKey(taskObject)) {
                String timeoutUuid = uuidTaskObjectMap.remove(taskObject);
                ScheduledFuture<?> scheduledFuture = timerMap.remove(timeoutUuid);
                scheduledFuture.cancel(true);
            }
        } catch (Exception e) {
            logger.error("Error occurred in canceling timeout");
        }
    }

    public EventLoopGroup getExecutors() {
        return executors;
    }

    /**
     * Non-static inner class so that run can clean up the outer manager's two maps.
     */
    protected class TimeoutObject implements Runnable {

        protected final String uuid;
        protected final TaskObject originTask;
        protected int serviceTimeout;
        protected TimeUnit serviceTimeoutUnit;

        public TimeoutObject(String uuid, TaskObject originTask) {
            this.uuid = uuid;
            this.originTask = originTask;
            this.serviceTimeout = originTask.getServiceTimeout();
            this.serviceTimeoutUnit = originTask.getServiceTimeoutUnit();
        }

        /**
         * Used by restartTimeout to schedule with an explicit remaining time rather than the
         * task's configured timeout.
         */
        public TimeoutObject(String uuid, TaskObject originTask, int serviceTimeout, TimeUnit serviceTimeoutUnit) {
            this.uuid = uuid;
            this.originTask = originTask;
            this.serviceTimeout = serviceTimeout;
            this.serviceTimeoutUnit = serviceTimeoutUnit;
        }

        @Override
        public void run() {
            try {
                // A task that completed before the delay elapsed gets no response; only the
                // finally cleanup runs.
                if (!originTask.isCompleted()) {
                    /*
                     * timeout response header / body 정보 만들기
                     */
                    logger.error("NID[{}], RID[{}] Service[{}] is Timeout for {} {}"
                            , originTask.getRequestMessage().getHeader().getNodeId()
                            , originTask.getRequestMessage().getHeader().getRequestId()
                            , originTask.getRequestMessage().getHeader().getTargetServiceName()
                            , serviceTimeout, serviceTimeoutUnit);

                    originTask.setTimeout(true); // Timeout 상태 저장

                    // The request's own header object is modified in place into the response
                    // header, so the request message shows RESPONSE and the TIMEOUT status from
                    // here on.
                    HeaderObject responseHeader = originTask.getRequestMessage().getHeader();

                    responseHeader.setMessageType(SapConstants.MessageType.RESPONSE);
                    responseHeader.getHeaderJson().addProperty("statusCode", SapConstants.StatusCode.TIMEOUT.toString());

                    TimeoutDto responseBody = new TimeoutDto();
                    // For a timeout of 30 SECONDS this stores "30 SECONDS"; the other texts reuse
                    // the same pair.
                    responseBody.setTimeout(serviceTimeout + " " + serviceTimeoutUnit);
                    responseBody.setExceptionMessage("Timeout occurred " + serviceTimeout + " " + serviceTimeoutUnit);
                    responseBody.setStackTrace("Timeout occurred in TaskObject " + originTask + " with timeout " + serviceTimeout + " " + serviceTimeoutUnit);
                    responseBody.setNid(Global.getInstance().getNID());

                    // For this target the request body must be a JSON object with an appId string;
                    // if it is not, the exception is caught below, logged, and no timeout response
                    // is sent.
                    if (originTask.getRequestMessage().getHeader().getTargetServiceName().contains("com.renmeno.superobject.admin.common.RunInvocationHandler")) {
                        responseBody.setStackTrace("Timeout occurred in RunInvocation " + originTask
                                + " with timeout " + serviceTimeout + " " + serviceTimeoutUnit);
                        responseBody.setAppId(
                                originTask.getRequestMessage().getBody().getAsJsonObject().get("appId").getAsString());
                        responseBody.setSaveException(true);
                    }
                    MessageObject messageObject = new MessageObject(responseHeader, responseBody);
                    
                    Channel inboundChannel = originTask.getInboundChannel();
                    
                    // With no inbound channel a caller is waiting on the task, so the response is
                    // stored on the task and the task is woken; otherwise the response goes
                    // straight out on the channel.
                    if(inboundChannel == null) {
                    	originTask.setResponseMessage(messageObject);
                        originTask.awake();
                        
                    } else {
                    	inboundChannel.writeAndFlush(messageObject);
                    }
                    
                }
            } catch (Exception e) {
                logger.error("[{}] timeout event cannot be done", originTask.getRequestMessage().getHeader().getRequestId(), e);
            } finally {
                // Runs whether the response was sent, skipped or failed, so the maps never keep
                // entries for a timeout that has run.
                timerMap.remove(uuid);
                uuidTaskObjectMap.remove(originTask);
            }
        }
    }
}
