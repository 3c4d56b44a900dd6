/*
 * Collects one text and hands it back to the calling screen through EventBus, not through an
 * activity result. With TYPE "3" the text is posted at once as a String, with no network call.
 * Otherwise the member id, the target ID, the type and the URL-encoded text go to the publish
 * call. On a 200 answer a CommentlogListBean is built locally from the returned id, the encoded
 * content and the member's cached nickname, head URL and id. It is posted wrapped in a VO, and
 * then the screen closes.
 */
package com.application.tchapj.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.net.CommentRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.PublishResponse;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.view.CommonRecycleView;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One input and a send button over the calling screen (translucent, so the caller stays started
 * and receives the EventBus post). TYPE "1" comments on the item ID, "2" replies to the comment
 * ID; both post a CommonRecycleView.VO of COMMENT_TYPE holding the new comment. TYPE "3" posts
 * the typed nickname as a plain String.
 */
public class WriteActivity extends AppCompatActivity {
    /**
     * Intent extra keys; ReplyActivity sets both, with "2" as TYPE and the comment id as ID.
     */
    public static final String TYPE = "TYPE";
    public static final String ID = "ID";
    private EditText writeEv;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        // Together with requestFocus below, this opens the keyboard as soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String type = getIntent().getStringExtra(TYPE);
        String id = getIntent().getStringExtra(ID);
        writeEv = findViewById(R.id.write_ev);
        writeEv.requestFocus();
        findViewById(R.id.submit_tv).setOnClickListener(v -> {
            String text = writeEv.getText().toString();
            // Whitespace-only text counts as empty, but the untrimmed text is what gets sent or
            // posted.
            if (text.trim().length() == 0) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("3".equals(type)) {
                // Delivered to any subscriber registered for String events, with no id or type
                // attached.
                EventBus.getDefault().post(text);
                finish();
                return;
            }
            CommentRequestData data = null;
            try {
                // The text is sent as UTF-8 URL-encoding: a space becomes "+", and each Chinese
                // character becomes three %XX groups.
                data = new CommentRequestData(SpCache.getID(), id, type, URLEncoder.encode(text, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A final copy is needed because data is assigned twice above, so the inner observer
            // cannot capture it.
            CommentRequestData finalData = data;
            CommonProgressDialog.showProgressDialog(this);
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
                            CommonProgressDialog.dismissProgressDialog();
                            // Shows the exception's own message rather than a fixed text.
                            Toast.makeText(WriteActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(PublishResponse publishResponse) {
                            CommonProgressDialog.dismissProgressDialog();
                            if (publishResponse.getCode() == 200) {
                                CommonRecycleView.VO<CommentResponse.DataBean.CommentlogListBean> vo = new CommonRecycleView.VO<>();
                                vo.setType(CommonRecycleView.COMMENT_TYPE);
                                CommentResponse.DataBean.CommentlogListBean comment = new CommentResponse.DataBean.CommentlogListBean();
                                comment.setId(publishResponse.getData().getId());
                                // Stores the URL-encoded text taken from the request, not the raw
                                // input.
                                comment.setContent(finalData.getContent());
                                comment.setNickname(SpCache.getNickName());
                                // Only the id is read from the response, so the creation time
                                // comes from the device clock in milliseconds.
                                comment.setCreateTime(System.currentTimeMillis());
                                comment.setHeadUrl(SpCache.getHeadUrl());
                                comment.setMemberId(SpCache.getID());
                                vo.setT(comment);
                                // Posted before finish; the caller stays started behind this
                                // screen and so is still registered to receive it.
                                EventBus.getDefault().post(vo);
                                finish();
                            } else {
                                Toast.makeText(WriteActivity.this, publishResponse.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonProgressDialog.dismissProgressDialog();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
