/*
 * Serves log lines from the LOG table. service reads optional labels (trace_id, op_mode, app_name,
 * svc_name) and a count from the request, validates the trace id length and the op_mode form, and
 * builds a query whose filters and row limit depend on which labels are present. It replies with a
 * GetLogInfoDto listing time, value and trace id. getLog is a separate helper that returns rows
 * for a set of series ids as a JsonArray. Both methods collect a params list whose order must
 * match the ? placeholders.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.GetLogInfoDto;
import com.renmeno.superobject.admin.dto.LogDto;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class GetLogInfo extends AbstractServiceObject{
	
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetLogInfo.class.getName());

	
	@Override
	public void service(BodyObject bodyObject) throws Exception {
		
		GetLogInfoDto response = new GetLogInfoDto();
		List<LogDto> logList = new ArrayList<LogDto>();
		JsonObject request = (JsonObject) bodyObject.getAsJsonObject();
		
	    JsonArray labelArr = new JsonArray();

		String traceId = null;
		String opMode = null;
		String appName = null;
		String svcName = null;

		// startTime stays 0 and endTime stays the current time in milliseconds; nothing in the
		// request changes them, so every query covers all entries up to now.
		String startTime = "0"; // default startTime is zero
		String endTime = String.valueOf(System.currentTimeMillis());
		String nLog = "100"; // default nLog is 100

		int TRACE_ID_SIZE = 40;
		
		
		// Each element of labels is an object whose keys are all examined, so one object may carry
		// several labels, and a later label with the same key overwrites an earlier one.
		if (request.get("labels") != null) {
			labelArr =  request.getAsJsonArray("labels");
			for (JsonElement jo : labelArr)
	        {
	            for (String key : jo.getAsJsonObject().keySet())
	            {
	            	if(key.equals("trace_id"))
	            	{
	            		traceId = jo.getAsJsonObject().get(key).getAsString();
            			// A trace id must be exactly 40 characters, or the request fails with
            			// BAD_INPUT_PARAM.
            			if(traceId.length() != 	TRACE_ID_SIZE) throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Wrong trace id");
	            		
	            	}
	            	else if(key.equals("op_mode")) {
	            		opMode = jo.getAsJsonObject().get(key).getAsString();
	            		// op_mode accepts master, or worker followed by a node id present in the
	            		// router's channel map: worker3 passes only if key 3 exists. worker with
	            		// an empty or non-numeric suffix, or any other string, is rejected.
	            		if(!opMode.equals("master")) {
	            			if(opMode.startsWith("worker")) {
	            				String nid = opMode.substring("worker".length());
	            				if(!StringUtils.isNumeric(nid) || !ServiceRouter.getInstance().getChannelMap().keySet().contains(Integer.valueOf(nid)))
	            					throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Worker" + nid + " not exists");
	            			} else throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Wrong mode format - master / worker{nid}");
	            		}
	            	} else if(key.equals("app_name")) {
	            		appName = jo.getAsJsonObject().get(key).getAsString();
	            	} else if(key.equals("svc_name")) {
	            		svcName = jo.getAsJsonObject().get(key).getAsString();
	            	}
	            }
	        }
		}		
		
		if(request.get("count") != null) {
			// count is kept as a string and bound later as the ROWNUM limit.
			nLog = request.get("count").getAsString();
		}
	
		Connection conn = ResourceUtils.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// values bound to the query placeholders, in order
		List<String> params = new ArrayList<String>();
		
		StringBuilder sb = new StringBuilder();
		// The inner query filters and sorts newest first, the outer ROWNUM condition keeps the
		// newest nLog rows, and the final ORDER BY returns them oldest first.
		sb.append("SELECT TIME, VALUE, TRACE_ID FROM ( ");
        sb.append("SELECT * FROM LOG");
        sb.append(" WHERE TIME BETWEEN ").append(startTime).append(" AND ").append(endTime);

        if(traceId != null) {
        	sb.append(" AND TRACE_ID = ?");
        	params.add(traceId);
        }
        if(opMode != null) {
        	sb.append(" AND OP_MODE = '").append(opMode).append("'");
        }
        // class search
        if(appName != null) {
        	// With app_name, trace ids are limited to those having that appName attribute.
        	// svc_name only takes effect together with app_name; it narrows the set by INTERSECT
        	// with traces whose serviceName ends with it, e.g. Order matches com.x.Order.
        	sb.append(" AND TRACE_ID IN (");
        	
        	sb.append("(SELECT DISTINCT TID FROM SPAN_ATTRIBUTES");
        	sb.append(" WHERE ATTRIBUTE_NAME = 'appName' AND ATTRIBUTE_VALUE = ?)");
        	params.add(appName);
        	
        	if(svcName != null) {
        		sb.append("INTERSECT (");
            	
            	sb.append("SELECT DISTINCT TID FROM SPAN_ATTRIBUTES");
            	sb.append(" WHERE ATTRIBUTE_NAME = 'serviceName' AND ATTRIBUTE_VALUE like ?");
            	sb.append(")");
            	params.add("%" + svcName);
        	}
        	sb.append(")");
        	
        }


        sb.append(" ORDER BY TIME DESC )");

        // 몇개의 데이터만 가져올 것인지
        if(nLog != null && !nLog.isEmpty()) {
        	sb.append(" WHERE ROWNUM <= ?");
        	params.add(nLog);
        }

        sb.append(" ORDER BY TIME ASC");
        
        String query = sb.toString();
		logger.info("query: {}", query);
		
		pstmt = conn.prepareStatement(query);
		// Values bind in the order they were appended: trace id, app name, service suffix, then
		// the limit, skipping any that were not added.
		for (int i = 0; i < params.size(); i++) {
			pstmt.setString(i + 1, params.get(i));
		}
		rs = pstmt.executeQuery();

		while (rs.next()) {
			
			LogDto item = new LogDto();
			item.setTime(rs.getString("TIME"));
			item.setValue(rs.getString("VALUE"));
			item.setTraceId(rs.getString("TRACE_ID"));
			
			logList.add(item);
		}		
		
		
		response.setLogList(logList);
		
		setReply(response);		
		
	}
	
	/**
	 * Returns the newest nLog rows in the time window for the given series ids, ordered oldest
	 * first; an empty id list drops the series filter, so every series qualifies. A query failure
	 * is printed and returns whatever rows were collected so far.
	 */
	public JsonArray getLog(List<Integer> seriesIdList, String startTime, String endTime, String nLog) throws Exception {
		
		Connection conn = null;
		JsonArray result = new JsonArray();
		// The table name is qualified with the upper-cased master DB user as schema, e.g. user abc
		// gives ABC.LOG.
		String tableName = String.join(".",
				SasConstants.MASTER_DB_USER.toUpperCase(), "LOG");
		// Series ids are joined into a literal list, e.g. [1, 2] becomes 1, 2, and placed directly
		// in the IN clause rather than bound.
		String series = seriesIdList.stream().map(x -> String.valueOf(x)).collect(Collectors.joining(", "));
		// values bound to the query placeholders, in order
		List<String> params = new ArrayList<String>();
		
    		
        StringBuilder sb = new StringBuilder();
		sb.append("SELECT SERIES_ID, TIME, VALUE FROM ( ");
        sb.append("SELECT * FROM ").append(tableName);
        // Both times are bound with setString like every other parameter here, so the comparison
        // with TIME depends on the database converting the strings.
        sb.append(" WHERE TIME BETWEEN ? AND ?");
        params.add(startTime);
        params.add(endTime);

        if(seriesIdList.size() > 0) {
        	sb.append(" AND SERIES_ID IN (").append(series).append(")");
        }

        sb.append(" ORDER BY TIME DESC )");

        // 몇개의 데이터만 가져올 것인지
        if(nLog != null && !nLog.isEmpty()) {
        	sb.append(" WHERE ROWNUM <= ?");
        	params.add(nLog);
        }

        sb.append(" ORDER BY TIME ASC");

        
        String query = sb.toString();

		try {
			conn = ResourceUtils.getConnection();
            PreparedStatement pstmt = conn.prepareStatement(query);
            for (int i = 0; i < params.size(); i++) {
            	pstmt.setString(i + 1, params.get(i));
            }
            ResultSet rs = pstmt.executeQuery();
            
            while(rs.next()) {
				int seriesId = rs.getInt("SERIES_ID");
				String time = rs.getString("TIME");
				String value = rs.getString("VALUE");
				
				JsonObject jo = new JsonObject();
				jo.addProperty("seriesId", seriesId);
				jo.addProperty("time", time);
				jo.addProperty("value", value);
				result.add(jo);
			}
		}catch (Exception e){
            e.printStackTrace();
            return result;
        } finally {
    		// Runs on both the normal return and the early return from the catch.
    		ResourceUtils.releaseConnection();
        }
		return result;
	}
	

	@Override
	public void completeService() throws Exception {
		
	}

}
