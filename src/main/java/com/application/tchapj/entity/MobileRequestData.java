package com.application.tchapj.entity;

import java.io.Serializable;

/**
 * Body of the login calls: phone with SMS code or password, or a third-party account
 * (thirdType "1" WeChat, "2" QQ; nickname URL-encoded).
 */
public class MobileRequestData implements Serializable {
    private String mobile;
    private String code;
    private String password;
    private String thirdPartyCode;
    private String thirdType;
    private String headUrl;
    private String nickname;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setThirdPartyCode(String thirdPartyCode) {
        this.thirdPartyCode = thirdPartyCode;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
