/*
 * Shows one post and its comments in a vertical list inside a pull-up refresh layout, with one
 * typed row per entry in voList. A caller first calls init to set up the adapter, then addHead to
 * put the post row first, which starts the first comment page. addCommentData then appends one
 * page per load-more gesture. Comment rows send likes and deletions to the network layer and open
 * reply screens. ReplyData results come back through replyOperate. Every list change goes through
 * voList with a matching adapter notification, because the adapter reads positions and view types
 * straight from that list.
 */
package com.application.tchapj.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.activity.DetailsMRMTActivity;
import com.application.tchapj.activity.ReplyActivity;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.News;
import com.application.tchapj.entity.ReplyData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.BaseResponse;
import com.application.tchapj.net.DeleteRequestData;
import com.application.tchapj.net.DetailsItemNewsData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 抖音-聚焦新闻 评论列表上下滑动刷新
 */
public class CommonRecycleView extends FrameLayout implements View.OnClickListener {

    /**
     * View-type codes kept in each VO and returned by getItemViewType; a freshly built VO carries
     * WEB_TYPE until setType changes it.
     */
    public static final int WEB_TYPE = 0;
    public static final int COMMENT_TYPE = 1;
    public static final int IMAGE_TYPE = 2;
    private RecyclerView recyclerView;
    private String newsId;
    private String newModel;
    CommentAdapter commentAdapter;

    SmartRefreshLayout smartRefreshLayout;
    private CircleCrop circleCrop = new CircleCrop();
    /**
     * Next comment page to request; it starts at 1 and only moves forward after a page that
     * returned at least one comment.
     */
    private int index = 1;
    /**
     * Set by the WebViewHolder constructor, so it stays null until a post row's holder exists; the
     * post row's bind code writes the like count and state into it.
     */
    private MTextView webLikeTv;
    private MTextView.OnFocusListener onFocusListener;

    private TikTokReplyListener tikTokReplyListener;

    public interface TikTokReplyListener {
        void onReplyListener(CommentResponse.DataBean.CommentlogListBean commentlogListBean, int index, boolean isClickComment);
    }

    public MTextView getWebLikeTv() {
        return webLikeTv;
    }

    public void setOnFocusListener(MTextView.OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    /**
     * Backing list for the adapter, shared by every add, remove and bind path; indices here are
     * adapter positions.
     */
    List<VO> voList = new ArrayList<>();

    public CommonRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast needs an Activity context, since later code calls startActivity, finish and
        // getLayoutInflater on it; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.rcy_comment, this);
        recyclerView = findViewById(R.id.comment);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAnimation(null);

        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Each pull-up asks for the next page, using the current value of index.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> addCommentData());
    }

    /**
     * Activity that owns this view, used for toasts, dialogs, layout inflation, Glide and starting
     * screens.
     */
    Activity context;


    /**
     * Requests one page of ten comments for newsId and newModel, starting at page index, on the IO
     * scheduler, and handles the result on the main thread. On a 200 code it refreshes the post
     * row's three suggested items, then appends each comment as a COMMENT_TYPE row. An empty page
     * posts the string event "3" and turns load-more off, so later pulls stop fetching. A non-200
     * code shows the server's description, and errors show the exception message; both paths end
     * the load-more animation.
     */
    public void addCommentData() {
        NetworkHandle.getInstance().
                process().
                getFirstStage(SpCache.getID() + "", newsId, newModel, index + "", "10").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<CommentResponse>() {
                    @Override
                    public void onCompleted() {
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("CommentResponse", e.getLocalizedMessage() + "");
                        smartRefreshLayout.finishLoadMore();
                        Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CommentResponse commentResponse) {
                        if (commentResponse.getCode() == 200) {
                            setTJ(commentResponse);
                            List<CommentResponse.DataBean.CommentlogListBean> commentlogListBeans = commentResponse.getData().getCommentlogList();
                            if (commentlogListBeans.size() > 0) {
                                // Only a non-empty page moves the page number on. For example,
                                // after pages 1 and 2 return comments, index is 3.
                                index++;
                            } else {
                                EventBus.getDefault().post("3");
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            for (CommentResponse.DataBean.CommentlogListBean commentlogListBean : commentlogListBeans) {
                                VO<CommentResponse.DataBean.CommentlogListBean> vo = new VO();
                                vo.setType(COMMENT_TYPE);
                                vo.setT(commentlogListBean);
                                addData(vo);
                            }
                        } else {
                            Toast.makeText(context, commentResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Fills the three suggestion slots in the post row from the first three entries of the
     * response's list. It does this only when that row's holder is currently attached at position
     * 0, because findViewHolderForAdapterPosition returns null for rows that are not laid out.
     * Each slot opens CommentContentActivity with its item and then finishes the current activity.
     */
    private void setTJ(CommentResponse commentResponse) {
        if (commentResponse.getData().getList() != null) {
            News.DataBean.ListBeanX aaaListBean = commentResponse.getData().getList().get(0);
            News.DataBean.ListBeanX bbbListBean = commentResponse.getData().getList().get(1);
            News.DataBean.ListBeanX cccListBean = commentResponse.getData().getList().get(2);
            WebViewHolder webViewHolder = (WebViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            if (webViewHolder != null) {

                webViewHolder.firstItemLayout.setOnClickListener((view) -> {
                    Intent intent = new Intent(context, CommentContentActivity.class);
                    intent.putExtra("MSG", aaaListBean);
                    context.startActivity(intent);
                    context.finish();
                });
                webViewHolder.secondItemLayout.setOnClickListener((view) -> {
                    Intent intent = new Intent(context, CommentContentActivity.class);
                    intent.putExtra("MSG", bbbListBean);
                    context.startActivity(intent);
                    context.finish();
                });
                webViewHolder.thirdItemLayout.setOnClickListener((view) -> {
                    Intent intent = new Intent(context, CommentContentActivity.class);
                    intent.putExtra("MSG", cccListBean);
                    context.startActivity(intent);
                    context.finish();
                });

                webViewHolder.aTv.setFilterText(aaaListBean.getTitle());
                webViewHolder.bTv.setFilterText(bbbListBean.getTitle());
                webViewHolder.cTv.setFilterText(cccListBean.getTitle());

                webViewHolder.aName.setText(aaaListBean.getNickName());
                webViewHolder.bName.setText(bbbListBean.getNickName());
                webViewHolder.cName.setText(cccListBean.getNickName());

                // Shows the comment total followed by a fixed suffix, for example 12 becomes
                // "12评论".
                webViewHolder.aAmount.setText(String.format("%d评论", aaaListBean.getCommentTotal()));
                webViewHolder.bAmount.setText(String.format("%d评论", bbbListBean.getCommentTotal()));
                webViewHolder.cAmount.setText(String.format("%d评论", cccListBean.getCommentTotal()));

                Glide.with(Objects.requireNonNull(context)).load(aaaListBean.getImgUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).into(webViewHolder.aIm);
                Glide.with(Objects.requireNonNull(context)).load(bbbListBean.getImgUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).into(webViewHolder.bIm);
                Glide.with(Objects.requireNonNull(context)).load(cccListBean.getImgUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).into(webViewHolder.cIm);
            }
        }
    }

    /**
     * Must run before addHead, addHeadComment or addData, because those use commentAdapter, which
     * is created only here. The listener is stored before the null check, so it is kept even when
     * the call throws.
     */
    public void init(String newsId, String newModel, TikTokReplyListener tikTokReplyListener) {
        this.tikTokReplyListener = tikTokReplyListener;
        if (newsId == null || newModel == null) {
            throw new NullPointerException("newsId或者newModel不能为空");
        }
        this.newsId = newsId;
        this.newModel = newModel;
        commentAdapter = new CommentAdapter();
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * Appends the post row at the end of the list, normally as position 0 on an empty list, and
     * then starts loading the first comment page.
     */
    public void addHead(VO vo) {
        int position = voList.size();
        voList.add(vo);
        commentAdapter.notifyItemRangeInserted(position, 1);
        addCommentData();
    }


    /**
     * Puts a newly written comment at the top of the comments. On an empty list it becomes row 0.
     * If row 0 is already a comment, it goes in at 0 and the list scrolls there. Otherwise it goes
     * in at 1, below the post row. For example, [post, c1, c2] becomes [post, new, c1, c2], and
     * rows from 1 onward are rebound.
     */
    public void addHeadComment(VO vo) {
        int position = 0;
        if (voList.size() == 0) {
            voList.add(vo);
            commentAdapter.notifyItemRangeInserted(position, 1);

        } else if (voList.get(0).getType() == COMMENT_TYPE) {
            voList.add(position, vo);
            commentAdapter.notifyItemRangeInserted(position, 1);
            commentAdapter.notifyItemRangeChanged(position, voList.size());
            recyclerView.scrollToPosition(position);
        } else {
            voList.add(1, vo);
            commentAdapter.notifyItemRangeInserted(1, 1);
            commentAdapter.notifyItemRangeChanged(1, voList.size() - 1);
        }
    }


    /**
     * Appends one row and notifies only that insertion, so rows already shown keep their bindings.
     */
    public void addData(VO vo) {
        int position = voList.size();
        voList.add(vo);
        commentAdapter.notifyItemRangeInserted(position, 1);
    }

    /**
     * Applies the result of a reply screen to the row at the position that ReplyData carries. A
     * delete removes that row. Otherwise the comment's like state and like count are copied over,
     * and its reply count is set to the returned amount minus one; for example, 5 is stored as 4.
     * Then the row is rebound.
     */
    public void replyOperate(ReplyData replyData) {
        if (replyData.isDelete()) {
            voList.remove(replyData.getPosition());
            commentAdapter.notifyItemRemoved(replyData.getPosition());
        } else {
            CommentResponse.DataBean.CommentlogListBean commentlogListBean = (CommentResponse.DataBean.CommentlogListBean) voList.get(replyData.getPosition()).getT();
            commentlogListBean.setIsLike(replyData.getIsLike());
            commentlogListBean.setLikes(replyData.getLikeAmount());
            commentlogListBean.setRepliesNumber(replyData.getReplyAmount() - 1);
            commentAdapter.notifyItemChanged(replyData.getPosition());
        }
    }

    /**
     * Holder for the post row: the post page in a WebView, author details, and the three
     * suggestion slots (a, b, c) that setTJ fills later.
     */
    private class WebViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        CommonTextView nameTv;
        TextView tipsTv;
        ImageView headIm;
        private TextView contentTv;
        private LinearLayout firstItemLayout;
        private LinearLayout secondItemLayout;
        private LinearLayout thirdItemLayout;

        private CommonTextView aTv;
        private CommonTextView bTv;
        private CommonTextView cTv;

        private RoundImageView aIm;
        private RoundImageView bIm;
        private RoundImageView cIm;

        private TextView aName;
        private TextView bName;
        private TextView cName;

        private TextView aAmount;
        private TextView bAmount;
        private TextView cAmount;

        WebViewHolder(View view) {
            super(view);
            firstItemLayout = view.findViewById(R.id.a);
            secondItemLayout = view.findViewById(R.id.b);
            thirdItemLayout = view.findViewById(R.id.c);


            aTv = view.findViewById(R.id.a_content);
            bTv = view.findViewById(R.id.b_content);
            cTv = view.findViewById(R.id.c_content);

            aIm = view.findViewById(R.id.a_head);
            bIm = view.findViewById(R.id.b_head);
            cIm = view.findViewById(R.id.c_head);

            aName = view.findViewById(R.id.a_name);
            bName = view.findViewById(R.id.b_name);
            cName = view.findViewById(R.id.c_name);

            aAmount = view.findViewById(R.id.a_amount);
            bAmount = view.findViewById(R.id.b_amount);
            cAmount = view.findViewById(R.id.c_amount);


            // Writes the outer webLikeTv field, so the most recently created post-row holder owns
            // it.
            webLikeTv = view.findViewById(R.id.web_like);
            Log.d("DOAING", webLikeTv.toString());
            contentTv = view.findViewById(R.id.content_tv);
            headIm = view.findViewById(R.id.head_im);
            nameTv = view.findViewById(R.id.author_name_tv);
            tipsTv = view.findViewById(R.id.tips_tv);
            webView = view.findViewById(R.id.webview_id);
            // The WebView does not take focus, and it runs with JavaScript and DOM storage turned
            // on for the loaded page.
            webView.setFocusable(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }
    }

    /**
     * Holder for an image post row: an image module plus author head, name, content and time line.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageRecycleViewModule imageRecycleViewModule;
        ImageView headIm;
        private CommonTextView contentTv;
        CommonTextView nameTv;
        TextView tipsTv;

        ImageViewHolder(View view) {
            super(view);
            imageRecycleViewModule = view.findViewById(R.id.image_rcy);
            contentTv = view.findViewById(R.id.content_tv);
            headIm = view.findViewById(R.id.head_im);
            nameTv = view.findViewById(R.id.author_name_tv);
            tipsTv = view.findViewById(R.id.tips_tv);
        }

    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Adapter over voList that picks the layout from each VO's type. Comment rows hold the click,
     * like and delete handlers; post and image rows open the author's detail screen.
     */
    class CommentAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // COMMENT_TYPE and IMAGE_TYPE get their own layouts; every other type code, including
            // WEB_TYPE, gets the post layout.
            if (viewType == COMMENT_TYPE) {
                View view = LayoutInflater.from(context).inflate(R.layout.rcy_comment_item, viewGroup, false);
                return new CommentViewHolder(view);
            } else if (viewType == IMAGE_TYPE) {
                View view = LayoutInflater.from(context).inflate(R.layout.rcy_image_item, viewGroup, false);
                return new ImageViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.rcy_web_item, viewGroup, false);
                return new WebViewHolder(view);
            }
        }

        /**
         * Binds by the VO's type, casting its payload to the matching entity. The position i is
         * captured by the click lambdas at bind time. Any insert or remove above a row must be
         * followed by a rebind of the rows below it, or those lambdas report stale positions.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            VO vo = voList.get(i);
            if (vo.getType() == WEB_TYPE) {
                News.DataBean.ListBeanX listBeanX = (News.DataBean.ListBeanX) vo.getT();
                // Builds the post page address from the item's id and news model and loads it into
                // this holder's WebView.
                String url = "http://h5.media.example/m/#/pages/richPage/richPage?id=" + listBeanX.getId() + "&model=" + listBeanX.getNewsModel();
                WebViewHolder webViewHolder = (WebViewHolder) holder;
                webViewHolder.webView.loadUrl(url);
                // Keeps the last bound WebView so that onDestroy can destroy it.
                webView = webViewHolder.webView;
                webViewHolder.nameTv.setFilterText(listBeanX.getNickName());
                webViewHolder.contentTv.setText(listBeanX.getTitle());
                webViewHolder.tipsTv.setText(Util.format(listBeanX.getCreateTime()) + "发布");
                Glide.with(Objects.requireNonNull(context)).load(listBeanX.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(circleCrop).into(webViewHolder.headIm);
                webViewHolder.headIm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the author's details by resources id. On a 200 code it opens
                        // DetailsMRMTActivity with name, background image, label, introduction,
                        // type and id. Any other code shows a "user not found" toast, and a
                        // failure shows a network-error toast.
                        NetworkHandle.getInstance().process().celebrityDetails(listBeanX.getResourcesId(), "1", SpCache.getID(), "1", "10").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DetailsItemNewsData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(DetailsItemNewsData detailsItemNewsData) {
                                if (detailsItemNewsData.getCode() == 200) {
                                    Intent intent = new Intent(context, DetailsMRMTActivity.class);
                                    intent.putExtra("NAME", listBeanX.getNickName());
                                    intent.putExtra("IMAG", detailsItemNewsData.getData().getData().getBackgroundImageUrl());
                                    intent.putExtra("LABEL", detailsItemNewsData.getData().getData().getServiceLabel());
                                    intent.putExtra("INTRO", detailsItemNewsData.getData().getData().getIntroduction());
                                    intent.putExtra("TYPE", detailsItemNewsData.getData().getData().getResourceTypeId());
                                    intent.putExtra("ID", detailsItemNewsData.getData().getData().getId());
                                    intent.putExtra("WEB", "2");
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "找不到用户", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });


                // The like count and like state come from maps in Util keyed by the post id, and
                // the focus listener set through setOnFocusListener handles taps on this like
                // view.
                webLikeTv.setText(String.valueOf(Util.likeAmountMp.get(listBeanX.getId())));
                webLikeTv.setFocusStatus(Util.likeMp.get(listBeanX.getId()));
                webLikeTv.setOnFocusListener(onFocusListener);

            } else if (vo.getType() == COMMENT_TYPE) {

                // Comment rows open ReplyActivity when no TikTokReplyListener was given, and call
                // the listener when one was given. W or isClickComment is true for a tap on the
                // whole row and false for a tap on the reply-count text.
                CommentResponse.DataBean.CommentlogListBean commentlogListBean = (CommentResponse.DataBean.CommentlogListBean) vo.getT();
                Log.d("COMMENT_TYPE", commentlogListBean.getNickname());
                holder.itemView.setOnClickListener(view -> {
                    if (tikTokReplyListener == null) {
                        Intent intent = new Intent(context, ReplyActivity.class);
                        intent.putExtra("MSG", commentlogListBean);
                        intent.putExtra("POSITION", i);
                        intent.putExtra("W", true);
                        context.startActivity(intent);
                    } else {
                        tikTokReplyListener.onReplyListener(commentlogListBean, i, true);
                    }
                });
                Glide.with(Objects.requireNonNull(context)).load(commentlogListBean.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(new CircleCrop()).into(((CommentViewHolder) holder).headIm);
                ((CommentViewHolder) holder).nameTv.setFilterText(commentlogListBean.getNickname());
                ((CommentViewHolder) holder).commonTextView.setFilterText(commentlogListBean.getContent());
                ((CommentViewHolder) holder).otherTv.setOnClickListener((view) -> {
                    if (tikTokReplyListener == null) {
                        Intent intent = new Intent(context, ReplyActivity.class);
                        intent.putExtra("MSG", commentlogListBean);
                        intent.putExtra("POSITION", i);
                        intent.putExtra("W", false);
                        context.startActivity(intent);
                    } else {
                        tikTokReplyListener.onReplyListener(commentlogListBean, i, false);
                    }
                });
                // The reply-count text is hidden when there are no replies. For example, 3 replies
                // shows "共3条回复".
                if (commentlogListBean.getRepliesNumber() == 0) {
                    ((CommentViewHolder) holder).otherTv.setVisibility(View.GONE);
                } else {
                    ((CommentViewHolder) holder).otherTv.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) holder).otherTv.setText("共" + commentlogListBean.getRepliesNumber() + "条回复");
                }
                ((CommentViewHolder) holder).timeTV.setText(Util.getTime(commentlogListBean.getCreateTime()));
                ((CommentViewHolder) holder).likeTv.setFocusStatus(commentlogListBean.getIsLike());
                // A zero like count shows a placeholder word instead of "0"; the like toggle below
                // uses the same rule.
                if (commentlogListBean.getLikes() == 0) {
                    ((CommentViewHolder) holder).likeTv.setText("赞");
                } else {
                    ((CommentViewHolder) holder).likeTv.setText(commentlogListBean.getLikes() + "");
                }
                ((CommentViewHolder) holder).deleteIm.setOnClickListener((view) -> {
                    // Only the comment's author, compared by member id with SpCache.getID(), gets
                    // the delete confirmation. In that dialog the confirm label sits on the
                    // negative button and sends the delete request. Anyone else sees a small popup
                    // anchored under the delete icon.
                    if (commentlogListBean.getMemberId().equals(SpCache.getID())) {
                        DeleteRequestData deleteRequestData = new DeleteRequestData();
                        deleteRequestData.setCommentLogId(commentlogListBean.getId() + "");
                        deleteRequestData.setMemberId(SpCache.getID() + "");
                        new AlertDialog.Builder(context).setMessage("删除当前评论").setNegativeButton("确定", (dialog, which) -> {
                            NetworkHandle.getInstance().
                                    process().
                                    delete(deleteRequestData)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<BaseResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(BaseResponse baseResponse) {
                                            int position = voList.indexOf(vo);
                                            if (baseResponse.getCode() == 200 && position >= 0) {
                                                // Removes the comment's row where it is now, since
                                                // earlier rows may have gone since it was bound, and
                                                // only when the server answers 200; the rows after it
                                                // are rebound for their new positions.
                                                voList.remove(position);
                                                commentAdapter.notifyItemRemoved(position);
                                                commentAdapter.notifyItemRangeChanged(position, voList.size() - position);
                                                // The video pager, while started, lowers its comment count on this.
                                                EventBus.getDefault().post(Integer.valueOf(1));
                                            }
                                        }
                                    });
                        }).setPositiveButton("取消", (dialog, which) -> {

                        }).show();
                    } else {
                        showPopWindow(view);
                    }
                });
                ((CommentViewHolder) holder).likeTv.setOnFocusListener((isFocus) -> {
                    // Updates the row first, then sends the request. Liking sends operation type
                    // 1, adds one to the count and sets isLike to 1. Unliking sends type 2,
                    // subtracts one and sets isLike to 2. For example, 4 likes becomes 5 on a
                    // like. The response body is ignored, and a failure only shows a toast,
                    // leaving the local count as changed.
                    BaseRequestData likeRequestData = new BaseRequestData();
                    likeRequestData.setMemberId(SpCache.getID());
                    likeRequestData.setId(commentlogListBean.getId());
                    if (isFocus) {
                        likeRequestData.setOperationType(1);
                        commentlogListBean.setLikes(commentlogListBean.getLikes() + 1);
                        commentlogListBean.setIsLike(1);
                    } else {
                        likeRequestData.setOperationType(2);
                        commentlogListBean.setLikes(commentlogListBean.getLikes() - 1);
                        commentlogListBean.setIsLike(2);
                    }
                    if (commentlogListBean.getLikes() == 0) {
                        ((CommentViewHolder) holder).likeTv.setText("赞");
                    } else {
                        ((CommentViewHolder) holder).likeTv.setText(commentlogListBean.getLikes() + "");
                    }
                    likeRequestData.setLikesPraiseType(2);
                    NetworkHandle.getInstance().
                            process().
                            like(likeRequestData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {

                                }
                            });
                });

            } else if (vo.getType() == IMAGE_TYPE) {
                // Image rows show the item's image URL in the image module, and a time line made
                // of the formatted create time, a middle dot and the identity label.
                News.DataBean.ListBeanX listBeanX = (News.DataBean.ListBeanX) vo.getT();
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.imageRecycleViewModule.setImageURL(listBeanX.getImgUrl());
                imageViewHolder.nameTv.setFilterText(listBeanX.getNickName());
                imageViewHolder.contentTv.setText(listBeanX.getContent());
                imageViewHolder.imageRecycleViewModule.setImageURL(listBeanX.getImgUrl());
                imageViewHolder.tipsTv.setText(Util.format(listBeanX.getCreateTime()) + "·" + listBeanX.getIdentityLable());
                Glide.with(Objects.requireNonNull(context)).load(listBeanX.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(circleCrop).into(imageViewHolder.headIm);
                imageViewHolder.headIm.setOnClickListener((view) -> {
                    // Same author-detail lookup and screen launch as the post row's head image.
                    NetworkHandle.getInstance().process().celebrityDetails(listBeanX.getResourcesId(), "1", SpCache.getID(), "1", "10").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DetailsItemNewsData>() {
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DetailsItemNewsData detailsItemNewsData) {
                            if (detailsItemNewsData.getCode() == 200) {
                                Intent intent = new Intent(context, DetailsMRMTActivity.class);
                                intent.putExtra("NAME", listBeanX.getNickName());
                                intent.putExtra("IMAG", detailsItemNewsData.getData().getData().getBackgroundImageUrl());
                                intent.putExtra("LABEL", detailsItemNewsData.getData().getData().getServiceLabel());
                                intent.putExtra("INTRO", detailsItemNewsData.getData().getData().getIntroduction());
                                intent.putExtra("TYPE", detailsItemNewsData.getData().getData().getResourceTypeId());
                                intent.putExtra("ID", detailsItemNewsData.getData().getData().getId());
                                intent.putExtra("WEB", "2");
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "找不到用户", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                });
            }


        }

        @Override
        public int getItemCount() {
            // The row count is the size of voList, so each change to the list needs a matching
            // notify call.
            return voList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's view type is the VO's stored type, which must be one of the three codes
            // above for onBindViewHolder to bind anything.
            return voList.get(position).getType();
        }

        /**
         * Holder for one comment row: avatar, delete icon, name, content, like toggle, reply count
         * and time.
         */
        private class CommentViewHolder extends RecyclerView.ViewHolder {
            private ImageView headIm, deleteIm;
            private CommonTextView nameTv, commonTextView;
            private MTextView likeTv;
            private TextView otherTv, timeTV;

            CommentViewHolder(View view) {
                super(view);
                headIm = view.findViewById(R.id.head_im);
                nameTv = view.findViewById(R.id.name_tv);
                likeTv = view.findViewById(R.id.like_amount_tv);
                otherTv = view.findViewById(R.id.other_comment_tv);
                timeTV = view.findViewById(R.id.time_tv);
                commonTextView = view.findViewById(R.id.comment_tv);
                deleteIm = view.findViewById(R.id.delete_im);
            }
        }
    }

    /**
     * Shows a small popup under the tapped view, sized to wrap its content in width and to a fixed
     * dimension in height. Because it is focusable and does not react to outside touches, it
     * closes through its own button, which dismisses it.
     */
    private void showPopWindow(View view) {
        View contentView = context.getLayoutInflater().inflate(R.layout.pop_a, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.dp_70), false);
        contentView.findViewById(R.id.b).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(view);
    }


    /**
     * Holds one list row: a type code that picks the layout, and an untyped payload that the
     * adapter casts by that code (a comment entity for COMMENT_TYPE, a news item otherwise).
     */
    public static class VO<T> {
        private int type;
        private T t;

        public VO() {
            this.type = WEB_TYPE;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }
    }

    /**
     * Last WebView bound by the adapter; it stays null until a post row is bound.
     */
    WebView webView;

    /**
     * Destroys only the most recently bound WebView, and does nothing if no post row was ever
     * bound.
     */
    public void onDestroy() {
        if (webView != null)
            webView.destroy();
    }
}
