/*
 * Records per-request and per-database-call monitoring data as JSON, buffers it, and sends batches
 * to a monitoring service on the master node. When MONITOR_TRACE is on and monitoring is active,
 * executeMonitoring and executeDBMonitoring add snapshots to two buffers. A buffer is flushed when
 * it reaches MONITOR_TRACE_BUFFSIZE entries, and also by the periodic task that activateMonitoring
 * schedules on the injected executor. In worker mode a flush writes a hand-built request to the
 * master channel; otherwise it goes through ServiceManager.callAsync. Other members keep request
 * counters, a table of in-flight requests keyed by node id and SID, and print JVM CPU and memory
 * figures to standard output.
 */
package com.renmeno.superobject.util;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.common.collect.Table.Cell;
import com.google.common.collect.Tables;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.management.OperatingSystemMXBean;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;

/**
 * Singleton with a private constructor: callers reach the one instance through getInstance, and
 * must call setExecutor before activateMonitoring, init or start if anything is to be scheduled.
 */
public class MonitorUtils {
	private MonitorUtils() {
	}

	private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceManager.class.getName());

	/**
	 * The nested holder class is initialised only on the first getInstance call, and the JVM's
	 * class-initialisation rules make that creation happen once even under concurrent calls.
	 */
	private static class Holder {
		public static final MonitorUtils instance = new MonitorUtils();
	}

	/**
	 * Kind of request stored on a RequestStatHolder, written out as its "Type" property.
	 */
	public enum RequestType {
		INTERNAL, INBOUND, OUTBOUND, FORWARD
	}

	public static MonitorUtils getInstance() {
		return Holder.instance;
	}

	/**
	 * Shared formatter for console output and RequestStatHolder.toString: date and time to
	 * milliseconds, with an underscore between the date and the time.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");

	/**
	 * Cast to the com.sun interface so that getSystemCpuLoad is available in collectBeans.
	 */
	private final OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
	private final MemoryMXBean memBean = ManagementFactory.getMemoryMXBean();

	/**
	 * The current counters are zeroed by resetCurrent. The cumulative counters are only ever
	 * incremented.
	 */
	private final AtomicInteger currentGeneratedRequest = new AtomicInteger(0);
	private final AtomicInteger cumulativeGeneratedRequest = new AtomicInteger(0);
	private final AtomicInteger currentTransferredRequest = new AtomicInteger(0);
	private final AtomicInteger cumulativeTransferredRequest = new AtomicInteger(0);

	/**
	 * While this is null, activateMonitoring, init and start schedule nothing, and init and start
	 * change no state.
	 */
	ScheduledExecutorService executor = null;
	Runnable monitor;

	// Interval of the monitoring task, in seconds.
	long checkInterval = 7L;

	/**
	 * Holds only the task scheduled by start, which stop cancels. The flush task scheduled by
	 * activateMonitoring keeps no handle here.
	 */
	volatile ScheduledFuture<?> scheduledFuture;

	/**
	 * activateMonitoring and start both set this flag and both do nothing if it is already set, so
	 * whichever runs first makes the other a no-op until stop clears it.
	 */
	volatile boolean monitorActive;
	
	/**
	 * Rows are node ids and columns are SIDs. Each done holder is removed by that pair in
	 * executeMonitoring and collectRequestStats.
	 */
	Table<Integer, String, RequestStatHolder> requestStats;

	public void setExecutor(ScheduledExecutorService executor) {
		this.executor = executor;
	}

	/**
	 * Lazily creates a plain, unsynchronised table if none exists yet. When init runs, it replaces
	 * the table with a synchronised one.
	 */
	public Table<Integer, String, RequestStatHolder> getRequestStats() {
		if (requestStats == null) {
			requestStats = HashBasedTable.create();
		}
		return requestStats;
	}

	
	private final class monitoringTask implements Runnable {

		@Override
		public void run() {
		}
	}

	/**
	 * Counts reach these sizes before a send is forced. The counts are plain ints, and each send
	 * resets its own count to zero.
	 */
	private int bufMaxSize = SasConstants.MONITOR_TRACE_BUFFSIZE;
	private int bufCount = 0;
	private int bufdbMaxSize = SasConstants.MONITOR_TRACE_BUFFSIZE;
	private int bufdbCount = 0;
	/**
	 * Copy-on-write lists let the periodic flush iterate and copy a buffer while request threads
	 * keep adding to it.
	 */
	private List<JsonObject> monitoringDataBuffer = new CopyOnWriteArrayList<>();
	private List<JsonObject> dbCallDataBuffer = new CopyOnWriteArrayList<>();

    /**
     * Runs only in "master" operation mode. It schedules the DataCleanupService with an
     * 86400-second (one day) initial delay and the same period.
     */
    public void scheduleDataCleanupService() {
        if (SasConstants.OPERATION_MODE.equals("master")) {
        	DefaultBodyObject targetServiceBodyObject = new DefaultBodyObject();
        	ServiceManager.getInstance().callSchedule(
        			Global.getInstance().getNewUuid(), -1,
        			"0/com.renmeno.superobject.admin.monitoring.master.DataCleanupService", targetServiceBodyObject,
                    86400L, 86400L, TimeUnit.SECONDS);
        }
    }

	/**
	 * Processes monitoring data for a RequestStatHolder.
	 * This method collects and processes monitoring data from the provided RequestStatHolder,
	 * adds it to the monitoring data buffer, and sends it if the buffer is full.
	 * It also removes the RequestStatHolder from the requestStats table if the request is completed.
	 *
	 * @param holder the RequestStatHolder containing request monitoring data
	 */
	public void executeMonitoring(RequestStatHolder holder) {
		// With tracing disabled globally, nothing is recorded, and done holders are also left in
		// requestStats.
		if (!SasConstants.MONITOR_TRACE) {
			return;
		} 

		if (!monitorActive) {
			return;
		}
			// Builds a fresh JSON snapshot of the holder. The deep copy is what gets buffered.
			JsonObject holderData = holder.toJsonObject();
			monitoringDataBuffer.add(holderData.deepCopy());

			bufCount++;

			// For example, with a maximum of 100, the 100th add triggers a send. sendMonitorInfo
			// already empties the buffer and resets the count, and the clear here also drops
			// anything added in between.
			if (bufCount >= bufMaxSize) {
				logger.info("Buffer full. Processing data...");
				try {
					sendMonitorInfo();
					monitoringDataBuffer.clear();
					bufCount = 0;
				} catch (Exception e) {
					logger.error("Error occurred - SQL Exception: {}", e.toString());
				}
			}


		// Done holders leave the table, so it keeps only requests still in flight. A holder that
		// is not yet done is still buffered above, marked "Not Done Yet".
		if (holder.isDone()) {
			requestStats.remove(holder.getNID(), holder.getSID());
		}
	}


	/**
	 * Only finished calls (endTime set) are buffered. A call passed before its end time is ignored
	 * and is not kept for later.
	 */
	public void executeDBMonitoring(DatabaseCallHolder dch) {
		if (!SasConstants.MONITOR_TRACE) {
			return;
		} 

		if (monitorActive) {
			if (dch.isDone()) {
				JsonObject holderData = dch.toJsonObject();
				dbCallDataBuffer.add(holderData.deepCopy());
				bufdbCount++;
				logger.debug("Added DB call data to buffer: {}", holderData.toString());

				if (bufdbCount >= bufdbMaxSize) {
					logger.info("DB Call Buffer full. Processing data...");
					try {
						sendDbCallInfo();
						dbCallDataBuffer.clear();
						bufdbCount = 0;
					} catch (Exception e) {
						logger.error("Error occurred while processing DB Call Buffer: {}", e.toString());
					}
				}
			}
		}
	}

	/**
	 * Schedules a flush of both buffers right away (delay 0), then every MONITOR_TRACE_INTERVAL
	 * seconds, as long as an executor is set when this first runs.
	 */
	public synchronized void activateMonitoring() {
		if (!SasConstants.MONITOR_TRACE) {
			return;
		} 


		if (!monitorActive) {
			monitorActive = true;
			if (executor != null) {
				// The two buffers are flushed independently: a failure sending one is logged and
				// does not stop the other.
				executor.scheduleAtFixedRate(() -> {
					if (!monitoringDataBuffer.isEmpty()) {
						try {
							sendMonitorInfo();
						} catch (Exception e) {
							logger.error("Error occurred when sending request monitor info periodically: {}",
									e.toString());
						}
					} 
					else {
						logger.info("monitoringDataBuffer is empty");
					}
					if (!dbCallDataBuffer.isEmpty()) {
						try {
							sendDbCallInfo();
						} catch (Exception e) {
							logger.error("Error occurred when sending DB call monitor info periodically: {}",
									e.toString());
						}
					} 
					else {
						logger.info("dbCallBuffer is empty");
					}
				}, 0, SasConstants.MONITOR_TRACE_INTERVAL, TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * Requires init to have run first so that monitor is set. The check task runs at once and then
	 * every checkInterval seconds.
	 */
	public synchronized void start() {
		if (monitorActive == false && executor != null) {
			monitorActive = true;
			scheduledFuture = executor.scheduleAtFixedRate(monitor, 0, checkInterval, TimeUnit.SECONDS);
		}
	}

	/**
	 * Installs the check task and a synchronised requestStats table. It only does so while
	 * monitoring is inactive and an executor is present; otherwise it changes nothing.
	 */
	public synchronized void init() {
		if (monitorActive == false && executor != null) {
			monitor = new monitoringTask();
			requestStats = Tables.synchronizedTable(HashBasedTable.create());
		}
	}

	/**
	 * cancel(true) interrupts the check task if it is running. Clearing requestStats needs the
	 * table to exist, so init or getRequestStats must have run before.
	 */
	public synchronized void stop() {
		if (monitorActive == true) {
			monitorActive = false;
			if (scheduledFuture != null)
				scheduledFuture.cancel(true);
			
			requestStats.clear();
		}
	}

	/**
	 * Prints one line with timestamp, node id, system CPU load and heap and non-heap usage. For
	 * example, 256 MB used of 512 MB committed prints "50.00%(256.00MB/512.00MB)".
	 */
	private void collectBeans() {
		Date cur = new Date();
		cur.setTime(System.currentTimeMillis());
		String curStr = simpleDateFormat.format(cur);

		MemoryUsage heap = memBean.getHeapMemoryUsage();
		MemoryUsage nonHeap = memBean.getNonHeapMemoryUsage();

		System.out.println(curStr + " Node " + Global.getInstance().getNID()
				+ String.format(" %.2f%% ", osBean.getSystemCpuLoad() * 100)
				+ String.format("%.2f%%", heap.getUsed() * 100F / heap.getCommitted()) + "(" + MBSize(heap.getUsed()) + "/"
				+ MBSize(heap.getCommitted()) + ") "
				+ String.format("%.2f%%", nonHeap.getUsed() * 100F / nonHeap.getCommitted()) + "("
				+ MBSize(nonHeap.getUsed()) + "/" + MBSize(nonHeap.getCommitted()) + ") ");
	}

	/**
	 * Tracks one request from start to end, with an optional parent request, and turns it into the
	 * JSON record that executeMonitoring buffers.
	 */
	public static class RequestStatHolder {

		/**
		 * Snapshot of the identifying header fields, taken when the holder or its parent is set.
		 */
		static class RequestStat {
			int NID;
			int RID;
			String targetServiceName;
			String TID;
			RequestStat(HeaderObject header) {
				this.NID = header.getNodeId();
				this.RID = header.getRequestId();
				this.targetServiceName = header.getTargetServiceName();
				this.TID = header.getTraceId();			}

			public JsonObject toJsonObject() {
				JsonObject json = new JsonObject();
				json.addProperty("NID", NID);
				json.addProperty("RID", RID);
				json.addProperty("targetServiceName", targetServiceName);
				json.addProperty("TID", TID);
				return json;
			}

		}

		RequestStat request;
		long startTime;
		/**
		 * -1 means "not finished". isDone, toString and toJsonObject all test for this sentinel.
		 */
		long endTime = -1;
		RequestType requestType = null;
		RequestStat parent = null;
		String responseStatus = null;

		String SID = null;
		String parentSID = null;

		/**
		 * Seeded in the constructor with NID, RID and targetServiceName. toJsonObject adds
		 * responseStatus here and writes every entry out as a string.
		 */
		Map<String, Object> attributes = new HashMap<>();

		/**
		 * Skips null values and values whose toString is empty, so neither can overwrite an
		 * existing entry.
		 */
		public void putAttribute(String key, Object value) {
			if (value != null && !value.toString().isEmpty()) {
				attributes.put(key, value);
			}
		}

		public RequestStatHolder(HeaderObject header, long startTime) {
			this.request = new RequestStat(header);

			this.startTime = startTime;

			this.attributes.put("NID", header.getNodeId());
			this.attributes.put("RID", header.getRequestId());
			this.attributes.put("targetServiceName", header.getTargetServiceName());
		}

		public void setRequestType(RequestType type) {
			requestType = type;
		}

		public void setResponseStatus(String string) {
			responseStatus = string;
		}

		public void setSID(String SID) {
			this.SID = SID;
		}

		public String getSID() {
			return SID;
		}

		/**
		 * Also snapshots the parent's header fields. toJsonObject emits the parent and its SID
		 * only when this has been called.
		 */
		public void setParent(HeaderObject parent, String parentSID) {
			this.parent = new RequestStat(parent);
			this.parentSID = parentSID;
		}

		/**
		 * Setting an end time other than -1 is what marks the holder done for executeMonitoring
		 * and collectRequestStats.
		 */
		public synchronized void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public boolean isDone() {
			return !(this.endTime == -1);
		}

		public int getNID() {
			return this.request.NID;
		}

		public int getRID() {
			return this.request.RID;
		}

		public String getTID() {
			return this.request.TID;
		}

		public String getParentSID() {
			return this.parentSID;
		}

		/**
		 * Afterwards request is null, so getNID, getRID, getTID, toString and toJsonObject all
		 * throw until the fields are set again.
		 */
		public void clear() {
			this.request = null;
			this.startTime = 0;
			this.endTime = -1;
			this.requestType = null;
			this.parent = null;
			this.responseStatus = null;
			this.SID = null;
			this.parentSID = null;
			if (this.attributes != null) {
				this.attributes.clear();
			}
		}

		@Override
		public String toString() {
			return request.toString() + "stTime: " + simpleDateFormat.format(this.startTime) + " edTime: "
					+ (endTime != -1 ? simpleDateFormat.format(this.endTime) : "Not Done Yet") + " Type: "
					+ this.requestType + "\n" + (this.parent != null ? this.parent.toString() : "");
		}

		static Gson gson = new Gson();

		/**
		 * The JSON has stTime as a number and edTime as a string (the millis, or "Not Done Yet"),
		 * plus the request, sid, optional parent and string-valued attributes.
		 */
		public JsonObject toJsonObject() {
			JsonObject json = new JsonObject();
			json.add("RequestStat", this.request.toJsonObject());
			json.addProperty("stTime", this.startTime);
			json.addProperty("edTime", endTime != -1 ? String.valueOf(this.endTime) : "Not Done Yet");
			// setRequestType must have been called before this; a null type throws here.
			json.addProperty("Type", this.requestType.toString());
			json.addProperty("sid",SID );

			if (this.responseStatus != null) {
				// This writes into the attributes map itself, so the status stays there for any
				// later call.
				this.attributes.put("responseStatus", this.responseStatus);
			}
			if (this.parent != null) {
				json.add("ParentStat", this.parent.toJsonObject());
				json.addProperty("parent_sid", this.parentSID);
			}
			JsonObject attributesJson = new JsonObject();
			for (Entry<String, Object> entry : this.attributes.entrySet()) {
					if (entry.getValue() != null && !entry.getValue().toString().isEmpty()) {
						attributesJson.addProperty(entry.getKey(), entry.getValue().toString());
					}
			}
			json.add("attributes", attributesJson);
			return json;
		}
	}

	/**
	 * Prints and then zeroes the current counters, and prints every tracked holder. The table is
	 * copied to an array first, so removing done holders inside the loop does not disturb the
	 * iteration.
	 */
	private void collectRequestStats() {
		System.out.printf("CurrentGeneratedRequest: %s CurrentTransferredRequest: %s%n",
				currentGeneratedRequest.intValue(), currentTransferredRequest.intValue());
		System.out.printf("CumulativeGeneratedRequest: %s CumulativeTransferredRequest: %s%n%n",
				cumulativeGeneratedRequest.intValue(), cumulativeTransferredRequest.intValue());

		this.resetCurrent();

		if (this.requestStats == null) {
			return;
		}
		for (Object entry : this.requestStats.cellSet().toArray()) {
			@SuppressWarnings("unchecked")
			RequestStatHolder holder = ((Cell<Integer, String, RequestStatHolder>) entry).getValue();
			System.out.println(holder.toString());
			if (holder.isDone()) {
				this.requestStats.remove(holder.getNID(), holder.getSID());
			}
			System.out.println();
		}
	}

	/**
	 * Each call bumps both the current and the cumulative counter by one.
	 */
	public void increaseGeneratedRequest() {
		currentGeneratedRequest.addAndGet(1);
		cumulativeGeneratedRequest.addAndGet(1);
	}

	public void increaseTransferredRequest() {
		currentTransferredRequest.addAndGet(1);
		cumulativeTransferredRequest.addAndGet(1);
	}

	private void resetCurrent() {
		currentGeneratedRequest.set(0);
		currentTransferredRequest.set(0);
	}

	/**
	 * Converts bytes to binary megabytes with two decimals, for example 1572864 becomes "1.50MB".
	 */
	private String MBSize(long size) {
		return String.format("%.2f", (float) size / (1024 * 1024)) + "MB";
	}

	/**
	 * Returns null for an empty list and zeroes the current counters as a side effect. It changes
	 * the given JSON objects in place, which is why sendMonitorInfo passes deep copies.
	 */
	private JsonObject buildMonitoringDataJson(List<JsonObject> monitoringDataBuffer) {
		if (monitoringDataBuffer.isEmpty()) {
			logger.warn("MonitoringDataBuffer is empty");
			return null;
		}
		JsonObject json = new JsonObject();
		json.addProperty("NID", Global.getInstance().getNID());
		resetCurrent();

		// Build requestStats array.
		JsonArray requestArray = new JsonArray();
		for (JsonObject holderData : monitoringDataBuffer) {

			// Entries without a "RequestStat" object are skipped silently.
			if (holderData == null || !holderData.has("RequestStat") || !holderData.get("RequestStat").isJsonObject()) {
				continue;
			}

			JsonObject requestStat = holderData.getAsJsonObject("RequestStat");

			JsonElement targetServiceNameElement = requestStat.get("targetServiceName");

			// skip requests whose targetServiceName is CheckTimeout
			if (targetServiceNameElement != null && !targetServiceNameElement.isJsonNull()
					&& !targetServiceNameElement.getAsString().equals("com.renmeno.superobject.admin.worker.CheckTimeout")) {
				JsonObject spanJson = holderData;

				// set attributes (Tags) in JSON form.
				JsonArray attributesArray = new JsonArray();
				// Reshapes the attributes object into an array of name and value pairs. For
				// example, {"RID":"7"} becomes [{"attribute_name":"RID","attribute_value":"7"}].
				if (holderData.has("attributes") && holderData.get("attributes").isJsonObject()) {
					for (Entry<String, JsonElement> attribute : holderData.get("attributes")
							.getAsJsonObject()
							.entrySet()) {
						JsonObject attributeJson = new JsonObject();
						attributeJson.addProperty("attribute_name", attribute.getKey());
						// getAsString works here because RequestStatHolder.toJsonObject stores
						// every attribute as a string.
						attributeJson.addProperty("attribute_value", attribute.getValue().getAsString());
						attributesArray.add(attributeJson);
					}
					spanJson.add("attributes", attributesArray);
				}
				requestArray.add(spanJson);
			}

		}
		json.add("RequestStat", requestArray);

		return json;
	}

	/**
	 * Deep-copies the buffer, then clears it and resets the count, so entries added after the copy
	 * wait for the next flush. Errors are logged, not thrown, so the try blocks in callers see
	 * none from here.
	 */
	private void sendMonitorInfo() {
		try {
			DefaultBodyObject body = new DefaultBodyObject();
			List<JsonObject> copiedData = monitoringDataBuffer.stream()
                .map(JsonObject::deepCopy)
                .collect(Collectors.toList());
			monitoringDataBuffer.clear();
			bufCount = 0;
			JsonObject json = buildMonitoringDataJson(copiedData);

			body.setJsonObject(json);
			// Worker mode builds a request header aimed at the master's StackMonitoringData
			// service and writes it straight to the master channel. If that channel is null or
			// inactive, the batch is logged and not kept.
			if (SasConstants.OPERATION_MODE.equals("worker")) {
				logger.info("Operation mode: WORKER");
				HeaderObject header = new HeaderObject();
				JsonObject headerJson = new JsonObject();
				headerJson.addProperty("targetServiceName", "0/com.renmeno.superobject.admin.monitoring.master.StackMonitoringData");

				header.setHeaderJson(headerJson);
				header.setRequestId(Global.getInstance().safeSeq());
				header.setNodeId(Global.getInstance().getNID());
				header.setMessageType(SapConstants.MessageType.REQUEST);
				if (ServiceRouter.getInstance().getMasterChannel() != null) {
					if (ServiceRouter.getInstance().getMasterChannel().isActive()) {
						ServiceRouter.getInstance().getMasterChannel()
								.writeAndFlush(new MessageObject(header, body));
					} else {
						logger.warn("Master Channel is not active. Monitor Info is not sent");
					}
				} else {
					logger.warn("Master Channel is null. Monitor Info is not sent");
				}
			}
			else {
				// Any mode other than "worker" delivers the batch through
				// ServiceManager.callAsync.
				logger.info("Operation mode: MASTER");
				ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.monitoring.master.StackMonitoringData",
					body, null, true);
			}
		} catch (Exception e) {
			logger.error("Error occurred when sending monitor info: ", e);
		}
	}

	/**
	 * Same delivery rules as sendMonitorInfo, but it takes only a shallow list copy and wraps the
	 * entries unchanged in a "dbCallData" array.
	 */
	private void sendDbCallInfo() {
		try {
			// Copies before clearing, so the batch sent is exactly what was in the buffer at that
			// moment.
			List<JsonObject> copiedData = new ArrayList<>(dbCallDataBuffer); 

			dbCallDataBuffer.clear();
			bufdbCount = 0;
			JsonObject json = new JsonObject();
			JsonArray dataArray = new JsonArray();
			copiedData.forEach(dataArray::add);
			json.add("dbCallData", dataArray);

			DefaultBodyObject body = new DefaultBodyObject();
			body.setJsonObject(json);
			
			if (SasConstants.OPERATION_MODE.equals("worker")) {
				logger.info("Operation mode: WORKER");
				HeaderObject header = new HeaderObject();
				JsonObject headerJson = new JsonObject();
				headerJson.addProperty("targetServiceName", "0/com.renmeno.superobject.admin.monitoring.master.StackDatabaseCallData");

				header.setHeaderJson(headerJson);
				header.setRequestId(Global.getInstance().safeSeq());
				header.setNodeId(Global.getInstance().getNID());
				header.setMessageType(SapConstants.MessageType.REQUEST);
				
				if (ServiceRouter.getInstance().getMasterChannel() != null) {
					if (ServiceRouter.getInstance().getMasterChannel().isActive()) {
						ServiceRouter.getInstance().getMasterChannel()
								.writeAndFlush(new MessageObject(header, body));
					} else {
						logger.warn("Master Channel is not active. DB Call Info is not sent");
					}
				} else {
					logger.warn("Master Channel is null. DB Call Info is not sent");
				}
			}
			else {
				logger.info("Operation mode: MASTER");
				ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.monitoring.master.StackDatabaseCallData",
					body, null, true);
			}
		} catch (Exception e) {
			logger.error("Error occurred when sending db call info: ", e);
		}
	}

	/**
	 * Class representing a database call holder.
	 * This class is responsible for holding and managing the details of a database call.
	 *
	 * <p>Fields:
	 * <ul>
	 *   <li><b>startTime</b>: Start time of the database call.</li>
	 *   <li><b>endTime</b>: End time of the database call.</li>
	 *   <li><b>system</b>: System information of the database.</li>
	 *   <li><b>user</b>: User information of the database.</li>
	 *   <li><b>address</b>: Address information of the database.</li>
	 *   <li><b>port</b>: Port information of the database.</li>
	 *   <li><b>dbName</b>: Name of the database.</li>
	 *   <li><b>statement</b>: SQL statement of the database call.</li>
	 *   <li><b>operation</b>: Operation performed on the database.</li>
	 *   <li><b>traceId</b>: Trace ID for monitoring and stats.</li>
	 *   <li><b>spanId</b>: Span ID for monitoring and stats.</li>
	 *   <li><b>parentSpanId</b>: Parent Span ID for monitoring and stats.</li>
	 * </ul>
	 * 
	 * The class provides methods to set the start and end time of the database call,
	 * and to initialize the object with the provided SQL statement and URL.
	 * It also includes methods to check the completion status of the call, clear the holder,
	 * and convert the holder to a JSON object.
	 * 
	 * The `clear` method resets all fields to their default values.
	 * The `isDone` method checks if the database call is completed.
	 * The `toJsonObject` method converts the holder to a JSON object for serialization.
	 */
	public static class DatabaseCallHolder {
		/**
		 * startTime stays 0 until setStartTime is called. endTime uses -1 as the "not finished"
		 * sentinel, the same as in RequestStatHolder.
		 */
		long startTime;
		long endTime = -1;
		String system;
		String user; 
		String address;
		String port;
		String dbName;

		String statement;
		String operation;

		String traceId;
		String spanId;
		String parentSpanId;
		
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		
		public DatabaseCallHolder(String sql, String url) {
			this.statement = sql;
			this.operation = sql.split(" ")[0];
			this.system = url.split(":")[1];
			this.dbName = url.split("@")[1].split(":")[2];
			this.address = url.split("@")[1].split(":")[0];
			this.port = url.split("@")[1].split(":")[1];
			
			// set monitoring data
			HeaderObject header = null;
			// Each link in the chain is checked for null. Outside a task with a request message,
			// traceId and parentSpanId stay null.
			if (Global.currentTask != null && Global.currentTask.get() != null && Global.currentTask.get().getRequestMessage() != null) {
				header = Global.currentTask.get().getRequestMessage().getHeader();
			}
			this.parentSpanId =  header !=null ? header.getSpanId() : null;
			this.traceId = header !=null ? header.getTraceId() : null;

			// Each call gets a new span id from Global, and the surrounding request's span becomes
			// this call's parent.
			String newSpanId = Global.getInstance().getNewSpanId();
			this.spanId = newSpanId!=null ? newSpanId : null;
		}

		/**
		 * True once setEndTime has stored any value other than -1.
		 */
		public boolean isDone() {
			return !(this.endTime == -1);
		}
		
		public void clear() {
			this.startTime = 0;
			this.endTime = -1;
			this.system = null;
			this.user = null;
			this.address = null;
			this.port = null;
			this.dbName = null;
			this.statement = null;
			this.operation = null;
			this.traceId = null;
			this.spanId = null;
			this.parentSpanId = null;
		}

		/**
		 * Statement details go under a nested "Tags" object. Timing and trace ids are top-level
		 * properties, and null ids are written as JSON null.
		 */
		public JsonObject toJsonObject() {
			JsonObject json = new JsonObject();

			JsonObject tagJson = new JsonObject();
			tagJson.addProperty("db.system", this.system);
			tagJson.addProperty("server.address", this.address);
			tagJson.addProperty("server.port", this.port);
			tagJson.addProperty("db.name", this.dbName);
			tagJson.addProperty("db.statement", this.statement);
			tagJson.addProperty("db.operation", this.operation);
			json.add("Tags", tagJson);

			json.addProperty("startTime", this.startTime);
			json.addProperty("endTime", this.endTime);
			json.addProperty("parentSpanId", this.parentSpanId);
			json.addProperty("traceId", this.traceId);
			json.addProperty("spanId", this.spanId);

			return json;
		}
	}
}
