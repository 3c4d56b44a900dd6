/*
 * Builds the home screen: a title bar pushed below the status bar, a search entry, a weather label
 * filled from an HTTP call, and a tabbed pager whose tabs come from a server list of columns. The
 * column request runs on an IO scheduler and reports on the main thread. On success, the same list
 * feeds both the tab strip and the pager adapter, so tab i and page i always match. The weather
 * call answers on an OkHttp worker thread and posts its text back to the UI thread. EventBus
 * delivery, active from onStart to onStop, lets two subscriber methods refresh the visible page or
 * show a toast.
 */
package com.application.tchapj.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.application.tchapj.R;
import com.application.tchapj.activity.SearchActivity;
import com.application.tchapj.entity.TopColumn;
import com.application.tchapj.entity.WeatherResponse;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.ScaleTransitionPagerTitleView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class HomeFragment extends Fragment {
    /**
     * Shared by onNext (adapter), initMagicIndicator (tab clicks and binding) and onGetMessage
     * (current position). It is assigned before the column request is subscribed, so the callbacks
     * never see it null.
     */
    private ViewPager viewPager;
    private TextView weatherTv;
    /**
     * Root of the inflated layout. The private findViewById helper reads from it, so that helper
     * works only after onCreateView has assigned it.
     */
    private View view;
    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Assigned in onNext on the main thread and read by onGetMessage, which EventBus also runs on
     * the main thread, so the two never race.
     */
    FragmentStatePagerAdapter fragmentStatePagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        //状态栏高度加 8 作为 padding-top
        LinearLayout titleLl = view.findViewById(R.id.title_ll);
        // setPadding takes raw pixels, so the extra 8 is not scaled by screen density the way the
        // status bar height is.
        titleLl.setPadding(0, Util.getStatusBarHeight(requireContext())+8,0,0);
        viewPager = findViewById(R.id.viewpager);
        view.findViewById(R.id.search_tv).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // The extra is a String, so the receiving screen must read it with getStringExtra;
            // reading it as an int would return the default.
            intent.putExtra("SEARCH_TYPE", "1");
            requireActivity().startActivity(intent);
        });
        weatherTv = view.findViewById(R.id.weather);
        // The weather call and the column request below are independent, and either may finish
        // first.
        getWeather();
        // Kept in topScp so onDestroyView can cancel it; otherwise onNext could build tabs and
        // pages into a view that is already gone.
        topScp = NetworkHandle.getInstance().process().getTopColumn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopColumn>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(TopColumn topColumn) {
                        // Any code other than 200 shows the server's description and leaves the
                        // tab strip and pager empty.
                        if (topColumn.getCode() != 200) {
                            Toast.makeText(getActivity(), topColumn.getDescription(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        List<TopColumn.DataBean.ListBean> listBeans = topColumn.getData().getList();
                        initMagicIndicator(listBeans);
                        // Pages live in the child fragment manager, tied to this fragment. With
                        // this behaviour only the visible page reaches RESUMED, while cached
                        // neighbours stay STARTED.
                        fragmentStatePagerAdapter =  new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                            @Override
                            public Fragment getItem(int position) {
                                // Column id 4 gets a video page and every other id gets a
                                // ChildFragment for that id. For example, ids [1, 4, 7] give
                                // ChildFragment(1), SmallVideoFragment(4) and ChildFragment(7).
                                if (listBeans.get(position).getId() == 4) {
                                    return new SmallVideoFragment(4);
                                } else {
                                    return ChildFragment.getInstance(listBeans.get(position).getId());
                                }
                            }

                            @Override
                            public int getCount() {
                                // One page for each column the server gave, as getItem indexes
                                // listBeans.
                                return listBeans.size();
                            }
                        };
                        // Set after the tab strip is built and bound, so the strip and the pager
                        // both have listBeans.size() entries.
                        viewPager.setAdapter(fragmentStatePagerAdapter);


                    }
                });
        return view;
    }

    private void getWeather() {
        Gson gson = new Gson();
        OkHttpClient okHttpClient = new OkHttpClient();
        // The tchapj.weather system property, when set, replaces only the base address; the path
        // and query are always appended unchanged.
        String url = System.getProperty("tchapj.weather", "https://restapi.amap.com") + "/v3/weather/weatherInfo?key=YOUR_AMAP_KEY&city=370100";

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);

        // enqueue runs the callbacks on an OkHttp worker thread, not the main thread, which is why
        // the view is updated through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, so the label keeps whatever text the layout gave it.
                Log.d("TAG", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body stream can be read only once; it is read in full here and parsed
                // straight into WeatherResponse.
                WeatherResponse weatherResponse = gson.fromJson(response.body().string(), WeatherResponse.class);
                // Only the first live entry is shown; an error answer without lives shows nothing.
                if (weatherResponse.getLives() == null || weatherResponse.getLives().isEmpty()) {
                    return;
                }
                WeatherResponse.LivesBean livesBean = weatherResponse.getLives().get(0);
                // getActivity returns null once the fragment has been detached, so a late answer
                // is dropped instead of being posted.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Weather text and temperature are joined by a space, with "ºC" appended.
                        // For example, "Cloudy" and "21" give "Cloudy 21ºC".
                        weatherTv.setText(livesBean.getWeather() + " " + livesBean.getTemperature() + "\u00baC");
                        Log.d("TAG", "onResponse: " + weatherResponse.getLives().get(0).getWeather());
                    });
                }
            }
        });
    }

    /**
     * Set in onCreateView and cancelled in onDestroyView.
     */
    private Subscription topScp;

    /**
     * T is inferred from the assignment target, so no cast is written. A wrong target type fails
     * with ClassCastException at the assignment.
     */
    private <T extends View> T findViewById(int viewId) {
        return view.findViewById(viewId);
    }

    /**
     * Builds the tab strip from the same list as the pager and binds the two, so swiping moves the
     * indicator and tapping a tab changes the page.
     */
    private void initMagicIndicator(List<TopColumn.DataBean.ListBean> listBeans) {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode together with a weight of 1.0 per title splits the width equally, so the
        // tabs do not scroll. For example, four columns each get a quarter.
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs instead of throwing.
                return listBeans == null ? 0 : listBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(listBeans.get(index).getName());
                scaleTransitionPagerTitleView.setTypeface(Typeface.MONOSPACE);
                scaleTransitionPagerTitleView.setTextSize(17);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#1A1A1A"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#8390FF"));
                // Passing false jumps straight to the page without the scroll animation.
                scaleTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index, false));
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                //圆角指示器，弧度
                indicator.setRoundRadius(4);
                // In wrap-content mode the line spans the title text, not the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The 3 dp height is converted to pixels for the current screen.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#8390FF"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator, so swipes and taps
        // stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // topScp is null if the view was never created past the request, so it is checked first.
        if (topScp != null) {
            if (!topScp.isUnsubscribed()) {
                topScp.unsubscribe();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events arrive only while the fragment
        // is started. Because onGetMessage is sticky, the last posted Integer is delivered right
        // at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新当前页面的条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(Integer integer) {
        // instantiateItem returns the page already created for this position rather than making a
        // new one. Before onNext has built the adapter there is no page to refresh.
        if (fragmentStatePagerAdapter == null) {
            return;
        }
        Fragment fragment = (Fragment) fragmentStatePagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // ChildFragment receives the event's Integer, SmallVideoFragment refreshes without it, and
        // any other page type is ignored.
        if (fragment instanceof ChildFragment) {
            ((ChildFragment) fragment).notifyItemChanged(integer);
        } else if (fragment instanceof SmallVideoFragment) {
            ((SmallVideoFragment) fragment).notifyItemChanged();
        }
    }
    /**
     * 未检测到微信/QQ 时提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(String msg) {
        // Every String event is logged, including ones that match no case below.
        Log.d("DOAING", "?????" + msg);
        // "0" shows one message, while "1" and "2" show the same other message. Any other String
        // is only logged.
        if ("0".equals(msg)) {
            Toast.makeText(requireActivity(), "未监测到微信", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(msg)) {
            Toast.makeText(requireActivity(), "未监测到QQ", Toast.LENGTH_SHORT).show();
        } else if ("2".equals(msg)) {
            Toast.makeText(requireActivity(), "未监测到QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
