/*
 * Collects a phone number, an SMS code and a new password typed twice, and sends a password
 * update. Tapping get-code disables the label, starts a 61-tick one-second countdown shown by
 * CountdownObserver and sends the number to the smsCode endpoint, whose reply SmsCodeObserver may
 * use to stop that countdown. Submit checks the fields, shows a progress dialog and posts the
 * code, number and password to the password endpoint, with PasswordObserver handling the result.
 * The three subscriptions are kept as fields so onDestroy can cancel them.
 */
package com.application.tchapj.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.UpdatePasswordRequestData;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerificationActivity extends AppCompatActivity {
    private EditText telEv;
    /**
     * Package-private so CountdownObserver and SmsCodeObserver can change its text, colour and
     * enabled state.
     */
    TextView getCodeTv ;
    private EditText code;
    /**
     * Package-private because PasswordObserver stores its text after a successful update.
     */
    EditText p1;
    private EditText p2;
    /**
     * Holds the latest countdown; SmsCodeObserver unsubscribes it when the code request fails.
     */
    Subscription timeScp;
    private Subscription codeScp;
    private Subscription psSub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        telEv = findViewById(R.id.tel);
        getCodeTv = findViewById(R.id.get_code);
        code = findViewById(R.id.code);
        p1 = findViewById(R.id.p1);
        p2 = findViewById(R.id.p2);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        getCodeTv.setOnClickListener(view -> {
            // Only emptiness is checked; the number's format is left to the server.
            if (telEv.getText().length() == 0) {
                Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            getCodeTv.setEnabled(false);
            // Counts down from 60 to 0, one step per second
            timeScp = Observable.interval(0,1,TimeUnit.SECONDS)
                    .take(61)
                    .map(aLong -> 60 - aLong)
                    .doOnSubscribe(() -> getCodeTv.setEnabled(false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CountdownObserver(this));
            // The code request starts right after the countdown, so the label counts down while
            // the reply is awaited.
            MobileRequestData requestData = new MobileRequestData();
            requestData.setMobile(telEv.getText().toString());
            codeScp = NetworkHandle.getInstance().process()
                    .smsCode(
                            requestData
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmsCodeObserver(this));
        });
        findViewById(R.id.submit).setOnClickListener(view -> {
            if (code.getText().length() == 0) {
                Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (telEv.getText().length() == 0) {
                Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // Both password fields must be filled and identical before anything is sent.
            if (p1.getText().length() == 0 || p2.getText().length() == 0) {
                Toast.makeText(this,"密码为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (!p1.getText().toString().equals(p2.getText().toString())) {
                Toast.makeText(this,"两次密码输入的不一致",Toast.LENGTH_SHORT).show();
                return;
            }
            // PasswordObserver dismisses this dialog on every outcome; onDestroy dismisses it too
            // if the screen closes first.
            CommonProgressDialog.showProgressDialog(this);
            UpdatePasswordRequestData data = new UpdatePasswordRequestData();
            // Code and password are trimmed here, although the match check above compared the
            // untrimmed text.
            data.setCode(code.getText().toString().trim());
            data.setMobile(telEv.getText().toString());
            data.setPassword(p1.getText().toString().trim());
            psSub = NetworkHandle.getInstance()
                    .process()
                    .password(
                            data
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PasswordObserver(this));

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription stays null until its button is first used, hence the null checks.
        if (codeScp != null)
            codeScp.unsubscribe();
        if (timeScp != null) {
            timeScp.unsubscribe();
        }
        if (psSub != null)
            psSub.unsubscribe();
        CommonProgressDialog.dismissProgressDialog();
    }


}
