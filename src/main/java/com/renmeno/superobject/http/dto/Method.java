/*
 * Supported HTTP request methods, looked up from text by of.
 */
package com.renmeno.superobject.http.dto;

import java.util.Arrays;

public enum Method {
    GET, POST, DELETE, PATCH, PUT;

    /**
     * Trims the input and ignores case, so " post " gives POST; null or an unknown name throws a
     * RuntimeException.
     */
    public static Method of(String methodName) {
        if(methodName == null) {
            throw new RuntimeException("Cannot found HTTP method.");
        }
        return Arrays.stream(values())
                .filter(v -> v.name().equalsIgnoreCase(methodName.trim()))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Not supported HTTP method: '" + methodName + "'."));
    }
}
