/*
 * Models the login answer: getData gives a DataBean with the member id, nickname, avatar URL and
 * bound phone, all as Strings.
 */
package com.application.tchapj.net;

/**
 * Answer of the login calls; an empty mobile means no phone is bound.
 */
public class LoginResponseData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The String that the request bodies here, such as BaseRequestData, InfoRequest and
         * HistoryRequestBody, take as their memberId.
         */
        private String memberId;
        private String nickname;
        private String headUrl;
        private String mobile;

        public String getMemberId() {
            return memberId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
