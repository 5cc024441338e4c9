/*
 * Routes service calls for this node and matches their replies, all through a single event-loop
 * thread named "event-manager". The callAsync, callSync and callProxy methods build a request
 * header that inherits client, user, persona and trace data from the current task in
 * Global.currentTask, then queue the task on eventManager or defer it to Global.afterService.
 * execOutboundTask sends a task to a registered controller channel or to the service-router
 * channel, keeping it in outboundRequestMap under a node/client/request ID key.
 * handleOutboundResponse later removes it by the same key and runs it again. callSyncInternal runs
 * a service in the caller's thread, and sendClientMessage and callSchedule push gateway messages
 * and timed service runs.
 */
package com.renmeno.superobject.servicemanager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ProxyRequestDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.listener.CompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.object.OutboundTaskObject;
import com.renmeno.superobject.object.ScheduleObject;
import com.renmeno.superobject.object.ServiceObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.util.MarshalUtils;
import com.renmeno.superobject.util.MonitorUtils;

import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.ScheduledFuture;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class ServiceManager {

	private static final Logger logger =
			SuperAppDefaultLogger.getLogger(ServiceManager.class.getName());
	/**
	 * One event loop with one thread, so every task passed to eventManager.execute runs in
	 * submission order on that thread. Tasks are handed over from callAsync, callSync, the proxy
	 * calls and handleOutboundResponse, and ScheduleObject receives the same group.
	 */
	private final EventLoopGroup eventManager =
			new NioEventLoopGroup(1, 
					new DefaultThreadFactory("event-manager"));
	/**
	 * The channel execOutboundTask writes to for any target that is not a registered controller;
	 * setServiceRouterChannel must have been called before that path is used.
	 */
	private Channel serviceRouterChannel;
	/**
	 * Outbound tasks awaiting a reply, keyed by the 24-hex-digit string built from node ID, client
	 * ID and request ID. execOutboundTask and callController add entries; handleOutboundResponse
	 * removes them.
	 */
	private final HashMap<String, OutboundTaskObject> outboundRequestMap = new HashMap<>();
	/**
	 * FIFO queue of tasks filled by offerWaiting and drained by consumeWaiting; onWaiting reports
	 * whether anything is queued.
	 */
	private final Queue<TaskObject> waitingTaskObject = new ConcurrentLinkedQueue<>();
	/**
	 * Futures from callSchedule keyed by the caller's scheduled task ID, so a later caller can
	 * look a schedule up and cancel it; a repeated ID replaces the earlier entry.
	 */
	private final HashMap<String, ScheduledFuture<?>> scheduleTaskFutureMap = new HashMap<>();
	/**
	 * AttributeKey.valueOf returns one shared key per name, so every lookup of "channelName"
	 * through getChannelName refers to the same channel attribute.
	 */
	private static final AttributeKey<String> CHANNEL_NAME = AttributeKey.valueOf("channelName");
	/**
	 * Controller application name to its channels. Index i in this list pairs with index i in the
	 * matching controllerServiceEntryMap list, and controllerChannelRoundRobin rotates both lists
	 * together to keep that pairing.
	 */
	private final Map<String, List<Channel>> controllerChannelMap = new HashMap<>();
	/**
	 * Controller application name to one service-name list per channel, in the same order as the
	 * channels in controllerChannelMap.
	 */
	private final Map<String, List<List<String>>> controllerServiceEntryMap = new HashMap<>();
	/**
	 * Gateway node ID to the channel used by both sendClientMessage overloads; an entry is used
	 * only while its channel reports isActive.
	 */
	private final Map<Integer, Channel> gatewayMap = new HashMap<>();

	public static AttributeKey<String> getChannelName() {
		return CHANNEL_NAME;
	}
	
	/**
	 * Returns the one shared instance; the JVM initializes Holder once, on the first call, so the
	 * instance and its event loop are created lazily.
	 */
	public static ServiceManager getInstance() {
		return Holder.instance;
	}
	
	private static class Holder {
        public static final ServiceManager instance = new ServiceManager();
    }

	// Private constructor to prevent instantiation.
	private ServiceManager() {
	}

	/**
	 * Normal Case Execution Steps
	 * 1. handleOutboundResponse
	 * 2. remove & setResponseMessage
	 * 3. eventManager#execute
	 * 
	 * A response whose outbound request is no longer waiting is ignored.
	 *
	 * @param messageObject
	 * @throws Exception
	 */
	public void handleOutboundResponse(MessageObject messageObject) throws Exception {
		HeaderObject outboundHeader = messageObject.getHeader();
		// Builds the key under which the request was stored. Example: node 1, client -1, request
		// 10 gives "00000001FFFFFFFF0000000A", because %08X prints a negative int as its
		// two's-complement bits.
		String outboundId = String.format("%08X%08X%08X", 
				outboundHeader.getNodeId(),
				outboundHeader.getClientId(), 
				outboundHeader.getRequestId());
		// Removing, not reading, means a second response with the same IDs finds nothing and is
		// dropped.
		OutboundTaskObject waitingOutboundTaskObject = outboundRequestMap.remove(outboundId);
		if (waitingOutboundTaskObject != null) {
			// Marks the task as ready for its listener stage before it is run again, with the
			// response attached for that stage to read.
			waitingOutboundTaskObject.setState(TaskObject.ProcessState.BEFORE_LISTENER);
			waitingOutboundTaskObject.setResponseMessage(messageObject);

			// Copies the response status code onto the original request header only when one is
			// present, so an empty code leaves the request's own code untouched.
			if (!messageObject.getHeader().getStatusCode().isEmpty()) {
				waitingOutboundTaskObject.getRequestMessage().getHeader().setStatusCode(messageObject.getHeader().getStatusCode());
			}

			// Running the task on eventManager rather than in the caller's I/O thread keeps
			// listener work on the same single thread as the other calls.
			eventManager.execute(waitingOutboundTaskObject);
		}
	}

	/**
	 * Sends one outbound task and records it so handleOutboundResponse can match the reply. A
	 * target whose application part (text before the first "/", or the whole name when there is no
	 * "/") is a key of controllerChannelMap goes to callController. Every other target goes to
	 * serviceRouterChannel. For example, "billing/pay.Charge" checks the key "billing". Exceptions
	 * from callController, such as a missing service, propagate to the caller.
	 */
	public void execOutboundTask(OutboundTaskObject outboundTaskObject) throws Exception {
		// Registered controller applications are called directly over their own channel
		String appName = outboundTaskObject.getRequestMessage().getHeader().getTargetServiceName().contains("/")
				? outboundTaskObject.getRequestMessage().getHeader().getTargetServiceName().split("/")[0]
				: outboundTaskObject.getRequestMessage().getHeader().getTargetServiceName();

		if (controllerChannelMap.containsKey(appName)) {
			callController(outboundTaskObject);
			return;
		} else {
			MessageObject requestMessage = outboundTaskObject.getRequestMessage();
			if (requestMessage.getBody().getUrlParamMap() != null) { // the route parameters of an HTTP request travel in the header
				requestMessage.getHeader().getHeaderJson().add("urlParamMap", MarshalUtils.gson.get().toJsonTree(requestMessage.getBody().getUrlParamMap()));
			}
			// A request that carries another node's ID is sent under a header copy stamped with
			// this node's ID. The reply then comes back with that ID, so the stored key matches
			// what handleOutboundResponse computes.
			if (requestMessage.getHeader().getNodeId() != Global.getInstance().getNID()) {
				HeaderObject newHeader = requestMessage.getHeader().copy();
				newHeader.setNodeId(Global.getInstance().getNID());
				// A request ID of -1 gets a fresh sequence number so the key stays distinct; any
				// other ID is kept as it is.
				if (requestMessage.getHeader().getRequestId() == -1) newHeader.setRequestId(Global.getInstance().safeSeq());
				String outboundId = String.format("%08X%08X%08X", 
						newHeader.getNodeId(), 
						newHeader.getClientId(),
						newHeader.getRequestId());

				// The task is stored before the write so a reply arriving quickly still finds its
				// entry.
				outboundRequestMap.put(outboundId, outboundTaskObject);
				MessageObject newMessage = new MessageObject(newHeader, requestMessage.getBody());
				serviceRouterChannel.writeAndFlush(newMessage);
				logger.info("Outbound request [{}] to SR", newMessage.getHeader().getRequestId());
			} else {
				// The node ID is already this node's, so the original message is sent unchanged
				// and keyed by its own header.
				String outboundId = String.format("%08X%08X%08X", 
						requestMessage.getHeader().getNodeId(),
						requestMessage.getHeader().getClientId(),
						requestMessage.getHeader().getRequestId());

				outboundRequestMap.put(outboundId, outboundTaskObject);
				serviceRouterChannel.writeAndFlush(requestMessage);
				logger.info("Outbound request [{}] to SR", requestMessage.getHeader().getRequestId());
			}
		}

		// Reached only on the service-router path, because the controller branch returns early;
		// the request body is dropped from the task once the message has been written.
		outboundTaskObject.removeRequestBody();
	}

	/** callAsync **/
	public TaskObject callAsync(
			String serviceName, BodyObject inDto,
			JsonObject additionalHeader, int serviceTimeout, TimeUnit serviceTimeoutUnit,
			CompletionListener completionListener, boolean immediate) throws Exception {
		// The caller's current task, if any, becomes the parent whose client, user, persona and
		// trace data the new request inherits.
		TaskObject parentTask = Global.currentTask.get();

		HeaderObject header = new HeaderObject();

		// A caller-supplied JSON object is written into directly, so targetServiceName,
		// serviceTimeout, serviceTimeoutUnit and the trace fields are added to the caller's own
		// instance. A null unit means seconds.
		if (additionalHeader == null) additionalHeader = new JsonObject();
		if (serviceTimeoutUnit == null) serviceTimeoutUnit = TimeUnit.SECONDS;
		additionalHeader.addProperty("targetServiceName", serviceName);
		additionalHeader.addProperty("serviceTimeout", serviceTimeout);
		additionalHeader.addProperty("serviceTimeoutUnit", serviceTimeoutUnit.name());

		header.setHeaderJson(additionalHeader);
		header.setRequestId(Global.getInstance().safeSeq());
		header.setMessageType(SapConstants.MessageType.REQUEST);
    	header.setNodeId(Global.getInstance().getNID());
		// Without a parent task the client ID is -1, which appears as FFFFFFFF in IDs built with
		// %08X.
		header.setClientId(parentTask != null ? parentTask.getRequestMessage().getHeader().getClientId() : -1);

		if (parentTask != null) {
			header.setUserId(parentTask.getRequestMessage().getHeader().getUserId());
			header.setPersonaId(parentTask.getRequestMessage().getHeader().getPersonaId());
			additionalHeader.addProperty("traceId", 
					parentTask.getRequestMessage().getHeader().getTraceId());
			additionalHeader.addProperty("parentSpanId", 
					parentTask.getRequestMessage().getHeader().getSpanId());
		} else {
			// A new trace ID for a call made outside any task: node, client and request ID as 8
			// hex digits each, then the process trace start time as 16 hex digits. Example: node
			// 2, client -1, request 7 gives "00000002FFFFFFFF00000007" followed by the start time.
			additionalHeader.addProperty("traceId", String.format("%08X%08X%08X%016X",
					header.getNodeId(),
					header.getClientId(),
					header.getRequestId(),
					Global.getStartTimeTrace()));
		}

		MessageObject message = new MessageObject(header, inDto);
		TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
		requestTaskObject.setParentTask(parentTask);
		requestTaskObject.setServiceTimeout(serviceTimeout);
		requestTaskObject.setServiceTimeoutUnit(serviceTimeoutUnit);
		if (completionListener != null) requestTaskObject.addCompletionListener(completionListener);

		// Request statistics are counted only outside standalone mode and only when MONITOR_TRACE
		// is on. A stats holder found for this header's node and span is linked to the parent's
		// header and span.
		if (!SasConstants.OPERATION_MODE.equals("standalone")) {
			if (SasConstants.MONITOR_TRACE) {
				// Monitor Utils
				MonitorUtils.RequestStatHolder holder = MonitorUtils.getInstance().getRequestStats()
						.get(header.getNodeId(), header.getSpanId());
				if (holder != null && requestTaskObject.getParentTask() != null) {
					holder.setParent(
							requestTaskObject.getParentTask().getRequestMessage().getHeader(),
							requestTaskObject.getParentTask().getRequestMessage().getHeader().getSpanId());
				}
				MonitorUtils.getInstance().increaseGeneratedRequest();
			}
		}

		// For immediate execution
		if (immediate) eventManager.execute(requestTaskObject);
		else {
			// A non-immediate task is added to Global.afterService instead of running now.
			Global.afterService.get().add(requestTaskObject);
		}

		return requestTaskObject;
	}
	
	/**
	 * Convenience overloads fill in an empty header JSON, a timeout of 0 and a null unit, which
	 * becomes seconds in the main overload.
	 */
	public TaskObject callAsync(
			String serviceName, BodyObject inDto,
			CompletionListener completionListener, boolean immediate) throws Exception {
		return callAsync(serviceName, inDto, new JsonObject(), 0, null,
				completionListener, immediate);
	}

	public TaskObject callAsync(
			String serviceName, BodyObject inDto,
			int serviceTimeout, TimeUnit serviceTimeoutUnit,
			CompletionListener completionListener, boolean immediate) throws Exception {
		return callAsync(serviceName, inDto, new JsonObject(), serviceTimeout, serviceTimeoutUnit,
				completionListener, immediate);
	}

	public TaskObject callAsync(
			String serviceName, BodyObject inDto, JsonObject additionalHeader,
			CompletionListener completionListener, boolean immediate) throws Exception {
		return callAsync(serviceName, inDto, additionalHeader, 0, null,
				completionListener, immediate);
	}

	/**
	 * Builds and dispatches a request the same way as callAsync. Unlike callAsync, it records no
	 * parent task on the new task and returns nothing, so the caller cannot hold the task or read
	 * its reply.
	 */
	public void callAsyncNoReply(String serviceName, BodyObject inDto, JsonObject additionalHeader,
						 int serviceTimeout, TimeUnit serviceTimeoutUnit, CompletionListener completionListener, boolean immediate) throws Exception {

		TaskObject parentTask = Global.currentTask.get();

		HeaderObject header = new HeaderObject();

		if (additionalHeader == null) additionalHeader = new JsonObject();
		if (serviceTimeoutUnit == null) serviceTimeoutUnit = TimeUnit.SECONDS;
		additionalHeader.addProperty("targetServiceName", serviceName);
		additionalHeader.addProperty("serviceTimeout", serviceTimeout);
		additionalHeader.addProperty("serviceTimeoutUnit", serviceTimeoutUnit.name());

		header.setHeaderJson(additionalHeader);
		header.setRequestId(Global.getInstance().safeSeq());
		header.setMessageType(SapConstants.MessageType.REQUEST);
		header.setNodeId(Global.getInstance().getNID());
		header.setClientId(parentTask != null ? parentTask.getRequestMessage().getHeader().getClientId() : -1);

		if (parentTask != null) {
			header.setUserId(parentTask.getRequestMessage().getHeader().getUserId());
			header.setPersonaId(parentTask.getRequestMessage().getHeader().getPersonaId());
			additionalHeader.addProperty("traceId",
					parentTask.getRequestMessage().getHeader().getTraceId());
			additionalHeader.addProperty("parentSpanId",
					parentTask.getRequestMessage().getHeader().getSpanId());
		} else {
			additionalHeader.addProperty("traceId", String.format("%08X%08X%08X%016X",
					header.getNodeId(),
					header.getClientId(),
					header.getRequestId(),
					Global.getStartTimeTrace()));
		}

		MessageObject message = new MessageObject(header, inDto);
		TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
		requestTaskObject.setServiceTimeout(serviceTimeout);
		requestTaskObject.setServiceTimeoutUnit(serviceTimeoutUnit);
		if (completionListener != null) requestTaskObject.addCompletionListener(completionListener);

		if (!SasConstants.OPERATION_MODE.equals("standalone")) {
			if (SasConstants.MONITOR_TRACE) {
				// Monitor Utils
				MonitorUtils.RequestStatHolder holder = MonitorUtils.getInstance().getRequestStats()
						.get(header.getNodeId(), header.getSpanId());
				if (holder != null && requestTaskObject.getParentTask() != null) {
					holder.setParent(
							requestTaskObject.getParentTask().getRequestMessage().getHeader(),
							requestTaskObject.getParentTask().getRequestMessage().getHeader().getSpanId());
				}
				MonitorUtils.getInstance().increaseGeneratedRequest();
			}
		}

		// For immediate execution
		if (immediate) eventManager.execute(requestTaskObject);
		else {
			Global.afterService.get().add(requestTaskObject);
		}
	}

	/**
	 * Convenience overloads that default the header JSON to empty, the timeout to 0 and the unit
	 * to seconds.
	 */
	public void callAsyncNoReply(String serviceName, BodyObject inDto, CompletionListener completionListener, boolean immediate)
			throws Exception {
		callAsyncNoReply(serviceName, inDto, new JsonObject(), 0, null, completionListener, immediate);
	}

	public void callAsyncNoReply(String serviceName, BodyObject inDto, int serviceTimeout, TimeUnit serviceTimeoutUnit, CompletionListener completionListener, boolean immediate)
			throws Exception {
		callAsyncNoReply(serviceName, inDto, new JsonObject(), serviceTimeout, serviceTimeoutUnit, completionListener, immediate);
	}

	public void callAsyncNoReply(String serviceName, BodyObject inDto, JsonObject additionalHeader, CompletionListener completionListener, boolean immediate)
			throws Exception {
		callAsyncNoReply(serviceName, inDto, additionalHeader, 0, null, completionListener, immediate);
	}

	/** callSync **/
	public MessageObject callSync(
			String serviceName, BodyObject inDto,
			JsonObject additionalHeader, int serviceTimeout, TimeUnit serviceTimeoutUnit) throws Exception {
		// Builds the same header as callAsync but always executes at once, attaches no completion
		// listener and does no monitor counting.
		TaskObject parentTask = Global.currentTask.get();

		HeaderObject header = new HeaderObject();

		if (additionalHeader == null) additionalHeader = new JsonObject();
		if (serviceTimeoutUnit == null) serviceTimeoutUnit = TimeUnit.SECONDS;
		additionalHeader.addProperty("targetServiceName", serviceName);
		additionalHeader.addProperty("serviceTimeout", serviceTimeout);
		additionalHeader.addProperty("serviceTimeoutUnit", serviceTimeoutUnit.name());

		header.setHeaderJson(additionalHeader);
		header.setRequestId(Global.getInstance().safeSeq());
		header.setMessageType(SapConstants.MessageType.REQUEST);
    	header.setNodeId(Global.getInstance().getNID());
		header.setClientId(parentTask != null ? parentTask.getRequestMessage().getHeader().getClientId() : -1);

		if (parentTask != null) {
			header.setUserId(parentTask.getRequestMessage().getHeader().getUserId());
			header.setPersonaId(parentTask.getRequestMessage().getHeader().getPersonaId());
			additionalHeader.addProperty("traceId", 
					parentTask.getRequestMessage().getHeader().getTraceId());
			additionalHeader.addProperty("parentSpanId", 
					parentTask.getRequestMessage().getHeader().getSpanId());
		} else {
			// The root trace ID here is laid out differently from callAsync: eight zeros, then
			// node, client and request ID, then the current epoch seconds, each as 8 hex digits.
			additionalHeader.addProperty("traceId", String.format("00000000%08X%08X%08X%08X",
					header.getNodeId(),
					header.getClientId(),
					header.getRequestId(),
					System.currentTimeMillis() / 1000));
		}

		MessageObject message = new MessageObject(header, inDto);
		TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
		requestTaskObject.setParentTask(parentTask);
		requestTaskObject.setServiceTimeout(serviceTimeout);
		requestTaskObject.setServiceTimeoutUnit(serviceTimeoutUnit);
		// The task is queued on eventManager, and the method returns whatever getReply gives for
		// that task.
		eventManager.execute(requestTaskObject);

		return requestTaskObject.getReply();
	}

	/**
	 * Convenience overloads with an empty header JSON, timeout 0 and a null unit, which callSync
	 * turns into seconds.
	 */
	public MessageObject callSync(String serviceName, BodyObject inDto) throws Exception {
		return callSync(serviceName, inDto, new JsonObject(), 0, null);
	}

	public MessageObject callSync(String serviceName, BodyObject inDto, int serviceTimeout, TimeUnit serviceTimeoutUnit) throws Exception {
		return callSync(serviceName, inDto, new JsonObject(), serviceTimeout, serviceTimeoutUnit);
	}

	public MessageObject callSync(String serviceName, BodyObject inDto, JsonObject additionalHeader) throws Exception {
		return callSync(serviceName, inDto, additionalHeader, 0, null);
	}

	/**
	 * Internal call service. Developers need to care about header object and TaskObject.
	 * This feature is only provided to the developers for their conveniences.
	 * The service runs in the current thread with a copy of the current request header.
	 * 
	 * @param serviceName
	 * @param inDto
	 * @return
	 * @throws Exception
	 */
	public MessageObject callSyncInternal(String serviceName, BodyObject inDto) throws Exception {
		// Runs a service of the current application directly in the calling thread, with no
		// message sent. It needs a current task, because its request header is read and
		// temporarily replaced.
		String appName = Global.currentApplicationName.get();
		// Uses the second "/"-separated part as the service name when a "/" is present. Example:
		// "shop/order.Create" gives "order.Create", and a name without "/" is used whole.
		String svcPkg = serviceName.contains("/") ? serviceName.split("/")[1] : serviceName;

		HeaderObject parentHeader = Global.currentTask.get().getRequestMessage().getHeader();

		// get inbound service
		Constructor<?> constructor = ServiceFactory.getInstance().getService(appName, svcPkg);

		// The service must both have a constructor in ServiceFactory and be listed in the
		// application's entry of appServiceMap; otherwise NO_SUCH_SVC is thrown.
		if (constructor != null && Global.getInstance().getAppServiceMap()
				.get(appName)
				.contains(svcPkg)) {
			// A copy of the parent header keeps user, persona and trace data but gets its own
			// target name and request ID.
			HeaderObject header = parentHeader.copy();
			header.getHeaderJson().addProperty("targetServiceName", appName + '/' + svcPkg);
			int requestID = Global.getInstance().safeSeq();
			header.setRequestId(requestID);

			ServiceObject serviceObject = (ServiceObject) constructor.newInstance();

			// The copy is installed on the current task so code inside the service reads the
			// nested call's header.
			Global.currentTask.get().getRequestMessage().setHeader(header);

			try {
				logger.debug("[CallSyncInternal]\t[request={}]\t[service={}]\t[state={}]", requestID, serviceName, "BEFORE_SERVICE");
				// The three stages run in order: service, then completeService, then completed; an
				// exception at any stage skips the rest.
				serviceObject.service(inDto);
				logger.debug("[CallSyncInternal]\t[request={}]\t[service={}]\t[state={}]", requestID, serviceName, "COMPLETE_SERVICE");
				serviceObject.completeService();
				serviceObject.completed();
				logger.debug("[CallSyncInternal]\t[request={}]\t[service={}]\t[state={}]", requestID, serviceName, "TERMINATE");
			} finally {
				// Restores the parent header whether the service succeeds or throws, so the
				// enclosing request continues with its own header.
				Global.currentTask.get().getRequestMessage().setHeader(parentHeader);
			}

			// The reply is paired with the nested call's header, not the parent's.
			return new MessageObject(header, serviceObject.getReply());
		} else {
			logger.error("No such service class: {} in {}", svcPkg, appName);
			throw new SuperAppServerException(ErrorCode.NO_SUCH_SVC);
		}
	}

	/**
	 * Internal call service. Developers need to care about header object and TaskObject.
	 * This feature is only provided to the developers for their conveniences.
	 * 'targetServiceName' is set in additionalHeader by this method.
	 * @param additionalHeader
	 * @param inDto
	 * @return
	 * @throws Exception
	 */
	public MessageObject callSyncInternal(String serviceName, JsonObject additionalHeader, BodyObject inDto) throws Exception {
		// Like the other overload, but builds a fresh header from additionalHeader rather than
		// copying the parent. Only the parent's client ID is carried over; user and persona IDs
		// are not.
		String appName = Global.currentApplicationName.get();
		String svcPkg = serviceName.contains("/") ? serviceName.split("/")[1] : serviceName;

		HeaderObject parentHeader = Global.currentTask.get().getRequestMessage().getHeader();

		HeaderObject header = new HeaderObject();
		// additionalHeader must be non-null, since it is written into directly and becomes the
		// header's JSON.
		additionalHeader.addProperty("targetServiceName", appName + '/' + svcPkg);
		header.setHeaderJson(additionalHeader);
		header.setRequestId(Global.getInstance().safeSeq());
		header.setMessageType(SapConstants.MessageType.REQUEST);
    	header.setNodeId(Global.getInstance().getNID());
		header.setClientId(parentHeader.getClientId());

		// The header is swapped in before the service lookup, so both the success and the failure
		// paths must restore it.
		Global.currentTask.get().getRequestMessage().setHeader(header);

		// get inbound service
		Constructor<?> constructor = ServiceFactory.getInstance().getService(appName, svcPkg);

		if (constructor != null && Global.getInstance().getAppServiceMap()
				.get(appName)
				.contains(svcPkg)) {
			ServiceObject serviceObject = (ServiceObject) constructor.newInstance();

			int requestID = header.getRequestId();

			try {
				logger.debug("[CallSyncInternal]\t[request={}]\t[service={}]\t[state={}]", requestID, serviceName, "BEFORE_SERVICE");
				serviceObject.service(inDto);
				logger.debug("[CallSyncInternal]\t[request={}]\t[service={}]\t[state={}]", requestID, serviceName, "COMPLETE_SERVICE");
				serviceObject.completeService();
				serviceObject.completed();
				logger.debug("[CallSyncInternal]\t[request={}]\t[service={}]\t[state={}]", requestID, serviceName, "TERMINATE");
			} finally {
				Global.currentTask.get().getRequestMessage().setHeader(parentHeader);
			}

			return new MessageObject(header, serviceObject.getReply());
		} else {
			// Restores the parent header before throwing, because the lookup failed after the
			// swap.
			Global.currentTask.get().getRequestMessage().setHeader(parentHeader);
			logger.error("No such service class: {} in {}", svcPkg, appName);
			throw new SuperAppServerException(ErrorCode.NO_SUCH_SVC);
		}
	}

	/** callProxyAsync **/
	public TaskObject callProxyAsyncWithClusterName(
			String serviceName, String targetClusterName, BodyObject inDto, JsonObject additionalHeader, 
			int serviceTimeout, TimeUnit serviceTimeoutUnit, 
			CompletionListener completionListener, boolean immediate) throws Exception {

		// Sends the call through the proxy application: the outer request targets
		// SendProxyRequest, and the real service name and body travel inside a ProxyRequestDto.
		TaskObject parentTask = Global.currentTask.get();

		HeaderObject header = new HeaderObject();

		JsonObject headerJson = additionalHeader != null ? additionalHeader : new JsonObject();
		header.setHeaderJson(headerJson);
		headerJson.addProperty("targetServiceName", 
				SasConstants.PROXY_APP_NAME + "/proxy.service.SendProxyRequest");
		// A negative timeout is clamped to 0, so -5 becomes 0; a null unit becomes seconds in both
		// the header and the task.
		headerJson.addProperty("serviceTimeout", Math.max(serviceTimeout, 0));
		headerJson.addProperty("serviceTimeoutUnit", 
				serviceTimeoutUnit != null ? serviceTimeoutUnit.name() : TimeUnit.SECONDS.name());

		header.setNodeId(Global.getInstance().getNID());
		header.setRequestId(Global.getInstance().safeSeq());
		header.setMessageType(SapConstants.MessageType.REQUEST);

		if (parentTask != null) {
			header.setClientId(parentTask.getRequestMessage().getHeader().getClientId());
			header.setUserId(
					parentTask.getRequestMessage().getHeader().getUserId());
			header.setPersonaId(
					parentTask.getRequestMessage().getHeader().getPersonaId());
			headerJson.addProperty("traceId", 
					parentTask.getRequestMessage().getHeader().getTraceId());
			headerJson.addProperty("parentSpanId", 
					parentTask.getRequestMessage().getHeader().getSpanId());
		} else {
			// Without a parent task the client ID is set explicitly to -1 before the trace ID is
			// built from it.
			header.setClientId(-1);
			headerJson.addProperty("traceId", String.format("%08X%08X%08X%016X",
					header.getNodeId(),
					header.getClientId(),
					header.getRequestId(),
					Global.getStartTimeTrace()));
		}

		ProxyRequestDto proxyRequestDto = new ProxyRequestDto();
		proxyRequestDto.setTargetSvcName(serviceName);
		proxyRequestDto.setRequestBody(inDto);

		// The cluster name is set only when given; callers passing null leave it unset on the DTO.
		if (targetClusterName != null) {
			proxyRequestDto.setClusterName(targetClusterName);
		}

		MessageObject message = new MessageObject(header, proxyRequestDto);
		TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
		requestTaskObject.setParentTask(parentTask);
		requestTaskObject.setServiceTimeout(Math.max(serviceTimeout, 0));
		requestTaskObject.setServiceTimeoutUnit(
				serviceTimeoutUnit != null ? serviceTimeoutUnit : TimeUnit.SECONDS);
		if (completionListener != null) requestTaskObject.addCompletionListener(completionListener);

		if (!SasConstants.OPERATION_MODE.equals("standalone")) {
			if (SasConstants.MONITOR_TRACE) {
				// Monitor Utils
				MonitorUtils.RequestStatHolder holder = MonitorUtils.getInstance().getRequestStats().get(header.getNodeId(), header.getSpanId());
				if (holder != null && requestTaskObject.getParentTask() != null) {
					holder.setParent(
							requestTaskObject.getParentTask().getRequestMessage().getHeader(),
							requestTaskObject.getParentTask().getRequestMessage().getHeader().getSpanId());
				}
				MonitorUtils.getInstance().increaseGeneratedRequest();
			}
		}

		// For immediate execution
		if (immediate) eventManager.execute(requestTaskObject);
		else {
			Global.afterService.get().add(requestTaskObject);
		}

		return requestTaskObject;
	}

	/**
	 * Delegates with no cluster name; the shorter overload below also passes a null header,
	 * timeout 0 and a null unit.
	 */
	public TaskObject callProxyAsync(
			String serviceName, BodyObject inDto, JsonObject additionalHeader,			 
			int serviceTimeout, TimeUnit serviceTimeoutUnit, 
			CompletionListener completionListener, boolean immediate) throws Exception {
		return callProxyAsyncWithClusterName(serviceName, null, inDto, additionalHeader,
				serviceTimeout, serviceTimeoutUnit,
				completionListener, immediate);
	}


	public TaskObject callProxyAsync(String serviceName, BodyObject inDto, CompletionListener completionListener, boolean immediate)
			throws Exception {
		return callProxyAsyncWithClusterName(serviceName, null, inDto, null, 0, null, completionListener, immediate);
	}

	/**
	 * Same as the full overload, with a null header, timeout 0 and default seconds.
	 */
	public TaskObject callProxyAsyncWithClusterName(String serviceName, String targetClusterName, BodyObject inDto, CompletionListener completionListener, boolean immediate)
			throws Exception {
		return callProxyAsyncWithClusterName(serviceName, targetClusterName, inDto, null, 0, null, completionListener, immediate);
	}

	/** callProxySync **/
	public MessageObject callProxySyncWithClusterName(
			String serviceName, String targetClusterName, BodyObject inDto, JsonObject additionalHeader,
			int serviceTimeout, TimeUnit serviceTimeoutUnit) throws Exception {

		// Builds the same proxy request as callProxyAsyncWithClusterName but attaches no listener,
		// always executes at once and returns the reply.
		TaskObject parentTask = Global.currentTask.get();

		HeaderObject header = new HeaderObject();

		JsonObject headerJson = additionalHeader != null ? additionalHeader : new JsonObject();
		header.setHeaderJson(headerJson);
		headerJson.addProperty("targetServiceName", 
				SasConstants.PROXY_APP_NAME + "/proxy.service.SendProxyRequest");
		headerJson.addProperty("serviceTimeout", Math.max(serviceTimeout, 0));
		headerJson.addProperty("serviceTimeoutUnit", 
				serviceTimeoutUnit != null ? serviceTimeoutUnit.name() : TimeUnit.SECONDS.name());

		header.setNodeId(Global.getInstance().getNID());
		header.setRequestId(Global.getInstance().safeSeq());
		header.setMessageType(SapConstants.MessageType.REQUEST);

		if (parentTask != null) {
			header.setClientId(parentTask.getRequestMessage().getHeader().getClientId());
			header.setUserId(
					parentTask.getRequestMessage().getHeader().getUserId());
			header.setPersonaId(
					parentTask.getRequestMessage().getHeader().getPersonaId());
			headerJson.addProperty("traceId", 
					parentTask.getRequestMessage().getHeader().getTraceId());
			headerJson.addProperty("parentSpanId", 
					parentTask.getRequestMessage().getHeader().getSpanId());
		} else {
			header.setClientId(-1);
			headerJson.addProperty("traceId", String.format("%08X%08X%08X%016X",
					header.getNodeId(),
					header.getClientId(),
					header.getRequestId(),
					Global.getStartTimeTrace()));
		}

		ProxyRequestDto proxyRequestDto = new ProxyRequestDto();
		proxyRequestDto.setTargetSvcName(serviceName);
		proxyRequestDto.setRequestBody(inDto);

		if (targetClusterName != null) {
			proxyRequestDto.setClusterName(targetClusterName);
		}

		MessageObject message = new MessageObject(header, proxyRequestDto);
		TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
		requestTaskObject.setParentTask(parentTask);
		requestTaskObject.setServiceTimeout(Math.max(serviceTimeout, 0));
		requestTaskObject.setServiceTimeoutUnit(
				serviceTimeoutUnit != null ? serviceTimeoutUnit : TimeUnit.SECONDS);

		if (!SasConstants.OPERATION_MODE.equals("standalone")) {
			if (SasConstants.MONITOR_TRACE) {
				// Monitor Utils
				MonitorUtils.RequestStatHolder holder = MonitorUtils.getInstance().getRequestStats().get(header.getNodeId(), header.getSpanId());
				if (holder != null && requestTaskObject.getParentTask() != null) {
					holder.setParent(
							requestTaskObject.getParentTask().getRequestMessage().getHeader(),
							requestTaskObject.getParentTask().getRequestMessage().getHeader().getSpanId());
				}
				MonitorUtils.getInstance().increaseGeneratedRequest();
			}
		}

		eventManager.execute(requestTaskObject);

		return requestTaskObject.getReply();
	}

	/**
	 * Convenience overloads that pass a null cluster name and/or null header with timeout 0 and
	 * default seconds.
	 */
	public MessageObject callProxySync(
			String serviceName, BodyObject inDto, JsonObject additionalHeader,
			int serviceTimeout, TimeUnit serviceTimeoutUnit) throws Exception {
		return callProxySyncWithClusterName(serviceName, null, inDto, additionalHeader, serviceTimeout, serviceTimeoutUnit);
	}

	public MessageObject callProxySync(String serviceName, BodyObject inDto) throws Exception {
		return callProxySyncWithClusterName(serviceName, null, inDto, null, 0, null);
	}

	public MessageObject callProxySyncWithClusterName(String serviceName, String targetClusterName, BodyObject inDto) throws Exception {
		return callProxySyncWithClusterName(serviceName, targetClusterName, inDto, null, 0, null);
	}

	/**
	 * The scheduledTaskId is the key under which the future is kept for managing the cancel.
	 * A period of 0 schedules a single run, a positive period schedules a fixed-rate run.
	 * 
	 * runningCount(initial value), serviceName, inDto will be collected together as a ScheduleObject
	 **/
	public ScheduledFuture<?> callSchedule(
			String scheduledTaskId, int runningCount, String serviceName, BodyObject inDto,
			long delay, long period, TimeUnit unit) {
		// A null or empty service name, or a negative period, is logged and returns null without
		// scheduling anything.
		if (serviceName == null || serviceName.isEmpty()) {
			logger.error("Initial schedule serviceName cannot be empty");
			return null;
		}
		if (period < 0) {
			logger.error("Initial schedule period cannot be less than 0");
			return null;
		}

		// ScheduleObject is given eventManager together with the task ID, starting count, service
		// name and body for each run.
		ScheduleObject scheduleObject = new ScheduleObject(eventManager, scheduledTaskId, runningCount, serviceName, inDto);
		
		ScheduledFuture<?> scheduledFuture;

		// A period of exactly 0 schedules one run after the delay; any positive period repeats at
		// a fixed rate from the delay onward.
		if (period == 0L) {
			scheduledFuture = RuntimeManager.getInstance().getExecutors()
					.schedule(scheduleObject, delay, unit);
		} else {
			scheduledFuture = RuntimeManager.getInstance().getExecutors()
					.scheduleAtFixedRate(scheduleObject, delay, period, unit);
		}

		// The future is stored under the caller's ID; calling again with the same ID overwrites
		// the map entry.
		scheduleTaskFutureMap.put(
				scheduledTaskId, scheduledFuture);

		logger.info("scheduleTask in queue : {} ", scheduleTaskFutureMap.keySet());
		return scheduledFuture;
	}

	/** sendClientMessage **/
	public void sendClientMessage(JsonObject message, JsonObject sessionIDJson, ByteBuffer binary) {
		// Each key is a gateway node ID written as a decimal string and each value is a JSON array
		// of client IDs. A key that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException.
		for (Map.Entry<String, JsonElement> entry : sessionIDJson.entrySet()) {
			if (entry.getValue().isJsonArray()) {
				// Sends only when the gateway is known and its channel is active; otherwise that
				// node is logged and skipped while the others continue.
				if (gatewayMap.containsKey(Integer.parseInt(entry.getKey())) && gatewayMap.get(Integer.parseInt(entry.getKey())).isActive()) {
					logger.info("Start to send Message to SuperAppGateway {}: {}", entry.getKey(), entry.getValue());
					 
					sendRequestToTargetChannel("SendClientMessage", clientMessageBody(message, entry.getValue().getAsJsonArray(), binary),
							gatewayMap.get(Integer.parseInt(entry.getKey())));
				} else {
					logger.error("Cannot find SuperAppGateway with nodeID: {}", entry.getKey());
				}
			} else {
				// A non-array value is logged and skipped; the remaining nodes are still
				// processed.
				logger.error("ClientIDList of nodeID {} is Not Valid format, use JsonArray", entry.getKey());
				continue;
			}
		}
	}

	/**
	 * Accepts session IDs as Long or byte[], groups client IDs by gateway node, then sends one
	 * SendClientMessage per node.
	 */
	public <T> void sendClientMessage(JsonObject message, List<T> sessionIDList, ByteBuffer binary) {
		Map<Integer, List<Integer>> clientIDMap = new HashMap<>();

		for (T elem : sessionIDList) {
			if (elem instanceof Long) {
				Long sessionID = (Long)elem;
				// A Long session ID holds the client ID in its high 32 bits and the node ID in its
				// low 32 bits. Example: 0x0000000500000003 gives client 5 and node 3.
				int clientID = (int) (sessionID >>> 32);
				int nodeID = sessionID.intValue();
				logger.info("sessionID: {} = clientID {}, nodeID: {}", sessionID, clientID, nodeID);
				List<Integer> clientIDList = clientIDMap.computeIfAbsent(nodeID, k -> new ArrayList<>());
				clientIDList.add(clientID);				
			} else if (elem instanceof byte[]) {
				byte[] sessionBytes = (byte[])elem;
				// A byte[] session ID holds the client ID in bytes 0 to 3 and the node ID in bytes
				// 4 to 7, both big-endian; fewer than 8 bytes makes ByteBuffer.wrap throw
				// IndexOutOfBoundsException.
				int clientID = ByteBuffer.wrap(sessionBytes,	0, 4).getInt();
				int nodeID = ByteBuffer.wrap(sessionBytes, 4, 4).getInt();
				logger.info("sessionID: {} = clientID {}, nodeID: {}", sessionBytes, clientID, nodeID);				
				List<Integer> clientIDList = clientIDMap.computeIfAbsent(nodeID, k -> new ArrayList<>());
				clientIDList.add(clientID);			
			} else {
				logger.error("Cannot Send Message to SAG: Invalid Type - {} / should be Long or byte[]", elem.getClass());
				// Any element of another type ends the method before the send loop, so no gateway
				// receives the message.
				return;
			}
		}

		// Grouping lets one gateway receive a single message listing all its clients; unknown or
		// inactive gateways are logged and skipped.
		for (Map.Entry<Integer, List<Integer>> entry : clientIDMap.entrySet()) {
			logger.info("Start to send Message to SuperAppGateway {}: {}", entry.getKey(), entry.getValue());
			if (gatewayMap.containsKey(entry.getKey()) && gatewayMap.get(entry.getKey()).isActive()) {

				JsonArray clientIDArr = new JsonArray();
				entry.getValue().iterator().forEachRemaining(clientIDArr::add);

				sendRequestToTargetChannel("SendClientMessage", clientMessageBody(message, clientIDArr, binary), gatewayMap.get(entry.getKey()));
				logger.info("Send Message SuperAppGateway {} is done!", entry.getKey());
			} else {
				logger.error("Cannot find SuperAppGateway with nodeID: {}", entry.getKey());
			}
		}
	}

	// a body of its own for each gateway: the write to the previous gateway may still be queued
	private static DefaultBodyObject clientMessageBody(JsonObject message, JsonArray clientIDList, ByteBuffer binary) {
		JsonObject msg = new JsonObject();
		msg.add("message", message);
		msg.add("clientIDList", clientIDList);
		DefaultBodyObject body = new DefaultBodyObject();
		body.setJsonObject(msg);
		// The binary payload is attached only when given; the same buffer object is passed to
		// every gateway's body.
		if(binary != null)
			body.setByteBuffer(binary);
		return body;
	}

	/**
	 * Wraps a body in a fresh request header and writes it to the given channel. A null or
	 * inactive channel means the message is silently not sent.
	 */
	public void sendRequestToTargetChannel(
			String targetServiceName, BodyObject message, Channel channel) {

		if (channel != null && channel.isActive()) {
			HeaderObject header = new HeaderObject();
			header.setNodeId(Global.getInstance().getNID());
			header.setRequestId(Global.getInstance().safeSeq());
			header.setMessageType(SapConstants.MessageType.REQUEST);

			JsonObject headerJson = new JsonObject();
			headerJson.addProperty("targetServiceName", targetServiceName);

			// Inside a task, the current trace ID and span ID are carried over as traceId and
			// parentSpanId, each only when not null.
			if (Global.currentTask.get() != null) {
				HeaderObject parentHeader = Global.currentTask.get().getRequestMessage().getHeader();
				if (parentHeader.getTraceId() != null) {
					headerJson.addProperty("traceId", parentHeader.getTraceId());
				}
				if (parentHeader.getSpanId() != null) {
					headerJson.addProperty("parentSpanId", parentHeader.getSpanId());
				}
			} else {
				// Outside any task a new trace ID is built: node ID as 8 hex digits, handler
				// sequence as 9 zero-padded decimal digits, the fixed "C000000", then the trace
				// start time as 16 hex digits. Example: node 1, sequence 42 gives
				// "00000001000000042C000000" followed by the start time.
				headerJson.addProperty("traceId", String.format("%08X%09dC000000%016X",
						header.getNodeId(),
						Global.getInstance().getHandlerTraceSeq(),
						Global.getStartTimeTrace()));
			}
			// Every message sent here gets a new span ID, whichever trace branch was taken.
			headerJson.addProperty(
					"spanId", Global.getInstance().getNewSpanId());

			header.setHeaderJson(headerJson);

			channel.writeAndFlush(new MessageObject(header, message));
		} else {
			return;
		}
	}

	public boolean onWaiting() {
		return !waitingTaskObject.isEmpty();
	}

	public void offerWaiting(TaskObject taskObject) {
		logger.debug("Service [{}] is enqueuing", taskObject.getRequestMessage().getHeader().getTargetServiceName());
		waitingTaskObject.offer(taskObject);
	}

	/**
	 * Returns the oldest queued task, or null when the queue is empty.
	 */
	public TaskObject consumeWaiting() {
		logger.debug("TaskObject is dequeuing");
		return waitingTaskObject.poll();
	}

	/**
	 * Writes a request to one channel of a registered controller and records it for reply
	 * matching. The controller name is the text before the first "/" and the service is everything
	 * after it, so "ctrl/a/b" gives controller "ctrl" and service "a/b".
	 */
	private void callController(OutboundTaskObject outboundTaskObject) throws Exception {
		MessageObject messageObject = outboundTaskObject.getRequestMessage();

		String controllerName = messageObject.getHeader().getTargetServiceName().split("/")[0];
		String service = messageObject.getHeader().getTargetServiceName().substring(
				messageObject.getHeader().getTargetServiceName().indexOf("/") + 1 );
		Channel channel = null;

		List<List<String>> controllerServiceEntry = controllerServiceEntryMap.get(controllerName);

		// An empty entry list means the controller has no connected channels, reported as
		// ACTIVE_CONT_NOT_FOUND.
		if (controllerServiceEntry.isEmpty()) {

			throw new SuperAppServerException(ErrorCode.ACTIVE_CONT_NOT_FOUND,
					"Requested controller channel has been disconnected");
		}
		// Service entries and controller channels share the same index
		for (int i = 0; i < controllerServiceEntry.size(); i++) {

			List<String> serviceEntry = controllerServiceEntry.get(i);
			// The loop does not stop at a match, so the last channel whose entry lists the service
			// is chosen. CONT_SVC_NOT_EXIST is thrown if none matches.
			if (serviceEntry.contains(service)) {
				channel = controllerChannelMap.get(controllerName).get(i);
			}
		}
		if (channel == null) {
			throw new SuperAppServerException(ErrorCode.CONT_SVC_NOT_EXIST,
					String.format("Requested service does not exist for controller [%s]", controllerName));
		}
		// The application prefix is stripped, so the controller receives only the service part as
		// targetServiceName.
		messageObject.getHeader().getHeaderJson().remove("targetServiceName");
		messageObject.getHeader().getHeaderJson().addProperty("targetServiceName", service);
		HeaderObject outboundHeader = messageObject.getHeader();
		String outboundId = String.format("%08X%08X%08X", outboundHeader.getNodeId(),
				outboundHeader.getClientId(), outboundHeader.getRequestId());

		// Keyed like execOutboundTask's entries, so the reply is matched the same way by
		// handleOutboundResponse.
		outboundRequestMap.put(outboundId, outboundTaskObject);
		channel.writeAndFlush(messageObject);

		// Rotation after each call spreads requests across channels. Example: channels [A,B,C] all
		// serving the service pick C, which becomes [B,C,A], then A, which becomes [C,A,B], then
		// B, and so on in a cycle.
		controllerChannelRoundRobin(controllerName);
		logger.info("Write and flush to Controller : {}, Channel : {}", controllerName, channel);
	}

	/**
	 * Moves the first channel and the first service-entry list to the end, e.g. [A,B,C] becomes
	 * [B,C,A]. Both lists are rotated together so index i still pairs a channel with its services.
	 */
	private void controllerChannelRoundRobin(String key) {
		controllerChannelMap.computeIfPresent(key, (k, channels) -> {
			List<Channel> currentChannel = controllerChannelMap.get(key);
			Channel firstChannel = currentChannel.remove(0);
			currentChannel.add(firstChannel);
			return currentChannel;
		});

		controllerServiceEntryMap.computeIfPresent(key, (k, services) -> {
			List<List<String>> currentServices = controllerServiceEntryMap.get(key);
			List<String> firstServiceList = currentServices.remove(0);
			currentServices.add(firstServiceList);
			return currentServices;
		});
	}

	public EventLoopGroup getEventManager() {
		return eventManager;
	}

	public Channel getServiceRouterChannel() {
		return serviceRouterChannel;
	}

	/**
	 * Must be set before execOutboundTask sends anything to the service router.
	 */
	public void setServiceRouterChannel(Channel serviceRouterChannel) {
		this.serviceRouterChannel = serviceRouterChannel;
	}

	/**
	 * Returns the map itself, not a copy, so callers can look up and cancel schedules by ID or
	 * change the entries.
	 */
	public HashMap<String, ScheduledFuture<?>> getScheduleTaskFutureMap() {
		return scheduleTaskFutureMap;
	}
	
	/**
	 * The channel and entry maps are returned directly; code registering controllers must keep
	 * both lists in the same order for each name.
	 */
	public Map<String, List<Channel>> getControllerChannelMap() {
		return controllerChannelMap;
	}

	public Map<String, List<List<String>>> getControllerServiceEntryMap() {
		return controllerServiceEntryMap;
	}

	/**
	 * Returned directly; both sendClientMessage overloads read gateways from this map by node ID.
	 */
	public Map<Integer, Channel> getGatewayMap() {
		return gatewayMap;
	}

}
