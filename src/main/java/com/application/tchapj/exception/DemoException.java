/*
 * Checked exception that carries an integer code with its message, taken either from a DemoErr's
 * getCode and getMessage or given directly.
 */
package com.application.tchapj.exception;

public class DemoException extends Exception {
    /**
     * Stays 0 when the exception is built from a cause alone.
     */
    protected int code;

    public DemoException(Throwable cause) {
        super(cause);
    }

    public DemoException(DemoErr rn) {
        super(rn.getMessage());
        code = rn.getCode();
    }

    public DemoException(DemoErr rn, Throwable cause) {
        super(rn.getMessage(), cause);
        code = rn.getCode();
    }

    public DemoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DemoException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // With only a cause, getMessage is the cause's toString, giving for example {"code": 0,
        // "message": "java.io.IOException: x"}.
        return "{\"code\": " + code + ", \"message\": \"" + getMessage() + "\"}";
    }
}
