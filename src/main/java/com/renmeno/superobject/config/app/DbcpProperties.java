/*
 * Immutable set of connection-pool settings, built only through the nested builder. The builder's
 * constructor copies every primitive setting, plus defaultQueryTimeoutSeconds, from a fresh
 * DataSourceInDto, so any setting whose setter is never called keeps that default. user, pass,
 * url, driverClassName, validationQuery, the two SQL collections, defaultReadOnly and
 * defaultAutoCommit start as null. build() first requires non-empty user, pass and url, then hands
 * all 32 builder fields positionally to the private constructor, storing the given collections
 * themselves rather than copies.
 */
package com.renmeno.superobject.config.app;

import com.renmeno.superobject.admin.dto.DataSourceInDto;

import java.util.Collection;
import java.util.Objects;

public class DbcpProperties {


    /**
     * db connection 시 필요한 username
     */
    private final String user;
    /**
     * db connection 시 필요한 password
     */
    private final String pass;
    /**
     * db connection 시 필요한 url
     */
    private final String url;
    /**
     * Neither defaulted nor validated by the builder, so it stays null unless driverClassName(...)
     * is called.
     */
    private final String driverClassName;
    /**
     * connection pool 최대 갯수
     */
    private final int maxTotal;
    /**
     * 대기되고 있는 최대 connection 수
     */
    private final int maxIdle;
    /**
     * 대기되고 있는 최소 connection 수
     */
    private final int minIdle;
    /**
     * idle connection 테스트 유뮤
     */
    private final boolean testWhileIdle;
    /**
     * Like most settings below, these flags start from the DataSourceInDto default when their
     * setter is not called.
     */
    private final boolean testOnBorrow;
    private final boolean testOnCreate;
    private final boolean testOnReturn;
    private final long timeBetweenEvictionRunsMillis;
    /**
     * Gets no DataSourceInDto default and is not validated, so it is null unless set, even though
     * its timeout below does get a default.
     */
    private final String validationQuery;
    private final int validationQueryTimeoutSeconds;
    /**
     * Both collections are held by reference, so adding to the caller's collection after build()
     * changes what these fields hold.
     */
    private final Collection<String> connectionInitSqls;
    private final Collection<String> disconnectionSqlCodes;
    private final boolean fastFailValidation;
    /**
     * Boxed, so null can mean the value was never set; unlike the primitive settings, these two
     * get no DataSourceInDto default.
     */
    private final Boolean defaultReadOnly;
    private final Boolean defaultAutoCommit;
    private final boolean autoCommitOnReturn;
    private final boolean rollbackOnReturn;
    private final int defaultTransactionIsolation;
    private final boolean cacheState;
    private final boolean poolPreparedStatements;
    private final boolean clearStatementPoolOnReturn;
    private final int maxOpenPreparedStatements;
    private final Integer defaultQueryTimeoutSeconds;
    private final boolean lifo;
    private final long maxWaitMillis;
    private final long minEvictableIdleTimeMillis;
    private final long softMinEvictableIdleTimeMillis;
    private final int numTestsPerEvictionRun;

    /**
     * Private, so build() is the only way in. All 32 arguments are positional, and several
     * neighbours share a type (the four test flags, the long time settings). Any parameter added
     * or moved here must be moved identically in build(), or values land in the wrong field
     * without a compile error.
     */
    private DbcpProperties(String user, String pass, String url, String driverClassName, int maxTotal, int maxIdle, int minIdle, boolean testWhileIdle, boolean testOnBorrow, boolean testOnCreate, boolean testOnReturn, long timeBetweenEvictionRunsMillis, String validationQuery, int validationQueryTimeoutSeconds, Collection<String> connectionInitSqls, Collection<String> disconnectionSqlCodes, boolean fastFailValidation, Boolean defaultReadOnly, Boolean defaultAutoCommit, boolean autoCommitOnReturn, boolean rollbackOnReturn, int defaultTransactionIsolation, boolean cacheState, boolean poolPreparedStatements, boolean clearStatementPoolOnReturn, int maxOpenPreparedStatements, Integer defaultQueryTimeoutSeconds,boolean lifo, long maxWaitMillis, long minEvictableIdleTimeMillis, long softMinEvictableIdleTimeMillis, int numTestsPerEvictionRun) {
        this.user = user;
        this.pass = pass;
        this.url = url;
        this.driverClassName = driverClassName;
        this.maxTotal = maxTotal;
        this.maxIdle = maxIdle;
        this.minIdle = minIdle;
        this.testWhileIdle = testWhileIdle;
        this.testOnBorrow = testOnBorrow;
        this.testOnCreate = testOnCreate;
        this.testOnReturn = testOnReturn;
        this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
        this.validationQuery = validationQuery;
        this.validationQueryTimeoutSeconds = validationQueryTimeoutSeconds;
        this.connectionInitSqls = connectionInitSqls;
        this.disconnectionSqlCodes = disconnectionSqlCodes;
        this.fastFailValidation = fastFailValidation;
        this.defaultReadOnly = defaultReadOnly;
        this.defaultAutoCommit = defaultAutoCommit;
        this.autoCommitOnReturn = autoCommitOnReturn;
        this.rollbackOnReturn = rollbackOnReturn;
        this.defaultTransactionIsolation = defaultTransactionIsolation;
        this.cacheState = cacheState;
        this.poolPreparedStatements = poolPreparedStatements;
        this.clearStatementPoolOnReturn = clearStatementPoolOnReturn;
        this.maxOpenPreparedStatements = maxOpenPreparedStatements;
        this.defaultQueryTimeoutSeconds = defaultQueryTimeoutSeconds;
        this.lifo = lifo;
        this.maxWaitMillis = maxWaitMillis;
        this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
        this.softMinEvictableIdleTimeMillis = softMinEvictableIdleTimeMillis;
        this.numTestsPerEvictionRun = numTestsPerEvictionRun;
    }

    /**
     * Each call returns an independent builder already filled with the DataSourceInDto defaults.
     */
    public static DbcpPropertiesBuilder builder() {
        return new DbcpPropertiesBuilder();
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }

    public String getUrl() {
        return url;
    }

    /**
     * May return null, since the builder neither defaults nor checks this value.
     */
    public String getDriverClassName(){return driverClassName;}

    public int getMaxTotal() {
        return maxTotal;
    }

    public int getMaxIdle() {
        return maxIdle;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public boolean isTestWhileIdle() {
        return testWhileIdle;
    }

    public boolean isTestOnBorrow() {
        return testOnBorrow;
    }

    public boolean isTestOnCreate() {
        return testOnCreate;
    }

    public boolean isTestOnReturn() {
        return testOnReturn;
    }

    public long getTimeBetweenEvictionRunsMillis() {
        return timeBetweenEvictionRunsMillis;
    }

    /**
     * Null unless validationQuery(...) was called on the builder.
     */
    public String getValidationQuery() {
        return validationQuery;
    }

    public int getValidationQueryTimeoutSeconds() {
        return validationQueryTimeoutSeconds;
    }

    /**
     * Returns the collection given to the builder, or null if none was set; changes made through
     * it are visible to every holder of this instance.
     */
    public Collection<String> getConnectionInitSqls() {
        return connectionInitSqls;
    }

    public Collection<String> getDisconnectionSqlCodes() {
        return disconnectionSqlCodes;
    }

    public boolean isFastFailValidation() {
        return fastFailValidation;
    }

    /**
     * Null when defaultReadOnly was never set, so callers must not unbox it without a check.
     */
    public Boolean getDefaultReadOnly() {
        return defaultReadOnly;
    }

    /**
     * Null when never set, as with getDefaultReadOnly.
     */
    public Boolean getDefaultAutoCommit() {
        return defaultAutoCommit;
    }

    public boolean isAutoCommitOnReturn() {
        return autoCommitOnReturn;
    }

    public boolean isRollbackOnReturn() {
        return rollbackOnReturn;
    }

    public int getDefaultTransactionIsolation() {
        return defaultTransactionIsolation;
    }

    public boolean isCacheState() {
        return cacheState;
    }

    public boolean isPoolPreparedStatements() {
        return poolPreparedStatements;
    }

    public boolean isClearStatementPoolOnReturn() {
        return clearStatementPoolOnReturn;
    }

    public int getMaxOpenPreparedStatements() {
        return maxOpenPreparedStatements;
    }

    /**
     * Boxed, and the builder's setter accepts null, so this can return null and must be checked
     * before unboxing.
     */
    public Integer getDefaultQueryTimeoutSeconds() {
        return defaultQueryTimeoutSeconds;
    }

    public boolean isLifo() {
        return lifo;
    }

    public long getMaxWaitMillis() {
        return maxWaitMillis;
    }

    public long getMinEvictableIdleTimeMillis() {
        return minEvictableIdleTimeMillis;
    }

    public long getSoftMinEvictableIdleTimeMillis() {
        return softMinEvictableIdleTimeMillis;
    }

    public int getNumTestsPerEvictionRun() {
        return numTestsPerEvictionRun;
    }

    /**
     * Mutable and unsynchronized. build() may be called more than once; each call snapshots the
     * current values into a new DbcpProperties, sharing any collection references.
     */
    public static class DbcpPropertiesBuilder {
        private String user;
        private String pass;
        private String url;
        private String driverClassName;
        private int maxTotal;
        private int maxIdle;
        private int minIdle;
        private boolean testWhileIdle;
        private boolean testOnBorrow;
        private boolean testOnCreate;
        private boolean testOnReturn;
        private long timeBetweenEvictionRunsMillis;
        private String validationQuery;
        private int validationQueryTimeoutSeconds;
        private Collection<String> connectionInitSqls;
        private Collection<String> disconnectionSqlCodes;
        private boolean fastFailValidation;
        private Boolean defaultReadOnly;
        private Boolean defaultAutoCommit;
        private boolean autoCommitOnReturn;
        private boolean rollbackOnReturn;
        private int defaultTransactionIsolation;
        private boolean cacheState;
        private boolean poolPreparedStatements;
        private boolean clearStatementPoolOnReturn;
        private int maxOpenPreparedStatements;
        private Integer defaultQueryTimeoutSeconds;
        private boolean lifo;
        private long maxWaitMillis;
        private long minEvictableIdleTimeMillis;
        private long softMinEvictableIdleTimeMillis;
        private int numTestsPerEvictionRun;

        /**
         * Package-private, so code outside this package gets a builder only through
         * DbcpProperties.builder(). A throwaway DataSourceInDto supplies the starting values, so
         * these defaults follow whatever that class initialises.
         */
        DbcpPropertiesBuilder() {
            DataSourceInDto tmp = new DataSourceInDto();
            this.maxTotal = tmp.getMaxTotal();
            this.maxIdle = tmp.getMaxIdle();
            this.minIdle = tmp.getMinIdle();
            this.testWhileIdle = tmp.getTestWhileIdle();
            this.testOnBorrow = tmp.getTestOnBorrow();
            this.testOnCreate = tmp.getTestOnCreate();
            this.testOnReturn = tmp.getTestOnReturn();
            this.timeBetweenEvictionRunsMillis = tmp.getTimeBetweenEvictionRunsMillis();
            this.validationQueryTimeoutSeconds = tmp.getValidationQueryTimeoutSeconds();
            this.fastFailValidation = tmp.getFastFailValidation();
            this.autoCommitOnReturn = tmp.getAutoCommitOnReturn();
            this.rollbackOnReturn = tmp.getRollbackOnReturn();
            this.defaultTransactionIsolation = tmp.getDefaultTransactionIsolation();
            this.cacheState = tmp.getCacheState();
            this.poolPreparedStatements = tmp.getPoolPreparedStatements();
            this.clearStatementPoolOnReturn = tmp.getClearStatementPoolOnReturn();
            this.maxOpenPreparedStatements = tmp.getMaxOpenPreparedStatements();
            this.defaultQueryTimeoutSeconds = tmp.getDefaultQueryTimeoutSeconds();
            this.lifo = tmp.getLifo();
            this.maxWaitMillis = tmp.getMaxWaitMillis();
            this.minEvictableIdleTimeMillis = tmp.getMinEvictableIdleTimeMillis();
            this.softMinEvictableIdleTimeMillis = tmp.getSoftMinEvictableIdleTimeMillis();
            this.numTestsPerEvictionRun = tmp.getNumTestsPerEvictionRun();
            // Only drops the local reference; the DataSourceInDto is not read after this point.
            tmp = null;
        }

        /**
         * user, pass and url are checked only when build() runs, so passing null or "" here does
         * not fail straight away.
         */
        public DbcpPropertiesBuilder user(String user) {
            this.user = user;
            return this;
        }

        public DbcpPropertiesBuilder pass(String pass) {
            this.pass = pass;
            return this;
        }

        public DbcpPropertiesBuilder url(String url) {
            this.url = url;
            return this;
        }

        public DbcpPropertiesBuilder driverClassName(String driverClassName) {
            this.driverClassName = driverClassName;
            return this;
        }

        /**
         * No range checks are made. Zero or negative values, and maxIdle and minIdle in any order
         * relative to each other and to maxTotal, pass through build() unchanged.
         */
        public DbcpPropertiesBuilder maxTotal(int maxTotal) {
            this.maxTotal = maxTotal;
            return this;
        }

        public DbcpPropertiesBuilder maxIdle(int maxIdle) {
            this.maxIdle = maxIdle;
            return this;
        }

        public DbcpPropertiesBuilder minIdle(int minIdle) {
            this.minIdle = minIdle;
            return this;
        }

        public DbcpPropertiesBuilder testWhileIdle(boolean testWhileIdle) {
            this.testWhileIdle = testWhileIdle;
            return this;
        }

        public DbcpPropertiesBuilder testOnBorrow(boolean testOnBorrow) {
            this.testOnBorrow = testOnBorrow;
            return this;
        }

        public DbcpPropertiesBuilder timeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
            this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
            return this;
        }

        public DbcpPropertiesBuilder validationQuery(String validationQuery) {
            this.validationQuery = validationQuery;
            return this;
        }

        public DbcpPropertiesBuilder validationQueryTimeoutSeconds(int validationQueryTimeoutSeconds) {
            this.validationQueryTimeoutSeconds = validationQueryTimeoutSeconds;
            return this;
        }

        /**
         * Stores the caller's collection itself, not a copy.
         */
        public DbcpPropertiesBuilder connectionInitSqls(Collection<String> connectionInitSqls) {
            this.connectionInitSqls = connectionInitSqls;
            return this;
        }

        public DbcpPropertiesBuilder disconnectionSqlCodes(Collection<String> disconnectionSqlCodes) {
            this.disconnectionSqlCodes = disconnectionSqlCodes;
            return this;
        }

        public DbcpPropertiesBuilder fastFailValidation(boolean fastFailValidation) {
            this.fastFailValidation = fastFailValidation;
            return this;
        }

        /**
         * Accepts null, which leaves the value unset.
         */
        public DbcpPropertiesBuilder defaultReadOnly(Boolean defaultReadOnly) {
            this.defaultReadOnly = defaultReadOnly;
            return this;
        }

        public DbcpPropertiesBuilder defaultAutoCommit(Boolean defaultAutoCommit) {
            this.defaultAutoCommit = defaultAutoCommit;
            return this;
        }

        public DbcpPropertiesBuilder autoCommitOnReturn(boolean autoCommitOnReturn) {
            this.autoCommitOnReturn = autoCommitOnReturn;
            return this;
        }

        public DbcpPropertiesBuilder rollbackOnReturn(boolean rollbackOnReturn) {
            this.rollbackOnReturn = rollbackOnReturn;
            return this;
        }

        public DbcpPropertiesBuilder defaultTransactionIsolation(int defaultTransactionIsolation) {
            this.defaultTransactionIsolation = defaultTransactionIsolation;
            return this;
        }

        public DbcpPropertiesBuilder cacheState(boolean cacheState) {
            this.cacheState = cacheState;
            return this;
        }

        public DbcpPropertiesBuilder poolPreparedStatements(boolean poolPreparedStatements) {
            this.poolPreparedStatements = poolPreparedStatements;
            return this;
        }

        public DbcpPropertiesBuilder clearStatementPoolOnReturn(boolean clearStatementPoolOnReturn) {
            this.clearStatementPoolOnReturn = clearStatementPoolOnReturn;
            return this;
        }

        public DbcpPropertiesBuilder maxOpenPreparedStatements(int maxOpenPreparedStatements) {
            this.maxOpenPreparedStatements = maxOpenPreparedStatements;
            return this;
        }

        /**
         * Accepts null, which replaces the DataSourceInDto default with null.
         */
        public DbcpPropertiesBuilder defaultQueryTimeoutSeconds(Integer defaultQueryTimeoutSeconds) {
            this.defaultQueryTimeoutSeconds = defaultQueryTimeoutSeconds;
            return this;
        }

        public DbcpPropertiesBuilder testOnCreate(boolean testOnCreate) {
            this.testOnCreate = testOnCreate;
            return this;
        }

        public DbcpPropertiesBuilder testOnReturn(boolean testOnReturn) {
            this.testOnReturn = testOnReturn;
            return this;
        }

        public DbcpPropertiesBuilder lifo(boolean lifo) {
            this.lifo = lifo;
            return this;
        }

        public DbcpPropertiesBuilder maxWaitMillis(long maxWaitMillis) {
            this.maxWaitMillis = maxWaitMillis;
            return this;
        }

        public DbcpPropertiesBuilder minEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
            this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
            return this;
        }

        public DbcpPropertiesBuilder softMinEvictableIdleTimeMillis(long softMinEvictableIdleTimeMillis) {
            this.softMinEvictableIdleTimeMillis = softMinEvictableIdleTimeMillis;
            return this;
        }

        public DbcpPropertiesBuilder numTestsPerEvictionRun(int numTestsPerEvictionRun) {
            this.numTestsPerEvictionRun = numTestsPerEvictionRun;
            return this;
        }

        /**
         * Validation runs before construction, so a failed check leaves no partly built instance.
         * The argument list below must stay in the constructor's parameter order.
         */
        public DbcpProperties build() {
            validateProperties();
            return new DbcpProperties(this.user, this.pass, this.url, this.driverClassName, this.maxTotal, this.maxIdle, this.minIdle, this.testWhileIdle, this.testOnBorrow, this.testOnCreate, this.testOnReturn, this.timeBetweenEvictionRunsMillis, this.validationQuery, this.validationQueryTimeoutSeconds, this.connectionInitSqls, this.disconnectionSqlCodes, this.fastFailValidation, this.defaultReadOnly, this.defaultAutoCommit, this.autoCommitOnReturn, this.rollbackOnReturn, this.defaultTransactionIsolation, this.cacheState, this.poolPreparedStatements, this.clearStatementPoolOnReturn, this.maxOpenPreparedStatements, this.defaultQueryTimeoutSeconds, this.lifo, this.maxWaitMillis, this.minEvictableIdleTimeMillis, this.softMinEvictableIdleTimeMillis, this.numTestsPerEvictionRun);
        }

        /**
         * Checks user, then pass, then url, and throws on the first failure only; for example,
         * user "" with url null reports only the user. isEmpty() does not trim, so " " passes, and
         * driverClassName and validationQuery are not checked at all.
         */
        private void validateProperties() {
            if (Objects.isNull(this.user) || this.user.isEmpty()) {
                // An unchecked RuntimeException, so callers of build() are not forced to catch it.
                throw new RuntimeException("user MUST NOT be null or empty");
            } else if (Objects.isNull(this.pass) || this.pass.isEmpty()) {
                throw new RuntimeException("pass MUST NOT be null or empty");
            } else if (Objects.isNull(this.url) || this.url.isEmpty()) {
                throw new RuntimeException("url MUST NOT be null or empty");
            }
        }
    }
}
