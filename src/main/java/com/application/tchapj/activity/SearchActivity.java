/*
 * Runs a text search and shows the results in one list, with the SEARCH_TYPE intent extra choosing
 * the backend call: "1" calls getNews and "2" calls getDiscover. The list starts on the inner
 * MAdapter, which shows the "2" results. The first successful "1" result swaps in a MainAdapter,
 * which is kept and reset on later searches. The clear icon and the submit button are clickable
 * only while the field holds text, and the clear icon empties whichever adapters exist. The
 * subscription of the latest request is kept so onDestroy can unsubscribe it.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.adapter.MainAdapter;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.ScreenData;
import com.application.tchapj.utils.SpCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends AppCompatActivity {

    RecyclerView mainRcy;
    LinearLayout empty;
    /**
     * Holds discover results; it is the adapter set on the list from the start.
     */
    MAdapter mAdapter;
    /**
     * Stays null until the first successful news search creates it, so every use checks for null
     * first.
     */
    MainAdapter mainAdapter;
    private TextView submit;
    private ImageView clearIm;
    private EditText content;
    private Subscription subscription;
    /**
     * HTML tail added after an introduction cut to 40 characters; MAdapter passes the result
     * through Html.fromHtml.
     */
    public static final String suffix = "....<font >...</font> ";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        empty = findViewById(R.id.empty);
        // Read once and captured by the submit listener; only "1" and "2" start a request.
        String type = getIntent().getStringExtra("SEARCH_TYPE");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mainRcy = findViewById(R.id.common_rcy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.shape_custom_divider)));
        mainRcy.addItemDecoration(itemDecoration);
        mainRcy.setLayoutManager(linearLayoutManager);
        // With no item animator, the notifyDataSetChanged calls in reset and clear redraw rows
        // without change animations.
        mainRcy.setItemAnimator(null);
        // Starts with an empty list, so getItemCount returns 0 until a discover search succeeds.
        mAdapter = new MAdapter(new ArrayList<>());
        mainRcy.setAdapter(mAdapter);
        submit = findViewById(R.id.submit);
        clearIm = findViewById(R.id.clear_im);
        content = findViewById(R.id.search);
        // Setting empty text also fires afterTextChanged, which hides this icon again; mainAdapter
        // may still be null here if no news search has succeeded.
        clearIm.setOnClickListener(v -> {
            content.setText("");
            if (mAdapter != null)
                mAdapter.clear();
            if (null != mainAdapter)
                mainAdapter.clear();
        });

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clickability changes here, so the submit listener still checks for empty
                // text when clicked.
                if (s.length() > 0) {
                    clearIm.setVisibility(View.VISIBLE);
                    clearIm.setClickable(true);
                    submit.setClickable(true);
                } else {
                    clearIm.setVisibility(View.INVISIBLE);
                    clearIm.setClickable(false);
                    submit.setClickable(false);
                }
            }
        });

        submit.setOnClickListener(v -> {
            if (content.getText().length() == 0) {
                Toast.makeText(this, "请输入搜索条件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed in onNext or onError of the request started below.
            CommonProgressDialog.showProgressDialog(this);
            if ("1".equals(type)) {
                subscription = NetworkHandle.getInstance().process()
                        .getNews(SpCache.getID(), content.getText().toString(), "1", "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<News>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                CommonProgressDialog.dismissProgressDialog();
                                Toast.makeText(SearchActivity.this, "网络故障，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(News news) {
                                CommonProgressDialog.dismissProgressDialog();
                                // Any other code leaves the list as it was and shows no message.
                                if (news.getCode() == News.SUCCESS) {
                                    // The first success replaces MAdapter on the list with a new
                                    // MainAdapter; later successes reuse it through reset. In this
                                    // branch an empty result still shows the list, not the empty
                                    // view.
                                    if (mainAdapter == null && mainRcy != null) {
                                        mainAdapter = new MainAdapter(SearchActivity.this, news.getData().getList());
                                        mainRcy.setAdapter(mainAdapter);
                                        empty.setVisibility(View.GONE);
                                        mainRcy.setVisibility(View.VISIBLE);
                                    } else {
                                        empty.setVisibility(View.GONE);
                                        mainRcy.setVisibility(View.VISIBLE);
                                        mainAdapter.reset(news.getData().getList());
                                    }
                                }
                            }
                        });
            }
            if ("2".equals(type)) {
                subscription = NetworkHandle.getInstance().process().getDiscover(content.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ScreenData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                CommonProgressDialog.dismissProgressDialog();
                                Toast.makeText(SearchActivity.this, "网络故障，请重试", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onNext(ScreenData screenData) {
                                CommonProgressDialog.dismissProgressDialog();
                                if (screenData.getCode() == News.SUCCESS) {
                                    // Zero results show the empty view and hide the list, and the
                                    // adapter keeps its previous items.
                                    if (screenData.getData().getList().size() > 0) {
                                        empty.setVisibility(View.GONE);
                                        mainRcy.setVisibility(View.VISIBLE);
                                        mAdapter.reset(screenData.getData().getList());
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                        mainRcy.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks from reaching views after destruction; only the subscription of the last
        // submit is held here.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Shows discover entries, each row opening a detail screen, and mutates its backing list in
     * place before notifying the RecyclerView.
     */
    public class MAdapter extends RecyclerView.Adapter<MAdapter.MyViewHold> {
        List<ScreenData.DataBean.ListBean> body;

        /**
         * The given list is used directly, so it must support clear and addAll for reset, append
         * and clear to work.
         */
        MAdapter(List<ScreenData.DataBean.ListBean> body) {
            this.body = body;
        }

        @NonNull
        @Override
        public MyViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_find_mr_item, parent, false);
            return new MyViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHold holder, int i) {
            ScreenData.DataBean.ListBean entity = body.get(i);
            holder.name.setText(entity.getNickName());
            // Example: a 55-character introduction shows its first 40 characters followed by the
            // suffix HTML; one of 40 or fewer characters is shown as plain text.
            if (entity.getIntroduction().length() > 40) {
                String sub = entity.getIntroduction().substring(0, 40);
                holder.intro.setText(Html.fromHtml(sub + suffix));
            } else {
                holder.intro.setText(entity.getIntroduction());
            }
            holder.label.setText(entity.getResourceTypeId());
            holder.server.setText("服务项目:" + entity.getServiceLabel());
            // Loads the avatar with a 300 ms cross-fade and a circular crop.
            Glide.with(SearchActivity.this).load(entity.getHeadUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .circleCrop()
                    .into(holder.headIm);
            // The listener captures this row's entity and passes its fields to DetailsMRMTActivity
            // as extras, with WEB set to "2".
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(SearchActivity.this, DetailsMRMTActivity.class);
                intent.putExtra("NAME", entity.getNickName());
                intent.putExtra("IMAG", entity.getBackgroundImageUrl());
                intent.putExtra("LABEL", entity.getServiceLabel());
                intent.putExtra("INTRO", entity.getIntroduction());
                intent.putExtra("TYPE", entity.getResourceTypeId());
                intent.putExtra("ID", entity.getId());
                intent.putExtra("WEB", "2");
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return body.size();
        }

        public void append(List<ScreenData.DataBean.ListBean> data) {
            body.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Replaces the whole contents with data, so the list shows only the newest results.
         */
        public void reset(List<ScreenData.DataBean.ListBean> data) {
            body.clear();
            notifyDataSetChanged();
            body.addAll(data);
            notifyDataSetChanged();

        }

        public void clear() {
            this.body.clear();
            notifyDataSetChanged();
        }

        /**
         * Caches the row's views, found once per inflated item layout.
         */
        private class MyViewHold extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView headIm;
            private TextView server;
            private TextView intro;
            private TextView label;
            private View view;

            MyViewHold(View itemView) {
                super(itemView);
                this.view = itemView;
                name = itemView.findViewById(R.id.mr_name);
                intro = itemView.findViewById(R.id.intro);
                server = itemView.findViewById(R.id.server);
                headIm = itemView.findViewById(R.id.mr_head);
                label = itemView.findViewById(R.id.label);
            }
        }
    }
}
