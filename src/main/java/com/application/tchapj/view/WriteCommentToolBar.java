/*
 * Builds a bottom comment bar for one news item: a text input that widens and grows while the soft
 * keyboard is up, a submit button, and comment, like and collect indicators. The constructor
 * inflates the layout, sizes the input from the screen width and links keyboard show and hide
 * events to performAnim, which switches between the narrow and wide sizes. setResource must be
 * called with the news item before the bar is used; it sends submit clicks as a publish request
 * and collect toggles as a collect request, each run on the IO scheduler with results handled on
 * the main thread. Like, collect and comment-count state is read from and written to maps held in
 * Util and keyed by item id, so every instance of this bar shares it. A posted comment is passed
 * to the SubmitListener as a list row.
 */
package com.application.tchapj.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.tchapj.R;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.CommentRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.PublishResponse;
import com.application.tchapj.utils.EPSoftKeyBoardListener;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.jakewharton.rxbinding2.view.RxView;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteCommentToolBar extends FrameLayout {
    EditText writeEv;
    ValueAnimator va;
    /**
     * minW and maxW are the collapsed and expanded input widths in pixels, fixed at construction;
     * on a 1080px-wide screen with dp_40 at 120px, minW is 540 - 55 = 485 and maxW is 1080 - 120 -
     * 110 = 850.
     */
    private int minW, maxW;
    /**
     * Collapsed height, one fifth of minW (485 / 5 = 97 in that example); the animated height is
     * measured from it.
     */
    private int minH;
    private TextView submitTv;
    private LinearLayout handleLl;
    MTextView collectTv, likeTv;
    TextView commentAmountTv;
    /**
     * True while the input is expanded; performAnim flips it on every call, so the size only
     * matches the keyboard if show and hide events alternate, starting with show.
     */
    private boolean show;
    Context context;
    SubmitListener submitListener;
    /**
     * Hold the latest publish and collect requests; each new request overwrites its field, and
     * cancel unsubscribes whatever is held.
     */
    private Subscription subscription;
    private Subscription collectSubscription;

    public TextView getCommentAmountTv() {
        return commentAmountTv;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public TextView getSubmitTv() {
        return submitTv;
    }

    public WriteCommentToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_write_something, this);
        submitTv = findViewById(R.id.submit_tv);
        handleLl = findViewById(R.id.handle);
        collectTv = findViewById(R.id.collect_tv);
        commentAmountTv = findViewById(R.id.comment_amount_tv);
        likeTv = findViewById(R.id.like_tv);
        minW = Util.getScreenWidth(context) / 2 - 55;
        maxW = Util.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.dp_40) - 110;
        writeEv = findViewById(R.id.write_tv);
        minH = minW / 5;
        // The params are changed in place while the view is still being built, so no requestLayout
        // is needed here, unlike during the animation.
        writeEv.getLayoutParams().height = minH;
        writeEv.getLayoutParams().width = minW;
        // Focusability reflects the login state at construction; setWriteEvFocusable must be
        // called again after a login before the input can take focus.
        setWriteEvFocusable();
        // While the input is not focusable, a tap only reaches this listener, which opens the
        // login screen if the stored ID is empty; once logged in, the tap focuses the field and
        // this listener does nothing.
        writeEv.setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                context.startActivity(new Intent(context, LoginMainActivity.class));
            }
        });
        // Submit stays disabled until the watcher below sees at least one character, and is
        // disabled again whenever the text becomes empty, including when a successful post clears
        // it.
        submitTv.setEnabled(false);
        writeEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    submitTv.setEnabled(true);
                    submitTv.setTextColor(context.getResources().getColor(R.color.submit_ok));
                } else {
                    submitTv.setEnabled(false);
                    submitTv.setTextColor(context.getResources().getColor(R.color.submit_no));
                }
            }
        });
        // The context is cast to Activity here, so the bar must be created with an Activity
        // context; any other Context throws ClassCastException.
        EPSoftKeyBoardListener.setListener((Activity) context, new EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard shows, the input expands, puts its text at the top and drops
                // its leading icon.
                performAnim();
                writeEv.setGravity(Gravity.TOP);
                writeEv.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides, the input collapses, loses focus, centres its text
                // vertically and gets the ic_write_comment icon back at the start.
                performAnim();
                writeEv.clearFocus();
                writeEv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_write_comment);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first; without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                writeEv.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * Both focus flags are set together; with both false, taps never focus the field or bring up
     * the keyboard.
     */
    public void setWriteEvFocusable() {
        if ("".equals(SpCache.getID())) {
            writeEv.setFocusable(false);
            writeEv.setFocusableInTouchMode(false);
        } else {
            writeEv.setFocusable(true);
            writeEv.setFocusableInTouchMode(true);
        }
    }

    public void setResource(News.DataBean.ListBeanX listBean) {
        // throttleFirst lets only the first click in each 500 ms window through, so a fast double
        // tap sends one post.
        RxView.clicks(submitTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            // When offline, a toast is shown and neither a request nor the progress dialog is
            // started.
            if (!Util.isNetworkAvailable()) {
                Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
                return;
            }
            CommentRequestData data = null;
            try {
                // The text is URL-encoded as UTF-8 before sending; UTF-8 is always supported on
                // Java platforms, so the catch branch is not expected to run.
                data = new CommentRequestData(SpCache.getID(), listBean.getId() + "", "1", URLEncoder.encode(writeEv.getText().toString(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A copy is needed because data is reassigned inside the try, so the inner Observer
            // cannot capture it directly.
            CommentRequestData finalData = data;
            // The dialog is dismissed in onNext, onError and onCompleted, so every outcome closes
            // it.
            CommonProgressDialog.showProgressDialog(context);
            subscription = NetworkHandle.getInstance().process().publish(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PublishResponse>() {
                        @Override
                        public void onCompleted() {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onNext(PublishResponse publishResponse) {
                            CommonProgressDialog.dismissProgressDialog();
                            // Only code 200 counts as success; any other code shows the server's
                            // description and leaves the typed text in place.
                            if (publishResponse.getCode() == 200) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden through the input's window token before
                                // the text is cleared.
                                Objects.requireNonNull(imm).showSoftInput(writeEv, InputMethodManager.SHOW_FORCED);
                                imm.hideSoftInputFromWindow(writeEv.getWindowToken(), 0);
                                writeEv.setText("");
                                // The comment row is filled from local profile data and the id
                                // the server returned.
                                CommonRecycleView.VO<CommentResponse.DataBean.CommentlogListBean> vo = new CommonRecycleView.VO<>();
                                vo.setType(CommonRecycleView.COMMENT_TYPE);
                                CommentResponse.DataBean.CommentlogListBean comment = new CommentResponse.DataBean.CommentlogListBean();
                                comment.setId(publishResponse.getData().getId());
                                comment.setContent(finalData.getContent());
                                comment.setNickname(SpCache.getNickName());
                                comment.setCreateTime(System.currentTimeMillis());
                                comment.setHeadUrl(SpCache.getHeadUrl());
                                comment.setMemberId(SpCache.getID());
                                vo.setT(comment);
                                // submitListener must be set before a post succeeds; otherwise
                                // this line throws NullPointerException.
                                submitListener.onSubmitListener(vo);
                                // The shared comment count for the item goes up by one and the
                                // label is refreshed from the map, so a stored 4 is shown as 5.
                                Util.commentMp.put(listBean.getId(), Util.commentMp.get(listBean.getId()) + 1);
                                commentAmountTv.setText(Util.commentMp.get(listBean.getId()) + "");
                            } else {
                                Toast.makeText(context, publishResponse.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        });
        // The count label, like state and collect state are first read from the shared maps, so a
        // change made in another bar for the same item is kept.
        commentAmountTv.setText(Util.commentMp.get(listBean.getId()) + "");
        Log.d("DOAING", Util.likeMp.get(listBean.getId()) + "----" + commentAmountTv.getVisibility());
        // The first time an item is seen, its like state and like total are seeded from the news
        // data under a String key; later calls use the cached like state instead.
        if (Util.likeMp.get(listBean.getId()) == null) {
            likeTv.setFocusStatus(listBean.getIsLike());
            Util.likeMp.put(listBean.getId() + "", listBean.getIsLike());
            Util.likeAmountMp.put(listBean.getId() + "", listBean.getLikeTotal());
        } else {
            likeTv.setFocusStatus(Util.likeMp.get(listBean.getId()));
        }
        // Collect state follows the same rule: it is seeded from the news data once, then read
        // from collectMp.
        Integer isCollect = Util.collectMp.get(listBean.getId());
        if (isCollect == null) {
            collectTv.setFocusStatus(listBean.getIsCollect());
            Util.collectMp.put(listBean.getId() + "", listBean.getIsCollect());
        } else {
            collectTv.setFocusStatus(isCollect);
        }
        // The toggle callback receives the new checked state; when the stored ID is empty, it
        // shows a toast and returns without sending a request.
        collectTv.setOnFocusListener(isChecked -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(context, "未登录", Toast.LENGTH_SHORT).show();
                return;
            }
            BaseRequestData requestData = new BaseRequestData();
            requestData.setId(listBean.getId());
            requestData.setMemberId(SpCache.getID());
            // The operation type is the opposite of the cached state: a cached 1 sends 2, and any
            // other value sends 1. It reads the map rather than isChecked, so the request follows
            // the last confirmed state.
            requestData.setOperationType(Util.collectMp.get(listBean.getId()) == 1 ? 2 : 1);
            collectSubscription = NetworkHandle.getInstance().process().collect(requestData)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<BaseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.d("DOAING", throwable.getLocalizedMessage() + "");
                            // On a request error, the view is reset to the last confirmed state
                            // held in the map.
                            collectTv.setFocusStatus(Util.collectMp.get(listBean.getId()));
                        }

                        @Override
                        public void onNext(BaseData collectResponse) {
                            if (collectResponse.getCode() == 200) {
                                // On success, the map records 1 for collected and 2 for not
                                // collected, the same values the operation type above is derived
                                // from.
                                if (isChecked) {
                                    Util.collectMp.put(listBean.getId() + "", 1);
                                    Toast.makeText(context, "收藏成功！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "取消收藏！", Toast.LENGTH_SHORT).show();
                                    Util.collectMp.put(listBean.getId() + "", 2);
                                }
                            } else {
                                // On a non-200 code, the view is restored from the map, which this
                                // branch leaves unchanged.
                                Toast.makeText(context, "回退", Toast.LENGTH_SHORT).show();
                                collectTv.setFocusStatus(Util.collectMp.get(listBean.getId()));
                            }
                        }
                    });

        });
    }

    /**
     * Starts a 150 ms width animation in the direction set by the flipped show flag; expanding
     * shows submit and hides the handle row, and collapsing does the reverse. Each call creates a
     * new ValueAnimator that shares the one update listener.
     */
    private void performAnim() {
        show = !show;
        if (show) {
            va = ValueAnimator.ofInt(minW, maxW);
            submitTv.setVisibility(VISIBLE);
            handleLl.setVisibility(INVISIBLE);
        } else {
            va = ValueAnimator.ofInt(maxW, minW);
            submitTv.setVisibility(GONE);
            handleLl.setVisibility(VISIBLE);
        }
        va.addUpdateListener(animatorUpdateListener);
        va.setDuration(150);
        va.start();
    }

    // The input grows in height by a quarter of its width growth.
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int currentValue = (int) animation.getAnimatedValue();
            // With minW 485, minH 97 and a frame value of 850, the height is 97 + (365 >> 2) = 97
            // + 91 = 188; requestLayout is needed because changing the params alone does not
            // trigger a new measure.
            writeEv.getLayoutParams().height = minH + ((currentValue - minW) >> 2);
            writeEv.getLayoutParams().width = currentValue;
            writeEv.requestLayout();
        }
    };

    /**
     * Receives each comment posted successfully, wrapped as a COMMENT_TYPE VO.
     */
    public interface SubmitListener {
        void onSubmitListener(CommonRecycleView.VO vo);
    }

    /**
     * This drops the pending publish and collect so their callbacks no longer touch the view. It
     * also releases the Activity reference.
     */
    public void cancel() {
        CommonProgressDialog.dismissProgressDialog();
        context = null;
        // Either subscription may still be null if no post or collect request was ever made, hence
        // the null checks.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        if (collectSubscription != null) collectSubscription.unsubscribe();
    }
}
