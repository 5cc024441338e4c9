/*
 * Catalogue of server error codes, each pairing a code string of the form SASE-nnnn with a
 * readable message, plus an optional JSON payload attached at run time. SuperAppServerException
 * takes a constant and uses its message as the exception text; one of its constructors also stores
 * a JSON object on the constant. The leading digit of the number groups the codes by area, as the
 * messages show: booting and runtime management, message parsing, services, controllers, data
 * sources and topics, and brokers. Every code string is distinct.
 */
package com.renmeno.superobject.exception;

import com.google.gson.JsonObject;

public enum ErrorCode {
    /**
     * 0xxx codes cover booting, class loading, scheduling, channels, deployment binaries and node
     * registration; they run from 0000 to 0031 without gaps.
     */
    BOOT_FAIL("SASE-0000", "An error occurs in booting"),
    BAD_MANIFEST("SASE-0001", "An error occurs in loading super-app-runtime jar"),
    BAD_SYS_CLASS_LOADER("SASE-0002", "An error occurs in analyzing system classloader"),
    LOADING_SVC_FAIL("SASE-0003", "An error occurs in loading service classes"),
    LOADING_CONT_FAIL("SASE-0004", "An error occurs in loading controller classes"),
    FIND_SVC_PATH_FAIL("SASE-0005", "An error occurs in finding service class path"),
    FIND_CONT_PATH_FAIL("SASE-0006", "An error occurs in finding controller class path"),
    FIRE_INVOCATION_FAIL("SASE-0007", "An error occurs in firing invocation class"),
    MASTER_DATABASE_CHECK_FAIL("SASE-0008", "An error occurs with checking master database"),
    NO_SUCH_SVC("SASE-0009", "No such service class in service classloader"),
    CREATE_MESSAGE_FAIL("SASE-0010", "An error occurred in newInstanceFromMessageObject"),
    SVC_ANALYZING_FAIL("SASE-0011", "An error occurred in analyzing service class and params"),
    SVC_EXECUTION_FAIL("SASE-0012", "An error occurred in executing service"),
    SVC_COMPLETION_FAIL("SASE-0013", "An error occurred in completing service"),
    SVC_TIMEOUT("SASE-0014", "Service timeout"),
    LISTENER_EXECUTION_FAIL("SASE-0015", "An error occurred in executing completion listener"),
    FORBIDDEN_BLOCKING_THREAD("SASE-0016", "Invalid thread blocking in service logic"),
    PIPE_SINK_EXCEPTION("SASE-0017", "An error occurred in sinking thread pipe"),
    PIPE_SOURCE_EXCEPTION("SASE-0018", "An error occurred in sourcing thread pipe"),
    OUTBOUND_SVC_HANDLE_FAIL("SASE-0019", "An error occurred in handling outbound service"),
    INVALID_OPERATION_MODE("SASE-0020", "Invalid operation mode"),
    SCHEDULE_TASK_NOT_FOUND("SASE-0021", "Requested scheduleTask not found"),
    SCHEDULE_TASK_DELETE_FAIL("SASE-0022", "Cannot delete scheduleTask"),
    CHANNEL_ALREADY_ACTIVE("SASE-0023", "Channel is already active"),
    NO_AVAILABLE_WORKER("SASE-0024", "No available worker SAS to deploy"),
    NOT_SUPPORTED_VERSION_SASCTL("SASE-0025", "Sasctl version upgrade required. (Support over sasctl-v0.1.6)"),
    BINARY_ALREADY_EXIST("SASE-0026", "Target binary already exists"),
    CHANNEL_NOT_ACTIVE("SASE-0027", "Target channel is not active"),
    BINARY_NOT_FOUND("SASE-0028", "Target binary not found"),
    BINARY_DELETE_FAIL("SASE-0029", "Target binary can not be deleted"),
    DUPLICATE_NODE_FOUND("SASE-0030", "Given IP and Port numbers already exist in Master DB"),
    POOL_ID_NOT_EXIST("SASE-0031", "Pool Id is not exists."),

    /**
     * 1xxx codes concern validating an incoming message: index, target service name, MAGIC or
     * version, message type and sub-protocol.
     */
    PARSING("SASE-1001", "Invalid array index"),
    BAD_TARGET_SERVICE_NAME("SASE-1002", "Invalid TargetServiceName"),
    VALIDATION_FAILED("SASE-1003", "Invalid MAGIC or Version"),
    BAD_MESSAGE_TYPE("SASE-1004", "Invalid MessageType"),
    BAD_SUB_PROTOCOL("SASE-1005", "Invalid SubProtocol value"),


    /**
     * 2xxx codes relate to service execution and deployment; this group starts at 2000, while the
     * other groups from 1xxx on start at their 001 entry.
     */
    SERVICE("SASE-2000", "example"),
    CAST_FAIL("SASE-2001", "Cannot be cast to class"),
    BAD_INPUT_PARAM("SASE-2002", "Invalid input parameter"),
    SQL_EXCEPTION("SASE-2003", "An error occurred in executing db query"),
    NESTED_SVC_FAIL("SASE-2004", "An error occurred in executing nested service"),
    DEPLOY_SCHEDULE_FAIL("SASE-2005", "An error occurred while scheduling deploy resource"),
    APP_ALREADY_RUNNING("SASE-2006" , "Application is already running on worker SAS."),
    APP_NAME_NOT_VALID("SASE-2007" , "Application name is not valid."),
    SERVICE_NOT_FOUND("SASE-2008" , "Service not found."),


    /**
     * 3xxx codes report controller deployment and lookup problems.
     */
    CONT_NOT_DEPLOYED("SASE-3001", "Controller has not yet been deployed"),
    CONT_VERSION_NOT_FOUND("SASE-3002", "Specified version does not exist"),
    CONT_NOT_FOUND("SASE-3003", "No such controller in all worker SAS"),
    CONT_ALREADY_RUN("SASE-3004", "Another version of controller is already running on workerSAS"),
    CONT_SVC_NOT_FOUND("SASE-3005", "Must deploy controller service application"),
    CONT_NAME_ALREADY_EXIST("SASE-3006", "Another controller with the same classname already exists"),
    CONT_NOT_INCLUDED("SASE-3007", "Controller is not included in the binary"), 
    CONT_DELETE_FAILED("SASE-3008", "Controller delete failed from worker SAS"),
    ACTIVE_CONT_NOT_FOUND("SASE-3009", "Must deploy an active controller before deploying a stand-by"),
    CONT_SVC_NOT_RUNNING("SASE-3010", "Controller service application is not at a running state"),
    CONT_SVC_NOT_EXIST("SASE-3011", "Requested controller service does not exist."),


    /**
     * 4xxx codes concern data sources, connection pools and topic restore or rollback.
     */
    MASTER_DATASOURCE_IN_STANDALONE("SASE-4001", "Cannot create DataSource of master SAS. Current operation mode is standalone"),
    MASTER_DATASOURCE_IN_WORKER("SASE-4002","Cannot create DataSource of master SAS. Current node is NOT Master"),
    TOPIC_RESTORE_FAIL("SASE-4003", "Restore Topic & Subscriber for SMS Service Failed"),
    TOPIC_ROLLBACK_FAIL("SASE-4004", "An error occurs in processing rollback data for SMS Service"),
    INVALID_DBCP_ID("SASE-4005", "Invalid dbcpId"),
    CREATE_PERSISTENT_DATASOURCE_FAIL("SASE-4006", "Error occurred during create persistent datasource"),
    REMOVE_DATASOURCE_FAIL("SASE-4007", "Error occurred during remove datasource"),
    ALREADY_SET_CONNECT("SASE-4008", "Connection already set in current thread"),
    ALREADY_EXIST_PERSISTENT_DBCP("SASE-4009", "A Persistent DBCP with the same name has already been created"),
    RELATED_APP_EXIST("SASE-4010", "An app is using the requested datasource. After undeploying the app, please request again."),


    /**
     * 5xxx codes concern brokers and routing.
     */
    BROKER_ALREADY_DEPLOYED("SASE-5001", "Requested broker is already deployed"),
    MUST_DEPLOY_SMS_DB_SCHEMA("SASE-5002", "Must deploy SMS DB schema to be able to initiate broker"),
    NOT_BROKER("SASE-5003", "Worker is not a broker, must initialize broker first"),
    NO_ROUTING_INFO("SASE-5004", "Cannot find routing info");


    /**
     * code and message are fixed by the constructor and have no setters.
     */
    private String code;
    private String message;
    /**
     * Unlike the other fields, this one can be changed after creation. Every enum constant is a
     * single shared instance, so a value set here is seen by every holder of that constant. Each
     * setJsonObject call replaces the previous value, and the field stays null until first set.
     */
    private JsonObject jsonObject;

    /**
     * Enum constructors run once per constant when the enum class is initialised.
     */
    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Called by the SuperAppServerException constructor that takes a JsonObject; a later exception
     * with the same code overwrites what an earlier one stored.
     */
    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns whatever was set last for this constant, or null if nothing has been set.
     */
    public JsonObject getJsonObject() {
        return jsonObject;
    }
}
