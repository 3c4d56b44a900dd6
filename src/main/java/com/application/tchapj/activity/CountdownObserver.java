/*
 * Shows the verification screen's per-second countdown on its get-code label, and restores the
 * prompt text and re-enables the label on the tick that carries 0.
 */
package com.application.tchapj.activity;

import rx.Observer;

class CountdownObserver implements Observer<Long> {
    final VerificationActivity activity;

    CountdownObserver(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Long aLong) {
        activity.getCodeTv.setText("剩余" + aLong + "秒");
        // Zero is the last value the timer emits.
        if (aLong == 0) {
            activity.getCodeTv.setText("获取验证码");
            activity.getCodeTv.setEnabled(true);
        }
    }
}
