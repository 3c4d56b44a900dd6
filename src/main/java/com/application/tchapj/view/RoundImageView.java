/*
 * Clips the image view's drawing to a rounded rectangle the size of the view, using a corner
 * radius read once from a dimension resource when the view is built.
 */
package com.application.tchapj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.application.tchapj.R;

/**
 * 圆角图片: an ImageView whose content is clipped to rounded corners.
 */
public class RoundImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rectF = new RectF();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.view_round_image_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw, so it is reset first; otherwise each draw would add
        // another rectangle to it.
        path.reset();
        rectF.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // Save and restore limit the clip to the view's own content.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
