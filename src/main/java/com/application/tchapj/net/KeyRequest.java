package com.application.tchapj.net;

/**
 * Answer of alipay-binding/authorization: the string the Alipay auth call takes.
 */
public class KeyRequest extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String authInfo;

        public String getAuthInfo() {
            return authInfo;
        }
    }
}
