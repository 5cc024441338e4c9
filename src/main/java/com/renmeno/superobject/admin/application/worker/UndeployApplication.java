/*
 * Removes a deployed application from this node and notifies the master and the gateways. service
 * runs the app's beforeTermination invocation when it has invocation classes, drops its data
 * source, and closes its class loader. It then clears its entries in Global and ServiceFactory,
 * sends a remove-routing message, and undeploys its controller if one is registered. The finally
 * block calls the master CompleteUndeployApplication unless error is set, either by the request
 * (as LoadApplication's rollback sets it) or by a FIRE_INVOCATION_FAIL exception, and it always
 * calls setReply. completeService reads the appName field left by service and tells each gateway
 * to delete that app's routing.
 */
package com.renmeno.superobject.admin.application.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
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
import com.renmeno.superobject.servicemanager.ServiceFactory;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class UndeployApplication extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(UndeployApplication.class.getName());

    String appId;
    String appName;

    @Override
    public void service(BodyObject message) throws Exception {
        // Created before the try so that the catch and finally blocks can both fill it.
        ApplicationDto body = new ApplicationDto();
        if (!(message instanceof ApplicationDto))
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,
                    "Failed - Message parameter error - Cannot cast to ApplicationDto");

        // force and error are read before the try; the catch block may still switch error on.
        boolean force = ((ApplicationDto) message).getForce();
        boolean error = ((ApplicationDto) message).getError();

        try {
            ApplicationDto inDto = (ApplicationDto) message;
            appName = inDto.getAppName();

            // appId
            appId = inDto.getAppId();

            if (appName == null)
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Cannot find AppName");

            logger.info("UndeployApp called with appName {}, appId {}", appName, appId);

            // invocation
            List<String> invocationClassList = Global.getInstance().getInvocationMap().get(appName);
            if(invocationClassList!=null) {
                DefaultBodyObject bodyObject = new DefaultBodyObject();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("appId", appId);
                jsonObject.addProperty("appName",appName);
                jsonObject.addProperty("invocationMethod","beforeTermination");
                jsonObject.addProperty("nid",Global.getInstance().getNID());
                bodyObject.setJsonObject(jsonObject);

                logger.info("Call beforeTermination invocation service");
                // Runs synchronously before any cleanup. If it fails with FIRE_INVOCATION_FAIL,
                // the remaining removals are skipped and no completion is sent.
                ServiceManager.getInstance().callSync("com.renmeno.superobject.admin.common.RunInvocationHandler" , bodyObject);
            }
            // Removed whether or not invocation classes were present.
            Global.getInstance().getInvocationMap().remove(appName);


            DbcpConnectionManager.getInstance().removeDataSourceIfExist(appName);
            // close appClassLoader ( important )
            Global.getInstance().closeURLClassLoader(appName);

            // Delete from class map
            Global.getInstance().getAppServiceMap().remove(appName);
            // The class loader was closed just above, before its map entry is dropped here.
            Global.getInstance().getAppClassLoaderMap().remove(appName);
            Global.getInstance().getAppBinaryMap().remove(appName);
            // Removes every service key prefixed with "appName/"; for app "shop", "shop/order" is
            // removed and "shopx/order" is kept.
            ServiceFactory.getInstance().getServiceMap().keySet().removeIf(k -> k.startsWith(appName + "/"));

            // send remove routingInfo
            ServiceHandler.sendRemoveRoutingInfoMessage(appName, Global.getInstance().getNID());

            // stop controller
            if(Global.getInstance().getContNameMap().containsKey(appName)) {
                com.renmeno.superobject.admin.dto.ControllerDto bodyCont = new com.renmeno.superobject.admin.dto.ControllerDto();
                bodyCont.setControllerName(appName);
                ServiceManager.getInstance().callSync("com.renmeno.superobject.admin.controller.worker.UndeployController", bodyCont);
            }

        } catch (Exception e) {
            // Only this error code suppresses the completion callback. Other exceptions still
            // report, with their message and trace attached to the body.
            if(e instanceof SuperAppServerException && ((SuperAppServerException) e).getCode().equals(ErrorCode.FIRE_INVOCATION_FAIL))
                error = true;
            body.setExceptionMessage(e.toString());
            body.setStackTrace(ExceptionUtils.printStackTrace(e));
            throw e;
        } finally {
            // When error is set, neither the master callback nor the garbage collection request is
            // made.
            if(!error) {
                logger.debug("Call master/CompleteUndeployApp");
                body.setAppName(appName);
                body.setAppId(appId);
                body.setForce(force);
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.application.master.CompleteUndeployApplication", body, null, true);
                System.gc();
            }

            // Runs on both success and failure, so the framework always gets its reply call.
            setReply();
            logger.debug("Service end with no reply");
        }
    }

    @Override
    public void completeService() {
        // Send routingInfo to gateway
        if (!ServiceManager.getInstance().getGatewayMap().isEmpty()) {
            DefaultBodyObject gatewayBody = new DefaultBodyObject();
            JsonObject bodyJson = new JsonObject();
            gatewayBody.setJsonObject(bodyJson);
            bodyJson.addProperty("NID", Global.getInstance().getNID());
            // The "delete" key names the app being removed, matching the "new" key that
            // LoadApplication sends.
            bodyJson.addProperty("delete", appName);

            // Iterates a copy of the gateway keys and skips null keys, as LoadApplication does.
            for (Integer NID : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
                if(NID == null) continue;
                logger.info("Send RoutingInfo to Gateway {}", NID);
                ServiceManager.getInstance().sendRequestToTargetChannel("UpdateRoutingInfo", gatewayBody, ServiceManager.getInstance().getGatewayMap().get(NID));
            }
        }

    }

}
