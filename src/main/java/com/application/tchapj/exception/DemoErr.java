package com.application.tchapj.exception;

/**
 * An error with a code and a message, from which a DemoException is made.
 */
public interface DemoErr {

    int getCode();

    String getMessage();
}
