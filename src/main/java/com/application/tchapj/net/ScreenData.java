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

        public static class ListBean {
            private String id;
            private String nickName;
            private String headUrl;
            private String backgroundImageUrl;
            private String introduction;
            private String resourceTypeId;
            private String serviceLabel;

            public String getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getBackgroundImageUrl() {
                return backgroundImageUrl;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getResourceTypeId() {
                return resourceTypeId;
            }

            public String getServiceLabel() {
                return serviceLabel;
            }
        }
    }
}
