/*
 * Checks MainActivity's bottom-navigation tabs, its profile refresh on start, and how
 * CommonObserver turns request failures into EventBus string events. The tab test finds fragments
 * by their class name used as a tag. The refresh test overwrites the cached profile fields and
 * compares them with a direct call to mine. The observer test registers a collecting subscriber
 * around a series of onError calls.
 */
package com.application.tchapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.fragment.DiscoverFragment;
import com.application.tchapj.fragment.HomeFragment;
import com.application.tchapj.fragment.MineFragment;
import com.application.tchapj.fragment.WelfareFragment;
import com.application.tchapj.net.CommonObserver;
import com.application.tchapj.net.MineResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainActivityTest extends AppTestBase {

    /** Four tabs, each switch shows its fragment and hides the others; Back moves the task back. */
    @Test
    public void tabsSwitchByHideShowAndBackMovesTaskBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavView);
        assertEquals(4, navigation.getMenu().size());
        assertEquals(R.id.navigation_a, navigation.getSelectedItemId());
        FragmentManager fm = activity.getSupportFragmentManager();
        // items and shown are paired by index: selecting items[i] must leave shown[i] as the only
        // visible fragment. The order ends on navigation_a, so the first tab is also checked after
        // it has been hidden.
        int[] items = {R.id.navigation_b, R.id.navigation_c, R.id.navigation_d, R.id.navigation_a};
        Class<?>[] shown = {WelfareFragment.class, DiscoverFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            waitFor(() -> true);
            for (Class<?> c : shown) {
                Fragment f = fm.findFragmentByTag(c.getName());
                // The message is the fragment's simple name, so a failure names the tab that was
                // wrongly shown or hidden.
                assertEquals(c.getSimpleName(), shown[i] == c, f != null && f.isVisible());
            }
        }
        // Exactly four tab fragments after every switch means each tab's fragment was added once
        // and then reused, not added again on each selection.
        assertEquals(4, fm.getFragments().stream().filter(f -> Arrays.asList(shown).contains(f.getClass())).count());
        // Back must be consumed and move the task to the background without finishing the
        // activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /** When logged in, the start refreshes the cached profile from `mine`. */
    @Test
    public void startRefreshesCachedProfileWhenLoggedIn() {
        login();
        // Writing "stale" first means the later equality checks prove the values came from the
        // refresh.
        SpCache.saveNickName("stale");
        SpCache.saveHeadUrl("stale");
        SpCache.saveTel("stale");
        // The expected profile is fetched directly for member 10001 through the same mine call.
        MineResponseData.DataBean expected = NetworkHandle.getInstance().process().mine("10001")
                .toBlocking().first().getData();
        // Only setup runs, so the refresh must start from the activity's own start-up with no
        // further interaction.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> expected.getNickname().equals(SpCache.getNickName()));
        assertEquals(expected.getNickname(), SpCache.getNickName());
        assertEquals(expected.getHeadUrl(), SpCache.getHeadUrl());
        assertEquals(expected.getMobile(), SpCache.getTel());
    }

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String s) {
            got.add(s);
        }
    }

    /** CommonObserver posts each kind of failure as its String event. */
    @Test
    public void commonObserverMapsFailuresToEvents() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            CommonObserver<Object> observer = new CommonObserver<Object>() {
                @Override
                public void onNext(Object o) {
                }
            };
            // Retrofit's Response.error builds a real 500 response with an empty body, which gives
            // an HttpException.
            observer.onError(new HttpException(Response.error(500, ResponseBody.create(null, ""))));
            observer.onError(new UnknownHostException());
            observer.onError(new ConnectException());
            observer.onError(new JsonParseException("x"));
            observer.onError(new JSONException("x"));
            observer.onError(new SocketTimeoutException());
            // JSONException shares the "JsonParseException" event. SocketTimeoutException has no
            // event of its own here and falls through to the general "Exception".
            assertEquals(Arrays.asList("HttpException", "UnknownHostException", "ConnectException",
                    "JsonParseException", "JsonParseException", "Exception"), events.got);
        } finally {
            // Unregistering in finally stops this subscriber from collecting events that later
            // tests post on the default bus.
            EventBus.getDefault().unregister(events);
        }
    }
}
