/*
 * Reloads an already deployed application on this node with the binaries given in the request, and
 * reports the result to the master. service first runs beforeTermination when the app has
 * invocation classes. It then clears the app's service, invocation, data source, route and
 * controller-name entries, records each binary, and reloads. Next it collects the new classes and
 * matching routes, recreates the data source if one is given, runs afterDeployment, and updates
 * the controller. The finally block always sends CompleteDeployApplication with update set. After
 * a failure the body also carries the exception text and trace.
 */
package com.renmeno.superobject.admin.application.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.annotation.ServiceParam;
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
public class UpdateApplication extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(UpdateApplication.class.getName());

    private String appId;
    private String appName;
    private List<String> classList = new ArrayList<String>();
    private final Map<String, String> svcRoutList = new HashMap<String, String>();


    @Override
    public void service(BodyObject message) throws Exception {

        // Created before the try so the finally block can send it even after a failure.
        ApplicationDto body = new ApplicationDto();
        try {
            if (!(message instanceof ApplicationDto))
                throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");

            ApplicationDto inDto = (ApplicationDto) message;
            appId = inDto.getAppId();
            appName = inDto.getAppName();
            // Iterated below; a null list throws inside the try, so it is still reported through
            // the finally callback.
            List<String> binaryInfoList = inDto.getBinaryInfoList();

            if (appName == null)
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "AppName is null");

            // Start invocation service
            List<String> invocationClassList = Global.getInstance().getInvocationMap().get(appName);
            if(invocationClassList!=null) {
                // 배포중단 Invocation호출
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("appId", appId);
                jsonObject.addProperty("appName",appName);
                jsonObject.addProperty("invocationMethod","beforeTermination");
                jsonObject.addProperty("nid",Global.getInstance().getNID());
                DefaultBodyObject bodyObject = new DefaultBodyObject();
                bodyObject.setJsonObject(jsonObject);
                ServiceManager.getInstance().callSync("com.renmeno.superobject.admin.common.RunInvocationHandler" , bodyObject);
            }

            Global.getInstance().getAppServiceMap().remove(appName);
            Global.getInstance().getInvocationMap().remove(appName);
            DbcpConnectionManager.getInstance().removeDataSourceIfExist(appName);

            // Iterating a copy lets matching keys be removed from the live map during the loop.
            // For app "shop", "shop/order" is removed and "shopx/order" is kept.
            Map<String, String> targetSvcNameUrlMapCopy =  new HashMap<>(Global.getInstance().getTargetSvcNameUrlMap());
            targetSvcNameUrlMapCopy.forEach((key, val) -> {
                if (key.split("/")[0].equals(appName)) {
                    Global.getInstance().getTargetSvcNameUrlMap().remove(key);
                }
            });

            // Binary entries are recorded before loadApplication runs, which comes after them.
            for(String binaryInfo : binaryInfoList)
                Global.getInstance().putAppNameBinaryInfo(appName,binaryInfo);
            
            // The controller name is cleared before loading, so the controller check below is true
            // only if the load registers it again or a controller channel exists.
            Global.getInstance().getContNameMap().remove(appName);

            // load application, parse serviceObject
            Global.getInstance().loadApplication(appName, null);

            // set return data
            classList = Global.getInstance().getAppServiceMap().get(appName);
            Global.getInstance().getTargetSvcNameUrlMap().forEach((key, val) -> {
                if (key.split("/")[0].equals(appName)) {
                    svcRoutList.put(key, val);
                }
            });

            // Read again after the load, so afterDeployment runs only if the reloaded app has
            // invocation classes.
            invocationClassList = Global.getInstance().getInvocationMap().get(appName);

            // create dbcp
            if(inDto.getDataSourceInDto() != null) {
                DataSourceUtils.createDbcpFromInDto(inDto.getDataSourceInDto());
            }

            // Start invocation
            if(invocationClassList!=null) {
                DefaultBodyObject bodyObject = new DefaultBodyObject();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("appId", appId);
                jsonObject.addProperty("appName",appName);
                // Same request shape as beforeTermination, differing only in the method name.
                jsonObject.addProperty("invocationMethod","afterDeployment");
                jsonObject.addProperty("nid",Global.getInstance().getNID());
                bodyObject.setJsonObject(jsonObject);

                ServiceManager.getInstance().callSync("com.renmeno.superobject.admin.common.RunInvocationHandler" , bodyObject);
            }
            
            // update controller
            if(Global.getInstance().getContNameMap().containsKey(appName) || ServiceManager.getInstance().getControllerChannelMap().get(appName) != null) {
                com.renmeno.superobject.admin.dto.ControllerDto bodyCont = new com.renmeno.superobject.admin.dto.ControllerDto();
                bodyCont.setControllerName(appName);
                ServiceManager.getInstance().callSync("com.renmeno.superobject.admin.controller.worker.UpdateController", bodyCont);
            }

        } catch (Exception e) {
            // On failure the exception text and trace ride along in the completion body sent by
            // the finally block.
            body.setExceptionMessage(e.toString());
            body.setStackTrace(ExceptionUtils.printStackTrace(e));
            throw e;
        } finally {
            // After an early failure, classList may still be the initial empty list, and
            // svcRoutList holds only the routes added before the failure.
            body.setAppId(appId);
            body.setClassList(classList);
            body.setRouteParam(svcRoutList);
            body.setNid(Global.getInstance().getNID());
            body.setUpdate(true);

            // custom routingRule
            if(ServiceRouter.getInstance().getCustomRoutingInfoMap().containsKey(appName)) {
                // remove both reads the custom routing rule and deletes it, so it is sent only
                // once.
                body.setCustomRoutingRule(ServiceRouter.getInstance().getCustomRoutingInfoMap().remove(appName));
            }

            // Async callback api call
            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.application.master.CompleteDeployApplication", body, null, true);

            // Called on both success and failure, after the callback has been queued.
            setReply();
            logger.debug("Service end with no reply");
        }
    }

    @Override
    public void completeService() throws Exception {
    }
}
