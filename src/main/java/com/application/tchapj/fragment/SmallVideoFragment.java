/*
 * Shows one category of short-video news as a two-column staggered grid with pull-to-refresh and
 * load-more. The category id comes from the arguments bundle. Each refresh requests page "0" and
 * replaces the adapter's items, and each load-more requests the next page number held in index and
 * appends it. Requests run on the io scheduler and deliver on the main thread, and the two
 * subscriptions they leave are cancelled in onDestroy. onResume starts a refresh whenever the
 * adapter is still empty, so the first screen fills itself.
 */
package com.application.tchapj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.application.tchapj.R;
import com.application.tchapj.adapter.SmallVideoAdapter;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 小视频
 */
public class SmallVideoFragment extends Fragment {

    private RecyclerView smallVideoRcy;
    SmartRefreshLayout smartRefreshLayout;
    SmallVideoAdapter smallVideoAdapter;
    /**
     * Number of the last page asked for by load-more. A refresh sets it to 1, and a failed
     * load-more takes back its increment.
     */
    private int index;
    /**
     * Category id sent with every request; onCreateView reads it back from the arguments.
     */
    private int typeId ;

    List<News.DataBean.ListBeanX> listBeans;

    /**
     * Used when the system recreates the fragment; typeId then comes only from the arguments
     * bundle.
     */
    public SmallVideoFragment() {
        listBeans = new ArrayList<>();
    }

    /**
     * typeId is sent as the category of every news request this fragment makes; it is kept in the
     * arguments too, so a fragment the system restores asks for the same category. The list starts
     * empty and is filled only through the adapter.
     */
    @SuppressLint("ValidFragment")
    SmallVideoFragment(int typeId) {
        this();
        this.typeId = typeId;
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", typeId);
        setArguments(bundle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_home_small_video, container, false);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smallVideoRcy = view.findViewById(R.id.small_video_rcy);
        // Reads the category from the arguments rather than the field, so an instance built by the
        // no-argument constructor still gets the id the other constructor stored.
        typeId = getArguments().getInt("TYPE");

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in the column they were first laid out in instead of
        // moving them to close gaps. With no item animator, data updates redraw without change
        // animations.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        smallVideoRcy.setItemAnimator(null);
        smallVideoRcy.setLayoutManager(staggeredGridLayoutManager);
        smallVideoAdapter = new SmallVideoAdapter(getActivity());
        smallVideoRcy.setAdapter(smallVideoAdapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // index is advanced before the request is sent and moved back when the page does
                // not arrive, so the next load-more asks for it again. After a refresh (page "0",
                // the first page) the first load-more asks for page 2.
                loadMoreSubscription = NetworkHandle.getInstance().process().getNews(SpCache.getID(), "", "" + typeId, ++index + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<News>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Gives back the page number taken by ++index. For example, index
                                // 3 becomes 4, the request fails, and index returns to 3, so the
                                // retry asks for page 4 again.
                                index--;
                                smartRefreshLayout.finishLoadMore();
                                Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(News news) {
                                if (news.getCode() == News.SUCCESS) {
                                    // The adapter is set to null in onDestroy; this check skips
                                    // appending when a page arrives after that.
                                    if(smallVideoAdapter!=null)
                                    smallVideoAdapter.addData(news.getData().getList());
                                } else {
                                    index--;
                                    Toast.makeText(getActivity(), news.getDescription(), Toast.LENGTH_SHORT).show();
                                }
                                smartRefreshLayout.finishLoadMore();
                            }
                        });
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page "0" is the first page, so the next load-more requests page 2.
                index = 1;
                refreshSubscription = NetworkHandle.getInstance().process().getNews(SpCache.getID(), "", "" + typeId, "0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<News>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                smartRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onNext(News news) {
                                if (news.getCode() == News.SUCCESS) {
                                    // Replaces every item with the first page. A response with
                                    // another code leaves the shown list unchanged.
                                    smallVideoAdapter.reset(news.getData().getList());
                                }
                                smartRefreshLayout.finishRefresh();
                            }
                        });
            }
        });
        return view;
    }

    private Subscription refreshSubscription;
    private Subscription loadMoreSubscription;


    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter means nothing has loaded yet, so a refresh is triggered through the
        // listener set in onCreateView.
        if (smallVideoAdapter.getItemCount() == 0) {
            smartRefreshLayout.autoRefresh();
        }
        if (smallVideoAdapter != null) {
            smallVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets code in the same package redraw every item of the grid.
     */
    void notifyItemChanged() {
        smallVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped first; the unsubscribes below then stop any pending page from
        // reaching the callbacks.
        smallVideoRcy = null;
        smartRefreshLayout = null;
        smallVideoAdapter = null;
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }
}
