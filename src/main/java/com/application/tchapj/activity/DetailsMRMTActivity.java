/*
 * Shows a details screen for one resource. The name, type, intro, image URL and comma-separated
 * labels all come from Intent extras, and the "ID" extra also keys a background request for
 * contact details. onCreate makes the window draw under a transparent status bar, fills the header
 * with initHeadView and builds the pager with initTableLayout. A "WEB" extra of "2" gives three
 * pages with tabs; any other value gives one web page with the tab bar hidden. The tel and wechat
 * fields stay null until the contact request answers with code 200, and until then the call and
 * WeChat buttons only show a toast.
 */
package com.application.tchapj.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.tchapj.R;
import com.application.tchapj.fragment.DetailsItemFragment;
import com.application.tchapj.fragment.DetailsSmallVideoFragment;
import com.application.tchapj.fragment.WebFragment;
import com.application.tchapj.net.Connection;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailsMRMTActivity extends AppCompatActivity {
    TextView nameTv;
    private ViewPager viewPager;
    String resourcesId;
    /**
     * Written only by the contact request's onNext on code 200, so they are null before it answers
     * or after any failure; both click handlers treat null and "" the same and show a toast.
     */
    String tel, wechat;
    String web;
    /**
     * Both pager adapters read this list directly, so list order is page order; the capacity of 3
     * matches the three-page branch.
     */
    List<Fragment> fragments = new ArrayList<>(3);
    /**
     * Filled only in the "2" branch, index-parallel to fragments, and read by getPageTitle of that
     * branch's adapter.
     */
    List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Window window = getWindow();
        //设置系统栏可见并添加沉浸模式标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Layout-fullscreen plus layout-stable lets the content extend under the status bar, which
        // the transparent color set below then shows through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Read before the contact request below, which sends it as its only argument.
        resourcesId = getIntent().getStringExtra("ID");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        web = getIntent().getStringExtra("WEB");
        // Must be assigned before initTableLayout, which sets the adapter on this field.
        viewPager = findViewById(R.id.viewpager);
        initHeadView();
        initTableLayout();
        findViewById(R.id.tel).setOnClickListener(v -> {
            if (tel != null && !"".equals(tel)) {
                callPhone(tel);
            } else {
                Toast.makeText(this, "暂无手机号", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.wechat).setOnClickListener(v -> {
            if (wechat != null && !"".equals(wechat)) {
                //复制微信
                copy(wechat);
                Toast.makeText(this, "微信号已复制到剪切板", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "暂无微信联系方式", Toast.LENGTH_SHORT).show();
            }
        });
        //获取联系方式
        NetworkHandle.getInstance()
                .process()
                .connection(resourcesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Connection>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Connection connection) {
                        // Any other code, and any error (onError is empty), leaves tel and wechat
                        // as they were, so the buttons keep showing the "no contact" toasts.
                        if (connection.getCode() == 200) {
                            tel = connection.getData().getCustomer().getMobile();
                            wechat = connection.getData().getCustomer().getWechat();
                        }
                    }
                });
    }

    /**
     * Fills the header views from Intent extras and sets up the share button and the horizontal
     * label strip.
     */
    private void initHeadView() {
        nameTv = findViewById(R.id.name_tv);
        ImageView bgIm = findViewById(R.id.bg_im);
        TextView introTv = findViewById(R.id.intro);
        TextView typeTv = findViewById(R.id.type);
        RecyclerView labelRcy = findViewById(R.id.label_rcy);
        nameTv.setText(getIntent().getStringExtra("NAME"));
        typeTv.setText(getIntent().getStringExtra("TYPE"));
        introTv.setText(getIntent().getStringExtra("INTRO"));
        // The image extra is loaded as a URL or path with a 300 ms cross-fade into the background
        // view.
        Glide.with(this).load(getIntent().getStringExtra("IMAG")).transition(DrawableTransitionOptions.withCrossFade(300)).into(bgIm);
        findViewById(R.id.share).setOnClickListener(v -> {
            // The extras are read again at click time rather than from fields.
            Util.shareDialog(DetailsMRMTActivity.this, getIntent().getStringExtra("ID"), getIntent().getStringExtra("IMAG"), getIntent().getStringExtra("INTRO"), getIntent().getStringExtra("NAME"));
        });
        String label = getIntent().getStringExtra("LABEL");
        // A missing or empty label ends the method here, after the share listener is already set,
        // so the label RecyclerView never gets a layout manager or adapter.
        if (label == null || "".equals(label)) {
            return;
        }
        //标签
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRcy.setLayoutManager(layoutManager);
        // For example "a,b,c" gives three label items; "a,,b" gives an empty middle item, while
        // trailing commas are dropped by split.
        String[] labelArr = label.split(",");
        labelRcy.setAdapter(new LabelAdapter(labelArr));
    }

    /**
     * Chooses between the three-page tabbed layout and the single web page from the "WEB" extra.
     */
    private void initTableLayout() {
        ImageView divider = findViewById(R.id.action_divider);
        TabLayout tabLayout = findViewById(R.id.tab);
        //设置tab和viewpager
        if ("2".equals(web)) {
            fragments.add(DetailsItemFragment.newInstance(getIntent().getStringExtra("ID")));
            fragments.add(WebFragment.newInstance(getIntent().getStringExtra("ID"), "2"));
            fragments.add(DetailsSmallVideoFragment.newInstance(getIntent().getStringExtra("ID")));
            titles.add("动态");
            // A "Title" extra of "媒体" picks the media-profile title for the second page; any other
            // value, including null, picks the personal-profile title.
            if ("媒体".equals(getIntent().getStringExtra("Title"))) {
                titles.add("媒体资料");
            } else {
                titles.add("个人资料");
            }
            titles.add("小视频");
            // These hand-added tabs are replaced when setupWithViewPager runs at the end, which
            // rebuilds the tabs from getPageTitle, so the second tab shows the titles entry rather
            // than "简介".
            tabLayout.addTab(tabLayout.newTab().setText("动态"));
            tabLayout.addTab(tabLayout.newTab().setText("简介"));
            tabLayout.addTab(tabLayout.newTab().setText("小视频"));
            // A limit equal to the page count (3) keeps every page alive while swiping.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the prebuilt instance from the list instead of creating a new
                    // fragment per call.
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
            });
        } else {
            // Single-page mode: the divider and tab bar are hidden, and the WebFragment gets the
            // raw "WEB" extra as its second argument.
            divider.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            fragments.add(WebFragment.newInstance(getIntent().getStringExtra("ID"), web));
            // No getPageTitle here, so tabs would have no text, but the tab bar is hidden in this
            // branch.
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
        }
        // Runs in both branches and links the tab bar to the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip with a null label, replacing the
     * current primary clip.
     */
    private void copy(String copyText) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, copyText);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Shows one label item per element of the split label array.
     */
    private class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHold> {
        String[] strings;

        LabelAdapter(String[] strings) {
            this.strings = strings;
        }

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params without attaching, as RecyclerView
            // attaches the view itself.
            View view = getLayoutInflater().inflate(R.layout.rcy_details_label_item, parent, false);
            return new ViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {
            holder.nameTv.setText(strings[position]);
        }

        @Override
        public int getItemCount() {
            return strings.length;
        }

        /**
         * Caches the label's text view so binding does not search the item view again.
         */
        class ViewHold extends RecyclerView.ViewHolder {
            TextView nameTv;

            ViewHold(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.name_tv);
            }
        }
    }
}
