/*
 * Search and filter results share one shape. ListBean adds nothing to DiscoverMainData's
 * FamousListBean, so a result has the same fields as a featured discover entry.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of discover/screen and discover/search: resources (comma-separated labels).
 */
public class ScreenData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends DiscoverMainData.DataBean.FamousListBean {
        }
    }
}
