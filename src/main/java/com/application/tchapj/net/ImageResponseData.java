package com.application.tchapj.net;

/**
 * Answer of upload/img: the URL of the stored picture.
 */
public class ImageResponseData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
