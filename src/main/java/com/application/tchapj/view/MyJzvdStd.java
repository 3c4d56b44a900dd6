package com.application.tchapj.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The player of a task's video (MWelfareDetailsActivity, VideoActivity).
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
