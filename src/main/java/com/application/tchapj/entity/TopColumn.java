/*
 * Models the column list answer: getData gives a DataBean whose list holds each column's numeric
 * id and display name, with code and description from BaseResponse.
 */
package com.application.tchapj.entity;

import com.application.tchapj.net.BaseResponse;

import java.util.List;

/**
 * Answer of news/topColumn: the news columns (id 4 is the short-video column).
 */
public class TopColumn extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int, so the short-video column is matched with == 4, not against the String "4".
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
