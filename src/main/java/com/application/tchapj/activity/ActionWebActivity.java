package com.application.tchapj.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.resource.DefaultRes;

/**
 * H5 page on the app's H5 host for extra "ID": "user" is the user agreement, "privacy" the
 * privacy policy, anything else the id of an activity.
 */
public class ActionWebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_web);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView titleTv = findViewById(R.id.title);
        webView = findViewById(R.id.webview_id);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        String id = getIntent().getStringExtra("ID");
        String url;
        if ("user".equals(id)) {
            titleTv.setText("用户协议");
            url = DefaultRes.H5_BAS_URL + "m/#/pages/agreement/agreement";
        } else if ("privacy".equals(id)) {
            titleTv.setText("隐私政策");
            url = DefaultRes.H5_BAS_URL + "m/#/pages/privacy/privacy";
        } else {
            titleTv.setText("活动详情");
            url = DefaultRes.H5_BAS_URL + "m/#/pages/activityDetail/activityDetail?id=" + id;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
