/*
 * A Glide transformation that rounds a bitmap's corners. The dp radius is turned into pixels once,
 * in the constructor. equals, hashCode and the disk cache key all depend on the class ID and that
 * pixel radius. So Glide treats two instances with the same radius as the same transformation, and
 * reuses cached results for both.
 */
package com.application.tchapj.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds a bitmap's corners by a radius in dp. The Context is not needed (it may be null: some
 * callers build this in field initialisers, before they are attached).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.application.tchapj.utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Uses the system display density instead of the Context, which is why context can be
        // null; for example, density 3.0 and 4 dp give a 12 px radius.
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the bitmap keeps its size and only its corners are
        // clipped.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Matches equals: two transforms with the same radius get the same hash.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Writes the radius as four big-endian bytes, so 12 px and 13 px give different disk cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
