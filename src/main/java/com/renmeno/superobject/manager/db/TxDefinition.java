/*
 * Transaction defaults as constants: isolation levels taken from JDBC, read-only flags, and
 * auto-commit off; ISOLATION_DEFAULT equals READ_COMMITTED.
 */
package com.renmeno.superobject.manager.db;

import java.sql.Connection;

public interface TxDefinition {
    int ISOLATION_DEFAULT = Connection.TRANSACTION_READ_COMMITTED;
    int ISOLATION_READ_COMMITTED = Connection.TRANSACTION_READ_COMMITTED;
    int ISOLATION_SERIALIZABLE = Connection.TRANSACTION_SERIALIZABLE;

    boolean READ_ONLY_DEFAULT = false;
    boolean READ_ONLY_ACTIVE = true;
    boolean READ_ONLY_INACTIVE = false;

    boolean AUTO_COMMIT_DEFAULT = false;
}
