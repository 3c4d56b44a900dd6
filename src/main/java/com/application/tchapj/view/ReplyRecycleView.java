/*
 * Shows a comment thread: the head comment in row 0, then replies fetched page by page and added
 * on pull-up loading. beans is the one list the adapter reads. addHeadCommentData resets it and
 * the page counter, and addCommentData inserts a local reply at row 1. loadReplies and delete
 * change it from network callbacks on the main thread. A like tap updates the bean and its text at
 * once, then sends the request. Only the member's own replies below the head get a delete button.
 */
package com.application.tchapj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.DeleteRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.ReplyResponse;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论回复: the head comment (row 0) and its replies from secondReply, ten a page, the next page
 * on pull-up. Likes and the reply count are written into the head bean itself, so the caller can
 * read them back from the bean it passed to addHeadCommentData.
 */
public class ReplyRecycleView extends FrameLayout {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private ReplyAdapter replyAdapter = new ReplyAdapter();
    /**
     * Once a head is set, row 0 is the head and every later element is a reply.
     */
    private List<CommentResponse.DataBean.CommentlogListBean> beans = new ArrayList<>();
    /**
     * Also acts as the marker that tells a reply answer which head it was requested for.
     */
    private CommentResponse.DataBean.CommentlogListBean head;
    /**
     * Next reply page to request.
     */
    private int index = 1;
    /**
     * One CircleCrop for all rows; it holds no per-row state, so each bind can reuse it.
     */
    private CircleCrop circleCrop = new CircleCrop();

    public ReplyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this FrameLayout, so the layout must contain reply_rcy and reply_refresh,
        // which are looked up right after.
        LayoutInflater.from(context).inflate(R.layout.view_reply_recycle, this);
        recyclerView = findViewById(R.id.reply_rcy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(replyAdapter);
        smartRefreshLayout = findViewById(R.id.reply_refresh);
        // Pull-down refresh is off; only pull-up loading is used, to fetch more reply pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadReplies());
    }

    /**
     * Id of the head comment; "" before one is set.
     */
    public String getCommentID() {
        return head == null ? "" : head.getId();
    }

    /**
     * Shows this comment at the top and loads its first page of replies.
     */
    public void addHeadCommentData(CommentResponse.DataBean.CommentlogListBean commentlogListBean) {
        head = commentlogListBean;
        beans.clear();
        // The head becomes row 0 before any reply arrives, so the first page is added after it.
        beans.add(head);
        // Paging restarts at 1 and loading is switched back on, because an earlier head may have
        // reached its last page and turned it off.
        index = 1;
        smartRefreshLayout.setEnableLoadMore(true);
        replyAdapter.notifyDataSetChanged();
        // Fetches the first page right away; loadReplies advances index only when a page brings
        // rows.
        loadReplies();
    }

    /**
     * Puts a new reply first under the head comment.
     */
    public void addCommentData(CommentResponse.DataBean.CommentlogListBean commentlogListBean) {
        if (head == null) {
            // Without a head there is no row 0 to insert under, so the reply is dropped.
            return;
        }
        // Index 1 is right below the head: [head, r1, r2] becomes [head, new, r1, r2].
        beans.add(1, commentlogListBean);
        // Keeps the head's count in step with the list; delete subtracts in the same way.
        head.setRepliesNumber(head.getRepliesNumber() + 1);
        replyAdapter.notifyItemInserted(1);
        // Scrolls to the top, where the new reply now sits under the head.
        recyclerView.scrollToPosition(0);
    }

    private void loadReplies() {
        if (head == null) {
            // Stops the load-more indicator even when nothing is requested, so it does not keep
            // spinning.
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // The head at request time; onNext compares it with the current head to drop answers that
        // arrive after another head was set.
        CommentResponse.DataBean.CommentlogListBean requestHead = head;
        // Asks for page index, passing the member id from SpCache, which is "" when logged out.
        NetworkHandle.getInstance()
                .process()
                .secondReply(head.getId(), index + "", "10", SpCache.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReplyResponse>() {
                    @Override
                    public void onCompleted() {
                        // Stops the load-more indicator once the request ends, whether or not rows
                        // were added.
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failure the indicator is stopped too; rows already shown stay and
                        // index is unchanged, so the next pull-up asks for the same page.
                        smartRefreshLayout.finishLoadMore();
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReplyResponse replyResponse) {
                        // An answer for an earlier head comment is dropped.
                        if (requestHead != head) {
                            return;
                        }
                        // Only a 200 answer is read for rows; any other code shows the server's
                        // description instead.
                        if (replyResponse.getCode() == 200) {
                            List<CommentResponse.DataBean.CommentlogListBean> list = replyResponse.getData().getList();
                            // An empty page means there are no more replies, so pull-up loading
                            // stays off until addHeadCommentData turns it back on.
                            if (list == null || list.size() == 0) {
                                smartRefreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            // The page counter moves on only after a page with rows: once pages 1
                            // and 2 have arrived, index is 3.
                            index++;
                            // New rows go after the existing ones: with the head and 10 replies
                            // (11 rows) and a page of 10, rows 11 to 20 are inserted.
                            int position = beans.size();
                            beans.addAll(list);
                            replyAdapter.notifyItemRangeInserted(position, list.size());
                        } else {
                            Toast.makeText(getContext(), replyResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showLikes(MTextView likeTv, CommentResponse.DataBean.CommentlogListBean bean) {
        if (bean.getLikes() == 0) {
            likeTv.setText("赞");
        } else {
            likeTv.setText(bean.getLikes() + "");
        }
    }

    /**
     * Like (operationType 1) or unlike (2) of a comment, likesPraiseType 2; shown at once as the
     * comment list does.
     */
    private void like(MTextView likeTv, CommentResponse.DataBean.CommentlogListBean bean, boolean isFocus) {
        BaseRequestData likeRequestData = new BaseRequestData();
        likeRequestData.setMemberId(SpCache.getID());
        likeRequestData.setId(bean.getId());
        likeRequestData.setLikesPraiseType(2);
        // The bean changes before the request is sent, so the row shows the new count without
        // waiting for the server.
        if (isFocus) {
            likeRequestData.setOperationType(1);
            // For example, likes 3 becomes 4 and isLike becomes 1, the value setFocusStatus reads
            // as on.
            bean.setLikes(bean.getLikes() + 1);
            bean.setIsLike(1);
        } else {
            likeRequestData.setOperationType(2);
            bean.setLikes(bean.getLikes() - 1);
            // isLike 2 is the value setFocusStatus reads as off.
            bean.setIsLike(2);
        }
        showLikes(likeTv, bean);
        NetworkHandle.getInstance()
                .process()
                .like(likeRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseData baseData) {

                    }
                });
    }

    /**
     * Deletes one's own reply after a confirmation, and takes it out of the list on a 200 answer.
     */
    private void delete(CommentResponse.DataBean.CommentlogListBean bean) {
        // The request is built before the dialog opens; cancelling simply drops it, so nothing is
        // sent.
        DeleteRequestData deleteRequestData = new DeleteRequestData();
        deleteRequestData.setCommentLogId(bean.getId());
        deleteRequestData.setMemberId(SpCache.getID());
        new AlertDialog.Builder(getContext()).setMessage("删除当前回复").setPositiveButton("确定", (dialog, which) -> {
            NetworkHandle.getInstance()
                    .process()
                    .delete(deleteRequestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            if (baseData.getCode() == 200) {
                                // Looked up again when the answer arrives, because inserted
                                // replies and new pages may have shifted the rows.
                                int position = beans.indexOf(bean);
                                // position > 0 keeps the head row from being removed, and skips a
                                // bean that is no longer in the list (-1).
                                if (position > 0) {
                                    beans.remove(position);
                                    // Lowers the head's reply count, the reverse of
                                    // addCommentData.
                                    head.setRepliesNumber(head.getRepliesNumber() - 1);
                                    replyAdapter.notifyItemRemoved(position);
                                }
                            } else {
                                Toast.makeText(getContext(), baseData.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }).setNegativeButton("取消", (dialog, which) -> {

        }).show();
    }

    private class ReplyAdapter extends RecyclerView.Adapter<ReplyViewHolder> {

        @NonNull
        @Override
        public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Reuses the comment list's row layout; its other_comment_tv view is hidden for every
            // row in onBindViewHolder.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.rcy_comment_item, viewGroup, false);
            return new ReplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
            CommentResponse.DataBean.CommentlogListBean bean = beans.get(position);
            // The avatar is cropped to a circle with the shared CircleCrop.
            Glide.with(getContext()).load(bean.getHeadUrl()).transform(circleCrop).into(holder.headIm);
            // Nickname and content go through setFilterText, which URL-decodes them.
            holder.nameTv.setFilterText(bean.getNickname());
            holder.commentTv.setFilterText(bean.getContent());
            holder.timeTv.setText(Util.getTime(bean.getCreateTime()));
            holder.otherTv.setVisibility(View.GONE);
            // The state is set before the listener, and setFocusStatus does not call it, so
            // binding a recycled row sends no like request.
            holder.likeTv.setFocusStatus(bean.getIsLike());
            showLikes(holder.likeTv, bean);
            // The listener is replaced on every bind, so a recycled row acts on its current bean
            // and text view.
            holder.likeTv.setOnFocusListener(isFocus -> like(holder.likeTv, bean, isFocus));
            // Only one's own replies can be deleted here; the head comment is deleted from the
            // comment list.
            if (position > 0 && bean.getMemberId() != null && bean.getMemberId().equals(SpCache.getID())) {
                holder.deleteIm.setVisibility(View.VISIBLE);
                holder.deleteIm.setOnClickListener(v -> delete(bean));
            } else {
                // Hidden explicitly, because a recycled holder may still show a delete button from
                // an earlier row.
                holder.deleteIm.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }
    }

    /**
     * Holds the views of one rcy_comment_item row, looked up once per holder instead of on every
     * bind.
     */
    private static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIm, deleteIm;
        private CommonTextView nameTv, commentTv;
        private MTextView likeTv;
        private TextView otherTv, timeTv;

        ReplyViewHolder(View view) {
            super(view);
            headIm = view.findViewById(R.id.head_im);
            nameTv = view.findViewById(R.id.name_tv);
            likeTv = view.findViewById(R.id.like_amount_tv);
            otherTv = view.findViewById(R.id.other_comment_tv);
            timeTv = view.findViewById(R.id.time_tv);
            commentTv = view.findViewById(R.id.comment_tv);
            deleteIm = view.findViewById(R.id.delete_im);
        }
    }
}
