/*
 * Splits a comma-separated string of image URLs into a list and shows it as a three-column grid of
 * rounded images loaded by Glide. setImageURL rebuilds the list and redraws the whole grid. The
 * adapter reads the same urls list directly, so the list changes only inside setImageURL, on the
 * main thread as RecyclerView requires.
 */
package com.application.tchapj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post, three to a row.
 */
public class ImageRecycleViewModule extends RecyclerView {

    /**
     * Shared by the view and its adapter. It is cleared and refilled in place, never replaced, so
     * the adapter's reference stays valid.
     */
    private final List<String> urls = new ArrayList<>();
    private final ImageAdapter imageAdapter = new ImageAdapter();

    public ImageRecycleViewModule(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        // Nested scrolling is off, so the grid takes no part in an enclosing view's nested scroll.
        setNestedScrollingEnabled(false);
        setAdapter(imageAdapter);
    }

    /**
     * Shows the images of a comma-separated URL list; null or "" shows none.
     */
    public void setImageURL(String imageURL) {
        // Cleared first, so a second call replaces the previous images instead of adding to them.
        urls.clear();
        if (imageURL != null && !"".equals(imageURL)) {
            for (String url : imageURL.split(",")) {
                // Blank pieces are skipped and spaces trimmed: "a.jpg, ,b.jpg," yields two URLs,
                // a.jpg and b.jpg.
                if (!"".equals(url.trim())) {
                    urls.add(url.trim());
                }
            }
        }
        // Redraws everything, because the old and new lists can differ in both length and content.
        imageAdapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Built in code rather than inflated. MATCH_PARENT width fills the grid column, and
            // the height comes from a dimension resource, so every cell has the same height.
            RoundImageView imageView = new RoundImageView(viewGroup.getContext(), null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.view_image_module_height));
            int margin = getResources().getDimensionPixelSize(R.dimen.view_image_module_margin);
            layoutParams.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Glide cancels any earlier request on the same view, so a recycled cell drops its old
            // load when it is bound to a new URL.
            Glide.with(holder.itemView.getContext()).load(urls.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
