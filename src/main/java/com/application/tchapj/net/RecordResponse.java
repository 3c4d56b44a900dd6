/*
 * History rows reuse the news feed's ListBeanX, so a browsing-history entry has the same fields as
 * a main feed item; the list is null when the key is absent.
 */
package com.application.tchapj.net;

import com.application.tchapj.entity.News;

import java.util.List;

/**
 * Answer of member-centre/browsing-history: feed items of one record type.
 */
public class RecordResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<News.DataBean.ListBeanX> list;

        public List<News.DataBean.ListBeanX> getList() {
            return list;
        }
    }
}
