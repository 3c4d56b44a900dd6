/*
 * Pager tab title that blends its text colour and its uniform scale between an unselected state
 * (normalColor at MIN_SCALE) and a selected state (selectedColor at full size). onSelected and
 * onDeselected jump to these end states. onEnter and onLeave interpolate by the fraction the
 * indicator reports.
 */
package com.application.tchapj.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title of the home column strip: its colour moves from the normal to the selected colour,
 * and its size from MIN_SCALE to full, as its page is entered, and back as it is left.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private static final float MIN_SCALE = 0.8f;
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Both colours are 0 until their setters run, so they need setting before the first callback.
     */
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // ArgbEvaluator blends each ARGB channel by the fraction and returns an Object, hence the
        // Integer cast.
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, selectedColor, normalColor));
        // Scale falls linearly from 1 at leavePercent 0 to MIN_SCALE at 1; at 0.5 it is 1 + (0.8 -
        // 1) × 0.5 = 0.9.
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, normalColor, selectedColor));
        // This mirrors onLeave: enterPercent 0.5 gives 0.8 + 0.2 × 0.5 = 0.9, so an entering tab
        // and a leaving tab are the same size halfway.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
