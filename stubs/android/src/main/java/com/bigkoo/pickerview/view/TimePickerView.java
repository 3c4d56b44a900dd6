// A small stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), written
// for this app. show() opens a dialog with a DatePicker held up to the range's end; the submit
// button reports the picked day, at midnight and no later than that end, to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private final int submitColor;
    private final int cancelColor;
    private final Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, String submitText, String cancelText,
            int submitColor, int cancelColor, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.endDate = endDate;
    }

    public void show() {
        DatePicker datePicker = new DatePicker(context);
        // The picker starts on today and offers no day after the end.
        datePicker.setMaxDate(endDate.getTimeInMillis());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(datePicker)
                .setPositiveButton(submitText, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    // The calendar only offers days in the range, but a day set on the picker
                    // directly may lie past the end; that gives the end's day.
                    if (picked.after(endDate)) {
                        picked.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
                    }
                    listener.onTimeSelect(picked.getTime(), null);
                })
                .setNegativeButton(cancelText, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}
