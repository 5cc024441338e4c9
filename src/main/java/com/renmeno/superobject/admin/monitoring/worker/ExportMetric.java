/*
 * Serves the metrics registry as text. When metric monitoring is switched on, the reply body is a
 * JSON object whose "metrics" property holds the scraped registry output; otherwise the reply is
 * an empty body object. No state is kept between calls.
 */
package com.renmeno.superobject.admin.monitoring.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.MetricUtils;

import org.slf4j.Logger;

public class ExportMetric extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(ExportMetric.class.getName());
    
    public ExportMetric() {

    }

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject responseRoot = new JsonObject();

        // setReply runs whether or not the flag is set, so with monitoring off the caller still
        // receives a reply, just an empty one.
        if (SasConstants.MONITOR_METRIC == true) {
            String metricsString = exportMetrics();
            responseRoot.addProperty("metrics", metricsString);
            response.setJsonObject(responseRoot);
        }
        setReply(response);
    }

    @Override
    public void completeService() {

    }

    private String exportMetrics() {
        return MetricUtils.getRegistry().scrape();
    }
}
