package com.renmeno.superobject.manager.db;

import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;

import java.sql.Connection;
import java.util.Objects;

import org.slf4j.Logger;

public abstract class ResourceUtils {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ResourceUtils.class.getName());

    // 워커가 아닌 등록된 dbcpId라면 현재 스레드에 트랜잭션 컨텍스트를 설정
    public static void doSetTransactionContextIfNecessary(String dbcpId) throws SuperAppServerException {
        if (Objects.isNull(dbcpId) || dbcpId.isEmpty())
            throw new SuperAppServerException(ErrorCode.INVALID_DBCP_ID);

        String dbcpIdForUse = dbcpId.trim().toLowerCase();
        if (!DbcpConnectionManager.getInstance().isWorker(dbcpIdForUse) &&
            DbcpConnectionManager.getInstance().has(dbcpIdForUse))
            setTransactionContext(dbcpIdForUse);
    }

    // 트랜잭션 컨텍스트 설정. dbcpId가 "0"인 경우 실패하면 Primary DB를 전환하여 재시도
    public static void setTransactionContextIfNecessary(String dbcpId) throws SuperAppServerException {
        boolean failedPrimary = Global.getInstance().isPrimaryDB();
        try {
            doSetTransactionContextIfNecessary(dbcpId);
        } catch (Exception e) {
            if(!dbcpId.equals("0")) {
                throw e;
            }
            synchronized (ResourceUtils.class) {
                if (Global.getInstance().isPrimaryDB() == failedPrimary) {
                    Global.getInstance().setPrimaryDB(!failedPrimary);
                    DbcpConnectionManager.getInstance().initializeSASMasterDBCP();
                }
            }
            doSetTransactionContextIfNecessary(dbcpId);
        }
    }

    // 현재 디비 컨텍스트에 해당 서비스의 커넥션을 가져옴
    // 없으면 DataSource를 이용하여 새로운 커넥션 생성.
    public static Connection getConnection() {
        try {
            if(!TransactionContext.has()) {
                String serviceTargetName = Global.currentTask.get()
                        .getRequestMessage()
                        .getHeader()
                        .getTargetServiceName();
                String appName = serviceTargetName.contains("/") ? serviceTargetName.split("/")[0] : "0";
                setTransactionContextIfNecessary(appName);
            }
            return setTransactionContext(TransactionContext.getDbcpId());
        } catch(RuntimeException re) {
            throw re;
        } catch(Exception e) { // 실행 중 하위 레이어에서 체크 익셉션 발생 시 언체크 익셉션으로 변환
            throw new DataSourceFailureException(e);
        }
    }

    // 주어진 dbcpId에 연결된 Connection을 반환하며, TransactionContext를 지닌다.
    private static Connection setTransactionContext(String dbcpId) throws SuperAppServerException {
        Objects.requireNonNull(dbcpId, "DbcpId must not be null");

        Connection newConn = null;
        if(!TransactionContext.has()) { // 현재 스레드가 가진 Connection 없음
            newConn = fetchNewConnection(dbcpId);
        } else {
            String prevDbcpId = TransactionContext.getDbcpId();
            if(dbcpId.equals(prevDbcpId)) { // 새로 요청된 디비와 이전에 사용하던 디비가 일치
                logger.trace("Connection for [{}] app was already bound to current thread", prevDbcpId);
                return getCurrentConnection();
            }
            // 서로 다른 서비스가 다른 특정 데이터소스를 사용하려 하는 경우
            releaseConnection();
            logger.error("Current thread already has a connection for [{}] app from 'another' datasource", dbcpId);
            newConn = fetchNewConnection(dbcpId);
        }
        // 새로 가져온 커넥션을 바인딩
        if(Objects.isNull(newConn)) {
            throw new SuperAppServerException(ErrorCode.CREATE_PERSISTENT_DATASOURCE_FAIL);
        }
        TransactionContext.bindConnection(TransactionContext.of(dbcpId, newConn));
        logger.trace("New TransactionContext [{}] is bounded to current thread", dbcpId);
        return newConn;
    }

    // 새로운 DataSource로 부터 커넥션 이끌어내기
    private static Connection fetchNewConnection(String dbcpId) {
        return DbcpConnectionManager.getInstance().getConnection(dbcpId);
    }

    /**
     * 현재 스레드 바인딩된 Connection을 Commit과 함께 Close한다.
     * @throws SuperAppServerException 커넥션 해제 중 예외 발생 시
     */
    public static void releaseConnection() throws SuperAppServerException {
        try {
            if(!TransactionContext.has()) return;  // do nothing
            try {
                TransactionContext.releaseResources(false);
            } finally {
                TransactionContext.unbindConnection();
            }
        } catch (Exception e) {
            throw new SuperAppServerException(ErrorCode.REMOVE_DATASOURCE_FAIL, e.toString());
        }
    }

    /**
     * 현재 스레드 바인딩된 Connection을 Close한다.
     * @param hasException true이면 Rollback, false이면 Commit 후 Close
     * @throws SuperAppServerException 커넥션 해제 중 예외 발생 시
     */
    public static void releaseConnection(boolean hasException) throws SuperAppServerException {
        try {
            if(!TransactionContext.has()) return;  // do nothing
            try {
                TransactionContext.releaseResources(hasException);
            } finally {
                TransactionContext.unbindConnection();
            }
        } catch (Exception e) {
            throw new SuperAppServerException(ErrorCode.REMOVE_DATASOURCE_FAIL, e.toString());
        }
    }

    public static Connection getCurrentConnection() {
        try {
            if(!TransactionContext.has()) {
                String serviceTargetName = Global.currentTask.get()
                        .getRequestMessage()
                        .getHeader()
                        .getTargetServiceName();
                String appName = serviceTargetName.contains("/") ? serviceTargetName.split("/")[0] : "0";
                setTransactionContextIfNecessary(appName);
            }
            return TransactionContext.getCurrentConnection();
        }  catch(RuntimeException re) {
            throw re;
        } catch(Exception e) { // 실행 중 하위 레이어에서 체크 익셉션 발생 시 언체크 익셉션으로 변환
            throw new DataSourceFailureException(e);
        }
    }
}
