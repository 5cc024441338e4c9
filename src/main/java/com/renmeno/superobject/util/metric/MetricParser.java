/*
 * Parses metric text into per-metric buffers shared with MetricTimerTaskProcessor. parseMetrics
 * splits the text into lines, skips HELP lines, and passes every other line except TYPE lines to
 * parseMetric. parseMetric uses one regex to pull out the name, an optional brace block, the value
 * and an optional timestamp, and hands the brace block to parseLabels. Each matched sample becomes
 * a MetricBufElement appended to the MetricBuf of the same name in MetricUtils.metricBuffer. A
 * MetricBuf is created the first time a name is seen; later calls keep appending until the buffer
 * is drained.
 */
package com.renmeno.superobject.util.metric;

import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.util.MetricUtils;
import com.renmeno.superobject.util.metric.MetricTimerTaskProcessor.MetricBuf;
import com.renmeno.superobject.util.metric.MetricTimerTaskProcessor.MetricBufElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class MetricParser {
	private static final Logger logger = SuperAppDefaultLogger.getLogger("MetricParser");
	
	public static class Label {
		private String Key;
		private String Value;


		public String getKey() {
			return Key;
		}

		public String getValue() {
			return Value;
		}

		public void setKey(String key) {
			Key = key;
		}

		public void setValue(String value) {
			Value = value;
		}

		public Label(String key, String value) {
			this.Key = key;
			this.Value = value;
		}
	}

	/**
	 * One parsed sample. Labels is the map from parseLabels and is empty, not null, when the line
	 * has no braces. Time is either the line's own timestamp or, when the line has none, the clock
	 * in milliseconds at parse time.
	 */
	public static class Metric {
		private String Name;
		private String Type;
		private Map<String, String> Labels;
		private double Value;
		private double Time;

		public String getName(){
			return Name;
		}

		public String getType(){
			return Type;
		}

		public Map<String, String> getLables(){
			return Labels;
		}

		public double getValue(){
			return Value;
		}
		
		public double getTimestamp(){
			return Time;
		}

		public void setValue(double value){
			Value = value;
		}

		public void setTime(double time){
			Time = time;
		}

		public void setName(String name){
			Name = name;
		}
		
		public void setType(String type){
			Type = type;
		}

		public void setLabels(Map<String, String> labels){
			Labels = labels;
		}
		

		public Metric(String name, String type, Map<String, String> labels, double value, double time) {
			Name = name;
			Type = type;
			Labels = labels;
			Value  = value;
			Time = time;
		}

		
	}

	
	// parsed samples are appended to MetricUtils.metricBuffer; always returns null
	public static List<JsonObject> parseMetrics(String metricsData) throws IOException {
		
		List<String> metricList = Arrays.asList(metricsData.split("\\n"));		
		String currentMetricType = new String();
		String metricName = new String();
		int i =0;
		for (i = 0 ; i < metricList.size(); i++) {
			String line = metricList.get(i);
			currentMetricType = "";
			Metric metric = new Metric("","" , null, 0,0);
			// A new element is needed on each line because the buffer keeps a reference to it;
			// reusing one object would make every buffered entry show the last sample.
			MetricBufElement tmpLabel = new MetricBufElement(); 
			if (line.startsWith("# TYPE")) { 
				currentMetricType = line.substring(3).trim().split(" ")[0]; 
			} else if (line.startsWith("# HELP")) { continue; 
			} else { 
					metric = parseMetric(line, currentMetricType); 
					if(metric != null) {
					tmpLabel.setLabels(metric.getLables());
					// The private fields of the nested Metric class are readable here because it
					// is nested in this class.
					tmpLabel.setTimestamp(metric.Time);
					tmpLabel.setValue(metric.Value);
					metricName = metric.getName();
					MetricBuf findMetric = new MetricBuf();
					findMetric.setMetricName(metricName);
					// indexOf uses MetricBuf.equals, which compares only MetricName, so a probe
					// that carries just the name finds the existing buffer. The match is
					// case-sensitive.
					int indexofMetric = MetricUtils.metricBuffer.indexOf(findMetric);
					if(indexofMetric == -1){
						MetricBuf startMetric = new MetricBuf();
						startMetric.setMetricName(metricName);
						startMetric.setData(new ArrayList<MetricBufElement>());
						MetricUtils.metricBuffer.add(startMetric);
						// Looking the probe up again returns the entry just appended, because
						// names in the buffer are unique.
						indexofMetric = MetricUtils.metricBuffer.indexOf(findMetric);
					}
					MetricUtils.metricBuffer.get(indexofMetric).addData(tmpLabel);
					}
			}
		}
		// After the loop, i equals the number of split lines, which also counts HELP, TYPE and
		// unmatched lines.
		logger.info("Total " + i + "line parsed!!!!!");
		return null;
	}

	  private static Metric parseMetric(String line, String metricType) {
        // the name keeps to the exposition format's [a-zA-Z_:][a-zA-Z0-9_:]*, as it becomes part of a table name
        Pattern pattern = Pattern.compile("^([a-zA-Z_:][a-zA-Z0-9_:]*)(\\{(.*)\\})?\\s+(-?[\\d.]+(?:[eE][+-]?\\d+)?|NaN)(?:\\s+(-?[\\d.]+(?:[eE][+-]?\\d+)?))?$");
        Matcher matcher = pattern.matcher(line);

        // For example, `http_requests_total{method="post",code="200"} 1027 1395066363000` gives
        // name http_requests_total, raw labels `method="post",code="200"`, value 1027.0 and
        // timestamp 1395066363000. A value such as +Inf fails the match, and that line is dropped.
        if (matcher.find()) {
            String name = matcher.group(1);
            String rawLabels = matcher.group(3);
			double value = 0;
			// NaN is stored as 0.0.
			if (!matcher.group(4).equals("NaN")) {
				value = Double.parseDouble(matcher.group(4));
			}
			// The boxed Long is unboxed and widened to double for the Metric constructor.
			Long timestamp = matcher.group(5) != null ? Long.parseLong(matcher.group(5)) : System.currentTimeMillis();

            Map<String, String> labels = parseLabels(rawLabels);

            return new Metric(name, metricType, labels, value, timestamp);
        } else {
            return null; // 주석이나 빈 줄은 처리하지 않음
        }
    }

	 private static Map<String, String> parseLabels(String rawLabels) {
        Map<String, String> labels = new HashMap<>();

        if (rawLabels != null) {
            // Each key="value" pair is found independently, so commas and spacing between pairs
            // are ignored. For example, `a="1", b="x y"` yields {a=1, b=x y}.
            Pattern labelPattern = Pattern.compile("(\\w+)=\"([^\"]*)\"");
            Matcher labelMatcher = labelPattern.matcher(rawLabels);

            while (labelMatcher.find()) {
                // If a key appears twice, the later value replaces the earlier one.
                labels.put(labelMatcher.group(1), labelMatcher.group(2));
            }
        }

        return labels;
    }
}
