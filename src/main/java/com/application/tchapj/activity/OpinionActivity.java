/*
 * Collects a feedback text and an optional picture and sends them to the feedback endpoint.
 * Tapping the image opens a single-image gallery picker; the chosen file is uploaded at once and,
 * on success, its server URL is kept in imageUrl and the local file is shown in the image view.
 * Submitting rejects empty text, URL-encodes it and sends it with imageUrl and the stored member
 * id, closing the screen on code 200. Both requests keep their subscriptions so onDestroy can
 * unsubscribe them.
 */
package com.application.tchapj.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.ImageResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.OpinionRequest;
import com.application.tchapj.utils.GlideEngine;
import com.application.tchapj.utils.SpCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 意见反馈
 * */
public class OpinionActivity extends AppCompatActivity {
    /**
     * Server URL of the last successful upload, null until one succeeds. It is sent as the feedback
     * image even when no picture was chosen.
     */
    String imageUrl;
    /**
     * Latest image upload and latest feedback submission; a new pick or submit replaces the stored
     * subscription.
     */
    Subscription imgSub;
    Subscription feedbackSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        EditText editText = findViewById(R.id.opinion_ev);
        ImageView imageView = findViewById(R.id.opinion_im);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery limited to images with single selection, so only result.get(0)
                // is read in onResult; queryMaxFileSize gets 2000 / 1000, which is 2 in integer
                // arithmetic.
                PictureSelector.create(OpinionActivity.this).openGallery(PictureMimeType.ofImage())
                        // 加载图片引擎
                        .imageEngine(GlideEngine.createGlideEngine())
                        // 选择模式
                        .selectionMode(PictureConfig.SINGLE)
                        // 图片小于多少时将不压缩
                        .minimumCompressSize(1000)

                        // 文件大小
                        .queryMaxFileSize(2000 / 1000)
                        //  达到上限时遮罩其余项
                        .isMaxSelectEnabledMask(true)
                        //  点击标题时列表回到顶部
                        .isAutomaticTitleRecyclerTop(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                Log.e("DOAING", result.get(0).getRealPath());
                                // The background is cleared as soon as a file is picked, before
                                // the upload result is known.
                                imageView.setBackground(null);
                                LocalMedia media = result.get(0);
                                File file = new File(media.getRealPath());

                                // The picked file is sent as a multipart form part named "img",
                                // labelled image/jpeg for every picked file, under its own file
                                // name.
                                RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                MultipartBody.Part pa = MultipartBody.Part.createFormData("img", file.getName(), imgBody);
                                // onNext and onError close this dialog; onCompleted is left empty.
                                CommonProgressDialog.showProgressDialog(OpinionActivity.this);
                                imgSub = NetworkHandle.getInstance().process().img(pa).
                                        subscribeOn(Schedulers.io()).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        subscribe(new Observer<ImageResponseData>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                CommonProgressDialog.dismissProgressDialog();
                                                Toast.makeText(OpinionActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onNext(ImageResponseData imgData) {
                                                CommonProgressDialog.dismissProgressDialog();
                                                String url = imgData.getData().getImgUrl();
                                                // imageUrl and the preview change only when code is
                                                // 200 and the URL is non-empty; otherwise any URL
                                                // from an earlier successful upload stays in place
                                                // and the server's description is shown.
                                                if (imgData.getCode() == 200 &&
                                                        !"".equals(url)) {
                                                    imageUrl = url;
                                                    // The preview loads the local file at its real path,
                                                    // not the uploaded URL.
                                                    Glide.with(OpinionActivity.this).load(result.get(0).getRealPath()).
                                                            placeholder(R.drawable.jz_loading_bg).
                                                            transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
                                                } else {
                                                    Toast.makeText(OpinionActivity.this, imgData.getDescription(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(v -> {
            // Only zero-length text is rejected; input made of spaces passes.
            if (editText.getText().length() == 0) {
                Toast.makeText(this, "请填写您的意见", Toast.LENGTH_SHORT).show();
                return;
            }
            CommonProgressDialog.showProgressDialog(OpinionActivity.this);
            OpinionRequest body = new OpinionRequest();
            try {
                // The text is URL-encoded as UTF-8 before sending, so "a b&c" becomes "a+b%26c";
                // every Java platform must support UTF-8, so the catch is not expected to run.
                body.setContent(URLEncoder.encode(editText.getText().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            body.setImg(imageUrl);
            body.setMemberId(SpCache.getID());
            feedbackSub = NetworkHandle.getInstance().process().feedback(body).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<BaseData>() {

                        @Override
                        public void onCompleted() {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            CommonProgressDialog.dismissProgressDialog();
                            // Code 200 thanks the user and closes the screen; other codes keep it
                            // open with the server's description so the user can submit again, and
                            // a network error only closes the dialog.
                            if (baseData.getCode() == 200) {
                                Toast.makeText(OpinionActivity.this, "感谢您的建议！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(OpinionActivity.this, baseData.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is null if its request was never started, hence the checks.
        if (imgSub != null) {
            imgSub.unsubscribe();
        }
        if (feedbackSub != null) {
            feedbackSub.unsubscribe();
        }
        // Once these are unsubscribed, no callback will dismiss the dialog, so it is dismissed
        // here so it does not outlive the activity.
        CommonProgressDialog.dismissProgressDialog();
    }
}
