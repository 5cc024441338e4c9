/*
 * Serves a raw HTTP request. The from and to query parameters select up to 100 spans that lie
 * wholly within that time range, newest start first. Each span is returned with its duration,
 * parent and attributes, which come from a per-span query keyed by sid alone. The reply is always
 * HTTP 200 with {status: 1, response: [...]}; missing or non-numeric parameters and database
 * errors are only logged and leave the array empty. The statement and connection are closed
 * directly in finally rather than released through ResourceUtils.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.CharsetUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class TraceInfoSag extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(TraceInfoSag.class.getName());
	private final Gson gson = new Gson();

	@Override
	public void service(BodyObject bodyObject) throws Exception {

		logger.info("HTTP Service method called. Processing the request.");
		
		// The body object is read as a Netty FullHttpRequest, so the parameters come from the URI
		// query string, not from a JSON body.
		FullHttpRequest httpRequest = (FullHttpRequest) bodyObject.getAsFullHttpMessage(this);
		httpRequest.headers();
		String uri = httpRequest.uri();
		QueryStringDecoder queryStringDecoder = new QueryStringDecoder(uri);
		Map<String, List<String>> parameters = queryStringDecoder.parameters();
		// parameters() yields null for an absent name, which the check below covers.
		List<String> fromList = parameters.get("from");
		List<String> toList = parameters.get("to");

		Connection conn = null;
		PreparedStatement pstmtSpans = null;
		JsonArray resultArray = new JsonArray();

		try {
			conn = ResourceUtils.getConnection();

			if (fromList != null && !fromList.isEmpty() && toList != null && !toList.isEmpty()) {
				// Only the first value is used; for example, ?from=5&from=9 gives 5.
				String fromTime = fromList.get(0);
				String toTime = toList.get(0);

				try {
					long fromTimestamp = Long.parseLong(fromTime);
					long toTimestamp = Long.parseLong(toTime);
					
					// The inner query sorts and the outer ROWNUM filter cuts afterwards, so the
					// 100 kept are the latest-starting spans. ROWNUM in the same query as ORDER BY
					// would cut before sorting.
					String spansSql = "SELECT sid, start_time, end_time, parent_sid, tid FROM "
					                + "(SELECT sid, start_time, end_time, parent_sid, tid FROM spans "
					                + "WHERE start_time >= ? AND end_time <= ? ORDER BY start_time DESC) WHERE ROWNUM <= 100";

					pstmtSpans = conn.prepareStatement(spansSql);
					pstmtSpans.setLong(1, fromTimestamp);
					pstmtSpans.setLong(2, toTimestamp);

					ResultSet rsSpans = pstmtSpans.executeQuery();

					while (rsSpans.next()) {
						JsonObject resultObject = new JsonObject();
						String sid = rsSpans.getString("sid");
						long startTime = rsSpans.getLong("start_time");
						long endTime = rsSpans.getLong("end_time");
						String parentSid = rsSpans.getString("parent_sid");
						String tid = rsSpans.getString("tid");
						long duration = endTime - startTime;

						resultObject.addProperty("sid", sid);
						resultObject.addProperty("start_time", startTime);
						resultObject.addProperty("end_time", endTime);
						resultObject.addProperty("duration", duration);
						resultObject.addProperty("tid", tid);

						// Root spans have a null parent_sid and are reported as root.
						if (parentSid == null) {
							resultObject.addProperty("parent_sid", "root");
						} else {
							resultObject.addProperty("parent_sid", parentSid);
						}

						JsonArray attributesArray = getSpanAttributes(conn, sid);
						resultObject.add("attributes", attributesArray);

						resultArray.add(resultObject);
					}
				} catch (NumberFormatException nfe) {
					logger.warn("Invalid 'from' or 'to' parameter provided: from=" + fromTime + ", to=" + toTime);
				}
			} else {
				logger.warn("From and To timestamps are not provided in the request.");
			}
		} catch (Exception e) {
			logger.error("An error occurred while processing the request.", e);
		} finally {
			if (pstmtSpans != null)
				pstmtSpans.close();
			if (conn != null)
				conn.close();
		}

		JsonObject responseJson = new JsonObject();
		responseJson.addProperty("status", 1);
		responseJson.add("response", resultArray);

		FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
				Unpooled.copiedBuffer(gson.toJson(responseJson), CharsetUtil.UTF_8));
		httpResponse.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
		// Taken from the encoded buffer, so it counts UTF-8 bytes rather than characters.
		httpResponse.headers().set(HttpHeaderNames.CONTENT_LENGTH, httpResponse.content().readableBytes());

		setReply(httpResponse);

		// FullHttpRequest is reference-counted, and release drops this service's hold on its
		// content once the reply has been built.
		httpRequest.release();
		logger.info("HTTP Service method completed. HTTP Response sent.");
	}

	private JsonArray getSpanAttributes(Connection conn, String sid) throws SQLException {
		// Filters by sid only, with no tid; each attribute becomes its own single-key object.
		String attributesSql = "SELECT attribute_name, attribute_value FROM span_attributes WHERE sid = ?";
		PreparedStatement pstmtAttributes = conn.prepareStatement(attributesSql);
		pstmtAttributes.setString(1, sid);

		ResultSet rsAttributes = pstmtAttributes.executeQuery();

		JsonArray attributesArray = new JsonArray();

		while (rsAttributes.next()) {
			JsonObject attributeJson = new JsonObject();
			String attributeName = rsAttributes.getString("attribute_name");
			String attributeValue = rsAttributes.getString("attribute_value");
			attributeJson.addProperty(attributeName, attributeValue);
			attributesArray.add(attributeJson);
		}

		return attributesArray;
	}

	@Override
	public void completeService() {
	}
}
