package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.net.LoginResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.mob.secverify.ui.component.CommonProgressDialog;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login with phone number and password. "Forgot password" opens VerificationActivity, "code
 * login" goes back to LoginMainActivity.
 */
public class PasActivity extends AppCompatActivity {
    private EditText telEv, pasEv;
    private Subscription submitScp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pas);
        telEv = findViewById(R.id.tel_ev);
        pasEv = findViewById(R.id.pas_ev);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.forget).setOnClickListener(v -> startActivity(new Intent(this, VerificationActivity.class)));
        findViewById(R.id.code).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginMainActivity.class));
            finish();
        });
        findViewById(R.id.submit).setOnClickListener(v -> {
            if (telEv.getText().length() == 0) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pasEv.getText().length() == 0) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            MobileRequestData requestData = new MobileRequestData();
            requestData.setMobile(telEv.getText().toString());
            requestData.setPassword(pasEv.getText().toString());
            CommonProgressDialog.showProgressDialog(this);
            submitScp = NetworkHandle.getInstance()
                    .process()
                    .appPassword(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResponseData>() {
                        @Override
                        public void onCompleted() {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonProgressDialog.dismissProgressDialog();
                            Toast.makeText(PasActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(LoginResponseData loginResponseData) {
                            CommonProgressDialog.dismissProgressDialog();
                            Toast.makeText(PasActivity.this, loginResponseData.getDescription(), Toast.LENGTH_SHORT).show();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonProgressDialog.dismissProgressDialog();
        if (submitScp != null && !submitScp.isUnsubscribed()) {
            submitScp.unsubscribe();
        }
    }
}
