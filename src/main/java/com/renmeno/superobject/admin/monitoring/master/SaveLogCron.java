/*
 * Drains buffered log events, turns each into a row for the LOG table and hands the rows to
 * SaveLog asynchronously. Each row carries the formatted line (VALUE), the event time in epoch
 * milliseconds (TIME), the operation mode (OP_MODE) and a trace id (TRACE_ID). When the formatted
 * line holds a service=... pair, the row also carries APP_NAME and SVC_NAME. Nothing is sent when
 * no events were buffered.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppAppender;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.util.CharsetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.Logger;

public class SaveLogCron extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveLogCron.class.getName());
	
	/**
	 * The line format is a month.day/time stamp with milliseconds, the level padded to five
	 * characters, the source file and line, then the message. The service=... parse below scans
	 * this rendered text.
	 */
	PatternLayout defaultLayout = PatternLayout
			.newBuilder()
			.withCharset(CharsetUtil.UTF_8)
			.withPattern("[%d{MM.dd/HH:mm:ss.SSS}] %-5level %F:%L - %msg%n")
			.build();
	
	@Override
	public void service(BodyObject bodyObject) throws Exception {		
		// Copy buffered log events before processing.
		List<LogEvent> copiedBuf = new ArrayList<>();
		// Takes a snapshot first and then removes only the copied events one by one. Events
		// appended after the snapshot stay in the buffer for the next run.
		for(LogEvent event : SuperAppAppender.logBuffer) {
			copiedBuf.add(event);
		}
		for(LogEvent event : copiedBuf) {
			SuperAppAppender.logBuffer.remove(event); // Remove the copied events from the buffer
		}
		
		// Convert log event to json array.
		JsonArray logArr = new JsonArray();
		String mode = SasConstants.OPERATION_MODE;
		// In worker mode the node id is appended, so "worker" with NID 3 becomes "worker3".
		if(mode.equals("worker")) {
			mode = mode + Global.getInstance().getNID();
		}

		for(LogEvent event : copiedBuf) {
			JsonObject logData = new JsonObject();
			
			// Set default log raw message.
			String message = new String(defaultLayout.toByteArray(event));
			logData.addProperty("VALUE", message);
			
			// Set time
			logData.addProperty("TIME", event.getInstant().getEpochMillisecond());
			
			// Set application operation mode
			logData.addProperty("OP_MODE", mode);
			
			// Set trace id
			logData.addProperty("TRACE_ID",
					event.getContextData().containsKey("traceId") ? event.getContextData().getValue("traceId").toString() : "0");
			
			// Parsing service name to application & service name
			Matcher m = Pattern.compile("(\\w+)=(.*?)(?=\\w+=|\\])").matcher(message);
			while (m.find()) {
				if (m.group(1).equals("service")) {
					int appIdx = m.group(2).indexOf("/");
					int svcIdx = m.group(2).lastIndexOf(".");
					logData.addProperty("APP_NAME", m.group(2).substring(0, appIdx));
					logData.addProperty("SVC_NAME", m.group(2).substring(svcIdx + 1));
				}
			}
			
			logArr.add(logData);
		}
		
		// If there are log data, call SaveLog service object.
		if (logArr.size() > 0) {
			JsonObject logJo = new JsonObject();
			// "LOG" passes SaveLog's table-name pattern, and the rows use the key layout SaveLog
			// expects.
			logJo.addProperty("tableName", "LOG");
			logJo.add("values", logArr);
			DefaultBodyObject logBody = new DefaultBodyObject(logJo);
			
			// The call does not wait for a reply, so insert failures inside SaveLog are not seen
			// by this service.
			ServiceManager.getInstance().callAsyncNoReply(
					"0/com.renmeno.superobject.admin.monitoring.master.SaveLog",
					logBody, null, true);
		}
	}

	@Override
	public void completeService() throws Exception {
	}
}
