/*
 * Prints a status report for this node to standard output, then replies with a JSON body whose
 * "flag" property is the string "true". It reads shared singletons. Global supplies the node ID,
 * the deployed application names and the per-group thread pools. Outside "standalone" mode,
 * ServiceManager and ServiceRouter also supply their channel maps and each application's routing
 * table. The caller gets only the flag back, so the report itself can be seen only on the server
 * console.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

@ServiceGroup(name = "admin")
public class GetStatus extends AbstractServiceObject {
    @Override
    public void service(BodyObject msg) throws Exception {
        // Basic information
        System.out.println();
        // Banner lines are written with Java escapes, so each doubled backslash prints as one. The
        // trailing \n on the last banner line adds a blank line after the banner.
        System.out.println(" ___  ___  ___");
        System.out.println("/ __>| . |/ __>");
        System.out.println("\\__ \\|   |\\__ \\");
        System.out.println("<___/|_|_|<___/\n");

        System.out.println("Node ID: " + Global.getInstance().getNID());

        // Only the map's keys are printed, so the output is a set of application names such as
        // [appA, appB].
        System.out.println("AppList: " + Global.getInstance().getAppServiceMap().keySet());

        // Channel and routing sections exist only on nodes that are not in standalone mode; the
        // thread pool section below prints in every mode.
        if (!SasConstants.OPERATION_MODE.equals("standalone")) {
            System.out.println("ServiceManager ChannelList: ");
            ServiceManager.getInstance().getControllerChannelMap().entrySet().iterator().forEachRemaining(
                    (elem) -> System.out.println("  " + elem.getKey() + ": " + elem.getValue()));

            System.out.println("SuperAppGateway ChannelList: ");
            ServiceManager.getInstance().getGatewayMap().entrySet().iterator()
                    .forEachRemaining((elem) -> System.out.println("  NID: " + elem.getKey() + " - " + elem.getValue()));

            System.out.println("ServiceRouter ChannelList: ");
            // These map keys are not printed; the node ID is read from the CHANNEL_NODE_ID
            // attribute stored on each channel.
            ServiceRouter.getInstance().getChannelMap().values().iterator()
                    .forEachRemaining((channel) -> System.out.println(
                            "  NID: " + channel.attr(ServiceRouter.CHANNEL_NODE_ID).get() + " - " + channel));

            System.out.println("RoutingMap: ");
            for (String appName : ServiceRouter.getInstance().getAllApps()) {
                ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance().getRoutingInfo(appName);
                System.out.println("  " + appName + ": " + routingInfo.getWorkerLists());
                // A broker value of -1 marks an application with no broker, so the line is
                // skipped.
                if (routingInfo.getBroker() != -1) {
                    System.out.println("  broker: " + routingInfo.getBroker());
                }
                if (!routingInfo.getContentsBasedRoutingMap().isEmpty()) {
                    System.out.println("    Content-Based Routing Info");
                    // Each entry must carry string members svcName, strategy and jsonPath.
                    // JsonObject.get returns null for a missing member, so getAsString would then
                    // throw NullPointerException.
                    for (JsonElement cbr : routingInfo.getContentsBasedRoutingMapAsJsonArray()) {
                        JsonObject cbrJson = cbr.getAsJsonObject();
                        System.out.println("        " + cbrJson.get("svcName").getAsString() + " -> " + cbrJson.get(
                                "strategy").getAsString() + "  " + cbrJson.get("jsonPath").getAsString());
                        // keyList is optional; each element maps a key to an integer target node
                        // and prints as, for example, "k1 ---> 3".
                        if (cbrJson.has("keyList")) {
                            for (JsonElement keyElem : cbrJson.get("keyList").getAsJsonArray()) {
                                System.out.println("            " + keyElem.getAsJsonObject().get("key")
                                        .getAsString() + " ---> " + keyElem.getAsJsonObject().get("targetNode")
                                        .getAsInt());
                            }
                        }
                    }
                }
                if (!routingInfo.getPriorityMap().isEmpty()) {
                    System.out.println("    Priority Routing Info");
                    for (JsonElement targetEntry : routingInfo.getPriorityMapAsJsonArray()) {
                        JsonObject priorityJson = targetEntry.getAsJsonObject();
                        System.out.println(
                                "        " + priorityJson.get("svcName").getAsString() + " -> " + priorityJson.get(
                                        "targetNode").getAsString());
                    }
                }
            }
        }

        // For each service group, the size of the used queue is reported as running threads and
        // the size of the waiting queue as waiting threads.
        Global.getInstance().getThreadPoolMap().forEach((name, threadPool) -> {
            System.out.println("ServiceGroup Name: [" + name + "]");
            System.out.println("\tCurrently Running Threads: [" + threadPool.getUsedQueue().size() + "]");
            System.out.println("\tCurrently Waiting Threads: [" + threadPool.getWaitingQueue().size() + "]");
        });


        DefaultBodyObject body = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        // The flag is stored as the string "true", not as a JSON boolean.
        json.addProperty("flag", "true");
        body.setJsonObject(json);
        setReply(body);
        // The closing separator is printed after the reply is set, so it ends the console report.
        System.out.println("--------------------");
    }

    @Override
    public void completeService() {

    }
}
