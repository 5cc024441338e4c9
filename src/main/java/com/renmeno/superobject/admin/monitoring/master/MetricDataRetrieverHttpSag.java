package com.renmeno.superobject.admin.monitoring.master;

import com.google.common.collect.Table;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.example.dto.TestOutDto;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.MetricUtils;
import com.renmeno.superobject.util.metric.RetriveExportForm;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.CharsetUtil;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;

/**
 * Serves metric time series over raw Netty HTTP. It reads metricName, from, to and labels from the
 * query string and replies with a JSON object keyed by series ID. Each entry holds "labels" as
 * key=value strings and "time-series" as time/value points.
 */
public class MetricDataRetrieverHttpSag extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(MetricDataRetrieverHttpSag.class.getName());
    private DefaultBodyObject response = new DefaultBodyObject();
	
    public void service(BodyObject bodyObject) throws Exception{        
        logger.info("Start HTTP retriever");
        FullHttpRequest httpRequest = (FullHttpRequest) bodyObject.getAsFullHttpMessage(this);
        
        // Get the query parameters from the URI
        String uri = httpRequest.uri();
        QueryStringDecoder decoder = new QueryStringDecoder(uri);
        TestOutDto output = new TestOutDto();

        // Extract parameters

        String metricName = "";
        String startTime = "";
        String endTime = "";


        Map<String,String> labelPairs = new HashMap<>();

        Map<String, List<String>> parameters = decoder.parameters();

        // Access the query parameters
        String metricNameParam = getSingleParameterValue(parameters, "metricName");
        String fromParam = getSingleParameterValue(parameters, "from");
        String toParam = getSingleParameterValue(parameters, "to");

        metricName = metricNameParam;
        startTime = fromParam;
        endTime = toParam;
        String labelsParam = getSingleParameterValue(parameters, "labels");

		// labels takes key:value pairs separated by commas, e.g. host:a,env:prod gives {host=a,
		// env=prod}. A pair with no colon or with more than one is dropped, and a repeated key
		// keeps its last value.
		if (labelsParam != null && !labelsParam.isEmpty()) {
            String decodedLabels = URLDecoder.decode(labelsParam, "UTF-8");
			String[] labelKV = decodedLabels.split(",");
			for (String pair : labelKV) {
				String[] keyValue = pair.split(":");
				if (keyValue.length == 2) {
					labelPairs.put(keyValue[0],keyValue[1]);
				}
			}

		}


               
        List<RetriveExportForm> result = getTimeSeriesData(metricName, labelPairs, startTime, endTime);
        // Creating a JsonObject instance

		JsonObject responseTimeSeries = new JsonObject();
		int seriesCount=0;
        // Null (an unknown label or no matching series) and an empty list both leave the response
        // as {}.
        if (result == null || result.size() == 0){
            //empty json object
        }
        else{
            // Rows arrive sorted by SERIES_ID, so each series forms one contiguous run. The inner
            // loop advances i to the last row of the run, and the for-loop's i++ moves to the
            // first row of the next run. For example, series IDs [3, 3, 7] yield "3" with two
            // points and "7" with one.
            for (int i=0; i< result.size(); i++) {              
                JsonArray responsePerSeries = new JsonArray();

                while (true) {
                    JsonObject tsdata = new JsonObject(); // Creating a JSON object to hold time and value pairs                    
                    // TIME must be a decimal epoch-milliseconds string, or Long.parseLong throws
                    // NumberFormatException and the request fails. The result is rendered in the
                    // server's default zone without an offset, e.g. 1500 gives
                    // "1970-01-01T00:00:01.500" when that zone is UTC.
                    long timestamp = Long.parseLong(result.get(i).getTime()); // Retrieving the time of data and converting to long
                    LocalDateTime dateTime = Instant.ofEpochMilli(timestamp) // Converting the long timestamp to LocalDateTime
                            .atZone(ZoneId.systemDefault())
                            .toLocalDateTime();
                    tsdata.addProperty("time", dateTime.toString()); // Adding time to the JSON object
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
                // i now points at the run's last row; all rows of one series carry the same
                // labels, since they are looked up by series ID.
                for (Map.Entry<String, String> entry : result.get(i).getLabels().entrySet()) {
                    seriesLabels.add(entry.getKey()+"="+entry.getValue());
                }
			    seriesLabelsNts.add("labels", seriesLabels);
				seriesLabelsNts.add("time-series", responsePerSeries);

                // Add the JSON array as a series within the response
				responseTimeSeries.add(Integer.toString(result.get(i).getSeriesId()), seriesLabelsNts);
            }
        }
        // Create a Jsonparser to convert the response to a JSON file
        Gson gson = new Gson();
        // The Content-Length set below is taken from the encoded buffer, so it counts UTF-8 bytes,
        // not characters.
        String jsonResponse  = gson.toJson(responseTimeSeries);
        // Create a FullHttpResponse with the processed response
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(
                HttpVersion.HTTP_1_1,
                HttpResponseStatus.OK,
                Unpooled.copiedBuffer(jsonResponse, CharsetUtil.UTF_8)
        );
        // Set the Content-Type header to JSON with UTF-8 charset
        httpResponse.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
        // Set the Content-Length header based on the JSON response size
        httpResponse.headers().set(HttpHeaderNames.CONTENT_LENGTH, httpResponse.content().readableBytes());
        // Send the response to the client
		setReply(httpResponse);
        // Release the original httpRequest
		httpRequest.release();

            }

            
    /**
     * Returns the first value when a parameter repeats, and null when it is absent, so a missing
     * from or to reaches the query as a null bind value.
     */
    private String getSingleParameterValue(Map<String, List<String>> parameters, String key) {
        List<String> values = parameters.get(key);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        return null;
    }

    public void completeService() {
    }

    /**
     * Returns null when a label pair is unknown or no series matches. Otherwise it returns the
     * rows of METRIC_<metricName> whose TIME lies between startTime and endTime inclusive, ordered
     * by series then time, each with its labels attached. An empty labelPairs drops the series
     * filter.
     */
    public List<RetriveExportForm> getTimeSeriesData(String metricName, Map<String,String> labelPairs, String startTime, String endTime) throws Exception{
        // Construct the time series table name using the provided metricName. Assumes a standard naming convention.
        String tableName = "METRIC_"+ metricName;

        // Initialize a set to store unique label IDs.
        Set<Integer> labelIds = new HashSet<>();
        
        // Every pair must resolve to a label ID; a single unknown pair ends the lookup with null.
        for(Map.Entry<String,String> entry: labelPairs.entrySet()){
            Integer id = (Integer)MetricUtils.metricLabelCache.get(entry.getKey(), entry.getValue());
            if(id!=null){
                labelIds.add(id);
            }else{
                return null;
            }
        }
               
        List<Integer> matchingSeriesIds = MetricUtils.metricSeriesCache.getSeriesIdsIncludingLabels(labelIds);
        if(matchingSeriesIds.isEmpty()){
            return null;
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
            // " WHERE 1 = 1" keeps the following " AND TIME ..." valid when no series filter is
            // added. The grouping loop in service depends on the ORDER BY.
            String sql = "SELECT SERIES_ID, TIME, VALUE FROM " + tableName + 
                 (labelPairs.isEmpty() ? " WHERE 1 = 1" : " WHERE SERIES_ID IN (" + seriesIdList + ")") +
                 " AND TIME BETWEEN ?" + 
                 " AND ? ORDER BY SERIES_ID, TIME ASC";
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
                result.add(dataPoint);
            }
            return result;
        }
        catch(SQLException e){
            // Log and rethrow SQL exceptions.
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            // An empty body object is set as the reply before the exception propagates. The
            // rollback runs before finally closes the connection, so it is released without an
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
