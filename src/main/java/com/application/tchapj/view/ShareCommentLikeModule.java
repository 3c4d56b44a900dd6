/*
 * Inflates a comment counter and a like toggle and shows their counts, with a text label in place
 * of "0". It sends a like or an unlike to the server when the toggle reports a change. The bound
 * item from setListBeanX supplies the id; with no item bound, nothing is sent. Accepted changes go
 * into the shared Util maps, and the count is redrawn from them. Errors and non-200 answers put
 * the toggle back to the state stored for the id.
 */
package com.application.tchapj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.tchapj.R;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论/点赞 part of a personal post's share/comment/like bar (the row itself holds the share
 * button, which MainAdapter wires). The like state and count live in Util.likeMp and
 * Util.likeAmountMp, keyed by the item id, as for the other like buttons.
 */
public class ShareCommentLikeModule extends FrameLayout {

    private TextView commentTv;
    private MTextView likeTv;
    private News.DataBean.ListBeanX listBeanX;

    public ShareCommentLikeModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_share_comment_like, this);
        commentTv = findViewById(R.id.tool_comment_tv);
        likeTv = findViewById(R.id.tool_like_tv);
        // The like view's callback drives like(): true sends a like, false an unlike.
        likeTv.setOnFocusListener(this::like);
    }

    public void setListBeanX(News.DataBean.ListBeanX listBeanX) {
        this.listBeanX = listBeanX;
    }

    public void setCommentAmount(String amount) {
        // Only the exact string "0" is replaced by the label; any other string is shown as given.
        if ("0".equals(amount)) {
            commentTv.setText("评论");
        } else {
            commentTv.setText(amount);
        }
    }

    /**
     * isLike: 1 liked, anything else not. An amount of "0" shows "赞".
     */
    public void setLikeAmount(String amount, Integer isLike) {
        likeTv.setFocusStatus(isLike);
        showLikeAmount(amount);
    }

    public TextView getCommentTv() {
        return commentTv;
    }

    private void showLikeAmount(String amount) {
        if ("0".equals(amount)) {
            likeTv.setText("赞");
        } else {
            likeTv.setText(amount);
        }
    }

    /**
     * Sends like (operationType 1) or unlike (2) with likesPraiseType 1. The maps change on a 200
     * answer; otherwise the button goes back to the state in likeMp.
     */
    private void like(boolean isFocus) {
        // Without an item there is no id to send, so the request and the map updates are skipped.
        if (listBeanX == null) {
            return;
        }
        String id = listBeanX.getId();
        BaseRequestData baseRequestData = new BaseRequestData();
        baseRequestData.setMemberId(SpCache.getID());
        baseRequestData.setId(id);
        baseRequestData.setLikesPraiseType(1);
        baseRequestData.setOperationType(isFocus ? 1 : 2);
        // The request runs on the io scheduler, and its answer arrives on the main thread because
        // the handlers change views.
        NetworkHandle.getInstance().process().like(baseRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DOAING", e.getLocalizedMessage() + "");
                        // On a failed call the toggle falls back to whatever likeMp holds for this
                        // id.
                        likeTv.setFocusStatus(Util.likeMp.get(id));
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        if (baseData.getCode() == 200) {
                            // A missing count counts as 0. A stored 4 becomes 5 on a like or 3 on
                            // an unlike.
                            Integer amount = Util.likeAmountMp.get(id);
                            int likeAmount = amount == null ? 0 : amount;
                            if (isFocus) {
                                Util.likeMp.put(id, 1);
                                Util.likeAmountMp.put(id, likeAmount + 1);
                            } else {
                                Util.likeMp.put(id, 2);
                                Util.likeAmountMp.put(id, likeAmount - 1);
                            }
                            // The label is redrawn from the map, so a count that drops to 0 shows
                            // "赞".
                            showLikeAmount(String.valueOf(Util.likeAmountMp.get(id)));
                        } else {
                            likeTv.setFocusStatus(Util.likeMp.get(id));
                        }
                    }
                });
    }
}
