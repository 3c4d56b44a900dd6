/*
 * Lets PictureSelector load its images through Glide. Each load method starts a Glide request
 * bound to the given Context. Folder covers and grid thumbnails are decoded at fixed sizes and
 * centre-cropped. One shared instance is created on first use.
 */
package com.application.tchapj.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader, loading through Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created on first call to createGlideEngine; the engine holds no other state, so callers can
     * share it.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The preview: every picture, long ones included, is shown in the plain ImageView.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The library may pass no long-image view, so it is hidden only when one exists, which
        // leaves the plain ImageView as the only one shown.
        if (longImageView != null) {
            longImageView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decoded at 180 by 180 pixels and cropped to fill, so a folder cover stays small in
        // memory whatever the source size.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells use 200 by 200 pixels, a little larger than the folder covers.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
