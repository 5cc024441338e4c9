/*
 * Removes a controller from this node. Every channel stored under its name is closed. The name is
 * then removed from ServiceManager's channel and service-entry maps and from Global's contNameMap.
 * The master's CompleteUndeployController is notified asynchronously, and the reply is set. A null
 * name fails with BAD_INPUT_PARAM. An unknown name skips the channel closing, but it still goes
 * through the removals, the notification and a success reply.
 */
package com.renmeno.superobject.admin.controller.worker;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = ControllerDto.class, outputClass = ControllerDto.class)
public class UndeployController extends AbstractServiceObject {
  private static Logger logger = SuperAppDefaultLogger.getLogger(UndeployController.class.getName());
  private String controllerName;

  @Override
  public void service(BodyObject message) throws Exception {
    ControllerDto response = new ControllerDto();
    
    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;
      controllerName = inDto.getControllerName(); 
      if (controllerName == null) {
        logger.error("Failed - Message parameter error - Cannot find controller name.");
        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
      } 
      logger.info("Undeploy controller called for controller [{}]", controllerName);
      
      // A null list means no channel was ever registered under this name, so nothing is closed.
      List<Channel> controllerChannelList = ServiceManager.getInstance().getControllerChannelMap().get(controllerName);
      if (controllerChannelList != null) {
        for (Channel channel : controllerChannelList) {
          // Netty's close() returns a future without waiting, so channels may still be closing
          // when the maps are cleared below.
          channel.close();
          logger.info("Controller channel [{}] for internal controller [{}] is closed.", channel.id(), controllerName);
        }
      }
      // undeploy controller - remove controller name to channel map
      ServiceManager.getInstance().getControllerChannelMap().remove(controllerName);
      // undeploy controller - remove controller service entries
      ServiceManager.getInstance().getControllerServiceEntryMap().remove(controllerName);
      // undeploy controller - remove controller class names
      Global.getInstance().getContNameMap().remove(controllerName);
      logger.info("Controller [{}] undeployed successfully.", controllerName);

      response.setResponseMessage("Controller [" + controllerName + "] undeployed successfully.");

      // region CompleteUndeployController
      // TODO : [to be refactored] [복구지점 설정 관련 구현]
      //  - Complete 요청 전송을 위한 System 컨트롤러의 Worker SAS 통신 채널 정보 필요
      //  - Controller Service에 대한 복구 지점 추가해야함
      ControllerDto body = new ControllerDto();
      // Only the name is sent, with no node ID, unlike the deploy notification.
      body.setControllerName(controllerName);

      ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.controller.master.CompleteUndeployController", body, null, true);
      // endregion

      setReply(response);
    } else {
      // Logged and thrown before any map is touched.
      logger.error("Failed - Message parameter error - Cannot cast to ControllerDto.");
      throw new SuperAppServerException(ErrorCode.CAST_FAIL);
    }
  }

  @Override
  public void completeService() throws Exception {
  }

}
