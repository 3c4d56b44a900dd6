/*
 * Shows a paged list of people or outlets of one kind, chosen by the launching title, with a
 * filter popup. onCreate sets type, binds views, then initData fetches the category labels used by
 * the popup and the first page of results. The first page fills four fixed header cards and,
 * through MAdapter, a vertical list. Load-more appends later pages to the same list. Taps on a
 * card or row go through jump to a details screen, while the popup's OK opens MoreDiscoverData
 * with the chosen filter. The requests share the fields type, index, resourceType and serviceItem.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.adapter.CheckBoxRecycleAdapter;
import com.application.tchapj.adapter.RadioRecycleAdapter;
import com.application.tchapj.net.CategoryLabel;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.ScreenData;
import com.application.tchapj.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTQZActivity extends AppCompatActivity {
    /**
     * Appended after a truncated introduction, and the joined string is parsed by Html.fromHtml in
     * setText.
     */
    public static final String suffix = "....<font >...</font> ";
    /**
     * Filled by the categoryLabels response and null until it arrives. The popup's single-choice
     * grid shows it, and OK maps the selected position back to an entry's name.
     */
    private List<CategoryLabel.DataBean.ListBean> list;
    private String name;
    private CircleCrop circleCrop = new CircleCrop();
    /**
     * Header entries are only added by the first page's callback, so the card listeners read the
     * same four entries for the life of the screen.
     */
    private List<ScreenData.DataBean.ListBean> head = new ArrayList<>();
    /**
     * MAdapter keeps this same list object, so MAdapter.append grows it as well.
     */
    private List<ScreenData.DataBean.ListBean> body = new ArrayList<>();
    TextView mt_name_1, mt_name_2, mt_name_3, mt_name_4, mt_intro_1, mt_intro_2, mt_intro_3, mt_intro_4,
            qz_name_1, qz_name_2, qz_name_3, qz_name_4, qz_intro_1, qz_intro_2, qz_intro_3, qz_intro_4;
    RoundImageView mt_head_1, mt_head_2, mt_head_3, mt_head_4;
    ImageView qz_head_1, qz_head_2, qz_head_3, qz_head_4, content_im_1, content_im_2, content_im_3, content_im_4, shadowIm;
    HorizontalScrollView mtHs, qzHs;
    private RecyclerView mq;
    /**
     * Either "2" or "3" once onCreate runs. It is sent with both requests and picks the header
     * row, the list label and the extras passed to the next screens.
     */
    private String type = "2";
    /**
     * The next page number to request. It starts at 1 and goes up by one after each page that is
     * taken in.
     */
    int index = 1;
    /**
     * Starts as the NAME extra, which is null when the intent has none. It is sent as a filter on
     * every screen request, and the popup's reset sets it to "".
     */
    private String resourceType = "";
    private String serviceItem = "";
    private List<CategoryLabel.DataBean.ListBean> serviceList;
    MAdapter mAdapter;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds only the first-page request. The load-more subscriptions are not kept.
     */
    private Subscription screenSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_qz);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        LinearLayout title_ll = findViewById(R.id.title_ll);
        shadowIm = findViewById(R.id.shadow);
        mq = findViewById(R.id.mt_qz_rcy);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        mtHs = findViewById(R.id.mt_hs);
        qzHs = findViewById(R.id.qz_hs);
        TextView title = findViewById(R.id.title);
        // TITLE picks the kind of listing, and NAME seeds the resource filter for the requests.
        String titleText = getIntent().getStringExtra("TITLE");
        resourceType = getIntent().getStringExtra("NAME");
        // Only a title exactly equal to this literal gives type "2" and the mt row. Any other
        // title, null included, gives "3" and the qz row.
        if ("找媒体".equals(titleText)) {
            type = "2";
            mtHs.setVisibility(View.VISIBLE);
            name = "媒体";
        } else {
            type = "3";
            qzHs.setVisibility(View.VISIBLE);
        }
        title.setText(titleText);
        // initView has to run first because the first-page callback in initData writes into the
        // card views it binds.
        initView();
        initData();
        // Each pull asks for page index, 20 items long, with the current filter fields. Every
        // callback ends the footer's loading state, so a failed or empty pull still stops the
        // spinner.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                NetworkHandle.getInstance().process()
                        .screen(type, resourceType, serviceItem, index + "", "20")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ScreenData>() {
                            @Override
                            public void onCompleted() {
                                smartRefreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onError(Throwable e) {
                                smartRefreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onNext(ScreenData screenData) {
                                smartRefreshLayout.finishLoadMore();
                                if (screenData.getCode() == 200) {
                                    List<ScreenData.DataBean.ListBean> list = screenData.getData().getList();
                                    // index only advances when a page actually returns items, so a
                                    // pull that gets an empty page asks for the same page number
                                    // again next time. Before the first page has built the list
                                    // there is nothing to add to.
                                    if (list.size() > 0 && mAdapter != null) {
                                        mAdapter.append(list);
                                        index = index + 1;
                                    }
                                }
                            }
                        }));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mq.setLayoutManager(manager);

        TextView selectTv = findViewById(R.id.select);
        // Each tap builds a new popup and new adapters over the current list and serviceList. The
        // shadow image is shown while the popup is open and hidden again in the dismiss listener.
        selectTv.setOnClickListener(view -> {
            shadowIm.setVisibility(View.VISIBLE);
            View popView = LayoutInflater.from(MTQZActivity.this).inflate(R.layout.pop_select, null);
            // The last argument makes the window focusable, so it takes input while shown.
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(popView);
            popupWindow.showAsDropDown(title_ll);
            popupWindow.setOnDismissListener(() -> shadowIm.setVisibility(View.GONE));
            RecyclerView radio_1 = popView.findViewById(R.id.radio_1_rv);
            // Both grids have four columns. The first is single-choice over list and the second is
            // multi-choice over serviceList.
            RadioRecycleAdapter radio1Adapter = new RadioRecycleAdapter(getApplicationContext(), list);
            radio_1.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            radio_1.setAdapter(radio1Adapter);

            RecyclerView radio_2 = popView.findViewById(R.id.radio_2_rv);
            CheckBoxRecycleAdapter radio2Adapter = new CheckBoxRecycleAdapter(getApplicationContext(), serviceList);
            radio_2.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            radio_2.setAdapter(radio2Adapter);

            // Besides clearing both grids, reset empties this screen's own filter fields, so later
            // load-more pulls go out without the NAME filter.
            popView.findViewById(R.id.reset).setOnClickListener(v -> {
                radio1Adapter.reset();
                radio2Adapter.reset();
                resourceType = "";
                serviceItem = "";
            });
            popView.findViewById(R.id.ok).setOnClickListener(v -> {
                popupWindow.dismiss();
                // The filter goes to MoreDiscoverData only, so these locals leave this screen's
                // filter fields and paging as they were for its own load-more.
                String resourceType;
                // -1 means nothing is selected in the first grid, and the resource filter is then
                // sent as "".
                if (radio1Adapter.getmSelectedItem() != -1) {
                    resourceType = list.get(radio1Adapter.getmSelectedItem()).getName();
                } else {
                    resourceType = "";
                }
                String serviceItem = radio2Adapter.getData();
                Log.d("DOAING", serviceItem);
                // A, B and C carry the resource name, the service selection and the type. NAME is
                // the chosen resource name, or a default picked by type when none is chosen.
                Intent jump = new Intent(this, MoreDiscoverData.class);
                jump.putExtra("A", resourceType);
                jump.putExtra("B", serviceItem);
                jump.putExtra("C", type);
                if ("".equals(resourceType)) {
                    if ("3".equals(type)) {
                        jump.putExtra("NAME", "名人");
                    } else {
                        jump.putExtra("NAME", "媒体");
                    }
                } else {
                    jump.putExtra("NAME", resourceType);
                }
                startActivity(jump);
            });
        });
    }

    /**
     * Binds the four slots of each header row and the four background images. No data is set here.
     */
    private void initView() {
        mt_name_1 = findViewById(R.id.mt_name_1);
        mt_name_2 = findViewById(R.id.mt_name_2);
        mt_name_3 = findViewById(R.id.mt_name_3);
        mt_name_4 = findViewById(R.id.mt_name_4);


        mt_intro_1 = findViewById(R.id.mt_intro_1);
        mt_intro_2 = findViewById(R.id.mt_intro_2);
        mt_intro_3 = findViewById(R.id.mt_intro_3);
        mt_intro_4 = findViewById(R.id.mt_intro_4);

        mt_head_1 = findViewById(R.id.mt_head_1);
        mt_head_2 = findViewById(R.id.mt_head_2);
        mt_head_3 = findViewById(R.id.mt_head_3);
        mt_head_4 = findViewById(R.id.mt_head_4);

        qz_name_1 = findViewById(R.id.qz_name_1);
        qz_name_2 = findViewById(R.id.qz_name_2);
        qz_name_3 = findViewById(R.id.qz_name_3);
        qz_name_4 = findViewById(R.id.qz_name_4);

        qz_intro_1 = findViewById(R.id.qz_intro_1);
        qz_intro_2 = findViewById(R.id.qz_intro_2);
        qz_intro_3 = findViewById(R.id.qz_intro_3);
        qz_intro_4 = findViewById(R.id.qz_intro_4);

        qz_head_1 = findViewById(R.id.qz_head_1);
        qz_head_2 = findViewById(R.id.qz_head_2);
        qz_head_3 = findViewById(R.id.qz_head_3);
        qz_head_4 = findViewById(R.id.qz_head_4);

        content_im_1 = findViewById(R.id.content_im_1);
        content_im_2 = findViewById(R.id.content_im_2);
        content_im_3 = findViewById(R.id.content_im_3);
        content_im_4 = findViewById(R.id.content_im_4);


    }

    /**
     * Starts two requests that do not wait on each other. The label response only stores list and
     * serviceList, and a failed label request leaves them unchanged without telling the user.
     */
    private void initData() {

        NetworkHandle.getInstance().process().categoryLabels(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryLabel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CategoryLabel categoryLabel) {
                        if (categoryLabel.getCode() == 200) {
                            serviceList = categoryLabel.getData().getServiceList();
                            list = categoryLabel.getData().getList();
                        }
                    }
                });


        // The progress dialog covers only the first page. It is closed in onError and onNext,
        // because onCompleted does nothing.
        CommonProgressDialog.showProgressDialog(this);
        screenSub = NetworkHandle.getInstance().process().screen(type, resourceType, serviceItem, index + "", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScreenData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        Toast.makeText(MTQZActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ScreenData screenData) {
                        // The dialog closes on any response, but only code 200 fills the screen.
                        // Any other code leaves the list without an adapter, so load-more adds
                        // nothing.
                        CommonProgressDialog.dismissProgressDialog();
                        if (screenData.getCode() == 200) {
                            // After the first page index is 2, so the first load-more asks for
                            // page 2. Both ask for pages of 20.
                            index = index + 1;
                            List<ScreenData.DataBean.ListBean> list = screenData.getData().getList();
                            // The first four entries of the first page feed the four fixed header
                            // cards and the rest feed the list below. With 20 entries, head gets 4
                            // and body gets 16. A page of fewer than four fills no card: all its
                            // entries go to the list and the header row is hidden.
                            int headSize = list.size() < 4 ? 0 : 4;
                            MTQZActivity.this.head.addAll(list.subList(0, headSize));
                            MTQZActivity.this.body.addAll(list.subList(headSize, list.size()));
                            // The adapter is created once, here. The load-more listener checks it
                            // for null before appending.
                            mAdapter = new MAdapter(body);
                            mq.setAdapter(mAdapter);
                            // With no header entries, both header rows are hidden and no card
                            // listeners or images are set.
                            if (headSize == 0) {
                                mtHs.setVisibility(View.GONE);
                                qzHs.setVisibility(View.GONE);
                                return;
                            }
                            // Type "2" fills the mt cards with round head images and introductions
                            // cut to 10 characters. The other type fills the qz cards with full
                            // introductions, background images and circle-cropped heads.
                            if (type.equals("2")) {
                                /*媒体*/
                                findViewById(R.id.mt_click_1).setOnClickListener(view -> {
                                    jump(head.get(0));
                                });
                                findViewById(R.id.mt_click_2).setOnClickListener(view -> {
                                    jump(head.get(1));
                                });
                                findViewById(R.id.mt_click_3).setOnClickListener(view -> {
                                    jump(head.get(2));
                                });
                                findViewById(R.id.mt_click_4).setOnClickListener(view -> {
                                    jump(head.get(3));
                                });

                                mt_name_1.setText((head.get(0).getNickName()));
                                mt_name_2.setText((head.get(1).getNickName()));
                                mt_name_3.setText((head.get(2).getNickName()));
                                mt_name_4.setText((head.get(3).getNickName()));


                                // With a limit of 10, a 15-character introduction shows its first
                                // 10 characters plus suffix. One of 10 characters or fewer is
                                // shown as it is.
                                setText(head.get(0), 10, mt_intro_1);
                                setText(head.get(1), 10, mt_intro_2);
                                setText(head.get(2), 10, mt_intro_3);
                                setText(head.get(3), 10, mt_intro_4);

                                Glide.with(MTQZActivity.this)
                                        .load(head.get(0).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(mt_head_1);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(1).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(mt_head_2);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(2).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(mt_head_3);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(3).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(mt_head_4);
                            } else {
                                findViewById(R.id.qz_click_1).setOnClickListener(view -> {
                                    jump(head.get(0));
                                });
                                findViewById(R.id.qz_click_2).setOnClickListener(view -> {
                                    jump(head.get(1));
                                });
                                findViewById(R.id.qz_click_3).setOnClickListener(view -> {
                                    jump(head.get(2));
                                });
                                findViewById(R.id.qz_click_4).setOnClickListener(view -> {
                                    jump(head.get(3));
                                });
                                qz_name_1.setText((head.get(0).getNickName()));
                                qz_name_2.setText((head.get(1).getNickName()));
                                qz_name_3.setText((head.get(2).getNickName()));
                                qz_name_4.setText((head.get(3).getNickName()));


                                // The qz intros are set whole, with no truncation and no HTML
                                // parsing.
                                qz_intro_1.setText(head.get(0).getIntroduction());
                                qz_intro_2.setText(head.get(1).getIntroduction());
                                qz_intro_3.setText(head.get(2).getIntroduction());
                                qz_intro_4.setText(head.get(3).getIntroduction());

                                Glide.with(MTQZActivity.this)
                                        .load(head.get(0).getBackgroundImageUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(content_im_1);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(1).getBackgroundImageUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(content_im_2);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(2).getBackgroundImageUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(content_im_3);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(3).getBackgroundImageUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .into(content_im_4);


                                // One CircleCrop instance, held in a field, serves these header
                                // images and every list row.
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(0).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .transform(circleCrop)
                                        .into(qz_head_1);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(1).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .transform(circleCrop)
                                        .into(qz_head_2);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(2).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .transform(circleCrop)
                                        .into(qz_head_3);
                                Glide.with(MTQZActivity.this)
                                        .load(head.get(3).getHeadUrl())
                                        .transition(DrawableTransitionOptions.withCrossFade(300))
                                        .transform(circleCrop)
                                        .into(qz_head_4);
                            }
                        }
                    }
                });
    }

    /**
     * The subscription is released only after super.onDestroy() has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The first page's callback fills the header cards with Glide, which refuses a destroyed
        // activity.
        if (screenSub != null) screenSub.unsubscribe();
    }

    /**
     * Renders each entry in body as a row. Because body is the activity's own list, append adds to
     * both at once.
     */
    public class MAdapter extends RecyclerView.Adapter<MAdapter.MyViewHold> {
        List<ScreenData.DataBean.ListBean> body;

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
        public void onBindViewHolder(@NonNull MyViewHold holder, int position) {
            // position indexes straight into body, and getItemCount reports body.size(), so the
            // two stay in step.
            ScreenData.DataBean.ListBean listBean = body.get(position);
            holder.name.setText(listBean.getNickName());
            // List rows allow 40 characters of introduction before truncation, against 10 on the
            // header cards.
            setText(listBean, 40, holder.intro);
            // Type "3" always shows the fixed literal label. Otherwise the label is the first
            // comma-separated part of resourceTypeId, so "a,b" shows "a", and a null id shows an
            // empty label.
            if ("3".equals(type)) {
                holder.label.setText("达人");
            } else {
                String resourceTypeId = listBean.getResourceTypeId();
                if (resourceTypeId != null) {
                    String[] split = resourceTypeId.split(",");
                    holder.label.setText(split[0]);
                } else {
                    holder.label.setText("");
                }
            }
            String serviceLabel = "";
            // If the getter throws NullPointerException, serviceLabel stays "" and the row still
            // shows the prefix with nothing after it.
            try {
                serviceLabel = listBean.getServiceLabel();
            } catch (NullPointerException e) {
                Log.e("DOAING", e.getLocalizedMessage());
            }
            holder.server.setText("服务项目:" + serviceLabel);
            Glide.with(MTQZActivity.this).
                    load(listBean.getHeadUrl()).
                    transition(DrawableTransitionOptions.withCrossFade(300))
                    .transform(circleCrop).into(holder.headIm);
            // The listener captures this position's entry, so a tap opens the row that was bound.
            holder.itemView.setOnClickListener(view -> {
                jump(listBean);
            });
        }

        @Override
        public int getItemCount() {
            return body.size();
        }

        /**
         * Adds the page to the shared list and redraws every row, not just the new ones.
         */
        public void append(List<ScreenData.DataBean.ListBean> list) {
            body.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Replaces the whole contents. It notifies once after clearing and again after refilling.
         */
        public void addAll(List<ScreenData.DataBean.ListBean> list) {
            body.clear();
            notifyDataSetChanged();
            body.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Caches the five row views looked up once in the constructor.
         */
        private class MyViewHold extends RecyclerView.ViewHolder {
            private TextView intro;
            private TextView name;
            private TextView label;
            private ImageView headIm;
            private TextView server;

            MyViewHold(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.mr_name);
                intro = itemView.findViewById(R.id.intro);
                server = itemView.findViewById(R.id.server);
                headIm = itemView.findViewById(R.id.mr_head);
                label = itemView.findViewById(R.id.label);

            }
        }
    }

    /**
     * Passes the entry's fields as extras. Title is added only for type "2". WEB gets "3" for type
     * "3" and "2" otherwise, so with the two types onCreate sets it always matches type.
     */
    private void jump(ScreenData.DataBean.ListBean dataBean) {
        Intent jump = new Intent(MTQZActivity.this, DetailsMRMTActivity.class);
        jump.putExtra("NAME", dataBean.getNickName());
        jump.putExtra("IMAG", dataBean.getBackgroundImageUrl());
        jump.putExtra("LABEL", dataBean.getServiceLabel());
        jump.putExtra("INTRO", dataBean.getIntroduction());
        jump.putExtra("TYPE", dataBean.getResourceTypeId());
        jump.putExtra("ID", dataBean.getId());
        if ("2".equals(type)) {
            jump.putExtra("Title", "媒体");
        }
        if ("3".equals(type)) {
            jump.putExtra("WEB", type);
        } else {
            jump.putExtra("WEB", "2");
        }
        startActivity(jump);
    }

    /**
     * i is the character limit. Only text longer than i is cut at i, has suffix appended and goes
     * through Html.fromHtml, so markup in a long introduction is interpreted while a short one is
     * shown literally.
     */
    private void setText(ScreenData.DataBean.ListBean dataBean, int i, TextView introTv) {
        if (dataBean.getIntroduction().length() > i) {
            introTv.setText(Html.fromHtml(dataBean.getIntroduction().substring(0, i) + suffix));
        } else {
            introTv.setText(dataBean.getIntroduction());
        }
    }
}
