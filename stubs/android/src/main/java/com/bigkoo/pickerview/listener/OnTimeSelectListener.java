// A small stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener),
// written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the view the picker was shown for; show() passes null. */
    void onTimeSelect(Date date, View v);
}
