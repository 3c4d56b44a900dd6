/*
 * Callbacks from a paging layout manager: first layout done, page released, page selected.
 */
package com.application.tchapj.activity.tiktok;

public interface OnViewPagerListener {

    void onInitComplete();

    /**
     * 释放
     *
     * @param isNext
     * @param position
     */
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
