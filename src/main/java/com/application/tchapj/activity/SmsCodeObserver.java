/*
 * Handles the reply to VerificationActivity's SMS-code request. When the request fails or the
 * reply's code is not 200, it cancels the running countdown and resets the get-code label to its
 * prompt text, enabled and recoloured, so the user can ask again.
 */
package com.application.tchapj.activity;

import android.graphics.Color;

import com.application.tchapj.net.BaseData;

import rx.Observer;

class SmsCodeObserver implements Observer<BaseData> {
    final VerificationActivity activity;

    SmsCodeObserver(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        // A sent code keeps the button off until CountdownObserver's last tick.
    }

    @Override
    public void onError(Throwable e) {
        // timeScp is assigned before this request is made, so it is set by the time this runs.
        activity.timeScp.unsubscribe();
        activity.getCodeTv.setText("获取验证码");
        activity.getCodeTv.setEnabled(true);
        activity.getCodeTv.setTextColor(Color.parseColor("#8390FF"));
        activity.getCodeTv.setEnabled(true);
    }

    @Override
    public void onNext(BaseData baseData) {
        if (baseData.getCode() != 200) {
            activity.timeScp.unsubscribe();
            activity.getCodeTv.setText("获取验证码");
            activity.getCodeTv.setEnabled(true);
            activity.getCodeTv.setTextColor(Color.parseColor("#8390FF"));
        }
    }
}
