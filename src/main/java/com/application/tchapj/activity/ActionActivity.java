/*
 * Requests a member's activity list once in onCreate, showing a progress dialog until the first
 * callback, then fills a vertical RecyclerView through the inner MAdapter or shows the empty view.
 * The request subscribes on the io scheduler and delivers on the main thread, so every callback
 * may touch views. The subscription is kept in a field so onDestroy can cancel it and dismiss the
 * dialog if the screen closes before a reply. Each row binds an image, a title and a formatted
 * time, and a tap passes the row's id on.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.Action;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The past activities of the member in extra "ID". A row opens its page in ActionWebActivity.
 */
public class ActionActivity extends AppCompatActivity {
    private RecyclerView contentRcy;
    private LinearLayout emptyLl;
    /**
     * Kept only so onDestroy can cancel a pending request whose callbacks would otherwise update
     * views of a destroyed activity.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        emptyLl = findViewById(R.id.empty);
        contentRcy = findViewById(R.id.content_rcy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        contentRcy.setLayoutManager(linearLayoutManager);

        CommonProgressDialog.showProgressDialog(this);
        subscription = NetworkHandle.getInstance().process().action(getIntent().getStringExtra("ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Action>() {
                    @Override
                    public void onCompleted() {
                        CommonProgressDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        Toast.makeText(ActionActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Action action) {
                        // onNext arrives before onCompleted, so the dialog goes away as soon as
                        // data is in hand rather than after completion.
                        CommonProgressDialog.dismissProgressDialog();
                        // 200 is the success case. Any other code shows the server's description
                        // and leaves the list neither filled nor marked empty.
                        if (action.getCode() == 200) {
                            List<Action.DataBean.ListBean> list = action.getData().getList();
                            // A null list and an empty list are treated alike: the placeholder
                            // replaces the RecyclerView.
                            if (list == null || list.size() == 0) {
                                emptyLl.setVisibility(View.VISIBLE);
                                contentRcy.setVisibility(View.GONE);
                            } else {
                                // The adapter is set once, because the request runs only once per
                                // onCreate.
                                contentRcy.setAdapter(new MAdapter(list));
                            }
                        } else {
                            Toast.makeText(ActionActivity.this, action.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity closes while the request is still running and the
        // dialog is still up.
        CommonProgressDialog.dismissProgressDialog();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private class MAdapter extends RecyclerView.Adapter<MAdapter.ViewHold> {
        /**
         * The list passed in is held by reference, so the item count follows that list rather than
         * a copy.
         */
        private List<Action.DataBean.ListBean> list;

        MAdapter(List<Action.DataBean.ListBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_action, parent, false);
            return new ViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {
            Action.DataBean.ListBean listBean = list.get(position);
            // The image fades in over 300 ms once Glide has loaded it.
            Glide.with(ActionActivity.this).load(listBean.getImgUrl()).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.im);
            holder.title.setText(listBean.getTitle());
            holder.time.setText(Util.getActionTime(listBean.getCreateTime()));
            // The listener is set again on every bind because holders are recycled. It captures
            // this position's listBean, so a reused holder opens the row it now shows.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(ActionActivity.this, ActionWebActivity.class);
                intent.putExtra("ID", listBean.getId());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The three child views are looked up once per holder, so binding does no findViewById
         * calls.
         */
        class ViewHold extends RecyclerView.ViewHolder {
            private ImageView im;
            private TextView title;
            private TextView time;

            ViewHold(@NonNull View itemView) {
                super(itemView);
                im = itemView.findViewById(R.id.im);
                title = itemView.findViewById(R.id.title);
                time = itemView.findViewById(R.id.time);
            }
        }
    }
}
