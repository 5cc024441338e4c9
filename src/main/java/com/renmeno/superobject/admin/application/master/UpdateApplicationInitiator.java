/*
 * Starts an application update on several workers. For each nid in the request's worker list, it
 * copies appId, appName, the binary id list and any data source id into a new ApplicationDto with
 * that nid. It then calls master UpdateApplication on node 0 asynchronously. It replies without a
 * body straight away, and completeService() does nothing.
 */
package com.renmeno.superobject.admin.application.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * One minute suffices because this service only dispatches calls and never waits on the per-worker
 * work.
 */
@ServiceTimeout(time=1, timeUnit= TimeUnit.MINUTES)
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class UpdateApplicationInitiator extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.application.master.DeployApplicationInitiator"); 

    @Override
    public void service(BodyObject message) throws Exception {
        if(message instanceof ApplicationDto) {
            ApplicationDto inDto = (ApplicationDto)message;

            List<Integer> workerList = inDto.getWorkerList();
            // Makes one call per listed worker. An empty list sends nothing but still replies.
            for(int nid : workerList) {
                ApplicationDto body = new ApplicationDto();
                body.setAppId(inDto.getAppId());
                body.setAppName(inDto.getAppName());
                body.setBinaryIdList(inDto.getBinaryIdList());
                body.setNid(nid);

                if(inDto.getDataSourceId() != null) {
                    body.setDataSourceId(inDto.getDataSourceId());
                }
            
                logger.info("Call master/UpdateApp for nid {}", nid);
                // The "0/" prefix addresses node 0 instead of the worker, so the transfer for each
                // worker runs in master UpdateApplication there.
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.application.master.UpdateApplication", body, null, true);
            }

            setReply();
            logger.debug("service end with no reply");
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    /**
     * Left empty because the reply was already set in service() and no results are collected here.
     */
    @Override
    public void completeService() throws Exception {

    }
}
