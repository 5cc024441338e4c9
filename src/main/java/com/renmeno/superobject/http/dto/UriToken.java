package com.renmeno.superobject.http.dto;

import com.dslplatform.json.CompiledJson;

/**
 * URI 폼의 path 변수 또는 쿼리 변수 하나를 나타내는 이름/값 쌍.
 *
 */
@CompiledJson
public class UriToken {

    private String name;
    private String value;

    public UriToken() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
