/*
 * Shows one task passed in through the "MSG" extra and lets the user upload a screenshot and
 * submit it for review. Tapping the screenshot image opens a single-image gallery picker, uploads
 * the chosen file as the multipart part "img", and keeps the returned URL in imageUrl. The submit
 * button sends the task log id with that URL to review and closes the screen on success. The
 * layout shows either a video block or an image card depending on whether the task has a video
 * URL, and setStatus hides submit and disables the picker once the task is under review or has
 * passed. imageUrl is the state shared between the upload callbacks and the submit handler, so
 * submit only proceeds after an upload in this screen has succeeded.
 */
package com.application.tchapj.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.jzvd.Jzvd;

import com.application.tchapj.R;
import com.application.tchapj.net.ImageResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.ReviewRequestData;
import com.application.tchapj.net.Task;
import com.application.tchapj.net.TaskResponseData;
import com.application.tchapj.utils.GlideEngine;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.MyJzvdStd;
import com.application.tchapj.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MWelfareDetailsActivity extends AppCompatActivity {

    /**
     * Task read from the intent in onCreate; every display field and the review request come from
     * it.
     */
    Task.DataBean.TaskBean listBean;
    TextView submit;
    /**
     * URL returned by the latest successful upload; it is null before any upload and after a
     * failed one, and submit refuses to send while it is null.
     */
    String imageUrl;

    /**
     * Serves both as the screenshot preview and as the button that opens the picker.
     */
    ImageView taskLogIm;
    Subscription imgSub;
    private Subscription okSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_m_welfare_details);
        ImageView actionDivider = findViewById(R.id.action_divider);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        TextView activityContentTv = findViewById(R.id.a), timeTv = findViewById(R.id.b), bonusTv = findViewById(R.id.c);
        TextView mobileTv = findViewById(R.id.d), addressTv = findViewById(R.id.e), detailTv = findViewById(R.id.f);
        submit =findViewById(R.id.submit_tv);
        TextView status = findViewById(R.id.status);
        TextView name = findViewById(R.id.name_tv);
        TextView content = findViewById(R.id.content);
        taskLogIm = findViewById(R.id.task_im);
        // The cast result is used without a null check, so the activity must be started with a
        // TaskBean under "MSG", as the list screen does.
        listBean = (Task.DataBean.TaskBean) getIntent().getSerializableExtra("MSG");

        if (listBean.getTaskLogImgUrl() != null && !"".equals(listBean.getTaskLogImgUrl())) {
            //显示 预览控件
            actionDivider.setVisibility(View.VISIBLE);
            Log.e("DOAING","任务截图："+listBean.getTaskLogImgUrl());
            // Removes the background so the loaded bitmap is shown alone.
            taskLogIm.setBackground(null);
            // Loads into a SimpleTarget and sets the bitmap by hand instead of binding Glide to
            // the ImageView directly.
            Glide.with(this).asBitmap().load(listBean.getTaskLogImgUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    taskLogIm.setImageBitmap(resource);
                }
            });
        }

        // Registered before setStatus runs; setOnClickListener makes the view clickable, so the
        // later setClickable(false) for statuses 2 and 3 must come after this line to take effect.
        taskLogIm.setOnClickListener(view -> {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE) //单选：PictureConfig.SINGLE，多选：PictureConfig.MULTIPLE
                    .minimumCompressSize(1000)
                    .queryMaxFileSize(1)
                    .isMaxSelectEnabledMask(true)
                    .isAutomaticTitleRecyclerTop(true)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> list) {
                            taskLogIm.setBackground(null);
                            //执行网络请求
                            File file = new File(list.get(0).getRealPath());
                            // The file is always sent with the image/jpeg type and its own file
                            // name, whatever format was picked.
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
                            CommonProgressDialog.showProgressDialog(MWelfareDetailsActivity.this);
                            // Each new pick replaces imgSub, so onDestroy cancels only the latest
                            // upload.
                            imgSub = NetworkHandle.getInstance().process().img(part)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ImageResponseData>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed upload drops any earlier screenshot's URL,
                                            // so submit asks for a new pick.
                                            CommonProgressDialog.dismissProgressDialog();
                                            imageUrl = null;
                                            Toast.makeText(MWelfareDetailsActivity.this, "网络故障", Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onNext(ImageResponseData imageResponseData) {
                                            CommonProgressDialog.dismissProgressDialog();
                                            // Read before the code check, so the response must
                                            // always carry a data object.
                                            imageUrl = imageResponseData.getData().getImgUrl();
                                            // The local file becomes the preview only when the
                                            // code is 200 and the returned URL is non-empty.
                                            // Otherwise no URL is kept, as for a failed upload.
                                            if (imageResponseData.getCode() == 200 && !"".equals(imageUrl)) {
                                                // The preview is decoded from the local file rather
                                                // than downloaded from the returned URL.
                                                Bitmap bitmap = BitmapFactory.decodeFile(list.get(0).getRealPath());
                                                taskLogIm.setImageBitmap(bitmap);
                                            } else {
                                                imageUrl = null;
                                                Toast.makeText(MWelfareDetailsActivity.this, imageResponseData.getDescription(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }

                        // Cancelling the picker changes nothing: the earlier imageUrl and preview
                        // stay.
                        @Override
                        public void onCancel() {
                        }
                    });
        });
        submit.setOnClickListener(view -> {
            // A screenshot loaded from the task's saved URL does not set imageUrl, so a new pick
            // and upload is needed before each submit.
            if (imageUrl == null) {
                Toast.makeText(this, "请重新选择任务截图", Toast.LENGTH_SHORT).show();
                return;
            }
            CommonProgressDialog.showProgressDialog(this);
            // The review is keyed by the task log id, not the task id used on the list screen.
            ReviewRequestData data = new ReviewRequestData();
            data.setId(listBean.getTaskLogId());
            data.setImgUrl(imageUrl);
            okSub = NetworkHandle.getInstance().process().review(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TaskResponseData>() {
                        @Override
                        public void onCompleted() {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonProgressDialog.dismissProgressDialog();
                            // Transport errors show the throwable's own message; the screen stays
                            // open so the user can retry.
                            Toast.makeText(MWelfareDetailsActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(TaskResponseData taskResponseData) {
                            CommonProgressDialog.dismissProgressDialog();
                            // On success the screen closes; the list screen's onResume then
                            // reloads page 1 and shows the new status.
                            if (taskResponseData.getCode() == 200) {
                                Toast.makeText(MWelfareDetailsActivity.this, "提交审核成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(MWelfareDetailsActivity.this, taskResponseData.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
        // Text fields are filled from the task after both click listeners are set.
        activityContentTv.setText(listBean.getActivityContent());
        timeTv.setText(Util.getShortTime(listBean.getBeginTime()) + "-" + Util.getShortTime(listBean.getEndingTime()));
        bonusTv.setText("+" + listBean.getBonus() + "V币");
        mobileTv.setText(listBean.getMerchantMobile());
        addressTv.setText(listBean.getMerchantAddress());
        detailTv.setText(listBean.getContent());

        int taskStatus = listBean.getTaskLogStatus();

        // A non-empty video URL selects the video block; otherwise the image card is shown, and
        // each block has its own status TextView, which is passed to setStatus.
        if (listBean.getVideoUrl() != null && !"".equals(listBean.getVideoUrl())) {
            ScrollView taskVideo = findViewById(R.id.v_task);
            MyJzvdStd std = findViewById(R.id.jz_video);
            taskVideo.setVisibility(View.VISIBLE);
            TextView vstatus = findViewById(R.id.v_status);
            // Sets up the player with the task's video URL and an empty title, and uses the task
            // image as the poster.
            std.setUp(listBean.getVideoUrl(), "");
            Glide.with(this).load(listBean.getImgUrl()).into(std.posterImageView);

            TextView textContent = findViewById(R.id.v_content);
            TextView textName = findViewById(R.id.v_name);
            textContent.setText(listBean.getTitle());
            textName.setText(listBean.getMerchantName());
            setStatus(vstatus, taskStatus);
        } else {
            CardView taskCard = findViewById(R.id.tw_task);
            taskCard.setVisibility(View.VISIBLE);
            RoundImageView roundImage = findViewById(R.id.round_im);
            // Only an empty string skips the load; any other value, including null, is handed to
            // Glide with the loading placeholder.
            if (!"".equals(listBean.getImgUrl())) {
                Glide.with(this).load(listBean.getImgUrl())
                        .placeholder(R.drawable.jz_loading_bg)
                        .transition(DrawableTransitionOptions.withCrossFade(300)).into(roundImage);

            }
            content.setText(listBean.getTitle());
            name.setText(listBean.getMerchantName());
            setStatus(status, taskStatus);
        }


    }

    /**
     * Writes the status label and colour into sv and adjusts the controls: 2 and 3 hide submit and
     * disable the picker, 4 reveals the refusal panel with the server's reason, and 1 and 4 leave
     * upload and submit available. Any other value changes nothing. It uses the submit and
     * taskLogIm fields, so it must run after onCreate has assigned them.
     */
    private void setStatus(TextView sv, int taskStatus) {
        if (taskStatus == 1) {
            sv.setText("已领取");
            sv.setTextColor(Color.parseColor("#F66554"));
        } else if (taskStatus == 2) {
            sv.setText("上传资料审核中");
            sv.setTextColor(Color.parseColor("#F66554"));
            //隐藏 提交上传审核
            submit.setVisibility(View.GONE);
            //上传按钮不可点击
            taskLogIm.setClickable(false);
        } else if (taskStatus == 3) {
            sv.setText("通过");
            sv.setTextColor(Color.parseColor("#01CF96"));
            //隐藏 提交上传审核
            submit.setVisibility(View.GONE);
            //上传按钮不可点击
            taskLogIm.setClickable(false);
        } else if (taskStatus == 4) {
            LinearLayout fail = findViewById(R.id.fail_ll);
            fail.setVisibility(View.VISIBLE);
            TextView failTv = findViewById(R.id.fail_content);
            sv.setText("未通过");
            failTv.setText(listBean.getTlRefusalReasons());
            sv.setTextColor(Color.parseColor("#01CF96"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases any Jzvd player left playing by this screen.
        Jzvd.releaseAllVideos();
        // Closes a progress dialog left open by a request still in flight.
        CommonProgressDialog.dismissProgressDialog();
        // Cancelling keeps the upload and review callbacks from touching this destroyed activity.
        if (imgSub != null && !imgSub.isUnsubscribed())
            imgSub.unsubscribe();
        if (okSub != null && !okSub.isUnsubscribed())
            okSub.unsubscribe();
    }
}
