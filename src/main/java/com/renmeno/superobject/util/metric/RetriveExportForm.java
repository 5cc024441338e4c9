/*
 * Holds one exported sample: its time as text, series id, value and a label map that starts empty
 * and is filled through addLabel, a repeated key keeping its last value.
 */
package com.renmeno.superobject.util.metric;

import java.util.HashMap;
import java.util.Map;

public class RetriveExportForm {
    private String time;
    private int seriesId;
    private Map<String, String> labels;
    private double value;

    public RetriveExportForm(String time, int seriesId, double value) {
        this.time = time;
        this.seriesId = seriesId;
        this.value = value;
        this.labels = new HashMap<>();
    }

    public void addLabel(String key, String value) {
        labels.put(key, value);
    }

    // Getters
    public String getTime() {
        return time;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public Map<String, String> getLabels() {
        return labels;
    }

    public double getValue() {
        return value;
    }
}
