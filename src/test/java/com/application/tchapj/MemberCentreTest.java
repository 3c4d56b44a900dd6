/*
 * Exercises the member-centre screens reached from MainActivity's Mine tab: browsing records,
 * feedback, past activities, promotion requests and settings. The open helper goes from the tab to
 * a screen, and start follows the intent a screen started. history and messages query the API
 * directly for member 10001, so counts on screen can be compared with the server. Most tests call
 * login first, then check both the screen and the API state after an action. Dialogs and toasts
 * are read through Robolectric's shadows, and the main looper is idled where a step is posted
 * instead of run at once.
 */
package com.application.tchapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.tchapj.activity.AccountAndSafeActivity;
import com.application.tchapj.activity.ActionActivity;
import com.application.tchapj.activity.ActionWebActivity;
import com.application.tchapj.activity.BrowsingRecordsActivity;
import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.activity.OpinionActivity;
import com.application.tchapj.activity.PopularizeActivity;
import com.application.tchapj.activity.SettingActivity;
import com.application.tchapj.activity.VerificationActivity;
import com.application.tchapj.fragment.MineFragment;
import com.application.tchapj.net.CommentRequestData;
import com.application.tchapj.utils.SpCache;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.IntSupplier;

public class MemberCentreTest extends AppTestBase {

    /** Opens the Mine tab of MainActivity, taps the entry and starts the screen it asks for. */
    static <T extends Activity> T open(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navigation_d);
        // Idling the main looper lets the tab switch and its fragment transaction finish before
        // the entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                // The entry is clicked in the view of every MineFragment found.
                f.requireView().findViewById(entry).performClick();
            }
        }
        return start(main, screen);
    }

    /**
     * Reads the next intent that from started, asserts that it targets screen, and builds screen
     * from that intent so its extras reach the new activity. If from started nothing, the intent
     * is null and this fails.
     */
    static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Counts toasts before the click and waits for the count to rise, so the returned text belongs
     * to this click even if an earlier toast had the same text.
     */
    static String toastAfter(View button) {
        int n = ShadowToast.shownToastCount();
        button.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Size of page 1, at 10 rows per page, of member 10001's history of the given type. The tests
     * use type "1" for browsing and "2" for comments.
     */
    static int history(String type) {
        return api().history("10001", type, "10", "1").toBlocking().first().getData().getList().size();
    }

    /**
     * Finds the records fragment whose TYPE argument matches and returns its list, or null when no
     * fragment has that type.
     */
    static RecyclerView records(BrowsingRecordsActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.requireArguments().getInt("TYPE") == type) {
                return f.requireView().findViewById(R.id.common_rcy);
            }
        }
        return null;
    }

    /**
     * Requests a single page of up to 1000 messages, so its size serves as the member's message
     * count.
     */
    static int messages() {
        return api().message("10001", "1000", "1").toBlocking().first().getData().getList().size();
    }

    // Swipe-delete the first browsing record, then clear the comments tab; the browsing tab keeps the rest
    @Test
    public void recordsDeleteOneAndClearTab() {
        login();
        // Both tabs must start non-empty, so that deleting one row and clearing a tab each have an
        // effect to check.
        int browsed = history("1"), commented = history("2");
        assertTrue(browsed > 0 && commented > 0);
        // a second comment on an article already commented on keeps one row for that article
        api().publish(new CommentRequestData("10001", "102", "1", "再说一句")).toBlocking().first();
        assertEquals(commented, history("2"));
        BrowsingRecordsActivity a = open(R.id.records, BrowsingRecordsActivity.class);
        RecyclerView rv1 = records(a, 1), rv2 = records(a, 2);
        // Both tabs' lists are found at once, so the test waits until each matches its server
        // count.
        waitFor(() -> rv1.getAdapter().getItemCount() == browsed && rv2.getAdapter().getItemCount() == commented);
        assertEquals(browsed, rv1.getAdapter().getItemCount());
        // The first row must be laid out to have a view holder. The second child of its
        // swipe_right menu is the control that removes the record.
        ViewGroup menu = laidOut(rv1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_right);
        menu.getChildAt(1).performClick();
        waitFor(() -> rv1.getAdapter().getItemCount() == browsed - 1);
        assertEquals(browsed - 1, rv1.getAdapter().getItemCount());
        // A 100-row page of browsing history, kept to check that clearing the other tab leaves it
        // unchanged.
        int left = api().history("10001", "1", "100", "1").toBlocking().first().getData().getList().size();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        a.findViewById(R.id.clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing asks for confirmation first: idling shows the dialog, and ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> rv2.getAdapter().getItemCount() == 0);
        assertEquals(0, rv2.getAdapter().getItemCount());
        assertEquals(0, history("2"));
        assertEquals(left, api().history("10001", "1", "100", "1").toBlocking().first().getData().getList().size());
        // The browsing list on screen must still show the rows left after the delete.
        assertEquals(browsed - 1, rv1.getAdapter().getItemCount());
    }

    // A failed load-more keeps the rows shown; a view created again loads page 1 again
    @Test
    public void recordsKeepRowsOnFailedLoadMoreAndReloadFirstPage() {
        login();
        int browsed = history("1");
        BrowsingRecordsActivity a = open(R.id.records, BrowsingRecordsActivity.class);
        // The first fragment is the browsing tab, as the TYPE assertion below confirms.
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, f.requireArguments().getInt("TYPE"));
        // A supplier is used rather than a saved RecyclerView, because detaching and attaching the
        // fragment replaces its view, and the count must come from the current one.
        IntSupplier rows = () -> ((RecyclerView) f.requireView().findViewById(R.id.common_rcy)).getAdapter().getItemCount();
        waitFor(() -> rows.getAsInt() == browsed);
        SmartRefreshLayout more = f.requireView().findViewById(R.id.refreshLayout);
        offline();
        // With the network off, the load-more request fails. Two seconds of main-looper time let
        // the failure and the layout's finish run.
        more.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !more.isLoading());
        // After the failure the layout stays visible and the row count still equals the first
        // page.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(browsed, rows.getAsInt());
        online();
        // commitNow detaches and reattaches at once, which destroys and recreates the view. Back
        // online, the fragment must load page 1 again to the same count.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> rows.getAsInt() == browsed);
        assertEquals(browsed, rows.getAsInt());
    }

    // The typed opinion is sent; the screen thanks and closes, and the server notes it in the messages
    @Test
    public void feedbackIsSent() {
        login();
        // Message count taken before submitting; one submitted opinion must add exactly one
        // message.
        int before = messages();
        OpinionActivity a = open(R.id.opinion, OpinionActivity.class);
        ((EditText) a.findViewById(R.id.opinion_ev)).setText("希望增加夜间模式");
        assertEquals("感谢您的建议！", toastAfter(a.findViewById(R.id.submit_tv)));
        assertTrue(a.isFinishing());
        assertEquals(before + 1, messages());
    }

    // The member's past activities are listed; a row opens its page
    @Test
    public void myActivitiesOpenTheirPage() {
        login();
        ActionActivity a = open(R.id.action, ActionActivity.class);
        // The screen receives the logged-in member's id as its ID extra.
        assertEquals("10001", a.getIntent().getStringExtra("ID"));
        RecyclerView rv = a.findViewById(R.id.content_rcy);
        waitFor(() -> rv.getAdapter() != null);
        // The row count must equal the size of the API's action list for the same member.
        assertEquals(api().action("10001").toBlocking().first().getData().getList().size(), rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = laidOut(rv).findViewHolderForAdapterPosition(0);
        assertEquals("夏日音乐节", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        ActionWebActivity web = start(a, ActionWebActivity.class);
        assertEquals("活动详情", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The first row's page is identified by id 1 at the end of the loaded URL.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview_id)).getLastLoadedUrl().endsWith("?id=1"));
    }

    // A filled promotion request is accepted; the confirmation dialog closes the screen
    @Test
    public void promotionRequestIsSent() {
        login();
        PopularizeActivity a = open(R.id.popularize, PopularizeActivity.class);
        ((EditText) a.findViewById(R.id.content_et)).setText("新店开业推广");
        ((EditText) a.findViewById(R.id.tel_et)).setText("13900001111");
        // The dialog present before submitting, if any, is kept so the wait below accepts only an
        // AlertDialog shown after the click.
        Object first = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的需求我们已经收到，稍后工作人员会与您联系。", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog finishes the screen once the main looper has run.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    // Agreement and privacy pages, version, account and security to the password screen, log out
    @Test
    public void settings() {
        login();
        SettingActivity a = open(R.id.action_settings, SettingActivity.class);
        String version = ((TextView) a.findViewById(R.id.version)).getText().toString();
        assertEquals("1.0", version);
        a.findViewById(R.id.user).performClick();
        ActionWebActivity web = start(a, ActionWebActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.privacy).performClick();
        // The privacy entry is checked only through the ID extra of the intent it started; that
        // screen is never built.
        assertEquals("privacy", shadowOf(a).getNextStartedActivity().getStringExtra("ID"));
        a.findViewById(R.id.account).performClick();
        AccountAndSafeActivity account = start(a, AccountAndSafeActivity.class);
        // The account screen shows the phone of the member that login set up.
        assertEquals("13800138000", ((TextView) account.findViewById(R.id.tel)).getText().toString());
        account.findViewById(R.id.password).performClick();
        start(account, VerificationActivity.class);
        // Logging out clears the cached id and finishes settings. The account entry on the same
        // instance is then refused with a toast and starts nothing.
        a.findViewById(R.id.out).performClick();
        assertEquals("", SpCache.getID());
        assertTrue(a.isFinishing());
        a.findViewById(R.id.account).performClick();
        assertEquals("请先登录后操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Feedback refuses empty text; the promotion form refuses a missing field with its dialog; nothing is sent
    @Test
    public void memberCentreFormsRefuseMissingInput() {
        login();
        int before = messages();
        OpinionActivity o = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        assertEquals("请填写您的意见", toastAfter(o.findViewById(R.id.submit_tv)));
        assertFalse(o.isFinishing());
        PopularizeActivity p = Robolectric.buildActivity(PopularizeActivity.class).setup().get();
        EditText content = p.findViewById(R.id.content_et), tel = p.findViewById(R.id.tel_et);
        // Each case fills one field and leaves the other empty: content without a phone, then a
        // phone without content.
        String[][] cases = {{"推广需求", ""}, {"", "13900001111"}};
        for (String[] c : cases) {
            content.setText(c[0]);
            tel.setText(c[1]);
            // The previous dialog is saved so the assertion proves the click showed a new one.
            Object last = ShadowDialog.getLatestDialog();
            p.findViewById(R.id.submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d != last && d.isShowing());
            assertEquals("请填写完整您的需求和联系方式，以便于工作人员对接。", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            // Dismissing with the positive button must not finish the screen, unlike the
            // confirmation that follows a valid request.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertFalse(p.isFinishing());
        }
        // An unchanged message count after the refused feedback and promotion submits.
        assertEquals(before, messages());
    }
}
