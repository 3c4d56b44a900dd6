/*
 * Supplies banner pages for the banner library, which calls onCreateHolder and onBindView. Each
 * page is an ImageView inflated from the banner item layout, and Glide loads the data item's
 * imageUrl into it.
 */
package com.application.tchapj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.entity.BannerDataBean;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 使用网络图片，使用glide进行加载
 */
public class ImageNetAdapter extends BannerAdapter<BannerDataBean, ImageNetAdapter.ImageHolder> {

    private Activity context;

    public ImageNetAdapter(List<BannerDataBean> mDatas , Activity context) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of rcy_child_banner_item must be an ImageView, because both this line and
        // ImageHolder cast the inflated view to one.
        ImageView imageView = (ImageView) BannerUtils.getView(parent,R.layout.rcy_child_banner_item);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerDataBean data, int position, int size) {
        // Glide is bound to the item view, so the load follows the lifecycle of the screen that
        // holds that view.
        Glide.with(holder.itemView)
                .load(data.imageUrl)
                .into(holder.imageView);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }
}
