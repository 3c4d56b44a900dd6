/*
 * Shows a discovery page built from one network response. onCreateView inflates the layout, caches
 * the slot views through initView and starts the main-page request through NetworkHandle. On a 200
 * code, bindView fills four famous-person slots, four media slots and a horizontal talent-type
 * list; each slot opens a details screen through jump. The subscription field is shared by
 * onCreateView and onDestroy, so the pending request can be cancelled when a new one starts or the
 * fragment is destroyed.
 */
package com.application.tchapj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.DetailsMRMTActivity;
import com.application.tchapj.activity.MTQZActivity;
import com.application.tchapj.activity.MoreDiscoverData;
import com.application.tchapj.activity.SearchActivity;
import com.application.tchapj.net.DiscoverMainData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.GlideRoundTransform;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverFragment extends Fragment {
    TextView mt_label_1, mt_label_2, mt_label_3, mt_label_4, mt_name_1, mt_name_2, mt_name_3, mt_name_4, fans_1, fans_2, fans_3, fans_4, mr_name_1, mr_name_2, mr_name_3, mr_name_4, mr_label_1, mr_label_2, mr_label_3, mr_label_4;
    ImageView mt_head_1, mt_head_2, mt_head_3, mt_head_4, mr_head_1, mr_head_2, mr_head_3, mr_head_4;
    /**
     * Glide transforms built once and reused for every avatar load: circleCrop for media heads,
     * and centerCrop followed by glideRoundTransform for famous-person heads.
     */
    private CircleCrop circleCrop = new CircleCrop();
    private GlideRoundTransform glideRoundTransform = new GlideRoundTransform(getActivity(), 5);
    private CenterCrop centerCrop = new CenterCrop();
    private RecyclerView qzRcy;
    /**
     * Root of the inflated layout, assigned in onCreateView; the findViewById helper and initView
     * look up views in it, so neither works before that assignment.
     */
    View view;
    /**
     * Handle of the main-page request, kept so that it can be cancelled later.
     */
    private Subscription subscription;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        LinearLayout titleLl = view.findViewById(R.id.title_ll);

        view.findViewById(R.id.search_tv).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // The search screen receives the type "2" as a string extra.
            intent.putExtra("SEARCH_TYPE", "2");
            requireActivity().startActivity(intent);
        });

        NestedScrollView containerNSV = view.findViewById(R.id.container);
        // The status-bar height plus 8 is added as top padding, so the title row sits below the
        // status bar rather than under it.
        titleLl.setPadding(0, Util.getStatusBarHeight(requireContext()) + 8, 0, 0);

        view.findViewById(R.id.mr_more).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MoreDiscoverData.class);
            // The famous-person "more" screen gets empty "A" and "B" extras and "C" = "1";
            // talent-type items open the same activity with "C" = "3".
            intent.putExtra("A", "");
            intent.putExtra("B", "");
            intent.putExtra("C", "1");
            intent.putExtra("NAME", "名人");
            startActivity(intent);
        });

        view.findViewById(R.id.mt_more).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MTQZActivity.class);
            // Both "more" buttons open MTQZActivity, which they tell apart only by the TITLE
            // extra.
            intent.putExtra("TITLE", "找媒体");
            startActivity(intent);
        });

        view.findViewById(R.id.qz_more).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MTQZActivity.class);
            intent.putExtra("TITLE", "找圈子");
            startActivity(intent);
        });

        // Must run before the request, because bindView writes into the fields that initView sets
        // and relies on qzRcy already having a layout manager.
        initView();
        // The progress dialog is dismissed on every outcome: onNext, onError and onCompleted each
        // dismiss it.
        CommonProgressDialog.showProgressDialog(getActivity());
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // may touch views directly. A request still pending for an earlier view is cancelled first.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = NetworkHandle.getInstance().process().mainPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DiscoverMainData>() {
            @Override
            public void onCompleted() {
                CommonProgressDialog.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                CommonProgressDialog.dismissProgressDialog();
                // A failed request only shows a short toast, so any content already in view is
                // left as it was.
                Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(DiscoverMainData discoverMainData) {
                CommonProgressDialog.dismissProgressDialog();
                // Only code 200 reveals the scroll container and binds data; any other code shows
                // a toast and binds nothing.
                if (discoverMainData.getCode() == 200) {
                    containerNSV.setVisibility(View.VISIBLE);
                    bindView(discoverMainData.getData());
                } else {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }


    private void initView() {
        // Every lookup resolves against the root view, so a missing id gives null here and fails
        // later in bindView.
        mr_head_1 = findViewById(R.id.mr_head_1);
        mr_head_2 = findViewById(R.id.mr_head_2);
        mr_head_3 = findViewById(R.id.mr_head_3);
        mr_head_4 = findViewById(R.id.mr_head_4);
        mr_name_1 = findViewById(R.id.mr_name_1);
        mr_name_2 = findViewById(R.id.mr_name_2);
        mr_name_3 = findViewById(R.id.mr_name_3);
        mr_name_4 = findViewById(R.id.mr_name_4);
        mr_label_1 = findViewById(R.id.mr_label_1);
        mr_label_2 = findViewById(R.id.mr_label_2);
        mr_label_3 = findViewById(R.id.mr_label_3);
        mr_label_4 = findViewById(R.id.mr_label_4);

        mt_head_1 = findViewById(R.id.mt_head_1);
        mt_head_2 = findViewById(R.id.mt_head_2);
        mt_head_3 = findViewById(R.id.mt_head_3);
        mt_head_4 = findViewById(R.id.mt_head_4);
        mt_name_1 = findViewById(R.id.mt_name_1);
        mt_name_2 = findViewById(R.id.mt_name_2);
        mt_name_3 = findViewById(R.id.mt_name_3);
        mt_name_4 = findViewById(R.id.mt_name_4);
        mt_label_1 = findViewById(R.id.mt_label_1);
        mt_label_2 = findViewById(R.id.mt_label_2);
        mt_label_3 = findViewById(R.id.mt_label_3);
        mt_label_4 = findViewById(R.id.mt_label_4);

        fans_1 = findViewById(R.id.fans_1);
        fans_2 = findViewById(R.id.fans_2);
        fans_3 = findViewById(R.id.fans_3);
        fans_4 = findViewById(R.id.fans_4);

        qzRcy = view.findViewById(R.id.quanzi_rcy);
        // Horizontal orientation makes the talent-type list scroll sideways as a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qzRcy.setLayoutManager(layoutManager);
    }

    /**
     * Fills both four-slot rows and the talent-type list from one response. Each of
     * getFamousList() and getResourcesList() must have at least four entries: with three, get(3)
     * throws IndexOutOfBoundsException. Entries from index 4 onward are never shown.
     */
    private void bindView(DiscoverMainData.DataBean dataBean) {
        DiscoverMainData.DataBean.FamousListBean m1 = dataBean.getFamousList().get(0);
        DiscoverMainData.DataBean.FamousListBean m2 = dataBean.getFamousList().get(1);
        DiscoverMainData.DataBean.FamousListBean m3 = dataBean.getFamousList().get(2);
        DiscoverMainData.DataBean.FamousListBean m4 = dataBean.getFamousList().get(3);
        // Each listener captures its own bean, so a tap on slot 2 always opens m2.
        findViewById(R.id.mr_click_1).setOnClickListener(v -> jump(m1));
        findViewById(R.id.mr_click_2).setOnClickListener(v -> jump(m2));
        findViewById(R.id.mr_click_3).setOnClickListener(v -> jump(m3));
        findViewById(R.id.mr_click_4).setOnClickListener(v -> jump(m4));
        // Famous-person heads are center-cropped first and then rounded, fading in over 300 ms.
        Glide.with(getActivity()).load(m1.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(centerCrop, glideRoundTransform).into(mr_head_1);
        Glide.with(getActivity()).load(m2.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(centerCrop, glideRoundTransform).transition(DrawableTransitionOptions.withCrossFade(300)).into(mr_head_2);
        Glide.with(getActivity()).load(m3.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(centerCrop, glideRoundTransform).into(mr_head_3);
        Glide.with(getActivity()).load(m4.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(centerCrop, glideRoundTransform).into(mr_head_4);
        mr_name_1.setText(m1.getNickName());
        mr_name_2.setText(m2.getNickName());
        mr_name_3.setText(m3.getNickName());
        mr_name_4.setText(m4.getNickName());
        mr_label_1.setText(m1.getIntroduction());
        mr_label_2.setText(m2.getIntroduction());
        mr_label_3.setText(m3.getIntroduction());
        mr_label_4.setText(m4.getIntroduction());


        DiscoverMainData.DataBean.ResourcesListBean r1 = dataBean.getResourcesList().get(0);
        DiscoverMainData.DataBean.ResourcesListBean r2 = dataBean.getResourcesList().get(1);
        DiscoverMainData.DataBean.ResourcesListBean r3 = dataBean.getResourcesList().get(2);
        DiscoverMainData.DataBean.ResourcesListBean r4 = dataBean.getResourcesList().get(3);

        findViewById(R.id.mt_click_1).setOnClickListener(v -> jump(r1));
        findViewById(R.id.mt_click_2).setOnClickListener(v -> jump(r2));
        findViewById(R.id.mt_click_3).setOnClickListener(v -> jump(r3));
        findViewById(R.id.mt_click_4).setOnClickListener(v -> jump(r4));
        // Media heads are circle-cropped instead, so the two rows look different.
        Glide.with(getActivity()).load(r1.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(circleCrop).into(mt_head_1);
        Glide.with(getActivity()).load(r2.getHeadUrl()).transform(circleCrop).transition(DrawableTransitionOptions.withCrossFade(300)).into(mt_head_2);
        Glide.with(getActivity()).load(r3.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(circleCrop).into(mt_head_3);
        Glide.with(getActivity()).load(r4.getHeadUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).transform(circleCrop).into(mt_head_4);
        mt_name_1.setText(r1.getNickName());
        mt_name_2.setText(r2.getNickName());
        mt_name_3.setText(r3.getNickName());
        mt_name_4.setText(r4.getNickName());
        mt_label_1.setText(r1.getIntroduction());
        mt_label_2.setText(r2.getIntroduction());
        mt_label_3.setText(r3.getIntroduction());
        mt_label_4.setText(r4.getIntroduction());
        // The raw fan total is shown only after formatting by Util.getFansAmount.
        fans_1.setText(Util.getFansAmount(r1.getFansTotal()));
        fans_2.setText(Util.getFansAmount(r2.getFansTotal()));
        fans_3.setText(Util.getFansAmount(r3.getFansTotal()));
        fans_4.setText(Util.getFansAmount(r4.getFansTotal()));
        // A new adapter is built for each successful response, so the list always shows the latest
        // talent types.
        qzRcy.setAdapter(new QzAdapter(dataBean.getTalentTypeList()));
    }

    /**
     * Sends the same extras as the ResourcesListBean overload: name, background image, service
     * label, introduction, resource type and id, plus "WEB" = "2". The two overloads exist only
     * because the beans are different types.
     */
    private void jump(DiscoverMainData.DataBean.FamousListBean bean) {
        Intent intent = new Intent(getActivity(), DetailsMRMTActivity.class);
        intent.putExtra("NAME", bean.getNickName());
        intent.putExtra("IMAG", bean.getBackgroundImageUrl());
        intent.putExtra("LABEL", bean.getServiceLabel());
        intent.putExtra("INTRO", bean.getIntroduction());
        intent.putExtra("TYPE", bean.getResourceTypeId());
        intent.putExtra("ID", bean.getId());
        intent.putExtra("WEB", "2");
        requireActivity().startActivity(intent);
    }

    /**
     * Mirrors the FamousListBean overload field for field; a new extra should be added to both so
     * the details screen sees the same keys from either row.
     */
    private void jump(DiscoverMainData.DataBean.ResourcesListBean bean) {
        Intent intent = new Intent(getActivity(), DetailsMRMTActivity.class);
        intent.putExtra("NAME", bean.getNickName());
        intent.putExtra("IMAG", bean.getBackgroundImageUrl());
        intent.putExtra("LABEL", bean.getServiceLabel());
        intent.putExtra("INTRO", bean.getIntroduction());
        intent.putExtra("TYPE", bean.getResourceTypeId());
        intent.putExtra("ID", bean.getId());
        intent.putExtra("WEB", "2");
        requireActivity().startActivity(intent);
    }

    <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight, so its callbacks do not run after the fragment is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Holds the list reference it is given and reads its size and items on every layout pass, so
     * the list must not be null.
     */
    private class QzAdapter extends RecyclerView.Adapter<QzAdapter.ViewHolder> {
        private List<DiscoverMainData.DataBean.TalentTypeListBean> talentTypeList;

        QzAdapter(List<DiscoverMainData.DataBean.TalentTypeListBean> talentTypeList) {
            this.talentTypeList = talentTypeList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the fragment's layout inflater, which is why the adapter is an inner class
            // rather than a static one.
            View view = getLayoutInflater().inflate(R.layout.discover_qz_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DiscoverMainData.DataBean.TalentTypeListBean dataBean = talentTypeList.get(position);
            holder.nameTv.setText(dataBean.getName());
            // Talent-type images get a cross-fade but no crop transform, leaving the shape to the
            // item's RoundImageView.
            Glide.with(getActivity()).load(talentTypeList.get(position).getImgUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.headIm);
            // A fresh listener is set on each bind and captures that position's bean, so a
            // recycled holder never opens the item it showed before.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), MoreDiscoverData.class);
                intent.putExtra("A", dataBean.getName());
                intent.putExtra("B", "");
                // Here "A" and "NAME" both carry the talent-type name, "B" stays empty and "C" is
                // "3".
                intent.putExtra("C", "3");
                intent.putExtra("NAME", dataBean.getName());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return talentTypeList.size();
        }

        /**
         * Caches the item's image and name views once, so binding does not search the item layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            RoundImageView headIm;
            TextView nameTv;

            ViewHolder(View view) {
                super(view);
                headIm = view.findViewById(R.id.head_im);
                nameTv = view.findViewById(R.id.name_tv);
            }
        }
    }
}
