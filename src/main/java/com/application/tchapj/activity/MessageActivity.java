/*
 * Shows the user's messages as a paged list of ten per request, with index as the next page
 * number. onCreate fetches the first page, and every load-more gesture calls update for the
 * following one; MAdapter appends each non-empty page. An empty first page swaps the list for the
 * empty view, while an empty later page only shows a toast. Task notifications are clickable:
 * tapping one fetches its task through taskSub and, on success, opens MWelfareDetailsActivity with
 * the task under the "MSG" extra. Both requests run on an IO thread and are observed on the main
 * thread, where they touch the views.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.MessageResponse;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.Task;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends AppCompatActivity {
    // 页码
    private int index = 1;
    private RecyclerView contentRcy;
    private Subscription subscription;
    /** The latest task request started by tapping a task notification; onDestroy cancels it. */
    private Subscription taskSub;
    private MAdapter mAdapter;
    /**
     * Shown in place of contentRcy only when the very first page comes back empty.
     */
    private LinearLayout emptyLl;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        emptyLl = findViewById(R.id.empty);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        contentRcy = findViewById(R.id.content_rcy);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more is acted on: each pull-up asks update for page index.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                update();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        contentRcy.setLayoutManager(linearLayoutManager);
        mAdapter = new MAdapter(new ArrayList<>());
        contentRcy.setAdapter(mAdapter);

        // First page request, sent while index is still 1; "10" is the page size passed to
        // message. finishLoadMore is called from every callback, so the footer stops however the
        // request ends.
        subscription = NetworkHandle.getInstance().process().message(SpCache.getID(),"10",index + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MessageResponse>() {
                    @Override
                    public void onCompleted() {
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(MessageResponse messageResponse) {
                        smartRefreshLayout.finishLoadMore();
                        // Non-200 codes are dropped without any message. A non-empty page is
                        // appended and index advances: after page 1, index becomes 2, so the next
                        // load-more asks for page 2.
                        if (messageResponse.getCode() == 200) {
                            List<MessageResponse.DataBean.ListBean> messageList = messageResponse.getData().getList();
                            if (messageList.size() > 0) {
                                mAdapter.add(messageList);
                                index++;
                            } else {
                                emptyLl.setVisibility(View.VISIBLE);
                                contentRcy.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; cancelling afterwards keeps late responses from reaching the
        // destroyed views.
        super.onDestroy();
        // Only the latest list request and the latest task request are held here.
        subscription.unsubscribe();
        if (taskSub != null) {
            taskSub.unsubscribe();
        }
    }

    /**
     * Holds the growing message list. The shown code only appends whole pages to it and never
     * removes rows.
     */
    public class MAdapter extends RecyclerView.Adapter<MAdapter.ViewHold> {
        List<MessageResponse.DataBean.ListBean> list;

        public MAdapter(List<MessageResponse.DataBean.ListBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_message_rcy_item, parent, false);
            return new ViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MAdapter.ViewHold holder, int position) {
            MessageResponse.DataBean.ListBean listBean = list.get(position);
            // Holders are recycled, so any click listener left from an earlier task notification
            // is removed before the type is checked. Only type 3 sets one again.
            holder.itemView.setOnClickListener(null);
            // The message type picks the label and icon: 1 official notice, 2 withdrawal notice, 3
            // task notice, 4 feedback notice.
            if (listBean.getMessageType() == 1) {
                holder.type.setText("官方通知");
                holder.logo.setBackgroundResource(R.mipmap.ic_guan_fang_msg);
            } else if (listBean.getMessageType() == 2) {
                holder.type.setText("提现通知");
                holder.logo.setBackgroundResource(R.mipmap.ic_tixian_msg);
            } else if (listBean.getMessageType() == 3) {
                holder.type.setText("任务通知");
                holder.logo.setBackgroundResource(R.mipmap.ic_rewu_msg);

                // The click uses the listBean captured when this holder was bound, so it fetches
                // the task for the message the holder shows. The progress dialog is dismissed in
                // every callback.
                holder.itemView.setOnClickListener(v -> {
                    CommonProgressDialog.showProgressDialog(MessageActivity.this);
                    taskSub = NetworkHandle.getInstance().process().task(listBean.getId()+"", SpCache.getID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Task>() {
                        @Override
                        public void onCompleted() {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonProgressDialog.dismissProgressDialog();
                            Toast.makeText(MessageActivity.this, "网络出现故障", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Task task) {
                            CommonProgressDialog.dismissProgressDialog();
                            // A 200 with a null task shows a "task is gone" toast instead of
                            // opening the details screen. Other codes do nothing beyond closing
                            // the dialog.
                            if (task.getCode() == 200) {
                                Task.DataBean.TaskBean taskBean = task.getData().getTask();

                                if (taskBean != null){
                                    Intent intent = new Intent(MessageActivity.this, MWelfareDetailsActivity.class);
                                    intent.putExtra("MSG",taskBean);
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(MessageActivity.this, "～任务不见了～", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                });

            } else if (listBean.getMessageType() == 4) {
                holder.type.setText("意见反馈通知");
                holder.logo.setBackgroundResource(R.mipmap.ic_yijian_msg);
            }

            holder.content.setText(listBean.getContent());
            holder.time.setText(Util.getMessageTime(listBean.getCreateTime()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {
            private ImageView logo;
            private TextView type;
            private TextView content;
            private TextView time;


            public ViewHold(@NonNull View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.logo);
                type = itemView.findViewById(R.id.type);
                content = itemView.findViewById(R.id.content);
                time = itemView.findViewById(R.id.time);
            }
        }

        /**
         * Appends a page and redraws the whole list with notifyDataSetChanged; the caller advances
         * index.
         */
        void add(List<MessageResponse.DataBean.ListBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Requests page index. It works like the first load, except that an empty page only shows a
     * "no more messages" toast and leaves the list visible. index is not advanced on empty or
     * failed pages, so the next load-more asks for the same page again.
     */
    void update(){
        subscription = NetworkHandle.getInstance().process().message(SpCache.getID(),"10",index + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MessageResponse>() {
                    @Override
                    public void onCompleted() {
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(MessageResponse messageResponse) {
                        smartRefreshLayout.finishLoadMore();
                        if (messageResponse.getCode() == 200) {
                            List<MessageResponse.DataBean.ListBean> messageList = messageResponse.getData().getList();
                            if (messageList.size() > 0) {
                                mAdapter.add(messageList);
                                index++;
                            } else {
                                Toast.makeText(MessageActivity.this, "暂无更多信息", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
}
