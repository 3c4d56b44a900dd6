// A small stand-in for MagicIndicator's IPagerTitleView
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written for this app.
// Implementations are Views; CommonNavigator lays them out in a row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** The title's page became the selected one. */
    void onSelected(int index, int totalCount);

    /** Another page became the selected one. */
    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (still the current page) to 1 (left entirely). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not entered) to 1 (the current page). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
