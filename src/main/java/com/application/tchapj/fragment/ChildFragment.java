/*
 * Shows one category of news in a vertical list with pull-to-refresh and load-more. The category
 * id comes from the arguments that getInstance sets. Both gestures call getNews through
 * NetworkHandle, subscribing on an io thread and handling replies on the main thread. A refresh
 * asks for page "1" and passes the list to the adapter's reset. Load-more asks for index + 1 and
 * passes the list to addData, and whichever gesture succeeds first creates the adapter. onResume
 * starts a refresh while no adapter exists, and onDestroy clears the view fields and cancels the
 * stored requests.
 */
package com.application.tchapj.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.adapter.MainAdapter;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChildFragment extends Fragment {

    private RecyclerView mainRcy;
    private MainAdapter mainAdapter;
    /**
     * Read from the "TYPE" argument in onCreateView and sent as a string in each request.
     */
    private int typeId;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page last loaded. A successful refresh resets it to 1, and each load-more asks for the next
     * page and advances it once that page arrives.
     */
    private int index = 0;

    /**
     * Each gesture overwrites its own field, so onDestroy cancels only the most recent request of
     * each kind.
     */
    private Subscription loadMoreSubscription;
    private Subscription refreshSubscription;


    /**
     * Instances must come from here, because onCreateView reads "TYPE" from arguments that only
     * this method sets.
     */
    public static ChildFragment getInstance(int typeId) {
        ChildFragment childFragment = new ChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", typeId);
        childFragment.setArguments(bundle);
        return childFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_child, container, false);
        mainRcy = view.findViewById(R.id.common_rcy);
        typeId = getArguments().getInt("TYPE");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainRcy.setLayoutManager(linearLayoutManager);
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        mainRcy.setItemAnimator(null);

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // index is advanced only when the page arrives, so a failed page is requested again.
                loadMoreSubscription = NetworkHandle.getInstance().process().getNews(SpCache.getID(), "", typeId + "", (index + 1) + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<News>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // onNext never runs after an error, so the load-more spinner has
                                // to be stopped here as well.
                                smartRefreshLayout.finishLoadMore();
                                Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(News news) {
                                // A non-success code shows the server description and still stops
                                // the load-more spinner. After a failed first refresh there is no
                                // adapter yet, so the page creates it as a refresh would.
                                if (news.getCode() == News.SUCCESS) {
                                    // Example: a refresh leaves index at 1, so load-more requests
                                    // "2" and this step makes index 2; the next load-more then
                                    // asks for "3".
                                    index++;
                                    if (mainAdapter == null) {
                                        mainAdapter = new MainAdapter(getActivity(), news.getData().getList());
                                        mainRcy.setAdapter(mainAdapter);
                                    } else {
                                        mainAdapter.addData(news.getData().getList());
                                    }
                                } else {
                                    Toast.makeText(getActivity(), news.getDescription(), Toast.LENGTH_SHORT).show();
                                }
                                smartRefreshLayout.finishLoadMore();
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always requests page "1", whatever index holds.
                refreshSubscription = NetworkHandle.getInstance().process()
                        .getNews(SpCache.getID(), "", typeId + "", "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<News>() {
                            @Override
                            public void onCompleted() {
                                smartRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // onDestroy sets smartRefreshLayout to null, hence the check
                                // before using it.
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishRefresh();
                                }
                            }

                            @Override
                            public void onNext(News news) {
                                if (news.getCode() == News.SUCCESS) {
                                    // Page 1 is now shown, so the next load-more asks for page 2.
                                    index = 1;
                                    if (mainAdapter == null && mainRcy != null) {
                                        mainAdapter = new MainAdapter(getActivity(), news.getData().getList());
                                        mainRcy.setAdapter(mainAdapter);
                                    } else {
                                        mainAdapter.reset(news.getData().getList());
                                    }
                                }
                                smartRefreshLayout.finishRefresh();
                            }
                        });
                smartRefreshLayout.finishRefresh();
            }
        });
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Refreshes automatically until a refresh or load-more has produced an adapter, so
        // returning to a loaded list does not reload it.
        if (mainAdapter == null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainRcy = null;
        // Both spinners are stopped while the layout reference is still set, before it is cleared.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout = null;
        mainAdapter = null;
        // These cancellations can follow the nulling above because replies are delivered on the
        // main thread, which is busy running this method.
        if (loadMoreSubscription != null)
            loadMoreSubscription.unsubscribe();
        if (refreshSubscription != null)
            refreshSubscription.unsubscribe();
    }

    /**
     * Requires a loaded adapter, because mainAdapter is null until the first page arrives and after
     * onDestroy.
     */
    void notifyItemChanged(int position) {
        Log.d("DOAING", "位置：" + position);
        mainAdapter.notifyItemChanged(position);
    }
}
