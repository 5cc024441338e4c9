package com.renmeno.tibero.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * STAND-IN for the Tibero JDBC driver (com.renmeno.tibero.jdbc.TbDriver), written for this project's tests; the real
 * driver is the maker's and is not used here. It accepts the jdbc:tibero: URLs the server builds
 * (jdbc:tibero:thin:@host:port:db and the (description=(failover=on)(address_list=...)(database_name=db)) form),
 * opens a MariaDB Connector/J connection (jdbc:mariadb:) to the same hosts, ports and database, puts the session in
 * sql_mode=ORACLE, and rewrites each statement as it is prepared or run, only where MariaDB lacks what Tibero has:
 * RETURNING .. INTO, MERGE, DELETE with a table alias, FULL OUTER JOIN, reserved words used as column names, the
 * run-time CREATE TABLE METRIC_..., and the INT_VARR_TYPE array (kept as "1,2,3" text).
 */
public class TbDriver implements Driver {
    private static final String PREFIX = "jdbc:tibero:";
    private static final Set<Class<?>> WRAPPED = Set.of(Statement.class, PreparedStatement.class, CallableStatement.class, ResultSet.class);
    private static final Set<String> SQL_METHODS = Set.of("prepareStatement", "prepareCall", "execute", "executeQuery",
            "executeUpdate", "executeLargeUpdate", "addBatch", "nativeSQL");

    static {
        try {
            DriverManager.registerDriver(new TbDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** jdbc:tibero:thin:@h:p:db -> jdbc:mariadb://h:p/db; fail-over form -> jdbc:mariadb:sequential://h1:p1,h2:p2/db */
    static String mariadbUrl(String url) throws SQLException {
        String target = url.substring(url.indexOf('@') + 1).trim();
        if (target.startsWith("(")) {
            List<String> hosts = new ArrayList<>();
            Matcher m = Pattern.compile("(?i)\\(host=([^)]+)\\)\\s*\\(port=(\\d+)\\)").matcher(target);
            while (m.find()) {
                hosts.add(m.group(1).trim() + ":" + m.group(2));
            }
            Matcher db = Pattern.compile("(?i)database_name=([^)]+)\\)").matcher(target);
            if (hosts.isEmpty() || !db.find()) {
                throw new SQLException("Bad Tibero URL " + url);
            }
            return "jdbc:mariadb:sequential://" + String.join(",", hosts) + "/" + db.group(1).trim() + "?connectTimeout=5000";
        }
        String[] parts = target.split("[:/]");
        if (parts.length != 3) {
            throw new SQLException("Bad Tibero URL " + url);
        }
        return "jdbc:mariadb://" + parts[0] + ":" + parts[1] + "/" + parts[2] + "?connectTimeout=5000";
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection connection = DriverManager.getConnection(mariadbUrl(url), info == null ? new Properties() : info);
        try (Statement statement = connection.createStatement()) {
            statement.execute("SET sql_mode = 'ORACLE'");
        }
        return wrap(Connection.class, connection);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 0;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /** Delegates every call to target; rewrites SQL arguments, arrays and wraps the statements and result sets returned. */
    static <T> T wrap(Class<T> type, Object target) {
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("equals")) {
                return proxy == args[0];
            } else if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            } else if (name.equals("createArrayOf")) {
                return array((Object[]) args[1]);
            } else if (args != null && args.length > 0 && args[0] instanceof String && SQL_METHODS.contains(name)) {
                args[0] = rewrite((String) args[0]);
            } else if ((name.equals("setArray") || name.equals("setObject")) && args.length == 2 && args[1] instanceof Array) {
                ((PreparedStatement) target).setString((Integer) args[0], ((Array) args[1]).toString());
                return null;
            } else if (name.equals("getArray") && target instanceof ResultSet) {
                String text = args[0] instanceof String ? ((ResultSet) target).getString((String) args[0])
                        : ((ResultSet) target).getString((Integer) args[0]);
                return text == null ? null : array(Arrays.stream(text.split(",")).map(String::trim)
                        .filter(s -> !s.isEmpty()).map(BigDecimal::new).toArray(BigDecimal[]::new));
            }
            try {
                Object result = method.invoke(target, args);
                return result != null && WRAPPED.contains(method.getReturnType()) ? wrap(method.getReturnType(), result) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return type.cast(Proxy.newProxyInstance(TbDriver.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    /** INT_VARR_TYPE: elements kept as text "1,2,3" in the column. */
    static Array array(Object[] elements) {
        String text = Arrays.stream(elements).map(String::valueOf).collect(Collectors.joining(","));
        return (Array) Proxy.newProxyInstance(TbDriver.class.getClassLoader(), new Class<?>[] {Array.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getArray" -> elements;
                    case "getBaseTypeName" -> "INT_VARR_TYPE";
                    case "toString" -> text;
                    case "free" -> null;
                    default -> throw new SQLFeatureNotSupportedException(method.getName());
                });
    }

    private static final Pattern RETURNING_INTO = Pattern.compile("(?is)(\\breturning\\s+.+?)\\s+into\\s+[\\w\\s,]+?(;?\\s*)$");
    private static final Pattern MERGE = Pattern.compile("(?is)^\\s*merge\\s+into\\s+(\\w+)(?:\\s+(?!using\\b)(\\w+))?\\s+using\\s+"
            + "(?:dual|\\((.*)\\)\\s*(\\w+))\\s+on\\s*\\((.*?)\\)\\s*when\\s+matched\\s+then\\s+update\\s+set\\s+(.*?)\\s*"
            + "when\\s+not\\s+matched\\s+then\\s+insert\\s*\\((.*?)\\)\\s*values\\s*\\((.*)\\)\\s*;?\\s*$");
    private static final Pattern DELETE_ALIAS = Pattern.compile("(?is)^(\\s*delete\\s+)(from\\s+\\w+\\s+(?!where\\b)(\\w+)\\s+where\\b)");
    private static final Pattern METRIC_TIME = Pattern.compile("(?is)^(\\s*create\\s+table\\s+metric_\\w+\\s*\\(\\s*time\\s+)int\\b");
    private static final Pattern RESERVED = Pattern.compile("(?i)(?<![\\w.`'\"])(binary|interval)(?![\\w`'\"])|(?<=[(,]\\s{0,9})(key)(?=\\s*[,)])");

    /** Rewrites what MariaDB (sql_mode=ORACLE) lacks; every other statement passes unchanged. */
    static String rewrite(String sql) {
        Matcher m = MERGE.matcher(sql);
        if (m.matches()) {
            sql = merge(m);
        }
        sql = RETURNING_INTO.matcher(sql).replaceFirst("$1$2");
        sql = DELETE_ALIAS.matcher(sql).replaceFirst("$1$3 $2");
        // the one FULL OUTER JOIN (DescribeLibrary) filters on its right table, so a right join gives the same rows
        sql = sql.replaceAll("(?i)\\bfull\\s+outer\\s+join\\b", "right join");
        sql = METRIC_TIME.matcher(sql).replaceFirst("$1BIGINT"); // epoch milliseconds
        return RESERVED.matcher(sql).replaceAll(r -> "`" + (r.group(1) != null ? r.group(1) : r.group(2)) + "`");
    }

    /**
     * MERGE INTO t [a] USING dual | (select ..) d ON (..) WHEN MATCHED THEN UPDATE SET .. WHEN NOT MATCHED THEN INSERT (..)
     * VALUES (..) becomes INSERT INTO t (..) SELECT .. FROM source ON DUPLICATE KEY UPDATE .., the ON columns being a unique
     * key of t. With USING dual, every ? goes in order into a one-row source (SELECT ? p1, ? p2 ..) so the callers' parameter
     * indexes still hold.
     */
    private static String merge(Matcher m) {
        String alias = m.group(2), source = m.group(3), sourceAlias = m.group(4), sets = m.group(6), values = m.group(8);
        if (source == null) {
            sourceAlias = "m$";
            int count = m.group(5).split("\\?", -1).length - 1;
            int[] next = {count + 1};
            sets = replaceMarks(sets, next);
            values = replaceMarks(values, next);
            List<String> columns = new ArrayList<>();
            for (int i = 1; i < next[0]; i++) {
                columns.add("? p" + i);
            }
            source = "select " + String.join(", ", columns) + " from dual";
        }
        if (alias != null) {
            sets = sets.replaceAll("(?i)\\b" + alias + "\\.", "");
        }
        return "insert into " + m.group(1) + " (" + m.group(7) + ") select " + values + " from (" + source + ") "
                + sourceAlias + " on duplicate key update " + sets;
    }

    /** Replaces the ? of the SET and VALUES parts by m$.pN, numbered after the ON part's. */
    private static String replaceMarks(String part, int[] next) {
        StringBuilder out = new StringBuilder();
        for (char c : part.toCharArray()) {
            out.append(c == '?' ? "m$.p" + next[0]++ : String.valueOf(c));
        }
        return out.toString();
    }
}
