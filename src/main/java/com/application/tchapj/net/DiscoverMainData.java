/*
 * Models the discover home answer: getData gives a DataBean with three lists, celebrities as
 * FamousListBean, media as ResourcesListBean and talent types as TalentTypeListBean.
 * ResourcesListBean extends FamousListBean, so a media row has every celebrity field plus
 * fansTotal and can be passed wherever a FamousListBean is expected.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of discover/mainPage: celebrities, media (fansTotal a whole number) and
 * talent types.
 */
public class DiscoverMainData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FamousListBean> famousList;
        private List<ResourcesListBean> resourcesList;
        private List<TalentTypeListBean> talentTypeList;

        public List<FamousListBean> getFamousList() {
            return famousList;
        }

        public List<ResourcesListBean> getResourcesList() {
            return resourcesList;
        }

        public List<TalentTypeListBean> getTalentTypeList() {
            return talentTypeList;
        }

        public static class FamousListBean {
            /**
             * A String, which is the form WebFragment.newInstance takes for a resource id, so it
             * can be passed on without conversion.
             */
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

        public static class ResourcesListBean extends FamousListBean {
            /**
             * Held as a String though it is a whole number, so sums or sorting need parsing first;
             * compared as text, "1200" comes before "900" because '1' sorts before '9'.
             */
            private String fansTotal;

            public String getFansTotal() {
                return fansTotal;
            }
        }

        /**
         * Not related to FamousListBean: a talent type carries only a name and a picture, with no
         * id of its own.
         */
        public static class TalentTypeListBean {
            private String name;
            private String imgUrl;

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
