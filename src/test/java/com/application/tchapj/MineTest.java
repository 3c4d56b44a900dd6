/*
 * Checks the Mine tab of MainActivity for a logged-in member and for a guest, and the message list
 * the tab leads to. mineTab opens the tab and returns MineFragment's view. The tests then click
 * entries and read, through the activity's shadow, the intent each click started. Logged-in checks
 * compare the screen with data from the same API calls. The guest test expects each LOGIN_ONLY
 * entry to show a toast and start nothing.
 */
package com.application.tchapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.ActionActivity;
import com.application.tchapj.activity.BrowsingRecordsActivity;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.MWelfareActivity;
import com.application.tchapj.activity.MWelfareDetailsActivity;
import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.activity.MessageActivity;
import com.application.tchapj.activity.OpinionActivity;
import com.application.tchapj.activity.PersonalInformationActivity;
import com.application.tchapj.activity.PopularizeActivity;
import com.application.tchapj.activity.SettingActivity;
import com.application.tchapj.activity.WalletActivity;
import com.application.tchapj.fragment.MineFragment;
import com.application.tchapj.net.MessageResponse;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.OpinionRequest;
import com.application.tchapj.net.Task;
import com.application.tchapj.utils.SpCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MineTest extends AppTestBase {

    /**
     * Entries the guest test expects to be refused; popularize and action_settings are not among
     * them.
     */
    static final int[] LOGIN_ONLY = {R.id.edit, R.id.msg_cl, R.id.task, R.id.wallet, R.id.records, R.id.opinion, R.id.action};

    /**
     * Clicks the Mine item, idles the main looper so the fragment is shown, and returns
     * MineFragment's view. It throws an AssertionError if no MineFragment exists.
     */
    static View mineTab(MainActivity a) {
        a.findViewById(R.id.navigation_d).performClick();
        shadowOf(a.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    // Logged in: name, phone and unread badge from `mine`; every entry opens its screen.
    @Test
    public void mineTabShowsProfileAndOpensEntries() {
        String phone = LoginTest.freshPhone();
        // A new member is registered so the badge and the profile start from known values.
        String id = LoginTest.register(phone);
        OpinionRequest feedback = new OpinionRequest();
        feedback.setMemberId(id);
        feedback.setContent("一条意见");
        // One feedback from this member gives exactly one unread message, which the badge must
        // show as 1.
        NetworkHandle.getInstance().process().feedback(feedback).toBlocking().first();
        SpCache.saveID(id);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the start-up profile refresh has filled the cached nickname before the tab
        // is read.
        waitFor(() -> !SpCache.getNickName().isEmpty());
        View v = mineTab(a);
        waitFor(() -> v.findViewById(R.id.new_msg_amount).getVisibility() == View.VISIBLE);
        assertEquals("1", text(v, R.id.new_msg_amount));
        // The default name is 用户 plus the last four digits: substring(7) of 13900004521 is 4521.
        assertEquals("用户" + phone.substring(7), text(v, R.id.name_tv));
        assertEquals(phone, text(v, R.id.id_tv));
        // Clears the intents from setup, so each getNextStartedActivity call in the loop returns
        // that entry's own intent.
        shadowOf(a).clearNextStartedActivities();
        // entries and screens are paired by index. Only action is also checked for its ID extra,
        // which must be the member id.
        int[] entries = {R.id.edit, R.id.msg_cl, R.id.task, R.id.wallet, R.id.records, R.id.opinion, R.id.action,
                R.id.popularize, R.id.action_settings};
        Class<?>[] screens = {PersonalInformationActivity.class, MessageActivity.class, MWelfareActivity.class,
                WalletActivity.class, BrowsingRecordsActivity.class, OpinionActivity.class, ActionActivity.class,
                PopularizeActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            v.findViewById(entries[i]).performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (entries[i] == R.id.action) {
                assertEquals(id, started.getStringExtra("ID"));
            }
        }
    }

    // Logged out: greeting and "去登录"; each login-only entry says "请先登录后操作" and opens nothing.
    @Test
    public void loggedOutMineAsksForLogin() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = mineTab(a);
        assertTrue(text(v, R.id.name_tv).startsWith("Hi，欢迎来到"));
        assertEquals("去登录  >", text(v, R.id.id_tv));
        shadowOf(a).clearNextStartedActivities();
        v.findViewById(R.id.id_tv).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each refused entry must leave the start queue empty and show the login message.
        for (int id : LOGIN_ONLY) {
            v.findViewById(id).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("请先登录后操作", ShadowToast.getTextOfLatestToast());
        }
        // Seven toasts for the seven entries, because the 去登录 click opened the login screen
        // without a toast.
        assertEquals(LOGIN_ONLY.length, ShadowToast.shownToastCount());
    }

    // Mine → messages lists page 1 labelled by type; a task notice opens that task.
    @Test
    public void messagesListedAndTaskNoticeOpensTask() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.msg_cl).performClick();
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rcy = m.findViewById(R.id.content_rcy);
        waitFor(() -> rcy.getAdapter().getItemCount() > 0);
        // The same first page the screen shows, at 10 rows, fetched directly for comparison.
        List<MessageResponse.DataBean.ListBean> page = NetworkHandle.getInstance().process()
                .message("10001", "10", "1").toBlocking().first().getData().getList();
        assertEquals(page.size(), rcy.getAdapter().getItemCount());
        // Indexed by messageType: types 1 to 4 map to labels, and index 0 has none.
        String[] labels = {"", "官方通知", "提现通知", "任务通知", "意见反馈通知"};
        int task = -1;
        for (int i = 0; i < page.size(); i++) {
            // Scrolling first makes sure row i is laid out, so its view holder exists.
            rcy.scrollToPosition(i);
            View row = laidOut(rcy).findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[page.get(i).getMessageType()], text(row, R.id.type));
            assertEquals(page.get(i).getContent(), text(row, R.id.content));
            // Only the first task notice is clicked; the later rows are still checked for their
            // label and content.
            if (task < 0 && page.get(i).getMessageType() == 3) {
                task = i;
                row.performClick();
            }
        }
        assertTrue("no task notice", task >= 0);
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent details = shadowOf(m).getNextStartedActivity();
        assertEquals(MWelfareDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The MSG extra is a task whose id must equal the id of the clicked message.
        assertEquals(page.get(task).getId(), ((Task.DataBean.TaskBean) details.getSerializableExtra("MSG")).getId());
    }
}
