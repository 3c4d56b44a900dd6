/*
 * Runs a login screen that offers phone-plus-SMS-code login and QQ or WeChat login through
 * ShareSDK. In each login path a response with code 200 stores the member id, nickname and head
 * URL in SpCache and closes the screen. Tapping get-code starts a 60-second countdown on the
 * button and sends the SMS request at the same time, and a failed send cancels the countdown and
 * resets the button. The submit button stays off until the code field has text. Third-party login
 * authorizes through the platform and then calls thirdpartyLogin; when no mobile number comes back
 * it opens BindTelActivity. Errors for a missing QQ or WeChat client are posted as strings on
 * EventBus and turned into toasts by error() while the screen is started.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.application.tchapj.R;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.LoginResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginMainActivity extends AppCompatActivity {
    private static final String TAG = "LoginMainActivity";
    private EditText telEv, inputCodeEv;
    private ImageView clearIm;
    private Button submitBt;
    /**
     * submitScp is shared by phone login and third-party login, so a later request overwrites the
     * reference and onDestroy can only cancel the latest one.
     */
    private Subscription submitScp, codeScp;
    TextView codeTv;
    /**
     * Also cancelled by the SMS request's failure handlers so the button resets at once.
     */
    Subscription timeScp;//倒计时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        Window window = this.getWindow();
        //设置系统栏可见并添加沉浸模式标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_code);
        telEv = findViewById(R.id.tel_ev);
        codeTv = findViewById(R.id.get_code);
        clearIm = findViewById(R.id.clear_im);
        submitBt = findViewById(R.id.submit_code_bt);
        findViewById(R.id.close).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.qq).setOnClickListener(v -> {
            login(QQ.NAME);
        });
        findViewById(R.id.wechat).setOnClickListener(v -> {
            login(Wechat.NAME);
        });
        inputCodeEv = findViewById(R.id.input_code);
        clearIm.setOnClickListener(v -> {
            telEv.setText("");
            clearIm.setVisibility(View.INVISIBLE);
        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // Switches to the password screen and closes this one.
        findViewById(R.id.code).setOnClickListener(v->{
            startActivity(new Intent(this,PasActivity.class));
            finish();
        });
        findViewById(R.id.help).setOnClickListener(v -> {
            View view = getLayoutInflater().inflate(R.layout.help, null);
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .show();
            // The dialog reference captured here is the one shown, so the help view's ok button
            // dismisses it.
            view.findViewById(R.id.ok).setOnClickListener(v1 -> alertDialog.dismiss());
        });
        //输入框监听
        inputCodeEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background and clickability change together, so an empty code field can
                // never submit.
                if (s.length() > 0) {
                    submitBt.setBackground(getDrawable(R.mipmap.ic_code_login_enable_bg));
                    submitBt.setClickable(true);
                }
                if (s.length() == 0) {
                    submitBt.setBackground(getDrawable(R.mipmap.ic_code_login_bg));
                    submitBt.setClickable(false);
                }
            }
        });
        submitBt.setOnClickListener(v -> {
            // Only the phone field is checked here; the code field is guarded by the button's
            // clickable state.
            if (telEv.getText().length() == 0) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            MobileRequestData requestData = new MobileRequestData();
            requestData.setMobile(telEv.getText().toString());
            requestData.setCode(inputCodeEv.getText().toString());
            submitScp = NetworkHandle.getInstance()
                    .process()
                    .appMobileCode(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResponseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(LoginMainActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(LoginResponseData loginResponseData) {
                            // The server description is toasted for every response, success
                            // included.
                            Toast.makeText(LoginMainActivity.this, loginResponseData.getDescription(), Toast.LENGTH_SHORT).show();
                            // Only code 200 stores the profile and closes the screen. Any other
                            // code just shows the server description, and a failed request shows
                            // a network toast.
                            if (loginResponseData.getCode() == 200) {
                                SpCache.saveID(loginResponseData.getData().getMemberId());
                                SpCache.saveNickName(loginResponseData.getData().getNickname());
                                SpCache.saveHeadUrl(loginResponseData.getData().getHeadUrl());
                                SpCache.saveTel(loginResponseData.getData().getMobile());
                                finish();
                            }
                        }
                    });
        });
        // setOnClickListener made the button clickable; it stays off until a code is typed.
        submitBt.setClickable(false);
        telEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The visibility check skips redundant calls while typing; clearing the text hides
                // the icon again.
                if (s.length() > 0 && clearIm.getVisibility() == View.INVISIBLE) {
                    clearIm.setVisibility(View.VISIBLE);
                }
                if (s.length() == 0) {
                    clearIm.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeTv.setOnClickListener(v -> {
            // An empty phone number stops here, before the countdown starts or any request is
            // sent.
            if (telEv.getText().length() == 0) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Moves focus to the code field so the user can type the code while waiting.
            inputCodeEv.setFocusable(true);
            inputCodeEv.setFocusableInTouchMode(true);
            inputCodeEv.requestFocus();
            codeTv.setEnabled(false);
            //60秒倒计时
            timeScp = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60 + 1)
                    .map(aLong -> 60 - aLong)
                    .doOnSubscribe(() -> {
                        // Runs when subscribe is called, which is on the main thread inside the
                        // click handler, so it is safe to touch the button before the first tick.
                        codeTv.setEnabled(false);
                        codeTv.setTextColor(Color.parseColor("#B0B2B1"));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // interval(0, 1 s) emits 0, 1, 2 and so on, take(61) keeps 0 through
                            // 60, and map turns them into 60, 59, ..., 0. The first tick therefore
                            // shows "60秒后重发" at once and the last one arrives after 60 s.
                            Log.d(TAG, "onNext: " + aLong);
                            codeTv.setText(aLong + "秒后重发");
                            // On 0 the countdown text is replaced, the button is re-enabled and
                            // the active color is restored.
                            if (aLong == 0) {
                                codeTv.setEnabled(true);
                                codeTv.setText("获取验证码");
                                codeTv.setEnabled(true);
                                codeTv.setTextColor(Color.parseColor("#8390FF"));
                            }
                        }
                    });
            //发送验证码
            MobileRequestData requestData = new MobileRequestData();
            // The SMS request carries only the mobile number.
            requestData.setMobile(telEv.getText().toString());
            // Sent in parallel with the countdown; timeScp was already assigned above, so the
            // handlers below can cancel it.
            codeScp = NetworkHandle.getInstance()
                    .process()
                    .smsCode(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any request failure cancels the countdown and restores the button,
                            // so the user can retry at once.
                            codeTv.setEnabled(true);
                            timeScp.unsubscribe();//关闭
                            codeTv.setText("获取验证码");
                            codeTv.setEnabled(true);
                            codeTv.setTextColor(Color.parseColor("#8390FF"));
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            // A sent code keeps the button off until the countdown ends.
                            if (baseData.getCode() != 200) {
                                // A non-200 reply resets the button the same way as a network
                                // failure.
                                timeScp.unsubscribe();
                                codeTv.setText("获取验证码");
                                codeTv.setEnabled(true);
                                codeTv.setTextColor(Color.parseColor("#8390FF"));
                            }
                        }
                    });
        });
    }

    /**
     * Starts third-party authorization for the given ShareSDK platform name; the result is handled
     * in the listener, which sends the login request.
     */
    private void login(String type) {
        Platform platform;
        platform = ShareSDK.getPlatform(type);
        // Removes any stored authorization before the listener is set up, so each attempt begins
        // without a saved account.
        platform.removeAccount(true);
        platform.SSOSetting(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String userId;//QQ用户id或微信unionid
                String thirdType;//1微信2qq
                // A QQ login sends the platform user id with thirdType "2"; any other platform is
                // treated as WeChat, sending the unionid from the result map with thirdType "1".
                if (QQ.NAME.equals(type)) {
                    userId = platform.getDb().getUserId();
                    thirdType = "2";
                } else {
                    userId = hashMap.get("unionid").toString();
                    thirdType = "1";
                }
                String nickName = platform.getDb().getUserName();//昵称
                String icon = platform.getDb().getUserIcon();//头像
                MobileRequestData requestData = new MobileRequestData();
                requestData.setThirdPartyCode(userId);
                requestData.setThirdType(thirdType);
                requestData.setHeadUrl(icon);
                try {
                    // The nickname is URL-encoded in UTF-8, for example a space becomes "+"; if
                    // encoding throws, the nickname stays unset and the request is still sent.
                    requestData.setNickname(URLEncoder.encode(nickName, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Reuses submitScp, replacing any earlier phone-login subscription in that field.
                submitScp = NetworkHandle.getInstance()
                        .process()
                        .thirdpartyLogin(requestData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<LoginResponseData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(LoginMainActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(LoginResponseData loginResponseData) {
                                // Unlike phone login, a non-200 reply here is dropped without a
                                // toast.
                                if (loginResponseData.getCode() == 200) {
                                    //保存id、昵称、头像
                                    SpCache.saveID(loginResponseData.getData().getMemberId());
                                    SpCache.saveNickName(loginResponseData.getData().getNickname());
                                    SpCache.saveHeadUrl(loginResponseData.getData().getHeadUrl());
                                    // With no mobile number the phone is not saved, and
                                    // BindTelActivity receives the same request data under "DATA"
                                    // so the login can finish after binding.
                                    if (loginResponseData.getData().getMobile() == null || "".equals(loginResponseData.getData().getMobile())) {
                                        Intent intent = new Intent(LoginMainActivity.this, BindTelActivity.class);
                                        intent.putExtra("DATA", requestData);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        SpCache.saveTel(loginResponseData.getData().getMobile());
                                        finish();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Matches throwable.toString() against exact strings and posts "0", "1" or "2" on
                // EventBus; any other error is ignored.
                if ("cn.sharesdk.wechat.utils.WechatClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("0");
                }else if ("java.lang.Throwable: QQClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("1");
                }else if ("cn.sharesdk.tencent.qzone.QQClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("2");
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // When the platform already reports valid authorization, the method returns before
        // showUser, so no login request is sent.
        if (platform.isAuthValid()) {
            Toast.makeText(this, "已经授权过了", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareSDK.setActivity(this);
        // Starts authorization and the user-info fetch; the result arrives in onComplete above.
        platform.showUser(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is cancelled only if it was created and is still active, since a flow
        // may never have started.
        if (submitScp != null && !submitScp.isUnsubscribed()) {
            submitScp.unsubscribe();
        }
        if (timeScp != null && !timeScp.isUnsubscribed()) {
            timeScp.unsubscribe();
        }
        if (codeScp != null && !codeScp.isUnsubscribed()) {
            codeScp.unsubscribe();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a client-missing message posted while the
        // screen is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(String msg) {
        Log.d("DOAING","?????"+msg);
        if ("0".equals(msg)) {
            Toast.makeText(this, "未监测到微信", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(msg)) {
            Toast.makeText(this, "未监测到QQ", Toast.LENGTH_SHORT).show();
        }else if ("2".equals(msg)) {
            Toast.makeText(this, "未监测到QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
