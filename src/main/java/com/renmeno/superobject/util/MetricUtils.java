/*
 * Keeps one process-wide Prometheus registry, tagged with the node's mode and bound to JVM class
 * loader, memory, GC, processor and thread metrics at class load. registerCustomMetric declares a
 * meter by name, type and label keys and remembers it in a map. setCustomMetricValue looks the
 * name up there, adds the caller's label values and records into the matching series. getRegistry
 * exposes the registry, and the public static caches, buffer and counters are shared for other
 * code.
 */
package com.renmeno.superobject.util;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.util.metric.DbSeriesCache;
import com.renmeno.superobject.util.metric.MetricTimerTaskProcessor;
import com.renmeno.superobject.util.metric.WorkerManager;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.DistributionSummary;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.Tag;
import io.micrometer.core.instrument.Tags;
import io.micrometer.core.instrument.Timer;
import io.micrometer.core.instrument.binder.jvm.ClassLoaderMetrics;
import io.micrometer.core.instrument.binder.jvm.JvmGcMetrics;
import io.micrometer.core.instrument.binder.jvm.JvmMemoryMetrics;
import io.micrometer.core.instrument.binder.jvm.JvmThreadMetrics;
import io.micrometer.core.instrument.binder.system.ProcessorMetrics;
import io.micrometer.prometheus.PrometheusConfig;
import io.micrometer.prometheus.PrometheusMeterRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class MetricUtils {
    public static WorkerManager WorkerList = new WorkerManager();
    private static final Map<String, Meter> customMetrics = new HashMap<>();
    /**
     * Declared before the static block, so static initialization creates it before the block tags
     * it and binds meters to it; placed below, the block would see null.
     */
    private static final PrometheusMeterRegistry registry = new PrometheusMeterRegistry(
            PrometheusConfig.DEFAULT);

    static {
        // The tag value is the operation mode, with the node id appended only in worker mode: mode
        // "worker" with NID "7" gives "worker7", and any other mode gives the mode alone. Set
        // before the binders so their meters carry it too.
        registry.config().commonTags("nodenid ", SasConstants.OPERATION_MODE + ((SasConstants.OPERATION_MODE.equals( "worker"))?Global.getInstance().getNID():"" ));

        // 빌트인 메트릭 추가
        new ClassLoaderMetrics().bindTo(registry);
        new JvmMemoryMetrics().bindTo(registry);
        new JvmGcMetrics().bindTo(registry);
        new ProcessorMetrics().bindTo(registry);
        new JvmThreadMetrics().bindTo(registry);
    }
    public static Table<String/*seriesName*/,
            String/*labelName*/, Integer/*id*/>
            metricLabelCache = HashBasedTable.create();
    public static DbSeriesCache metricSeriesCache = new DbSeriesCache();
    public static List<MetricTimerTaskProcessor.MetricBuf> metricBuffer = new ArrayList<>();

    public static List<String> MetricList = new ArrayList<>();
    public static int labelId = 0;
    public static int seriesId = 0;

    /**
     * Only "counter", "gauge", "summary" and "timer" are accepted; any other type throws
     * IllegalArgumentException before the map is touched. Labels ("method", "status") become tags
     * method="" and status="". Registering a name again replaces its map entry.
     */
    public static void registerCustomMetric(String metricName, String metricHelp, String metricType, String... labelNames) {
        Meter meter;
        // each label name is a tag key, with an empty value until setCustomMetricValue gives one
        String[] keyValues = Arrays.stream(labelNames).flatMap(labelName -> Stream.of(labelName, "")).toArray(String[]::new);
        switch (metricType) {
            case "counter":
                Counter counter = Counter.builder(metricName)
                        .description(metricHelp)
                        .tags(keyValues)
                        .register(registry);
                meter = counter;
                break;
            case "gauge":
                // The supplier always returns 0.0, so this gauge reports zero.
                Gauge gauge = Gauge.builder(metricName, () -> 0.0)
                        .description(metricHelp)
                        .tags(keyValues)
                        .register(registry);
                meter = gauge;
                break;
            case "summary":
                DistributionSummary summary = DistributionSummary.builder(metricName)
                        .description(metricHelp)
                        .tags(keyValues)
                        .register(registry);
                meter = summary;
                break;
            case "timer":
                Timer timer = Timer.builder(metricName)
                        .description(metricHelp)
                        .tags(keyValues)
                        .register(registry);
                meter = timer;
                break;
            default:
                throw new IllegalArgumentException("Invalid metric type: " + metricType);
        }
        customMetrics.put(metricName, meter);
    }

    public static void setCustomMetricValue(String metricName, Map<String, String> labels, double value) {
        // An unregistered name ends at the exception below, so registerCustomMetric must run first
        // for each name.
        Meter meter = customMetrics.get(metricName);

        if (meter != null) {
            // the labels pick the meter of their own series
            Tags tags = Tags.of(meter.getId().getTagsAsIterable()).and(labels == null ? Tags.empty()
                    : Tags.of(labels.entrySet().stream().map(label -> Tag.of(label.getKey(), label.getValue())).toList()));
            // Tags.and lets caller values replace the empty placeholders by key: a meter
            // registered with method="" and labels {method=GET} gives method=GET. Micrometer's
            // register returns the existing meter when name and tags match, so repeated calls
            // accumulate in one series per label set.
            if (meter instanceof Counter) {
                Counter.builder(metricName).description(meter.getId().getDescription()).tags(tags).register(registry).increment(value);
            } else if (meter instanceof Gauge) {
                ((Gauge) meter).value(); // Gauge 값은 자동으로 업데이트됨
            } else if (meter instanceof DistributionSummary) {
                DistributionSummary.builder(metricName).description(meter.getId().getDescription()).tags(tags).register(registry).record(value);
            } else if (meter instanceof Timer) {
                // The cast drops the fraction, so 12.9 is recorded as 12 milliseconds.
                Timer.builder(metricName).description(meter.getId().getDescription()).tags(tags).register(registry).record((long) value, TimeUnit.MILLISECONDS);
            } else {
                throw new IllegalArgumentException("Invalid metric type: " + meter.getClass().getSimpleName());
            }
        } else {
            throw new IllegalArgumentException("Metric not found: " + metricName);
        }
    }

    /**
     * Every meter bound or registered above, including the per-label-set series, is reachable
     * through this one registry.
     */
    public static PrometheusMeterRegistry getRegistry() {
        return registry;
    }
}
