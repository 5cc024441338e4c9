package monapp;

import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.MetricUtils;

import java.util.Map;

/** Test application service for the monitoring tests: counts its calls in the custom metric monapp_calls, labelled by the request's "kind". */
public class Metered extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) {
        MetricUtils.registerCustomMetric("monapp_calls", "calls of monapp.Metered", "counter", "kind");
        MetricUtils.setCustomMetricValue("monapp_calls", Map.of("kind", message.getAsJsonObject().get("kind").getAsString()), 1);
        setReply(new DefaultBodyObject());
    }

    @Override
    public void completeService() {
    }
}
