// A small stand-in for MagicIndicator's CommonNavigator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator), written for this app.
// It lays the adapter's titles out in a row with the indicator drawn over them, and tells each
// title whether its page is selected, entered or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private float mLastScrollPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * The titles always share the whole width by their weights (adjust mode), so there is nothing
     * to set.
     */
    public void setAdjustMode(boolean adjustMode) {
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        mTitleViews.clear();
        Context context = getContext();
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            View titleView = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, i));
            titleContainer.addView(titleView, lp);
            mTitleViews.add(titleView);
        }
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = adapter.getIndicator(context);
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleViews);
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The selected title and the line's place come from ViewPagerHelper.bind, which the app
        // calls right after.
    }

    public void onPageSelected(int position) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /**
     * Between pages position and position + 1, the first is left and the second entered by
     * positionOffset; every other title counts as left entirely.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleViews.size();
        boolean leftToRight = position + positionOffset >= mLastScrollPosition;
        mLastScrollPosition = position + positionOffset;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
