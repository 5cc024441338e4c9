/*
 * Unchecked exception for data-source and connection failures, built from a message or a wrapped
 * cause.
 */
package com.renmeno.superobject.manager.db;

public class DataSourceFailureException extends RuntimeException {
    public DataSourceFailureException(String message) {
        super(message);
    }

    public DataSourceFailureException(Throwable cause) {
        super(cause);
    }
}
