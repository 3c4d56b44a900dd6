// A small stand-in for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator),
// written for this app.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /**
     * Makes the indicator follow the pager's scrolling and selection, starting from its current
     * page. Title clicks move the pager through the listeners the app sets on the titles.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }
}
