/*
 * Sets up Log4j2 for the server through a singleton. InitializationLogger loads
 * ./config/log4j2.xml and starts a console appender and the shared SuperAppAppender instance. It
 * adds both to the active configuration and applies SasConstants.LOG_LEVEL to the root logger and
 * to the task, outbound task and schedule loggers. AddServiceLogger then creates a logger for a
 * given name that uses the same two appender instances, so it relies on initialization having
 * started them. getLogger just returns SLF4J loggers.
 */
package com.renmeno.superobject.logger;

import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.object.OutboundTaskObject;
import com.renmeno.superobject.object.ScheduleObject;
import com.renmeno.superobject.object.TaskObject;

import io.netty.util.CharsetUtil;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuperAppDefaultLogger {

    // LogLayout
    protected static PatternLayout layout = PatternLayout.newBuilder()
            .withCharset(CharsetUtil.UTF_8)
            .withPattern("[%d{MM.dd/HH:mm:ss.SSS}] [thread=%-18t] [trace=%X{traceId}] [span=%X{spanId}] %-5level %F:%L - %msg%n")
            .build();

    // Console Appender
    protected static Appender appender = ConsoleAppender.newBuilder()
            .setLayout(layout)
            .setName("serviceLogger")
            .build();

    private SuperAppDefaultLogger() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees there is only one across threads.
     */
    private static class Holder {
        public final static SuperAppDefaultLogger instance = new SuperAppDefaultLogger();
    }

    public static SuperAppDefaultLogger getInstance() {
        return Holder.instance;
    }

    public static Logger getLogger(String className) {
        Logger logger = LoggerFactory.getLogger(className);
        return logger;
    }

    public void InitializationLogger() {
        // Log4j2 설정과 로거를 초기화
        Configurator.initialize("", "./config/log4j2.xml");

        // Appender 시작
        appender.start();
        // Starting the shared appender runs SuperAppAppender.start(), which clears its log buffer
        // and schedules InitLog when monitoring is on.
        SuperAppAppender.appender.start();

        // Configuration에 Appender 추가
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        config.addAppender(appender);
        config.addAppender(SuperAppAppender.appender);

        // Log Level 설정
        if (Level.getLevel(SasConstants.LOG_LEVEL) == null) {
            org.apache.logging.log4j.Logger logger = LogManager.getLogger(getClass().getName());
            logger.warn("Wrong Log level. Level will be set INFO");

            // An unknown level such as "VERBOSE" is replaced globally with INFO. Every later
            // Level.getLevel call here and in AddServiceLogger then gets a non-null level.
            SasConstants.LOG_LEVEL = "INFO";
        }

        config.getRootLogger().setLevel(Level.getLevel(SasConstants.LOG_LEVEL));
        // getLoggerConfig returns the nearest matching config. When no logger is declared for a
        // class name, that is the root config, which these lines set again.
        config.getLoggerConfig(TaskObject.class.getName()).setLevel(Level.getLevel(SasConstants.LOG_LEVEL));
        config.getLoggerConfig(OutboundTaskObject.class.getName()).setLevel(Level.getLevel(SasConstants.LOG_LEVEL));
        config.getLoggerConfig(ScheduleObject.class.getName()).setLevel(Level.getLevel(SasConstants.LOG_LEVEL));

        // Pushes the changed levels and appenders to existing loggers, which otherwise keep their
        // old configuration.
        ctx.updateLoggers();
    }

    public static void AddServiceLogger(String absName) {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        AppenderRef[] refs = new AppenderRef[] {
                AppenderRef.createAppenderRef("ConsoleAppender", null, null),
                AppenderRef.createAppenderRef("SuperAppAppender", null, null)};

        // Additivity is false, so this logger's events do not also go to the root's appenders.
        // includeLocation "true" keeps the caller file and line that %F:%L prints.
        LoggerConfig serviceConfig = LoggerConfig.createLogger(false, Level.getLevel(SasConstants.LOG_LEVEL), absName, "true", refs, null, config, null);
        // Attaches the same appender instances that InitializationLogger started, at the
        // configured level.
        serviceConfig.addAppender(appender, Level.getLevel(SasConstants.LOG_LEVEL), null);
        serviceConfig.addAppender(SuperAppAppender.appender, Level.getLevel(SasConstants.LOG_LEVEL), null);

        config.addLogger(absName, serviceConfig);

        // Makes loggers already obtained for absName pick up the new config.
        ctx.updateLoggers();
    }
}
