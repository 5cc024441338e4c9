/*
 * Keeps at most one connection per thread, tagged with its dbcp id, in a ThreadLocal, so code on
 * the same thread can reach it without passing it around. A connection is wrapped in a
 * ConnectionHolder, bound once, and must be unbound before another can be bound. Release and
 * unbind are separate steps. ResourceUtils releases a connection by committing or rolling back and
 * closing it, then unbinds it in a finally block.
 */
package com.renmeno.superobject.manager.db;

import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Objects;

import org.slf4j.Logger;

public abstract class TransactionContext {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(TransactionContext.class.getName());
    /**
     * Holds the current thread's ConnectionHolder; when empty, no transaction context is bound.
     */
    private static final ThreadLocal<ConnectionHolder> CONNHOLDER_TL = new ThreadLocal<>();

    public static boolean has() {
        return !Objects.isNull(CONNHOLDER_TL.get());
    }

    // 새롭게 바인딩하려는 하는 커넥션 이전에 바인딩된 커넥션이 있다면 예외가 발생한다.
    public static void bindConnection(ConnectionHolder connHolder) throws SuperAppServerException {
        Objects.requireNonNull(connHolder, "ConnectionHolder must not be null");
        Objects.requireNonNull(connHolder.getCurrentConn(), "Connection to be bound must not be null");
        // A second bind on the same thread fails with ALREADY_SET_CONNECT instead of dropping the
        // open connection; ResourceUtils.setTransactionContext releases and unbinds first.
        if(Objects.nonNull(CONNHOLDER_TL.get()))
            throw new SuperAppServerException(ErrorCode.ALREADY_SET_CONNECT);

        CONNHOLDER_TL.set(connHolder);
    }

    // 현재 바인딩된 Connection만 Unbind하고 Release하지는 않는다.
    public static void unbindConnection() {
        CONNHOLDER_TL.remove();
    }

    // ConnectionHolder 해제
    public static void releaseResources() {
        if(!has()) return; // do nothing

        CONNHOLDER_TL.get().release(false);
    }

    // ConnectionHolder 해제 with hasException
    public static void releaseResources(boolean hasException) {
        if(!has()) return; // do nothing

        CONNHOLDER_TL.get().release(hasException);
    }

    public static Connection getCurrentConnection() {
        // There is no has() check here: with nothing bound, get() returns null and this throws
        // NullPointerException, so callers check has() first; getDbcpId behaves the same.
        return CONNHOLDER_TL.get().getCurrentConn();
    }

    public static String getDbcpId() {
        return CONNHOLDER_TL.get().getDbcpId();
    }

    // Factory Method. Transaction을 식별하기 위한 Connection + 데이터 소스 key
    public static ConnectionHolder of(String dbcpId, Connection conn) {
        return ConnectionHolder.of(dbcpId, conn);
    }

    static class ConnectionHolder {
        // dbcpId를 통해, 동일 스레드에서 어플마다 커넥션을 사용할 수 있게 된다.
        private final String dbcpId;
        // 현재 사용 중인 커넥션
        private final Connection currentConn;

        private ConnectionHolder(String dbcpId, Connection currentConn) {
            Objects.requireNonNull(dbcpId, "dbcpId must not be null");
            Objects.requireNonNull(currentConn, "Connection must not be null");
            if(dbcpId.isEmpty()) throw new DataSourceFailureException("dbcpId must not be empty");

            // The emptiness check runs before trimming, so an id of only spaces passes and is
            // stored as an empty string; other ids are trimmed and lower-cased, e.g. " App1 "
            // becomes "app1".
            this.dbcpId = dbcpId.trim().toLowerCase();
            this.currentConn = currentConn;
        }

        public static ConnectionHolder of(String dbcpId, Connection conn) {
            return new ConnectionHolder(dbcpId, conn);
        }

        public String getDbcpId() { return dbcpId; }
        public Connection getCurrentConn() { return currentConn; }

        public void release(boolean hasException) {
            try {
                // Returning here still runs the finally block, so close is called even on an
                // already-closed connection.
                if(currentConn.isClosed()) {
                    // 커넥션이 이미 종료되었다면 Commit/Rollback 하지 않음
                    return;
                }
                if(hasException) currentConn.rollback();
                else currentConn.commit();
            } catch (SQLException se) {
                throw new DataSourceFailureException(se);
            }  catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new DataSourceFailureException(e);
            } finally {
                // Close runs after either commit or rollback, including after a failure of either;
                // if close also throws, its exception replaces the earlier one.
                closeCurrentConnection();
            }
        }

        private void closeCurrentConnection() {
            boolean hasException = false;
            try {
                currentConn.close();
            } catch (SQLException e) {
                hasException = true;
                throw new DataSourceFailureException(e);
            } catch (RuntimeException re) {
                hasException = true;
                throw re;
            } catch (Exception e) {
                hasException = true;
                throw new DataSourceFailureException(e);
            } finally {
                // Runs before the caught exception propagates, so a failed close is logged here
                // and then rethrown.
                if (hasException)
                    logger.error("Closing connection [{}] fail", dbcpId);
                else logger.trace("Connection [{}] was immediately closed and returned to pool", dbcpId);
            }
        }
    }
}
