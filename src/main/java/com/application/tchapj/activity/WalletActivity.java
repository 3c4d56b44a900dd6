/*
 * Shows the member's balance and redeems an amount typed into a field. getBalance fetches the
 * balance for the id stored in SpCache and writes it into moneyTv. It runs once at creation and
 * again after each successful redemption, so the figure shown always comes from the server rather
 * than from local arithmetic. Redemption sends the member id with the raw amount text, shows the
 * progress dialog, and clears the field on a 200 answer. Both requests run on an IO thread with
 * results on the main thread, and onDestroy cancels any subscription still active.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tchapj.R;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.RedeemRequestData;
import com.application.tchapj.net.WalletResponse;
import com.application.tchapj.utils.SpCache;
import com.mob.secverify.ui.component.CommonProgressDialog;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The member's V-coin balance, redeeming an entered amount, and "明细" (MingXiActivity).
 */
public class WalletActivity extends AppCompatActivity {
    private TextView moneyTv;
    private EditText amountEv;
    /**
     * Each field holds the latest request of its kind; getBalance reassigns walletSub each time it
     * runs.
     */
    private Subscription walletSub, redeemSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        moneyTv = findViewById(R.id.money);
        amountEv = findViewById(R.id.amount_ev);
        findViewById(R.id.detail).setOnClickListener(v -> startActivity(new Intent(this, MingXiActivity.class)));
        findViewById(R.id.redeem).setOnClickListener(v -> {
            // Only an empty field is rejected; the text goes to the request unparsed, as a string.
            if (amountEv.getText().length() == 0) {
                Toast.makeText(this, "请输入兑换数量", Toast.LENGTH_SHORT).show();
                return;
            }
            RedeemRequestData data = new RedeemRequestData();
            data.setMemberId(SpCache.getID());
            data.setAmount(amountEv.getText().toString());
            // Shown before subscribing; the redemption observer dismisses it in each callback.
            CommonProgressDialog.showProgressDialog(this);
            redeemSub = NetworkHandle.getInstance().process().redeem(data)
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
                            Toast.makeText(WalletActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            CommonProgressDialog.dismissProgressDialog();
                            if (baseData.getCode() == 200) {
                                Toast.makeText(WalletActivity.this, "兑换成功！", Toast.LENGTH_SHORT).show();
                                // The field is cleared and the balance fetched again, so moneyTv
                                // shows the server's figure after the redemption.
                                amountEv.setText("");
                                getBalance();
                            } else {
                                Toast.makeText(WalletActivity.this, baseData.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
        getBalance();
    }

    /**
     * Requests the balance without a progress dialog. A 200 answer replaces the text in moneyTv,
     * and any other code toasts the description. The old text stays until a new answer arrives.
     */
    private void getBalance() {
        walletSub = NetworkHandle.getInstance().process().wallet(SpCache.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WalletResponse>() {
                    // Nothing to close here, because getBalance shows no progress dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WalletActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(WalletResponse walletResponse) {
                        if (walletResponse.getCode() == 200) {
                            // Concatenating with "" turns the balance into text. If it were an
                            // int, passing it straight to setText would be read as a string
                            // resource id.
                            moneyTv.setText("" + walletResponse.getData().getBalance());
                        } else {
                            Toast.makeText(WalletActivity.this, walletResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a redemption still in flight, whose callbacks stop running once it is
        // unsubscribed below.
        CommonProgressDialog.dismissProgressDialog();
        if (walletSub != null && !walletSub.isUnsubscribed()) {
            walletSub.unsubscribe();
        }
        if (redeemSub != null && !redeemSub.isUnsubscribed()) {
            redeemSub.unsubscribe();
        }
    }
}
