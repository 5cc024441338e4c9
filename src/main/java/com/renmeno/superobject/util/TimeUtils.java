/*
 * Parses date-time text and turns it into either the time left until a future moment or a short
 * age string such as "1D1H" that describes how long ago a moment was. Shared formatters are held
 * in static fields. The age helpers take either text with a formatter or an epoch value, and
 * reduce the elapsed seconds to at most two units.
 */
package com.renmeno.superobject.util;

import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;

public class TimeUtils {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(TimeUtils.class.getName());
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat getSimpleDateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	public static SimpleDateFormat getPrintFormatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
	private static long nowMilliSeconds;

	//지금 시간과 요청시간를 비교해 차이를 계산 (현재와 요청시간이 같거나, 요청 시간이 현재보다 과거이면 예외발생)
	public static long calculateDelaySecondsFromNow(String timeString) throws Exception{
		logger.info("requested dateTime : " + timeString);

		// The text must match yyyy-MM-dd HH:mm:ss and is read at a fixed offset of +09:00
		// regardless of the server zone; other text throws DateTimeParseException.
		long requestedMilliSeconds = LocalDateTime.parse(timeString, formatter).toInstant(ZoneOffset.of("+9")).toEpochMilli();
		long nowMilliSeconds = Instant.now().toEpochMilli();

		if(requestedMilliSeconds <= nowMilliSeconds) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Input date is past");
		}

		// The difference is in milliseconds, e.g. a requested time 90 seconds ahead returns 90000.
		return requestedMilliSeconds - nowMilliSeconds;
	}

	/**
	 * Only two adjacent units are kept: 90061 seconds gives "1D1H", 3725 gives "1H2M", 75 gives
	 * "1M15S", and an age under one second gives an empty string.
	 */
	public static String calcAge(String createdTime, SimpleDateFormat formatter) throws Exception{
		if(createdTime == null)
			return null;

		String age = "";
		// The parse throws ParseException when createdTime does not match the given formatter, and
		// integer division drops the sub-second remainder.
		Long ageSec = (new Date().getTime() - formatter.parse(createdTime).getTime()) / 1000;
		Long ageMin = 0L;
		Long ageHr = 0L;
		Long ageDay = 0L;

		if (ageSec >= 86400) {
			ageDay = ageSec / 86400;
			ageHr = (ageSec - ageDay * 86400) / 3600;
			ageSec = 0L;
		} else if (ageSec >= 3600) {
			ageHr = ageSec / 3600;
			ageMin = (ageSec - ageHr * 3600) / 60;
			ageSec = 0L;
		} else {
			ageMin = ageSec / 60;
			ageSec = ageSec - ageMin * 60;
		}
		age += (ageDay != 0) ? (ageDay + "D") : "";
		age += (ageHr != 0) ? (ageHr + "H") : "";
		age += (ageMin != 0) ? (ageMin + "M") : "";
		age += (ageSec != 0) ? (ageSec + "S") : "";

		return age;
	}

	/**
	 * Uses the same reduction as the string overload, but starts from epoch milliseconds, so there
	 * is no parsing step that can fail.
	 */
	public static String calcAge(Long epochTime) {

		if(epochTime == null)
			return null;

		String age = "";
		Long ageSec = (System.currentTimeMillis() - epochTime ) / 1000;
		Long ageMin = 0L;
		Long ageHr = 0L;
		Long ageDay = 0L;

		if (ageSec >= 86400) {
			ageDay = ageSec / 86400;
			ageHr = (ageSec - ageDay * 86400) / 3600;
			ageSec = 0L;
		} else if (ageSec >= 3600) {
			ageHr = ageSec / 3600;
			ageMin = (ageSec - ageHr * 3600) / 60;
			ageSec = 0L;
		} else {
			ageMin = ageSec / 60;
			ageSec = ageSec - ageMin * 60;
		}

		age += (ageDay != 0) ? (ageDay + "D") : "";
		age += (ageHr != 0) ? (ageHr + "H") : "";
		age += (ageMin != 0) ? (ageMin + "M") : "";
		age += (ageSec != 0) ? (ageSec + "S") : "";

		return age;
	}

}
