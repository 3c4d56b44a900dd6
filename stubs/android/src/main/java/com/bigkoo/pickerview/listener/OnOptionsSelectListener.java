// A small stand-in for Android-PickerView's OnOptionsSelectListener
// (com.bigkoo.pickerview.listener), written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options2 and options3 are 0 for a single list; v is null after show(). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
