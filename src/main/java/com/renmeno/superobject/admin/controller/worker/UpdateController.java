/*
 * Rebuilds one application's internal controllers on a worker node after an update and reports any
 * change in controller presence to the master. The incoming ControllerDto names the controller;
 * its class list is read from Global, and the channels currently registered in ServiceManager for
 * that name are closed and dropped. Each listed class is then loaded through the app's class
 * loader, instantiated and connected. Whether channels existed before and whether a class list
 * exists now together decide if a master undeploy or deploy service is called asynchronously.
 */
package com.renmeno.superobject.admin.controller.worker;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.controller.Controller;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(
        inputClass = ControllerDto.class,
        outputClass = ControllerDto.class
)
public class UpdateController extends AbstractServiceObject {

    private static Logger logger = SuperAppDefaultLogger.getLogger(UpdateController.class.getName());
    /**
     * Instance fields overwritten on every service call; they carry nothing between calls.
     */
    private String controllerName;
    private List<Channel> channelList = new ArrayList<Channel>();
    private List<String> controllerClassList = new ArrayList<String>();

    @Override
    public void completeService() throws Exception {

    }

    @Override
    public void service(BodyObject msg) throws Exception {
        ControllerDto response = new ControllerDto();
        // Any body that is not a ControllerDto falls to the else branch and fails with CAST_FAIL.
        if(msg instanceof ControllerDto inDto) {
            controllerName = inDto.getControllerName();
            // Null when the updated app declares no controller classes; that null, together with
            // exist, picks the master notification below.
            controllerClassList = Global.getInstance().getContNameMap().get(controllerName);
            boolean exist = true;
            logger.info("Updated controller called for controller [{}]", controllerName);
            // A registered channel list means the controller was already running before the
            // update, so exist stays true.
            if (ServiceManager.getInstance().getControllerChannelMap().get(controllerName) != null) {
                channelList = ServiceManager.getInstance().getControllerChannelMap().get(controllerName);
                for (Channel channel : channelList) {
                    logger.info("Controller channel [{}] for internal controller [{}] deregistered for update", channel.id(), controllerName);
                    // Each channel is deregistered from its event loop before being closed, so old
                    // connections stop before new instances connect.
                    channel.deregister();
                    channel.close();
                }
                // 이미 떠있던 Controller!
                ServiceManager.getInstance().getControllerChannelMap().remove(controllerName);
                // Both registry entries are removed so no lookup reaches the closed channels or
                // the old service entry.
                ServiceManager.getInstance().getControllerServiceEntryMap().remove(controllerName);
            } else {
                // Controller Class는 떠있지 않은 상황
                exist = false;
            }
            if (controllerClassList != null) {
                for(String controllerClassname : controllerClassList) {
                    // The class loader is looked up by controllerName, not by class name, and each
                    // class needs a public no-arg constructor; reflection failures propagate out
                    // of service.
                    Class<? extends Controller> controllerClass = (Class<? extends Controller>) (Global.getInstance().getAppClassLoaderMap().get(controllerName)).loadClass(controllerClassname);
                    Controller controller = controllerClass.getDeclaredConstructor().newInstance();
                    // connect is called before afterConnection on each new instance.
                    controller.connect();
                    controller.afterConnection();
                    logger.info("Controller class [{}] connect requested", controller);
                }

            }
            // Four cases: running before and no classes now calls master undeploy; not running
            // before but classes now calls master deploy with this node's id; in the other two
            // cases no master call is made and no message is set.
            if (exist && controllerClassList == null) {
                ControllerDto body = new ControllerDto();
                body.setControllerName(controllerName);
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.controller.master.CompleteUndeployController", body, null, true);
                logger.info("Updated app does not have controller. Master undeploy controller service called.");
                response.setResponseMessage("Updated app does not have controller. Master undeploy controller service called.");
            } else if (!exist && controllerClassList != null) {
                // update 전엔 없는데, update 후에는 내부 controller를 가지고 있는 경우
                ControllerDto body = new ControllerDto();
                body.setControllerName(controllerName);
                body.setNodeId(Global.getInstance().getNID());
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.controller.master.CompleteDeployController", body, null, true);
                logger.info("Updated app contains controller. Master Deploy controller service called.");
                response.setResponseMessage("Updated app contains controller. Master Deploy controller service called.");
            }

            // The reply is set in every ControllerDto case, even when no response message was set.
            setReply(response);
        } else {
            logger.error("Message parameter error - Cannot cast to ControllerDto");
            throw new SuperAppServerException(ErrorCode.CAST_FAIL);
        }
    }
}
