/*
 * Keeps named JDBC connection pools built on Commons DBCP2 in two concurrent maps: static
 * (persistent) pools, which are checked with a test connection when created, and dynamic pools,
 * which are not. Every id is trimmed and lowercased before use, so " App1" and "app1" name the
 * same pool. Building a pool first closes any pool under the same id, then wires a connection
 * factory, a poolable factory, a GenericObjectPool and a PoolingDataSource. The inner Creator
 * drives either an app pool from a reflectively loaded DbcpConfiguration class or the master pool
 * keyed by the node id. getConnection hands out connections, looking in the static map first.
 */
package com.renmeno.superobject.manager;

import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.config.app.DbcpConfiguration;
import com.renmeno.superobject.config.app.DbcpProperties;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.manager.db.TransactionContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.ConnectionFactory;
import org.apache.commons.dbcp2.DriverManagerConnectionFactory;
import org.apache.commons.dbcp2.PoolableConnection;
import org.apache.commons.dbcp2.PoolableConnectionFactory;
import org.apache.commons.dbcp2.PoolingDataSource;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;

public class DbcpConnectionManager {
    /**
     * Lazy singleton: the JVM builds the instance once, under class-initialization locking, the
     * first time getInstance touches Holder.
     */
    private static class Holder {
        public static final DbcpConnectionManager instance = new DbcpConnectionManager();
    }

    private static final Logger logger = SuperAppDefaultLogger.getLogger(DbcpConnectionManager.class.getName());

    /**
     * Pools created with isStatic true, keyed by normalized id; isInsertableDbcpIdOrElseThrow
     * refuses to add a second one under the same id.
     */
    private final Map<String, DataSource> staticDataSources = new ConcurrentHashMap<>();
    /**
     * Pools created with isStatic false; the same id may be rebuilt freely.
     */
    private final Map<String, DataSource> dynamicDataSources = new ConcurrentHashMap<>();

    private DbcpConnectionManager() {
    }

    public static DbcpConnectionManager getInstance() {
        return Holder.instance;
    }

    /**
     * All work happens in the constructors; the instance only records the inputs. Being a
     * non-static inner class, it reaches the enclosing manager's maps and methods directly.
     */
    public class Creator {
        private final Class<?> clazzOfDbcpProperties;
        private final String appName;
        private final boolean isReallyForTheMasterDBCP;

        /**
         * Throws for a null or empty appName, and createPersistentDataSource throws if a static
         * pool already exists for the normalized name.
         */
        Creator(Class<?> clazzOfDbcpProperties, String appName) throws Exception {
            if (Objects.isNull(appName) || appName.isEmpty()) {
                throw new RuntimeException("appName null or empty is not allowed");
            }
            this.clazzOfDbcpProperties = clazzOfDbcpProperties;
            // The normalized name is stored, but the raw appName is passed on;
            // createPersistentDataSource normalizes it again itself.
            this.appName = getDbcpIdForUse(appName);
            this.isReallyForTheMasterDBCP = false;
            createPersistentDataSource(clazzOfDbcpProperties, appName);
        }

        // Master DBCP
        Creator() throws SuperAppServerException {
            this.clazzOfDbcpProperties = null;
            this.appName = null;
            this.isReallyForTheMasterDBCP = true;

            // A second master request is a no-op with a warning when a static pool already exists
            // under the current node id.
            if (isMasterDBCPAlreadyCreated()) {
                logger.warn("Master DBCP is already created");
                return;
            }
            initializeSASMasterDBCP();
        }
    }

    public Creator creator(Class<?> clazzOfDbcpProperties, String appName) throws Exception {
        return new Creator(clazzOfDbcpProperties, appName);
    }

    public Creator creatorForMasterDBCP() throws SuperAppServerException {
        return new Creator();
    }

    /**
     * @throws SuperAppServerException 1. SAS가 Master로 동작하지 않을 경우 : MASTER_DATASOURCE_IN_STANDALONE<br>
     *                                 2. SAS가 Master이지만 0번 node가 아닌 경우 : MASTER_DATASOURCE_IN_WORKER<br>
     *                                 3. 위의 두 케이스가 아닌 경우, DB연결이 끊길경우 RuntimeException 발생
     */
    public void initializeSASMasterDBCP() throws SuperAppServerException {
        // Standalone mode is rejected first, then any node other than 0, so past these checks the
        // master pool key is always "0".
        if (SasConstants.OPERATION_MODE.equalsIgnoreCase("standalone")) {
            throw new SuperAppServerException(ErrorCode.MASTER_DATASOURCE_IN_STANDALONE);
        } else if (0 != Global.getInstance().getNID()) {
            throw new SuperAppServerException(ErrorCode.MASTER_DATASOURCE_IN_WORKER);
        }

        String masterSAS = String.valueOf(Global.getInstance().getNID());
        String dbUrl = SasConstants.MASTER_DB_URL;

        // On a non-primary DB with a sub-master URL configured, the existing master pool is closed
        // and the sub URL is used instead.
        if (!Global.getInstance().isPrimaryDB() && SasConstants.SUB_MASTER_DB_URL != null) {
            getInstance().removeDataSourceIfExist(masterSAS);
            dbUrl = SasConstants.SUB_MASTER_DB_URL;
        }

        try {
            // Built as a static pool, so creation borrows a test connection and fails with
            // CREATE_PERSISTENT_DATASOURCE_FAIL when the database cannot be reached. The isolation
            // of -1 and soft idle time of -1 leave those DBCP2 settings unset.
            createDataSource(DbcpProperties.builder()
                    .user(SasConstants.MASTER_DB_USER)
                    .url(dbUrl)
                    .pass(SasConstants.MASTER_DB_PW)
                    .maxTotal(SasConstants.DBCP_MAX_TOTAL)
                    .maxIdle(20)
                    .minIdle(2)
                    .testWhileIdle(true)
                    .testOnBorrow(true)
                    .testOnCreate(true)
                    .testOnReturn(false)
                    .timeBetweenEvictionRunsMillis(600000L) // 600s -> 10m
                    .validationQuery("SELECT 1 from dual;")
                    .validationQueryTimeoutSeconds(3)
                    .fastFailValidation(true)
                    .autoCommitOnReturn(true)
                    .rollbackOnReturn(true)
                    .defaultTransactionIsolation(-1)
                    .cacheState(true)
                    .poolPreparedStatements(false)
                    .clearStatementPoolOnReturn(false)
                    .maxOpenPreparedStatements(8)
                    .defaultQueryTimeoutSeconds(SasConstants.DBCP_DEFAULT_QUERY_TIMEOUT_SECONDS)
                    .lifo(true)
                    .maxWaitMillis(SasConstants.DBCP_MAX_WAIT_MILLIS)
                    .minEvictableIdleTimeMillis(SasConstants.DBCP_MIN_EVICTABLE_IDLE_TIME_MILLIS)
                    .softMinEvictableIdleTimeMillis(-1L)
                    .numTestsPerEvictionRun(3)
                    .build(), masterSAS, true
            );
            logger.info("SAS master DBCP creation complete");
        } catch (SuperAppServerException e) {
            throw e;
        }
    }

    /**
     * Instantiates the given class through its no-arg constructor, calls config() for the
     * properties and builds a static pool from them.
     */
    private void createPersistentDataSource(Class<?> clazz, String appName) throws Exception {
        // A class that is not a DbcpConfiguration is only logged here; the cast below then throws
        // ClassCastException, which the Throwable branch logs and rethrows.
        if (Objects.isNull(clazz) || !DbcpConfiguration.class.isAssignableFrom(clazz)) {
            logger.error("[{}] is not a DbcpConfiguration implementation", clazz.getName());
        }
        String clazzName = null;
        String dbcpIdForUse = getDbcpIdForUse(appName);
        // Checked before any reflection, so an id that already has a static pool fails without
        // instantiating the class.
        isInsertableDbcpIdOrElseThrow(dbcpIdForUse);

        try {
            // Set first so each specific catch branch below can name the class in its log.
            clazzName = clazz.getName();
            // Access the default constructor
            Constructor<?> defaultConstructor = clazz.getDeclaredConstructor();
            DbcpConfiguration dbcpConfiguration = (DbcpConfiguration) defaultConstructor.newInstance();
            DbcpProperties dbcpProperties = dbcpConfiguration.config();
            createDataSource(dbcpProperties, dbcpIdForUse, true);
        } catch (NoSuchMethodException e) {
            if (Objects.nonNull(clazzName)) {
                logger.error("Default constructor in [{}] is required", clazzName);
                throw e;
            }
        } catch (IllegalAccessException e) {
            if (Objects.nonNull(clazzName)) {
                logger.error("Default constructor access of [{}] is not public", clazzName);
                throw e;
            }
        } catch (InstantiationException e) {
            if (Objects.nonNull(clazzName)) {
                logger.error("[{}] should be a concrete class (not abstract)", clazzName);
                throw e;
            }
        } catch (InvocationTargetException e) {
            if (Objects.nonNull(clazzName)) {
                logger.error("Default constructor in [{}] should not throw an Exception", clazzName);
                throw e;
            }
        } catch (Throwable e) {
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Order: close any pool under the id, validate properties and driver, wire the pool, then
     * register it. Because removal comes first, an old pool is already closed if a later check
     * throws.
     */
    public void createDataSource(DbcpProperties dbcpProperties, String dbcpIp, boolean isStatic)
            throws SuperAppServerException {
        // 만들기 전에 기존 DBCP가 있으면 제거
        getInstance().removeDataSourceIfExist(dbcpIp);

        Objects.requireNonNull(dbcpProperties, "DbcpProperties is null");
        String dbcpIdForUse = getDbcpIdForUse(dbcpIp);
        isInsertableDbcpIdOrElseThrow(dbcpIdForUse);
        // A null driver name falls back to a fixed default driver class.
        isValidJDBCDriverOrElseThrow(dbcpProperties.getDriverClassName());

        ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(
                dbcpProperties.getUrl(),
                dbcpProperties.getUser(),
                dbcpProperties.getPass()
        );

        // The null argument is the JMX name, so no JMX registration is made for these connections.
        PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, null);
        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        poolConfig.setMinIdle(dbcpProperties.getMinIdle());
        poolConfig.setMaxIdle(dbcpProperties.getMaxIdle());
        poolConfig.setMaxTotal(dbcpProperties.getMaxTotal());
        poolConfig.setTestWhileIdle(dbcpProperties.isTestWhileIdle());
        poolConfig.setTestOnBorrow(dbcpProperties.isTestOnBorrow());
        poolConfig.setTestOnCreate(dbcpProperties.isTestOnCreate());
        poolConfig.setTestOnReturn(dbcpProperties.isTestOnReturn());
        poolConfig.setTimeBetweenEvictionRunsMillis(dbcpProperties.getTimeBetweenEvictionRunsMillis());
        poolConfig.setMinEvictableIdleTimeMillis(dbcpProperties.getMinEvictableIdleTimeMillis());
        poolConfig.setSoftMinEvictableIdleTimeMillis(dbcpProperties.getSoftMinEvictableIdleTimeMillis());
        poolConfig.setNumTestsPerEvictionRun(dbcpProperties.getNumTestsPerEvictionRun());
        poolConfig.setLifo(dbcpProperties.isLifo());
        poolConfig.setMaxWaitMillis(dbcpProperties.getMaxWaitMillis());

        poolableConnectionFactory.setValidationQuery(dbcpProperties.getValidationQuery());
        poolableConnectionFactory.setValidationQueryTimeout(dbcpProperties.getValidationQueryTimeoutSeconds());
        poolableConnectionFactory.setFastFailValidation(dbcpProperties.isFastFailValidation());
        poolableConnectionFactory.setDefaultAutoCommit(dbcpProperties.getDefaultAutoCommit());
        poolableConnectionFactory.setAutoCommitOnReturn(dbcpProperties.isAutoCommitOnReturn());
        poolableConnectionFactory.setRollbackOnReturn(dbcpProperties.isRollbackOnReturn());
        poolableConnectionFactory.setDefaultTransactionIsolation(dbcpProperties.getDefaultTransactionIsolation());
        poolableConnectionFactory.setDefaultReadOnly(dbcpProperties.getDefaultReadOnly());
        poolableConnectionFactory.setCacheState(dbcpProperties.isCacheState());
        poolableConnectionFactory.setConnectionInitSql(dbcpProperties.getConnectionInitSqls());
        poolableConnectionFactory.setDisconnectionSqlCodes(dbcpProperties.getDisconnectionSqlCodes());
        poolableConnectionFactory.setDefaultQueryTimeout(dbcpProperties.getDefaultQueryTimeoutSeconds());
        poolableConnectionFactory.setMaxOpenPreparedStatements(dbcpProperties.getMaxOpenPreparedStatements());
        poolableConnectionFactory.setPoolStatements(dbcpProperties.isPoolPreparedStatements());
        poolableConnectionFactory.setClearStatementPoolOnReturn(dbcpProperties.isClearStatementPoolOnReturn());

        GenericObjectPool<PoolableConnection> connectionPool = new GenericObjectPool<>(
                poolableConnectionFactory,
                poolConfig
        );
        // Factory and pool reference each other; the pool needs the factory to be constructed, so
        // the factory only gets its pool afterwards. Connections use this reference to return to
        // the pool.
        poolableConnectionFactory.setPool(connectionPool);

        PoolingDataSource newDataSource = new PoolingDataSource(connectionPool);

        // static DBCP는 테스트 커넥션 하나를 만들어 연결을 확인함
        if (isStatic) {
            // Registered before the test so the transaction-context lookup can find it by id; on
            // failure it is removed again below.
            staticDataSources.put(dbcpIdForUse, newDataSource);

            try {
                // With an active transaction context, its dbcp id is saved, the context is
                // switched to the new id for the test connection, and the finally block restores
                // the caller's context even if the test fails.
                if (TransactionContext.has()) {
                    String prevDbcpId = TransactionContext.getDbcpId();

                    try {
                        // Uses the raw dbcpIp; the map key is the normalized form.
                        ResourceUtils.doSetTransactionContextIfNecessary(dbcpIp);
                        ResourceUtils.releaseConnection();
                    } finally {
                        ResourceUtils.doSetTransactionContextIfNecessary(prevDbcpId);
                    }
                } else {
                    ResourceUtils.doSetTransactionContextIfNecessary(dbcpIp);
                    ResourceUtils.releaseConnection();
                }
            } catch (RuntimeException e) {
                removeDataSourceIfExist(dbcpIdForUse);
                throw new SuperAppServerException(ErrorCode.CREATE_PERSISTENT_DATASOURCE_FAIL);
            }

            // The log names the JDBC URL, not the dbcp id.
            logger.info("Persistent dbcp used in [{}] app has been created", dbcpProperties.getUrl());
        } else {
            dynamicDataSources.put(dbcpIdForUse, newDataSource);
            logger.info("dbcp for [{}] app creation complete. jdbc url is [{}] ", dbcpIdForUse,
                    dbcpProperties.getUrl());
        }
    }

    /**
     * The static map is searched before the dynamic one. Any failure, including an unknown id, is
     * rethrown as a RuntimeException with a generic message; the original message is only logged.
     */
    public Connection getConnection(String dbcpId) {
        String dbcpIdForUse = getDbcpIdForUse(dbcpId);
        isValidDbcpIdFormOrElseThrow(dbcpIdForUse);

        try {
            if (hasInStatic(dbcpIdForUse)) {
                return staticDataSources.get(dbcpIdForUse).getConnection();
            } else if (hasInDynamic(dbcpIdForUse)) {
                return dynamicDataSources.get(dbcpIdForUse).getConnection();
            } else {
                throw new RuntimeException(
                        MessageFormat.format("The dbcp used by the app [{0}] cannot be found", dbcpIdForUse));
            }
        } catch (Throwable e) {
            logger.error(e.getMessage());
            throw new RuntimeException(
                    MessageFormat.format("Connection used by the app [{0}] is not available", dbcpIdForUse));
        }
    }

    /**
     * An unknown id is logged at debug and ignored. Only one entry is removed per call, the
     * dynamic one first. The entry leaves the map before close, so a close failure still leaves it
     * unregistered but throws REMOVE_DATASOURCE_FAIL.
     */
    public void removeDataSourceIfExist(String dbcpId) throws SuperAppServerException {
        String dbcpIdForUse = getDbcpIdForUse(dbcpId);
        isValidDbcpIdFormOrElseThrow(dbcpIdForUse);

        if (!hasInDynamic(dbcpIdForUse) && !hasInStatic(dbcpIdForUse)) {
            logger.debug("The DBCP used by the [{}] app does not exists. Removing DBCP process is skipped",
                    dbcpIdForUse);
            return;
        }

        try {
            if (hasInDynamic(dbcpIdForUse)) {
                PoolingDataSource dataSource = (PoolingDataSource) dynamicDataSources.get(dbcpIdForUse);
                dynamicDataSources.remove(dbcpIdForUse);
                dataSource.close();
            } else if (hasInStatic(dbcpIdForUse)) {
                PoolingDataSource dataSource = (PoolingDataSource) staticDataSources.get(dbcpIdForUse);
                staticDataSources.remove(dbcpIdForUse);
                dataSource.close();
            }
            logger.debug("The dbcp used by the [{}] app has been deleted.", dbcpIdForUse);
        } catch (Exception e) {
            throw new SuperAppServerException(ErrorCode.REMOVE_DATASOURCE_FAIL);
        }
    }

    /**
     * The raw name is checked for null or empty, then normalized, so any case or surrounding
     * whitespace finds the same entry.
     */
    public boolean hasInStatic(String appName) {
        isValidDbcpIdFormOrElseThrow(appName);
        String dbcpIdForUse = getDbcpIdForUse(appName);

        return staticDataSources.containsKey(dbcpIdForUse);
    }

    public boolean hasInDynamic(String appName) {
        isValidDbcpIdFormOrElseThrow(appName);
        String dbcpIdForUse = getDbcpIdForUse(appName);

        return dynamicDataSources.containsKey(dbcpIdForUse);
    }

    /**
     * True if the normalized name is in either map.
     */
    public boolean has(String appName) {
        isValidDbcpIdFormOrElseThrow(appName);
        String dbcpIdForUse = getDbcpIdForUse(appName);

        return staticDataSources.containsKey(dbcpIdForUse) || dynamicDataSources.containsKey(dbcpIdForUse);
    }

    /**
     * True for any integer id other than "0": "2" gives true, "0" and "app" give false. A null or
     * empty id throws from getDbcpIdForUse, since only NumberFormatException is caught.
     */
    public boolean isWorker(String dbcpId) {
        try {
            String dbcpIdForUse = getDbcpIdForUse(dbcpId);

            if ("0".equals(dbcpIdForUse)) {
                return false;
            }

            Integer.parseInt(dbcpIdForUse);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Only the static map is checked, so an id already in the dynamic map can still be inserted.
     */
    private void isInsertableDbcpIdOrElseThrow(String dbcpId) {
        isValidDbcpIdFormOrElseThrow(dbcpId);

        if (hasInStatic(dbcpId)) {
            throw new RuntimeException("Persistent DBCP for " + dbcpId + " app already exists");
        }
    }

    private void isValidDbcpIdFormOrElseThrow(String dbcpId) {
        if (Objects.isNull(dbcpId) || dbcpId.isEmpty()) {
            throw new RuntimeException("dbcpId must not be null or empty");
        }
    }

    /**
     * Loading the class lets a JDBC driver register itself with DriverManager, which
     * DriverManagerConnectionFactory relies on; the name is trimmed first.
     */
    private void isValidJDBCDriverOrElseThrow(String driverClassName) {
        try {
            if (Objects.isNull(driverClassName)) {
                Class.forName("com.renmeno.tibero.jdbc.TbDriver");
            } else {
                Class.forName(driverClassName.trim());
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(MessageFormat.format("JDBC driver class [{0}] is not exists", driverClassName));
        }
    }

    /**
     * Uses the current node id, the same key initializeSASMasterDBCP creates the master pool
     * under.
     */
    private boolean isMasterDBCPAlreadyCreated() {
        String masterSAS = String.valueOf(Global.getInstance().getNID());
        if (hasInStatic(masterSAS)) {
            return true;
        }

        return false;
    }

    /**
     * Normalization shared by all lookups, for example " App1 " gives "app1"; lowercasing uses the
     * default locale.
     */
    private String getDbcpIdForUse(String dbcpId) {
        if (Objects.isNull(dbcpId) || dbcpId.isEmpty()) {
            throw new RuntimeException("Invalid dbcpID");
        }

        return dbcpId.trim().toLowerCase();
    }
}
