/*
 * Holds the lowercase keep-alive header token, returned by getValue.
 */
package com.renmeno.superobject.http.dto;

public enum HeaderValues {
    KEEP_ALIVE("keep-alive");

    private final String value;

    HeaderValues(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
