/*
 * Shows a full-screen, horizontally paged video feed built from the list passed in the intent
 * extra "MSG", starting at the page index in "INDEX". onCreate builds one looping JZDataSource per
 * item, with the cover image URL stored under "IMAGE" in its header map, and seeds the shared like
 * maps in Util for each id not yet present. The layout manager's callbacks start the first
 * attached player and release playback when the current page leaves. While started, the activity
 * is registered on the default EventBus: TikTokAction opens a bottom comment dialog,
 * CommonRecycleView.VO inserts a new comment or reply, and any Integer lowers the current item's
 * comment count. isShowCommentRcy records whether the dialog shows top-level comments or the reply
 * drawer, which decides where writes and inserts go.
 */
package com.application.tchapj.activity.tiktok;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.application.tchapj.R;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.WriteActivity;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.News;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.CommonRecycleView;
import com.application.tchapj.view.JzvdStdTikTok;
import com.application.tchapj.view.ReplyRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityTikTokActivity extends AppCompatActivity {
    private RecyclerView tiktok_rv;
    /**
     * One data source per item, in the same order as listBeans, so an adapter position indexes
     * both lists.
     */
    private List<JZDataSource> jzDataSources = new ArrayList<>();
    TikTokRecyclerViewAdapter mAdapter;
    /**
     * Index of the page on screen. It starts from "INDEX", is updated in onPageSelected, and picks
     * the item whose comment count the event handlers change.
     */
    private int mCurrentPosition = -1;
    List<News.DataBean.ListBeanX.ListBean> listBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_tiktok);

        tiktok_rv = findViewById(R.id.rv_tiktok);
        findViewById(R.id.close_im).setOnClickListener(v -> {
            finish();
        });
        // The extra must be present, because the loop below iterates it directly.
        listBeans = (List<News.DataBean.ListBeanX.ListBean>) getIntent().getSerializableExtra("MSG");
        // Falls back to the first page when no index was passed.
        mCurrentPosition = getIntent().getIntExtra("INDEX",0);

        for (News.DataBean.ListBeanX.ListBean listBean : listBeans) {
            JZDataSource jzDataSource = new JZDataSource(listBean.getVideoUrl(), "");
            jzDataSource.looping = true;
            // Seeds only ids with no entry yet, so like state and counts changed by the adapter
            // earlier in the process are kept when the feed is opened again.
            if (Util.likeMp.get(""+listBean.getId())==null){
                Util.likeMp.put(""+listBean.getId(),listBean.getIsLike());
                Util.likeAmountMp.put(""+listBean.getId(),listBean.getLikeTotal());
            }
            // The cover URL travels inside the data source so the adapter can load the poster from
            // it.
            jzDataSource.headerMap.put("IMAGE", listBean.getImgUrl());
            jzDataSources.add(jzDataSource);

        }
        mAdapter = new TikTokRecyclerViewAdapter(this, jzDataSources, listBeans);


        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL);
        tiktok_rv.setLayoutManager(layoutManager);
        tiktok_rv.setAdapter(mAdapter);
        tiktok_rv.scrollToPosition(mCurrentPosition);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                autoPlayVideo();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only releasing the page that is current stops playback when it scrolls away;
                // releasing a neighbour page leaves the player running.
                if (mCurrentPosition==position){
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Returns early when the selection has not changed, so the current video is not
                // restarted. mCurrentPosition is updated only after playback starts.
                if (mCurrentPosition == position) return;
                autoPlayVideo();
                mCurrentPosition = position;
            }
        });

        tiktok_rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Matches the detached item to the playing player by URL. Playback is released
                // only when the playing player is not in fullscreen mode.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * Starts whichever item view is child 0 of the RecyclerView. It does nothing after onDestroy
     * has cleared tiktok_rv, or before any child is attached.
     */
    private void autoPlayVideo() {
        if (tiktok_rv == null) return;
        if (tiktok_rv.getChildAt(0) == null) return;
        JzvdStdTikTok jzvd = tiktok_rv.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvd != null) {
            jzvd.startVideoAfterPreloading(); //自动播放方法
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        JzvdStdTikTok.releaseAllVideos();

        // Clearing these makes the null checks in autoPlayVideo and the event handlers return
        // early if a callback arrives after destruction.
        jzDataSources = null;
        replyRecycleView = null;
        tiktok_rv = null;
        mAdapter = null;
    }

    /**
     * EventBus payload posted by the adapter's comment controls. It carries the news id, its
     * newsModel, and write, which asks for the write screen to open at once.
     */
    public static class TikTokAction {
        private int commentAmount;

        public int getCommentAmount() {
            return commentAmount;
        }

        public void setCommentAmount(int commentAmount) {
            this.commentAmount = commentAmount;
        }

        public void setNewsModel(int newsModel) {
            this.newsModel = newsModel;
        }

        public int getNewsModel() {
            return newsModel;
        }

        private int newsModel;
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private boolean write;

        public boolean isWrite() {
            return write;
        }

        public void setWrite(boolean write) {
            this.write = write;
        }
    }

    TextView commentTitleTv;
    ReplyRecycleView replyRecycleView;
    CommonRecycleView commonRecycleView;
    DrawerLayout drawerLayout;

    /**
     * Builds a new dialog on every event. The right-hand drawer holds replies to one comment and
     * is locked closed, so it opens only from code when a comment is picked in the top-level list.
     * The write button requires a login, which is taken as a non-empty SpCache.getID(). It then
     * opens WriteActivity with type "1" and the news id in top-level mode, or type "2" and the
     * selected comment's id in reply mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCommentDialog(TikTokAction action) {
        // A freshly built dialog always starts on the top-level list.
        isShowCommentRcy = true;
        View contentView = getLayoutInflater().inflate(R.layout.layout_tiktok_comment, null);
        commentTitleTv = contentView.findViewById(R.id.comment_amount_tv);
        // Reads the count from the item at mCurrentPosition, not from the action's id.
        commentTitleTv.setText(listBeans.get(mCurrentPosition).getCommentTotal() + "条回复");
        TextView replyAmount = contentView.findViewById(R.id.replay_amount);
        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        replyRecycleView = contentView.findViewById(R.id.replay_comment_rcy);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        contentView.findViewById(R.id.write_tv).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())){
                startActivity(new Intent(ActivityTikTokActivity.this, LoginMainActivity.class));
                return;
            }
            Intent intent = new Intent(ActivityTikTokActivity.this, WriteActivity.class);
            if (isShowCommentRcy) {
                intent.putExtra(WriteActivity.TYPE, "1");
                intent.putExtra(WriteActivity.ID, action.getId() + "");
            } else {
                intent.putExtra(WriteActivity.TYPE, "2");
                intent.putExtra(WriteActivity.ID, replyRecycleView.getCommentID() + "");
            }
            startActivity(intent);
        });


        // For the bottom comment bar, the write screen opens straight away on top of the dialog
        // being built.
        if (action.isWrite()) {
            Intent intent = new Intent(ActivityTikTokActivity.this, WriteActivity.class);
            intent.putExtra(WriteActivity.TYPE, "1");
            intent.putExtra(WriteActivity.ID, action.getId() + "");
            startActivity(intent);
        }

        contentView.findViewById(R.id.back).setOnClickListener(v -> {
            // Leaving the reply drawer switches writes and inserted comments back to top-level
            // mode.
            isShowCommentRcy = true;
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });

        LinearLayout rightLl = contentView.findViewById(R.id.right_ll);
        ViewGroup.LayoutParams layoutParams = rightLl.getLayoutParams();
        // Makes the reply panel as wide as the screen, so when opened it covers the comment list
        // completely.
        layoutParams.width = Util.getScreenWidth(ActivityTikTokActivity.this);

        commonRecycleView = contentView.findViewById(R.id.comment_rcy);
        // Picking a comment fills the reply drawer with that comment as its header, shows its
        // reply count, opens the drawer and switches to reply mode.
        commonRecycleView.init("" + action.getId(), action.getNewsModel() + "", (vo, newPos, isReply) -> {
            replyAmount.setText(vo.getRepliesNumber() + "条回复");
            replyRecycleView.addHeadCommentData(vo);
            drawerLayout.openDrawer(Gravity.RIGHT);
            isShowCommentRcy = false;
        });
        commonRecycleView.addCommentData();

        Dialog dialog = new Dialog(ActivityTikTokActivity.this);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.bottomDialog);    // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;


        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Integer division happens first. For example, a height of 1920 gives 1920 / 3 = 640, then
        // 640 * 2 = 1280 pixels.
        lp.height = getResources().getDisplayMetrics().heightPixels / 3 * 2;


        dialogWindow.setAttributes(lp);

        dialog.show();

        contentView.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * True while the dialog shows top-level comments, false while the reply drawer is open.
     */
    private boolean isShowCommentRcy = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes only between onStart and onStop. Non-sticky events posted while the activity
        // is stopped do not reach it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertReplyMSG(CommonRecycleView.VO vo) {
        if (!isShowCommentRcy) {
            replyRecycleView.addCommentData((CommentResponse.DataBean.CommentlogListBean) vo.getT());
        } else {

            if (commentTitleTv!=null){
                listBeans.get(mCurrentPosition).setCommentTotal(listBeans.get(mCurrentPosition).getCommentTotal()+1);
                commentTitleTv.setText(listBeans.get(mCurrentPosition).getCommentTotal() + "条回复");
            }
            commonRecycleView.addHeadComment(vo);
            if (tiktok_rv!=null){
                Log.d("Sm","位置"+mCurrentPosition);
               TextView textView = tiktok_rv.getLayoutManager().findViewByPosition(mCurrentPosition).findViewById(R.id.comment_tv);
               textView.setText(listBeans.get(mCurrentPosition).getCommentTotal()+"");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remove(Integer b) {
        if (tiktok_rv!=null){
            listBeans.get(mCurrentPosition).setCommentTotal(listBeans.get(mCurrentPosition).getCommentTotal()-1);
            TextView textView = tiktok_rv.getLayoutManager().findViewByPosition(mCurrentPosition).findViewById(R.id.comment_tv);
            textView.setText(listBeans.get(mCurrentPosition).getCommentTotal()+"");
            commentTitleTv.setText(listBeans.get(mCurrentPosition).getCommentTotal() + "条回复");
        }


    }


}
