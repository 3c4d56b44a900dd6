package com.application.tchapj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * The player of one page of the video pager. Each page is set up full screen inside the activity,
 * so the back and fullscreen buttons are hidden, and leaving "full screen" (Back) leaves the pager.
 */
public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        backButton.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
    }

    /**
     * Jzvd.backPress calls this for a full-screen player that was not entered from a normal one;
     * here that screen is the pager page itself, so the pager closes.
     */
    @Override
    public void clearFloatScreen() {
        Jzvd.releaseAllVideos();
        JZUtils.scanForActivity(getContext()).finish();
    }
}
