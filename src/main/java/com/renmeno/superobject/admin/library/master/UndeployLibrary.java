/*
 * Removes a library from a worker pool by deleting the library's deployment row for the pool, then
 * asking the pool's reachable workers to drop the library and reload their applications. Every
 * pool application is read with its binary ids first, and then each one is marked 'Creating' with
 * zero replicas. A worker counts only when the router holds an active channel for its node id.
 * Each such worker gets one scheduled undeploy call, then one scheduled LoadApplication call per
 * application.
 */
package com.renmeno.superobject.admin.library.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceGroup;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class UndeployLibrary extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(UndeployLibrary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        if (message instanceof LibraryDto) {
            LibraryDto inDto = (LibraryDto) message;

            String libId = inDto.getLibId();
            String libName = inDto.getLibName();
            String poolId = inDto.getPoolId();
            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);
            String appId, binary_id;
            List<Integer> workerList = new ArrayList<>();

            PreparedStatement pstmt = conn.prepareStatement("delete from library_deployed where lib_id = ? and pool_id = ?;");
            pstmt.setString(1, libId);
            pstmt.setString(2, poolId);
            pstmt.execute();
            // Committed on its own, so the deployment row stays removed even if a later step
            // throws.
            conn.commit();
            logger.info("db update end");

            // applications of the pool
            pstmt = conn.prepareStatement("select * from application where pool_id = ?;");
            pstmt.setString(1, poolId);
            ResultSet rs = pstmt.executeQuery();
            List<ApplicationDto> appList = new ArrayList<>();

            // collect each application with its binary ids
            while (rs.next()) {
                // This DTO, with its binary id list, is the body each worker's LoadApplication
                // receives below.
                ApplicationDto app = new ApplicationDto();
                appId = rs.getString("APP_ID");
                app.setAppId(appId);
                app.setAppName(rs.getString("APP_NAME"));
                app.setPoolId(rs.getString("POOL_ID"));
                app.setDataSourceId(rs.getString("DATA_SOURCE_ID"));
                List<String> binaryIdList = new ArrayList<>();
                // binary_id only holds the latest id during the scan; the DTO keeps the list, and
                // an application with no binaries gets an empty list.
                binary_id = null;

                pstmt = conn.prepareStatement("select binary_id from application_binary where app_id = ?;");
                pstmt.setString(1, appId);

                ResultSet rsBinary = pstmt.executeQuery();
                while (rsBinary.next()) {
                    binary_id = rsBinary.getString("BINARY_ID");
                    binaryIdList.add(binary_id);
                }

                app.setBinaryIdList(binaryIdList);

                appList.add(app);
            }

            for (ApplicationDto app : appList) {
                appId = app.getAppId();
                // Each pool application is reset to 'Creating' with current_replicas 0 before the
                // reloads scheduled below.
                pstmt = conn.prepareStatement("update application set status = 'Creating', current_replicas = 0 where app_id = ?;");
                pstmt.setString(1, appId);
                pstmt.execute();
            }

            pstmt = conn.prepareStatement("select node_id from node where pool_id = ?;");
            pstmt.setString(1, poolId);
            rs = pstmt.executeQuery();

            // active workers of the pool
            while (rs.next()) {
                int nid = rs.getInt("NODE_ID");
                // A node with no channel, or with an inactive one, is left out of every call
                // below.
                if (ServiceRouter.getInstance().getChannel(nid) != null &&
                        ServiceRouter.getInstance().getChannel(nid).isActive()) {
                    workerList.add(nid);
                }
            }

            // undeploy the library on each worker
            for (int nid : workerList) {
                LibraryDto body = new LibraryDto();
                body.setLibId(libId);
                body.setLibName(libName);
                // The schedule id joins the library name and node id with no separator, so library
                // "util" on node 7 gives "util7".
                String scheduleID = libName + nid;
                ServiceManager.getInstance()
                        .callSchedule(scheduleID, 1, nid + "/com.renmeno.superobject.admin.library.worker.UndeployLibrary",
                                body, 5L, 0L, TimeUnit.SECONDS);
            }

            // reload the applications on each worker
            for (ApplicationDto app : appList) {
                for (int nid : workerList) {
                    // Here a slash separates the parts, so application "shop" on node 7 gives
                    // "shop/7".
                    String scheduleID = app.getAppName() + "/" + nid;
                    ServiceManager.getInstance()
                            .callSchedule(scheduleID, 1, nid + "/com.renmeno.superobject.admin.application.worker.LoadApplication",
                                    app, 10L, 0L, TimeUnit.SECONDS);
                }
            }
            // Reached only when every query and scheduling call above completed without throwing.
            setReply();
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to LibraryDto");
        }
    }

    @Override
    public void completeService() {
    }
}
