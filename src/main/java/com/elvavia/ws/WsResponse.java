package com.elvavia.ws;

/**
 * Result of one request: HTTP status code and message, the body text, and the exception of a
 * failed call (code -1).
 */
public class WsResponse {

    private int code;
    private String message;
    private String string;
    private Exception exception;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
