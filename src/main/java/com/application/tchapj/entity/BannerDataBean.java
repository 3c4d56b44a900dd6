package com.application.tchapj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a banner: the picture to show.
 */
public class BannerDataBean {

    public String imageUrl;

    public BannerDataBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * One page per banner of a newsModel 7 item, in the order of its bannerList.
     */
    public static List<BannerDataBean> getBannerData(News.DataBean.ListBeanX item) {
        List<BannerDataBean> list = new ArrayList<>();
        for (News.DataBean.ListBeanX.BannerListBean banner : item.getBannerList()) {
            list.add(new BannerDataBean(banner.getImgUrl()));
        }
        return list;
    }
}
