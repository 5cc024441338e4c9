/*
 * Handles a request to switch an application to a stored data source configuration, in one of two
 * modes chosen by SasConstants.OPERATION_MODE. In standalone mode the request body itself must be
 * a DataSourceInDto, and a DBCP pool is created in this process through DbcpConnectionManager.
 * Otherwise the data_source row is read, turned into a DataSourceInDto carrying the app name, and
 * sent asynchronously to every node in the application's pool, found by joining APPLICATION and
 * NODE. That reply only says the workers were asked, and the transaction on the ResourceUtils
 * connection commits after all calls are issued.
 */
package com.renmeno.superobject.admin.datasource.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.app.DbcpProperties;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.OutboundTaskObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;

@ServiceParam(inputClass = DataSourceInDto.class, outputClass = AdminApiOutDto.class)
public class ChangeDataSource extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(TaskObject.class.getName());

    /**
     * Standalone mode sets the reply on both success and failure and returns early; the clustered
     * path sets its reply only when every step succeeds, so an exception there leaves service with
     * no reply and no commit.
     */
    @Override
    public void service(BodyObject message) throws Exception {
        AdminApiOutDto response = new AdminApiOutDto();

        int successCnt = 0;
        // Stays empty in the standalone path, so a failure reply there reads as the exception
        // message followed by ": " and nothing more.
        Set<String> msgFromWorker = new HashSet<>();
        String dataSourceId = null;
        String appName = null;

        if (SasConstants.OPERATION_MODE.equalsIgnoreCase("standalone")) {
            try {
                processForStandAlone(message);
                // A count of 1 yields the message "Expected number of replicas is 1. There are no
                // failures."
                response = createResponse(1, null, null);
            } catch (Exception e) {
                response = createResponse(successCnt, e, msgFromWorker);
            } finally {
                this.setReply(response);
            }
            return;
        }

        // DB 작업
        Connection conn = ResourceUtils.getConnection();

        // 1. DB 에서 데이터 꺼냄
        if (message.getAsJsonObject().get("dataSourceId") == null) {
            // Without a dataSourceId the id is looked up by name; when no row matches it stays
            // null, the later equality query on a null id matches no row, and
            // requestChangeDataSource throws.
            PreparedStatement pstmt = conn.prepareStatement("select data_source_id from data_source where data_source_name = ?;");
            // toString of a JSON string value keeps its surrounding quotes, so every double quote
            // is stripped to get the bare name; an absent dataSourceName key makes get return null
            // and this line throw NullPointerException.
            pstmt.setString(1,message.getAsJsonObject().get("dataSourceName").toString().replace("\"",""));
            ResultSet rsds = pstmt.executeQuery();
            if (rsds.next()) {
                dataSourceId = rsds.getString("DATA_SOURCE_ID");
            }
        } else {
            dataSourceId = message.getAsJsonObject().get("dataSourceId").toString().replace("\"", "");
        }
        // appName is required in this mode: an absent key throws NullPointerException before any
        // worker is contacted.
        appName = message.getAsJsonObject().get("appName").toString().replace("\"", "");

        // Only selects run on this connection afterwards, and commit is reached only if
        // requestChangeDataSource returns without throwing.
        conn.setAutoCommit(false);

        requestChangeDataSource(dataSourceId, appName, conn);

        // 6 Response Message create
        response.setResponseMessage("Request the workers to create dbcp");
        // The callAsync results are not waited on, so this reply states only that the requests
        // were sent, not that any worker changed its pool.
        response.setErrorFlag(false);
        conn.commit();
        setReply(response);
    }

    /**
     * Loads the row for dataSourceId, copies it into a DataSourceInDto with the app name set, and
     * fires one asynchronous call per node id, addressed as the id, a slash and the worker service
     * class name, e.g. node 3 gives "3/com.renmeno.superobject.admin.worker.ChangeDataSource". A
     * missing row throws RuntimeException, and getWorkerIdByAppName throws when the application
     * has no nodes, so no call is made in either case.
     */
    private void requestChangeDataSource(String dataSourceId, String appName, Connection conn) throws Exception{
        // 1. DB 에서 데이터 꺼냄
        PreparedStatement pstmt = conn.prepareStatement("select * from data_source where data_source_id = ?;");
        pstmt.setString(1, dataSourceId);
        ResultSet rsDataSource = pstmt.executeQuery();

        if (rsDataSource.next()) {
            DataSourceInDto inDto = getInDto(rsDataSource);
            inDto.setAppName(appName);

            List<Integer> workerIds = getWorkerIdByAppName(appName, conn);
            for (int id : workerIds) {
                ServiceManager.getInstance().callAsync(
                        id + "/com.renmeno.superobject.admin.worker.ChangeDataSource", inDto, null, true
                );
            }
        } else {
            throw new RuntimeException("There is no data source in db.");
        }
    }

    /**
     * Synchronous counterpart of requestChangeDataSource: it calls the nodes through
     * callWorkersAndGetSuccessCnt, gathers failure messages into msgFromWorker, and returns how
     * many workers reported success. It returns 0 when the data source row is missing and throws
     * when no worker succeeds; with three nodes of which one succeeds it returns 1.
     */
    private int doChangeDataSource(String dataSourceId, String appName, Set<String> msgFromWorker, Connection conn) throws SQLException {

        // 1. DB 에서 데이터 꺼냄
        PreparedStatement pstmt = conn.prepareStatement("select * from data_source where data_source_id = ?;");
        pstmt.setString(1, dataSourceId);
        ResultSet rsDataSource = pstmt.executeQuery();

        if (rsDataSource.next()) {

            // 2. in Dto 생성
            DataSourceInDto inDto = getInDto(rsDataSource);
            inDto.setAppName(appName);

            // 3. workerId 리스트 확보
            List<Integer> workerIds = getWorkerIdByAppName(appName, conn);
            int replicas = workerIds.size();
            if (replicas == 0) throw new RuntimeException("Application(" + appName + ") is not running.");

            // 4. 워커들에 changeDataSource 요청, 결과 모아
            int successCnt = callWorkersAndGetSuccessCnt(inDto, workerIds, msgFromWorker);
            if (successCnt == 0) throw new RuntimeException("Running Application named '" + appName + "' not found");

            // 5. Response Message create
            return successCnt;
        }
        return 0;
    }

    /**
     * Copies one data_source row into a DataSourceInDto column by column; the cursor must already
     * be on a row. PASSWORD holds the Base64 text written by CreateDataSource and is decoded back
     * to a String with the platform default charset, the same one getBytes used when encoding it.
     */
    private static DataSourceInDto getInDto(ResultSet rs) throws SQLException{
        DataSourceInDto dataSourceBody = new DataSourceInDto();

        dataSourceBody.setDataSourceId(rs.getString("DATA_SOURCE_ID"));
        dataSourceBody.setDataSourceName(rs.getString("DATA_SOURCE_NAME"));
        dataSourceBody.setUser(rs.getString("USER_NAME"));
        dataSourceBody.setPassword(new String(Base64.getDecoder().decode(rs.getString("PASSWORD"))));
        dataSourceBody.setJdbcUrl(rs.getString("JDBC_URL"));
        dataSourceBody.setDriverClassName(rs.getString("DRIVER_CLASS_NAME"));
        dataSourceBody.setMaxTotal(rs.getInt("MAX_TOTAL"));
        dataSourceBody.setMaxIdle(rs.getInt("MAX_IDLE"));
        dataSourceBody.setMinIdle(rs.getInt("MIN_IDLE"));
        dataSourceBody.setTestWhileIdle(rs.getBoolean("TEST_WHILE_IDLE"));
        dataSourceBody.setTestOnBorrow(rs.getBoolean("TEST_ON_BORROW"));
        dataSourceBody.setTestOnCreate(rs.getBoolean("TEST_ON_CREATE"));
        dataSourceBody.setTestOnReturn(rs.getBoolean("TEST_ON_RETURN"));
        dataSourceBody.setTimeBetweenEvictionRunsMillis(rs.getLong("TIME_BETWEEN_EVICTION_RUNS_MILLIS"));
        dataSourceBody.setValidationQuery(rs.getString("VALIDATION_QUERY"));
        dataSourceBody.setValidationQueryTimeoutSeconds(rs.getInt("VALIDATION_QUERY_TIMEOUT_SECONDS"));
        // The column holds statements joined with no separator, each ending in ';' as
        // CreateDataSource stores them; splitting on ';' and appending it again restores the list,
        // e.g. "SET a=1;SET b=2;" becomes ["SET a=1;", "SET b=2;"], since split drops the trailing
        // empty string. A NULL column leaves the list unset.
        if (rs.getString("CONNECTION_INIT_SQLS") != null) {
            dataSourceBody.setConnectionInitSqls(Arrays.asList(Arrays.stream(rs.getString("CONNECTION_INIT_SQLS").split(";")).map(s -> (s + ";")).toArray(String[]::new)));
        }
        if (rs.getString("DISCONNECTION_SQL_CODES") != null) {
            dataSourceBody.setDisconnectionSqlCodes(Arrays.asList(Arrays.stream(rs.getString("DISCONNECTION_SQL_CODES").split(";")).map(s -> (s + ";")).toArray(String[]::new)));
        }
        dataSourceBody.setFastFailValidation(rs.getBoolean("FAST_FAIL_VALIDATION"));
        dataSourceBody.setDefaultReadOnly(rs.getBoolean("DEFAULT_READ_ONLY"));
        dataSourceBody.setDefaultAutoCommit(rs.getBoolean("DEFAULT_AUTO_COMMIT"));
        dataSourceBody.setAutoCommitOnReturn(rs.getBoolean("AUTO_COMMIT_ON_RETURN"));
        dataSourceBody.setRollbackOnReturn(rs.getBoolean("ROLLBACK_ON_RETURN"));
        dataSourceBody.setDefaultTransactionIsolation(rs.getInt("DEFAULT_TRANSACTION_ISOLATION"));
        dataSourceBody.setCacheState(rs.getBoolean("CACHE_STATE"));
        dataSourceBody.setPoolPreparedStatements(rs.getBoolean("POOL_PREPARED_STATEMENTS"));
        dataSourceBody.setClearStatementPoolOnReturn(rs.getBoolean("CLEAR_STATEMENT_POOL_ON_RETURN"));
        dataSourceBody.setMaxOpenPreparedStatements(rs.getInt("MAX_OPEN_PREPARED_STATEMENTS"));
        dataSourceBody.setDefaultQueryTimeoutSeconds(rs.getInt("DEFAULT_QUERY_TIMEOUT_SECONDS"));
        dataSourceBody.setLifo(rs.getBoolean("LIFO"));
        dataSourceBody.setMaxWaitMillis(rs.getLong("MAX_WAIT_MILLIS"));
        dataSourceBody.setMinEvictableIdleTimeMillis(rs.getLong("MIN_EVICTABLE_IDLE_TIME_MILLIS"));
        dataSourceBody.setSoftMinEvictableIdleTimeMillis(rs.getLong("SOFT_MIN_EVICTABLE_IDLE_TIME_MILLIS"));
        dataSourceBody.setNumTestsPerEvictionRun(rs.getInt("NUM_TESTS_PER_EVICTION_RUN"));
        dataSourceBody.setSecondaryDbUrl(rs.getString("SECONDARY_DB_URL"));
        dataSourceBody.setTraceMonitoring(rs.getBoolean("TRACE_MONITORING"));

        return dataSourceBody;
    }

    /**
     * Builds a pool in this process straight from the request: appName, jdbcUrl and user are
     * trimmed while the password is used as given, and each pool setting is copied one to one into
     * DbcpProperties.
     */
    private void processForStandAlone(BodyObject message) throws Exception {
        DataSourceInDto inDto = this.createInDto(message);
        String appName = inDto.getAppName().trim();
        String jdbcUrl = inDto.getJdbcUrl().trim();
        String user = inDto.getUser().trim();
        String password = inDto.getPassword();
        // Locking on the class keeps any other call of this service from running between the
        // hasInStatic check and createDataSource.
        synchronized (ChangeDataSource.class) {
            if (DbcpConnectionManager.getInstance().hasInStatic(appName)) {
                throw new RuntimeException("Datasource is already exist with persistent. Cannot create DataSource dynamically.");
            }
            DbcpConnectionManager.getInstance().createDataSource(
                DbcpProperties.builder()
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

    // mediator message to dto
    private DataSourceInDto createInDto(BodyObject message) {
        // The body must already be deserialized as DataSourceInDto; any other type is rejected
        // with RuntimeException before DataSourceInDto.validate runs, and the standalone catch
        // turns it into an error reply.
        if (!(message instanceof DataSourceInDto)) {
            throw new RuntimeException("Invalid Request Format. Cannot cast to DataSourceInDto.");
        }
        DataSourceInDto inDto = (DataSourceInDto) message;
        DataSourceInDto.validate(inDto);
        return inDto;
    }

    // call workers
    private int callWorkersAndGetSuccessCnt(BodyObject request, List<Integer> workerIds, Set<String> msgFromWorker) {
        // Calls each worker's ChangeDataSource service, reads getReply, and counts replies whose
        // body has isSuccess true. A call or reply that throws becomes null and is filtered out,
        // counting neither as success nor adding a message. For three workers where one call
        // throws, one replies false with message "x" and one replies true, the result is 1 and
        // msgFromWorker holds "x"; identical messages collapse in the set.
        return (int) workerIds.stream()
                .map((workerId) -> (workerId + "/com.renmeno.superobject.admin.datasource.worker.ChangeDataSource"))
                .map(targetServiceName -> {
                    try {
                        return ((OutboundTaskObject) ServiceManager.getInstance().callAsync(targetServiceName, request, null, true));
                    } catch (Exception e) {
                        return null;
                    }
                })
                .map(outboundTaskObject -> {
                    try {
                        return outboundTaskObject.getReply();
                    } catch (Exception e) {
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .map(reply -> reply.getBody().getAsJsonObject())
                .map((body) -> {
                    // A body without isSuccess throws here, outside any try, and the exception
                    // leaves the stream.
                    if (body.get("isSuccess").getAsBoolean()) {
                        return true;
                    } else {
                        msgFromWorker.add(body.get("message").getAsString());
                        return false;
                    }
                })
                .filter(isSuceess -> isSuceess)
                .count();
    }

    // result to response
    private AdminApiOutDto createResponse(int successCnt, Exception cause, Set<String> msgFromWorker) {
        // With a cause, the reply joins the cause message, ": " and every worker message with no
        // separator, in the set's iteration order, so msgFromWorker must be non-null then; cause
        // "none found" with messages {"a","b"} may give "none found: ab". Without a cause, the
        // count is reported as the expected replica number.
        AdminApiOutDto response = new AdminApiOutDto();

        if (!Objects.isNull(cause)) {
            StringBuilder msgFromWorkerSb = new StringBuilder();
            msgFromWorker.forEach(msgFromWorkerSb::append);
            response.setResponseMessage(cause.getMessage() + ": " + msgFromWorkerSb.toString());
            response.setErrorFlag(true);
            return response;
        }

        StringBuilder resultMsgSb = new StringBuilder()
                .append("Expected number of replicas is ").append(successCnt).append(". ")
                .append("There are no failures.");

        response.setResponseMessage(resultMsgSb.toString());
        response.setErrorFlag(false);
        return response;
    }

    /**
     * Returns the NODE_ID of every node in the pool the named application belongs to; no match
     * throws RuntimeException, so the list is never empty. The do-while is needed because the
     * emptiness check already moved the cursor onto the first row.
     */
    private List<Integer> getWorkerIdByAppName(String appName, Connection conn) throws SQLException {
        List<Integer> workerIds = new LinkedList<>();
        PreparedStatement pstmt = conn.prepareStatement("select NODE.NODE_ID from APPLICATION join NODE on APPLICATION.POOL_ID = NODE.POOL_ID where APPLICATION.APP_NAME = ?;");
        pstmt.setString(1, appName);
        ResultSet rs = pstmt.executeQuery();
        if (!rs.next()) throw new RuntimeException("Application(" + appName + ") is not found.");
        do {
            workerIds.add(rs.getInt("NODE_ID"));
        } while (rs.next());
        return workerIds;
    }

    @Override
    public void completeService() throws Exception {
    }
}
