/*
 * Starts a deployed controller on this node. It looks up the class names stored for the controller
 * name in Global's contNameMap. Each class is loaded through the application class loader
 * registered under the same name and created with its no-argument constructor. Each controller
 * then has connect() called, followed by afterConnection(). After all classes start, the master's
 * CompleteDeployController is notified asynchronously with the name and this node's ID, and the
 * reply is set. Non-ControllerDto input fails with CAST_FAIL.
 */
package com.renmeno.superobject.admin.controller.worker;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.controller.Controller;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = ControllerDto.class, outputClass = ControllerDto.class)
public class StartController extends AbstractServiceObject {
  private static Logger logger = SuperAppDefaultLogger.getLogger(StartController.class.getName());
  private List<String> controllerClassList = new ArrayList<>();
  private String controllerName;

  @Override
  public void service(BodyObject message) throws Exception {
    ControllerDto response = new ControllerDto();

    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;
      controllerName = inDto.getControllerName();
      // The class list and the class loader are both looked up by this same name, so both maps
      // must hold an entry for it.
      controllerClassList = Global.getInstance().getContNameMap().get(controllerName);

      logger.info("Start controller requested for controller [{}]", controllerName);

      for(String controllerClassName : controllerClassList) {
        // The cast is unchecked. A class that does not implement Controller would only fail when
        // it is used as one.
        Class<? extends Controller> controllerClass = (Class < ? extends Controller > ) Global.getInstance().getAppClassLoaderMap().get(controllerName).loadClass(controllerClassName);
        Controller controller = controllerClass.getDeclaredConstructor().newInstance();
        // connect() runs before afterConnection() for each class, and the classes start one at a
        // time in list order. An exception from any of them stops the rest and skips the master
        // notification.
        controller.connect();

        controller.afterConnection();
        logger.info("Controller class [{}] connect requested", controller);
      }
      
      // Standalone mode logs the list of class names. Other modes log only the controller name.
      if (SasConstants.OPERATION_MODE.equals("standalone"))
        logger.info("Controller class {} deployed successfully.", controllerClassList);
      else 
        logger.info("Controller [{}] deployed successfully", controllerName);
      
      response.setResponseMessage("Controller [" + controllerName + "] deployed successfully");

      // region Complete DeployController
      ControllerDto body = new ControllerDto();
      body.setControllerName(controllerName);
      // Tells the master which node now runs the controller.
      body.setNodeId(Global.getInstance().getNID());

      // TODO : [to be refactored] [복구지점 설정 관련 구현]
      //  - Controller Service에 대한 복구 지점 추가해야함
      // TODO : [to be refactored] [Complete Deploy 이후 System 컨트롤러가 바라보고 있는 Worker SAS의 Channel에 대한 정보를 instance에서 수정해야함]
      ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.controller.master.CompleteDeployController", body, null, true);
      // endregion

      setReply(response);
    } else {
      throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ControllerDto");
    }

  }

  @Override
  public void completeService() {

  }

}
