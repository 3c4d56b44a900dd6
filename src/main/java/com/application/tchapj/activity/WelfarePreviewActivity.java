/*
 * Fills a preview screen from the Task.DataBean.TaskBean passed as the serializable "MSG" extra:
 * the image through Glide, then the title, bonus, merchant name, time range and content. Tapping
 * take sends the task id and the stored member id with the save call, or opens LoginMainActivity
 * when no member id is stored. A 200 answer toasts success and closes the preview, while any other
 * code toasts the server's description and leaves it open. The subscription is kept so onDestroy
 * can cancel a pending request.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.Task;
import com.application.tchapj.net.TaskRequestBody;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Preview of a task ("MSG") from the Welfare list; "take" saves it as one of the member's tasks.
 */
public class WelfarePreviewActivity extends AppCompatActivity {
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_preview);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Every view below reads this bean directly, so the caller must put it in the intent.
        Task.DataBean.TaskBean taskBean = (Task.DataBean.TaskBean) getIntent().getSerializableExtra("MSG");
        ImageView taskIm = findViewById(R.id.task_im);
        TextView titleTv = findViewById(R.id.title);
        TextView bonusTv = findViewById(R.id.bonus);
        TextView nameTv = findViewById(R.id.name_tv);
        TextView timeTv = findViewById(R.id.time);
        TextView contentTv = findViewById(R.id.content);
        // The placeholder shows until the image has loaded, which then fades in over 300 ms.
        Glide.with(this).load(taskBean.getImgUrl()).placeholder(R.drawable.jz_loading_bg)
                .transition(DrawableTransitionOptions.withCrossFade(300)).into(taskIm);
        titleTv.setText(taskBean.getTitle());
        // For example, a bonus of 50 is shown as "+50V币".
        bonusTv.setText("+" + taskBean.getBonus() + "V币");
        nameTv.setText(taskBean.getMerchantName());
        timeTv.setText(Util.getShortTime(taskBean.getBeginTime()) + "-" + Util.getShortTime(taskBean.getEndingTime()));
        contentTv.setText(taskBean.getContent());
        findViewById(R.id.take).setOnClickListener(v -> {
            // An empty stored id means no member is logged in. The login screen opens on top and
            // this one stays, so take can be tapped again after logging in.
            if ("".equals(SpCache.getID())) {
                startActivity(new Intent(this, LoginMainActivity.class));
                return;
            }
            TaskRequestBody body = new TaskRequestBody();
            // Concatenation turns the numeric id into the string the request body takes.
            body.setTaskId(taskBean.getId() + "");
            body.setMemberId(SpCache.getID());
            // Shown before subscribing; each callback below dismisses it.
            CommonProgressDialog.showProgressDialog(this);
            subscription = NetworkHandle.getInstance().process().save(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseData>() {
                        @Override
                        public void onCompleted() {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonProgressDialog.dismissProgressDialog();
                            Toast.makeText(WelfarePreviewActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            CommonProgressDialog.dismissProgressDialog();
                            if (baseData.getCode() == 200) {
                                Toast.makeText(WelfarePreviewActivity.this, "领取成功！", Toast.LENGTH_SHORT).show();
                                // Closing right after a success keeps the same task from being
                                // taken twice from this screen.
                                finish();
                            } else {
                                Toast.makeText(WelfarePreviewActivity.this, baseData.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonProgressDialog.dismissProgressDialog();
        // Cancels a save still pending when the screen goes away, so its callbacks no longer touch
        // this finished activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
