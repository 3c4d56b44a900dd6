/*
 * Models the categories answer: getData gives a DataBean with two lists, categories and services,
 * both of the same ListBean that carries only a name.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of discover/categoryLabels: the categories and the services of a type.
 */
public class CategoryLabel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Shares ListBean with list, so each service is also just a name; each list is returned as
         * is and may be null.
         */
        private List<ListBean> serviceList;

        public List<ListBean> getList() {
            return list;
        }

        public List<ListBean> getServiceList() {
            return serviceList;
        }

        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
