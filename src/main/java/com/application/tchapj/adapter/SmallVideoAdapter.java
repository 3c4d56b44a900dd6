/*
 * Shows short-video cards in a staggered grid, each with a cover, a title, the author's avatar and
 * name, and a like control. Like state and like counts live in the shared maps Util.likeMp and
 * Util.likeAmountMp, keyed by item id. Each item seeds these maps the first time it binds, and a
 * successful like request updates them, so counts persist across rebinds. Tapping a card builds
 * one player item from the card and the shared like state, then opens ActivityTikTokActivity.
 * reset replaces the list and addData appends to it.
 */
package com.application.tchapj.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.tiktok.ActivityTikTokActivity;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.CommonTextView;
import com.application.tchapj.view.MTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmallVideoAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Starts as an empty list, so getItemCount and addData work before reset is called. After
     * reset, this field refers to the caller's list object.
     */
    private List<News.DataBean.ListBeanX> listBeans = new ArrayList<>();
    int cardWidth;
    int cardHeight;

    private CircleCrop circleCrop = new CircleCrop();

    public SmallVideoAdapter(Context context) {
        this.context = context;
        // Cards are about 1/2.14 of the window width and 1.37 times as tall as wide. For a window
        // width of 1080, 1080/2.14 = 504.67 truncates to 504, and 504 × 1.37 = 690.48 truncates to
        // 690 for cardHeight.
        cardWidth = (int) (Util.getWindowWidth(context) / 2.14);
        cardHeight = (int) (cardWidth * 1.37);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StaggeredGridLayoutViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_staggere_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final News.DataBean.ListBeanX listBean = listBeans.get(position);
        // The maps are seeded only when the id has no entry, so a count changed by a like in this
        // session is not overwritten by the item's original value on later binds.
        if (Util.likeMp.get(listBean.getId()) == null) {
            Util.likeMp.put(listBean.getId(),listBean.getIsLike());
            Util.likeAmountMp.put(listBean.getId(),listBean.getLikeTotal());
        }
        if (holder instanceof StaggeredGridLayoutViewHolder) {
            String showUrl = listBean.getImgUrl();
            if (listBean.getImgUrl() != null) {
                // imgUrl may hold several comma-separated URLs. Only the first is shown and passed
                // to the player. When imgUrl is null, finalShowUrl stays null and loading it
                // clears the picture a recycled card still shows.
                showUrl = listBean.getImgUrl().split(",")[0];
            }
            Glide.with(context)
                    .load(showUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(((StaggeredGridLayoutViewHolder) holder).mImageView);

            // Copied into a variable that is never reassigned, so the click lambda can capture it.
            String finalShowUrl = showUrl;
            ((StaggeredGridLayoutViewHolder) holder).view.setOnClickListener(view -> {
                List<News.DataBean.ListBeanX.ListBean> list = new ArrayList<>();
                News.DataBean.ListBeanX.ListBean playerItem = new News.DataBean.ListBeanX.ListBean();
                // Makes sure both map entries exist before they are read. The player item takes
                // its like state from the shared maps rather than from listBean, so it reflects
                // likes made in the grid.
                if (Util.likeAmountMp.get(listBean.getId()) == null){
                    Util.likeAmountMp.put(listBean.getId(),listBean.getLikeTotal());
                    Util.likeMp.put(listBean.getId(),listBean.getIsLike());
                }
                Log.d("DOAING", "----" + listBean.getVideoUrl());
                playerItem.setLikeTotal(Util.likeAmountMp.get(listBean.getId()));
                playerItem.setIsLike(Util.likeMp.get(listBean.getId()));
                playerItem.setContent(listBean.getContent());
                playerItem.setCommentTotal(listBean.getCommentTotal());
                playerItem.setHeadUrl(listBean.getHeadUrl());
                playerItem.setImgUrl(finalShowUrl);
                playerItem.setNickName(listBean.getNickName());
                playerItem.setNewsModel(listBean.getNewsModel());
                playerItem.setCreateTime(listBean.getCreateTime());
                playerItem.setTitle(listBean.getTitle());
                playerItem.setVideoUrl(listBean.getVideoUrl());
                playerItem.setId(Integer.valueOf(listBean.getId()));
                playerItem.setHeadUrl(listBean.getHeadUrl());
                playerItem.setResourcesId(listBean.getResourcesId());
                // The player receives a list holding only this card, so INDEX is always 0.
                list.add(playerItem);
                Intent intent = new Intent(context, ActivityTikTokActivity.class);
                intent.putExtra("INDEX", 0);
                intent.putExtra("MSG", (Serializable) list);
                context.startActivity(intent);
            });

            ((StaggeredGridLayoutViewHolder) holder).contentTv.setText(listBean.getTitle());
            Glide.with(context)
                    .load(listBean.getHeadUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .transform(circleCrop)
                    .into(((StaggeredGridLayoutViewHolder) holder).headIm);
            ((StaggeredGridLayoutViewHolder) holder).authorNameTv.setText(listBean.getNickName());
            ((StaggeredGridLayoutViewHolder) holder).likeTv.setFocusStatus(Util.likeMp.get(listBean.getId()));
            // A count of zero shows the "赞" label instead of the number.
            if (Util.likeAmountMp.get(listBean.getId()) == 0) {
                ((StaggeredGridLayoutViewHolder) holder).likeTv.setText("赞");
            } else {
                ((StaggeredGridLayoutViewHolder) holder).likeTv.setText(String.valueOf(Util.likeAmountMp.get(listBean.getId())));
            }
            ((StaggeredGridLayoutViewHolder) holder).likeTv.setOnFocusListener(isFocus -> {
                // The request carries the member id from SpCache, the item id as text and praise
                // type 1. The operation type is 1 for a like and 2 for an unlike.
                BaseRequestData baseRequestData = new BaseRequestData();
                baseRequestData.setMemberId(SpCache.getID());
                baseRequestData.setId(listBean.getId() + "");
                baseRequestData.setLikesPraiseType(1);
                baseRequestData.setOperationType(isFocus ? 1 : 2);
                NetworkHandle.getInstance().process().like(baseRequestData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("DOAING", e.getLocalizedMessage() + "");
                            }

                            @Override
                            public void onNext(BaseData baseData) {
                                // Only a response with code 200 changes the maps; errors are only
                                // logged and leave them unchanged.
                                if (baseData.getCode() == 200) {
                                    if (isFocus) {
                                        // A like sets the state to 1 and adds one to the count,
                                        // and an unlike sets the state to 2 and subtracts one. For
                                        // example, a count of 5 becomes 6 after a like and shows
                                        // "6", then returns to 5 after an unlike.
                                        Util.likeAmountMp.put(listBean.getId() + "", Util.likeAmountMp.get(listBean.getId() + "") + 1);
                                        Util.likeMp.put(listBean.getId() + "", 1);
                                    } else {
                                        Util.likeMp.put(listBean.getId() + "", 2);
                                        Util.likeAmountMp.put(listBean.getId() + "", Util.likeAmountMp.get(listBean.getId() + "") - 1);
                                    }
                                    // The label is only written while the card still shows this
                                    // item; a card rebound since then shows its own item's count.
                                    if (holder.getAdapterPosition() != listBeans.indexOf(listBean)) {
                                        return;
                                    }
                                    if (Util.likeAmountMp.get(listBean.getId() + "") == 0) {
                                        ((StaggeredGridLayoutViewHolder) holder).likeTv.setText("赞");
                                    } else {
                                        ((StaggeredGridLayoutViewHolder) holder).likeTv.setText(String.valueOf(Util.likeAmountMp.get(listBean.getId() + "")));
                                    }
                                }
                            }
                        });
            });

        }
    }

    /**
     * Keeps the given list object itself, so later addData calls append into it, and then redraws
     * every card.
     */
    public void reset(List<News.DataBean.ListBeanX> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the new range, starting at the old size. For example, 10 existing items plus 5
     * returned ones insert positions 10 through 14.
     */
    public void addData(List<News.DataBean.ListBeanX> returnedList) {
        int size = listBeans.size();
        listBeans.addAll(returnedList);
        notifyItemRangeInserted(size, returnedList.size());
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class StaggeredGridLayoutViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private CommonTextView contentTv;
        private ImageView headIm;
        private TextView authorNameTv;
        MTextView likeTv;
        private View view;

        StaggeredGridLayoutViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImageView = itemView.findViewById(R.id.iv);
            contentTv = itemView.findViewById(R.id.content_tv);
            // Every cover gets the same fixed height from cardHeight, whatever the image's own
            // proportions.
            mImageView.getLayoutParams().height = cardHeight;
            headIm = itemView.findViewById(R.id.head_im);
            authorNameTv = itemView.findViewById(R.id.author_name_tv);
            likeTv = itemView.findViewById(R.id.like_tv);
        }
    }

}
