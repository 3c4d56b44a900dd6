/*
 * Serializable response envelope of method, level, code and description, with an untyped data map
 * and a typed payload that only has a setter.
 */
package com.application.tchapj.net;

import java.io.Serializable;
import java.util.Map;

public class CommonResponse<T> implements Serializable {

    protected String method;
    protected String level;
    protected int code;
    protected String description;
    private T t;

    public void setData(T t) {
        this.t = t;
    }

    protected Map<String,Object> data;

}
