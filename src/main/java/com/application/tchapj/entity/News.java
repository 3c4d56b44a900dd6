/*
 * Models the feed answer: getData gives a DataBean whose list holds ListBeanX items, each a plain
 * post or, by its newsModel, a holder of a short-video strip in list or of banners in bannerList.
 * ListBeanX and both of its nested row types implement Serializable, so a whole item with its
 * nested lists can travel in an intent extra; VideoActivity reads one back under "MSG". The
 * comment answer reuses ListBeanX for its recommendations, so a change to its fields changes that
 * data too.
 */
package com.application.tchapj.entity;

import com.application.tchapj.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of news/list.
 */
public class News extends BaseResponse {
    /**
     * Equals the success code of the BaseResponse envelope, so a success check is getCode() ==
     * News.SUCCESS; any other code is a failure whose description can be shown.
     */
    public static final int SUCCESS = 200;

    /**
     * Stays null when the answer has no data; getData returns it as is, with no default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned as is by getList, so it may be null rather than empty.
         */
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * A feed item (also the rows of records, recommendations and a resource's posts).
         * newsModel: 7 banner, 1 text with image, 2 and 3 media, 6 short-video strip, 5 video,
         * other values a personal post. Times are milliseconds.
         */
        public static class ListBeanX implements Serializable {
            /**
             * A String here but an int in the nested ListBean, so an id from a strip video and one
             * from a feed item must be converted before they are compared.
             */
            private String id;
            /**
             * Chooses how the item is shown. BannerDataBean.getBannerData loops over
             * getBannerList() with no null check, so a model 7 item that comes without banners
             * throws a NullPointerException there.
             */
            private int newsModel;
            private String title;
            private String content;
            private String imgUrl;
            /**
             * VideoActivity hands this URL straight to the player and imgUrl to Glide as the
             * poster, so these two are what a model 5 item's screen shows.
             */
            private String videoUrl;
            private String nickName;
            private String headUrl;
            private long createTime;
            private String identityLable;
            private String resourcesId;
            /**
             * isLike, likeTotal, commentTotal and isCollect have only getters, so after a like or
             * collect call the item keeps its old values and a new state has to be held elsewhere.
             */
            private int isLike;
            private int likeTotal;
            private int commentTotal;
            private int isCollect;
            /**
             * Its elements are ListBean, which is Serializable; without that, serializing the
             * whole item into an intent extra would fail on this list.
             */
            private List<ListBean> list;
            private List<BannerListBean> bannerList;
            private long commentLogTime;
            private String commentLogContent;
            /**
             * Not transient, so it is serialized with the item and comes back in the copy read
             * from an intent extra; it is written only through setIndex.
             */
            private int index;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getNewsModel() {
                return newsModel;
            }

            public void setNewsModel(int newsModel) {
                this.newsModel = newsModel;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getIdentityLable() {
                return identityLable;
            }

            public String getResourcesId() {
                return resourcesId;
            }

            public int getIsLike() {
                return isLike;
            }

            public int getLikeTotal() {
                return likeTotal;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public List<ListBean> getList() {
                return list;
            }

            public List<BannerListBean> getBannerList() {
                return bannerList;
            }

            public long getCommentLogTime() {
                return commentLogTime;
            }

            public String getCommentLogContent() {
                return commentLogContent;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            /**
             * A short video, as the newsModel 6 strip and the video pager carry it.
             */
            public static class ListBean implements Serializable {
                /**
                 * An int, unlike the String id of ListBeanX.
                 */
                private int id;
                private String videoUrl;
                private String imgUrl;
                /**
                 * Every field of a short video has a setter, so like state and totals can be
                 * updated in place; setting isLike leaves likeTotal as it was, so both must be
                 * set, such as likeTotal from 9 to 10 with a like.
                 */
                private int isLike;
                private int likeTotal;
                private int commentTotal;
                private String title;
                private String content;
                private String headUrl;
                private String nickName;
                private long createTime;
                /**
                 * A strip video carries its own newsModel and resourcesId, read from the video
                 * itself rather than from the item that holds the strip.
                 */
                private int newsModel;
                private String resourcesId;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getIsLike() {
                    return isLike;
                }

                public void setIsLike(int isLike) {
                    this.isLike = isLike;
                }

                public int getLikeTotal() {
                    return likeTotal;
                }

                public void setLikeTotal(int likeTotal) {
                    this.likeTotal = likeTotal;
                }

                public int getCommentTotal() {
                    return commentTotal;
                }

                public void setCommentTotal(int commentTotal) {
                    this.commentTotal = commentTotal;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getHeadUrl() {
                    return headUrl;
                }

                public void setHeadUrl(String headUrl) {
                    this.headUrl = headUrl;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public int getNewsModel() {
                    return newsModel;
                }

                public void setNewsModel(int newsModel) {
                    this.newsModel = newsModel;
                }

                public String getResourcesId() {
                    return resourcesId;
                }

                public void setResourcesId(String resourcesId) {
                    this.resourcesId = resourcesId;
                }
            }

            /**
             * One banner of a newsModel 7 item: the activity id and its picture.
             */
            public static class BannerListBean implements Serializable {
                /**
                 * getBannerData copies only imgUrl into each BannerDataBean, keeping bannerList's
                 * order, so a banner page's id has to be read from this list at the same position.
                 */
                private String id;
                private String imgUrl;

                public String getId() {
                    return id;
                }

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }
    }
}
