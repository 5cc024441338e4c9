/*
 * Runs the afterDeployment or beforeTermination hooks of the ApplicationLifecycleInvocationHandler
 * classes that Global's invocation map lists for an application. Each class is loaded through that
 * application's class loader. In standalone mode, every jar in the default service path gets its
 * afterDeployment hooks run. In worker mode, the request names the application and the hook, and a
 * failure sends an ExceptionDto report to the SaveException service before FIRE_INVOCATION_FAIL is
 * thrown. Other modes only reply with the default message.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ExceptionDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.ApplicationLifecycleInvocationHandler;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;

public class RunInvocationHandler extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(RunInvocationHandler.class.getName());
    /**
     * Set from the request in worker mode; these are instance fields, so their values stay on the
     * object after the call.
     */
    private String appName;
    private String invocationMethod;

    @Override public void service(BodyObject message) throws Exception {
        AdminApiOutDto response = new AdminApiOutDto();
        // This default is what the caller receives when no hook branch replaces it, for example
        // when invocationMethod is an unrecognised value.
        response.setResponseMessage("Invocation method does not exist.");


        if (SasConstants.OPERATION_MODE.equals("standalone")) {
            // File.listFiles returns null when the directory is missing or unreadable, so
            // requireNonNull then throws NullPointerException.
            for (File jar : Objects.requireNonNull(new File(SasConstants.DEFAULT_SERVICE_PATH).listFiles())){
                // The test looks for ".jar" anywhere in the full path string, not only at the end.
                if (jar.toString().contains(".jar")){
                    // The application name is the file name up to its last dot; "orders.jar" gives
                    // "orders".
                    String appName = jar.getName().substring(0, jar.getName().lastIndexOf("."));
                    List<String> invocationClassList = Global.getInstance().getInvocationMap().get(appName);

                    ClassLoader cl = Global.getInstance().getAppClassLoaderMap().get(appName);
                    // The transaction context and the thread-local application name are set before
                    // loading hook classes, so the hooks run in that application's context.
                    ResourceUtils.setTransactionContextIfNecessary(appName);
                    Global.currentApplicationName.set(appName);

                    // A jar with no registered class loader aborts the whole loop, so later jars
                    // are not processed.
                    if (cl == null) {
                        throw new SuperAppServerException(ErrorCode.FIRE_INVOCATION_FAIL, "Application classloader is not found");
                    }

                    // From here on, hook code sees the application's loader as the thread context
                    // class loader.
                    Thread.currentThread().setContextClassLoader(cl);

                    if (invocationClassList != null) {
                        try {
                            for (String invocationClass : invocationClassList) {
                                // The cast is unchecked. A listed class that does not implement
                                // the interface fails with ClassCastException on assignment, which
                                // is caught below.
                                Class<? extends ApplicationLifecycleInvocationHandler> serviceInvocation =
                                        (Class<? extends ApplicationLifecycleInvocationHandler>) cl.loadClass(
                                                invocationClass);

                                ApplicationLifecycleInvocationHandler applicationLifecycleInvocationHandler =
                                        serviceInvocation.getDeclaredConstructor().newInstance();

                                applicationLifecycleInvocationHandler.afterDeployment();
                            }

                            // This message is rewritten for each jar that has hooks, so the reply
                            // reflects the last one processed.
                            response.setResponseMessage("Invocation afterDeployment for StandAlone called successfully.");
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.error("Invocation afterDeployment for StandAlone mode failed.");
                            // The first failing hook stops both the remaining hooks and the
                            // remaining jars.
                            throw new SuperAppServerException(ErrorCode.FIRE_INVOCATION_FAIL);
                        }
                    }
                }
            }
        } else if (SasConstants.OPERATION_MODE.equals("worker")){

            JsonObject requestJson = message.getAsJsonObject();
            // nid is used only in failure reports; it stays 0 when the request omits it.
            int nid = 0;
            // Both keys are required together; if either is missing, the fields keep whatever
            // values they already had.
            if (requestJson.has("appName") && requestJson.has("invocationMethod")){
                appName = requestJson.get("appName").getAsString();
                invocationMethod = requestJson.get("invocationMethod").getAsString();
            }

            if (requestJson.has("nid")){
                nid = requestJson.get("nid").getAsInt();
            }

            ClassLoader cl = Global.getInstance().getAppClassLoaderMap().get(appName);
            ResourceUtils.setTransactionContextIfNecessary(this.appName);
            Global.currentApplicationName.set(this.appName);

            if (cl != null) {
                Thread.currentThread().setContextClassLoader(cl);
            }

            List<String> invocationClassList = new ArrayList<>();
            // Only "afterDeployment" and "beforeTermination" are handled; any other value leaves
            // the default reply message.
            if (invocationMethod.equals("afterDeployment")){
                invocationClassList = Global.getInstance().getInvocationMap().get(appName);
                // A missing hook list counts as empty, so the success message is sent even though
                // no hook ran.
                if (invocationClassList == null) {
                    invocationClassList = new ArrayList<>();
                }

                try {
                    for (String invocationClass : invocationClassList) {
                        Class<? extends ApplicationLifecycleInvocationHandler> serviceInvocation =
                                (Class<? extends ApplicationLifecycleInvocationHandler>) cl.loadClass(
                                        invocationClass);

                        ApplicationLifecycleInvocationHandler applicationLifecycleInvocationHandler =
                                serviceInvocation.getDeclaredConstructor().newInstance();

                        applicationLifecycleInvocationHandler.afterDeployment();
                    }

                    response.setResponseMessage("Invocation afterDeployment for " + appName + " called successfully.");
                } catch (Exception e) {
                    logger.error("Invocation afterDeployment for " + appName + " failed.");

                    ExceptionDto body = new ExceptionDto();
                    body.setNid(nid);
                    body.setException("Failed in Invocation afterDeployment : " + e);
                    body.setStackTrace(ExceptionUtils.printStackTrace(e));
                    body.setResourceType("application");
                    body.setResourceName(appName);
                    body.setReportedAt(System.currentTimeMillis());
                    body.setStatus("Warning");
                    // The failure report is handed to ServiceManager.callAsync before the
                    // exception is thrown, so it is sent even though this call ends in an error.
                    ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.common.SaveException", body, null, true);

                    e.printStackTrace();
                    throw new SuperAppServerException(ErrorCode.FIRE_INVOCATION_FAIL, e.toString());
                }
            } else if (invocationMethod.equals("beforeTermination")){
                invocationClassList = Global.getInstance().getInvocationMap().get(appName);
                if (invocationClassList == null) {
                    invocationClassList = new ArrayList<>();
                }
                try {
                    for (String invocationClass : invocationClassList) {
                        Class<? extends ApplicationLifecycleInvocationHandler> serviceInvocation =
                                (Class<? extends ApplicationLifecycleInvocationHandler>) cl.loadClass(
                                        invocationClass);

                        ApplicationLifecycleInvocationHandler applicationLifecycleInvocationHandler =
                                serviceInvocation.getDeclaredConstructor().newInstance();

                        applicationLifecycleInvocationHandler.beforeTermination();
                    }

                    // The invocation map entry is removed only after every hook succeeds. On
                    // failure it stays, so a later beforeTermination request runs the hooks again.
                    Global.getInstance().getInvocationMap().remove(appName);
                    response.setResponseMessage("Invocation beforeTermination for " + appName + " called successfully.");
                } catch (Exception e) {
                    logger.error("Invocation beforeTermination for " + appName + " failed.");

                    ExceptionDto body = new ExceptionDto();
                    body.setNid(nid);
                    // The stored message also tells the operator that undeploying with the -f
                    // option forces removal.
                    body.setException("Failed in Invocation beforeTermination : " + e + "\nTo undeploy forcefully, use -f option");
                    body.setStackTrace(ExceptionUtils.printStackTrace(e));
                    body.setResourceType("application");
                    body.setResourceName(appName);
                    body.setReportedAt(System.currentTimeMillis());
                    body.setStatus("Warning");
                    ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.common.SaveException", body, null, true);

                    e.printStackTrace();
                    throw new SuperAppServerException(ErrorCode.FIRE_INVOCATION_FAIL, e.toString());
                }
            }
        }

        // Reached after any successful hook run, and also when no branch applied, in which case
        // the default message is returned.
        setReply(response);
    }

    @Override public void completeService() throws Exception {

    }
}
