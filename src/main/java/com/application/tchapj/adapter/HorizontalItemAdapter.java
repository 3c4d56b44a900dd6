/*
 * Shows one cover image per news item in a horizontal list, loaded by Glide with a 300 ms
 * cross-fade. Tapping a cover opens ActivityTikTokActivity and passes it the whole list plus the
 * tapped position, so the player starts on that item and the rest stay reachable. setListBeans
 * swaps in a new list and redraws every cover.
 */
package com.application.tchapj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.tiktok.ActivityTikTokActivity;
import com.application.tchapj.entity.News;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HorizontalItemAdapter extends RecyclerView.Adapter<HorizontalItemAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    List<News.DataBean.ListBeanX.ListBean > listBeans ;

    HorizontalItemAdapter(Activity activity ,List<News.DataBean.ListBeanX.ListBean > listBeans ){
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.rcy_child_short_video_preview_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        News.DataBean.ListBeanX.ListBean listBean = listBeans.get(position);
        Glide.with(Objects.requireNonNull(activity))
                .load(listBean.getImgUrl())
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.showIm);
        // The position is captured at bind time and sent as INDEX into the same list sent as MSG.
        // The cast to Serializable throws ClassCastException at click time if the runtime list
        // type is not serializable.
        holder.showIm.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ActivityTikTokActivity.class);
            intent.putExtra("INDEX",position);
            intent.putExtra("MSG", (Serializable) listBeans);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Stores the caller's list object as is and then rebinds every visible cover.
     */
    void setListBeans(List<News.DataBean.ListBeanX.ListBean > beans){
        this.listBeans = beans;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView showIm;
        ViewHolder(View v) {
            super(v);
            showIm = v.findViewById(R.id.show_im);

        }
    }
}
