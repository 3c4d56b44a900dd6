/*
 * Shows one type of the member's history records as a paged list fetched from the server, with
 * swipe-to-delete on each row. The TYPE argument picks both the query and the row layout: types 1
 * and 3 get a preview row, and every other type gets a comment row showing the member's own
 * comment. onCreateView loads page 1 and wires load-more to fetch the page held in index. Rows
 * enter through the adapter and are removed one at a time by the right swipe menu. They are
 * cleared all at once when an Integer event matching type arrives while the fragment is started.
 * Tapping a row opens a screen chosen by its news model.
 */
package com.application.tchapj.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.activity.tiktok.ActivityTikTokActivity;
import com.application.tchapj.activity.video.VideoActivity;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.HistoryRequestBody;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.RecordResponse;
import com.application.tchapj.utils.GlideRoundTransform;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.CommonTextView;
import com.application.tchapj.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 浏览记录与历史记录只有样式不同
 */
public class RecordFragment extends Fragment {

    private SwipeRecyclerView mainRcy;
    /**
     * Holds the rows; resetData, add, delete and clearAll are the only ways this fragment changes
     * them, and the swipe menu reads its list directly to find the tapped row's id.
     */
    MAdapter mAdapter;
    /**
     * Page size sent with every history request; the request takes its parameters as strings.
     */
    private String size = "10";
    /**
     * Record type from the TYPE argument, or 0 when there are no arguments; it is sent as the
     * history type, selects the row layout and filters clearAll events.
     */
    private int type;
    /**
     * Number of the next page to request, starting at 1. It advances only after a page with at
     * least one row arrives: through resetData for the first page and in the load-more callback
     * after that. After a first page and one more page it is 3.
     */
    int index = 1;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * s1 first holds the first-page request and is later reused for single-row deletes; s2 holds
     * load-more requests and is later reused for clear-all.
     */
    private Subscription s1, s2;

    /**
     * Stores type under TYPE in the arguments, which the framework restores when it re-creates the
     * fragment.
     */
    public static RecordFragment newInstance(int type) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        mainRcy = view.findViewById(R.id.common_rcy);
        LinearLayout empty = view.findViewById(R.id.empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.shape_record_divider)));
        mainRcy.addItemDecoration(dividerItemDecoration);
        mainRcy.setLayoutManager(layoutManager);
        // With the item animator removed, notifyDataSetChanged and notifyItemRemoved redraw rows
        // without change animations.
        mainRcy.setItemAnimator(null);
        mAdapter = new MAdapter(new ArrayList<>());
        // The menu creator and click listener are field lambdas defined below; they read type and
        // mAdapter, which this method sets.
        mainRcy.setSwipeMenuCreator(swipeMenuCreator);
        mainRcy.setOnItemMenuClickListener(mMenuItemClickListener);
        mainRcy.setAdapter(mAdapter);

        type = getArguments() != null ? getArguments().getInt("TYPE") : 0;

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);

        // The first page is loaded each time the view is created, so index starts again at 1. page
        // and size go out as strings, for example size "10" and index "1".
        index = 1;
        s1 = NetworkHandle.getInstance().process().history(SpCache.getID(), "" + type, size, "" + index).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RecordResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the first-page request hides the list and shows the empty view.
                empty.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNext(RecordResponse recordResponse) {
                // A response whose code is not 200 leaves both views as they were laid out.
                if (recordResponse.getCode() == 200) {
                    // An empty first page shows the empty view; otherwise the rows replace the
                    // adapter's list, and resetData moves index from 1 to 2.
                    if (recordResponse.getData().getList().size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        mAdapter.resetData(recordResponse.getData().getList());
                    }
                }
            }
        });


        // Each pull asks for the page in index. A page with rows is appended and index advances.
        // An empty page shows a toast and leaves index alone, so the next pull asks for the same
        // page again.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> s2 = NetworkHandle.getInstance().process().history(SpCache.getID(), "" + type, size, "" + index).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RecordResponse>() {
            @Override
            public void onCompleted() {
                // finishLoadMore is called from every callback so the footer stops loading whether
                // the stream ends in data, completion or error.
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                smartRefreshLayout.finishLoadMore();
                // A load-more failure shows the empty view only when no rows are loaded; rows
                // already shown stay in place.
                if (mAdapter.getItemCount() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(RecordResponse recordResponse) {
                smartRefreshLayout.finishLoadMore();
                if (recordResponse.getCode() == 200) {
                    if (recordResponse.getData().getList().size() == 0) {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        mAdapter.add(recordResponse.getData().getList());
                        index++;
                    }
                }
            }
        }));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so clearAll events reach this fragment only between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop drops every sticky event held by the default bus, not only events meant for
        // this fragment.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels any request still pending, so its callbacks are not delivered; the
        // adapter and RecyclerView references are then dropped.
        super.onDestroy();
        if (s1 != null) {
            s1.unsubscribe();
        }
        if (s2 != null) {
            s2.unsubscribe();
        }
        mAdapter = null;
        mainRcy = null;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled with the view because their callbacks write to this
        // view's empty layout, refresh layout and list.
        super.onDestroyView();
        if (s1 != null) {
            s1.unsubscribe();
        }
        if (s2 != null) {
            s2.unsubscribe();
        }
    }

    /**
     * Adapter over a single list of rows; it reads the fragment's type to choose holders and
     * advances the fragment's index in resetData.
     */
    class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by resetData, then appended to, shrunk or emptied in place by add, delete and
         * clearAll.
         */
        List<News.DataBean.ListBeanX> list;

        public MAdapter(List<News.DataBean.ListBeanX> data) {
            list = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The layout depends only on type, so every row in one fragment uses the same holder
            // class.
            if (type == 1 || type == 3) {
                return new PreviewViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_record_a_item, parent, false));
            } else {
                return new CommentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_record_b_item, parent, false));
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            News.DataBean.ListBeanX bean = list.get(position);

            if (holder instanceof PreviewViewHolder) {
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
                // The click listener is set again on each bind, so a recycled holder opens the row
                // it now shows.
                previewViewHolder.view.setOnClickListener(v -> jump(bean));
                if (bean.getTitle() != null) {
                    previewViewHolder.contentTv.setText(bean.getTitle());
                } else {
                    previewViewHolder.contentTv.setFilterText("");
                }
                // Only the first comma-separated URL is loaded: "a.jpg,b.jpg" loads a.jpg. The
                // image is center-cropped, then rounded, and fades in over 300 ms.
                if (!"".equals(bean.getImgUrl())) {
                    String[] strings = bean.getImgUrl().split(",");
                    Glide.with(requireActivity())
                            .load(strings[0])
                            .override(previewViewHolder.width, previewViewHolder.height)
                            .transform(centerCrop, glideRoundTransform)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(previewViewHolder.previewIm);
                }
                try {
                    // The nickname is URL-decoded as UTF-8, so "a%20b" shows as "a b".
                    String authorName = java.net.URLDecoder.decode(bean.getNickName(), "UTF-8");
                    previewViewHolder.nameTv.setText(authorName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The count gets the 评论 suffix, so a total of 12 shows as "12评论".
                previewViewHolder.commentAmountTv.setText(bean.getCommentTotal() + "评论");
            } else {
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                commentViewHolder.view.setOnClickListener(v -> jump(bean));
                // commentLogTime goes through Util.getShortTime, while the record's createTime
                // further down goes through Util.format.
                commentViewHolder.commentTime.setText(Util.getShortTime(bean.getCommentLogTime()));
                // A null title shows as empty, as in the preview branch. Titles are URL-decoded
                // first (a title that is not valid encoding is shown as it is), then titles longer
                // than MAX_CONTENT_LENGTH are cut and given the suffix and rendered as HTML. For
                // example, a 25-character title shows its first 20 characters followed by ".... ".
                String content = bean.getTitle() != null ? bean.getTitle() : "";
                try {
                    content = java.net.URLDecoder.decode(content, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (content.length() > MAX_CONTENT_LENGTH) {
                    content = content.substring(0, MAX_CONTENT_LENGTH);
                    commentViewHolder.contentTv.setText(Html.fromHtml(content + suffix));
                } else {
                    commentViewHolder.contentTv.setText(content);
                }
                try {
                    // The member's comment text is URL-decoded as UTF-8 before display.
                    commentViewHolder.commentTv.setText(java.net.URLDecoder.decode(bean.getCommentLogContent(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!"".equals(bean.getImgUrl())) {
                    String[] strings = bean.getImgUrl().split(",");
                    Glide.with(requireActivity())
                            .load(strings[0])
                            .override(commentViewHolder.width, commentViewHolder.height)
                            .transform(centerCrop, glideRoundTransform)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(commentViewHolder.previewIm);
                }

                try {
                    // The name and avatar on a comment row come from SpCache, the cached current
                    // member, and not from the row's nickName or headUrl.
                    commentViewHolder.nameTv.setText(java.net.URLDecoder.decode(SpCache.getNickName(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                commentViewHolder.commentAmountTv.setText(bean.getCommentTotal() + "评论");
                commentViewHolder.timeTv.setText(Util.format(bean.getCreateTime()));
                // The avatar is cropped to a circle and faded in over 300 ms.
                Glide.with(requireActivity())
                        .load(SpCache.getHeadUrl())
                        .circleCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(commentViewHolder.headIm);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns type, so RecyclerView keeps a single holder pool for all
            // rows.
            return type;
        }

        /**
         * An empty list is ignored, which keeps the current rows and index. Otherwise the given
         * list becomes the adapter's list itself, and index advances, for example from 1 to 2
         * after the first page.
         */
        public void resetData(List<News.DataBean.ListBeanX> data) {
            if (data.size() > 0) {
                list = data;
                notifyDataSetChanged();
                index++;
            }
        }

        /**
         * Appends into the current list object and redraws every row.
         */
        public void add(List<News.DataBean.ListBeanX> data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Removes by position and notifies only that row; the position must lie within the list,
         * or List.remove throws IndexOutOfBoundsException.
         */
        public void delete(int position) {
            list.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Empties the current list object in place and redraws.
         */
        public void clearAll() {
            list.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the views of a preview row. The layout's delete icon is made invisible, which keeps
     * its space, and deletion goes through the swipe menu instead.
     */
    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        View view;
        private CommonTextView contentTv;
        RoundImageView previewIm;
        ImageView deleteIm;
        private TextView nameTv, timeTv, commentAmountTv;
        private int width, height;

        PreviewViewHolder(View view) {
            super(view);
            this.view = view;
            contentTv = view.findViewById(R.id.content_tv);
            previewIm = view.findViewById(R.id.preview);
            deleteIm = view.findViewById(R.id.delete_im);
            nameTv = view.findViewById(R.id.author_name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            commentAmountTv = view.findViewById(R.id.comment_amount_tv);
            deleteIm.setVisibility(View.INVISIBLE);
            // The preview size is read once here and passed to Glide's override on every load into
            // this holder.
            width = previewIm.getWidth();
            height = previewIm.getHeight();
        }

    }

    /**
     * Holds the views of a comment row: the member's avatar and name, the comment text and its
     * time, and the commented record's title, preview image, comment count and creation time.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView headIm;
        private TextView commentTime, commentTv, contentTv, nameTv, timeTv, commentAmountTv;

        private int width, height;
        private RoundImageView previewIm;

        private CommentViewHolder(View view) {
            super(view);
            this.view = view;
            headIm = view.findViewById(R.id.head_im);
            commentTime = this.view.findViewById(R.id.comment_time);
            commentTv = view.findViewById(R.id.comment_tv);
            previewIm = view.findViewById(R.id.preview);
            nameTv = view.findViewById(R.id.author_name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            commentAmountTv = view.findViewById(R.id.comment_amount_tv);
            width = previewIm.getWidth();
            height = previewIm.getHeight();
            contentTv = view.findViewById(R.id.content_tv);
        }
    }

    /**
     * Every row, whatever its view type, gets the same right-side menu: a divider 1 wide at full
     * height, followed by a delete item 220 wide and 222 high with an icon, the text 删除 and a
     * fixed text color.
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        SwipeMenuItem dividerItem = new SwipeMenuItem(getActivity())
                .setBackgroundColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_divider))
                .setWidth(1)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setImage(R.mipmap.ic_delete)
                .setText("删除")
                .setTextColor(Color.parseColor("#f8493b"))
                .setWidth(220)
                .setHeight(222);
        swipeRightMenu.addMenuItem(dividerItem);
        swipeRightMenu.addMenuItem(deleteItem);
        swipeRightMenu.setOrientation(SwipeMenu.HORIZONTAL);
    };
    /**
     * Closes the menu first. It then asks the server to delete the tapped row by member id, type
     * and row id, and removes the row from the adapter only when the server answers 200. The
     * progress dialog is dismissed on every outcome.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();

            // The menu is only built on the right, so any tap on it reaches this branch.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                CommonProgressDialog.showProgressDialog(getActivity());
                HistoryRequestBody requestBody = new HistoryRequestBody();
                requestBody.setMemberId(SpCache.getID());
                requestBody.setHistoryType(type + "");
                // adapterPosition is captured at tap time and used again in onNext to remove the
                // same position.
                requestBody.setHistoryId(mAdapter.list.get(adapterPosition).getId() + "");

                // Reassigning s1 replaces the first-page subscription, so from here on only the
                // delete request is tracked.
                s1 = NetworkHandle.getInstance().process().delete(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseData>() {

                    @Override
                    public void onCompleted() {
                        CommonProgressDialog.dismissProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();

                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (baseData.getCode() == 200) {
                            mAdapter.delete(adapterPosition);
                        }
                    }
                });
            }
        }
    };

    /**
     * Shared by every image load in both holder types and applied after centerCrop.
     */
    private GlideRoundTransform glideRoundTransform = new GlideRoundTransform(getContext(), 5);
    private CenterCrop centerCrop = new CenterCrop();

    /**
     * Comment-row titles longer than this many characters are cut to this length and followed by
     * suffix.
     */
    public static final int MAX_CONTENT_LENGTH = 20;
    public static final String suffix = ".... ";

    /**
     * Receives an Integer posted on the default bus, on the main thread. Only a fragment whose
     * type equals the value reacts, so each started fragment of this class handles only its own
     * type. The user confirms first; ok then sends a delete with member id and history type but no
     * history id, and empties the adapter when the server answers 200.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearAll(Integer integer) {
        if (type == integer) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_record_dialog, null, false);
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(dialogView).show();
            dialogView.findViewById(R.id.no).setOnClickListener(v -> alertDialog.dismiss());
            dialogView.findViewById(R.id.ok).setOnClickListener(v -> {
                        alertDialog.dismiss();
                        CommonProgressDialog.showProgressDialog(getActivity());
                        HistoryRequestBody requestBody = new HistoryRequestBody();
                        requestBody.setMemberId(SpCache.getID());
                        requestBody.setHistoryType(integer + "");


                        // Reassigning s2 replaces the load-more subscription with the clear-all
                        // request.
                        s2 = NetworkHandle.getInstance().process().delete(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseData>() {

                            @Override
                            public void onCompleted() {
                                CommonProgressDialog.dismissProgressDialog();

                            }

                            @Override
                            public void onError(Throwable e) {
                                CommonProgressDialog.dismissProgressDialog();

                            }

                            @Override
                            public void onNext(BaseData baseData) {
                                CommonProgressDialog.dismissProgressDialog();
                                if (baseData.getCode() == 200) {
                                    mAdapter.clearAll();
                                }
                            }
                        });
            }
            );

        }

    }

    /**
     * Routes by newsModel: 5 opens VideoActivity with the row, 6 opens ActivityTikTokActivity with
     * a one-element list, and any other value opens CommentContentActivity with the row.
     */
    private void jump(News.DataBean.ListBeanX bean) {
        if (bean.getNewsModel() == 5) {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("MSG", bean);
            requireActivity().startActivity(intent);
        } else if (bean.getNewsModel() == 6) {
            List<News.DataBean.ListBeanX.ListBean> temp = new ArrayList<>();
            News.DataBean.ListBeanX.ListBean listBean = new News.DataBean.ListBeanX.ListBean();
            // Seeds the shared like maps for this id only when no count is recorded yet, so a
            // count already stored there is kept.
            if (Util.likeAmountMp.get(bean.getId()) == null) {
                Util.likeAmountMp.put(bean.getId(), bean.getLikeTotal());
                Util.likeMp.put(bean.getId(), bean.getIsLike());
            }
            Log.d("DOAING", "----" + bean.getVideoUrl());
            // Copies the row's fields into a ListBean; the id goes through Integer.valueOf.
            listBean.setLikeTotal(bean.getLikeTotal());
            listBean.setIsLike(bean.getIsLike());
            listBean.setContent(bean.getContent());
            listBean.setCommentTotal(bean.getCommentTotal());
            listBean.setHeadUrl(bean.getHeadUrl());
            listBean.setImgUrl(bean.getImgUrl());
            listBean.setNickName(bean.getNickName());
            listBean.setNewsModel(bean.getNewsModel());
            listBean.setCreateTime(bean.getCreateTime());
            listBean.setTitle(bean.getTitle());
            listBean.setVideoUrl(bean.getVideoUrl());
            listBean.setId(Integer.valueOf(bean.getId()));
            listBean.setHeadUrl(bean.getHeadUrl());
            listBean.setResourcesId(bean.getResourcesId());
            temp.add(listBean);
            Intent intent = new Intent(getActivity(), ActivityTikTokActivity.class);
            // INDEX 0 points at the single item in temp.
            intent.putExtra("INDEX", 0);
            // The cast selects the Serializable overload of putExtra for the ArrayList.
            intent.putExtra("MSG", (Serializable) temp);
            requireActivity().startActivity(intent);
        } else {
            Log.d("DOAING", "");
            Intent intent = new Intent(getActivity(), CommentContentActivity.class);
            intent.putExtra("MSG", bean);
            requireActivity().startActivity(intent);
        }
    }
}
