/*
 * Shows a resource's details in a two-column staggered grid, with card sizes derived from the
 * window width. onCreateView builds the grid, requests the first page at once, and installs a
 * load-more listener that repeats the request with the current index. The first-page reply chooses
 * between showing the grid and showing the empty view. Later pages are appended only when
 * non-empty, and index advances after each non-empty page. onDestroyView cancels the stored
 * requests.
 */
package com.application.tchapj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.application.tchapj.R;
import com.application.tchapj.adapter.SmallVideoAdapter;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.DetailsItemNewsData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Two-column grid of type "2" details for the resource id, 10 items per request. The adapter
 * starts empty and pages are appended.
 */
public class DetailsSmallVideoFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_RESOURCES_ID = "param1";
    private String resourcesId;
    SmartRefreshLayout smartRefreshLayout;
    SmallVideoAdapter smallVideoAdapter;
    /**
     * Next page to request. The first page goes out as "1", so load-more asks for "2" only once
     * that page came back non-empty.
     */
    int index = 1;
    private int cardWidth;
    private int cardHeight;
    private LinearLayout emptyLl;
    private Subscription firstPageSubscription;
    private Subscription loadMoreSubscription;


    public static DetailsSmallVideoFragment newInstance(String resourcesId) {
        DetailsSmallVideoFragment fragment = new DetailsSmallVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RESOURCES_ID, resourcesId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments resourcesId stays null and is sent as null in both requests.
        if (getArguments() != null) {
            resourcesId = getArguments().getString(ARG_RESOURCES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_details_small_video, container, false);

        // Example: a 1080 px window gives 1080 / 2.14 ≈ 504.67, truncated to 504, a little under
        // half the width.
        cardWidth = (int) (Util.getWindowWidth(getContext()) / 2.14);
        emptyLl = view.findViewById(R.id.empty);
        // Height keeps a 1.37 ratio to the width: 504 × 1.37 = 690.48, truncated to 690.
        cardHeight = (int) (cardWidth * 1.37);

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView smallVideoRcy = view.findViewById(R.id.small_video_rcy);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, the layout manager does not move items between spans to fill gaps,
        // so items keep their columns as pages are appended.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        smallVideoRcy.setItemAnimator(null);
        smallVideoRcy.setLayoutManager(staggeredGridLayoutManager);
        smallVideoAdapter = new SmallVideoAdapter(getActivity());
        smallVideoRcy.setAdapter(smallVideoAdapter);
        // Sent while the view is still being built. The reply can arrive later, which is why the
        // subscription is kept for onDestroyView.
        firstPageSubscription = NetworkHandle.getInstance().process().celebrityDetails(resourcesId, "2", SpCache.getID(), index + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailsItemNewsData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A first-page error shows the empty view and leaves the grid's visibility
                        // as it was.
                        emptyLl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(DetailsItemNewsData detailsItemNewsData) {
                        // A non-success code changes neither the empty view nor the grid.
                        if (detailsItemNewsData.getCode() == News.SUCCESS) {
                            if (detailsItemNewsData.getData().getList().size() > 0) {
                                smallVideoAdapter.addData(detailsItemNewsData.getData().getList());
                                index++;
                                emptyLl.setVisibility(View.GONE);
                                smallVideoRcy.setVisibility(View.VISIBLE);
                            } else {
                                // This is the only place the grid is hidden: when the first page
                                // comes back empty.
                                emptyLl.setVisibility(View.VISIBLE);
                                smallVideoRcy.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // index is read when the gesture fires; for example, after one non-empty page it is 2,
            // so this asks for "2".
            loadMoreSubscription = NetworkHandle.getInstance().process().celebrityDetails(resourcesId, "2", SpCache.getID(), index + "", "10")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DetailsItemNewsData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error stops the spinner and shows no message.
                            smartRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onNext(DetailsItemNewsData detailsItemNewsData) {
                            if (detailsItemNewsData.getCode() == News.SUCCESS) {

                                // An empty page is dropped without notice and index stays the
                                // same, so the next gesture asks for that page again.
                                if (detailsItemNewsData.getData().getList().size() > 0) {
                                    smallVideoAdapter.addData(detailsItemNewsData.getData().getList());
                                    index++;
                                }
                            }
                            // Runs whatever the reply code, so onNext always ends the spinner.
                            smartRefreshLayout.finishLoadMore();
                        }
                    });
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending first-page and load-more requests are cancelled with the views they fill.
        if (firstPageSubscription != null)
            firstPageSubscription.unsubscribe();
        if (loadMoreSubscription != null)
            loadMoreSubscription.unsubscribe();
    }
}
