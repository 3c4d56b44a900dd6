package com.application.tchapj.net;

/**
 * Body of alipay-binding/getInfo: the member and the Alipay auth code.
 */
public class AlipayBindRequest {
    private String memberId;
    private String code;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
