/*
 * Runs on the master when a worker reports the result of deploying a message broker. If the report
 * carries an exception message, it is stored as a failure for the broker and the master's broker
 * mapping for the app is given -1. Otherwise the sms_broker row gets the reporting node and status
 * 'deployed', and a broker-change message for the app and node is sent through ServiceHandler.
 * Both paths end with an empty reply.
 */
package com.renmeno.superobject.admin.sms.master;

import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.ExceptionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = ServerMessageServiceDto.class)
public class CompleteDeployBroker extends AbstractServiceObject {

    /**
     * These instance fields hold the values of the current request, and each call of service
     * overwrites them.
     */
    String appName;
    int nodeId;
    String brokerId;
    String exceptionMessage;
    String stackTrace;

    private static final Logger logger = SuperAppDefaultLogger.getLogger(CompleteDeployBroker.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        //master 에서 실행되어야하고,
        if( !(message instanceof ServerMessageServiceDto) ){
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ServerMessageServiceDto");
        }
        ServerMessageServiceDto inDto = (ServerMessageServiceDto) message;

        appName = inDto.getAppName();
        nodeId = inDto.getNodeId();
        brokerId = inDto.getBrokerId();
        exceptionMessage = inDto.getExceptionMessage();
        stackTrace = inDto.getStackTrace();

        // A non-null exception message marks the deploy as failed, and no sms_broker row is
        // updated in that case.
        if (exceptionMessage != null) {
            // Tags the message with the reporting node. For example, node 3 with "timeout" gives
            // "nid[3] : timeout".
            exceptionMessage = "nid[" + nodeId + "] : " + exceptionMessage;
            ExceptionUtils.saveExceptionMessage(exceptionMessage, stackTrace, "sms_broker", brokerId, "Failed");
            // -1 takes the place where DeployBroker passes the chosen node id for the app.
            ServiceRouter.getInstance().brokerUpdateForMaster(appName, -1);
            //TODO: 이때도 exception이 발생할 수 있으니 try catch 옮겨야한다.
            setReply();
            return;
        }
        Connection connection = ResourceUtils.getConnection();

        PreparedStatement preparedStatement = connection.prepareStatement( "update sms_broker set node_id = ?, status = 'deployed' where broker_id = ?;" );

        preparedStatement.setInt(1, nodeId);
        preparedStatement.setString(2, brokerId);
        preparedStatement.execute();

        // This is sent only after the row update has executed, so the stored node already matches
        // the one announced.
        ServiceHandler.sendBrokerChangeMessage(appName,nodeId);

        setReply();

    }

        @Override
        public void completeService() throws Exception {
        }

}
