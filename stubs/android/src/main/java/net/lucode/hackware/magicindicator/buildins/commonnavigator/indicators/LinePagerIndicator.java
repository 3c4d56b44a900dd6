// A small stand-in for MagicIndicator's LinePagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators), written for this app.
// It draws a rounded line at the bottom, under the current title, sliding to the next one as
// the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the title's text, the only mode this stand-in draws. */
    public static final int MODE_WRAP_CONTENT = 1;

    private Interpolator mStartInterpolator;
    private Interpolator mEndInterpolator;
    private float mLineHeight;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<View> mTitleViews;
    private int mPosition;
    private float mPositionOffset;

    /** The interpolators, line height, radius and colour are set through the setters. */
    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            return;
        }
        // The titles are TextViews (the app's ScaleTransitionPagerTitleView).
        int last = mTitleViews.size() - 1;
        TextView current = (TextView) mTitleViews.get(Math.min(mPosition, last));
        TextView next = (TextView) mTitleViews.get(Math.min(mPosition + 1, last));
        // The left edge follows the start interpolator and the right edge the end one, so the
        // line stretches and then shrinks on its way to the next title.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * mStartInterpolator.getInterpolation(mPositionOffset);
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * mEndInterpolator.getInterpolation(mPositionOffset);
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private static float lineLeft(TextView title) {
        return title.getLeft() + (title.getWidth() - textWidth(title)) / 2f;
    }

    private static float lineRight(TextView title) {
        return title.getLeft() + (title.getWidth() + textWidth(title)) / 2f;
    }

    private static float textWidth(TextView title) {
        return title.getPaint().measureText(title.getText().toString());
    }

    /** The line always spans the title's text (MODE_WRAP_CONTENT), so there is nothing to set. */
    public void setMode(int mode) {
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /** The line is drawn in the first colour. */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }
}
