/*
 * Common read view of request and response DTOs, plus adding a Host header.
 */
package com.renmeno.superobject.http.dto;

public interface HttpMessageDto {
    <R> R getContentByContentType();
    Headers getHeaders();
    Version getVersion();
    void addHostHeader(String host);
}
