/*
 * Collects a promotion request (needs text and a contact phone) and sends it with the cached user
 * id through the popularize call. Both fields must be non-empty before anything is sent. On a 200
 * reply a dialog confirms receipt and its button closes the screen; any other reply shows the
 * server's description in a toast. The status bar is made transparent before setContentView, so
 * the layout draws beneath it.
 */
package com.application.tchapj.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.PopularizeRequestData;
import com.application.tchapj.utils.SpCache;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopularizeActivity extends AppCompatActivity {

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves orientation to the system default instead of locking it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // 透明状态栏
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The stable and fullscreen layout flags let content extend under the status bar, while
        // its insets stay stable.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
        // setStatusBarColor takes effect only when the window draws its own system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_popularize);

        EditText contentEt = findViewById(R.id.content_et);
        EditText telEt = findViewById(R.id.tel_et);

        findViewById(R.id.submit).setOnClickListener((v) -> {
            // Both fields are required; the check is on length only, so input made only of spaces
            // passes.
            if (contentEt.getText().length() == 0 || telEt.getText().length() == 0) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请填写完整您的需求和联系方式，以便于工作人员对接。")
                        .setPositiveButton("知道了", (DialogInterface dialog, int which) -> {
                        })
                        .show();
                return;
            }
            PopularizeRequestData data = new PopularizeRequestData();
            try {
                // The text is URL-encoded as UTF-8, while the phone is sent exactly as typed.
                data.setContent(URLEncoder.encode(contentEt.getText().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            data.setPhone(telEt.getText().toString());
            data.setUserId(SpCache.getID());
            CommonProgressDialog.showProgressDialog(this);
            // Kept so onDestroy can cancel the request if the screen closes before the reply
            // arrives.
            subscription = NetworkHandle.getInstance().process().popularize(data)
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
                            Toast.makeText(PopularizeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseData info) {
                            CommonProgressDialog.dismissProgressDialog();
                            // Only code 200 counts as accepted; the activity finishes when the
                            // dialog button is tapped.
                            if (info.getCode() == 200) {
                                new AlertDialog.Builder(PopularizeActivity.this)
                                        .setTitle("提示")
                                        .setMessage("您的需求我们已经收到，稍后工作人员会与您联系。")
                                        .setPositiveButton("知道了", (DialogInterface dialog, int which) -> {
                                            finish();
                                        })
                                        .show();
                            } else {
                                Toast.makeText(PopularizeActivity.this, info.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks from touching this destroyed activity's views or dialogs.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
