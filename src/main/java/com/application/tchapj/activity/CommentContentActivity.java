/*
 * Reads the feed item from the intent, seeds Util's shared per-item maps, then wires the comment
 * bar and the CommonRecycleView and adds the item as a WEB_TYPE head. A like tap sends a like
 * request. On success it updates Util.likeMp and Util.likeAmountMp and shows the new count. When
 * the user is not logged in or the request fails, it puts the like view back to the stored status.
 * EventBus registration lasts from onStart to onStop so the sticky ReplyData is taken when the
 * screen returns, and onDestroy releases the bar and the list.
 */
package com.application.tchapj.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.News;
import com.application.tchapj.entity.ReplyData;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.CommonRecycleView;
import com.application.tchapj.view.WriteCommentToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Detail of a feed item ("MSG"): its page header, recommended items and comments in a
 * CommonRecycleView, and the WriteCommentToolBar to comment and collect. The header's like view
 * likes the item. What ReplyActivity changed comes back as a sticky ReplyData.
 */
public class CommentContentActivity extends AppCompatActivity {
    private CommonRecycleView commonRecycleView;
    private WriteCommentToolBar writeCommentToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the layout comes from an overridable method, any subclass layout must contain
        // the back, comment_rcy and write_bar ids looked up here.
        setContentView(getLayout());
        findViewById(R.id.back).setOnClickListener(v -> finish());
        News.DataBean.ListBeanX listBeanX = (News.DataBean.ListBeanX) getIntent().getSerializableExtra("MSG");
        commonRecycleView = findViewById(R.id.comment_rcy);
        writeCommentToolBar = findViewById(R.id.write_bar);
        initComment(listBeanX);
    }

    /** VideoActivity shows the same ids with a player above them. */
    protected int getLayout() {
        return R.layout.activity_comment_content;
    }

    /**
     * Seeds the comment count the bar adds to, binds the bar (which seeds the like maps the header
     * reads), then adds the header, which loads the first comments.
     */
    private void initComment(News.DataBean.ListBeanX listBeanX) {
        AppCompatActivity activity = this;
        // The count is seeded only when absent, so a value already in the shared map is kept
        // rather than replaced by the total carried in the intent.
        if (Util.commentMp.get(listBeanX.getId()) == null) {
            Util.commentMp.put(listBeanX.getId(), listBeanX.getCommentTotal());
        }
        writeCommentToolBar.setResource(listBeanX);
        // A comment submitted from the bar is added at the top of the list.
        writeCommentToolBar.setSubmitListener(vo -> commonRecycleView.addHeadComment(vo));
        // newsModel is turned into a String by concatenation.
        commonRecycleView.init(listBeanX.getId(), listBeanX.getNewsModel() + "", null);
        commonRecycleView.setOnFocusListener(focus -> {
            String id = listBeanX.getId();
            // An empty stored ID means nobody is logged in. The like view is reset to the status
            // in likeMp, undoing the tap.
            if ("".equals(SpCache.getID())) {
                Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
                commonRecycleView.getWebLikeTv().setFocusStatus(Util.likeMp.get(id));
                return;
            }
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setMemberId(SpCache.getID());
            baseRequestData.setId(id);
            baseRequestData.setLikesPraiseType(1);
            // focus true sends 1 and false sends 2, matching the likeMp values 1 (liked) and 2
            // (not liked) stored on success below.
            baseRequestData.setOperationType(focus ? 1 : 2);
            NetworkHandle.getInstance().process().like(baseRequestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("DOAING", e.getLocalizedMessage());
                            // A failed request reverts the like view to the last confirmed status.
                            commonRecycleView.getWebLikeTv().setFocusStatus(Util.likeMp.get(id));
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            if (baseData.getCode() == 200) {
                                if (focus) {
                                    // For example, a stored count of 5 becomes 6 with likeMp 1 on
                                    // a like, and an unlike takes it back to 5 with likeMp 2.
                                    Util.likeAmountMp.put(id, Util.likeAmountMp.get(id) + 1);
                                    Util.likeMp.put(id, 1);
                                } else {
                                    Util.likeAmountMp.put(id, Util.likeAmountMp.get(id) - 1);
                                    Util.likeMp.put(id, 2);
                                }
                                // The text is read back from the map, so the view shows the same
                                // number later screens read.
                                commonRecycleView.getWebLikeTv().setText("" + Util.likeAmountMp.get(id));
                            } else {
                                Toast.makeText(activity, baseData.getDescription(), Toast.LENGTH_SHORT).show();
                                // A rejected like shows the server's reason and reverts the view,
                                // leaving both maps unchanged.
                                commonRecycleView.getWebLikeTv().setFocusStatus(Util.likeMp.get(id));
                            }
                        }
                    });
        });
        CommonRecycleView.VO<News.DataBean.ListBeanX> vo = new CommonRecycleView.VO<>();
        vo.setType(CommonRecycleView.WEB_TYPE);
        vo.setT(listBeanX);
        // The head is added last, after the bar has seeded the like maps the header reads.
        commonRecycleView.addHead(vo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky events posted while this screen was stopped are delivered at this registration.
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
        // A sticky event stays stored until removed, so without this call it would be handled
        // again on every later onStart.
        EventBus.getDefault().removeStickyEvent(replyData);
        commonRecycleView.replyOperate(replyData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar's and the list's resources when the screen is destroyed.
        writeCommentToolBar.cancel();
        commonRecycleView.onDestroy();
    }
}
