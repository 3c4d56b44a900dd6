package com.application.tchapj.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.application.tchapj.R;

/**
 * A TextView with an on/off state (like, collect). On is drawn selected and in the focus colour;
 * a tap flips the state and tells the OnFocusListener the new one.
 */
public class MTextView extends TextView {

    public interface OnFocusListener {
        void onFocus(boolean isFocus);
    }

    private boolean focus;
    private OnFocusListener onFocusListener;
    private final ColorStateList normalColors;

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColors = getTextColors();
        setOnClickListener(v -> {
            setFocus(!focus);
            if (onFocusListener != null) {
                onFocusListener.onFocus(focus);
            }
        });
    }

    /**
     * 1 is on; 2, 0 or null is off. Does not call the listener.
     */
    public void setFocusStatus(Integer status) {
        setFocus(status != null && status == 1);
    }

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    private void setFocus(boolean focus) {
        this.focus = focus;
        setSelected(focus);
        if (focus) {
            setTextColor(getResources().getColor(R.color.view_focus_text));
        } else {
            setTextColor(normalColors);
        }
    }
}
