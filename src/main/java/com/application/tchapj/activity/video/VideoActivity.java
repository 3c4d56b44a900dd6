package com.application.tchapj.activity.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import com.application.tchapj.R;
import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.entity.News;
import com.application.tchapj.entity.ReplyData;
import com.application.tchapj.view.CommonRecycleView;
import com.application.tchapj.view.MyJzvdStd;
import com.application.tchapj.view.WriteCommentToolBar;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Video item ("MSG", newsModel 5): the player with the item's image as poster, then the same
 * header, comments and comment bar as CommentContentActivity.
 */
public class VideoActivity extends AppCompatActivity {
    private CommonRecycleView commonRecycleView;
    private WriteCommentToolBar writeCommentToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        News.DataBean.ListBeanX listBeanX = (News.DataBean.ListBeanX) getIntent().getSerializableExtra("MSG");
        MyJzvdStd jzvdStd = findViewById(R.id.jz_video);
        jzvdStd.setUp(listBeanX.getVideoUrl(), "");
        Glide.with(this).load(listBeanX.getImgUrl()).into(jzvdStd.posterImageView);
        commonRecycleView = findViewById(R.id.comment_rcy);
        writeCommentToolBar = findViewById(R.id.write_bar);
        CommentContentActivity.initComment(this, listBeanX, commonRecycleView, writeCommentToolBar);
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
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted sticky by ReplyActivity as it finishes, so it arrives when this screen starts again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReply(ReplyData replyData) {
        EventBus.getDefault().removeStickyEvent(replyData);
        commonRecycleView.replyOperate(replyData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        writeCommentToolBar.cancel();
        commonRecycleView.onDestroy();
    }
}
