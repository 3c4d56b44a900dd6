// A small stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder),
// written for this app. The picker is a dialog with a DatePicker: the button texts, button
// colours and the range's end take effect; the wheel styling setters are accepted and have no
// effect.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private int submitColor;
    private int cancelColor;
    private Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public TimePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /** The app passes no start (null) and today as the end, so only the end is kept. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSize) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setSubCalSize(int textSize) {
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int titleBgColor) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, submitText, cancelText, submitColor, cancelColor, endDate);
    }
}
