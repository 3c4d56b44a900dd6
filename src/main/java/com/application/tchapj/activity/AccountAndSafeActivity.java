package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.utils.SpCache;

/**
 * Account and security: the bound phone number, and the entry that sets or changes the login
 * password through VerificationActivity.
 */
public class AccountAndSafeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_safe);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView telTv = findViewById(R.id.tel);
        telTv.setText(SpCache.getTel());
        findViewById(R.id.password).setOnClickListener(v -> startActivity(new Intent(this, VerificationActivity.class)));
    }
}
