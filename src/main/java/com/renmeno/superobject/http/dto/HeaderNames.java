/*
 * Fixed set of header names, each holding the lowercase wire form that Headers uses as its lookup
 * key.
 */
package com.renmeno.superobject.http.dto;

public enum HeaderNames {
    HOST("host"),
    CONNECTION("connection"),
    KEEP_ALIVE("keep-alive"),
    ACCEPT("accept"),
    ACCEPT_CHARSET("accept-charset"),
    ACCEPT_ENCODING("accept-encoding"),
    ACCEPT_LANGUAGE("accept-language"),
    AUTHORIZATION("authorization"),
    CONTENT_ENCODING("content-encoding"),
    CONTENT_TYPE("content-type"),
    CONTENT_LENGTH("content-length"),
    CONTENT_TRANSFER_ENCODING("content-transfer-encoding"),
    CONTENT_DISPOSITION("content-disposition");

    private final String headerName;

    HeaderNames(String headerName) {
        this.headerName = headerName;
    }

    /**
     * The values are already lowercase, so the extra toLowerCase calls in Headers leave them
     * unchanged.
     */
    public String getStr() {
        return headerName;
    }

}
