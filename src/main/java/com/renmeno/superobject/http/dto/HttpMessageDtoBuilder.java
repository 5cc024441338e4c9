/*
 * Fluent builder that gathers fields for either an HTTP request or an HTTP response and creates
 * the matching DTO in build. request must be set before build. validateParam rejects fields that
 * belong to the other kind before any constructor runs. The constructors then encode the content
 * and, for responses, demand a status code.
 */
package com.renmeno.superobject.http.dto;

import com.google.gson.JsonObject;

import java.util.Set;

public class HttpMessageDtoBuilder {

    /**
     * A Boolean, so that validateParam can detect an unset choice as null.
     */
    private Boolean request;
    private StatusCode statusCode;
    private Method method;
    private String uri;
    private Set<UriToken> pathVariables;
    private Set<UriToken> queryParameters;
    /**
     * Starts as one empty Headers per builder, and build hands this same instance to every message
     * it creates.
     */
    private Headers headers = new Headers();
    private Object content;

    private HttpMessageDtoBuilder() {
    }

    public static HttpMessageDtoBuilder builder() {
        return new HttpMessageDtoBuilder();
    }

    public HttpMessageDtoBuilder request(boolean request) {
        this.request = request;
        return this;
    }

    public HttpMessageDtoBuilder statusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public HttpMessageDtoBuilder method(Method method) {
        this.method = method;
        return this;
    }

    public HttpMessageDtoBuilder uri(String uri) {
        this.uri = uri;
        return this;
    }

    public HttpMessageDtoBuilder pathVariables(Set<UriToken> pathVariables) {
        this.pathVariables = pathVariables;
        return this;
    }

    public HttpMessageDtoBuilder queryParameters(Set<UriToken> queryParameters) {
        this.queryParameters = queryParameters;
        return this;
    }

    public HttpMessageDtoBuilder headers(Headers headers) {
        this.headers = headers;
        return this;
    }

    public HttpMessageDtoBuilder content(String content){
        this.content = content;
        return this;
    }

    public HttpMessageDtoBuilder content(JsonObject content){
        this.content = content;
        return this;
    }

    /**
     * Accepts only String and JsonObject, the types the message constructor can encode. A null
     * argument also throws, because instanceof is false for null.
     */
    public HttpMessageDtoBuilder content(Object content) {
        if(!(content instanceof String) && !(content instanceof JsonObject)) {
            throw new RuntimeException("Unsupported Content type");
        }
        this.content = content;
        return this;
    }

    public AbstractHttpMessageDto build() {
        validateParam();

        AbstractHttpMessageDto message = null;
        if(request) {
            message = new DefaultHttpRequestDto(
                    headers,
                    method,
                    uri,
                    pathVariables,
                    queryParameters,
                    content);
        } else {
            // A response built without statusCode fails here with a NullPointerException from the
            // response constructor. method is neither checked nor passed on for responses.
            message = new DefaultHttpResponseDto(headers, statusCode, content);
        }

        return message;
    }

    private void validateParam() {
        if(request == null) {
            throw new RuntimeException("request field is required.");
        }

        String errorMsg = "Invalid HTTP message argument: ";
        // request(boolean) autoboxes through Boolean.valueOf, which yields the cached
        // Boolean.TRUE, so this identity test matches a true value.
        if(request == Boolean.TRUE) {
            if(statusCode != null) {
                throw new RuntimeException(errorMsg + "statusCode");
            }
        } else {
            if(uri != null) {
                throw new RuntimeException(errorMsg + "uri");
            }
            if(pathVariables != null) {
                throw new RuntimeException(errorMsg + "pathVariables");
            }
            if(queryParameters != null) {
                throw new RuntimeException(errorMsg + "queryParameters");
            }
        }
    }

}
