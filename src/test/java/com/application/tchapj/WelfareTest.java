/*
 * Tests the Welfare tab and the task flow it leads to: logging in, the task list and the poster,
 * taking a task, and uploading a screenshot for review. It also covers what happens when the
 * network is off or the screen is left while a request is pending. The helpers welfareTab, rows,
 * row and next open the tab, count list rows, bring a row into view and follow the next started
 * activity. The helpers myTask and preview read the server directly so UI results can be compared
 * with stored state. Different tests log in as different members ("10001", "10002", "10003").
 */
package com.application.tchapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.MWelfareActivity;
import com.application.tchapj.activity.MWelfareDetailsActivity;
import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.activity.TakeTaskHB;
import com.application.tchapj.activity.WelfarePreviewActivity;
import com.application.tchapj.fragment.WelfareFragment;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.Task;
import com.application.tchapj.net.TaskRequestBody;
import com.application.tchapj.utils.SpCache;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

public class WelfareTest extends AppTestBase {

    /**
     * Taps the Welfare tab and settles until its task list has at least one row, so callers can
     * read rows at once.
     */
    static ActivityController<MainActivity> welfareTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.navigation_b).performClick();
        settle(() -> rows(c.get(), R.id.content_rcy) > 0);
        return c;
    }

    /**
     * Returns 0 while the list has no adapter yet, which lets the polling conditions call it
     * before loading ends.
     */
    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Scrolls first, because a view holder exists only for a row that is laid out; the wait then
     * covers the layout pass.
     */
    static View row(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for a started activity, checks that its class is the expected one, then builds and
     * sets it up from that same intent, so its extras reach it unchanged.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Scans only the first page of the member's tasks and returns the one whose id matches, or
     * null if none does.
     */
    static Task.DataBean.TaskBean myTask(String member, String taskId) {
        for (Task.DataBean.TaskBean t : NetworkHandle.getInstance().process().myTaskList(member, "1", "50")
                .toBlocking().first().getData().getList()) {
            if (taskId.equals(t.getId() + "")) {
                return t;
            }
        }
        return null;
    }

    // Logged out the header offers the login; logged in it shows the balance; tasks listed; poster saved
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void welfareTabShowsLoginOrBalanceTasksAndPoster() {
        ActivityController<MainActivity> c = welfareTab();
        MainActivity main = c.get();
        assertEquals("登录", text(main, R.id.login));
        main.findViewById(R.id.login).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login();
        // Pausing and resuming the activity is what makes the header show the balance after the
        // login, as the asserts after it expect.
        c.pause().resume();
        String balance = NetworkHandle.getInstance().process().wallet("10001").toBlocking().first().getData().getBalance() + "";
        waitFor(() -> balance.equals(text(main, R.id.money)));
        assertEquals(balance, text(main, R.id.money));
        assertEquals("我的V币 ", text(main, R.id.login));
        assertEquals(6, rows(main, R.id.content_rcy));
        View first = row(main, R.id.content_rcy, 0);
        assertEquals("转发新品发布会海报", text(first, R.id.content));
        assertEquals("+5V币", text(first, R.id.bonus));
        assertEquals("马上去", text(first, R.id.status));
        main.findViewById(R.id.action_im).performClick();
        // The poster screen must receive an IMG_URL ending in the poster file; tapping the image
        // must end with the saved-to-album toast.
        TakeTaskHB poster = next(main, TakeTaskHB.class);
        assertTrue(poster.getIntent().getStringExtra("IMG_URL").endsWith("/whby/files/s-task-poster.png"));
        poster.findViewById(R.id.content_im).performClick();
        waitFor(() -> "～已保存到相册～".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("～已保存到相册～", ShadowToast.getTextOfLatestToast());
    }

    // After a failed first refresh load-more fills the list; a view created again keeps it
    @Test
    public void loadMoreAfterFailedRefreshAndRecreatedViewShowTasks() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_b).performClick();
        // Offline, the first load fails with the "网络故障" toast and leaves the list empty; this is
        // the state the load-more must recover from.
        settle(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(main, R.id.content_rcy));
        online();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(WelfareFragment.class.getName());
        SmartRefreshLayout more = f.requireView().findViewById(R.id.refreshLayout);
        // Waits for the refresh layout to return to RefreshState.None, so the load-more starts
        // from rest and not while the failed refresh is still closing.
        settle(() -> more.getState() == RefreshState.None);
        more.autoLoadMore();
        // Moves the main looper's clock forward two seconds so the delayed load-more request is
        // actually sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(() -> rows(main, R.id.content_rcy) > 0);
        assertEquals(6, rows(main, R.id.content_rcy));
        // Detaching and re-attaching the fragment recreates its view; the list must still show the
        // same 6 tasks afterwards.
        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        settle(() -> rows(main, R.id.content_rcy) > 0);
        assertEquals(6, rows(main, R.id.content_rcy));
    }

    // A task tap that fails says so and closes the spinner; one still pending when the tab goes opens nothing
    @Test
    public void taskTapFailureIsShownAndLeavingCancelsIt() {
        MainActivity main = welfareTab().get();
        offline();
        row(main, R.id.content_rcy, 0).performClick();
        waitFor(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络故障", ShadowToast.getTextOfLatestToast());
        // The failed tap must both show the toast and dismiss the progress dialog it opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online();
        Throwable[] crash = {null};
        // Records any exception that escapes on this thread instead of letting it end the test, so
        // a crash from the abandoned request shows up as a failed assert.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            row(main, R.id.content_rcy, 0).performClick();
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(WelfareFragment.class.getName());
            // Removes the fragment straight after the tap, while its request is still pending; the
            // wait below then gives a late response up to 1000 ms to arrive.
            main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            long start = System.currentTimeMillis();
            waitFor(() -> crash[0] != null || System.currentTimeMillis() - start > 1000);
        } finally {
            // Clears the handler in finally so later tests run without it, even if the wait
            // throws.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
        // Neither a crash nor a started activity is allowed once the fragment is gone.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // A running task taken from the Welfare list becomes one of my tasks with status 已领取
    @Test
    public void takingATaskMakesItMine() {
        SpCache.saveID("10002");
        // Checks that member "10002" does not hold task 603 yet, so the status 1 asserted at the
        // end must come from this take.
        assertEquals(null, myTask("10002", "603"));
        MainActivity main = welfareTab().get();
        // Row 2 of the Welfare list must be task 603, as the preview's title and bonus checks
        // below confirm.
        row(main, R.id.content_rcy, 2).performClick();
        WelfarePreviewActivity preview = next(main, WelfarePreviewActivity.class);
        assertEquals("App新用户注册推广", text(preview, R.id.title));
        assertEquals("+10V币", text(preview, R.id.bonus));
        assertEquals("星联推广工作室", text(preview, R.id.name_tv));
        preview.findViewById(R.id.take).performClick();
        waitFor(preview::isFinishing);
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, myTask("10002", "603").getTaskLogStatus());
    }

    // Taking needs a login; a task taken already, not started or ended is refused with the reason
    @Test
    public void takeIsRefusedLoggedOutTwiceOrOutsideItsTime() {
        // Opened before any login, the preview's take button must send the user to the login
        // screen instead of taking the task.
        WelfarePreviewActivity preview = preview("603");
        preview.findViewById(R.id.take).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        login();
        // Each pair is a task id and the refusal toast it must produce: 601 was already taken, 604
        // has not started, 605 has ended.
        String[][] cases = {{"601", "您已领取过该任务"}, {"604", "任务尚未开始"}, {"605", "任务已结束"}};
        for (String[] c : cases) {
            WelfarePreviewActivity p = preview(c[0]);
            // Resetting the toasts makes the wait below see only the toast from this tap, not one
            // left over from the previous case.
            ShadowToast.reset();
            p.findViewById(R.id.take).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(p.isFinishing());
        }
        // A refused take must leave nothing behind, so task 604 must still be absent from member
        // "10001"'s tasks.
        assertEquals(null, myTask("10001", "604"));
    }

    /**
     * Reads the task from the server and passes it as the MSG extra, the same extra the Welfare
     * list uses to open the preview.
     */
    static WelfarePreviewActivity preview(String id) {
        Task.DataBean.TaskBean t = NetworkHandle.getInstance().process().task(id, "").toBlocking().first().getData().getTask();
        return Robolectric.buildActivity(WelfarePreviewActivity.class,
                new Intent().putExtra("MSG", t)).setup().get();
    }

    // My task from Welfare → my welfare; a picked screenshot is uploaded and submitted for review
    @Test
    public void myTaskScreenshotIsUploadedAndSubmittedForReview() throws Exception {
        SpCache.saveID("10003");
        TaskRequestBody body = new TaskRequestBody();
        body.setTaskId("603");
        body.setMemberId("10003");
        // Takes task 603 for member "10003" directly through the API, so "my welfare" starts with
        // exactly one task in the "已领取" state.
        NetworkHandle.getInstance().process().save(body).toBlocking().first();
        MainActivity main = welfareTab().get();
        main.findViewById(R.id.my_welfare).performClick();
        MWelfareActivity mine = next(main, MWelfareActivity.class);
        waitFor(() -> rows(mine, R.id.content) > 0);
        assertEquals(1, rows(mine, R.id.content));
        View row = row(mine, R.id.content, 0);
        assertEquals("已领取", text(row, R.id.status));
        row.performClick();
        MWelfareDetailsActivity details = next(mine, MWelfareDetailsActivity.class);
        assertEquals("已领取", text(details, R.id.status));
        details.findViewById(R.id.submit_tv).performClick();
        // Submitting with no screenshot must be refused before any upload.
        assertEquals("请重新选择任务截图", ShadowToast.getTextOfLatestToast());
        // Clearing the static listener first means the non-null check after the tap proves this
        // screen registered a new one.
        PictureSelectionConfig.listener = null;
        details.findViewById(R.id.task_im).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        assertNotNull(PictureSelectionConfig.listener);
        File shot = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Writes an 8 by 8 image as a JPEG at quality 90, giving a small, valid file to
            // upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        Runnable pick = () -> PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // A refused upload (empty file) leaves nothing to submit
        media.setRealPath(File.createTempFile("empty", ".jpg").getPath());
        pick.run();
        waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));
        details.findViewById(R.id.submit_tv).performClick();
        assertEquals("请重新选择任务截图", ShadowToast.getTextOfLatestToast());
        media.setRealPath(shot.getPath());
        pick.run();
        ImageView im = details.findViewById(R.id.task_im);
        // A drawable on task_im appears only after the upload succeeds, so it marks the point from
        // which submitting is allowed.
        waitFor(() -> im.getDrawable() != null);
        assertNotNull(im.getDrawable());
        details.findViewById(R.id.submit_tv).performClick();
        waitFor(details::isFinishing);
        assertEquals("提交审核成功！", ShadowToast.getTextOfLatestToast());
        Task.DataBean.TaskBean logged = myTask("10003", "603");
        // After submitting, the server's log for task 603 must show status 2 and an image URL
        // under the upload path.
        assertEquals(2, logged.getTaskLogStatus());
        assertTrue(logged.getTaskLogImgUrl().contains("/whby/files/u"));
    }

    // Offline, a tapped task row and a tapped poster close their progress dialog; the row says why
    @Test
    public void offlineTapsCloseTheirDialogs() {
        login();
        MWelfareActivity mine = Robolectric.buildActivity(MWelfareActivity.class).setup().get();
        waitFor(() -> rows(mine, R.id.content) > 0);
        offline();
        row(mine, R.id.content, 0).performClick();
        // Offline, the task row's progress dialog must close and the toast must read "网络错误".
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        TakeTaskHB poster = Robolectric.buildActivity(TakeTaskHB.class,
                new Intent().putExtra("IMG_URL", System.getProperty("tchapj.api") + "files/s-task-poster.png")).setup().get();
        poster.findViewById(R.id.content_im).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
