/*
 * Output body holding an integer status and a response string; @CompiledJson lets dsl-json
 * generate its JSON converter at compile time.
 */
package com.renmeno.superobject.example.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class TestOutDto extends AbstractBodyObject {

    private int status;
    private String response;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
