package com.renmeno.superobject.object;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.listener.ChannelCompletionListener;
import com.renmeno.superobject.listener.CompletionListener;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.runtime.ServiceGroupThreadPool;
import com.renmeno.superobject.servicemanager.RuntimeManager;
import com.renmeno.superobject.servicemanager.ServiceFactory;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.ExceptionUtils;
import com.renmeno.superobject.util.MarshalUtils;
import com.renmeno.superobject.util.MonitorUtils;
import com.renmeno.superobject.util.ServiceUtils;

import io.netty.channel.Channel;
import io.netty.channel.EventLoop;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.MDC;

/**
 * Task engine : one request to one service.
 *
 * The event manager thread moves a task between its states; the service itself runs on a thread of
 * the service group thread pool.
 * BEFORE_SERVICE (service) -> [WAIT for child tasks] -> AFTER_SERVICE (completeService)
 * -> BEFORE_LISTENER (reply, channel listeners) -> AFTER_LISTENER (other listeners) -> TERMINATE
 *
 * A service thread waiting for a reply blocks on its own pipe (Global.sourceChannel); the task it waits
 * for writes into the registered sink (Global.getAwakeMap()) when its reply is ready.
 */
public class TaskObject implements Runnable {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(TaskObject.class.getName());

	public enum ProcessState {
		BEFORE_SERVICE,
		WAIT,
		AFTER_SERVICE,
		BEFORE_LISTENER,
		AFTER_LISTENER,
		TERMINATE
	}

	protected volatile ProcessState state = ProcessState.BEFORE_SERVICE;
	protected final ServiceObject callee;
	protected MessageObject requestMessage;
	protected volatile MessageObject responseMessage;
	protected final ClassLoader serviceClassLoader;
	protected final EventLoop eventManager;
	protected ServiceGroupThreadPool workerGroup;
	protected TaskObject parentTask;

	// replies of the child tasks (getReplyAny, getReplyAll) and the number of child tasks without a reply
	protected final List<MessageObject> childrenResponse = new CopyOnWriteArrayList<>();
	protected volatile int readyToComputeCount = 0;

	private final List<CompletionListener> completionListeners = new ArrayList<>();
	private Channel inboundChannel;
	private int serviceTimeout = 0;
	private TimeUnit serviceTimeoutUnit = TimeUnit.SECONDS;
	private boolean timerStarted = false;
	private volatile boolean completed = false;
	private volatile boolean timeout = false;
	private boolean awakened = false;
	private boolean pendingAwake = false;
	private Pipe.SinkChannel childrenSink; // this task's own service thread waiting for its children (syncForCurrentTask)

	public TaskObject(ServiceObject callee, MessageObject requestMessage, ClassLoader serviceClassLoader, EventLoop eventManager) {
		this.callee = callee;
		this.requestMessage = requestMessage;
		this.serviceClassLoader = serviceClassLoader;
		this.eventManager = eventManager;
	}

	/**
	 * Creates the task for the target service of the message.
	 * A service of this node runs here, any other one becomes an OutboundTaskObject sent through the service router.
	 * A target without an application name belongs to the calling task's application (this node's services without caller).
	 */
	public static TaskObject newInstanceFromMessageObject(MessageObject message) throws Exception {
		HeaderObject header = message.getHeader();
		String targetServiceName = header.getTargetServiceName();
		if (targetServiceName.isEmpty()) {
			throw new SuperAppServerException(ErrorCode.BAD_TARGET_SERVICE_NAME);
		}

		if (!targetServiceName.contains("/")) {
			TaskObject parent = Global.currentTask.get();
			targetServiceName = (parent != null ? parent.getAppName() : String.valueOf(Global.getInstance().getNID()))
					+ "/" + targetServiceName;
			header.getHeaderJson().addProperty("targetServiceName", targetServiceName);
		}
		String appName = targetServiceName.substring(0, targetServiceName.indexOf('/'));
		String svcPkg = ServiceUtils.convertServiceName(targetServiceName.substring(targetServiceName.indexOf('/') + 1));
		if (!targetServiceName.equals(appName + "/" + svcPkg)) { // a former service name
			targetServiceName = appName + "/" + svcPkg;
			header.getHeaderJson().addProperty("targetServiceName", targetServiceName);
		}
		header.getHeaderJson().addProperty("spanId", Global.getInstance().getNewSpanId());

		EventLoop eventLoop = ServiceManager.getInstance().getEventManager().next();
		Constructor<?> constructor = ServiceFactory.getInstance().getService(appName, svcPkg);
		if (constructor == null && svcPkg.startsWith("com.renmeno.superobject.admin.sms.")
				&& Global.getInstance().getAppServiceMap().containsKey(appName)) {
			// the broker services of an application of this node: this node's system service, run for the application (its data source)
			constructor = ServiceFactory.getInstance().getService(String.valueOf(Global.getInstance().getNID()), svcPkg);
		}
		// a routing rule (priority, content based, broker) may send the call of a local service to another worker
		ServiceRouter.RoutingInfo routingInfo = SasConstants.OPERATION_MODE.equals("standalone") ? null
				: ServiceRouter.getInstance().getRoutingInfo(appName);
		TaskObject task;
		try {
			if (constructor != null && (routingInfo == null || !routingInfo.isOutbound(svcPkg, message.getBody()))) {
				task = new TaskObject((ServiceObject) constructor.newInstance(), message,
						Global.getInstance().getAppClassLoaderMap().get(appName), eventLoop);
			} else if (constructor != null || ServiceManager.getInstance().getControllerChannelMap().containsKey(appName)
					|| !Global.getInstance().getAppServiceMap().containsKey(appName) && !SasConstants.OPERATION_MODE.equals("standalone")) {
				task = new OutboundTaskObject(message, Global.getInstance().getSystemClassLoader(), eventLoop);
			} else {
				throw new SuperAppServerException(ErrorCode.NO_SUCH_SVC, targetServiceName);
			}
		} catch (SuperAppServerException e) {
			throw e;
		} catch (Throwable t) {
			logger.error("Cannot create task for [{}]", targetServiceName, t);
			throw new SuperAppServerException(ErrorCode.CREATE_MESSAGE_FAIL, t.toString());
		}
		task.workerGroup = Global.getInstance().chooseThreadPool(targetServiceName);

		if (!SasConstants.OPERATION_MODE.equals("standalone") && SasConstants.MONITOR_TRACE) {
			MonitorUtils.RequestStatHolder holder = new MonitorUtils.RequestStatHolder(header, System.currentTimeMillis());
			holder.setSID(header.getSpanId());
			holder.setRequestType(task instanceof OutboundTaskObject
					? MonitorUtils.RequestType.OUTBOUND : MonitorUtils.RequestType.INTERNAL);
			MonitorUtils.getInstance().getRequestStats().put(header.getNodeId(), header.getSpanId(), holder);
		}
		return task;
	}

	@Override
	public void run() {
		if (eventManager.inEventLoop()) {
			try {
				if (state == ProcessState.BEFORE_SERVICE && !timerStarted) {
					startTimer();
				}
				processInEventManager();
			} catch (Throwable t) {
				logger.error("[request={}] [service={}] failed in state {}", requestMessage.getHeader().getRequestId(),
						requestMessage.getHeader().getTargetServiceName(), state, t);
				if (state.compareTo(ProcessState.BEFORE_LISTENER) < 0) {
					replyError(t);
					run();
				} else if (state != ProcessState.TERMINATE) {
					state = ProcessState.TERMINATE;
					run();
				}
			}
		} else {
			processInWorker();
		}
	}

	protected void processInEventManager() throws Exception {
		switch (state) {
			case BEFORE_SERVICE:
			case AFTER_SERVICE: {
				if (workerGroup == null) {
					throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "No service group for " + getTargetServiceName());
				}
				workerGroup.execute(this);
				break;
			}
			case BEFORE_LISTENER: {
				awake();
				execChannelCompletionListener();
				if ((parentTask != null) && (parentTask.state == ProcessState.WAIT)) {
					parentTask.state = ProcessState.AFTER_SERVICE;
					parentTask.workerGroup.execute(parentTask);
				}
				break;
			}
			case AFTER_LISTENER: {
				state = ProcessState.TERMINATE;
				run();
				break;
			}
			case TERMINATE: {
				terminate();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Runs the service (or its completion, or the listeners that are not channel listeners) on a service group thread.
	 */
	protected void processInWorker() {
		Global.currentTask.set(this);
		Global.currentApplicationName.set(getAppName());
		Global.afterService.set(new ArrayList<>());
		// trace and span of the task in the log context (log pattern %X{traceId}, log table TRACE_ID)
		if (requestMessage.getHeader().getTraceId() != null) MDC.put(SasConstants.TRACE_ID, requestMessage.getHeader().getTraceId());
		if (requestMessage.getHeader().getSpanId() != null) MDC.put(SasConstants.SPAN_ID, requestMessage.getHeader().getSpanId());
		if (serviceClassLoader != null) {
			Thread.currentThread().setContextClassLoader(serviceClassLoader);
		}
		boolean hasException = false;
		try {
			if (state == ProcessState.AFTER_LISTENER) {
				Global.currentTask.remove();
				runOtherListeners();
				eventManager.execute(this);
				return;
			}

			if (state == ProcessState.BEFORE_SERVICE) {
				logger.debug("[request={}]\t[service={}]\t[state={}]", requestMessage.getHeader().getRequestId(), getTargetServiceName(), state);
				callee.service(toInputBody(requestMessage.getBody()));
				boolean waitChildren = false;
				for (TaskObject child : Global.afterService.get()) {
					waitChildren |= child.parentTask == this;
				}
				if (waitChildren) {
					state = ProcessState.WAIT;
					dispatchAfterService();
					return;
				}
			}
			state = ProcessState.AFTER_SERVICE;
			logger.debug("[request={}]\t[service={}]\t[state={}]", requestMessage.getHeader().getRequestId(), getTargetServiceName(), state);
			callee.completeService();
			dispatchAfterService();

			if (!timeout) {
				requestMessage.getHeader().setStatusCode(SapConstants.StatusCode.OK.toString());
			}
			ResourceUtils.releaseConnection(false); // the service's transaction is committed before its reply leaves
			complete(new MessageObject(requestMessage.getHeader(), callee.getReply()));
		} catch (Throwable t) {
			hasException = true;
			logger.error("[request={}] [service={}] failed", requestMessage.getHeader().getRequestId(), getTargetServiceName(), t);
			replyError(t);
			eventManager.execute(this);
		} finally {
			try {
				ResourceUtils.releaseConnection(hasException);
			} catch (Exception e) {
				logger.error("Releasing the connection of [{}] failed", getTargetServiceName(), e);
			}
			Global.currentTask.remove();
			Global.afterService.remove();
			MDC.remove(SasConstants.TRACE_ID);
			MDC.remove(SasConstants.SPAN_ID);
		}
	}

	private void dispatchAfterService() {
		for (TaskObject child : Global.afterService.get()) {
			eventManager.execute(child);
		}
		Global.afterService.get().clear();
	}

	// Converts the request body into the input class of the service (@ServiceParam inputClass)
	private BodyObject toInputBody(BodyObject body) throws Exception {
		Class<? extends BodyObject> inputClass = Global.getInstance().getInDtoClass(getTargetServiceName());
		if (body instanceof DefaultBodyObject defaultBody && defaultBody.getAsJsonObject() == null) {
			defaultBody.setJsonObject(new JsonObject()); // a request without body is an empty json object
		}
		JsonObject header = requestMessage.getHeader().getHeaderJson();
		if (body != null && body.getUrlParamMap() == null && header.has("urlParamMap")) { // route parameters from another node
			body.setUrlParamMap(MarshalUtils.gson.get().fromJson(header.get("urlParamMap"), new TypeToken<Map<String, String>>() {}.getType()));
		}
		if (body == null || inputClass == DefaultBodyObject.class || inputClass.isInstance(body)) {
			return body;
		}
		BodyObject input = MarshalUtils.convert(body, inputClass);
		if (input == null) {
			input = inputClass.getDeclaredConstructor().newInstance();
		}
		input.setByteBuffer(body.getByteBuffer());
		if (body.getUrlParamMap() != null) {
			input.setUrlParamMap(body.getUrlParamMap());
		}
		return input;
	}

	private void complete(MessageObject reply) {
		if (!timeout) {
			responseMessage = reply;
		}
		completed = true;
		state = ProcessState.BEFORE_LISTENER;
		eventManager.execute(this);
	}

	private void replyError(Throwable t) {
		Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
		MessageObject errorMessage = ExceptionUtils.generateErrorMessageObject(requestMessage, e);
		if (!timeout) {
			responseMessage = errorMessage;
		}
		completed = true;
		state = ProcessState.BEFORE_LISTENER;
	}

	private void startTimer() {
		timerStarted = true;
		if (serviceTimeout == 0) {
			ServiceTimeout annotation = Global.getInstance().getTimeout(getTargetServiceName());
			if (annotation != null) {
				serviceTimeout = annotation.time();
				serviceTimeoutUnit = annotation.timeUnit();
			} else {
				serviceTimeout = SasConstants.DEFAULT_TIMEOUT;
				serviceTimeoutUnit = TimeUnit.SECONDS;
			}
		}
		if (serviceTimeout < 0) {
			return; // no timeout (e.g. @ServiceTimeout(time = -1))
		}
		RuntimeManager.getInstance().startTimeout(Global.getInstance().getNewUuid(), this);
	}

	/**
	 * Runs the channel completion listeners with the reply, then hands the other listeners to the service group.
	 * After a timeout the caller already got its answer, so no listener runs.
	 */
	protected void execChannelCompletionListener() {
		boolean otherListener = false;
		for (CompletionListener listener : completionListeners) {
			if (listener instanceof ChannelCompletionListener) {
				if (!timeout) {
					runListener(listener);
				}
			} else {
				otherListener = true;
			}
		}
		state = ProcessState.AFTER_LISTENER;
		if (otherListener && !timeout && workerGroup != null) {
			try {
				workerGroup.execute(this);
				return;
			} catch (Exception e) {
				logger.error("Cannot run completion listeners of [{}]", getTargetServiceName(), e);
			}
		} else if (otherListener && !timeout) {
			runOtherListeners();
		}
		eventManager.execute(this);
	}

	// the completion listeners that are not channel listeners (none after a timeout)
	private void runOtherListeners() {
		for (CompletionListener listener : completionListeners) {
			if (!(listener instanceof ChannelCompletionListener) && !timeout) {
				runListener(listener);
			}
		}
	}

	private void runListener(CompletionListener listener) {
		try {
			listener.afterCompletion(responseMessage.getBody());
		} catch (Exception e) {
			logger.error("[{}] {}", ErrorCode.LISTENER_EXECUTION_FAIL.getCode(), ErrorCode.LISTENER_EXECUTION_FAIL.getMessage(), e);
		}
	}

	/**
	 * Wakes the thread waiting for the reply of this task (getReply) and hands the reply to the parent task.
	 * Only the first call counts: a reply after a timeout is not delivered twice.
	 */
	public void awake() {
		Pipe.SinkChannel sink;
		Map<TaskObject, Pipe.SinkChannel> awakeMap = Global.getInstance().getAwakeMap();
		synchronized (awakeMap) {
			if (awakened) {
				return;
			}
			awakened = true;
			completed = true;
			sink = awakeMap.remove(this);
		}
		signal(sink);
		if (parentTask != null) {
			parentTask.childReplied(responseMessage);
		}
	}

	private void childReplied(MessageObject reply) {
		Pipe.SinkChannel sink;
		Map<TaskObject, Pipe.SinkChannel> awakeMap = Global.getInstance().getAwakeMap();
		synchronized (awakeMap) {
			childrenResponse.add(reply);
			readyToComputeCount--;
			sink = childrenSink; // not the caller waiting in getReply() for this task's own reply
			childrenSink = null;
			pendingAwake = sink == null;
		}
		signal(sink);
	}

	/**
	 * Blocks the current service thread until the reply of this task is ready.
	 * @return reply message (a TIMEOUT message when the task timed out)
	 */
	public MessageObject getReply() throws Exception {
		if (eventManager.inEventLoop()) {
			throw new SuperAppServerException(ErrorCode.FORBIDDEN_BLOCKING_THREAD);
		}
		Map<TaskObject, Pipe.SinkChannel> awakeMap = Global.getInstance().getAwakeMap();
		Pipe.SinkChannel sink = currentThreadSink();
		synchronized (awakeMap) {
			if (awakened) {
				return responseMessage;
			}
			awakeMap.put(this, sink);
		}
		waitForSignal();
		return responseMessage;
	}

	/**
	 * Blocks the current service thread until one more child task replies.
	 */
	public void syncForCurrentTask() throws Exception {
		if (eventManager.inEventLoop()) {
			throw new SuperAppServerException(ErrorCode.FORBIDDEN_BLOCKING_THREAD);
		}
		Map<TaskObject, Pipe.SinkChannel> awakeMap = Global.getInstance().getAwakeMap();
		Pipe.SinkChannel sink = currentThreadSink();
		synchronized (awakeMap) {
			boolean pending = pendingAwake;
			pendingAwake = false;
			if (pending && (!childrenResponse.isEmpty() || readyToComputeCount == 0)) {
				return;
			}
			childrenSink = sink;
		}
		waitForSignal();
	}

	private static Pipe.SinkChannel currentThreadSink() throws SuperAppServerException {
		if (Global.sinkChannel.get() == null) {
			try {
				Pipe pipe = Pipe.open();
				Global.sourceChannel.set(pipe.source());
				Global.sinkChannel.set(pipe.sink());
			} catch (IOException e) {
				throw new SuperAppServerException(ErrorCode.PIPE_SINK_EXCEPTION, e.toString());
			}
		}
		return Global.sinkChannel.get();
	}

	private static void waitForSignal() throws SuperAppServerException {
		ByteBuffer buffer = ByteBuffer.allocate(1);
		try {
			while (buffer.hasRemaining()) {
				if (Global.sourceChannel.get().read(buffer) < 0) {
					throw new IOException("Pipe closed");
				}
			}
		} catch (IOException e) {
			throw new SuperAppServerException(ErrorCode.PIPE_SOURCE_EXCEPTION, e.toString());
		}
	}

	private static void signal(Pipe.SinkChannel sink) {
		if (sink == null) {
			return;
		}
		try {
			sink.write(ByteBuffer.wrap(new byte[] {1}));
		} catch (IOException e) {
			logger.error("[{}] {}", ErrorCode.PIPE_SINK_EXCEPTION.getCode(), ErrorCode.PIPE_SINK_EXCEPTION.getMessage(), e);
		}
	}

	/**
	 * Ends the task : stops its timer and reports its span when traces are monitored.
	 */
	public void terminate() {
		RuntimeManager.getInstance().cancelTimeout(this);
		synchronized (Global.getInstance().getAwakeMap()) {
			Global.getInstance().getAwakeMap().remove(this);
		}
		if (!SasConstants.OPERATION_MODE.equals("standalone") && SasConstants.MONITOR_TRACE) {
			HeaderObject header = requestMessage.getHeader();
			MonitorUtils.RequestStatHolder holder = header.getSpanId() == null ? null
					: MonitorUtils.getInstance().getRequestStats().get(header.getNodeId(), header.getSpanId());
			if (holder != null) {
				holder.setEndTime(System.currentTimeMillis());
				holder.setResponseStatus(header.getStatusCode());
				MonitorUtils.getInstance().executeMonitoring(holder);
			}
		}
		logger.debug("[request={}]\t[service={}]\t[state={}]", requestMessage.getHeader().getRequestId(), getTargetServiceName(), state);
	}

	private String getTargetServiceName() {
		return requestMessage.getHeader().getTargetServiceName();
	}

	private String getAppName() {
		String targetServiceName = getTargetServiceName();
		return targetServiceName.contains("/") ? targetServiceName.split("/")[0] : String.valueOf(Global.getInstance().getNID());
	}

	public void addCompletionListener(CompletionListener completionListener) {
		this.completionListeners.add(completionListener);
	}

	public MessageObject getRequestMessage() {
		return requestMessage;
	}

	public void setResponseMessage(MessageObject responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setState(ProcessState state) {
		this.state = state;
	}

	public TaskObject getParentTask() {
		return parentTask;
	}

	public void setParentTask(TaskObject parentTask) {
		this.parentTask = parentTask;
		if (parentTask != null) {
			synchronized (Global.getInstance().getAwakeMap()) {
				parentTask.readyToComputeCount++;
			}
		}
	}

	public Channel getInboundChannel() {
		return inboundChannel;
	}

	public void setInboundChannel(Channel inboundChannel) {
		this.inboundChannel = inboundChannel;
	}

	public int getServiceTimeout() {
		return serviceTimeout;
	}

	public void setServiceTimeout(int serviceTimeout) {
		this.serviceTimeout = serviceTimeout;
	}

	public TimeUnit getServiceTimeoutUnit() {
		return serviceTimeoutUnit;
	}

	public void setServiceTimeoutUnit(TimeUnit serviceTimeoutUnit) {
		this.serviceTimeoutUnit = serviceTimeoutUnit;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}
}
