package com.renmeno.superobject.admin.monitoring.master;

import com.google.common.collect.Table;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.MetricUtils;
import com.renmeno.superobject.util.metric.RetriveExportForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;

/**
 * Answers a JSON request carrying metricName, startTime, endTime and a labels array of objects,
 * e.g. [{"host":"a"},{"env":"prod"}], with a JSON object keyed by series ID.
 */
public class MetricDataRetrieverService extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(MetricDataRetrieverService.class.getName());
    private DefaultBodyObject response = new DefaultBodyObject();

    public void service(BodyObject bodyOfEvent) throws Exception{
        // Convert the body object to JsonObject to process the information.
        JsonObject message = (JsonObject) bodyOfEvent.getAsJsonObject();
        logger.info(message.toString());
        String metricName = "";
        String startTime = "";
        String endTime = "";
        
        Map<String,String> labelPairs = new HashMap<>();

        // All four fields must be present. A missing one makes get return null, and the call
        // throws NullPointerException.
        metricName = message.get("metricName").getAsString();
        startTime = message.get("startTime").getAsString();
        endTime = message.get("endTime").getAsString();
        JsonArray labelsArray = message.getAsJsonArray("labels");
        for (int i = 0; i < labelsArray.size(); i++) {
            JsonObject labelObj = labelsArray.get(i).getAsJsonObject();
            // Every key of every label object is collected; a repeated key keeps the last value.
            for (String key : labelObj.keySet()) {
                String value = labelObj.get(key).getAsString();
                labelPairs.put(key, value);
                logger.info(key+"and "+value);
            }
        }
        
        List<RetriveExportForm> result = getTimeSeriesData(metricName, labelPairs, startTime, endTime);

        JsonObject responseTimeSeries = new JsonObject();
		
        int seriesCount=0;
        // result is never null here, because getTimeSeriesData returns an empty list when nothing
        // matches. Rows are sorted by SERIES_ID, so the inner loop consumes one series run and
        // leaves i on its last row for the labels below.
        for (int i=0; i< result.size(); i++) {              
            JsonArray responsePerSeries = new JsonArray();
            
            while (true) {
                JsonObject tsdata = new JsonObject(); // Creating a JSON object to hold time and value pairs

                
                // The TIME column's string is passed through unconverted.
                tsdata.addProperty("time", result.get(i).getTime()); // Adding time to the JSON object
                tsdata.addProperty("value", result.get(i).getValue()); // Adding value to the JSON object
                responsePerSeries.add(tsdata); // Adding the JSON object to a separate JSON array

                // Check if the next iteration needs to process the same series or not
                if (i == result.size()-1 || result.get(i).getSeriesId() != result.get(i + 1).getSeriesId()) {
                    break;
                }

                
                i++; // Move to the next data point
            }
            
            JsonObject seriesLabelsNts = new JsonObject();
			JsonArray seriesLabels = new JsonArray();
            for (Map.Entry<String, String> entry : result.get(i).getLabels().entrySet()) {
                seriesLabels.add(entry.getKey()+"="+entry.getValue());
            }
			seriesLabelsNts.add("labels", seriesLabels);
			seriesLabelsNts.add("time-series", responsePerSeries);

            // Add the JSON array as a series within the response
			responseTimeSeries.add(Integer.toString(result.get(i).getSeriesId()), seriesLabelsNts);
        }

        response.setJsonObject(responseTimeSeries);
        this.setReply(response);
    }

    

    public void completeService() {
    }

    /**
     * Label pairs with no known ID are skipped and do not narrow the match. Returns an empty list
     * when no series matches. Otherwise it returns the rows of METRIC_<metricName> with TIME
     * between startTime and endTime inclusive, ordered by series then time.
     */
    public List<RetriveExportForm> getTimeSeriesData(String metricName, Map<String,String> labelPairs, String startTime, String endTime) throws Exception{
        // Construct the time series table name using the provided metricName. Assumes a standard naming convention.
        String tableName = "METRIC_"+ metricName;

        // Initialize a set to store unique label IDs.
        Set<Integer> labelIds = new HashSet<>();
        
        for(Map.Entry<String,String> entry: labelPairs.entrySet()){
            Integer id = (Integer)MetricUtils.metricLabelCache.get(entry.getKey(), entry.getValue());
            if(id!=null){
                labelIds.add(id);
            }
        }
               
        List<Integer> matchingSeriesIds = MetricUtils.metricSeriesCache.getSeriesIdsIncludingLabels(labelIds);
        // This early return also keeps the IN list below from being empty, which would make "IN
        // ()" invalid SQL.
        if (matchingSeriesIds.isEmpty()) {
            return new ArrayList<>();
        }
                

        Connection conn = null;
        try{
            conn = DbcpConnectionManager.getInstance()
			.getConnection("0");
            // Built from Integers, so the concatenated list holds only digits and ", ".
            String seriesIdList = matchingSeriesIds.stream()
                          .map(String::valueOf)
                          .collect(Collectors.joining(", "));
            // The table name cannot be bound, so only plain identifier characters are accepted.
            if (metricName != null && !metricName.matches("[A-Za-z0-9_$#]*")) {
                throw new IllegalArgumentException("Invalid metric name");
            }
            String sql = "SELECT SERIES_ID, TIME, VALUE FROM " + tableName + 
             " WHERE SERIES_ID IN (" + seriesIdList + ")" +
             " AND TIME BETWEEN ?" + 
             " AND ? ORDER BY SERIES_ID, TIME ASC";
            
            logger.info(sql);
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, startTime);
            stmt.setString(2, endTime);
            // Execute the SQL query.
            ResultSet rs = stmt.executeQuery();
            // Commit the transaction.
            conn.commit();
            List<RetriveExportForm> result = new ArrayList<>();
            // Process the result set and map to RetriveExportForm objects.
            while(rs.next()){
                int seriesId = rs.getInt("SERIES_ID");
                String time = rs.getString("TIME");
                double value = rs.getDouble("VALUE");

                RetriveExportForm dataPoint = new RetriveExportForm(time,seriesId,value);
                // Fetch labels associated with the series ID and populate them.
                for(Integer id :MetricUtils.metricSeriesCache.getLabelsById(seriesId)){
                    // Reverse lookup from label ID to its (name, value) cell, scanning the whole
                    // label cache for each label of each row.
                    for (Table.Cell<String, String, Integer> cell : MetricUtils.metricLabelCache.cellSet()) {
                        if (cell.getValue().equals(id)) {
                            dataPoint.addLabel(cell.getRowKey(), cell.getColumnKey());
                        }
                    }
                }
                logger.info(Integer.toString(dataPoint.getSeriesId())+ " "+ Double.toString(dataPoint.getValue())+" "+ dataPoint.getLabels().toString());

                result.add(dataPoint);
            }
            return result;
        }
        catch(SQLException e){
            // Log and rethrow SQL exceptions.
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            // The rollback runs before finally closes the connection, so it is released without an
            // open transaction.
            this.setReply(response);
            if(conn != null){
                conn.rollback();
            }
            throw e;
        }finally{
            // Close the connection.

            if(conn != null){
                conn.close();
            }

        }

    }
}
