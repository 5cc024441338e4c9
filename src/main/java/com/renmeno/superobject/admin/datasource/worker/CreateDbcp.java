/*
 * Creates a dynamic connection pool for an application from a validated DataSourceInDto. The JDBC
 * URL is first derived: it is either the given URL or a failover URL that combines the primary
 * address with a secondary address. It may also get a monitoring prefix. Under a class-level lock,
 * the pool is registered with DbcpConnectionManager unless a persistent (static) pool already
 * exists for the lower-cased application name. A JSON reply {isSuccess, message} follows a
 * successful creation. Every failure after the type check is logged and rethrown as a single
 * BAD_INPUT_PARAM "DBCP Create failed." error.
 */
package com.renmeno.superobject.admin.datasource.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.app.DbcpProperties;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import org.slf4j.Logger;

/**
 * No output class is declared, and the reply is a DefaultBodyObject wrapping raw JSON.
 */
@ServiceParam(inputClass=DataSourceInDto.class)
public class CreateDbcp extends AbstractServiceObject {
    private final static Logger logger = SuperAppDefaultLogger.getLogger(CreateDbcp.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject responseJson = new JsonObject();

        // 1. Message Type Check
        if (!(message instanceof DataSourceInDto)) {
            // This check sits outside the try block, so a wrong body type propagates as a plain
            // RuntimeException instead of the generic DBCP failure.
            throw new RuntimeException("Invalid Request Format. Cannot cast to DataSourceInDto.");
        }

        // Any exception here is caught, including the "already exist" error, null fields, and
        // malformed URLs. Its text reaches only the log, and the caller always sees the same
        // BAD_INPUT_PARAM message.
        try {
            // 2. change DBCP
            doChangeDataSource(message);

            // 3. set response
            createResponse(responseJson, true, "New DataSource Register Success.");
            response.setJsonObject(responseJson);
            logger.debug(response.toString());

            // 4. send reply
            setReply(response);
        } catch (Exception e) {
            // Only the message is logged and the stack trace is dropped, so the exact point of
            // failure is not recorded.
            logger.error(e.getMessage());
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "DBCP Create failed.");
        }
    }

    // 2. change DBCP
    private void doChangeDataSource(BodyObject message) throws SuperAppServerException {
        // 2-1. Message -> DataSourceInDto
        DataSourceInDto inDto = createInDto(message);

        // 2-2. Create Dbcp Parameters
        String appName = inDto.getAppName().trim().toLowerCase();
        // appName is trimmed and lower-cased to make the pool key, so " MyApp" and "myapp" name
        // the same pool. A null app name throws here and ends up as the generic failure.
        String jdbcUrl;

        // secondary db 정보가 주어진 경우
        // primary db info와 함께 failover jdbcUrl 생성
        if (inDto.getSecondaryDbUrl() != null) {
            // The primary URL must contain "@" followed by host:port:db. For example,
            // "...:@h1:8629:db1" splits into h1, 8629 and db1. A URL without "@" or with fewer
            // parts throws ArrayIndexOutOfBoundsException, which is reported as the generic
            // failure.
            String PrimaryDb = inDto.getJdbcUrl().trim().split("@")[1];
            String PrimaryDbUrl  = PrimaryDb.split(":")[0];
            String PrimaryDbPort = PrimaryDb.split(":")[1];
            String dbName = PrimaryDb.split(":")[2];

            // The secondary address must be plain host:port, for example "h2:8629", with no scheme
            // or database part.
            String SecondaryDbUrl  = inDto.getSecondaryDbUrl().split(":")[0];
            String SecondaryDbPort = inDto.getSecondaryDbUrl().split(":")[1];

            StringBuilder sb = new StringBuilder();
            // With the values above, the result ends in
            // "(description=(failover=on)(address_list=(address=(host=h1)(port=8629))(address=(host=h2)(port=8629)))(database_name=db1))".
            // The primary address is listed first and the database name comes from the primary URL
            // only.
            sb.append("jdbc:tibero:thin:@(description=(failover=on)");
            sb.append("(address_list=(address=(host=").append(PrimaryDbUrl).append(")");
            sb.append("(port=").append(PrimaryDbPort).append("))");
            sb.append("(address=(host=").append(SecondaryDbUrl).append(")");
            sb.append("(port=").append(SecondaryDbPort).append(")))");
            sb.append("(database_name=").append(dbName).append("))");

            jdbcUrl = sb.toString();
        } else {
            // Without a secondary address the URL is used as given, apart from trimming, and is
            // not parsed.
            jdbcUrl = inDto.getJdbcUrl().trim();
        }

        // jdbcUrl 앞에 trace monitoring용 prefix 추가
        if (inDto.getTraceMonitoring()) {
            // The prefix is placed before the whole URL, including the "jdbc:" already in it, and
            // it is applied after any failover URL has been built.
            jdbcUrl = "jdbc:sas" + jdbcUrl;
        }

        String user = inDto.getUser().trim();
        // Unlike the user name, the password is not trimmed, so surrounding spaces are kept as
        // part of it.
        String password = inDto.getPassword();

        // 2-3. check exist static(persistent) dbcp
        synchronized (CreateDbcp.class) {
            // The existence check and the creation run under one lock on CreateDbcp.class. Two
            // concurrent CreateDbcp calls therefore cannot interleave between them, although code
            // that does not take this lock is not serialized.
            if (DbcpConnectionManager.getInstance().hasInStatic(appName)) {
                throw new RuntimeException("Datasource is already exist with persistent. Cannot create dbcp dynamically.");
            } else {
                // Every pool setting is copied directly from the DTO, and only the URL and user
                // are derived here.
                DbcpConnectionManager.getInstance().createDataSource(DbcpProperties.builder()
                                .user(user)
                                .pass(password)
                                .url(jdbcUrl)
                                .driverClassName(inDto.getDriverClassName())
                                .maxTotal(inDto.getMaxTotal())
                                .maxIdle(inDto.getMaxIdle())
                                .minIdle(inDto.getMinIdle())
                                .testWhileIdle(inDto.getTestWhileIdle())
                                .testOnBorrow(inDto.getTestOnBorrow())
                                .testOnCreate(inDto.getTestOnCreate())
                                .testOnReturn(inDto.getTestOnReturn())
                                .timeBetweenEvictionRunsMillis(inDto.getTimeBetweenEvictionRunsMillis())
                                .validationQuery(inDto.getValidationQuery())
                                .validationQueryTimeoutSeconds(inDto.getValidationQueryTimeoutSeconds())
                                .connectionInitSqls(inDto.getConnectionInitSqls())
                                .disconnectionSqlCodes(inDto.getDisconnectionSqlCodes())
                                .fastFailValidation(inDto.getFastFailValidation())
                                .defaultReadOnly(inDto.getDefaultReadOnly())
                                .defaultAutoCommit(inDto.getDefaultAutoCommit())
                                .autoCommitOnReturn(inDto.getAutoCommitOnReturn())
                                .rollbackOnReturn(inDto.getRollbackOnReturn())
                                .defaultTransactionIsolation(inDto.getDefaultTransactionIsolation())
                                .cacheState(inDto.getCacheState())
                                .poolPreparedStatements(inDto.getPoolPreparedStatements())
                                .clearStatementPoolOnReturn(inDto.getClearStatementPoolOnReturn())
                                .maxOpenPreparedStatements(inDto.getMaxOpenPreparedStatements())
                                .defaultQueryTimeoutSeconds(inDto.getDefaultQueryTimeoutSeconds())
                                .lifo(inDto.getLifo())
                                .maxWaitMillis(inDto.getMaxWaitMillis())
                                .minEvictableIdleTimeMillis(inDto.getMinEvictableIdleTimeMillis())
                                .softMinEvictableIdleTimeMillis(inDto.getSoftMinEvictableIdleTimeMillis())
                                .numTestsPerEvictionRun(inDto.getNumTestsPerEvictionRun())
                                .build(),
                        appName, false);
            }
        }
    }

    // 2-1. Message -> DataSourceInDto
    private DataSourceInDto createInDto(BodyObject message) {
        // The same type check is repeated so that this helper stands on its own, even though
        // service has already rejected other types.
        DataSourceInDto inDto;
        if (message instanceof DataSourceInDto)
            inDto = (DataSourceInDto) message;
        else
            throw new RuntimeException("Invalid Request Format. Cannot cast to DataSourceInDto.");

        // Validation runs before any field is read, so doChangeDataSource works only on a DTO that
        // has passed DataSourceInDto.validate.
        DataSourceInDto.validate(inDto);

        return inDto;
    }

    /**
     * The reply body is written in place as two properties, a boolean "isSuccess" and a string
     * "message".
     */
    private void createResponse(JsonObject responseJson, boolean isSuccess, String msg) {
        responseJson.addProperty("isSuccess", isSuccess);
        responseJson.addProperty("message", msg);
    }

    @Override
    public void completeService() throws Exception {

    }
}
