/*
 * Shows the login answer's description as a toast and, when the code is 200, stores the member's
 * id, nickname, head image URL and mobile in SpCache, then finishes the given activity. Each
 * callback first dismisses the shared CommonProgressDialog, so the caller shows it before
 * subscribing, as PasActivity does. A failed request toasts a fixed network message instead.
 */
package com.application.tchapj.activity;

import android.app.Activity;
import android.widget.Toast;

import com.application.tchapj.net.LoginResponseData;
import com.application.tchapj.utils.SpCache;
import com.mob.secverify.ui.component.CommonProgressDialog;

import rx.Observer;

/**
 * Answer of a password login or a phone binding: toasts it and, on 200, saves the member the way
 * LoginMainActivity does and closes the screen.
 */
class LoginObserver implements Observer<LoginResponseData> {
    final Activity activity;

    LoginObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        CommonProgressDialog.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        CommonProgressDialog.dismissProgressDialog();
        Toast.makeText(activity, "网络故障", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(LoginResponseData loginResponseData) {
        CommonProgressDialog.dismissProgressDialog();
        Toast.makeText(activity, loginResponseData.getDescription(), Toast.LENGTH_SHORT).show();
        // Any other code leaves the screen open for another try; the toasted description is the
        // only feedback.
        if (loginResponseData.getCode() == 200) {
            SpCache.saveID(loginResponseData.getData().getMemberId());
            SpCache.saveNickName(loginResponseData.getData().getNickname());
            SpCache.saveHeadUrl(loginResponseData.getData().getHeadUrl());
            SpCache.saveTel(loginResponseData.getData().getMobile());
            activity.finish();
        }
    }
}
