/*
 * Collects a phone number and a password, stops with a toast when either is empty, and sends both
 * through NetworkHandle's appPassword call on an IO thread. The answer arrives on the main thread
 * at LoginObserver, which saves the member and closes this screen on a 200 code. The progress
 * dialog is shown just before subscribing because LoginObserver dismisses it in each callback. The
 * subscription is kept so onDestroy can cancel a request that is still pending.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.mob.secverify.ui.component.CommonProgressDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login with phone number and password. "Forgot password" opens VerificationActivity, "code
 * login" goes back to LoginMainActivity.
 */
public class PasActivity extends AppCompatActivity {
    private EditText telEv, pasEv;
    /**
     * Holds only the latest submit; a second tap replaces it, and onDestroy cancels whichever one
     * is held.
     */
    private Subscription submitScp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pas);
        telEv = findViewById(R.id.tel_ev);
        pasEv = findViewById(R.id.pas_ev);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.forget).setOnClickListener(v -> startActivity(new Intent(this, VerificationActivity.class)));
        // Code login finishes this screen so the two login screens do not pile up, while "forgot
        // password" keeps it open underneath.
        findViewById(R.id.code).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginMainActivity.class));
            finish();
        });
        findViewById(R.id.submit).setOnClickListener(v -> {
            // Only emptiness is checked here; the text is sent as typed.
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
                    .subscribe(new LoginObserver(this));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too, because once the request is unsubscribed below its callbacks no
        // longer run to close the dialog.
        CommonProgressDialog.dismissProgressDialog();
        if (submitScp != null && !submitScp.isUnsubscribed()) {
            submitScp.unsubscribe();
        }
    }
}
