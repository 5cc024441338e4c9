/*
 * Checked exception carrying an ErrorCode, with either a detail text or a JSON payload stored on
 * the code.
 */
package com.renmeno.superobject.exception;

import com.google.gson.JsonObject;

public class SuperAppServerException extends Exception {
    private ErrorCode errorCode;
    private String detailMessage;

    public SuperAppServerException(ErrorCode errorCode, JsonObject jsonObject) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
        errorCode.setJsonObject(jsonObject);
    }

    public SuperAppServerException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public SuperAppServerException(ErrorCode errorCode, String detailMessage) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
        this.detailMessage = detailMessage;
    }
    public ErrorCode getCode() {
        return errorCode;
    }
    @Override
    public String toString() {
        // Formats as [code] message, adding ": detail" when a detail is present; for example,
        // BAD_INPUT_PARAM with detail userId gives "[SASE-2002] Invalid input parameter: userId".
        if (detailMessage != null) {
            return "[" + errorCode.getCode() + "] " + errorCode.getMessage() + ": " + detailMessage;
        } else {
            return "[" + errorCode.getCode() + "] " + errorCode.getMessage();
        }
    }
    /**
     * Returns only the detail text, not the code's message passed to super, so it is null for the
     * two constructors without a detail string.
     */
    @Override
    public String getMessage() {
        return detailMessage;
    }
}
