/*
 * Holds the profile answer: the inherited response fields plus one data object. Gson fills the
 * fields from the matching JSON keys. The data object has only getters, so callers read it and
 * never change it.
 */
package com.application.tchapj.net;

/**
 * Answer of member-centre/mine: the profile. hadPassword and hadAiliPay are 1 or 0,
 * sex "1" or "2", upReadMessage the unread messages.
 */
public class MineResponseData extends BaseResponse {
    /**
     * Null when the answer carries no data object, so check it before reading the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String memberId;
        private String nickname;
        private String headUrl;
        private String mobile;
        private String sex;
        private String birthday;
        /**
         * Kept as an int, so test it with == 1 rather than treating it as a flag; a missing key
         * leaves 0.
         */
        private int hadPassword;
        private int hadAiliPay;
        /**
         * Count of unread messages; it is also 0 when the key is absent.
         */
        private int upReadMessage;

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

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getHadPassword() {
            return hadPassword;
        }

        public int getHadAiliPay() {
            return hadAiliPay;
        }

        public int getUpReadMessage() {
            return upReadMessage;
        }
    }
}
