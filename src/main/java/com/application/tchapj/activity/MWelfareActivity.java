/*
 * Shows the signed-in user's tasks as a paged list and opens a task's detail screen when a row is
 * tapped. onResume resets the page counter to 1 and calls getData, and the refresh layout's
 * load-more callback calls getData again for the next page. Each response either creates the
 * ItemAdapter, replaces its rows (page 1) or appends to them (later pages). Tapping a row fetches
 * that task's full detail and starts MWelfareDetailsActivity with it. The page counter index is
 * shared between the load calls and the response callback, and it only advances after a non-empty
 * page arrives.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.MyTaskResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.Task;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the list, its empty-state view and the two network subscriptions that onDestroy cancels.
 */
public class MWelfareActivity extends AppCompatActivity {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Next page number to request, 1-based and sent as a string with a page size of "10"; after
     * pages 1 and 2 have loaded it holds 3.
     */
    int index = 1;
    LinearLayout emptyLl;
    private ItemAdapter itemAdapter;
    private Subscription subscription;
    /** The latest task-detail request started by tapping a row; onDestroy cancels it. */
    private Subscription taskSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_m_welfare);

        emptyLl = findViewById(R.id.empty);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        recyclerView = findViewById(R.id.content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more is wired here, so page 1 is requested again only from onResume.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when returning from the detail screen, so the list is rebuilt from
        // page 1 and shows any status changed by a submitted review.
        CommonProgressDialog.showProgressDialog(this);
        index = 1;
        getData();
    }

    /**
     * Requests page index off the main thread and handles the reply on the main thread, where it
     * updates the adapter, the empty view and the load-more footer.
     */
    private void getData() {
        // Only the latest list request is held, and that is the one onDestroy cancels.
        subscription = NetworkHandle.getInstance().process().myTaskList(SpCache.getID(), index + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyTaskResponseData>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is also dismissed in onNext, so it closes as soon as data
                        // arrives.
                        CommonProgressDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the empty view even when earlier pages are
                        // already listed.
                        emptyLl.setVisibility(View.VISIBLE);
                        CommonProgressDialog.dismissProgressDialog();
                        // Ends the load-more footer animation so another load-more can be
                        // triggered.
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(MyTaskResponseData myTaskResponseData) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                        // Only code 200 is treated as data; any other code shows the server's
                        // description and leaves index unchanged.
                        if (myTaskResponseData.getCode() == 200) {
                            if (myTaskResponseData.getData().getList().size() > 0) {
                                emptyLl.setVisibility(View.GONE);
                                //第一次数据为null
                                if (null == itemAdapter) {
                                    // The adapter keeps this response's list object itself, and
                                    // later pages are appended into it.
                                    itemAdapter = new ItemAdapter(myTaskResponseData.getData().getList());
                                    recyclerView.setAdapter(itemAdapter);
                                } else {
                                    // index 1 here means the request came from onResume, so the
                                    // rows are replaced rather than appended to.
                                    if (index == 1) {
                                        itemAdapter.resetData(myTaskResponseData.getData().getList());
                                    } else {
                                        itemAdapter.addData(myTaskResponseData.getData().getList());
                                    }
                                }
                                // Advances only after a non-empty page: page 2 with 10 rows makes
                                // index 3, while an empty page leaves it unchanged, so the next
                                // load-more asks for the same page again.
                                index++;
                            } else {
                                // An empty first page means the user has no tasks, so the empty
                                // view is shown; an empty later page only shows a toast.
                                if (index == 1) {

                                    emptyLl.setVisibility(View.VISIBLE);
                                } else

                                    Toast.makeText(MWelfareActivity.this, "暂未有更多数据", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MWelfareActivity.this, myTaskResponseData.getDescription(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the callbacks from touching views and the dialog after the activity is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (taskSub != null) {
            taskSub.unsubscribe();
        }
    }


    /**
     * Binds task rows to the item layout and starts the detail request when a row is tapped.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        List<Task.DataBean.TaskBean> listBeans;

        public ItemAdapter(List<Task.DataBean.TaskBean> listBeans) {
            this.listBeans = listBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.layout_my_task_rcy_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Task.DataBean.TaskBean bean = listBeans.get(position);
            // Glide is bound to the activity, so image loads stop with its lifecycle.
            Glide.with(MWelfareActivity.this).load(bean.getImgUrl()).into(holder.roundImageView);
            holder.contentTv.setText(bean.getTitle());
            holder.bonusTv.setText("+" + bean.getBonus() + "V币");
            holder.timeTv.setText(bean.getMerchantName() + " | " + Util.getShortTime(bean.getBeginTime()) +
                    " - " + Util.getShortTime(bean.getEndingTime()));

            // Status codes 1 to 4 each set a label and colour; any other value sets neither.
            if (bean.getTaskLogStatus() == 1) {
                holder.statusTv.setText("已领取");
                holder.statusTv.setTextColor(Color.parseColor("#F56553"));
            } else if (bean.getTaskLogStatus() == 2) {
                holder.statusTv.setTextColor(Color.parseColor("#F56553"));
                holder.statusTv.setText("审核中");
            } else if (bean.getTaskLogStatus() == 3) {
                holder.statusTv.setTextColor(Color.parseColor("#01CF95"));
                holder.statusTv.setText("已通过");
            } else if (bean.getTaskLogStatus() == 4) {
                holder.statusTv.setTextColor(Color.parseColor("#BCBCBC"));
                holder.statusTv.setText("未通过");
            }

            // Set on every bind, so the listener always captures the bean and position currently
            // shown in this holder.
            holder.itemView.setOnClickListener(view -> {
                CommonProgressDialog.showProgressDialog(MWelfareActivity.this);
                //查询详情
                taskSub = NetworkHandle.getInstance().process().task(bean.getId() + "", SpCache.getID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Task>() {
                            @Override
                            public void onCompleted() {
                                CommonProgressDialog.dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                CommonProgressDialog.dismissProgressDialog();
                                Log.e("DOAING", e.toString());
                                Toast.makeText(MWelfareActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(Task task) {
                                CommonProgressDialog.dismissProgressDialog();
                                // Only code 200 opens the detail screen; other codes close the
                                // dialog and show nothing more.
                                if (task.getCode() == 200) {
                                    Intent intent = new Intent(MWelfareActivity.this, MWelfareDetailsActivity.class);
                                    // The detail screen reads this task back with
                                    // getSerializableExtra under the same "MSG" key.
                                    intent.putExtra("MSG", task.getData().getTask());
                                    intent.putExtra("POSITION", position);
                                    startActivity(intent);
                                }
                            }
                        });
            });
        }

        @Override
        public int getItemCount() {
            return listBeans.size();
        }

        /**
         * Swaps the list reference and redraws every row, used when page 1 is reloaded.
         */
        public void resetData(List<Task.DataBean.TaskBean> taskBeans) {
            this.listBeans = taskBeans;
            notifyDataSetChanged();
        }

        /**
         * Appends into the current list and announces only the new range: 10 rows plus a page of
         * 10 notifies an insertion at position 10 with a count of 10.
         */
        public void addData(List<Task.DataBean.TaskBean> taskBeans) {
            int oldSize = listBeans.size();
            listBeans.addAll(taskBeans);
            notifyItemRangeInserted(oldSize, taskBeans.size());
        }

        /**
         * Looks up the row's child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView roundImageView;
            private TextView contentTv, bonusTv, timeTv, statusTv;

            public ViewHolder(View itemView) {
                super(itemView);
                roundImageView = itemView.findViewById(R.id.round_im);
                bonusTv = itemView.findViewById(R.id.bonus);
                contentTv = itemView.findViewById(R.id.content);
                timeTv = itemView.findViewById(R.id.time);
                statusTv = itemView.findViewById(R.id.status);
            }
        }
    }
}
