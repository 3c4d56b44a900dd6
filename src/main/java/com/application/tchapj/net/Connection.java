/*
 * Models the contact answer: getData gives a DataBean holding one CustomerBean with the resource's
 * phone number and WeChat id, both Strings.
 */
package com.application.tchapj.net;

/**
 * Answer of discover/resources-id: a resource's contact.
 */
public class Connection extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A single object, not a list; it is null if the answer has none, so check it before
         * calling getMobile or getWechat.
         */
        private CustomerBean customer;

        public CustomerBean getCustomer() {
            return customer;
        }

        public static class CustomerBean {
            private String mobile;
            private String wechat;

            public String getMobile() {
                return mobile;
            }

            public String getWechat() {
                return wechat;
            }
        }
    }
}
