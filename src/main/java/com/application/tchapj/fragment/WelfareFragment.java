/*
 * Shows the user's V-coin balance, head image and a paged list of welfare tasks, and opens a task
 * preview when an item is tapped. onResume checks whether a user id is cached. Without one, the
 * login label leads to the login screen; with one, the wallet balance is fetched. The list pages
 * through taskList: a refresh loads page 1 and builds, refills or keeps the ItemAdapter, and a
 * load-more appends the page held in index. The inner ItemAdapter binds each task and, on tap,
 * fetches the task detail before starting the preview, and all four request subscriptions are
 * cancelled in onDestroyView.
 */
package com.application.tchapj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.MWelfareActivity;
import com.application.tchapj.activity.TakeTaskHB;
import com.application.tchapj.activity.WelfarePreviewActivity;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.Task;
import com.application.tchapj.net.WalletResponse;
import com.application.tchapj.net.WelfareResponseData;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelfareFragment extends Fragment {
    /**
     * Null until a refresh or load-more returns a non-empty page; onCreateView attaches whatever
     * it holds.
     */
    ItemAdapter itemAdapter;
    SmartRefreshLayout smartRefreshLayout;
    TextView login;
    ImageView headIm;
    private TextView moneyTv;
    /**
     * Next page number for load-more. It starts at 1, a successful refresh sets it to 2, and each
     * non-empty page moves it up by one.
     */
    private int index = 1;
    private LinearLayout emptyLl;
    /**
     * Task image URL from the latest successful refresh, handed to TakeTaskHB; null until then.
     */
    private String imageUrl;
    private Subscription walletSubscription;
    private Subscription loadMoreSubscription;
    private Subscription refreshSubscription;
    private Subscription taskSubscription;

    /**
     * Factory with no arguments; the fragment reads no arguments bundle.
     */
    public static WelfareFragment newInstance() {
        return new WelfareFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty cached id is taken as a signed-out user.
        if ("".equals(SpCache.getID())) {
            login.setClickable(true);
            login.setText("登录");
            // Clears the balance text, so a balance shown for an earlier sign-in does not stay
            // visible.
            moneyTv.setText("");
            // The click listener is set on each signed-out resume. When signed in, clickable is
            // set to false instead.
            login.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                requireActivity().startActivity(intent);
            });
        } else {
            // The balance is fetched again on every resume, so it reflects spending done in other
            // screens. A request still pending from an earlier resume is cancelled first.
            if (walletSubscription != null) {
                walletSubscription.unsubscribe();
            }
            // The wallet is requested with the cached user id, and the result is observed on the
            // main thread because onNext writes to the labels.
            walletSubscription = NetworkHandle.getInstance().process().wallet(SpCache.getID()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WalletResponse>() {
                        @Override
                        public void onCompleted() {
                            // Each of the three callbacks dismisses the shared progress dialog, so
                            // no ending of the request leaves it on screen.
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }

                        @Override
                        public void onNext(WalletResponse walletResponse) {
                            CommonProgressDialog.dismissProgressDialog();
                            // Only code 200 updates the label and balance; other codes and errors
                            // leave what is shown.
                            if (walletResponse.getCode() == 200) {
                                login.setClickable(false);
                                login.setText("我的V币 ");
                                moneyTv.setText("" + walletResponse.getData().getBalance());
                            }
                        }
                    });
            // Set right away as well, so the label can't be tapped while the balance is still
            // loading; onNext sets it again on success.
            login.setClickable(false);
        }
        // Reloaded on every resume, so a changed head URL shows. A failed load falls back to the
        // default head, and the image is cropped to a circle with a 300 ms cross-fade.
        Glide.with(requireActivity()).load(SpCache.getHeadUrl()).error(R.mipmap.ic_def_head).transition(DrawableTransitionOptions.withCrossFade(300)).circleCrop().into(headIm);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_welfare, container, false);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        moneyTv = view.findViewById(R.id.money);
        // Signed-out users get a toast and the login screen instead of their welfare list.
        view.findViewById(R.id.my_welfare).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "登录后操作", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            } else {
                Intent intent = new Intent(requireActivity(), MWelfareActivity.class);
                requireActivity().startActivity(intent);
            }
        });
        emptyLl = view.findViewById(R.id.empty);
        RecyclerView contentRcy = view.findViewById(R.id.content_rcy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        contentRcy.setLayoutManager(linearLayoutManager);
        // A view created again for a fragment that has loaded tasks shows the adapter it already has.
        contentRcy.setAdapter(itemAdapter);
        login = view.findViewById(R.id.login);
        headIm = view.findViewById(R.id.head_im);
        // Starts a refresh as soon as the view is created, so the first page loads without a pull.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Sends index as the page without changing it. For example, after a refresh index
                // is 2, so the first load-more asks for page 2.
                loadMoreSubscription = NetworkHandle.getInstance().process().taskList(index + "", "10").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<WelfareResponseData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                smartRefreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onNext(WelfareResponseData welfareResponseData) {
                                // The load-more spinner is stopped before the result is checked,
                                // so it ends for every code.
                                smartRefreshLayout.finishLoadMore();
                                if (welfareResponseData.getCode() == 200) {
                                    // index moves on only when the page was non-empty. After an
                                    // empty page, the next load-more asks for the same page again.
                                    // If no refresh has created the adapter yet, this page creates it.
                                    if (welfareResponseData.getData().getList().size() > 0) {
                                        if (itemAdapter == null) {
                                            // The page's list object becomes the adapter's own
                                            // list, and later addData calls append to it.
                                            itemAdapter = new ItemAdapter(welfareResponseData.getData().getList());
                                            contentRcy.setAdapter(itemAdapter);
                                            emptyLl.setVisibility(View.GONE);
                                        } else {
                                            // Appends after the rows already shown; addData
                                            // announces only the new range.
                                            itemAdapter.addData(welfareResponseData.getData().getList());
                                        }
                                        index++;
                                    } else {
                                        Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), welfareResponseData.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Always asks for page 1, whatever index holds.
                refreshSubscription = NetworkHandle.getInstance().process().taskList("1", "10").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<WelfareResponseData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                smartRefreshLayout.finishRefresh();
                                Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onNext(WelfareResponseData welfareResponseData) {
                                smartRefreshLayout.finishRefresh();
                                if (welfareResponseData.getCode() == 200) {
                                    // page 1 was just loaded, the next page to load is 2
                                    index = 2;
                                    imageUrl = welfareResponseData.getData().getTaskImg();
                                    // Three cases are handled. With no adapter and some items, one
                                    // is built and the empty view hidden. With no adapter and no
                                    // items, the empty view is shown. With an adapter and some
                                    // items, its list is replaced. An adapter with an empty page
                                    // keeps the rows already shown.
                                    if (itemAdapter == null && welfareResponseData.getData().getList().size() > 0) {
                                        itemAdapter = new ItemAdapter(welfareResponseData.getData().getList());
                                        contentRcy.setAdapter(itemAdapter);
                                        emptyLl.setVisibility(View.GONE);
                                    } else if (itemAdapter == null && welfareResponseData.getData().getList().size() == 0) {
                                        emptyLl.setVisibility(View.VISIBLE);
                                    } else if (itemAdapter != null && welfareResponseData.getData().getList().size() > 0) {
                                        itemAdapter.resetData(welfareResponseData.getData().getList());
                                    }
                                } else {
                                    Toast.makeText(getActivity(), welfareResponseData.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
        view.findViewById(R.id.action_im).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TakeTaskHB.class);
            // Passes the image from the latest successful refresh; before one, the extra is null.
            intent.putExtra("IMG_URL", imageUrl);
            startActivity(intent);
        });
        return view;
    }

    /**
     * Binds welfare task rows to layout_welfare_rcy_item. As an inner class, it uses the
     * fragment's inflater, activity and taskSubscription.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        /**
         * Holds the list object handed in by the constructor or resetData; addData appends to it.
         */
        List<WelfareResponseData.DataBean.ListBean> listBeans;

        public ItemAdapter(List<WelfareResponseData.DataBean.ListBean> listBeans) {
            this.listBeans = listBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_welfare_rcy_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            WelfareResponseData.DataBean.ListBean listBean = listBeans.get(position);
            Glide.with(requireActivity()).load(listBean.getImgUrl()).into(viewHolder.roundImageView);
            // Status 1, 2 and 3 each set a card colour and label; no other value changes them.
            if (listBean.getTaskStatus() == 1) {
                viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#8381FD"));
                viewHolder.statusTv.setText("未开始");
            } else if (listBean.getTaskStatus() == 2) {
                viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#F66553"));
                viewHolder.statusTv.setText("马上去");
            } else if (listBean.getTaskStatus() == 3) {
                viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#BEBEBE"));
                viewHolder.statusTv.setText("已结束");
            }
            viewHolder.contentTv.setText(listBean.getTitle());
            viewHolder.bonusTv.setText("+" + listBean.getBonus() + "V币");
            // Builds a line such as "merchant | begin - end", with both times shortened by
            // Util.getShortTime.
            viewHolder.timeTv.setText(listBean.getMerchantName() + " | " + Util.getShortTime(listBean.getBeginTime()) + " - " + Util.getShortTime(listBean.getEndingTime()));
            viewHolder.itemView.setOnClickListener(view -> {
                // The dialog is dismissed in onNext, onError and onCompleted. The request is
                // cancelled with the view.
                CommonProgressDialog.showProgressDialog(getActivity());
                // Fetches the detail for this row's task id, with an empty string as the second
                // argument. taskSubscription keeps only the latest tap's request.
                taskSubscription = NetworkHandle.getInstance().process().task(listBean.getId() + "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Task>() {
                            @Override
                            public void onCompleted() {
                                CommonProgressDialog.dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                CommonProgressDialog.dismissProgressDialog();
                                Log.e("DOAING", e.toString());
                                Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onNext(Task task) {
                                CommonProgressDialog.dismissProgressDialog();
                                // On any code other than 200, the dialog is dismissed and nothing
                                // else happens.
                                if (task.getCode() == 200) {
                                    Intent intent = new Intent(getActivity(), WelfarePreviewActivity.class);
                                    Task.DataBean.TaskBean taskBean = task.getData().getTask();
                                    // Copies the status from the detail into the row's bean and
                                    // redraws, so the card shows the new status when the user
                                    // returns from the preview.
                                    listBean.setTaskStatus(taskBean.getTaskStatus());
                                    // The task bean from the detail travels as the MSG extra to
                                    // WelfarePreviewActivity.
                                    intent.putExtra("MSG", taskBean);
                                    requireActivity().startActivity(intent);
                                    itemAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            });
        }

        @Override
        public int getItemCount() {
            // Counts the current list, which resetData replaces and addData grows.
            return listBeans.size();
        }

        public void resetData(List<WelfareResponseData.DataBean.ListBean> listBeans) {
            // Swaps in the new list object and redraws all rows; the old list is not touched.
            this.listBeans = listBeans;
            notifyDataSetChanged();
        }

        public void addData(List<WelfareResponseData.DataBean.ListBean> listBeans) {
            // The insert range starts at the old size. For example, with 10 rows and 10 new ones,
            // positions 10 to 19 are announced as inserted.
            int prePosition = this.listBeans.size();
            this.listBeans.addAll(listBeans);
            notifyItemRangeInserted(prePosition, listBeans.size());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView roundImageView;
            private TextView bonusTv;
            private TextView contentTv;
            private TextView timeTv;
            private TextView statusTv;
            private CardView cardView;

            /**
             * Looks up the row views once per holder, so binding only sets values.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                roundImageView = itemView.findViewById(R.id.round_im);
                bonusTv = itemView.findViewById(R.id.bonus);
                contentTv = itemView.findViewById(R.id.content);
                timeTv = itemView.findViewById(R.id.time);
                cardView = itemView.findViewById(R.id.status_cd);
                statusTv = itemView.findViewById(R.id.status);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends any refresh or load-more animation still running and cancels all four requests, so
        // no callback writes to views of the destroyed layout. The fragment's adapter and index
        // are kept for the next view.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        if (walletSubscription != null) {
            walletSubscription.unsubscribe();
        }
        if (taskSubscription != null) {
            taskSubscription.unsubscribe();
        }
    }
}
