/*
 * Builds a plain-text status report and returns it UTF-8 encoded in the reply's byte buffer, with
 * JSON "check" set to "bytebuffer". On a node in master mode it gathers a section for each chosen
 * target. Node 0 is the master itself, reported through CheckStatus. Any other id is fetched by
 * calling this same service on that node, where the non-master branch answers with that node's own
 * CheckStatus. Outside master mode only the local node is reported. CheckStatus only reads the
 * shared singletons Global, ServiceManager and ServiceRouter and appends text.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class GetNodeStatus extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetNodeStatus.class.getName());

	@Override
	public void service(BodyObject message) {
		DefaultBodyObject response = new DefaultBodyObject();
		JsonObject json = new JsonObject();
		response.setJsonObject(json);
		StringBuilder builder = new StringBuilder();

		if (SasConstants.OPERATION_MODE.equals("master")) {
			List<Integer> targetNodes = new ArrayList<>();

			// 입력으로 대상 노드 지정 가능
			// target : 0 or 1 or [1, 0, 2] or 3
			// master정보만 받고 싶으면 target:[0]
			// worker정보만 받고 싶으면 target:[1] or target:[1, 2, 3] 같이 입력(master정보 없이)
			// 입력이 없으면 master + 연결된 모든 worker
			if (message.getAsJsonObject().has("target")) {
				// "target" may be an array of ids or a single number; e.g. [1, 0, 2] reports node
				// 1, then the master, then node 2, in that order.
				if (message.getAsJsonObject().get("target").isJsonArray()) {
					for (JsonElement elem : message.getAsJsonObject().get("target").getAsJsonArray()) {
						targetNodes.add(elem.getAsInt());
					}
				} else {
					targetNodes.add(message.getAsJsonObject().get("target").getAsInt());
				}
			} else {
				targetNodes.add(0);

				// Iterates over a copy of the channel map's keys and keeps only ids that have a
				// channel. Example: channels for 1 and 3 give targets [0, 1, 3].
				for(int node : new ArrayList<>(ServiceRouter.getInstance().getChannelMap().keySet())) {
					if(ServiceRouter.getInstance().getChannel(node) != null) {
						targetNodes.add(node);
					}
				}
			}

			for (int nodeId : targetNodes) {
				// An id other than 0 without an active channel is skipped silently, but the
				// separator below is still appended, so every target produces a "---" line.
				if (nodeId == 0) {
					CheckStatus(builder);
				} else if ((ServiceRouter.getInstance().getChannel(nodeId) != null)
						&& ServiceRouter.getInstance().getChannel(nodeId).isActive()) {

					try {
						// The request body is this reply object, whose JSON is still empty here,
						// so the remote node receives no "target" field. If the call throws, the
						// node is logged and skipped, leaving its section empty.
						MessageObject resp = ServiceManager.getInstance().callSync(
								nodeId + "/com.renmeno.superobject.admin.common.GetNodeStatus", response);
						if (resp.getBody().getByteBuffer() != null) {
							ByteBuffer respBuffer = resp.getBody().getByteBuffer();
							// Decoded as UTF-8 to match the encoding each node uses when it builds
							// its reply buffer.
							builder.append(StandardCharsets.UTF_8.decode(respBuffer));
						}
					} catch (Exception e) {
						logger.error("Cannot get Node Status of {}: {}", nodeId, e.getMessage());
						logger.error("Skip {} Node", nodeId);
					}
				}
				builder.append("---\n");
			}
		} else {
			CheckStatus(builder);
		}

		byte[] stringBytes = builder.toString().getBytes(StandardCharsets.UTF_8);
		ByteBuffer buffer = ByteBuffer.allocate(stringBytes.length);
		buffer.put(stringBytes);
		// flip sets the limit to the written length and the position to 0, so a reader sees
		// exactly the report bytes.
		buffer.flip();

		response.setByteBuffer(buffer);
		json.addProperty("check", "bytebuffer");
		setReply(response);
	}

	@Override
	public void completeService() {}
	
	/**
	 * Appends this node's report in a fixed order. It starts with the node id (plus the worker
	 * pool id in worker mode), then deployed apps, controller channels and gateway channels.
	 * Unless the node is standalone, router channels and the routing map follow. It ends with one
	 * block per thread pool.
	 */
	private void CheckStatus(StringBuilder builder) {
		builder.append("NODE ID: ").append(Global.getInstance().getNID());
		if (SasConstants.OPERATION_MODE.equals("worker")) { // worker인 경우 웍커 풀 id 표시
			builder.append("  WORKER POOL ID: ").append(SasConstants.POOL_ID);
		}
		builder.append("\n");

		builder.append("Deployed App List: ").append(Global.getInstance().getAppServiceMap().keySet()).append("\n");

		builder.append("Controller Channel List --\n");
		ServiceManager.getInstance().getControllerChannelMap().entrySet().iterator()
				.forEachRemaining(elem -> builder.append("  ").append(elem.getKey()).append(" = ")
						.append(elem.getValue()).append("\n"));
		builder.append("\n");

		builder.append("SuperApp Gateway Channel List --\n");
		ServiceManager.getInstance().getGatewayMap().entrySet().iterator()
				.forEachRemaining(elem -> builder.append("  NodeID: ").append(elem.getKey()).append(" = ")
						.append(elem.getValue()).append("\n"));
		builder.append("\n");

		if (!SasConstants.OPERATION_MODE.equals("standalone")) {
			builder.append("Service Router Channel List --\n");
			ServiceRouter.getInstance().getChannelMap().entrySet().iterator().forEachRemaining(elem -> builder
					.append("  NodeID: ").append(elem.getKey()).append(" = ").append(elem.getValue()).append("\n"));
			builder.append("\n");


			builder.append("RoutingMap --\n");
			for (String appName : ServiceRouter.getInstance().getAllApps()) {
				ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance().getRoutingInfo(appName);

				builder.append("  ").append(appName).append(": ").append(routingInfo.getWorkerLists()).append("\n");

				// A broker value of -1 is not printed; any other value is shown as the broker node
				// id.
				if (routingInfo.getBroker() != -1) {
					builder.append("    broker NodeID: ").append(routingInfo.getBroker()).append("\n");
				}

				if (routingInfo.getContentsBasedRoutingMapAsJsonArray().size() > 0) {
					builder.append("    Contents-Based Routing\n");
					for (JsonElement cbrElem : routingInfo.getContentsBasedRoutingMapAsJsonArray()) {
						JsonObject cbrObj = cbrElem.getAsJsonObject();
						builder.append("      ").append(cbrObj.get("svcName").getAsString()).append(" -> ")
								.append(cbrObj.get("strategy").getAsString()).append(" ")
								.append(cbrObj.get("jsonPath").getAsString()).append("\n");

						// keyList is optional; each entry prints as "key ---> targetNode".
						if (cbrObj.has("keyList")) {
							for (JsonElement keyElem : cbrObj.get("keyList").getAsJsonArray()) {
								builder.append("        ").append(keyElem.getAsJsonObject().get("key").getAsString())
										.append(" ---> ").append(keyElem.getAsJsonObject().get("targetNode").getAsInt())
										.append("\n");
							}
						}
					}
				}

				// Emptiness is tested on the priority map itself, while the lines come from its
				// JSON array form.
				if (!routingInfo.getPriorityMap().isEmpty()) {
					builder.append("    Priority Routing\n");
					for (JsonElement priorElem : routingInfo.getPriorityMapAsJsonArray()) {
						JsonObject priorObj = priorElem.getAsJsonObject();
						builder.append("      ").append(priorObj.get("svcName").getAsString()).append(" -> ")
								.append(priorObj.get("targetNode").getAsInt()).append("\n");
					}
				}
			}
		}

		// Running and waiting counts are the queue sizes at the moment of reading, so they can
		// change while the report is built.
		Global.getInstance().getThreadPoolMap().forEach((name, threadPool) -> {
			builder.append("\n");
			builder.append("ServiceGroup Name: [").append(name).append("]\n");
			builder.append("Currently Running Threads: ")
					.append("[").append(threadPool.getUsedQueue().size()).append("]\n");
			builder.append("Currently Waiting Threads: ")
					.append("[").append(threadPool.getWaitingQueue().size()).append("]\n");
		});
	}

}
