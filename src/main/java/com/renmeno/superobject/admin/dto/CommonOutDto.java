/*
 * Carries the outcome of an admin call: a response string plus a flag and a text for an exception.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class CommonOutDto extends AbstractBodyObject {

    /**
     * The flag and exceptionString are set separately, so the flag may be true while the string is
     * still null.
     */
    private boolean exceptionOccurred;
    private String exceptionString;
    private String response;

    public boolean isExceptionOccurred() {
        return exceptionOccurred;
    }

    public String getExceptionString() {
        return exceptionString;
    }

    public String getResponse() {
        return response;
    }

    public void setExceptionOccurred(boolean exceptionOccurred) {
        this.exceptionOccurred = exceptionOccurred;
    }

    public void setExceptionString(String exceptionString) {
        this.exceptionString = exceptionString;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
