/*
 * Reconciles the master's routing state with its worker nodes, in one of two roles chosen by
 * SasConstants.OPERATION_MODE. On the master it calls this same service on each connected worker
 * and compares the app names that worker reports with the apps the router lists for it. It sends
 * remove-routing messages for the differences, and closes and unregisters workers whose channel is
 * missing or inactive. On a worker it answers that call with its app names under "appList". A
 * failure for one worker is printed and does not stop the others.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.channelhandler.SuperAppProtocolHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncNodeStatus extends AbstractServiceObject {

    @Override
    public void service(BodyObject message) {
        if (SasConstants.OPERATION_MODE.equals("master")) {
            // The loop works on a snapshot, so channels added or removed elsewhere during the sync
            // do not change this pass.
            Map<Integer, Channel> currentChannelMap = new HashMap<>(ServiceRouter.getInstance().getChannelMap());
            List<Integer> removedWorkers = new ArrayList<>();
            Map<Integer, List<String>> undeployedApp = new HashMap<>();
            for (Map.Entry<Integer, Channel> entry : currentChannelMap.entrySet()) {
                if (entry.getValue() == null || !entry.getValue().isActive()) {
                    removedWorkers.add(entry.getKey());
                } else {
                    try {
                        JsonObject jsonObject = ServiceManager.getInstance().callSync(entry.getKey() + "/com.renmeno.superobject.admin.common.SyncNodeStatus", new DefaultBodyObject()).getBody().getAsJsonObject();
                        List<String> currentAppList = ServiceRouter.getInstance().listApps(entry.getKey());
                        // An app the worker reports but the router does not list for it is
                        // collected under that worker id. For example, a worker reporting [a, b]
                        // while the router lists [a] adds b under that worker.
                        for (JsonElement elem : jsonObject.get("appList").getAsJsonArray()) {
                            String appName = elem.getAsString();
                            if (!currentAppList.contains(appName)) {
                                undeployedApp.compute(entry.getKey(), (workerId, apps) -> {
                                    if (apps == null) {
                                        List<String> tempList = new ArrayList<>();
                                        tempList.add(appName);
                                        return tempList;
                                    } else {
                                        apps.add(appName);
                                        return apps;
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!removedWorkers.isEmpty()) {
                for (int worker : removedWorkers) {
                    // Workers with a scheduled task stored under their id as a string are skipped.
                    // Otherwise the channel is looked up again and closed only if it is still
                    // present and inactive, after its protocol handler is marked as
                    // reconnect-called.
                    if (!ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(worker))) {
                        Channel ch = ServiceRouter.getInstance().getChannel(worker);
                        if (ch != null && !ch.isActive()) {
                            ((SuperAppProtocolHandler)ch.pipeline().get(SuperAppProtocolHandler.class)).setReconnectCalled(true);
                            ch.close();
                            ServiceRouter.getInstance().workerUnregistered(worker);
                        }
                    }
                }
            }
            if (!undeployedApp.isEmpty()) {
                for (Map.Entry<Integer, List<String>> entry : undeployedApp.entrySet()) {
                    for (String removedApp : entry.getValue()) {
                        ServiceHandler.sendRemoveRoutingInfoMessage(removedApp, entry.getKey());
                    }
                }
            }
            setReply();
        } else {
            JsonArray appList = new JsonArray();
            Global.getInstance().getAppServiceMap().keySet().iterator().forEachRemaining(appList::add);
            // The entry equal to this node's own NID as text is removed from the list before it is
            // sent to the master.
            appList.remove(new JsonPrimitive(String.valueOf(Global.getInstance().getNID())));
            DefaultBodyObject resp = new DefaultBodyObject();
            JsonObject respJson = new JsonObject();
            resp.setJsonObject(respJson);
            respJson.add("appList", appList);
            setReply(resp);
        }
    }

    @Override
    public void completeService() {

    }
}
