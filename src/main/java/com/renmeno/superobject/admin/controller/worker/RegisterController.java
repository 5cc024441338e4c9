/*
 * Registers a controller that has connected to this worker, recording the request's inbound
 * channel and the controller's service entry list in ServiceManager's per-name maps. The first
 * registration under a name stores new lists, while later ones append to the stored lists, which
 * counts as scaling. Internal controllers may send only a class name, which is resolved to a
 * controller name through Global's contNameMap. In worker mode, the first registration of a name
 * sends routing info. An external controller that has an app name is then reported to the master
 * asynchronously, with its remote address and replica count. In master mode, the request is
 * answered with a message and nothing is registered.
 */
package com.renmeno.superobject.admin.controller.worker;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

@ServiceParam(inputClass = ControllerDto.class, outputClass = ControllerDto.class)
public class RegisterController extends AbstractServiceObject {
  /**
   * Per-call values copied from the input DTO, or derived from it, and later echoed in the reply
   * or the master report.
   */
  String appName;
  String controllerName;
  String controllerClassName;
  String controllerType;
  List<String> controllerServiceEntry;
  String controllerIp;
  int controllerPort;
  /**
   * Set only on the external path, as the number of channels stored under the name after this one
   * is added.
   */
  int replicas;
  /**
   * These start empty and become the stored map values on a first registration. On a scale they
   * are replaced by references to the stored lists, so the appends change the shared maps
   * directly.
   */
  List<Channel> controllerChannelList = new ArrayList<>();
  List<List<String>> controllerServiceList = new ArrayList<>();
  private static Logger logger = SuperAppDefaultLogger.getLogger(RegisterController.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    ControllerDto response = new ControllerDto();

    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;
      appName = inDto.getAppName();
      controllerName = inDto.getControllerName();
      controllerClassName = inDto.getControllerClassName();
      controllerServiceEntry = inDto.getServiceEntry();
      controllerType = inDto.getType();
      // Only "internal", in any case, logs as internal. Null or any other type logs as external.
      if (controllerType != null && controllerType.equalsIgnoreCase("internal"))
        logger.info("Register controller called from internal controller class [{}]", controllerClassName);
      else
        logger.info("Register controller called for external controller [{}]", controllerName);
      logger.info("Service entry : {}", controllerServiceEntry);
      /* Controller Register는 Worker Node에서만 진행됨.
       * OPERATION_MODE가 master인 경우 잘못된 요청임.
       */
      if(SasConstants.OPERATION_MODE.equals("master")) {
        logger.error("worker.RegisterController must be called to Worker SAS");
        response.setResponseMessage("worker.RegisterController requested to Master SAS");
        setReply(response);
        return;
      }
      /* ContController나 해당 Channel을 이용하여 요청이 들어온 Controller를 판단한다. */
      Channel channel = Global.currentTask.get().getInboundChannel();
      // A null or empty service entry list fails with BAD_INPUT_PARAM at the bottom, after the
      // master-mode check.
      if((controllerServiceEntry != null) && (!controllerServiceEntry.isEmpty())) {
        /* ContClass Handler를 이용하여 Register Controller 요청이 왔을 때는 현재 콜하는 ContController Name이 현재까지 자식이 몇개 실행되었는지를 파악해야 함.
         * Controller Name이 없는 정보로 요청이 들어오면 contClassMap를 뒤져서 contClassname이 어떤 controller에 속해있는지 파악함. */
        if((controllerName == null) && controllerType.equals("internal")) {
          // The break only exits the inner loop. If a class name appears under several controller
          // names, the last match in map iteration order wins. If nothing matches, controllerName
          // stays null.
          for (Map.Entry<String, List<String>> entry : Global.getInstance().getContNameMap().entrySet()) {
            List<String> classNameList = entry.getValue();
            for(String className : classNameList) {
              if(className.equals(controllerClassName)) {
                controllerName = entry.getKey();
                break;
              }
            }
          }
          // Tags the channel with the controller name under ServiceManager's channel-name
          // attribute.
          channel.attr(ServiceManager.getChannelName()).set(controllerName);
          if (ServiceManager.getInstance().getControllerChannelMap().get(controllerName) == null) {
            controllerChannelList.add(channel);
            ServiceManager.getInstance().getControllerChannelMap().put(controllerName, controllerChannelList);
            controllerServiceList.add(controllerServiceEntry);
            ServiceManager.getInstance().getControllerServiceEntryMap()
                    .put(controllerName, controllerServiceList);
            // Routing info is sent only on first deployment in worker mode. Scaling does not
            // resend it.
            if(SasConstants.OPERATION_MODE.equals("worker")) {
              // send put controller service info message
              ServiceHandler.sendPutRoutingInfoMessage(controllerName, Global.getInstance().getNID());
            }
            logger.info("Internal Controller [{}] Deployed - Channel {}.", controllerName, controllerChannelList);
          } else {
            // Scale path: the channel and its entry list are appended together, so both stored
            // lists grow by one for each registration.
            controllerChannelList = ServiceManager.getInstance().getControllerChannelMap().get(controllerName);
            controllerChannelList.add(channel);
            ServiceManager.getInstance().getControllerChannelMap().put(controllerName, controllerChannelList);
            controllerServiceList = ServiceManager.getInstance().getControllerServiceEntryMap().get(controllerName);
            controllerServiceList.add(controllerServiceEntry);  // TODO : Entry 같은 것 있어도 중복 체크 해야할까?
            ServiceManager.getInstance().getControllerServiceEntryMap()
                    .put(controllerName, controllerServiceList);
            logger.info("Internal Controller [{}] Scaled - Channel {}", controllerName, controllerChannelList);
          }
        } else {  // external controller
          // An inactive channel aborts with CHANNEL_NOT_ACTIVE before any map is changed.
          if (!channel.isActive()) {
            logger.error("Channel for external controller [{}] is not active", controllerName);
            // Channel 끊긴걸 감지하면 대응해줘야함
            throw new SuperAppServerException(ErrorCode.CHANNEL_NOT_ACTIVE);
          }
          channel.attr(ServiceManager.getChannelName()).set(controllerName);
          // A stored but empty channel list is treated like a missing one. The name gets new
          // lists, and routing info is sent again.
          if (ServiceManager.getInstance().getControllerChannelMap().get(controllerName) == null ||
                  (ServiceManager.getInstance().getControllerChannelMap().get(controllerName) != null &&
                          ServiceManager.getInstance().getControllerChannelMap().get(controllerName).isEmpty())
          ) {
            controllerChannelList.add(channel);
            ServiceManager.getInstance().getControllerChannelMap().put(controllerName, controllerChannelList);
            controllerServiceList.add(controllerServiceEntry);
            ServiceManager.getInstance().getControllerServiceEntryMap()
                    .put(controllerName, controllerServiceList);

            if(SasConstants.OPERATION_MODE.equals("worker")) {
              // send put controller service info message
              ServiceHandler.sendPutRoutingInfoMessage(controllerName, Global.getInstance().getNID());
            }
            // Counts after this channel is added. For example, the first registration gives 1, and
            // a third connection under the same name gives 3.
            replicas = ServiceManager.getInstance().getControllerChannelMap().get(controllerName).size();
            logger.info("External Controller [{}] Deployed - Channel {}.", controllerName, controllerChannelList);
          } else {
            controllerChannelList = ServiceManager.getInstance().getControllerChannelMap().get(controllerName);
            controllerChannelList.add(channel);
            ServiceManager.getInstance().getControllerChannelMap().put(controllerName, controllerChannelList);
            controllerServiceList = ServiceManager.getInstance().getControllerServiceEntryMap().get(controllerName);
            controllerServiceList.add(controllerServiceEntry);
            ServiceManager.getInstance().getControllerServiceEntryMap()
                    .put(controllerName, controllerServiceList);
            replicas = ServiceManager.getInstance().getControllerChannelMap().get(controllerName).size();
            logger.info("External Controller [{}] Scaled - Channel {}.", controllerName, controllerChannelList);
          }
        }
        response.setControllerName(controllerName);
        response.setControllerClassName(controllerClassName);
        response.setServiceEntry(controllerServiceEntry);
        response.setResponseMessage("Controller registered successfully");

        // The reply is set before the master report below, so that report does not affect the
        // response.
        this.setReply(response);

        // When OPERATION_MODE = WORKER, an external controller's info is sent to Master
        if (SasConstants.OPERATION_MODE.equals("worker")) {
          ControllerDto param = new ControllerDto();
          // Internal controllers are never reported. External ones are reported only when an app
          // name was given.
          if (controllerType != null && controllerType.equalsIgnoreCase("internal"))
            return;
          if (appName != null) {
            // The address comes from the request's own inbound channel, which is the same channel
            // stored above.
            InetSocketAddress remoteAddress = (InetSocketAddress) Global.currentTask.get().getInboundChannel().remoteAddress();
            controllerIp = remoteAddress.getAddress().getHostAddress();
            controllerPort = remoteAddress.getPort();
            param.setAppName(appName);
            param.setControllerIp(controllerIp);
            param.setControllerPort(controllerPort);
            param.setType("external");
            param.setControllerName(controllerName);
            param.setServiceEntry(controllerServiceEntry);
            param.setNodeId(Global.getInstance().getNID());
            param.setReplicas(String.valueOf(replicas));
            // Sends asynchronously to the master's CompleteRegisterController service, through
            // this fixed service address.
            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.controller.master.CompleteRegisterController", param, null, true);
          }
        }
      } else {
        logger.error("RegisterController Failed : Please check requested controller parameters.");
        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
      }
    } else {
      logger.error("Message parameter error - Cannot cast to ControllerDto");
      throw new SuperAppServerException(ErrorCode.CAST_FAIL);
    }
  }

  @Override
  public void completeService() {

  }
}
