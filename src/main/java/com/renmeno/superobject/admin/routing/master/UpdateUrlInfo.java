/*
 * Applies a batch of URL routing changes from an ApplicationDto to the url_routing_info table on
 * one non-autocommit connection, then pushes the same changes to every connected gateway. The
 * request type picks the branch: "register" parses each entry into url, appName and svcPkg,
 * optionally validates them and upserts rows through updateRoutingInfoTable, while "unregister"
 * deletes rows by URL or, if no URLs are given, by app name. Each branch builds a routeInfo JSON
 * array for the gateway request body and picks the target service name sent with it. The
 * transaction is committed only after the loop over gateways finishes, and a validation failure
 * rolls back and throws.
 */
package com.renmeno.superobject.admin.routing.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Register and update url info in database and send url info table to all gateways
 */
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class UpdateUrlInfo extends AbstractServiceObject {

    /**
     * Instance fields overwritten on each service call with lists taken from the request;
     * urlInfoList feeds the register branch, urlList and appList the unregister branch.
     */
    private List<String> urlInfoList = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private List<String> appList = new ArrayList<>();
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UpdateUrlInfo.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        AdminApiOutDto response = new AdminApiOutDto();

        // Checked before a connection is taken, so a wrong message type fails without opening a
        // transaction.
        if (!(message instanceof ApplicationDto)) {
            logger.error("Message parameter error - Cannot cast to ApplicationDto.");
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto.");
        }

        Connection conn = ResourceUtils.getConnection();
        // With autocommit off, all inserts, updates and deletes of this request form one
        // transaction that is rolled back on a validation error and committed at the end.
        conn.setAutoCommit(false);

        ApplicationDto inDto = (ApplicationDto) message;
        String type = inDto.getType();
        // When validation is false, register skips both the checks and the table writes and only
        // notifies gateways, while unregister skips only the checks and still deletes rows.
        boolean validation = inDto.getValidation();

        DefaultBodyObject gatewayBody = new DefaultBodyObject();

        String targetSvcName;
        switch(type){
            case "register":
                targetSvcName = "RegisterUrlInfo";

                JsonObject bodyJson = new JsonObject();
                JsonArray items = new JsonArray();

                urlInfoList = inDto.getUrlInfoList();

                for(String info : urlInfoList){
                    JsonObject jo = new JsonObject();
                    // Each entry has the form url?appName/svcPkg; for example
                    // "/orders?shop/com.x.OrderSvc" gives url "/orders", appName "shop" and svcPkg
                    // "com.x.OrderSvc". The ? is escaped because split takes a regex, and text
                    // after a further ? or after a second / is dropped.
                    String url = info.split("\\?")[0];
                    String rest = info.split("\\?")[1];
                    String appName = rest.split("/")[0];
                    String svcPkg = rest.split("/")[1];
                    jo.addProperty("url", url);
                    jo.addProperty("appName", appName);
                    jo.addProperty("svcPkg", svcPkg);

                    if(validation){
                        // The app must be one the ServiceRouter knows and svcPkg must be a
                        // service_class registered for it; the first bad entry rolls back rows
                        // already written for earlier entries and aborts the whole request.
                        if(!ServiceRouter.getInstance().getAllApps().contains(appName)
                        || !isValidServiceName(appName, svcPkg)){
                            logger.error("parameter error - wrong appName or svcPkgName");
                            conn.rollback();
                            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "parameter error - wrong appName or svcPkgName");
                        }
                    }

                    // Entries go into the gateway payload in input order, so gateways receive the
                    // same list that was written to the table.
                    items.add(jo);
                    if(validation){
                        updateRoutingInfoTable(url, appName, svcPkg);
                    }
                }

                bodyJson.add("routeInfo", items);
                gatewayBody.setJsonObject(bodyJson);

                break;
            case "unregister":
                targetSvcName = "UnregisterUrlInfo";
                JsonObject bodyJson2 = new JsonObject();
                JsonArray items2 = new JsonArray();
                urlList = inDto.getUrlInfoList();
                appList = inDto.getAppList();
                // Each jo is pushed into items2 only when the next value arrives, and the last one
                // is pushed after the loop; with both lists empty the payload holds a single empty
                // object.
                JsonObject jo = new JsonObject();
                // URLs take precedence: appList is used only when the URL list is empty.
                if(urlList.size() != 0){
                    for(String url : urlList){
                        if(validation){
                            // A URL counts as valid only if it already has a row in
                            // url_routing_info, so removing an unknown URL fails when validation
                            // is on.
                            if(!isValidUrl(url)){
                                logger.error("parameter error - wrong url input");
                                conn.rollback();
                                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "parameter error - wrong url input");
                            }
                        }

                        if (!jo.entrySet().isEmpty()) {
                            items2.add(jo);
                            jo = new JsonObject();
                        }
                        jo.addProperty("url", url);
                        PreparedStatement pstmt = conn.prepareStatement("delete from url_routing_info where url = ?");
                        pstmt.setString(1, url);
                        // Deletes every row with this URL; with validation off an absent URL
                        // deletes nothing and is still sent to the gateways.
                        pstmt.execute();
                    }
                } else if (appList.size() != 0){
                    for(String appName : appList){
                        if(validation) {
                            // Only the app name is checked here; there is no service check for
                            // app-wide removal.
                            if(!ServiceRouter.getInstance().getAllApps().contains(appName)){
                                logger.error("parameter error - wrong appName or svcPkgName");
                                conn.rollback();
                                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "parameter error - wrong appName or svcPkgName");
                            }
                        }

                        if (!jo.entrySet().isEmpty()) {
                            items2.add(jo);
                            jo = new JsonObject();
                        }
                        jo.addProperty("appName", appName);
                        // Removes all routes of the app in one statement.
                        PreparedStatement pstmt = conn.prepareStatement("delete from url_routing_info where app_name = ?");
                        pstmt.setString(1, appName);
                        pstmt.execute();
                    }
                }

                items2.add(jo);
                bodyJson2.add("routeInfo", items2);
                gatewayBody.setJsonObject(bodyJson2);

                break;
            default:
                logger.error("Type must be register | unregister");
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Type must be register | unregister");
        }

        // Iterates over a copy of the gateway map's keys, looking each channel up again by key and
        // skipping null keys; the same body and service name go to every gateway.
        for (Integer NID : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
            if(NID == null){
                continue;
            }
            logger.info("Send RoutingInfo to Gateway {}", NID);
            ServiceManager.getInstance().sendRequestToTargetChannel(targetSvcName, gatewayBody, (Channel) ServiceManager.getInstance().getGatewayMap().get(NID));
        }

        // Reached only if every send returned without throwing; an exception before this line
        // leaves the changes uncommitted.
        conn.commit();

        response.setResponseMessage("Url routing rule has been update successfully.");
        setReply(response);
    }

    @Override
    public void completeService() throws Exception {}

    /**
     * Collects every service_class of the named app and checks svcPkg against them; the left join
     * yields a null service_class for an app without services, so such an app never matches.
     */
    private boolean isValidServiceName(String appName, String svcPkg) throws SQLException{
        Connection conn = ResourceUtils.getCurrentConnection();
        PreparedStatement pstmt = conn.prepareStatement("select service_class from application left join service " +
                "on application.app_id = service.app_id where app_name = ?;");
        pstmt.setString(1, appName);
        ResultSet rs = pstmt.executeQuery();

        List<String> svcList = new ArrayList<>();
        while (rs.next()) {
            svcList.add(rs.getString("service_class"));
        }
        if(!svcList.contains(svcPkg)) {
            return false;
        }
        return true;
    }

    /**
     * True when at least one row has this exact URL.
     */
    private boolean isValidUrl(String url) throws SQLException{
        Connection conn = ResourceUtils.getCurrentConnection();
        PreparedStatement pstmt = conn.prepareStatement("select * from url_routing_info where url = ?");
        pstmt.setString(1, url);
        ResultSet rs = pstmt.executeQuery();

        if(rs.next()){
            return true;
        }
        return false;
    }

    /**
     * Upsert keyed by URL: an existing row gets the new app name and service class, otherwise a
     * new row is inserted; the insert supplies no ROUTING_ID.
     */
    private void updateRoutingInfoTable(String url, String appName, String svcPkg) throws SQLException{
        Connection conn = ResourceUtils.getCurrentConnection();

        PreparedStatement pstmt = conn.prepareStatement("select * from url_routing_info where url = ?;");
        pstmt.setString(1, url);
        ResultSet rs = pstmt.executeQuery();

        if (rs.next()) {
            pstmt = conn.prepareStatement("update url_routing_info set APP_NAME = ?, SERVICE_CLASS = ? where url = ?;");
            pstmt.setString(1, appName);
            pstmt.setString(2, svcPkg);
            pstmt.setString(3, url);
            pstmt.execute();
        } else {
            pstmt = conn.prepareStatement("insert into url_routing_info (URL, APP_NAME, SERVICE_CLASS) VALUES (?, ?, ?);");
            pstmt.setString(1, url);
            pstmt.setString(2, appName);
            pstmt.setString(3, svcPkg);
            pstmt.execute();
        }
    }
}
