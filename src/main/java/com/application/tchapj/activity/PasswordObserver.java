/*
 * Handles the reply to VerificationActivity's password update. The progress dialog is dismissed on
 * every outcome. A 200 code saves the text of the activity's first password field and closes the
 * screen, while any other code shows the server's description.
 */
package com.application.tchapj.activity;

import android.widget.Toast;

import com.application.tchapj.net.BaseData;
import com.application.tchapj.utils.SpCache;
import com.mob.secverify.ui.component.CommonProgressDialog;

import rx.Observer;

class PasswordObserver implements Observer<BaseData> {
    final VerificationActivity activity;

    PasswordObserver(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        CommonProgressDialog.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        CommonProgressDialog.dismissProgressDialog();
    }

    @Override
    public void onNext(BaseData baseData) {
        CommonProgressDialog.dismissProgressDialog();
        // Only 200 counts as success; an error just closes the dialog and leaves the screen open.
        if (baseData.getCode() == 200){
            Toast.makeText(activity,"密码提交成功！",Toast.LENGTH_SHORT).show();
            SpCache.savePas(activity.p1.getText().toString());
            activity.finish();
        }else {
            Toast.makeText(activity,baseData.getDescription(),Toast.LENGTH_SHORT).show();
        }
    }
}
