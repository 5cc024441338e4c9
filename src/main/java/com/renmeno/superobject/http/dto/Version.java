/*
 * Supported HTTP versions, each paired with its wire string.
 */
package com.renmeno.superobject.http.dto;

import java.util.Arrays;

public enum Version {
    HTTP_1_0("HTTP/1.0"),
    HTTP_1_1("HTTP/1.1");

    private final String name;

    Version(String name) {
        this.name = name;
    }

    /**
     * Matches the wire string, not the constant name, so "http/1.0" gives HTTP_1_0 while
     * "HTTP_1_1" throws; surrounding spaces are trimmed.
     */
    public static Version of(String name) {
        if(name == null) {
            throw new RuntimeException("Cannot found HTTP version.");
        }
        return Arrays.stream(Version.values())
                .filter(v -> v.name.equalsIgnoreCase(name.trim()))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Not supported HTTP version: '" + name + "'."));
    }

    public String nameStr() {
        return this.name;
    }
}
