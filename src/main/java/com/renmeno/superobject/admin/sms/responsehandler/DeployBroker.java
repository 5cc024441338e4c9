/*
 * Handles an admin request to deploy a message broker for an application and replies with an
 * AdminApiOutDto. It first resolves the app's name and id from the application table and requires
 * routing info for that name. It then looks up an existing sms_broker row to decide whether to
 * resume that broker or insert a new one. Finally it takes the first worker in the app's routing
 * entry, records it through ServiceRouter.brokerUpdateForMaster, and asynchronously asks
 * InitiateBroker on the app to start the broker with the resolved id.
 */
package com.renmeno.superobject.admin.sms.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = AdminApiOutDto.class)
public class DeployBroker extends AbstractServiceObject {

    /**
     * Per-request state filled in by service. reDeploy can be switched on below when an unfinished
     * broker is found.
     */
    String appId;
    String appName;
    String brokerId;
    int nodeId;
    boolean reDeploy;

    AdminApiOutDto response = new AdminApiOutDto();

    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeployBroker.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if( !(message instanceof ServerMessageServiceDto) ){
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ServerMessageServiceDto");
        }
        ServerMessageServiceDto inDto = (ServerMessageServiceDto) message;

        appId = inDto.getAppId();
        appName = inDto.getAppName();
        reDeploy = inDto.isReDeploy();

        Connection connection = ResourceUtils.getConnection();
        ResultSet resultSet;
        PreparedStatement preparedStatement;

        // 1. 배포된 어플리케이션인지 확인
        if(appName==null && !reDeploy) {
            //appName이 비어있고 reDeploy도 false일 때만 appID로 부터 조회
            preparedStatement = connection.prepareStatement(
                    "select app_name from application where app_id = ?;"
            );
            preparedStatement.setString(1, appId);
            resultSet = preparedStatement.executeQuery();

            // If the app id has no application row, the request fails before any broker work is
            // done.
            if (!resultSet.next()){
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Application [" + appId + "] is not deployed");
            }
            else appName = resultSet.getString("APP_NAME");
        }
        //appName이 있거나 reDeploy일때는 appName으로 부터 조회
        else{
            // Used when a name is given or for a redeploy. If no row matches, appId keeps the
            // value taken from the input.
            preparedStatement = connection.prepareStatement(
                    "select app_id from application where app_name = ?;"
            );
            preparedStatement.setString(1, appName);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()){
                appId = resultSet.getString("APP_ID");
            }
        }
        // 라우팅 테이블에 정보가 온전히 등록되었는지 확인
        if (ServiceRouter.getInstance().getRoutingInfo(appName) == null){
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Routing info for [" + appName + "] not found");
        }
        // 2. deploy broker를 했었는지 확인, 했었다면 deploy 했었는지 확인
        preparedStatement = connection.prepareStatement(
                "select broker_id, status from sms_broker where app_id = ?;"
        );
        preparedStatement.setString(1, appId);
        resultSet = preparedStatement.executeQuery();
        // Only the first broker row for the app is examined.
        if ( resultSet.next() ) {
            // 2-1. 있는데 reDeploy일 때 -> 기존 broker id 에서 잠시 멈춘 상태 -> 기존 ID 이어서 다시 작업 진행
            if (reDeploy) brokerId = resultSet.getString("BROKER_ID");
            // 2-2. reDeploy가 아닌데 있고, 그 App_id로 deploy된 broker가 있을 때
            else{
                // 2-2-2. 그런데 이미 다 완성된 애일 때 -> 이미 배포되었다고 exception 리턴
                if (resultSet.getString("STATUS").equals("deployed")){
                    // A fresh request for an app whose broker is already 'deployed' is refused.
                    throw new SuperAppServerException(ErrorCode.BROKER_ALREADY_DEPLOYED);
                }
                // 2-2-3. 그런데 아직 작업중인 상태였다? -> 예기치 않게 terminate되었다는 뜻 -> 진행했던 작업 살려서 다시 이어서 진행
                else{
                    brokerId = resultSet.getString("BROKER_ID");
                    // Any other status means an earlier deploy stopped partway. The request
                    // continues as a redeploy with the stored broker id, and no new row is
                    // inserted.
                    reDeploy = true;
                }
            }
        }
        // deploy 이력이 없을 때 -> 새로 deploy broker를 생성
        if (!reDeploy){
            // Reached only when no existing row was reused. The new row starts at node 0 with
            // status 'creating' and the current time in milliseconds, and the generated broker_id
            // is read back from the result.
            preparedStatement = connection.prepareStatement(
                    "insert into sms_broker (app_id, node_id, status, created_at) values (?, ?, ?, ?) returning broker_id into broker_id;"
            );

            preparedStatement.setString(1, appId);
            preparedStatement.setInt(2, 0);
            preparedStatement.setString(3, "creating");
            preparedStatement.setLong(4, System.currentTimeMillis());
            resultSet = preparedStatement.executeQuery();

            resultSet.next();
            brokerId = resultSet.getString("broker_id");
            // Committed at once, so the new row is stored before the worker is asked to initiate
            // it.
            connection.commit();
        }

        //Initiate broker에 보낼 정보를 Dto에 저장
        nodeId = ServiceRouter.getInstance().getRoutingInfo(appName).getWorkerLists().get(0);
        ServiceRouter.getInstance().brokerUpdateForMaster(appName,nodeId);

        ServerMessageServiceDto request = new ServerMessageServiceDto();
        request.setAppId(appId);
        request.setAppName(appName);
        request.setBrokerId(brokerId);

        // This call is asynchronous, so the reply to the admin does not wait for InitiateBroker.
        ServiceManager.getInstance().callAsync(appName+"/com.renmeno.superobject.admin.sms.worker.InitiateBroker", request, null, true);

        response.setResponseMessage("Deploy broker request executed successfully for application [" + appName + "] with ID [" + brokerId + "]");
        setReply(response);
    }
    @Override
    public void completeService() throws Exception {
    }
}
