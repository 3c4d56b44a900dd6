/*
 * Lists the user's wallet records in pages of ten under three tabs. Tab positions 0, 1 and 2 map
 * to the type strings "1", "2" and "3" sent to walletDetail. getData is the only request path: it
 * cancels the pending request and fetches page index for the given type on an IO thread. On the
 * main thread it appends a non-empty result and advances index. Selecting a tab resets index to 1
 * and empties MAdapter before loading; load-more requests the next page of the tab still selected.
 * subscription, index and the adapter's list are the state these steps share.
 */
package com.application.tchapj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.WalletDetails;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.google.android.material.tabs.TabLayout;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MingXiActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private Subscription subscription;

    private MAdapter mAdapter;
    private String type;
    // 第几页
    private int index = 1;
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mingxi);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        smartRefreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.common_rcy);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new MAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);

        // Loads the first page of the all-records tab, without the progress dialog that tab
        // selection shows.
        getData("1");

        TabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("收入"));
        tabLayout.addTab(tabLayout.newTab().setText("提现"));
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not trigger a duplicate load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CommonProgressDialog.showProgressDialog(MingXiActivity.this);

                // Each branch resets paging and clears the list before fetching, so the new tab
                // starts at page 1 with no rows from the previous one. For example, choosing the
                // withdrawal tab after three pages of all records requests type "3", page 1.
                if (tab.getPosition() == 0) {
                    index = 1;
                    mAdapter.clearAll();
                    getData("1");
                } else if (tab.getPosition() == 1) {
                    index = 1;
                    mAdapter.clearAll();
                    getData("2");
                } else if (tab.getPosition() == 2) {
                    index = 1;
                    mAdapter.clearAll();
                    getData("3");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Derives the type from the selected position (position 1 becomes "2"), so paging
        // continues for the visible tab.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
           getData((tabLayout.getSelectedTabPosition()+1) + "");
        });
    }


    private void getData(String type) {
        // A page still loading for the tab left behind would land in the new tab's list.
        if (subscription != null) subscription.unsubscribe();
        subscription = NetworkHandle.getInstance().process().walletDetail(
                        SpCache.getID(),
                        type,
                        "10",
                        index + ""
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WalletDetails>() {
                    @Override
                    public void onCompleted() {
                        // Every callback stops the load-more footer and dismisses the dialog,
                        // whether the request came from a tab change or from load-more.
                        if (smartRefreshLayout!=null)smartRefreshLayout.finishLoadMore();
                        CommonProgressDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        Toast.makeText(MingXiActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        if (smartRefreshLayout!=null)smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(WalletDetails walletDetails) {
                        if (smartRefreshLayout!=null)smartRefreshLayout.finishLoadMore();
                        CommonProgressDialog.dismissProgressDialog();
                        // index only advances on a non-empty page, so after an empty page the next
                        // load-more asks for the same page again. Non-200 responses show the
                        // server's description in a toast.
                        if (walletDetails.getCode() == 200) {
                            if (walletDetails.getData().getList().size()>0){
                                mAdapter.addData(walletDetails.getData().getList());
                                index++;
                            }else {
                                Toast.makeText(MingXiActivity.this, "暂无更多信息", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(MingXiActivity.this, walletDetails.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    public class MAdapter extends RecyclerView.Adapter<MAdapter.ViewHolder> {
        private List<WalletDetails.DataBean.ListBean> list;
        private MAdapter(List<WalletDetails.DataBean.ListBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.rcy_mingxi_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MAdapter.ViewHolder holder, int position) {
            WalletDetails.DataBean.ListBean listBean = list.get(position);
            holder.contentTv.setText(listBean.getTitle());
            // The sign comes from the first character of the balance string: a leading '-' is
            // shown in #9E65FF, anything else in #F66554.
            char charNode = listBean.getBalance().charAt(0);
            holder.moneyTv.setText(listBean.getBalance());
            if (charNode == '-'){
                holder.moneyTv.setTextColor(Color.parseColor("#9E65FF"));
            }else holder.moneyTv.setTextColor(Color.parseColor("#F66554"));

            holder.timeTv.setText(Util.getTime(listBean.getCreateTime()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView contentTv;
            private TextView timeTv;
            private TextView moneyTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                contentTv = itemView.findViewById(R.id.content);
                timeTv = itemView.findViewById(R.id.time);
                moneyTv = itemView.findViewById(R.id.money);
            }
        }

        /**
         * Notifies only the inserted range: with 10 rows and a page of 10, positions 10 to 19 are
         * inserted. The parameter hides the field, so list.size() here is the new page's size.
         */
        public void addData(List<WalletDetails.DataBean.ListBean> list) {
            int size = this.list.size();
            this.list.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }

        /**
         * Used on tab change; notifyDataSetChanged redraws the list because every row is gone.
         */
        public void clearAll() {
            this.list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest request; getData has cancelled any earlier one.
        if (subscription!=null)subscription.unsubscribe();
    }
}
