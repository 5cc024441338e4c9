/*
 * Carries one data source definition as a JSON body. It holds identity and ownership fields,
 * connection credentials, and a block of connection-pool and evictor settings with preset values.
 * Plain getters and setters store and return each value or reference unchanged. The only logic is
 * the static validate method, which checks just user, password and jdbcUrl and throws on the first
 * problem it finds. Both List fields start as empty ArrayLists and the boxed pool fields start at
 * the values shown, so a freshly constructed instance already holds a full pool configuration.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

@CompiledJson
public class DataSourceInDto extends AbstractBodyObject {
    /* Core configuration */
    private String dataSourceId;
    /**
     * Starts as an empty list, so getDataSourceIdList returns an empty list rather than null until
     * setDataSourceIdList replaces it; the setter keeps the caller's own list and will also store
     * null.
     */
    private List<String> dataSourceIdList = new ArrayList<>();
    /**
     * Primitive, so it reads 0 when never set and can never be null; force behaves the same way
     * and reads false.
     */
    private int nodeId;
    private String dataSourceName;
    private String type;
    private boolean force;
    /**
     * Kept alongside appList with nothing here tying the two together, so a name here need not
     * match any entry in that list.
     */
    private String appName;
    /**
     * Like dataSourceIdList, begins empty and is replaced by reference in setAppList.
     */
    private List<ApplicationDto> appList = new ArrayList<>();
    private String user;
    /**
     * Held as plain text; nothing here parses it or checks its format.
     */
    private String createdAt;
    private String password;
    /**
     * validate requires this to be non-null, non-empty and to contain the one JDBC subprotocol
     * string it accepts; nothing else in the class reads it.
     */
    private String jdbcUrl;
    private String driverClassName;
    /**
     * Unlike jdbcUrl, never checked by validate, so it may be null or empty.
     */
    private String secondaryDbUrl;

    /* Pool properties */
    private Boolean traceMonitoring = false;
    /**
     * Boxed so a setter can store null; the initializers are what an instance carries when no
     * setter is called, e.g. maxTotal 100, maxIdle 8, minIdle 0. No method here checks ranges or
     * relations between fields, such as minIdle staying at or below maxIdle.
     */
    private Integer maxTotal = 100;
    private Integer maxIdle = 8;
    private Integer minIdle = 0;
    private Boolean testWhileIdle = false; 
    private Boolean testOnBorrow = true;
    private Boolean testOnCreate = false;
    private Boolean testOnReturn = false;
    /**
     * The negative initial value is stored as-is, and this class never interprets it; the same
     * holds for the -1 in validationQueryTimeoutSeconds and softMinEvictableIdleTimeMillis.
     */
    private Long timeBetweenEvictionRunsMillis = -1L;
    private String validationQuery;
    private Integer validationQueryTimeoutSeconds = -1;
    /**
     * Left null rather than empty, unlike the List fields, so callers reading these two
     * collections must handle null when they were never set.
     */
    private Collection<String> connectionInitSqls;
    private Collection<String> disconnectionSqlCodes;
    private Boolean fastFailValidation = true;
    private Boolean defaultReadOnly = false;
    private Boolean defaultAutoCommit = false;
    private Boolean autoCommitOnReturn = true;
    private Boolean rollbackOnReturn = true;
    private Integer defaultTransactionIsolation = -1;     // Use default value of driver (UNSPECIFIED)
    private Boolean cacheState = true;
    private Boolean poolPreparedStatements = false;
    private Boolean clearStatementPoolOnReturn = false;
    private Integer maxOpenPreparedStatements = 8;
    private Integer defaultQueryTimeoutSeconds = 180;
    /* Idle object evictor configuration */
    private Boolean lifo = true;
    /**
     * The unit is in each name: maxWaitMillis 15000 is 15 seconds and minEvictableIdleTimeMillis
     * 180000 is 3 minutes, the same span as defaultQueryTimeoutSeconds 180 given in seconds.
     */
    private Long maxWaitMillis = 15000L;
    private Long minEvictableIdleTimeMillis = 180000L;
    private Long softMinEvictableIdleTimeMillis = -1L;
    private Integer numTestsPerEvictionRun = 3;

    /**
     * The checks run in a fixed order. All three null checks come first, because the isEmpty and
     * contains calls after them would otherwise throw a NullPointerException without naming the
     * field. Emptiness is checked next and URL content last, and only the first failure is
     * reported. A null inDto fails at the first getter call. A value made only of spaces passes
     * the emptiness checks, since isEmpty tests length alone.
     */
    public static void validate(final DataSourceInDto inDto) {
        String mustNotBeNullMessagePostfix = " key must not be null.";
        String mustNotBeEmptyMessagePostfix = " key must not be empty.";

        // Objects.requireNonNull throws NullPointerException carrying the built message, so a null
        // user yields a message that names 'user' and ends with the not-null postfix.
        Objects.requireNonNull(inDto.getUser(), "'user' " + mustNotBeNullMessagePostfix);
        Objects.requireNonNull(inDto.getPassword(), "'password' " + mustNotBeNullMessagePostfix);
        Objects.requireNonNull(inDto.getJdbcUrl(), "'jdbcUrl' " + mustNotBeNullMessagePostfix);

        // Empty strings pass requireNonNull, so they are rejected separately here with a plain
        // RuntimeException.
        if (inDto.getUser().isEmpty())
            throw new RuntimeException("'user' " + mustNotBeEmptyMessagePostfix);

        // Example: user "admin", password "" and any non-null jdbcUrl pass all null checks and the
        // user check, then stop here.
        if (inDto.getPassword().isEmpty())
            throw new RuntimeException("'password' " + mustNotBeEmptyMessagePostfix);

        if (inDto.getJdbcUrl().isEmpty())
            throw new RuntimeException("'jdbcUrl' " + mustNotBeEmptyMessagePostfix);

        // Uses contains, not startsWith, so the accepted substring may appear anywhere in the URL.
        // A URL with any other subprotocol after "jdbc:" is rejected even when user and password
        // are valid.
        if (!inDto.getJdbcUrl().contains("jdbc:tibero:"))
            throw new RuntimeException("Non-Tibero driver are not supported.");
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getAppName() {
        return appName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public String getSecondaryDbUrl() {
        return secondaryDbUrl;
    }

    public Boolean getTraceMonitoring() {
        return traceMonitoring;
    }

    public Integer getMaxTotal() {
        return maxTotal;
    }

    public Integer getMaxIdle() {
        return maxIdle;
    }

    public Integer getMinIdle() {
        return minIdle;
    }

    public Boolean getTestWhileIdle() {
        return testWhileIdle;
    }

    public Boolean getTestOnBorrow() {
        return testOnBorrow;
    }

    public Boolean getTestOnCreate() {
        return testOnCreate;
    }

    public Boolean getTestOnReturn() {
        return testOnReturn;
    }

    public Long getTimeBetweenEvictionRunsMillis() {
        return timeBetweenEvictionRunsMillis;
    }

    public String getValidationQuery() {
        return validationQuery;
    }

    public Integer getValidationQueryTimeoutSeconds() {
        return validationQueryTimeoutSeconds;
    }

    public Collection<String> getConnectionInitSqls() {
        return connectionInitSqls;
    }

    public Collection<String> getDisconnectionSqlCodes() {
        return disconnectionSqlCodes;
    }

    public Boolean getFastFailValidation() {
        return fastFailValidation;
    }

    public Boolean getDefaultReadOnly() {
        return defaultReadOnly;
    }

    public Boolean getDefaultAutoCommit() {
        return defaultAutoCommit;
    }

    public Boolean getAutoCommitOnReturn() {
        return autoCommitOnReturn;
    }

    public Boolean getRollbackOnReturn() {
        return rollbackOnReturn;
    }

    public Integer getDefaultTransactionIsolation() {
        return defaultTransactionIsolation;
    }

    public Boolean getCacheState() {
        return cacheState;
    }

    public Boolean getPoolPreparedStatements() {
        return poolPreparedStatements;
    }

    public Boolean getClearStatementPoolOnReturn() {
        return clearStatementPoolOnReturn;
    }

    public Integer getMaxOpenPreparedStatements() {
        return maxOpenPreparedStatements;
    }

    public Integer getDefaultQueryTimeoutSeconds() {
        return defaultQueryTimeoutSeconds;
    }

    public Boolean getLifo() {
        return lifo;
    }

    public Long getMaxWaitMillis() {
        return maxWaitMillis;
    }

    public Long getMinEvictableIdleTimeMillis() {
        return minEvictableIdleTimeMillis;
    }

    public Long getSoftMinEvictableIdleTimeMillis() {
        return softMinEvictableIdleTimeMillis;
    }

    public Integer getNumTestsPerEvictionRun() {
        return numTestsPerEvictionRun;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public void setSecondaryDbUrl(String secondaryDbUrl) {
        this.secondaryDbUrl = secondaryDbUrl;
    }

    public void setTraceMonitoring(Boolean traceMonitoring) {
        this.traceMonitoring = traceMonitoring;
    }

    public void setMaxTotal(Integer maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setMaxIdle(Integer maxIdle) {
        this.maxIdle = maxIdle;
    }

    public void setMinIdle(Integer minIdle) {
        this.minIdle = minIdle;
    }

    public void setTestWhileIdle(Boolean testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }

    public void setTestOnBorrow(Boolean testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }

    public void setTestOnCreate(Boolean testOnCreate) {
        this.testOnCreate = testOnCreate;
    }

    public void setTestOnReturn(Boolean testOnReturn) {
        this.testOnReturn = testOnReturn;
    }

    public void setTimeBetweenEvictionRunsMillis(Long timeBetweenEvictionRunsMillis) {
        this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
    }

    public void setValidationQuery(String validationQuery) {
        this.validationQuery = validationQuery;
    }

    public void setValidationQueryTimeoutSeconds(Integer validationQueryTimeoutSeconds) {
        this.validationQueryTimeoutSeconds = validationQueryTimeoutSeconds;
    }

    public void setConnectionInitSqls(Collection<String> connectionInitSqls) {
        this.connectionInitSqls = connectionInitSqls;
    }

    public void setDisconnectionSqlCodes(Collection<String> disconnectionSqlCodes) {
        this.disconnectionSqlCodes = disconnectionSqlCodes;
    }

    public void setFastFailValidation(Boolean fastFailValidation) {
        this.fastFailValidation = fastFailValidation;
    }

    public void setDefaultReadOnly(Boolean defaultReadOnly) {
        this.defaultReadOnly = defaultReadOnly;
    }

    public void setDefaultAutoCommit(Boolean defaultAutoCommit) {
        this.defaultAutoCommit = defaultAutoCommit;
    }

    public void setAutoCommitOnReturn(Boolean autoCommitOnReturn) {
        this.autoCommitOnReturn = autoCommitOnReturn;
    }

    public void setRollbackOnReturn(Boolean rollbackOnReturn) {
        this.rollbackOnReturn = rollbackOnReturn;
    }

    public void setDefaultTransactionIsolation(Integer defaultTransactionIsolation) {
        this.defaultTransactionIsolation = defaultTransactionIsolation;
    }

    public void setCacheState(Boolean cacheState) {
        this.cacheState = cacheState;
    }

    public void setPoolPreparedStatements(Boolean poolPreparedStatements) {
        this.poolPreparedStatements = poolPreparedStatements;
    }

    public void setClearStatementPoolOnReturn(Boolean clearStatementPoolOnReturn) {
        this.clearStatementPoolOnReturn = clearStatementPoolOnReturn;
    }

    public void setMaxOpenPreparedStatements(Integer maxOpenPreparedStatements) {
        this.maxOpenPreparedStatements = maxOpenPreparedStatements;
    }

    public void setDefaultQueryTimeoutSeconds(Integer defaultQueryTimeoutSeconds) {
        this.defaultQueryTimeoutSeconds = defaultQueryTimeoutSeconds;
    }

    public void setLifo(Boolean lifo) {
        this.lifo = lifo;
    }

    public void setMaxWaitMillis(Long maxWaitMillis) {
        this.maxWaitMillis = maxWaitMillis;
    }

    public void setMinEvictableIdleTimeMillis(Long minEvictableIdleTimeMillis) {
        this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
    }

    public void setSoftMinEvictableIdleTimeMillis(Long softMinEvictableIdleTimeMillis) {
        this.softMinEvictableIdleTimeMillis = softMinEvictableIdleTimeMillis;
    }

    public void setNumTestsPerEvictionRun(Integer numTestsPerEvictionRun) {
        this.numTestsPerEvictionRun = numTestsPerEvictionRun;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public List<String> getDataSourceIdList() {
        return dataSourceIdList;
    }

    public void setDataSourceIdList(List<String> dataSourceIdList) {
        this.dataSourceIdList = dataSourceIdList;
    }

    /**
     * Returns the primitive flag, which is false unless setForce(true) was called.
     */
    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ApplicationDto> getAppList() {
        return appList;
    }

    /**
     * Sets appList
     * @param appList application list
     */
    public void setAppList(List<ApplicationDto> appList) {
        // Stores the caller's list itself, so later changes to that list show through getAppList;
        // null is accepted and then returned as is.
        this.appList = appList;
    }
}
