/*
 * Drives the discover tab and its screens under Robolectric: the main page with its celebrity,
 * media and circle sections, the media and circle list screen with its filter popup, and the
 * resource details screen. Each test builds an activity and waits with settle for the asynchronous
 * loads to land. It then clicks views and checks texts, row counts and the intents that were
 * started. The static helpers popup, item, click and checked reach into the popup's two
 * RecyclerViews, and list catches the next MoreDiscoverData screen and waits for its rows. Some
 * tests call offline() and online(), or install RxJava hooks, to cover failure and teardown paths.
 */
package com.application.tchapj;

import static com.application.tchapj.WelfareTest.next;
import static com.application.tchapj.WelfareTest.row;
import static com.application.tchapj.WelfareTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.DetailsMRMTActivity;
import com.application.tchapj.activity.MTQZActivity;
import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.activity.MoreDiscoverData;
import com.application.tchapj.fragment.WebFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import rx.plugins.RxJavaHooks;

public class DiscoverTest extends AppTestBase {

    /**
     * Takes the MoreDiscoverData screen started next from `from` and waits until its R.id.comment
     * list has at least count rows. The assertEquals then also fails on more rows, so callers must
     * pass the exact size: list(main, 5) fails on a list of six.
     */
    static MoreDiscoverData list(android.app.Activity from, int count) {
        MoreDiscoverData more = next(from, MoreDiscoverData.class);
        settle(() -> rows(more, R.id.comment) >= count);
        assertEquals(count, rows(more, R.id.comment));
        return more;
    }

    // `mainPage` fills celebrities, media with fans and talent types; each opens its details or list
    @Test
    public void discoverTabShowsMainPageAndOpensListsAndDetails() {
        // setup() runs create, start and resume, so the bottom bar is showing when navigation_c is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_c).performClick();
        // The sections are filled asynchronously after setup returns, so the first celebrity name
        // being non-empty is the signal to start checking.
        settle(() -> !text(main, R.id.mr_name_1).isEmpty());
        assertEquals("林晓雨", text(main, R.id.mr_name_1));
        assertEquals("苏小满", text(main, R.id.mr_name_4));
        assertEquals("科技前沿", text(main, R.id.mt_name_1));
        assertEquals("35.6万", text(main, R.id.fans_1));
        assertEquals(4, rows(main, R.id.quanzi_rcy));
        // getNextStartedActivity also removes the intent from the queue, so each later call sees
        // only newer launches.
        main.findViewById(R.id.mr_click_1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsMRMTActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("201", details.getStringExtra("ID"));
        assertEquals("2", details.getStringExtra("WEB"));
        main.findViewById(R.id.mr_more).performClick();
        // mr_more opens the full celebrity list, which is expected to hold exactly five rows.
        MoreDiscoverData celebrities = list(main, 5);
        assertEquals("名人", text(celebrities, R.id.name));
        assertEquals("林晓雨", text(row(celebrities, R.id.comment, 0), R.id.mr_name));
        // A circle row opens the same list screen narrowed to that talent type, which has two
        // entries here.
        row(main, R.id.quanzi_rcy, 0).performClick();
        MoreDiscoverData travel = list(main, 2);
        assertEquals("旅行", text(travel, R.id.name));
        assertEquals("小鹿的旅行", text(row(travel, R.id.comment, 0), R.id.mr_name));
        main.findViewById(R.id.mt_more).performClick();
        // The media "more" button opens MTQZActivity instead of a list screen. Its header shows
        // names in mt_name_1 to mt_name_4, and its RecyclerView holds one further row.
        MTQZActivity media = next(main, MTQZActivity.class);
        settle(() -> rows(media, R.id.mt_qz_rcy) > 0);
        assertEquals("找媒体", text(media, R.id.title));
        assertEquals("科技前沿", text(media, R.id.mt_name_1));
        assertEquals("车友说", text(media, R.id.mt_name_4));
        assertEquals(1, rows(media, R.id.mt_qz_rcy));
        assertEquals("娱乐快报", text(row(media, R.id.mt_qz_rcy, 0), R.id.mr_name));
        main.findViewById(R.id.qz_more).performClick();
        // The circle "more" button reuses MTQZActivity; its rows carry a label with the talent
        // type.
        MTQZActivity circles = next(main, MTQZActivity.class);
        settle(() -> rows(circles, R.id.mt_qz_rcy) > 0);
        assertEquals("小鹿的旅行", text(circles, R.id.qz_name_1));
        assertEquals("达人", text(row(circles, R.id.mt_qz_rcy, 0), R.id.label));
    }

    // The filter popup: the radio choice moves, unchecked services drop out of getData, a rebind keeps checks, reset clears both
    @Test
    public void filterPopupSendsTheChosenCategoryAndCheckedServices() {
        // No NAME extra is passed, so the unfiltered media list loads first.
        MTQZActivity media = Robolectric.buildActivity(MTQZActivity.class,
                new Intent().putExtra("TITLE", "找媒体")).setup().get();
        settle(() -> rows(media, R.id.mt_qz_rcy) > 0);
        View pop = popup(media);
        // radio_1_rv acts as a single choice: checking position 1 after position 0 unchecks 0.
        click(pop, R.id.radio_1_rv, 0);
        click(pop, R.id.radio_1_rv, 1);
        assertFalse(checked(pop, R.id.radio_1_rv, 0));
        assertTrue(checked(pop, R.id.radio_1_rv, 1));
        // Checking 2, then toggling 1 on and off, leaves only 2 checked. notifyDataSetChanged
        // rebinds every row, so the assertion shows the adapter kept the state and not just the
        // old views.
        click(pop, R.id.radio_2_rv, 2);
        click(pop, R.id.radio_2_rv, 1);
        click(pop, R.id.radio_2_rv, 1);
        ((RecyclerView) pop.findViewById(R.id.radio_2_rv)).getAdapter().notifyDataSetChanged();
        assertTrue(checked(pop, R.id.radio_2_rv, 2));
        // Confirming opens a list screen for the chosen category, holding one entry.
        pop.findViewById(R.id.ok).performClick();
        MoreDiscoverData found = list(media, 1);
        assertEquals("财经", text(found, R.id.name));
        assertEquals("财经观察", text(row(found, R.id.comment, 0), R.id.mr_name));
        // The B extra holds the checked services joined by commas. Removing spaces and leading or
        // trailing commas absorbs the blanks left by unchecked entries, so ", 活动报道," compares as
        // 活动报道.
        assertEquals("活动报道", found.getIntent().getStringExtra("B").replace(" ", "").replaceAll(",+$|^,+", ""));
        // In a fresh popup, the first item of each list is checked, and then reset must clear
        // both. settle(() -> true) lets the rebind posted by reset run before the checks.
        pop = popup(media);
        click(pop, R.id.radio_1_rv, 0);
        click(pop, R.id.radio_2_rv, 0);
        pop.findViewById(R.id.reset).performClick();
        settle(() -> true);
        assertFalse(checked(pop, R.id.radio_1_rv, 0));
        assertFalse(checked(pop, R.id.radio_2_rv, 0));
        pop.findViewById(R.id.ok).performClick();
        // With nothing chosen, ok opens the full media list of five.
        MoreDiscoverData all = list(media, 5);
        assertEquals("媒体", text(all, R.id.name));
        // the filters went to the lists only: load-more here asks for page 2 of the unfiltered media
        SmartRefreshLayout srl = media.findViewById(R.id.refreshLayout);
        srl.autoLoadMore();
        settle(() -> srl.getState() == RefreshState.Loading);
        // Once Loading is reached, a fixed 1.5 s wait gives the page-2 answer time to come back.
        // The row count is then expected to still be one.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, rows(media, R.id.mt_qz_rcy));
    }

    // A first page of fewer than four goes to the list; a pull-up after a failed first page, or a page answered after leaving, changes nothing
    @Test
    public void firstPageWithFewEntriesOrAfterLeaving() {
        // With a NAME extra the first page is small, so its entries appear as rows and the mt_hs
        // header stays hidden.
        MTQZActivity few = Robolectric.buildActivity(MTQZActivity.class,
                new Intent().putExtra("TITLE", "找媒体").putExtra("NAME", "财经")).setup().get();
        settle(() -> rows(few, R.id.mt_qz_rcy) > 0);
        assertEquals("财经观察", text(row(few, R.id.mt_qz_rcy, 0), R.id.mr_name));
        assertEquals(View.GONE, few.findViewById(R.id.mt_hs).getVisibility());
        offline();
        // Built while offline, this screen's first request fails and shows the 网络故障 toast.
        MTQZActivity failed = Robolectric.buildActivity(MTQZActivity.class, new Intent().putExtra("TITLE", "找媒体")).setup().get();
        settle(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        online();
        List<Throwable> errors = thrown();
        SmartRefreshLayout srl = failed.findViewById(R.id.refreshLayout);
        // The pull-up over a failed first page must raise nothing: errors has to print as [].
        srl.autoLoadMore();
        settle(() -> srl.getState() == RefreshState.Loading);
        // Waiting for Loading and then for None covers one whole load-more cycle.
        settle(() -> srl.getState() == RefreshState.None);
        assertEquals("[]", errors.toString());
        // The toast history is cleared so only toasts raised after this point are counted.
        ShadowToast.reset();
        // create() then destroy() ends the screen while its first request is in flight. The 1.5 s
        // wait lets that answer arrive, and it must show no toast.
        Robolectric.buildActivity(MTQZActivity.class, new Intent().putExtra("TITLE", "找媒体")).create().destroy();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Clicks select and takes the most recent PopupWindow from the application's shadow. It then
     * waits until both option lists have rows, because they can fill after the window shows.
     */
    static View popup(MTQZActivity a) {
        a.findViewById(R.id.select).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = p.getContentView();
        settle(() -> popRows(v, R.id.radio_1_rv) > 0 && popRows(v, R.id.radio_2_rv) > 0);
        return v;
    }

    /**
     * Returns 0 until an adapter is attached, so it can be polled before the popup binds.
     */
    static int popRows(View v, int id) {
        RecyclerView rv = v.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * A view holder exists for a position only after the RecyclerView has laid out that row, hence
     * the wait.
     */
    static View item(View pop, int id, int position) {
        RecyclerView rv = pop.findViewById(id);
        settle(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A row is either a CompoundButton itself or a ViewGroup whose first child is the button.
     * settle(() -> true) afterwards lets the work posted by the click run.
     */
    static void click(View pop, int id, int position) {
        View v = item(pop, id, position);
        (v instanceof CompoundButton ? v : ((android.view.ViewGroup) v).getChildAt(0)).performClick();
        settle(() -> true);
    }

    /**
     * Uses the same two row shapes as click and reads the button state without clicking it.
     */
    static boolean checked(View pop, int id, int position) {
        View v = item(pop, id, position);
        return ((CompoundButton) (v instanceof CompoundButton ? v : ((android.view.ViewGroup) v).getChildAt(0))).isChecked();
    }

    // Header from the extras, dial and copy from connection, share, and the three tabs
    @Test
    public void resourceDetailsShowHeaderContactsShareAndTabs() {
        // The header comes from the extras, LABEL being comma-separated. ID and WEB also go into
        // the web tab's URL.
        Intent intent = new Intent().putExtra("NAME", "林晓雨").putExtra("IMAG", "/whby/files/s-bg-201.png")
                .putExtra("LABEL", "代言,商演,站台").putExtra("INTRO", "青年演员").putExtra("TYPE", "演员")
                .putExtra("ID", "201").putExtra("WEB", "2");
        DetailsMRMTActivity a = Robolectric.buildActivity(DetailsMRMTActivity.class, intent).setup().get();
        assertEquals("林晓雨", text(a, R.id.name_tv));
        assertEquals("演员", text(a, R.id.type));
        // LABEL splits into three labels. The posts list and the video grid load asynchronously,
        // so all three are waited for together.
        settle(() -> rows(a, R.id.label_rcy) == 3 && rows(a, R.id.list) > 0 && rows(a, R.id.small_video_rcy) > 0);
        assertEquals(3, rows(a, R.id.label_rcy));
        TabLayout tabs = a.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("个人资料", tabs.getTabAt(1).getText().toString());
        assertEquals(1, rows(a, R.id.list));
        assertEquals(1, rows(a, R.id.small_video_rcy));
        // The WebFragment's root view is the WebView. Its last URL must end with id and type taken
        // from ID and WEB.
        WebView web = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                web = (WebView) f.getView();
            }
        }
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("resourceInfo?id=201&type=2"));
        // The tel click is repeated inside settle because the number may arrive after the screen
        // opens. peekNextStartedActivity leaves the intent queued for the next line.
        settle(() -> {
            a.findViewById(R.id.tel).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000201", dial.getDataString());
        // The wechat button copies the account id to the clipboard and shows a toast.
        a.findViewById(R.id.wechat).performClick();
        assertEquals("微信号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_201", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Share opens a dialog, and picking its wechat entry must dismiss it.
        a.findViewById(R.id.share).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.wechat).performClick();
        assertFalse(share.isShowing());
    }

    // The posts tab says so when its page fails; closed before its pages answer, no answer reaches its dropped views
    @Test
    public void detailsPagesFailAloudAndStopWhenClosed() {
        // LABEL is empty, so there are no labels to split.
        Intent intent = new Intent().putExtra("NAME", "林晓雨").putExtra("ID", "201").putExtra("WEB", "2").putExtra("LABEL", "");
        // The first run is offline, so the posts tab's failed page must raise the 网络故障 toast.
        offline();
        Robolectric.buildActivity(DetailsMRMTActivity.class, intent).setup();
        settle(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络故障", ShadowToast.getTextOfLatestToast());
        online();
        List<Throwable> errors = new ArrayList<>();
        // Collects every error that reaches RxJava's global error hook while the second screen
        // runs.
        RxJavaHooks.setOnError(errors::add);
        // Requests start 300 ms late, as on a slow network, so the screen is gone before they answer.
        RxJavaHooks.setOnScheduleAction(a -> () -> {
            // parkNanos blocks the worker thread itself, so the delay applies to every action
            // scheduled through RxJava.
            LockSupport.parkNanos(300_000_000L);
            a.call();
        });
        // The screen runs its whole lifecycle and is destroyed before the delayed requests start.
        Robolectric.buildActivity(DetailsMRMTActivity.class, intent).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        // Ends at the first error, or after 2 s.
        settle(() -> !errors.isEmpty() || System.currentTimeMillis() > end);
        // The hooks are reset before the assertion, so a failure cannot leave the 300 ms delay or
        // the error collector in place for later tests.
        RxJavaHooks.reset();
        assertEquals("[]", errors.toString());
    }
}
