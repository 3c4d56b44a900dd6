/*
 * Shows the signed-in member's profile (phone, sex, nickname, avatar, birthday and Alipay binding
 * state) from values cached in SpCache, and lets the user edit each field. An edit is written to
 * SpCache first and then sent to the server through update(), which posts an InfoRequest holding
 * the member id plus the one changed field. A new avatar goes through the gallery picker, then a
 * multipart upload, and only then through update() with the URL the server returned. Alipay
 * binding runs as a chain: a click requests permissions and fetches auth info; a worker thread
 * runs the blocking AuthTask.authV2; its result goes through mHandler to the main thread, which
 * sends the bind request. Nickname changes arrive as String events on the default EventBus,
 * received only between onStart and onStop, and all Rx subscriptions are released in onDestroy.
 */
package com.application.tchapj.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.AuthTask;
import com.application.tchapj.R;
import com.application.tchapj.net.AlipayBindRequest;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.ImageResponseData;
import com.application.tchapj.net.InfoRequest;
import com.application.tchapj.net.KeyRequest;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.resource.AuthResult;
import com.application.tchapj.utils.GlideEngine;
import com.application.tchapj.utils.SpCache;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.contrarywind.view.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInformationActivity extends AppCompatActivity {

    /**
     * Tag that marks auth results the worker thread posts to mHandler; it is public static and not
     * final, so it can be reassigned from outside.
     */
    public static int SDK_AUTH_FLAG = 1;
    /**
     * Matched in onRequestPermissionsResult so only the answer to requestPermission() is handled
     * there.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    TextView sexTv;
    private TextView nickNameTv;
    ImageView headIm;
    private TextView alipayTv;
    private Thread authThread;
    private AuthTask authTask;

    private TextView tel;
    private TextView birthdayTv;

    /**
     * Avatar URL returned by the upload; it is reset to empty on each avatar click and set again
     * in the upload's onNext.
     */
    String imageUrl;
    Subscription imgSub;
    private Subscription bindSub;
    /**
     * Holds only the latest update() call; each call overwrites it, so onDestroy unsubscribes just
     * that one.
     */
    private Subscription subscription;
    private Subscription serverGeneratedSub;

    /**
     * Created during construction on the main thread, so this callback runs on the main thread
     * even though the auth thread sends the message; returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private Handler mHandler = new Handler((msg) -> {
        if (msg.what == SDK_AUTH_FLAG) {
            // msg.obj is the Map that AuthTask.authV2 returned in serverGeneratedAuthInfo().
            @SuppressWarnings("unchecked")
            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
            // 判断resultStatus 为“9000”且result_code
            // 为“200”则代表授权成功
            if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                // The dialog is shown before the bind request and dismissed in every observer
                // callback, whether the request succeeds or fails.
                CommonProgressDialog.showProgressDialog(this);
                AlipayBindRequest alipayBindRequest = new AlipayBindRequest();
                alipayBindRequest.setMemberId(SpCache.getID());
                alipayBindRequest.setCode(authResult.getAuthCode());
                // The server exchanges the one-time auth code for a binding to this member id.
                bindSub = NetworkHandle.getInstance().process().bindAlipay(alipayBindRequest)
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
                            }

                            @Override
                            public void onNext(BaseData info) {
                                CommonProgressDialog.dismissProgressDialog();
                                // Setting the label to the bound text also makes the bind click
                                // listener ignore later taps in this session.
                                if (info.getCode() == 200) {
                                    alipayTv.setText("已绑定");
                                    showAlert(PersonalInformationActivity.this, "绑定成功！");
                                } else {
                                    showAlert(PersonalInformationActivity.this, "绑定失败！");
                                }
                            }
                        });
            } else {
                // 授权失败
                showAlert(PersonalInformationActivity.this, "授权失败！");
            }
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        findViewById(R.id.back).setOnClickListener((v) -> finish());
        sexTv = findViewById(R.id.sex_tv);
        headIm = findViewById(R.id.head_im);
        nickNameTv = findViewById(R.id.nick_name_tv);
        alipayTv = findViewById(R.id.alipay);
        tel = findViewById(R.id.tel);
        birthdayTv = findViewById(R.id.birthday_tv);

        tel.setText(SpCache.getTel());
        sexTv.setText(SpCache.getSex());
        try {
            // Nicknames are cached in URL-encoded form (see setName), so they are decoded for
            // display; for example "a+b" is shown as "a b".
            nickNameTv.setText(URLDecoder.decode(SpCache.getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Glide.with(PersonalInformationActivity.this)
                .load(SpCache.getHeadUrl())
                .placeholder(R.mipmap.ic_def_head)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .circleCrop()
                .into(headIm);
        birthdayTv.setText(SpCache.getBirthday());

        // A cached "1" means already bound, and in that case no click listener is attached to the
        // bind row at all.
        if ("1".equals(SpCache.getAlipay())) {
            alipayTv.setText("已绑定");
        } else {
            findViewById(R.id.bind_alipay).setOnClickListener((v) -> {
                // Binding done during this session only changes the label, so the label text is
                // the guard against binding twice.
                if ("已绑定".equals(alipayTv.getText().toString())) {
                    return;
                }
                // The permission request does not wait for the user's answer; the auth info fetch
                // starts at once.
                requestPermission();// 获取权限
                serverGeneratedAuthInfo();// 调用服务端接口获取authinfo
            });
        }
        findViewById(R.id.head).setOnClickListener((v) -> {
            // Cleared so that a URL from an earlier upload is never reused for this pick.
            imageUrl = "";
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)//单选
                    .minimumCompressSize(1000)// 小于1000kb的图片不压缩
                    .queryMaxFileSize(2.f)// 只查多少M以内的图片、视频、音频  单位M
                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                    .isAutomaticTitleRecyclerTop(true)// 连续点击标题栏RecyclerView是否自动回到顶部
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            headIm.setBackground(null);
                            // Single selection mode, so the picked image is at index 0.
                            LocalMedia media = result.get(0);
                            File file = new File(media.getRealPath());
                            // The file is sent as image/jpeg under the form field "img", with the
                            // file's own name.
                            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);//表单类型
                            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), fileBody);
                            CommonProgressDialog.showProgressDialog(PersonalInformationActivity.this);
                            imgSub = NetworkHandle.getInstance().process().img(part)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ImageResponseData>() {
                                        @Override
                                        public void onCompleted() {
                                            CommonProgressDialog.dismissProgressDialog();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            CommonProgressDialog.dismissProgressDialog();
                                        }

                                        @Override
                                        public void onNext(ImageResponseData info) {
                                            CommonProgressDialog.dismissProgressDialog();
                                            imageUrl = info.getData().getImgUrl();
                                            // The avatar changes only if the server reports 200
                                            // and returns a non-empty URL.
                                            if (info.getCode() == 200 && !"".equals(imageUrl)) {
                                                // The local file is displayed instead of the new
                                                // server URL, so no download is needed.
                                                Glide.with(PersonalInformationActivity.this)
                                                        .load(result.get(0).getRealPath())
                                                        .placeholder(R.mipmap.ic_def_head)
                                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                                        .circleCrop()
                                                        .into(headIm);
                                                // Caches the server URL so onCreate shows it next
                                                // time, then saves it to the profile on the server.
                                                SpCache.saveHeadUrl(imageUrl);//保存头像URL
                                                InfoRequest data = new InfoRequest();
                                                data.setMemberId(SpCache.getID());
                                                data.setHeadUrl(imageUrl);
                                                update(data);
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
        });
        findViewById(R.id.birthday).setOnClickListener((v) -> {
            // The current moment is the upper bound of the range, so future birthdays cannot be
            // picked; the null lower bound leaves the library default.
            Calendar cal = Calendar.getInstance();
            TimePickerView pvTime = new TimePickerBuilder(this, (date, view) -> {
                // The birthday becomes a date-only string such as "1990-05-03", and that same
                // string is cached and sent to the server.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                birthdayTv.setText(dateFormat.format(date));
                SpCache.saveBirthday(birthdayTv.getText().toString());
                InfoRequest data = new InfoRequest();
                data.setMemberId(SpCache.getID());
                data.setBirthday(birthdayTv.getText().toString());
                update(data);
            })
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .isCenterLabel(true)
                    .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                    .setItemVisibleCount(4)
                    .setContentTextSize(20)
                    .setLineSpacingMultiplier(3.0f)
                    .setRangDate(null, cal)
                    .setLabel("", "", "", "", "", "")
                    .setSubCalSize(20)//确定和取消文字大小
                    .setSubmitColor(getResources().getColor(R.color.red))
                    .setCancelColor(Color.GRAY)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .build();
            pvTime.show();
        });
        findViewById(R.id.nick_name).setOnClickListener((v) -> {
            Intent intent = new Intent(this, WriteActivity.class);
            intent.putExtra(WriteActivity.TYPE, "3");
            startActivity(intent);
        });
        findViewById(R.id.sex).setOnClickListener((v) -> {
            // The picker's options1 is an index into this list: 0 is male and 1 is female.
            List<String> list = new ArrayList<>(3);
            list.add("男");
            list.add("女");

            OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The cache keeps the display text, while the server gets a code: index 0
                    // sends "1" and index 1 sends "2".
                    SpCache.saveSex(list.get(options1));
                    sexTv.setText(SpCache.getSex());
                    InfoRequest data = new InfoRequest();
                    data.setMemberId(SpCache.getID());
                    if (options1 == 0) {
                        data.setSex("1");
                    } else if (options1 == 1) {
                        data.setSex("2");
                    }
                    update(data);
                }
            })
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .isCenterLabel(true)
                    .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                    .setItemVisibleCount(3)
                    .setContentTextSize(20)
                    .setLineSpacingMultiplier(2.0f)
                    .setSubCalSize(20)//确定和取消文字大小
                    .setSubmitColor(getResources().getColor(R.color.red))
                    .setCancelColor(Color.GRAY)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .build();
            // A single column, so only options1 carries meaning.
            pickerView.setPicker(list);
            pickerView.show();
        });
    }

    /**
     * serverGeneratedAuthInfo，服务端动态生成authinfo。
     */
    private void serverGeneratedAuthInfo() {
        // onNext and onError dismiss this dialog, but onCompleted does not.
        CommonProgressDialog.showProgressDialog(this);
        // Cancels a fetch still in flight so that repeated taps leave only one active request.
        if (serverGeneratedSub != null && !serverGeneratedSub.isUnsubscribed()) {
            serverGeneratedSub.unsubscribe();
        }
        serverGeneratedSub = NetworkHandle.getInstance().process().authorization()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KeyRequest>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        Toast.makeText(PersonalInformationActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(KeyRequest info) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (info.getCode() == 200) {
                            // authV2 blocks while the Alipay flow runs, so it runs on a new thread
                            // and hands its result to mHandler instead of touching views.
                            Runnable authRunnable = () -> {
                                // 调用Auth接口获取authCode
                                if (!"".equals(info.getData().getAuthInfo())) {
                                    authTask = new AuthTask(PersonalInformationActivity.this);
                                    Map<String, String> result = authTask.authV2(info.getData().getAuthInfo(), true);
                                    Message msg = new Message();
                                    msg.what = SDK_AUTH_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                } else {
                                    // This code runs on the worker thread, so the toast is posted
                                    // to the UI thread.
                                    runOnUiThread(() -> {
                                        showToast(PersonalInformationActivity.this, "获取配置信息失败");
                                    });
                                }
                            };
                            authThread = new Thread(authRunnable);
                            authThread.start();
                        }
                    }
                });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so String events are delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives any String posted on the default EventBus while started, and treats it as the new
     * nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setName(String data) {
        nickNameTv.setText(data);
        InfoRequest request = new InfoRequest();
        request.setMemberId(SpCache.getID());
        try {
            // The nickname is URL-encoded as UTF-8 for both the request and the cache, which is
            // why onCreate decodes it.
            request.setNickname(URLEncoder.encode(data, "utf-8"));
            nickNameTv.setText(data);
            SpCache.saveNickName(request.getNickname());
            update(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending network callbacks from reaching views after the activity is destroyed.
        if (imgSub != null) {
            imgSub.unsubscribe();
        }
        // Only the references are cleared; a running auth thread is not stopped and can still post
        // to mHandler.
        if (authThread != null) {
            authThread = null;
        }
        if (authTask != null) {
            authTask = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (bindSub != null) {
            bindSub.unsubscribe();
        }
        if (serverGeneratedSub != null && !serverGeneratedSub.isUnsubscribed()) {
            serverGeneratedSub.unsubscribe();
        }
    }

    // 请求权限
    private void requestPermission() {
        List<String> permissions = new ArrayList<String>();
        // If either permission is missing, both are requested together.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                ||
                (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The user's answer comes back in onRequestPermissionsResult with
            // PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    static void showToast(final Context ctx, final String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty result array (an interrupted request) is treated as a rejection.
            if (grantResults.length == 0) {
                showToast(this, getString(R.string.permission_rejected));
                return;
            }
            // The first denial shows a toast and stops the loop; if every permission is granted,
            // nothing is shown.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    showToast(this, getString(R.string.permission_rejected));
                    return;
                }
            }
        }
    }

    /**
     * Sends a partial profile update and shows a toast for the server code: 200 gives the success
     * text, any other code the failure text, and a network error only closes the dialog.
     */
    void update(InfoRequest data) {
        CommonProgressDialog.showProgressDialog(this);
        subscription = NetworkHandle.getInstance().process().updateInfo(data)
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
                    }

                    @Override
                    public void onNext(BaseData baseInfoBaseData) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (baseInfoBaseData.getCode() == 200) {
                            Toast.makeText(PersonalInformationActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PersonalInformationActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows one confirm button; the listener, which may be null, runs when the dialog closes.
     */
    public static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener l) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(l)
                .show();
    }

    public static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }
}
