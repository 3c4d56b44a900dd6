/*
 * Carries the mobile number, code and password in one request. The class has no getters, so the
 * values are only read when the body is serialised.
 */
package com.application.tchapj.net;

/**
 * Body of member-centre/update-password.
 */
public class UpdatePasswordRequestData {
    private String mobile;
    private String code;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
