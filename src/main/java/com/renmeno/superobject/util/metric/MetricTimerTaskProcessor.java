/*
 * Drains the samples buffered by MetricParser and writes them to the database in stages.
 * checkMetricCache snapshots and clears MetricUtils.metricBuffer. It then gives each distinct
 * label key/value pair a label id and each distinct set of label ids a series id, keeping both in
 * MetricUtils caches and counters so ids persist across calls. New series are inserted one at a
 * time; new labels are inserted in one batch after all series. Next it creates METRIC_<NAME>
 * tables for names not yet in MetricUtils.MetricList, and finally batch-inserts each metric's
 * samples. When a label, series or table write fails, the matching cache entries are removed so a
 * later call handles them again.
 */
package com.renmeno.superobject.util.metric;

import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.util.MetricUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class MetricTimerTaskProcessor {

	/**
	 * SeriesId stays 0 until checkMetricCache assigns it. A sample with no labels never gets one,
	 * so it is written with series 0.
	 */
	public static class MetricBufElement {

		private Map<String, String> Labels = new HashMap<String, String>();
		private double TimeStamp;
		private double Value;
		private int SeriesId;

		public Map<String, String> getLabels() {
			return Labels;
		}
	
		public double getTimestamp() {
			return TimeStamp;
		}
	
		public double getValue() {
			return Value;
		}
		
		public int getSeriesId() {
			return SeriesId;
		}
	
		public void setLabels(Map<String, String> labels) {
			Labels = labels;
		}
	
		public void setTimestamp(double timestamp) {
			TimeStamp = timestamp;
		}
	
		public void setValue(double value) {
			Value = value;
		}
	
		public void setSeriesId(int seriesId) {
			SeriesId = seriesId;
		}
	
		public void addLabel(String key, String value) {
			Labels.put(key, value);
		}
	}

	public static class MetricBuf {
		private List<MetricBufElement> Data = new ArrayList<MetricBufElement>();
		private String MetricName;

		/**
		 * Only MetricName is compared and Data is ignored; MetricParser's indexOf lookups depend
		 * on this.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MetricBuf other = (MetricBuf) obj;
			if (!MetricName.equals(other.MetricName))
				return false;
			if (MetricName.equals(other.MetricName))  
				return true;
			return true;
		}

		public String getMetricName(){
			return MetricName;
		 }


		 public List<MetricBufElement> getData(){
			 return Data;
		  }

		public void setData(List<MetricBufElement> data){
			Data = data;
		 }


		 public void setMetricName(String metricName) {
			MetricName=metricName;
		}

		public void addData(MetricBufElement data){
			Data.add(data);
		 }
	}

	private final static Logger logger = SuperAppDefaultLogger.getLogger("MetricTimerTaskProcessor");
    
    public static void checkMetricCache(){
		List<MetricBuf> buf = new ArrayList<MetricBuf>();

		for(int i =0; i<MetricUtils.metricBuffer.size(); i++){
			buf.add(MetricUtils.metricBuffer.get(i));
		}
		// Samples parsed after this clear go into the next run; this run works only on the local
		// copy.
		MetricUtils.metricBuffer.clear();

		int isHit;
		logger.info("Checking metric cache...");

		//set Json for SQL Command
        JsonObject headerJsonSQL = new JsonObject();
        headerJsonSQL.addProperty("targetServiceName", "supercollector/com.renmeno.supermonitoring.service.SQLMultiCommand");
        headerJsonSQL.addProperty("messageType", "REQUEST");
        headerJsonSQL.addProperty("contentType", "TEXT");

		JsonArray joAllLabels = new JsonArray();

		for(int i=0; i<buf.size(); i++){
			List<MetricBufElement> checkLabel =  buf.get(i).getData();
			for (int j = 0; j < checkLabel.size(); j++) {
				// Label ids go into a set, so set equality makes the same labels in any order
				// produce the same series key. For example, code=200 (id 7) and method=post (id 3)
				// give {3,7} either way.
				Set<Integer> tmpLabels = new HashSet<>();
				for( String key : checkLabel.get(j).getLabels().keySet()){
						isHit =   -1;
						
						// label is already stored in metricLabelcache 
						if(MetricUtils.metricLabelCache.contains(key, checkLabel.get(j).getLabels().get(key))){
							isHit =  MetricUtils.metricLabelCache.get(key, checkLabel.get(j).getLabels().get(key));
						}

						if(isHit == -1){

						//if label is not in metricLabelCache
							JsonObject jo = new JsonObject();

							// The id is cached before anything is written, so later samples in
							// this run reuse it without queueing the row again.
							MetricUtils.labelId++;
							MetricUtils.metricLabelCache.put(key, checkLabel.get(j).getLabels().get(key), MetricUtils.labelId);

							//metric query
							String sql = new String();
							sql = "insert into LABEL_METRIC (LABEL_ID, KEY, VALUE) values ('"+ Integer.toString(MetricUtils.labelId)+"','"+ key +"','"+ checkLabel.get(j).getLabels().get(key) + "');";
							jo.addProperty("sql", sql);

							tmpLabels.add(MetricUtils.labelId);
							
							JsonObject joValuesLabel = new JsonObject();
							joValuesLabel.addProperty("LABEL_ID", Integer.toString(MetricUtils.labelId));
							joValuesLabel.addProperty("KEY", key);
							joValuesLabel.addProperty("VALUE", checkLabel.get(j).getLabels().get(key));

							// Queued label rows are written only after every series in this call
							// has been inserted.
							joAllLabels.add(joValuesLabel);							
						}
						else{
							tmpLabels.add(isHit);
						}
				}

				if(tmpLabels.size() > 0){
					JsonArray joAllSeries = new JsonArray();
					
					isHit = -1;

					// check series is in metricSeriesCache
					if(MetricUtils.metricSeriesCache.getCache().containsKey(tmpLabels)){
						isHit = MetricUtils.metricSeriesCache.get(tmpLabels);
					}

					// Making JSON for SQL query
					if(isHit ==  -1){
												
						MetricUtils.seriesId++;
						MetricUtils.metricSeriesCache.put(tmpLabels, MetricUtils.seriesId);
						// Gson serializes this copy as a plain JSON array of ids, e.g. {3,7}
						// becomes LABELS [3,7].
						ImmutableSet<Integer> series = new ImmutableSet.Builder<Integer>().addAll(tmpLabels).build();

						JsonObject val =  new JsonObject();
						int seriesId = MetricUtils.seriesId;
						val.addProperty("SERIES_ID", Integer.toString(seriesId));

						val.add("LABELS", new Gson().toJsonTree(series, new TypeToken<ImmutableSet<Integer>>(){}.getType()).getAsJsonArray());
						joAllSeries.add(val);

						JsonObject lastSeriesValue = new JsonObject();
						lastSeriesValue.add("values", joAllSeries);

						//call batch insert
						try {
							// Each new series is written as its own one-row batch.
							BatchInsert.processBatchInsert("metric_series_batch", "SERIES_LABEL_METRIC", lastSeriesValue);
						} catch (SQLException e) {
							e.printStackTrace();
							// Dropping the key makes a later run treat this label set as new and
							// give it a fresh series id. The sample below still receives the id
							// from this attempt.
							MetricUtils.metricSeriesCache.getCache().remove(tmpLabels);
						}

						buf.get(i).getData().get(j).setSeriesId(seriesId);
					}
					else{
						//set seriresId
						buf.get(i).getData().get(j).setSeriesId(isHit);
					}
				}
			}
		}

		JsonObject lastLabelValue = new JsonObject();
		lastLabelValue.add("values", joAllLabels);

		if(joAllLabels.size()!=0){
			// make batch job to label_metric
			try {
				BatchInsert.processBatchInsert("metric_label_batch", "LABEL_METRIC", lastLabelValue);
			} catch (SQLException e) {
                logger.error("Error occurred - SQL Exception: {}", e.toString());
				// The failed pairs leave the cache, so a later run gives them new ids from the
				// counter, which is not rolled back.
				joAllLabels.forEach(label -> MetricUtils.metricLabelCache.remove(label.getAsJsonObject().get("KEY").getAsString(), label.getAsJsonObject().get("VALUE").getAsString()));
			}
		}



		logger.info("start to put metrics tables");
		// check metric_table
		// get name of metrics
		Map<String, Integer> checkMetricTable = new HashMap<String, Integer>();
		JsonObject metricCreateSql = new JsonObject();
		
		//set SQL
		JsonArray metricCreateSqlList = new JsonArray();

		for(int i=0; i<buf.size(); i++)
		{
			// Making JSON for SQL query
			String MetricName = buf.get(i).getMetricName().toUpperCase();
			// 이전에 호출된 Metric table 인지 확인, 이전에 호출되지 않았다면 table 생성	
			if ( buf.indexOf(MetricName) == -1 && (!MetricName.equals("")) && (MetricUtils.MetricList.indexOf(MetricName) == -1))
			{
				checkMetricTable.put(MetricName, 1);

				// The name is recorded before the CREATE runs, so later buffers with the same
				// uppercased name in this run are skipped.
				MetricUtils.MetricList.add(MetricName);
				//sql - CREATE
				String sql = "CREATE TABLE METRIC_" + MetricName.toUpperCase() + " (TIME    INT NOT NULL,   VALUE   DOUBLE PRECISION    NOT NULL,   SERIES_ID   INT NOT NULL)  TABLESPACE " + SasConstants.MONITOR_TABLESPACE + ";";
				metricCreateSqlList.add(sql);
			}
		}
		if(metricCreateSqlList.size() > 0){

			metricCreateSql.add("sql", metricCreateSqlList);
			try {
                // All CREATE statements go in one request as a JSON array under "sql".
                SQLCommand.ProcessSQLCommend(metricCreateSql);
            } catch (SQLException e) {
                logger.error("Error occurred - SQL Exception: {}", e.toString());
                // Only this run's names are removed, so their tables are attempted again on a
                // later run.
                MetricUtils.MetricList.removeAll(checkMetricTable.keySet());
            }
		}

		for(int i=0; i<buf.size(); i++)
		{
			JsonObject jo = new JsonObject();
			String MetricName = buf.get(i).getMetricName();

			JsonArray joMetric = new JsonArray();
			for(int j=0; j<buf.get(i).getData().size(); j++)
			{
				JsonObject joValues = new JsonObject();
				// Numbers are sent as strings; for example, a value of 1027 becomes "1027.0".
				joValues.addProperty("SERIES_ID", Integer.toString(buf.get(i).getData().get(j).getSeriesId())); // need seriesId
				joValues.addProperty("VALUE", Double.toString(buf.get(i).getData().get(j).getValue())); //need Value
				joValues.addProperty("TIME", Double.toString(buf.get(i).getData().get(j).getTimestamp())); //need TIME
				joMetric.add(joValues);
			}
			jo.add("values", joMetric);

			// call batch insert
			try {
				BatchInsert.processBatchInsert("metric_batch", "METRIC_" +MetricName.toUpperCase(), jo);
			} catch (SQLException e) {
				// Only a log entry is written; these samples are lost because the shared buffer
				// was already cleared.
				logger.error("Error occurred - SQL Exception: {}", e.toString());
			}
		}
	}
}
