package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.ReplyData;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.view.CommonRecycleView;
import com.application.tchapj.view.ReplyRecycleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A comment ("MSG") and its replies. Replies are written through WriteActivity type "2", at once
 * when "W" is true. On leaving, the comment's like state and reply count go back to the comment
 * list as a sticky ReplyData for "POSITION".
 */
public class ReplyActivity extends AppCompatActivity {
    private CommentResponse.DataBean.CommentlogListBean commentlogListBean;
    private ReplyRecycleView replyRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        commentlogListBean = (CommentResponse.DataBean.CommentlogListBean) getIntent().getSerializableExtra("MSG");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        replyRecycleView = findViewById(R.id.replay_comment_rcy);
        replyRecycleView.addHeadCommentData(commentlogListBean);
        findViewById(R.id.write_tv).setOnClickListener(v -> write());
        if (getIntent().getBooleanExtra("W", false) && !"".equals(SpCache.getID())) {
            write();
        }
    }

    private void write() {
        if ("".equals(SpCache.getID())) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        Intent intent = new Intent(this, WriteActivity.class);
        intent.putExtra(WriteActivity.TYPE, "2");
        intent.putExtra(WriteActivity.ID, commentlogListBean.getId() + "");
        startActivity(intent);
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
     * The reply WriteActivity published. ReplyRecycleView counts it into the comment's replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertReplyMSG(CommonRecycleView.VO vo) {
        replyRecycleView.addCommentData((CommentResponse.DataBean.CommentlogListBean) vo.getT());
    }

    @Override
    public void finish() {
        ReplyData replyData = new ReplyData();
        replyData.setPosition(getIntent().getIntExtra("POSITION", 0));
        replyData.setIsLike(commentlogListBean.getIsLike());
        replyData.setLikeAmount(commentlogListBean.getLikes());
        // ReplyRecycleView keeps likes and the reply count in this bean. replyOperate stores
        // replyAmount - 1: the amount counts the comment with its replies.
        replyData.setReplyAmount(commentlogListBean.getRepliesNumber() + 1);
        replyData.setDelete(false);
        EventBus.getDefault().postSticky(replyData);
        super.finish();
    }
}
