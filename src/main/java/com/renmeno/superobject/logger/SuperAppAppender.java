/*
 * Log4j2 appender plugin that feeds log events to the monitoring services when
 * SasConstants.MONITOR_LOG is on. Each event is buffered as an immutable copy in a static list
 * shared by all instances. When the buffer reaches MONITOR_LOG_BUFFSIZE, logging() drains it into
 * a JSON batch and sends the batch to the SaveLog service without waiting for a reply. start()
 * empties the buffer and schedules the InitLog service. The static appender instance is built
 * here, then started and registered by SuperAppDefaultLogger.
 */
package com.renmeno.superobject.logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.util.CharsetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.Required;
import org.apache.logging.log4j.core.layout.JsonLayout;
import org.apache.logging.log4j.core.layout.PatternLayout;

@Plugin(name = "SuperAppAppender", category = "Core", elementType = "appender")
public final class SuperAppAppender extends AbstractAppender {

    // LogLayout
    protected static PatternLayout defaultLayout = PatternLayout.newBuilder()
            .withCharset(CharsetUtil.UTF_8)
            .withPattern("[%d{MM.dd/HH:mm:ss.SSS}] %-5level %F:%L - %msg%n")
            .build();

    /**
     * Uses the defaultLayout pattern plus the thread and the traceId and spanId values from the
     * context map. It is the layout of the static appender below, but logging() renders buffered
     * events with defaultLayout.
     */
    protected static PatternLayout patternLayout = PatternLayout.newBuilder()
            .withCharset(CharsetUtil.UTF_8)
            .withPattern("[%d{MM.dd/HH:mm:ss.SSS}] [thread=%-18t] [trace=%X{traceId}] [span=%X{spanId}] %-5level %F:%L - %msg%n")
            .build();

    protected static JsonLayout jsonLayout = JsonLayout.newBuilder()
            .setCharset(CharsetUtil.UTF_8)
            .setCompact(true)
            .build();

    /**
     * Shared instance created at class load through the builder, with no filter and with
     * ignoreExceptions set to true.
     */
    protected static Appender appender = newBuilder()
            .setName("SuperAppAppender")
            .setLayout(patternLayout)
            .build();

    /**
     * Static, so it is shared by every instance and thread. CopyOnWriteArrayList lets append add
     * events while logging() iterates over the list, without ConcurrentModificationException.
     */
    public static List<LogEvent> logBuffer = new CopyOnWriteArrayList<>();
    public static Map<Integer, String> logScheduleMap = new HashMap<>();

    protected SuperAppAppender(final String name, final Filter filter,
            final Layout<? extends Serializable> layout, final boolean ignoreExceptions, final Property[] properties) {
        super(name, filter, layout, ignoreExceptions, properties);
    }

    // Logger로 등록된 Appender의 start 함수는 Init 될때 실행된다.
    @Override
    public void start() {
        logBuffer.clear(); // 있을 수 없는 일이지만 시작될 때 log buffer를 초기화해야 한다.

        if (SasConstants.MONITOR_LOG) {
            // Schedules the InitLog monitoring service with a new UUID and an empty body; the
            // timing values are in seconds.
            ServiceManager.getInstance().callSchedule(
                    Global.getInstance().getNewUuid(),
                    1,
                    "0/com.renmeno.superobject.admin.monitoring.master.InitLog",
                    new DefaultBodyObject(),
                    15L,
                    0L,
                    TimeUnit.SECONDS);
        }
        // Clearing the buffer and scheduling InitLog happen before the appender is marked as
        // started.
        super.start();
    }

    public void append(final LogEvent event) {
        // Any exception, including one thrown by logging(), is swallowed here, so it never reaches
        // the code that logged. When MONITOR_LOG is off, events are dropped.
        try {
            if (SasConstants.MONITOR_LOG) {
                logBuffer.add(event.toImmutable()); // log4j reuses the event object it hands over
                // The flush runs on the thread that logs the event that fills the buffer. For
                // example, with a buffer size of 100, the 100th event triggers it.
                if (logBuffer.size() >= SasConstants.MONITOR_LOG_BUFFSIZE) logging();
            }
        } catch (Exception e) {}
    }

    /**
     * Log4j calls this when the appender is declared in configuration. Name, layout and filter
     * come from that element, and exceptions are always ignored.
     */
    @PluginFactory
    public static SuperAppAppender createAppender(
            @PluginAttribute("name")  final String name,
            @PluginElement("Layout")  final Layout<? extends Serializable> layout,
            @PluginElement("Filter")  final Filter filter) {
        return new SuperAppAppender(name, filter, layout, true, null);
    }

    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<SuperAppAppender> {

        @PluginBuilderAttribute
        @Required(message = "Required SuperAppAppender name")
        private String name = null;

        @PluginElement("Filter")
        private Filter filter = null;

        @PluginElement("Layout")
        private Layout<? extends Serializable> layout = null;

        public Builder setName(final String name) {
            this.name = name;
            return this;
        }

        public Builder setLayout(final Layout<? extends Serializable> layout) {
            this.layout = layout;
            return this;
        }

        public Builder setFilter(final Filter filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public SuperAppAppender build() {
            // Passes the fields exactly as set, including nulls, and always sets ignoreExceptions
            // to true.
            return new SuperAppAppender(name, filter, layout, true, null);
        }
    }

    /**
     * Copies the buffer, then removes the copied events. An event appended after the copy loop
     * stays in the buffer for the next flush.
     */
    public void logging() throws Exception {
        // 일단 빠르게 logBuffer에서 copy
        List<LogEvent> copiedBuf = new ArrayList<>();
        for (LogEvent event : logBuffer)
            copiedBuf.add(event);
        for (LogEvent event : copiedBuf)
            logBuffer.remove(event);
        JsonArray logArr = new JsonArray();
        String mode = SasConstants.OPERATION_MODE;
        // worker인 경우 NID를 붙인다
        if (mode.equals("worker")) mode += Global.getInstance().getNID();

        for (LogEvent event : copiedBuf) {
            // event 정의
            JsonObject logData = new JsonObject();
            // Renders with defaultLayout, so VALUE carries the message without the thread, trace
            // or span fields.
            String msg = new String(defaultLayout.toByteArray(event));
            // 메시지 원문
            logData.addProperty("VALUE", msg);
            // 기록 시간
            logData.addProperty("TIME", event.getInstant().getEpochMillisecond());
            logData.addProperty("OP_MODE", mode);
            // TRACE_ID falls back to "0" when the context map has no traceId.
            logData.addProperty("TRACE_ID", event.getContextData().containsKey("traceId") ? event.getContextData().getValue("traceId").toString() : "0");
            // Each value runs lazily up to the next "word=" or "]". For example, in
            // "[service=shop/com.x.OrderSvc]" group 1 is "service" and group 2 is
            // "shop/com.x.OrderSvc".
            Matcher m = Pattern.compile("(\\w+)=(.*?)(?=\\w+=|\\])").matcher(msg);
            while (m.find()) {
                if (m.group(1).equals("service")) {
                    int fIdx = m.group(2).indexOf("/");
                    int bIdx = m.group(2).lastIndexOf(".");
                    // APP_NAME is the text before the first "/" and SVC_NAME the text after the
                    // last ".", giving "shop" and "OrderSvc". A value with no "/" makes substring
                    // throw StringIndexOutOfBoundsException.
                    logData.addProperty("APP_NAME", m.group(2).substring(0, fIdx));
                    logData.addProperty("SVC_NAME", m.group(2).substring(bIdx + 1));
                }
            }
            logArr.add(logData);
        }

        // Nothing is sent when the snapshot is empty.
        if (logArr.size() > 0) {
            JsonObject logJo = new JsonObject();
            logJo.addProperty("tableName", "LOG");
            logJo.add("values", logArr);
            DefaultBodyObject logBody = new DefaultBodyObject(logJo);

            // The body is {"tableName":"LOG","values":[...]}, addressed to the SaveLog service as
            // "0/com.renmeno.superobject.admin.monitoring.master.SaveLog".
            ServiceManager.getInstance().callAsyncNoReply(String.format("%d/%s", 0, "com.renmeno.superobject.admin.monitoring.master.SaveLog"), logBody, null, true);
        }
    }
}
