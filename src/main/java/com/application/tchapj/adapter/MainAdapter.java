/*
 * Feeds a RecyclerView of news items whose newsModel value picks both the row layout and what a
 * tap opens: 7 is an activity banner, 1 a text row with one thumbnail, 2 and 3 media rows with one
 * large or three small images, 6 a horizontal strip, and any other value a personal post with up
 * to three images or a video preview. onBindViewHolder first seeds the static like and comment
 * maps in Util for the item's id, then fills whichever holder type it received. Row taps share
 * mOnClickListener, which reads the item back from the view tag set during binding. Every delete
 * icon opens the same popup, and destroy stops the last bound banner.
 */
package com.application.tchapj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.ActionWebActivity;
import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.activity.DetailsMRMTActivity;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.video.VideoActivity;
import com.application.tchapj.entity.BannerDataBean;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.DetailsItemNewsData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.GlideRoundTransform;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.ChildItemRecycleView;
import com.application.tchapj.view.CommonTextView;
import com.application.tchapj.view.RoundImageView;
import com.application.tchapj.view.ShareCommentLikeModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The list passed to the constructor is kept as the same object, so reset, clear and addData
 * change the caller's list as well.
 */
public class MainAdapter extends RecyclerView.Adapter {
    private List<News.DataBean.ListBeanX> data;
    Activity context;
    /**
     * Shared with the truncation in onBindViewHolder, so changing it moves both the cut point and
     * the length at which the suffix starts to appear.
     */
    public static final int MAX_CONTENT_LENGTH = 120;
    /**
     * Appended after the cut text and passed through Html.fromHtml, so the font tag shows as
     * colored text rather than as markup.
     */
    public static final String suffix = "....<font color=#697A9F>全文</font> ";
    /**
     * Set as the tag of text-and-thumbnail rows when they are created; binding replaces it with
     * the item, which is the type mOnClickListener casts the tag to.
     */
    public static final int WEB_TYPE = 3;


    /**
     * Only the banner from the most recent banner bind is kept, and it is the one that destroy
     * acts on.
     */
    private Banner banner;

    private CircleCrop circleCrop = new CircleCrop();
    private CenterCrop centerCrop;
    /**
     * Built once in the constructor and reused by every bind, so the transformations are not
     * allocated again for each row.
     */
    private GlideRoundTransform glideRoundTransform;

    public MainAdapter(Activity context, List<News.DataBean.ListBeanX> data) {
        this.context = context;
        this.data = data;
        // The radius argument is 5; in the loads this is listed after centerCrop, so the image is
        // cropped to fill first and its corners are rounded afterwards.
        glideRoundTransform = new GlideRoundTransform(context, 5);
        centerCrop = new CenterCrop();
    }

    /**
     * viewType is the item's newsModel from getItemViewType. Values 2 and 3 share a layout and are
     * told apart only while binding; every value not tested here, including 5, falls through to
     * the personal-post layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 7) {
            return new ActionBannerHolder(context.getLayoutInflater().inflate(R.layout.rcy_child_banner, parent, false));
        } else if (viewType == 1) {
            return new MediaLeftTextRightImageViewHolder(context.getLayoutInflater().
                    inflate(R.layout.rcy_child_media_left_text_right_image, parent, false));
        } else if (viewType == 3 || viewType == 2) {
            return new MediaThreeImageViewHolder(context.getLayoutInflater().
                    inflate(R.layout.rcy_child_media_three_image_item, parent, false));
        } else if (viewType == 6) {
            return new MainAdapter.HORIZONTALViewHolder(context.getLayoutInflater().
                    inflate(R.layout.rcy_child_short_video_item, parent, false));
        } else {
            return new PersonThreeImageViewHolder(context.getLayoutInflater().
                    inflate(R.layout.rcy_child_person_three_image_item, parent, false));
        }
    }

    /**
     * Each holder class is tested with instanceof in turn, and since a holder is exactly one of
     * these classes, only one of the blocks below does work for a given row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        News.DataBean.ListBeanX listBeanX = data.get(position);
        // Records the row's current position on the item, so after reset or addData the stored
        // index is the one from that item's latest bind.
        listBeanX.setIndex(position);

        // These maps are static and keyed by item id, so they outlive this adapter. They are
        // seeded only while the id has no like entry; once stored, a rebind keeps the stored
        // values instead of the ones in the list item. The like check also guards likeAmountMp, so
        // those two entries are written together.
        if (Util.likeMp.get(listBeanX.getId()) == null) {
            Util.likeMp.put(listBeanX.getId(), listBeanX.getIsLike());
            Util.likeAmountMp.put(listBeanX.getId(), listBeanX.getLikeTotal());
        }
        if (Util.commentMp.get(listBeanX.getId()) == null) {
            Util.commentMp.put(listBeanX.getId(), listBeanX.getCommentTotal());
        }
        if (holder instanceof ActionBannerHolder) {
            // A new ImageNetAdapter is built from this item on every bind, and the field is
            // pointed at this banner so destroy can reach it.
            banner = ((ActionBannerHolder) holder).banner;
            ImageNetAdapter imageAdapter = new ImageNetAdapter(BannerDataBean.getBannerData(listBeanX), context);
            banner.setAdapter(imageAdapter);
            // When SpCache.getID() returns non-empty text, the activity web page opens for the
            // tapped banner's id; otherwise a toast is shown and the login screen opens.
            banner.setOnBannerListener((object, bannerPosition) -> {
                // bannerPosition indexes getBannerList(), and the id is passed on as a string extra.
                String id = "" + listBeanX.getBannerList().get(bannerPosition).getId();
                if (!"".equals(SpCache.getID())) {
                    Intent intent = new Intent(context, ActionWebActivity.class);
                    intent.putExtra("ID",id);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请登录的后参与活动", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, LoginMainActivity.class));
                }
            });
            // The indicator and its gravity are set again on every bind of a banner row.
            banner.setIndicator(new CircleIndicator(context));
            banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        }

        if (holder instanceof MainAdapter.HORIZONTALViewHolder) {
            HORIZONTALViewHolder horizontalViewHolder = (HORIZONTALViewHolder) holder;
            horizontalViewHolder.setData(listBeanX.getList());
        }

        if (holder instanceof PersonThreeImageViewHolder) {
            // A null url is treated as empty so the split below still works; an empty string
            // splits into one empty piece, which goes to the first image slot.
            String imgUrl = listBeanX.getImgUrl();
            if (imgUrl == null) {
                imgUrl = "";
            }
            PersonThreeImageViewHolder personThreeImageViewHolder = (PersonThreeImageViewHolder) holder;

            // The lambda captures this row's item, so it is set again on every bind; a recycled
            // holder would otherwise share the previous post.
            personThreeImageViewHolder.shareLl.setOnClickListener(v -> Util.shareDialog(context, listBeanX));

            String content;
            // Model 5 is shown as a video post: the text comes from the title, the image row is
            // hidden, and a single rounded preview is shown. Every other model uses the content
            // text and up to three images.
            if (listBeanX.getNewsModel() == 5) {
                content = listBeanX.getTitle();
                personThreeImageViewHolder.video_cl.setVisibility(View.VISIBLE);
                personThreeImageViewHolder.image_Ll.setVisibility(View.GONE);
                Glide.with(Objects.requireNonNull(context))
                        .load(listBeanX.getImgUrl())
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .transform(centerCrop, glideRoundTransform)
                        .override(personThreeImageViewHolder.previewIm.getWidth(), personThreeImageViewHolder.previewIm.getHeight())
                        .into(personThreeImageViewHolder.previewIm);
            } else {
                content = listBeanX.getContent();
                personThreeImageViewHolder.video_cl.setVisibility(View.GONE);
                personThreeImageViewHolder.image_Ll.setVisibility(View.VISIBLE);
                // Trailing empty pieces are dropped by split. For example "a,b,c,d" gives four
                // pieces and only the first three are shown; "a,b" fills two slots and clears the
                // third; "," gives zero pieces and reaches the final branch.
                String[] previews = imgUrl.split(",");
                if (previews.length == 1) {
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[0])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(personThreeImageViewHolder.firstIm);
                    // Loading an empty string into an unused slot replaces whatever request a
                    // recycled holder had on that view, so no image from an earlier post is left
                    // showing.
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(personThreeImageViewHolder.secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(personThreeImageViewHolder.thirdIm);
                } else if (previews.length == 2) {
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[0])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(personThreeImageViewHolder.firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[1])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(personThreeImageViewHolder.secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(personThreeImageViewHolder.thirdIm);
                } else if (previews.length >= 3) {
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[0])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(personThreeImageViewHolder.firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[1])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(personThreeImageViewHolder.secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[2])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(personThreeImageViewHolder.thirdIm);
                } else {
                    // Reached only when split yields no pieces, as with a string made only of
                    // commas; all three slots are cleared.
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(personThreeImageViewHolder.firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(personThreeImageViewHolder.secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(personThreeImageViewHolder.thirdIm);
                }
            }

            // Content goes through URLDecoder first, which also turns '+' into a space; text that
            // is not valid percent-encoding, such as a bare '%', is kept as it is. A null content
            // shows the fixed placeholder text. Decoded content over 120 chars is cut to its first
            // 120 chars, with the HTML suffix rendered after it; a 150-char text shows chars 0 to
            // 119 plus the suffix.
            if (content != null) {
                try {
                    content = URLDecoder.decode(content, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (content == null) {
                personThreeImageViewHolder.contentTv.setText("分享");
            } else if (content.length() > MAX_CONTENT_LENGTH) {
                // 字符串超过最大长度,才分割
                String subString = content.substring(0, MAX_CONTENT_LENGTH);
                personThreeImageViewHolder.contentTv.setText(Html.fromHtml(subString + suffix));
            } else {
                personThreeImageViewHolder.contentTv.setText(content);
            }

            // Counts are read from the shared Util maps rather than from the item, so a value
            // already stored for this id is what the row shows.
            personThreeImageViewHolder.shareCommentLikeModule.setListBeanX(listBeanX);
            personThreeImageViewHolder.shareCommentLikeModule.setCommentAmount(String.valueOf(Util.commentMp.get(listBeanX.getId())));
            // A stored amount of 0 always shows "0" with like state 0, whatever likeMp holds.
            // Otherwise the amount string and the stored like flag are passed together; for
            // example an amount of 12 with flag 1 gives ("12", 1).
            if (Util.likeAmountMp.get(listBeanX.getId()) == 0) {
                personThreeImageViewHolder.shareCommentLikeModule.setLikeAmount("0", 0);
            } else {
                personThreeImageViewHolder.shareCommentLikeModule.setLikeAmount(String.valueOf(Util.likeAmountMp.get(listBeanX.getId())), Util.likeMp.get(listBeanX.getId()));
            }

            // The tag must hold the item before any tap, because mOnClickListener casts the tag
            // back to an item.
            personThreeImageViewHolder.view.setTag(listBeanX);
            personThreeImageViewHolder.view.setOnClickListener(mOnClickListener);
            personThreeImageViewHolder.nameTv.setFilterText(listBeanX.getNickName());
            // The tips line is the formatted creation time, a middle dot, then the identity label.
            personThreeImageViewHolder.tipsTv.setText(Util.format(listBeanX.getCreateTime()) + "·" + listBeanX.getIdentityLable());
            Glide.with(Objects.requireNonNull(context))
                    .load(listBeanX.getHeadUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .transform(circleCrop)
                    .into(personThreeImageViewHolder.headIm);

            // Each avatar tap sends a new details request for the item's resourcesId with fixed
            // arguments and the id from SpCache. The work runs on the IO scheduler and the result
            // is delivered on the main thread; the subscription is not kept by the adapter.
            personThreeImageViewHolder.headIm.setOnClickListener(v -> NetworkHandle.getInstance()
                    .process()
                    .celebrityDetails(listBeanX.getResourcesId(), "1", SpCache.getID(), "1", "10")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DetailsItemNewsData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the request, including an exception thrown in onNext,
                            // is reported only with a toast.
                            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DetailsItemNewsData detailsItemNewsData) {
                            // Only code 200 opens the detail page, with extras taken from the
                            // nested response data plus the fixed WEB value "2"; any other code
                            // shows a toast.
                            if (detailsItemNewsData.getCode() == 200) {
                                Intent intent = new Intent(context, DetailsMRMTActivity.class);
                                intent.putExtra("NAME",listBeanX.getNickName());
                                intent.putExtra("IMAG",detailsItemNewsData.getData().getData().getBackgroundImageUrl());
                                intent.putExtra("LABEL",detailsItemNewsData.getData().getData().getServiceLabel());
                                intent.putExtra("INTRO",detailsItemNewsData.getData().getData().getIntroduction());
                                intent.putExtra("TYPE",detailsItemNewsData.getData().getData().getResourceTypeId());
                                intent.putExtra("ID",detailsItemNewsData.getData().getData().getId());
                                intent.putExtra("WEB","2");
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "找不到用户", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));

            // A tap on the comment count goes to the same destinations as a tap on the row: the
            // video screen for model 5, the comment screen otherwise.
            personThreeImageViewHolder.shareCommentLikeModule.getCommentTv().setOnClickListener(v -> {
                if (listBeanX.getNewsModel() == 5) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("MSG", listBeanX);
                    context.startActivity(intent);
                } else {
                    Log.d("DOAING", "");
                    Intent intent = new Intent(context, CommentContentActivity.class);
                    intent.putExtra("MSG", listBeanX);
                    context.startActivity(intent);
                }
            });
        }

        if (holder instanceof MediaThreeImageViewHolder) {
            String imgUrl = listBeanX.getImgUrl();
            // Model 2 loads the whole imgUrl, unsplit, into the large preview. Model 3 hides the
            // preview and splits the url into up to three thumbnails, following the same rules as
            // personal posts.
            if (listBeanX.getNewsModel() == 2) {
                ((MediaThreeImageViewHolder) holder).preview.setVisibility(View.VISIBLE);
                ((MediaThreeImageViewHolder) holder).small.setVisibility(View.GONE);
                Glide.with(Objects.requireNonNull(context))
                        .load(imgUrl)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(((MediaThreeImageViewHolder) holder).preview);
            } else {
                ((MediaThreeImageViewHolder) holder).preview.setVisibility(View.GONE);
                ((MediaThreeImageViewHolder) holder).small.setVisibility(View.VISIBLE);
                if (imgUrl == null) {
                    imgUrl = "";
                }
                String[] previews = imgUrl.split(",");
                if (previews.length == 1) {
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[0])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(((MediaThreeImageViewHolder) holder).firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(((MediaThreeImageViewHolder) holder).secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(((MediaThreeImageViewHolder) holder).thirdIm);
                } else if (previews.length == 2) {
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[0])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(((MediaThreeImageViewHolder) holder).firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[1])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(((MediaThreeImageViewHolder) holder).secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(((MediaThreeImageViewHolder) holder).thirdIm);
                } else if (previews.length >= 3) {
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[0])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(((MediaThreeImageViewHolder) holder).firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[1])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(((MediaThreeImageViewHolder) holder).secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load(previews[2])
                            .placeholder(R.drawable.jz_loading_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(((MediaThreeImageViewHolder) holder).thirdIm);
                } else {
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(((MediaThreeImageViewHolder) holder).firstIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(((MediaThreeImageViewHolder) holder).secondIm);
                    Glide.with(Objects.requireNonNull(context))
                            .load("")
                            .into(((MediaThreeImageViewHolder) holder).thirdIm);
                }
            }

            MediaThreeImageViewHolder mediaThreeImageViewHolder = (MediaThreeImageViewHolder) holder;
            mediaThreeImageViewHolder.view.setTag(listBeanX);
            mediaThreeImageViewHolder.view.setOnClickListener(mOnClickListener);
            mediaThreeImageViewHolder.contentTv.setFilterText(listBeanX.getTitle());
            // The count is taken from the item directly, not from Util.commentMp, so these rows do
            // not show values stored in the shared map.
            mediaThreeImageViewHolder.commentAmountTv.setText(listBeanX.getCommentTotal() + "评论");
            mediaThreeImageViewHolder.timeTv.setText(Util.format(listBeanX.getCreateTime()));
            // A null nickname shows as empty, and one that is not valid percent-encoding as it is.
            String nickName = Objects.toString(listBeanX.getNickName(), "");
            try {
                nickName = URLDecoder.decode(nickName, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            mediaThreeImageViewHolder.nameTv.setText(nickName);
        }

        if (holder instanceof MediaLeftTextRightImageViewHolder) {
            MediaLeftTextRightImageViewHolder mediaLeftTextRightImageViewHolder = (MediaLeftTextRightImageViewHolder) holder;
            mediaLeftTextRightImageViewHolder.view.setTag(listBeanX);
            mediaLeftTextRightImageViewHolder.view.setOnClickListener(mOnClickListener);
            // Appending an empty string turns a null title into the text "null" instead of passing
            // null.
            mediaLeftTextRightImageViewHolder.contentTv.setFilterText(listBeanX.getTitle() + "");
            // The override size is the width and height the holder captured in its constructor.
            Glide.with(Objects.requireNonNull(context))
                    .load(listBeanX.getImgUrl())
                    .override(mediaLeftTextRightImageViewHolder.width, mediaLeftTextRightImageViewHolder.height)
                    .transform(centerCrop, glideRoundTransform)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(mediaLeftTextRightImageViewHolder.previewIm);
            // As in the three-image rows, a null nickname becomes empty and text that is not valid
            // percent-encoding is shown unchanged.
            String nickName = Objects.toString(listBeanX.getNickName(), "");
            try {
                nickName = URLDecoder.decode(nickName, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            mediaLeftTextRightImageViewHolder.nameTv.setText(nickName);
            mediaLeftTextRightImageViewHolder.commentAmountTv.setText(listBeanX.getCommentTotal() + "评论");
            mediaLeftTextRightImageViewHolder.timeTv.setText(Util.format(listBeanX.getCreateTime()));
        }
    }


    /**
     * Shared by all row types. The tag is cast to an item, so it must have been set by
     * onBindViewHolder before a tap. Model 5 opens the video screen and every other model except 7
     * opens the comment screen, both passing the item as the "MSG" extra.
     */
    private View.OnClickListener mOnClickListener = v -> {
        News.DataBean.ListBeanX listBeanX = (News.DataBean.ListBeanX) v.getTag();
        int modelType = listBeanX.getNewsModel();
        // banner items are not opened here
        if (modelType != 7) {
            if (modelType == 5) {                            //short video play
                Intent videoIntent = new Intent(context, VideoActivity.class);
                videoIntent.putExtra("MSG", listBeanX);
                context.startActivity(videoIntent);
            } else {
                Log.d("DOAING", "");
                Intent intent = new Intent(context, CommentContentActivity.class);
                intent.putExtra("MSG", listBeanX);
                context.startActivity(intent);
            }
        }
    };


    @Override
    public int getItemViewType(int position) {
        // The raw newsModel is the view type, so whatever values the server sends decide the
        // layout; any value not handled in onCreateViewHolder gets the personal-post layout.
        return data.get(position).getNewsModel();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The argument must be a different list from the adapter's own, since clearing first would
     * empty it too. The views are told of the removal, then of the insert; for example, replacing
     * 8 rows with 5 ends with an insert of 5 at position 0.
     */
    public void reset(List<News.DataBean.ListBeanX> data) {
        this.data.clear();
        notifyDataSetChanged();
        this.data.addAll(data);
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * Empties the shared list and redraws every row; getItemCount then returns 0.
     */
    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * New rows are announced from the old size onwards; with 10 rows and 5 added, positions 10 to
     * 14 are reported as inserted.
     */
    public void addData(List<News.DataBean.ListBeanX> data) {
        int startIndex = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(startIndex, data.size());
    }


    /**
     * Holds the banner and card views from the banner layout; it is static because it does not use
     * the adapter's context.
     */
    private static class ActionBannerHolder extends RecyclerView.ViewHolder {
        Banner banner;
        CardView cardView;

        ActionBannerHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * An inner class because it uses the adapter's context. Each strip has its own
     * HorizontalItemAdapter. A null list leaves the strip showing what it had.
     */
    private class HORIZONTALViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteIm;
        ChildItemRecycleView recyclerView;

        /**
         * The horizontal layout manager is set once per holder here, so binding only has to supply
         * the data.
         */
        HORIZONTALViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.preview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            deleteIm = itemView.findViewById(R.id.delete_im);
            deleteIm.setOnClickListener(deleteClickListener);
        }

        /**
         * The first bind creates the inner adapter; later binds on the same holder reuse it and
         * only swap its list.
         */
        public void setData(List<News.DataBean.ListBeanX.ListBean> listBeans) {
            if (listBeans != null) {
                HorizontalItemAdapter horizontalItemAdapter = (HorizontalItemAdapter) recyclerView.getAdapter();
                if (horizontalItemAdapter == null) {
                    recyclerView.setAdapter(new HorizontalItemAdapter(context, listBeans));
                } else {
                    horizontalItemAdapter.setListBeans(listBeans);
                }
            }
        }
    }

    /**
     * Used for models 2 and 3. The row's click listener is attached here, but the tag it needs is
     * set only while binding.
     */
    class MediaThreeImageViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout small;

        private RoundImageView firstIm;
        private RoundImageView secondIm;
        private RoundImageView thirdIm;
        private RoundImageView preview;

        private TextView nameTv;
        private TextView timeTv;
        private TextView commentAmountTv;
        private CommonTextView contentTv;

        private View view;

        ImageView deleteIm;

        /**
         * The ids a, b and c are the three thumbnail slots, and preview is the single large image
         * used by model 2.
         */
        MediaThreeImageViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            small = view.findViewById(R.id.small);
            view.setOnClickListener(mOnClickListener);
            contentTv = view.findViewById(R.id.content_tv);
            deleteIm = view.findViewById(R.id.delete_im);
            deleteIm.setOnClickListener(deleteClickListener);
            nameTv = view.findViewById(R.id.author_name_tv);
            commentAmountTv = view.findViewById(R.id.comment_amount_tv);
            timeTv = view.findViewById(R.id.time_tv);
            firstIm = view.findViewById(R.id.a);
            secondIm = view.findViewById(R.id.b);
            thirdIm = view.findViewById(R.id.c);
            preview = view.findViewById(R.id.preview);
        }
    }


    /**
     * Row with the title beside one thumbnail, used for model 1.
     */
    class MediaLeftTextRightImageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;
        private CommonTextView contentTv;
        RoundImageView previewIm;
        private TextView nameTv;
        private TextView commentAmountTv;

        View view;

        private int width;
        private int height;

        ImageView deleteIm;

        MediaLeftTextRightImageViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            // This tag is replaced by the item on every bind, so mOnClickListener only ever sees
            // the item for bound rows.
            view.setTag(WEB_TYPE);
            view.setOnClickListener(mOnClickListener);
            timeTv = itemView.findViewById(R.id.time_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
            previewIm = itemView.findViewById(R.id.preview);
            deleteIm = itemView.findViewById(R.id.delete_im);
            deleteIm.setOnClickListener(deleteClickListener);
            nameTv = itemView.findViewById(R.id.author_name_tv);
            commentAmountTv = itemView.findViewById(R.id.comment_amount_tv);
            // The preview's size is read here, at creation, and later passed to Glide's override
            // while binding.
            width = previewIm.getWidth();
            height = previewIm.getHeight();
        }
    }

    /**
     * Personal-post row with two alternative areas, the image row and the video preview, which
     * binding shows one at a time depending on the model.
     */
    class PersonThreeImageViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout image_Ll;
        private ConstraintLayout video_cl;

        private RoundImageView firstIm;
        private RoundImageView secondIm;
        private RoundImageView thirdIm;
        private LinearLayout shareLl;
        ImageView previewIm;

        private CommonTextView contentTv;
        CommonTextView nameTv;
        ImageView headIm;
        TextView tipsTv;

        View view;

        ShareCommentLikeModule shareCommentLikeModule;

        ImageView deleteIm;

        PersonThreeImageViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            view.setOnClickListener(mOnClickListener);

            image_Ll = itemView.findViewById(R.id.image_ll);
            video_cl = itemView.findViewById(R.id.video_cl);

            shareLl = itemView.findViewById(R.id.share);
            contentTv = itemView.findViewById(R.id.content_tv);
            headIm = itemView.findViewById(R.id.head_im);
            nameTv = itemView.findViewById(R.id.author_name_tv);
            tipsTv = itemView.findViewById(R.id.tips_tv);
            deleteIm = itemView.findViewById(R.id.delete_im);
            deleteIm.setOnClickListener(deleteClickListener);
            shareCommentLikeModule = itemView.findViewById(R.id.tool);
            firstIm = itemView.findViewById(R.id.a);
            secondIm = itemView.findViewById(R.id.b);
            thirdIm = itemView.findViewById(R.id.c);
            previewIm = itemView.findViewById(R.id.video_preview);
        }
    }


    //popWindow
    private void showPopWindow(View anchor) {
        // Screen coordinates of the anchor are used both to choose the side and to place the
        // popup.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop, null);
        LinearLayout pop_bg = contentView.findViewById(R.id.pop_bg);

        // The window is focusable and does not close on outside touches, so only the two option
        // buttons or the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        contentView.findViewById(R.id.a).setOnClickListener(v -> popupWindow.dismiss());
        contentView.findViewById(R.id.b).setOnClickListener(v -> popupWindow.dismiss());

        // Anchors in the top half of the screen get a downward background and a popup below them;
        // others get an upward one placed popup_upload_height above. With END gravity x counts
        // from the right edge: on a 1080 px screen, an anchor at x 900 and 60 px wide gives 1080 -
        // 930 = 150.
        if (location[1] < Util.getScreenHeight(context) / 2) {
            pop_bg.setBackgroundResource(R.mipmap.ic_pop_down_bg);
            popupWindow.showAtLocation(anchor, Gravity.END | Gravity.TOP,
                    Util.getScreenWidth(anchor.getContext()) - (location[0] + anchor.getWidth() / 2),
                    location[1] + anchor.getHeight());
            Log.d("DOAING", "下半屏幕" + location[1]);
        } else {
            Log.d("DOAING", "上半屏幕：" + location[1]);
            pop_bg.setBackgroundResource(R.mipmap.ic_pop_up_bg);
            popupWindow.showAtLocation(anchor, Gravity.END | Gravity.TOP,
                    Util.getScreenWidth(anchor.getContext()) - (location[0] + anchor.getWidth() / 2),
                    location[1] - context.getResources().getDimensionPixelSize(R.dimen.popup_upload_height));
        }

        // The background is dimmed to 0.5 while shown, and the dismiss listener restores it to
        // 1.0.
        popupWindow.setOnDismissListener(() -> Util.backgroundAlpha(1.0f, context));
        Util.backgroundAlpha(0.5f, context);
    }

    /**
     * One listener shared by every holder's delete icon; the tapped icon becomes the popup's
     * anchor.
     */
    private View.OnClickListener deleteClickListener = v -> showPopWindow(v);

    /**
     * Only the banner from the latest banner bind is destroyed; if no banner row has been bound,
     * the field is still null and nothing happens.
     */
    public void destroy() {
        if (banner != null) {
            banner.destroy();
        }
    }

}
