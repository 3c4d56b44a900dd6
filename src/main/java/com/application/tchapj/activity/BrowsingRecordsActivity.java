/*
 * Creates one RecordFragment per record type and serves them by position through a
 * FragmentStatePagerAdapter to a ViewPager linked to the tabs. The clear button turns the current
 * tab into a type number and posts it on the default EventBus.
 */
package com.application.tchapj.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.application.tchapj.R;
import com.application.tchapj.fragment.RecordFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Records in three tabs: 1 browsing, 2 comments, 3 collections. The clear button posts the
 * current tab's type as an Integer; the RecordFragment of that type asks and clears it.
 */
public class BrowsingRecordsActivity extends AppCompatActivity {
    /**
     * fragments and titles are parallel lists: index i of one goes with index i of the other, and
     * the adapter reads both by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_records);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tab);
        fragments.add(RecordFragment.newInstance(1));
        fragments.add(RecordFragment.newInstance(2));
        fragments.add(RecordFragment.newInstance(3));
        titles.add("浏览");
        titles.add("评论");
        titles.add("收藏");
        // With three pages and a limit of three, the ViewPager keeps every page alive instead of
        // releasing pages that go off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        // This behaviour flag gives fragments setUserVisibleHint calls when their page becomes
        // current.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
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
        // Tabs are built from getPageTitle, so the titles come from the titles list.
        tabLayout.setupWithViewPager(viewPager);
        // Tab position 0, 1, 2 is record type 1, 2, 3.
        findViewById(R.id.clear).setOnClickListener(v -> EventBus.getDefault().post(Integer.valueOf(viewPager.getCurrentItem() + 1)));
    }
}
