/*
 * Loads a named application on this node, collects what the load registered, and reports it to the
 * master CompleteDeployApplication service, addressed with the "0/" prefix. service checks the
 * ApplicationDto, announces routing info, reloads the app through Global, and copies the app's
 * service classes, matching routes and invocation list into fields. It then creates a connection
 * pool if the request carries data source settings, notifies each gateway, starts a controller if
 * one is registered, and sends the result. On any exception it withdraws the routing announcement
 * and binary entry, records the failure through SaveException, asks this node's
 * UndeployApplication to force-remove the app, and rethrows.
 */
package com.renmeno.superobject.admin.application.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.ExceptionDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

@ServiceParam(inputClass = ApplicationDto.class, outputClass = ApplicationDto.class)
public class LoadApplication extends AbstractServiceObject {
    
    private static final Logger logger = SuperAppDefaultLogger.getLogger(LoadApplication.class.getName());

    /**
     * appId and appName are read again in the catch block, so they still hold null or a previous
     * call's values there if the message type check fails first.
     */
    private String appId;
    private String appName;
    private List<String> classList = new ArrayList<String>();
    /**
     * Filled only with target-service entries whose key's first slash-separated segment equals
     * appName. For example, under app "shop" the key "shop/order" is copied and "shopx/order" is
     * not. It is never cleared inside service.
     */
    private final Map<String, String> svcRoutList = new HashMap<String, String>();
    private List<String> invocationClassList = new ArrayList<>();

    @Override
	public void service(BodyObject message) throws Exception {
        
        try {
            if(!(message instanceof ApplicationDto)) 
                throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");

            ApplicationDto inDto = (ApplicationDto) message;
            appId = inDto.getAppId();
            appName = inDto.getAppName();

            if(appName == null)
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "AppName is null");

            // Routing info is announced before the load, so the catch block sends the matching
            // remove message when any later step fails.
            ServiceHandler.sendPutRoutingInfoMessage(appName, Global.getInstance().getNID());

            // load application, parse serviceObject
            DbcpConnectionManager.getInstance().removeDataSourceIfExist(appName);
            // Any pool already registered under appName is dropped before the load, and the pool
            // from the request is created only after it.
            Global.getInstance().loadApplication(appName, null);

            // set return data
            classList = Global.getInstance().getAppServiceMap().get(appName);
            Global.getInstance().getTargetSvcNameUrlMap().forEach((key, val) -> {
                if (key.split("/")[0].equals(appName)) {
                    svcRoutList.put(key, val);
                }
            });
            // Null when the load registered no invocation classes for the app; the reply's
            // invocation flag is then left unset.
            invocationClassList = Global.getInstance().getInvocationMap().get(appName);

            // create dbcp
            if(inDto.getDataSourceInDto() != null) {
                DataSourceUtils.createDbcpFromInDto(inDto.getDataSourceInDto());
            }

            // send routingInfo to Gateways
            if (!ServiceManager.getInstance().getGatewayMap().isEmpty()) {
                // One body, carrying this node's NID and the new app's name under "new", is shared
                // by every gateway request.
                DefaultBodyObject gatewayBody = new DefaultBodyObject();
                JsonObject bodyJson = new JsonObject();
                bodyJson.addProperty("NID", Global.getInstance().getNID());
                bodyJson.addProperty("new", appName);
                gatewayBody.setJsonObject(bodyJson);

                // The loop runs over a copy of the gateway keys, so it sees a fixed set even if
                // the map changes during the sends. Null keys are skipped.
                for (Integer NID : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
                    if(NID == null) continue;
                    logger.info("Send RoutingInfo to Gateway {}", NID);
                    ServiceManager.getInstance().sendRequestToTargetChannel("UpdateRoutingInfo", gatewayBody, ServiceManager.getInstance().getGatewayMap().get(NID));
                }
            }

            // start controller
            if(Global.getInstance().getContNameMap().containsKey(appName)) {
                com.renmeno.superobject.admin.dto.ControllerDto bodyCont = new com.renmeno.superobject.admin.dto.ControllerDto();
                bodyCont.setControllerName(appName);
                // callSync waits for StartController; an exception from it goes to the catch block
                // and rolls the load back.
                ServiceManager.getInstance().callSync("com.renmeno.superobject.admin.controller.worker.StartController", bodyCont);
            }

            // callback DeployApplication
            ApplicationDto body = new ApplicationDto();
            if(invocationClassList != null)
                body.setInvocation(true);
            body.setAppId(appId);
            body.setClassList(classList);
            body.setRouteParam(svcRoutList);
            body.setNid(Global.getInstance().getNID());
            body.setBinaryInfoList(Global.getInstance().getAppBinaryMap().get(appName));

            if(ServiceRouter.getInstance().getCustomRoutingInfoMap().containsKey(appName)) {
                // remove both reads the custom routing rule and deletes it, so the rule goes out
                // with only this one reply.
                body.setCustomRoutingRule(ServiceRouter.getInstance().getCustomRoutingInfoMap().remove(appName));
            }

            // Async callback api call
            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.application.master.CompleteDeployApplication", body, null, true);

            // The result travels through the async callback above, not through a direct reply.
            setReply();
            System.gc();
            logger.debug("Service end with no reply");
        }
        catch(Exception e) {
            // appName is null here if the failure came before it was read.
            ServiceHandler.sendRemoveRoutingInfoMessage(appName, Global.getInstance().getNID());
            Global.getInstance().getAppBinaryMap().remove(appName);

            ExceptionDto body = new ExceptionDto();
            body.setNid(Global.getInstance().getNID());
            body.setResourceId(appId);
            body.setResourceType("application");
            body.setException(e.getMessage());
            body.setStackTrace(ExceptionUtils.printStackTrace(e));
            body.setStatus("Failed");
            
            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.common.SaveException", body, null, true);

            ApplicationDto bodyUndeploy = new ApplicationDto();
            bodyUndeploy.setError(true);
            bodyUndeploy.setForce(true);
            bodyUndeploy.setAppName(appName);
            bodyUndeploy.setAppId(appId);
            // The undeploy request is addressed to this node through its NID prefix. error=true
            // makes UndeployApplication skip its CompleteUndeployApplication callback, and
            // force=true is passed along in the request.
            ServiceManager.getInstance().callAsync(Global.getInstance().getNID() + "/com.renmeno.superobject.admin.application.worker.UndeployApplication", bodyUndeploy, null, true);
            // The exception is rethrown after the rollback requests are queued, so the caller
            // still sees the failure.
            throw e;
        }
    }

    @Override
    public void completeService() throws Exception {
    }
    
}
