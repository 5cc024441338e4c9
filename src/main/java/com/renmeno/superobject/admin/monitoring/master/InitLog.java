/*
 * Registers periodic log-saving schedules, first for the master node and then for each connected
 * node, when the monitoring log interval is positive. SuperAppAppender.logScheduleMap records
 * which node IDs already have a schedule, so repeated calls never schedule the same node twice.
 * The first call only schedules the master under key 0, and connected nodes are scheduled on a
 * later call.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppAppender;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class InitLog extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(InitLog.class.getName());

    @Override
    public void service(final BodyObject msg) throws Exception {
        // An interval of zero or less turns off log scheduling entirely, and the map is left
        // untouched.
        if (SasConstants.MONITOR_LOG_INTERVAL > 0) {
            DefaultBodyObject bo = new DefaultBodyObject();
            // One key is generated per call, so every node scheduled in the same call shares this
            // key in the map.
            String scheduleKey = Global.getInstance().getNewUuid();
            // key 0 marks the master node's schedule
            if (!SuperAppAppender.logScheduleMap.containsKey(0)){
                SuperAppAppender.logScheduleMap.put(0, scheduleKey);
                // The target string is the node ID, a slash and the class name, for example
                // "3/com.renmeno...SaveLogCron", and it is scheduled with 15L and the interval,
                // both in seconds.
                ServiceManager.getInstance().callSchedule(scheduleKey, -1,
                        String.format("%d/%s",Global.getInstance().getNID(),
                                "com.renmeno.superobject.admin.monitoring.master.SaveLogCron"), bo,
                        15L, SasConstants.MONITOR_LOG_INTERVAL, TimeUnit.SECONDS);
            }else{
                // Only runs once key 0 exists; each channel-map node ID without an entry is
                // recorded and then scheduled.
                for (Integer nid:ServiceRouter.getInstance().getChannelMap().keySet()) {
                    if (!SuperAppAppender.logScheduleMap.containsKey(nid)) {
                        SuperAppAppender.logScheduleMap.put(nid, scheduleKey);
                        ServiceManager.getInstance().callSchedule(scheduleKey, -1
                                , String.format("%d/%s",nid,"com.renmeno.superobject.admin.monitoring.worker.SaveLogCron"), bo,
                                15L, SasConstants.MONITOR_LOG_INTERVAL, TimeUnit.SECONDS);
                    }
                }
            }
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
