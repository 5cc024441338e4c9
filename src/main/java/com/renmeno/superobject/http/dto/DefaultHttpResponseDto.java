/*
 * Response variant of the HTTP message DTO that adds a status code to the inherited headers,
 * version and body.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.CompiledJson;

@CompiledJson
public class DefaultHttpResponseDto extends AbstractHttpMessageDto {

    private StatusCode statusCode;

    protected DefaultHttpResponseDto() {
    }

    protected DefaultHttpResponseDto(Headers headers, StatusCode statusCode, Object content) {
        super(headers, content);
        // Unlike the setter, the constructor rejects a null status code with a
        // NullPointerException.
        this.statusCode = checkNotNull(statusCode, "statusCode");
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

}
