package com.application.tchapj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A TextView for server texts that may be URL-encoded (nicknames, comments).
 */
public class CommonTextView extends TextView {

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text URL-decoded; null and "null" show nothing. A text that is not valid
     * URL encoding (a lone '%') is shown as it is.
     */
    public void setFilterText(String text) {
        if (text == null || "null".equals(text)) {
            setText("");
            return;
        }
        try {
            setText(URLDecoder.decode(text, "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            setText(text);
        }
    }
}
