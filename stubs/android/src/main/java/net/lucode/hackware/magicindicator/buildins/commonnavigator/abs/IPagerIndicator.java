// A small stand-in for MagicIndicator's IPagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written for this app.
// Implementations are Views drawn over the row of titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The laid-out title views, in page order, that the indicator places itself under. */
    void onPositionDataProvide(List<View> titleViews);
}
