// A small stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view),
// written for this app. show() opens a dialog with the options as a single-choice list, the
// first one checked; the submit button reports the checked index to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the builder's settings and the list given to setPicker; each show() builds a fresh dialog
 * labelled with String.valueOf of each option, so an option's toString is what the user reads.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private final int submitColor;
    private final int cancelColor;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String cancelText,
            int submitColor, int cancelColor) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    public void setPicker(List<T> optionsItems) {
        options = optionsItems;
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, 0, null)
                .setPositiveButton(submitText, (d, which) -> listener.onOptionsSelect(
                        ((AlertDialog) d).getListView().getCheckedItemPosition(), 0, 0, null))
                .setNegativeButton(cancelText, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}
