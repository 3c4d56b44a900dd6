/*
 * Lets a user who logged in through QQ or WeChat request an SMS code and submit a phone number
 * with that code. A get-code tap starts a 61-tick countdown and the smsCode request together. A
 * failed or rejected send cancels the countdown and restores the label through resetCodeTv. The
 * submit tap writes mobile and code into the MobileRequestData from the intent and hands the reply
 * to LoginObserver. All three subscriptions live in fields so onDestroy can cancel whichever are
 * still running.
 */
package com.application.tchapj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.NetworkHandle;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds a phone number to the account of a QQ or WeChat login. "DATA" is the MobileRequestData
 * that LoginMainActivity sent to thirdpartyLogin; it is sent again with mobile and code set.
 */
public class BindTelActivity extends AppCompatActivity {
    private EditText telEv, inputCodeEv;
    private TextView codeTv;
    /**
     * The request received from LoginMainActivity. Submit changes it in place and sends it again,
     * so its third-party fields travel with the phone number.
     */
    private MobileRequestData data;
    private Subscription submitScp, codeScp;
    /**
     * Assigned before the smsCode request subscribes, so that request's callbacks can always
     * cancel it.
     */
    Subscription timeScp;//倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tel);
        data = (MobileRequestData) getIntent().getSerializableExtra("DATA");
        telEv = findViewById(R.id.tel_ev);
        inputCodeEv = findViewById(R.id.input_code);
        codeTv = findViewById(R.id.get_code);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        codeTv.setOnClickListener(v -> {
            if (telEv.getText().length() == 0) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            //60秒倒计时
            timeScp = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60 + 1)
                    .map(aLong -> 60 - aLong)
                    .doOnSubscribe(() -> {
                        codeTv.setEnabled(false);
                        codeTv.setTextColor(Color.parseColor("#B0B2B1"));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            codeTv.setText(aLong + "秒后重发");
                            // 0 is the last value before completion, so the label becomes tappable
                            // again only when the countdown ends.
                            if (aLong == 0) {
                                resetCodeTv();
                            }
                        }
                    });
            //发送验证码
            MobileRequestData requestData = new MobileRequestData();
            requestData.setMobile(telEv.getText().toString());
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
                            // Stops further ticks; without it, the next tick would overwrite the
                            // restored label.
                            timeScp.unsubscribe();
                            resetCodeTv();
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            // 200 means the code was sent, and the countdown keeps running. Other
                            // codes end it early and show the server's text.
                            if (baseData.getCode() != 200) {
                                timeScp.unsubscribe();
                                resetCodeTv();
                                Toast.makeText(BindTelActivity.this, baseData.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
        findViewById(R.id.submit).setOnClickListener(v -> {
            // Both fields must be non-empty before the request is built.
            if (telEv.getText().length() == 0) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (inputCodeEv.getText().length() == 0) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            data.setMobile(telEv.getText().toString());
            // The code is trimmed, but the mobile is sent as typed.
            data.setCode(inputCodeEv.getText().toString().trim());
            // The dialog is dismissed again in onDestroy in case the screen closes while it shows.
            CommonProgressDialog.showProgressDialog(this);
            submitScp = NetworkHandle.getInstance()
                    .process()
                    .thirdpartyBingMobile(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginObserver(this));
        });
    }

    /**
     * Puts the get-code label back to its ready state after the countdown ends or the request
     * fails.
     */
    private void resetCodeTv() {
        // Restores the label text, re-enables taps and sets the ready colour, undoing what
        // doOnSubscribe set.
        codeTv.setText("获取验证码");
        codeTv.setEnabled(true);
        codeTv.setTextColor(Color.parseColor("#8390FF"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is cancelled only if it exists and is still active, since a tap may
        // never have created it.
        CommonProgressDialog.dismissProgressDialog();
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
}
