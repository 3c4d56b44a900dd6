/*
 * Shows a paged, vertically scrolling list of discover entries from the screen endpoint, filtered
 * by three strings from the launching intent and titled with its NAME extra. onCreate loads the
 * first page and builds the adapter, and each pull-to-load-more runs getData, which requests the
 * next page and appends it. The two paths share index, the next page number to request, and
 * mAdapter, which a successful page creates. Tapping a row opens DetailsMRMTActivity with that
 * entry's fields, and onDestroy unsubscribes the request started last.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.ScreenData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 *发现更多
 *
 * */
public class MoreDiscoverData extends AppCompatActivity {
    /**
     * Stays null until a code-200 page creates it: onCreate does so only for a non-empty list,
     * while getData does so for any list and appends into it afterwards.
     */
    private MAdapter mAdapter;
    /**
     * Holds only the latest request; each load replaces it, so onDestroy unsubscribes whichever
     * request was started last.
     */
    Subscription subscription;
    /**
     * One-based number of the next page to request, sent as text with a page size of "10". It
     * advances only on a 200 response, so a failed or non-200 load asks for the same page again:
     * the first load requests page 1 and leaves 2, and the next load-more requests page 2.
     */
    int index = 1;
    RecyclerView mainRcy;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout emptyLl;

    private TextView nameTv;
    String name;

    String resourceType;
    String serviceItem;
    String discoverType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_discover);
        nameTv = findViewById(R.id.name);
        emptyLl = findViewById(R.id.empty);

        // The three filter strings go to screen in the order discoverType, resourceType,
        // serviceItem, not the A, B, C order read here; discoverType also decides the WEB extra
        // sent on item taps.
        resourceType = getIntent().getStringExtra("A");
        serviceItem = getIntent().getStringExtra("B");
        discoverType = getIntent().getStringExtra("C");
        name = getIntent().getStringExtra("NAME");
        nameTv.setText(name);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        mainRcy = findViewById(R.id.comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainRcy.setLayoutManager(layoutManager);
        // Each callback of the first request dismisses this dialog, whichever of onNext, onError
        // or onCompleted arrives.
        CommonProgressDialog.showProgressDialog(MoreDiscoverData.this);

        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // callbacks can touch the views directly.
        subscription = NetworkHandle.getInstance().process().screen(discoverType, resourceType, serviceItem, index + "", "10").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ScreenData>() {
                    @Override
                    public void onCompleted() {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(ScreenData screenData) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                        // Only code 200 advances the page and fills the list; any other code shows
                        // the server's description and leaves index unchanged.
                        if (screenData.getCode() == 200) {
                            index++;
                            List<ScreenData.DataBean.ListBean> list = screenData.getData().getList();
                            // An empty first page swaps the list for the empty view and leaves
                            // mAdapter null, which getData later checks.
                            if (list.size() > 0) {
                                mAdapter = new MAdapter(list);
                                mainRcy.setAdapter(mAdapter);
                            } else {
                                emptyLl.setVisibility(View.VISIBLE);
                                mainRcy.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(MoreDiscoverData.this, screenData.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getData();
        });
    }

    /**
     * Appended to introductions cut at 40 characters, and parsed as HTML together with the cut
     * text.
     */
    public static final String suffix = "....<font >...</font> ";

    /**
     * Binds entries from the list it is given and keeps that same list object, so append, reset
     * and clear change the list that was passed in.
     */
    public class MAdapter extends RecyclerView.Adapter<com.application.tchapj.activity.MoreDiscoverData.MAdapter.MyViewHold> {
        List<ScreenData.DataBean.ListBean> body;

        MAdapter(List<ScreenData.DataBean.ListBean> body) {
            this.body = body;
        }

        @Override
        public com.application.tchapj.activity.MoreDiscoverData.MAdapter.MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_find_mr_item, parent, false);
            return new com.application.tchapj.activity.MoreDiscoverData.MAdapter.MyViewHold(view);
        }

        @Override
        public void onBindViewHolder(com.application.tchapj.activity.MoreDiscoverData.MAdapter.MyViewHold holder, int position) {
            ScreenData.DataBean.ListBean dataBean = body.get(position);
            holder.name.setText(dataBean.getNickName());
            // Introductions longer than 40 characters are cut to the first 40 and rendered as HTML
            // with suffix; a 55-character text shows characters 0 to 39 plus suffix, while a
            // 40-character one is shown whole as plain text.
            if (dataBean.getIntroduction().length() > 40) {
                String info = dataBean.getIntroduction().substring(0, 40);
                holder.intro.setText(Html.fromHtml(info + suffix));
            } else {
                holder.intro.setText(dataBean.getIntroduction());
            }
            String labelStr = dataBean.getResourceTypeId();

            if (labelStr != null) {
                // Only the first comma-separated value is shown: "5,7" displays "5", and a value
                // without commas is shown unchanged.
                String[] arr = labelStr.split(",");
                holder.label.setText(arr[0]);
            } else {
                holder.label.setText("");
            }

            holder.server.setText("服务项目:" + dataBean.getServiceLabel());
            // The avatar fades in over 300 ms and is cropped to a circle.
            Glide.with(MoreDiscoverData.this).load(dataBean.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).circleCrop().into(holder.headIm);

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(MoreDiscoverData.this, DetailsMRMTActivity.class);
                intent.putExtra("NAME", dataBean.getNickName());
                intent.putExtra("IMAG", dataBean.getBackgroundImageUrl());
                intent.putExtra("LABEL", dataBean.getServiceLabel());
                intent.putExtra("INTRO", dataBean.getIntroduction());
                intent.putExtra("TYPE", dataBean.getResourceTypeId());
                intent.putExtra("ID", dataBean.getId());
                // WEB carries "3" only when discoverType is "3"; any other value, null included,
                // sends "2".
                if ("3".equals(discoverType)) {
                    intent.putExtra("WEB", discoverType);
                } else {
                    intent.putExtra("WEB", "2");
                }

                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return body.size();
        }

        public void append(List<ScreenData.DataBean.ListBean> list) {
            body.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Notifies once after clearing and again after refilling, so the list ends up showing
         * exactly the new entries.
         */
        public void reset(List<ScreenData.DataBean.ListBean> list) {
            body.clear();
            notifyDataSetChanged();
            body.addAll(list);
            notifyDataSetChanged();
        }

        public void clear() {
            body.clear();
            notifyDataSetChanged();
        }

        private class MyViewHold extends RecyclerView.ViewHolder {
            private View view;
            private TextView name, intro, server, label;
            private ImageView headIm;

            MyViewHold(View v) {
                super(v);
                view = v;
                name = view.findViewById(R.id.mr_name);
                intro = view.findViewById(R.id.intro);
                server = view.findViewById(R.id.server);
                headIm = view.findViewById(R.id.mr_head);
                label = view.findViewById(R.id.label);
            }
        }
    }

    /**
     * Loads the page at index for load-more; unlike onCreate it shows no progress dialog, though
     * its callbacks still dismiss one.
     */
    private void getData() {
        subscription = NetworkHandle.getInstance().process().screen(discoverType, resourceType, serviceItem, index + "", "10").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ScreenData>() {
                    @Override
                    public void onCompleted() {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(ScreenData screenData) {
                        CommonProgressDialog.dismissProgressDialog();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                        if (screenData.getCode() == 200) {
                            index++;
                            List<ScreenData.DataBean.ListBean> list = screenData.getData().getList();
                            // the first page may have failed or been empty, leaving no adapter yet
                            if (mAdapter == null) {
                                mAdapter = new MAdapter(list);
                                mainRcy.setAdapter(mAdapter);
                                // an empty first page hid the list behind the empty view
                                if (list.size() > 0) {
                                    emptyLl.setVisibility(View.GONE);
                                    mainRcy.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mAdapter.append(list);
                            }
                        } else {
                            Toast.makeText(MoreDiscoverData.this, screenData.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
