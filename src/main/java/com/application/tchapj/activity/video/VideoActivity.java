package com.application.tchapj.activity.video;

import android.os.Bundle;

import cn.jzvd.Jzvd;

import com.application.tchapj.R;
import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.entity.News;
import com.application.tchapj.view.MyJzvdStd;
import com.bumptech.glide.Glide;

/**
 * Video item ("MSG", newsModel 5): the player with the item's image as poster, then the same
 * header, comments and comment bar as CommentContentActivity.
 */
public class VideoActivity extends CommentContentActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        News.DataBean.ListBeanX listBeanX = (News.DataBean.ListBeanX) getIntent().getSerializableExtra("MSG");
        MyJzvdStd jzvdStd = findViewById(R.id.jz_video);
        jzvdStd.setUp(listBeanX.getVideoUrl(), "");
        Glide.with(this).load(listBeanX.getImgUrl()).into(jzvdStd.posterImageView);
    }

    @Override
    public void onBackPressed() {
        // A fullscreen player takes the back press first.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
