/*
 * Request variant of the HTTP message DTO. It adds the method, the URI and the path-variable and
 * query-parameter token sets to the inherited headers and body. The full constructor passes
 * headers and content to the base class, which encodes the body, and stores the other values as
 * given, without null checks.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.CompiledJson;

import java.util.Set;

@CompiledJson
public class DefaultHttpRequestDto extends AbstractHttpMessageDto {

    private Method method;
    private String uri;
    /**
     * Only requests carry these sets; the builder rejects them when building a response.
     */
    private Set<UriToken> pathVariables;
    private Set<UriToken> queryParameters;

    /**
     * Leaves every field null, including the inherited headers, until the setters fill them.
     */
    protected DefaultHttpRequestDto() {
    }

    protected DefaultHttpRequestDto(
            Headers headers,
            Method method,
            String uri,
            Set<UriToken> pathVariables,
            Set<UriToken> queryParameters,
            Object content) {

        super(headers, content);
        this.method = method;
        this.uri = uri;
        this.pathVariables = pathVariables;
        this.queryParameters = queryParameters;
    }

    public Method getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public Set<UriToken> getPathVariables() {
        return pathVariables;
    }

    public Set<UriToken> getQueryParameters() {
        return queryParameters;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPathVariables(Set<UriToken> pathVariables) {
        this.pathVariables = pathVariables;
    }

    public void setQueryParameters(Set<UriToken> queryParameters) {
        this.queryParameters = queryParameters;
    }

}
