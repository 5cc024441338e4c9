/*
 * Resolves the service's runtime settings once, while the class is initialized, and holds fixed
 * names for channels, thread pools, JDBC drivers, paths and operation modes. Most settings check a
 * JVM system property first, then an environment variable of the same key, then a built-in
 * default. Numeric settings are parsed during that initialization, so malformed text fails class
 * loading. Every field is static and shared across the process, and a few are not final, so they
 * can be reassigned after startup. The two nested enums list port kinds and node kinds, each node
 * kind carrying a lowercase label.
 */
package com.renmeno.superobject.constant;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 
 * SAS 서비스 중 아래 공통으로 사용되는 변수, 상수 리스트
 * 
 * - Misc
 * - Constants for DB Access
 * - Channel
 * - Connection
 * - File Path
 * - ETC
 *         
 */
public class SasConstants {
    
    // port 종류
    public enum PortType{
        SAP,
        TCP,
        HTTP,
        HTTPS
    }
    
    // Node Type
    public enum NodeType {
        /**
         * Each constant carries a lowercase label; Master and Worker use the same text as the
         * MASTER and WORKER strings below.
         */
        Master("master"),
        Worker("worker"),
        SasGateway("sasgateway");
        
        /**
         * Label set once by the constructor; it differs from name() in case, so callers must not
         * mix the two.
         */
        private final String type;
        
        NodeType(String type){
            this.type = type;
        }
        
        /**
         * Returns the lowercase label, not name(); for example SasGateway.getType() gives
         * "sasgateway" while name() gives "SasGateway".
         */
        public String getType(){
            return type;
        }
    }
    
    // DB (MASTER)
    public static final String MASTER_DB_CONNECTION_ID = "sastibero";
    /**
     * A system property wins over the environment variable; there is no default, so the URL is
     * null when neither is set.
     */
    public static final String MASTER_DB_URL = (System.getProperty("MASTER_DB_URL") == null)? System.getenv("MASTER_DB_URL") : System.getProperty("MASTER_DB_URL");
    /**
     * The lookup key is MASTER_SUB_DB_URL even though the field is named SUB_MASTER_DB_URL, so
     * that key is the one to set.
     */
    public static final String SUB_MASTER_DB_URL = (System.getProperty("MASTER_SUB_DB_URL") == null) ? System.getenv("MASTER_SUB_DB_URL") : System.getProperty("MASTER_SUB_DB_URL");
    /**
     * Numeric pattern shared by most int fields: -DDBCP_MAX_TOTAL=50 gives 50 even if the
     * environment says 200, neither set gives 100, and text such as "abc" throws
     * NumberFormatException inside the static initializer, which surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    public static final int DBCP_MAX_TOTAL = (System.getProperty("DBCP_MAX_TOTAL") == null) ? ((System.getenv("DBCP_MAX_TOTAL") == null) ? 100 : Integer.parseInt(System.getenv("DBCP_MAX_TOTAL"))) : Integer.parseInt(System.getProperty("DBCP_MAX_TOTAL"));
    /**
     * Defaults to 180 when neither source is set.
     */
    public static final int DBCP_DEFAULT_QUERY_TIMEOUT_SECONDS = (System.getProperty("DBCP_DEFAULT_QUERY_TIMEOUT_SECONDS") == null) ? ((System.getenv("DBCP_DEFAULT_QUERY_TIMEOUT_SECONDS") == null) ? 180 : Integer.parseInt(System.getenv("DBCP_DEFAULT_QUERY_TIMEOUT_SECONDS"))) : Integer.parseInt(System.getProperty("DBCP_DEFAULT_QUERY_TIMEOUT_SECONDS"));
    /**
     * Defaults to 15000 when neither source is set.
     */
    public static final int DBCP_MAX_WAIT_MILLIS = (System.getProperty("DBCP_MAX_WAIT_MILLIS") == null) ? ((System.getenv("DBCP_MAX_WAIT_MILLIS") == null) ? 15000 : Integer.parseInt(System.getenv("DBCP_MAX_WAIT_MILLIS"))) : Integer.parseInt(System.getProperty("DBCP_MAX_WAIT_MILLIS"));
    /**
     * Defaults to 180000; the value must fit an int, so a larger setting fails parsing at class
     * load.
     */
    public static final int DBCP_MIN_EVICTABLE_IDLE_TIME_MILLIS = (System.getProperty("DBCP_MIN_EVICTABLE_IDLE_TIME_MILLIS") == null) ? ((System.getenv("DBCP_MIN_EVICTABLE_IDLE_TIME_MILLIS") == null) ? 180000 : Integer.parseInt(System.getenv("DBCP_MIN_EVICTABLE_IDLE_TIME_MILLIS"))) : Integer.parseInt(System.getProperty("DBCP_MIN_EVICTABLE_IDLE_TIME_MILLIS"));
    /**
     * Fixed values, not read from the environment; the pool id is a string "0" while the node id
     * is the int 0.
     */
    public static final String MASTER_DB_POOL_ID = "0";
    public static final int MASTER_NID = 0;
    /**
     * Same property-then-environment order as the URL, with no default, so null when unset.
     */
    public static final String MASTER_DB_USER = (System.getProperty("MASTER_DB_USER") == null) ? System.getenv("MASTER_DB_USER") : System.getProperty("MASTER_DB_USER");
    /**
     * Same resolution as the user name; it stays null when neither source provides it.
     */
    public static final String MASTER_DB_PW = (System.getProperty("MASTER_DB_PW") == null) ? System.getenv("MASTER_DB_PW") : System.getProperty("MASTER_DB_PW");
    
    // Misc
    public static int HTTP_PORT = System.getProperty("HTTP_PORT") == null ? (System.getenv("HTTP_PORT") == null ? 8080 : Integer.parseInt(System.getenv("HTTP_PORT"))) : Integer.parseInt(System.getProperty("HTTP_PORT"));
    /**
     * Fixed port, not overridable through properties or the environment.
     */
    public static final int HTTP2_PORT = 8443;
    public static final int HTTPS_PORT = 443;
    /**
     * Not final, so code can reassign it after initialization; it defaults to 38080.
     */
    public static int TCP_PORT = System.getProperty("TCP_PORT") == null ? (System.getenv("TCP_PORT") == null ? 38080 : Integer.parseInt(System.getenv("TCP_PORT"))) : Integer.parseInt(System.getProperty("TCP_PORT"));
    /**
     * Final and defaults to 7777.
     */
    public static final int SERVICE_ROUTER_PORT = System.getProperty("SERVICE_ROUTER_PORT") == null ? (System.getenv("SERVICE_ROUTER_PORT") == null ? 7777 : Integer.parseInt(System.getenv("SERVICE_ROUTER_PORT"))) : Integer.parseInt(System.getProperty("SERVICE_ROUTER_PORT"));
    
    /**
     * Falls back to the environment value as it is, which is null when unset, so callers must
     * handle null.
     */
    public static final String CONNECTION_IP = (System.getProperty("CONNECTION_IP") == null)? ((System.getenv("CONNECTION_IP") == null) ? null : System.getenv("CONNECTION_IP")) : System.getProperty("CONNECTION_IP");
    /**
     * Resolved like CONNECTION_IP; it is null when neither source is set.
     */
    public static final String HOSTNAME = (System.getProperty("HOSTNAME") == null)? ((System.getenv("HOSTNAME") == null) ? null : System.getenv("HOSTNAME")) : System.getProperty("HOSTNAME");
    /**
     * Fixed address strings, not configurable.
     */
    public static final String DEFAULT_CONTROLLER_CHANNEL_ADDRESS = "internal-controller-em";
    public static final String SERVICE_ROUTER_CHANNEL_ADDRESS = "service-router-em";
    public static final String HTTP_CHANNEL_ADDRESS = "http-em";
    
    // Channel
    public static final String CHANNEL_TYPE_SAP = "SAP channel";
    /**
     * Fixed labels naming each channel kind.
     */
    public static final String CHANNEL_TYPE_CONTROLLER = "Controller channel";
    public static final String CHANNEL_TYPE_HTTP = "HTTP channel";
    public static final String CHANNEL_TYPE_SERVICE_ROUTER = "Service router channel";
    
    // Thread Pool 이름
    public static final String THREAD_POOL_NAME_EVENT_MANAGER = "event-manager";
    /**
     * Fixed thread pool names, not configurable.
     */
    public static final String THREAD_POOL_NAME_SERVICE_WORKER = "service-worker";
    public static final String THREAD_POOL_NAME_ADMIN_DB_HANDLER = "admin-db-handler";
    public static final String THREAD_POOL_NAME_SERVICE_ROUTER = "service-router";
    public static final String THREAD_POOL_NAME_RUNTIME_MANAGER = "runtime-manager";
    
    // Worker Thread Pool
    public static final int WORKER_THREAD_NUM = System.getProperty("WORKER_THREAD_NUM") == null ? (System.getenv("WORKER_THREAD_NUM") == null ? 100 : Integer.parseInt(System.getenv("WORKER_THREAD_NUM"))) : Integer.parseInt(System.getProperty("WORKER_THREAD_NUM"));
    /**
     * Fixed key strings, not read from configuration.
     */
    public static final String TRACE_ID = "traceId";
    public static final String SPAN_ID = "spanId";
    
    // MyBatis Related
    public static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
    /**
     * Driver class names are kept only as strings here; nothing in this class loads them.
     */
    public static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
    public static final String MSSQL_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    public static final String TIBERO_DRIVER = "com.renmeno.tibero.jdbc.TbDriver";
    /**
     * A relative path, so the file it names depends on the working directory when it is opened.
     */
    public static final String MY_BATIS_CONFIG_PATH = "./config/mybatis-config.xml";
    
    // Node 종류
    public static final String OPERATION_MODE = (System.getProperty("OPERATION_MODE") == null) ? ((System.getenv("OPERATION_MODE") == null) ? "standalone" : System.getenv("OPERATION_MODE")) : System.getProperty("OPERATION_MODE");
    
    // Default Location
    public static final String DEFAULT_SERVICE_PATH = (System.getProperty("DEFAULT_SERVICE_PATH") == null) ? ((System.getenv("DEFAULT_SERVICE_PATH") == null) ? "./application" : System.getenv("DEFAULT_SERVICE_PATH")) : System.getProperty("DEFAULT_SERVICE_PATH");
    /**
     * Relative default, so its meaning depends on the working directory; the same holds for the
     * path defaults below.
     */
    public static final String DEFAULT_BINARY_PATH = (System.getProperty("DEFAULT_BINARY_PATH") == null) ? ((System.getenv("DEFAULT_BINARY_PATH") == null) ? "./binary" : System.getenv("DEFAULT_BINARY_PATH")) : System.getProperty("DEFAULT_BINARY_PATH");
    public static final String DEFAULT_CONTROLLER_PATH = (System.getProperty("DEFAULT_CONTROLLER_PATH") == null) ? ((System.getenv("DEFAULT_CONTROLLER_PATH") == null) ? "./controller" : System.getenv("DEFAULT_CONTROLLER_PATH")) : System.getProperty("DEFAULT_CONTROLLER_PATH");
    public static final String DEFAULT_SHARED_LIB_PATH = (System.getProperty("DEFAULT_SHARED_LIB_PATH") == null) ? ((System.getenv("DEFAULT_SHARED_LIB_PATH") == null) ? "./shared/libs" : System.getenv("DEFAULT_SHARED_LIB_PATH")) : System.getProperty("DEFAULT_SHARED_LIB_PATH");
    public static final String DEFAULT_TEMP_FILE_PATH = (System.getProperty("DEFAULT_TEMP_FILE_PATH") == null) ? ((System.getenv("DEFAULT_TEMP_FILE_PATH") == null) ? "./tmp" : System.getenv("DEFAULT_TEMP_FILE_PATH")) : System.getProperty("DEFAULT_TEMP_FILE_PATH");
    
    // package
    public static final String ROOT_PACKAGE = "com.renmeno.superobject.";
    
    // Mode types
    public static final String MASTER = "master";
    /**
     * Mode strings; the standalone value matches the OPERATION_MODE default.
     */
    public static final String WORKER = "worker";
    public static final String STANDALONE = "standalone";
    
    // SAS Monitoring
    public static final boolean MONITOR_LOG = (System.getProperty("MONITOR_LOG") == null) ? ((System.getenv("MONITOR_LOG") != null) && System.getenv("MONITOR_LOG").equals("true")) : Boolean.parseBoolean(System.getProperty("MONITOR_LOG"));
    /**
     * Boolean pattern: a property is read with Boolean.parseBoolean, which ignores case, but an
     * environment value must equal "true" exactly. So -DMONITOR_TRACE=TRUE enables tracing while
     * an environment value of TRUE does not, and an unset flag is false.
     */
    public static final boolean MONITOR_TRACE = (System.getProperty("MONITOR_TRACE") == null) ? ((System.getenv("MONITOR_TRACE") != null) && System.getenv("MONITOR_TRACE").equals("true")) : Boolean.parseBoolean(System.getProperty("MONITOR_TRACE"));
    public static final boolean MONITOR_METRIC = (System.getProperty("MONITOR_METRIC") == null) ? ((System.getenv("MONITOR_METRIC") != null) && System.getenv("MONITOR_METRIC").equals("true")) : Boolean.parseBoolean(System.getProperty("MONITOR_METRIC"));
    
    /**
     * Defaults to "MONITORING".
     */
    public static final String MONITOR_TABLESPACE = (System.getProperty("MONITOR_TABLESPACE") == null) ? ((System.getenv("MONITOR_TABLESPACE") == null) ? "MONITORING" : System.getenv("MONITOR_TABLESPACE")) : System.getProperty("MONITOR_TABLESPACE");   
    
    /**
     * Defaults to 10 and 100 when unset.
     */
    public static final int MONITOR_TRACE_INTERVAL = (System.getProperty("MONITOR_TRACE_INTERVAL") == null) ? ((System.getenv("MONITOR_TRACE_INTERVAL") == null) ? 10 : Integer.parseInt(System.getenv("MONITOR_TRACE_INTERVAL"))) : Integer.parseInt(System.getProperty("MONITOR_TRACE_INTERVAL"));
    public static final int MONITOR_TRACE_BUFFSIZE = (System.getProperty("MONITOR_TRACE_BUFFSIZE") == null) ? ((System.getenv("MONITOR_TRACE_BUFFSIZE") == null) ? 100 : Integer.parseInt(System.getenv("MONITOR_TRACE_BUFFSIZE"))) : Integer.parseInt(System.getProperty("MONITOR_TRACE_BUFFSIZE"));

    /**
     * Defaults to 15.
     */
    public static final int MONITOR_METRIC_INTERVAL = (System.getProperty("MONITOR_METRIC_INTERVAL") == null) ? ((System.getenv("MONITOR_METRIC_INTERVAL") == null) ? 15 : Integer.parseInt(System.getenv("MONITOR_METRIC_INTERVAL"))) : Integer.parseInt(System.getProperty("MONITOR_METRIC_INTERVAL"));

    /**
     * Defaults to 10 and 200 when unset.
     */
    public static final int MONITOR_LOG_INTERVAL = (System.getProperty("MONITOR_LOG_INTERVAL") == null) ? ((System.getenv("MONITOR_LOG_INTERVAL") == null) ? 10 : Integer.parseInt(System.getenv("MONITOR_LOG_INTERVAL"))) : Integer.parseInt(System.getProperty("MONITOR_LOG_INTERVAL"));
    public static final int MONITOR_LOG_BUFFSIZE = (System.getProperty("MONITOR_LOG_BUFFSIZE") == null) ? ((System.getenv("MONITOR_LOG_BUFFSIZE") == null) ? 200 : Integer.parseInt(System.getenv("MONITOR_LOG_BUFFSIZE"))) : Integer.parseInt(System.getProperty("MONITOR_LOG_BUFFSIZE"));
    
    /**
     * Written with the conditions in reverse, but the property still wins over the environment;
     * the "1d" default stays an unparsed string here.
     */
    public static final String MONITOR_TRACE_RETENTION_TIME = System.getProperty("MONITOR_TRACE_RETENTION_TIME") != null ? System.getProperty("MONITOR_TRACE_RETENTION_TIME") : (System.getenv("MONITOR_TRACE_RETENTION_TIME") != null ? System.getenv("MONITOR_TRACE_RETENTION_TIME") : "1d");
    public static final String MONITOR_LOG_RETENTION_TIME = System.getProperty("MONITOR_LOG_RETENTION_TIME") != null ? System.getProperty("MONITOR_LOG_RETENTION_TIME") : (System.getenv("MONITOR_LOG_RETENTION_TIME") != null ? System.getenv("MONITOR_LOG_RETENTION_TIME") : "1d");
    public static final String MONITOR_METRIC_RETENTION_TIME = System.getProperty("MONITOR_METRIC_RETENTION_TIME") != null ? System.getProperty("MONITOR_METRIC_RETENTION_TIME") : (System.getenv("MONITOR_METRIC_RETENTION_TIME") != null ? System.getenv("MONITOR_METRIC_RETENTION_TIME") : "1d");

    // 바이너리 삭제 주기
    public static final int DELETE_BINARY_INTERVAL = System.getProperty("DELETE_BINARY_INTERVAL") == null ? (System.getenv("DELETE_BINARY_INTERVAL") == null ? 604800 : Integer.parseInt(System.getenv("DELETE_BINARY_INTERVAL"))) : Integer.parseInt(System.getProperty("DELETE_BINARY_INTERVAL"));
    
    /**
     * No default, so null when neither source is set.
     */
    public static final String MASTER_IP = System.getProperty("MASTER_IP") == null ? System.getenv("MASTER_IP") : System.getProperty("MASTER_IP");
    /**
     * Yields null when OPERATION_MODE equals "standalone" in any case. Otherwise the environment
     * wins over the property, the reverse of the other fields, and "default" is used when both are
     * absent. For example, mode "worker", no environment value and -DWORKER_POOL_ID=p1 give "p1".
     * This line must stay below OPERATION_MODE, because static fields initialize in textual order
     * and an earlier read would see null.
     */
    public static final String POOL_ID = SasConstants.OPERATION_MODE.equalsIgnoreCase("standalone") ? null : (System.getenv("WORKER_POOL_ID") == null ? System.getProperty("WORKER_POOL_ID", "default") : System.getenv("WORKER_POOL_ID"));
    
    /**
     * Defaults to 5 when unset.
     */
    public static final int RECONNECT_DELAY = (System.getProperty("RECONNECT_DELAY") == null) ? ((System.getenv("RECONNECT_DELAY") == null) ? 5 : Integer.parseInt(System.getenv("RECONNECT_DELAY"))) : Integer.parseInt(System.getProperty("RECONNECT_DELAY"));
    /**
     * Defaults to 30, 300 and 30 when unset.
     */
    public static final int WORKER_RECONNECT_TIME = (System.getProperty("WORKER_RECONNECT_TIME") == null) ? ((System.getenv("WORKER_RECONNECT_TIME") == null) ? 30 : Integer.parseInt(System.getenv("WORKER_RECONNECT_TIME"))) : Integer.parseInt(System.getProperty("WORKER_RECONNECT_TIME"));
    public static final int SAG_RECONNECT_TIME = (System.getProperty("SAG_RECONNECT_TIME") == null) ? ((System.getenv("SAG_RECONNECT_TIME") == null) ? 300 : Integer.parseInt(System.getenv("SAG_RECONNECT_TIME"))) : Integer.parseInt(System.getProperty("SAG_RECONNECT_TIME"));
    public static final int SAG_RECONNECT_INTERVAL = (System.getProperty("SAG_RECONNECT_INTERVAL") == null) ? ((System.getenv("SAG_RECONNECT_INTERVAL") == null) ? 30 : Integer.parseInt(System.getenv("SAG_RECONNECT_INTERVAL"))) : Integer.parseInt(System.getProperty("SAG_RECONNECT_INTERVAL"));
    
    /**
     * Not final and defaults to 30, so later code can change it for the whole process.
     */
    public static int DEFAULT_TIMEOUT = System.getProperty("DEFAULT_TIMEOUT") == null ? (System.getenv("DEFAULT_TIMEOUT") == null ? 30 : Integer.parseInt(System.getenv("DEFAULT_TIMEOUT"))) : Integer.parseInt(System.getProperty("DEFAULT_TIMEOUT"));
    
    // SPRING
    public static final boolean INCLUDE_SPRING = System.getProperty("INCLUDE_SPRING") == null ? (System.getenv("INCLUDE_SPRING") != null && System.getenv("INCLUDE_SPRING").equals("true")): Boolean.parseBoolean(System.getProperty("INCLUDE_SPRING"));
    /**
     * Null when neither source is set, so callers must check before use.
     */
    public static final String SPRING_BASEPACKAGECLASS = (System.getProperty("SPRING_BASEPACKAGECLASS") == null) ? ((System.getenv("SPRING_BASEPACKAGECLASS") == null) ? null : System.getenv("SPRING_BASEPACKAGECLASS")) : System.getProperty("SPRING_BASEPACKAGECLASS");
    
    // 액티브 마스터의 DB 업데이트 시간
    public static final int ACTIVE_MASTER_DB_UPDATE_TIME = System.getProperty("ACTIVE_MASTER_DB_UPDATE_TIME") == null ? (System.getenv("ACTIVE_MASTER_DB_UPDATE_TIME") == null ? 10 : Integer.parseInt(System.getenv("ACTIVE_MASTER_DB_UPDATE_TIME"))) : Integer.parseInt(System.getProperty("ACTIVE_MASTER_DB_UPDATE_TIME"));
    
    // MESSAGING SERVICE 패키지
    public static final String MESSAGING_SERVICE_PACKAGE_NAME = "com.renmeno.superobject.admin.sms.";
    
    /**
     * Not final, defaults to "DEBUG", and can be reassigned at runtime.
     */
    public static String LOG_LEVEL = (System.getProperty("LOG_LEVEL") == null) ? ((System.getenv("LOG_LEVEL") == null) ? "DEBUG" : System.getenv("LOG_LEVEL")) : System.getProperty("LOG_LEVEL");
    
    // PROXY
    public static final String PROXY_APP_NAME = (System.getProperty("PROXY_APP_NAME") == null) ? ((System.getenv("PROXY_APP_NAME") == null) ? "super-app-proxy" : System.getenv("PROXY_APP_NAME")) : System.getProperty("PROXY_APP_NAME");

    /**
     * Fixed to UTF-8 and not configurable.
     */
    public static final Charset DEFAULT_HTTP_BODY_CHARSET = StandardCharsets.UTF_8;
}
