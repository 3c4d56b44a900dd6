/*
 * Exercises the home tab under Robolectric: the column tab strip and pager, the news feed with
 * paging, row clicks and likes, the short-video grid, the title-bar weather, and Util's time and
 * fans formats. Most tests first read the expected data straight from NetworkHandle with
 * toBlocking. They then build MainActivity and compare what the views show against that data.
 * Helpers find HomeFragment's resumed child page, collect the tab strip's TextViews, scroll a
 * RecyclerView to a row and find the first view with a click listener. Some tests change
 * process-wide state: system properties, the default time zone, the uncaught-exception handler and
 * a sticky EventBus event. That state is restored in finally blocks.
 */
package com.application.tchapj;

import static com.application.tchapj.CommentTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.ActionWebActivity;
import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.activity.DetailsMRMTActivity;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.activity.tiktok.ActivityTikTokActivity;
import com.application.tchapj.activity.video.VideoActivity;
import com.application.tchapj.adapter.MainAdapter;
import com.application.tchapj.adapter.SmallVideoAdapter;
import com.application.tchapj.entity.News;
import com.application.tchapj.entity.TopColumn;
import com.application.tchapj.fragment.ChildFragment;
import com.application.tchapj.fragment.HomeFragment;
import com.application.tchapj.fragment.SmallVideoFragment;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class HomeTest extends AppTestBase {

    /**
     * Blocks on the first emission, so a test knows the page the screen will load before building
     * it. toBlocking().first() rethrows a failed request.
     */
    static List<News.DataBean.ListBeanX> news(String column, String page) {
        return NetworkHandle.getInstance().process().getNews("10001", "", column, page).toBlocking().first().getData().getList();
    }

    /**
     * Finds HomeFragment by its class-name tag and takes the first child fragment in the resumed
     * state as the page on screen. It returns null when none is resumed yet, which is why callers
     * poll it inside settle.
     */
    static Fragment page(MainActivity a) {
        HomeFragment h = (HomeFragment) a.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        for (Fragment f : h.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Depth-first walk that appends every TextView under v to out in layout order, so the strip's
     * titles come out in column order. Returning out lets callers test its size inside settle.
     */
    static List<TextView> titles(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Scrolls first so a row below the visible area also gets a view holder.
     * findViewHolderForAdapterPosition stays null until layout has run.
     */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        settle(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Column 4 maps to SmallVideoFragment, and any other column to a ChildFragment whose TYPE
     * argument equals the column id. A null f yields false on both branches.
     */
    static boolean shows(Fragment f, int column) {
        return column == 4 ? f instanceof SmallVideoFragment
                : f instanceof ChildFragment && f.getArguments().getInt("TYPE") == column;
    }

    /**
     * Returns v when it has a click listener, otherwise the first such descendant in depth-first
     * order, or null. It is used to reach the clickable view inside a banner.
     */
    static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * -1 marks a list with no adapter yet, so a wait for count == 0 cannot pass before the adapter
     * is set.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Returns the position of the first item with that newsModel. When the page has none, the
     * AssertionError names the model, rather than a later get(-1) failing.
     */
    static int indexOf(List<News.DataBean.ListBeanX> list, int model) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNewsModel() == model) {
                return i;
            }
        }
        throw new AssertionError("no model " + model);
    }

    /** The columns fill the tab strip; each title opens its page, column 4 the short-video grid. */
    @Test
    public void columnsFillStripAndPager() {
        List<TopColumn.DataBean.ListBean> cols = NetworkHandle.getInstance().process().getTopColumn().toBlocking().first().getData().getList();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<TextView> titles = new ArrayList<>();
        // Builds a fresh list on each poll and counts the strip's TextViews until they match the
        // column count.
        settle(() -> titles(a.findViewById(R.id.magic_indicator), new ArrayList<>()).size() == cols.size());
        titles(a.findViewById(R.id.magic_indicator), titles);
        assertEquals(cols.size(), titles.size());
        // Going from last to first means each click moves to a column other than the one showing,
        // ending back on the first.
        for (int i = cols.size() - 1; i >= 0; i--) {
            assertEquals(cols.get(i).getName(), titles.get(i).getText().toString());
            titles.get(i).performClick();
            int id = cols.get(i).getId();
            settle(() -> shows(page(a), id));
            assertTrue(cols.get(i).getName(), shows(page(a), id));
        }
    }

    /** Refresh shows page 1, load-more appends page 2; rows open their screens, the author, share and like. */
    @Test
    public void feedPagesOpensRowsAndLikes() {
        login();
        List<News.DataBean.ListBeanX> p1 = news("1", "1");
        // Only page 2's size is needed, for the load-more check at the end.
        int p2 = news("1", "2").size();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> page(a) != null && page(a).getView() != null);
        View v = page(a).getView();
        RecyclerView rv = v.findViewById(R.id.common_rcy);
        settle(() -> count(rv) == p1.size());
        assertEquals(p1.size(), count(rv));
        // The banner sits in the first newsModel 7 row, and its click target is a child view found
        // by clickable.
        int b = indexOf(p1, 7);
        View banner = clickable(row(rv, b).findViewById(R.id.banner));
        banner.performClick();
        final Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ActionWebActivity.class.getName(), web.getComponent().getClassName());
        // The ID extra must match one of that row's banner entries.
        assertTrue(p1.get(b).getBannerList().stream().anyMatch(x -> x.getId().equals(web.getStringExtra("ID"))));
        // With the saved ID set to "", the same click is expected to toast and open
        // LoginMainActivity. login() afterwards puts the session back for the rest of the test.
        SpCache.saveID("");
        banner.performClick();
        assertEquals("请登录的后参与活动", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();

        // A newsModel 1 row opens CommentContentActivity with the whole item as the MSG extra, and
        // a newsModel 5 row opens VideoActivity.
        int text = indexOf(p1, 1);
        row(rv, text).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentContentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(p1.get(text).getId(), ((News.DataBean.ListBeanX) i.getSerializableExtra("MSG")).getId());
        row(rv, indexOf(p1, 5)).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // In a newsModel 4 row, the head image opens DetailsMRMTActivity for the item's
        // resourcesId, and share shows a dialog that is dismissed before going on.
        int post = indexOf(p1, 4);
        News.DataBean.ListBeanX before = p1.get(post);
        View r = row(rv, post);
        r.findViewById(R.id.head_im).performClick();
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsMRMTActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(before.getResourcesId(), i.getStringExtra("ID"));
        r.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        TextView like = r.findViewById(R.id.tool_like_tv);
        // One toggle moves the count by one: a liked item with likeTotal 12 and isLike 1 shows
        // "11", an unliked one with 12 shows "13".
        String expected = "" + (before.getLikeTotal() + (before.getIsLike() == 1 ? -1 : 1));
        like.performClick();
        settle(() -> expected.equals(like.getText().toString()));
        assertEquals(expected, like.getText().toString());
        // item fetches the same entry again by column and id, so its total is checked as well as
        // the label.
        assertEquals(expected, "" + item("1", before.getId()).getLikeTotal());
        // The second click toggles back. The wait is on isLike returning to its first value, after
        // which the total must also be back.
        like.performClick();
        settle(() -> item("1", before.getId()).getIsLike() == before.getIsLike());
        assertEquals(before.getLikeTotal(), item("1", before.getId()).getLikeTotal());

        ((SmartRefreshLayout) v.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more appends page 2 to the same adapter, so the count becomes the sum of both
        // pages.
        settle(() -> count(rv) == p1.size() + p2);
        assertEquals(p1.size() + p2, count(rv));
    }

    /** A failed first refresh leaves no list; pulling up then loads page 1 into a new one. */
    @Test
    public void loadMoreAfterFailedRefreshShowsFirstPage() {
        // Page 1 is read before going offline, as the expected content.
        List<News.DataBean.ListBeanX> p1 = news("1", "1");
        offline();
        // A bare FragmentActivity hosts column 1's ChildFragment directly. commitNow makes its
        // view exist on the next line.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChildFragment f = ChildFragment.getInstance(1);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        SmartRefreshLayout srl = f.getView().findViewById(R.id.refreshLayout);
        RecyclerView rv = f.getView().findViewById(R.id.common_rcy);
        // Waiting for Refreshing and then None covers the failed first refresh.
        settle(() -> srl.getState() == RefreshState.Refreshing);
        settle(() -> srl.getState() == RefreshState.None);
        online();
        srl.autoLoadMore();
        settle(() -> count(rv) == p1.size());
        assertEquals(p1.size(), count(rv));
    }

    /** The title bar shows the weather answer as "weather temperatureºC". */
    @Test
    public void titleBarShowsWeather() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView weather = a.findViewById(R.id.weather);
        settle(() -> weather.getText().length() > 0);
        assertEquals("晴 26\u00baC", weather.getText().toString());
    }

    /** Clicks the 小视频 tab and returns the video grid once the first page is in. */
    static RecyclerView videoGrid(MainActivity a, int size) {
        List<TextView> titles = new ArrayList<>();
        settle(() -> titles(a.findViewById(R.id.magic_indicator), titles).size() > 0);
        // Clicks each title whose text is 小视频, then waits for a SmallVideoFragment page with a
        // view.
        for (TextView t : titles) {
            if ("小视频".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        settle(() -> page(a) instanceof SmallVideoFragment && page(a).getView() != null);
        RecyclerView rv = page(a).getView().findViewById(R.id.small_video_rcy);
        // Returns only once the grid holds exactly size items, so callers pass page 1's size.
        settle(() -> count(rv) == size);
        return rv;
    }

    /** Column 4 shows the video grid; like/unlike reach the server; a tap opens the video pager. */
    @Test
    public void shortVideoGridLikesAndOpensPager() {
        login();
        List<News.DataBean.ListBeanX> videos = news("4", "1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = videoGrid(a, videos.size());
        assertEquals(videos.size(), count(rv));

        // The first card's like is toggled and checked on the server's copy through item by isLike
        // flipping. A second click must restore both isLike and likeTotal.
        News.DataBean.ListBeanX before = videos.get(0);
        View r = row(rv, 0);
        r.findViewById(R.id.like_tv).performClick();
        settle(() -> item("4", before.getId()).getIsLike() != before.getIsLike());
        assertNotEquals(before.getIsLike(), item("4", before.getId()).getIsLike());
        r.findViewById(R.id.like_tv).performClick();
        settle(() -> item("4", before.getId()).getIsLike() == before.getIsLike());
        assertEquals(before.getLikeTotal(), item("4", before.getId()).getLikeTotal());

        // Tapping the card opens the pager at INDEX 0. MSG holds ListBean entries, whose id is
        // compared as a string.
        r.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTikTokActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("INDEX", -1));
        List<?> msg = (List<?>) i.getSerializableExtra("MSG");
        assertEquals(before.getId(), "" + ((News.DataBean.ListBeanX.ListBean) msg.get(0)).getId());
    }

    /** Feed rows show posts URL-decoded before they are cut, and a bare '%' or a missing nickname as it is. */
    @Test
    public void feedRowsDecodeOddPostsAndNames() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<News.DataBean.ListBeanX> items = new ArrayList<>();
        // The cases are a literal % that is no valid escape, a URL-encoded run of 30 characters, a
        // nickname containing %, and a newsModel 3 item without nickName that must show "". Gson's
        // fromJson accepts the single quotes and unquoted keys.
        for (String json : new String[]{"{id:'9001',newsModel:4,content:'100%纯手工'}",
                "{id:'9002',newsModel:4,content:'" + URLEncoder.encode("好".repeat(30), "utf-8") + "'}",
                "{id:'9003',newsModel:1,title:'t',nickName:'50%'}", "{id:'9004',newsModel:3,title:'t'}"}) {
            items.add(new Gson().fromJson(json, News.DataBean.ListBeanX.class));
        }
        MainAdapter adapter = new MainAdapter(a, items);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each holder is created and bound by hand, so no layout pass is needed. The first two
            // rows are read from content_tv and the last two from author_name_tv.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            shown.add(text(h.itemView, i < 2 ? R.id.content_tv : R.id.author_name_tv));
        }
        assertEquals(List.of("100%纯手工", "好".repeat(30), "50%", ""), shown);
    }

    /** A short-video card reused for a video without a picture shows none, not the one before. */
    @Test
    public void reusedShortVideoCardDropsOldPicture() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<News.DataBean.ListBeanX> videos = news("4", "1");
        // The second video loses its image URL, so the reused card has no picture to load.
        videos.get(1).setImgUrl(null);
        SmallVideoAdapter adapter = new SmallVideoAdapter(a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        // Adding the list to the activity's content gives it a window, so it lays out and binds
        // rows.
        a.addContentView(rv, new ViewGroup.LayoutParams(-1, -1));
        adapter.reset(new ArrayList<>(videos.subList(0, 1)));
        ImageView im = row(rv, 0).findViewById(R.id.iv);
        settle(() -> im.getDrawable() != null);
        assertNotNull(im.getDrawable());
        // Resetting to the other single item rebinds row 0 in the same holder, which is proved by
        // getting the same ImageView back. Its drawable must then be null.
        adapter.reset(new ArrayList<>(videos.subList(1, 2)));
        assertEquals(im, row(rv, 0).findViewById(R.id.iv));
        assertNull(im.getDrawable());
    }

    /** A load-more that failed offline asks for the same page again. */
    @Test
    public void videoGridRetriesFailedPage() {
        // Both page sizes are read before the screen opens.
        int p1 = news("4", "1").size();
        int p2 = news("4", "2").size();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = videoGrid(a, p1);
        SmartRefreshLayout layout = page(a).getView().findViewById(R.id.refreshLayout);
        // The test goes offline only after page 1 is in, and waits for the layout to be idle
        // before pulling up.
        offline();
        settle(() -> layout.getState() == RefreshState.None);
        layout.autoLoadMore();
        settle(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        online();
        // Back online, the next pull-up must bring page 2, so the total reaches p1 + p2.
        settle(() -> layout.getState() == RefreshState.None);
        layout.autoLoadMore();
        settle(() -> count(rv) == p1 + p2);
        assertEquals(p1 + p2, count(rv));
    }

    /** A recreated activity (rotation, process death) shows one home page again, not a restored one beside it. */
    @Test
    public void recreatedMainShowsOneHome() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and rebuilds it from saved state, as a configuration
        // change does.
        c.recreate();
        settle(() -> c.get().findViewById(R.id.magic_indicator) != null);
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        assertNotNull(c.get().findViewById(R.id.magic_indicator));
    }

    /** A pager of as many pages as the server's columns; a refresh event before the pager exists is skipped. */
    @Test
    public void pagerFollowsColumnsAndSkipsEarlyRefresh() throws Exception {
        // Port 0 takes any free port, and the context serves a three-column topColumn answer.
        // tchapj.api is then set to this server's base URL.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] cols = "{\"code\":200,\"data\":{\"list\":[{\"id\":1,\"name\":\"推荐\"},{\"id\":2,\"name\":\"科技\"},{\"id\":3,\"name\":\"财经\"}]}}".getBytes(StandardCharsets.UTF_8);
        s.createContext("/whby/news/topColumn", ex -> {
            ex.sendResponseHeaders(200, cols.length);
            ex.getResponseBody().write(cols);
            ex.close();
        });
        s.start();
        System.setProperty("tchapj.api", "http://127.0.0.1:" + s.getAddress().getPort() + "/whby/");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<TextView> titles = new ArrayList<>();
            settle(() -> titles(a.findViewById(R.id.magic_indicator), titles).size() > 0);
            // The third title opening column 3 shows the pager holds at least the three served
            // columns.
            titles.get(2).performClick();
            settle(() -> shows(page(a), 3));
            assertTrue(shows(page(a), 3));
        } finally {
            // The server is stopped even when an assertion fails.
            s.stop(0);
        }
        offline();
        // Posted as sticky before MainActivity is built, the event is delivered when HomeFragment
        // registers, before its pager exists.
        EventBus.getDefault().postSticky(Integer.valueOf(1));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            settle(() -> true);
            // EventBus logs what a subscriber throws, with its stack; none may be thrown in HomeFragment itself.
            assertTrue(ShadowLog.getLogsForTag("EventBus").stream()
                    .noneMatch(l -> l.msg.matches("(?s).*Exception[^\n]*\n\tat " + HomeFragment.class.getName() + "\\..*")));
        } finally {
            // Removing the sticky event keeps later tests from receiving it.
            EventBus.getDefault().removeStickyEvent(Integer.class);
        }
    }

    /** A weather answer without lives leaves the title bar's weather empty and crashes nothing. */
    @Test
    public void weatherErrorAnswerCrashesNothing() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        String weather = System.getProperty("tchapj.weather");
        // Uncaught exceptions are collected instead of ending the run. tchapj.weather gets /whby
        // appended, so the weather request goes to another path on the same base.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        System.setProperty("tchapj.weather", weather + "/whby");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits up to 2 s and stops early at the first crash.
            long end = System.currentTimeMillis() + 2000;
            settle(() -> !crashes.isEmpty() || System.currentTimeMillis() > end);
            assertEquals("[]", crashes.toString());
            assertEquals("", text(a, R.id.weather));
        } finally {
            // Restores the property and the previous handler even when an assertion fails.
            System.setProperty("tchapj.weather", weather);
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    /** Util's date formats (24-hour, zero-padded) and fans amounts (raw below 10000, else 万 to one decimal). */
    @Test
    public void timeAndFansFormats() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone and the instant are both set to Asia/Shanghai, so 14:07:09 reads back
            // unchanged whatever zone the machine is in, provided Util formats in the default
            // zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            long t = LocalDateTime.of(2021, 3, 5, 14, 7, 9).atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
            assertEquals("2021-03-05 14:07:09", Util.getTime(t));
            assertEquals("03-05 14:07", Util.getMessageTime(t));
            assertEquals("03.05", Util.getShortTime(t));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Worked numbers: 9999 stays raw, 10000 gives 1.0万, and 14999 / 10000 = 1.4999 gives 1.5万.
        // The single decimal is therefore rounded, not cut.
        assertEquals("9999", Util.getFansAmount("9999"));
        assertEquals("1.0万", Util.getFansAmount("10000"));
        assertEquals("1.5万", Util.getFansAmount("14999"));
    }
}
