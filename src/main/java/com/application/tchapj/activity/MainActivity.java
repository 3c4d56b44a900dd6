/*
 * Hosts the app's four bottom-navigation tabs. Each tab is a single fragment instance created with
 * the activity and swapped in by switchFragment. switchFragment adds a fragment on its first visit
 * and afterwards only hides and shows it, so tab contents keep their state. onCreate makes the
 * status bar transparent, shows the home tab and wires the navigation to showFragmentById. It then
 * fetches the user's profile on an IO thread and copies it into SpCache on the main thread. Back
 * presses send the task to the background rather than closing the activity.
 */
package com.application.tchapj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.tchapj.R;
import com.application.tchapj.fragment.DiscoverFragment;
import com.application.tchapj.fragment.HomeFragment;
import com.application.tchapj.fragment.MineFragment;
import com.application.tchapj.fragment.WelfareFragment;
import com.application.tchapj.net.MineResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity {
    HomeFragment homeFragment = HomeFragment.newInstance();
    WelfareFragment welfareFragment = WelfareFragment.newInstance();
    DiscoverFragment discoverFragment = DiscoverFragment.newInstance();
    MineFragment mineFragment = MineFragment.newInstance();
    /**
     * The fragment now on screen. It is null only until the first switchFragment call, and the
     * next switch hides it.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window flags are set before super.onCreate. Clearing translucent status and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take effect, and the layout
        // flags let content extend beneath the transparent status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SpCache.setInitialized(true);
        Util.checkPermission(MainActivity.this);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavView);
        // A null tint list shows the menu icons in their own drawable colours instead of tinting
        // them.
        bottomNavigationView.setItemIconTintList(null);
        Util.setImageSize(bottomNavigationView, 80, 80);
        // Home is shown before the listener is attached, so the first tab appears without waiting
        // for a selection.
        switchFragment(homeFragment);
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            showFragmentById(menuItem.getItemId());
            return true;
        });

        // The request is kept in mineSub so onDestroy can cancel it. Errors are ignored, which
        // leaves whatever SpCache already holds.
        mineSub = NetworkHandle.getInstance().process().mine(SpCache.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MineResponseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MineResponseData mineResponseData) {
                        // Only a 200 response overwrites the cached profile. The two flags are
                        // stored as strings by concatenating them with an empty string.
                        if (mineResponseData.getCode() == 200) {
                            SpCache.saveHeadUrl(mineResponseData.getData().getHeadUrl());
                            SpCache.saveNickName(mineResponseData.getData().getNickname());
                            SpCache.saveTel(mineResponseData.getData().getMobile());
                            SpCache.savePas(mineResponseData.getData().getHadPassword()+"");
                            SpCache.saveAlipay(mineResponseData.getData().getHadAiliPay()+"");
                        }
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This runs after super so that outState already holds the saved-state registry's bundle
        // that is edited below.
        super.onSaveInstanceState(outState);
        // Drops the saved fragment state under this key (kept in the saved-state registry's bundle).
        // Fragments restored from a saved bundle would otherwise sit beside the new instances
        // created by the field initialisers.
        outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key").remove("android:support:fragments");
    }


    private void showFragmentById(int id) {
        // 根据itemId切换对应的Fragment
        switch (id) {
            case R.id.navigation_a:
                // 切换到Fragment A
                switchFragment(homeFragment);
                break;
            case R.id.navigation_b:
                // 切换到Fragment B
                switchFragment(welfareFragment);
                break;
            case R.id.navigation_c:
                // 切换到Fragment C
                switchFragment(discoverFragment);
                break;
            case R.id.navigation_d:
                // 切换到Fragment D
                switchFragment(mineFragment);
                break;
        }
    }


    private Subscription mineSub;


    /**
     * On a first visit it hides the previous fragment and adds this one, tagged with its class
     * name. On later visits it hides the current fragment and shows this one; if both are the same
     * fragment, it ends up shown. currentFragment is updated before commit, which runs the
     * transaction asynchronously.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment_container_view, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        currentFragment = fragment;
        transaction.commit();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and moves the whole task to the background, so the activity
            // and its fragments stay alive. Other keys go to the default handling.
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling mineSub keeps a late profile response from reaching its observer after the
        // activity is gone.
        super.onDestroy();
        currentFragment = null;
        homeFragment = null;
        welfareFragment = null;
        discoverFragment = null;
        mineFragment = null;
        mineSub.unsubscribe();

    }
}
