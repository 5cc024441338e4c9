/*
 * Gathers metrics from this node and its workers into one text block and passes it to the metric
 * parser. service scrapes the local registry, then for each worker id in MetricUtils.WorkerList
 * calls that worker's ExportMetric service and appends the metrics string from its reply. It
 * finally hands the combined text to MetricParser.parseMetrics and then calls
 * MetricTimerTaskProcessor.checkMetricCache. service sets no reply of its own.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.MetricUtils;
import com.renmeno.superobject.util.metric.MetricParser;
import com.renmeno.superobject.util.metric.MetricTimerTaskProcessor;

import org.slf4j.Logger;

public class ExportMetric extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(ExportMetric.class.getName());

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        String metricsString = exportMetrics();

        ServiceRouter.getInstance().getActiveChannelList();

        logger.debug("start to call worker's metric");
        for (int i = 0; i < MetricUtils.WorkerList.getWorkerList().size(); i++) {


            // Each worker list entry is cast to Integer, and the id becomes the route prefix, e.g.
            // id 2 calls 2/com.renmeno.superobject.admin.monitoring.worker.ExportMetric.
            int nid = (Integer) MetricUtils.WorkerList.getWorkerList().get(i);

            BodyObject bodyObjectWorker = new DefaultBodyObject();

            TaskObject responseofWorker = ServiceManager.getInstance().callAsync(Integer.toString(nid) + '/' + "com.renmeno.superobject.admin.monitoring.worker.ExportMetric", bodyObjectWorker, null, true);

            MessageObject workerMetric = responseofWorker.getReply();

            if (responseofWorker != null) {
                if (workerMetric.getBody().getAsJsonObject() != null) {
                    // toString on the metrics element serializes it as JSON, so a string value
                    // arrives wrapped in quotes, with its inner quotes and newlines escaped.
                    String workerMetricString = workerMetric.getBody().getAsJsonObject().get("metrics").toString();
                    if (workerMetricString != null) {

                        // Drops the first character and the last three, then turns escaped quotes
                        // and \n sequences back into real characters before appending to the local
                        // text.
                        workerMetricString = workerMetricString.substring(1, workerMetricString.length()-3);
                        String delimt1 = workerMetricString.replace("\\\"","\"");
                        String delimt2 = delimt1.replace("\\n","\n");
                        metricsString += delimt2;
                    }

                }
            }
        }
        MetricParser.parseMetrics(metricsString);

        MetricTimerTaskProcessor.checkMetricCache();
    }

    @Override
    public void completeService() {
    }

    /**
     * The local registry's scrape text forms the start of the combined string that worker output
     * is appended to.
     */
    private static String exportMetrics() {
        return MetricUtils.getRegistry().scrape();
    }
}
