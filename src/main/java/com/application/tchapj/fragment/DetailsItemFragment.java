/*
 * Lists a resource's details page by page. getData sends the current index and returns its
 * subscription so it can be cancelled. A reply with code 200 hides the empty view. A non-empty
 * page then advances index and either creates the adapter or appends to it. An empty page shows a
 * toast if an adapter exists and the empty view if not. Any other code shows the server's
 * description, and a network error shows a toast.
 */
package com.application.tchapj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.adapter.MainAdapter;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.DetailsItemNewsData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Paged list of type "1" details for the resource id, 10 items per request, with more pages
 * fetched by load-more.
 */
public class DetailsItemFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_RESOURCES_ID = "param1";
    private String resourcesId;
    private RecyclerView recyclerView;
    private MainAdapter mainAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful non-empty page, so
     * an empty or failed reply makes the next load-more ask for the same page.
     */
    private int index = 1;
    private LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout emptyLl;
    private View view;
    private Subscription subscription;


    public static DetailsItemFragment newInstance(String resourcesId) {
        DetailsItemFragment fragment = new DetailsItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RESOURCES_ID, resourcesId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so instances have to come from newInstance.
        resourcesId = getArguments().getString(ARG_RESOURCES_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("DOAING",resourcesId);
        view = inflater.inflate(R.layout.fragment_details_item_list, container, false);
        emptyLl = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // The first page is requested as soon as the view exists, and load-more repeats the same
        // call with the current index, in place of a first page still pending.
        subscription = getData();
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Cancelling first keeps at most one request in flight, so two replies cannot both
            // advance index.
            subscription.unsubscribe();
            subscription = getData();
        });
        return view;
    }


    private Subscription getData() {
        // index is read when the call is made; for example, index 3 sends page "3" with size "10".
        return NetworkHandle.getInstance().process().celebrityDetails(resourcesId, "1", SpCache.getID(), index + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailsItemNewsData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the load-more spinner even when the failed request was the first
                        // page.
                        smartRefreshLayout.finishLoadMore();
                        Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DetailsItemNewsData newsData) {
                        // Stopped before the code is checked, so the spinner ends whatever the
                        // reply code is.
                        smartRefreshLayout.finishLoadMore();
                        if (newsData.getCode() == 200) {
                            emptyLl.setVisibility(View.GONE);
                            List<News.DataBean.ListBeanX> list = newsData.getData().getList();
                            if (list.size() > 0) {
                                // Example: if page 2 returns an empty list, index stays at 2 and
                                // the next load-more asks for page 2 again.
                                index++;
                                if (mainAdapter == null) {
                                    mainAdapter = new MainAdapter(getActivity(), list);
                                    recyclerView.setAdapter(mainAdapter);
                                } else {
                                    mainAdapter.addData(list);
                                }
                            } else {
                                // An existing adapter means earlier pages were shown, so an empty
                                // reply marks the end of the list. Without one, nothing was found
                                // and the empty view appears.
                                if (mainAdapter != null)
                                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                                else
                                    emptyLl.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getActivity(), newsData.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The spinner is finished while the reference is still set. The layout manager is detached
        // before the RecyclerView reference is dropped. A pending page is cancelled first, so its
        // reply never reaches the dropped views.
        if (subscription != null)
            subscription.unsubscribe();
        smartRefreshLayout.finishLoadMore();
        view = null;
        recyclerView.setLayoutManager(null);
        recyclerView = null;
        linearLayoutManager = null;
        mainAdapter = null;
        Log.e("DOAING","onDestroy");
    }

}
