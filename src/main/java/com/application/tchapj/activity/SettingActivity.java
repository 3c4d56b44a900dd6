/*
 * A settings screen. Logging out saves empty strings for the cached head URL, ID, phone and
 * nickname, then closes. Two entries open ActionWebActivity with ID "user" or "privacy", and the
 * app version name is shown. The account entry opens AccountAndSafeActivity only when a cached ID
 * exists.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView version = findViewById(R.id.version);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // An empty ID is what the account check below treats as logged out.
        findViewById(R.id.out).setOnClickListener(v -> {
            SpCache.saveHeadUrl("");
            SpCache.saveID("");
            SpCache.saveTel("");
            SpCache.saveNickName("");
            finish();
        });
        findViewById(R.id.user).setOnClickListener(v -> {
            Intent intent = new Intent(this, ActionWebActivity.class);
            intent.putExtra("ID", "user");
            startActivity(intent);
        });
        findViewById(R.id.privacy).setOnClickListener(v -> {
            Intent intent = new Intent(this, ActionWebActivity.class);
            intent.putExtra("ID", "privacy");
            startActivity(intent);
        });
        version.setText(Util.getVersionName(getApplicationContext()));
        findViewById(R.id.account).setOnClickListener(v -> {
            // The empty ID that logout writes means no user is logged in, so a toast asks for
            // login instead of opening the account screen.
            if ("".equals(SpCache.getID())) {
                Toast.makeText(this, "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, AccountAndSafeActivity.class));
        });

    }
}
