/*
 * Robolectric tests of the article and video detail screens, the reply screen and the comment
 * writer, run against the server replacement that AppTestBase starts. Each test reads the expected
 * state straight from the API through blocking helpers. Screens are started through build, so
 * stopStarted can tear them down before and after every test. After each tap the test runs the
 * main looper until the list, label or toast it watches changes. It then compares what the screen
 * shows with a fresh read from the server.
 */
package com.application.tchapj;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.CommentContentActivity;
import com.application.tchapj.activity.ReplyActivity;
import com.application.tchapj.activity.WriteActivity;
import com.application.tchapj.activity.video.VideoActivity;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.CommentRequestData;
import com.application.tchapj.net.DeleteRequestData;
import com.application.tchapj.view.MyJzvdStd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CommentTest extends AppTestBase {
    /**
     * Controllers of the activities started through build. The list is static so that static
     * helpers and the lifecycle hook share it.
     */
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Running this both before and after each test keeps screens left by a test that stopped
     * midway out of the next one.
     */
    @Before
    @After
    public void stopAll() {
        stopStarted();
    }

    /** Stops what a test started. */
    static void stopStarted() {
        for (ActivityController<?> c : STARTED) {
            try {
                // A test may already have stopped or destroyed a screen itself, so lifecycle
                // errors are ignored and the remaining screens still get torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        STARTED.clear();
        // Otherwise sticky EventBus events could reach screens that a later test starts.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static List<CommentResponse.DataBean.CommentlogListBean> comments(String newsId) {
        // Reads a news item's top-level comments in one blocking call, as member 10001.
        return api().getFirstStage("10001", newsId, "1", "1", "100").toBlocking().first().getData().getCommentlogList();
    }

    static List<CommentResponse.DataBean.CommentlogListBean> replies(String commentId) {
        return api().secondReply(commentId, "1", "100", "10001").toBlocking().first().getData().getList();
    }

    /**
     * Looks only at the first page of the column and returns null when the id is not there.
     */
    static News.DataBean.ListBeanX item(String column, String id) {
        for (News.DataBean.ListBeanX x : api().getNews("10001", null, column, "1").toBlocking().first().getData().getList()) {
            if (id.equals(x.getId())) {
                return x;
            }
        }
        return null;
    }

    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already under way when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(c);
        return c;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    static Intent intent(Class<?> type, News.DataBean.ListBeanX item) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("MSG", item);
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the RecyclerView bind the row.
        // findViewHolderForAdapterPosition gives null for an unbound position, which would throw
        // at the itemView access.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static WriteActivity write(Intent intent, String text) {
        WriteActivity w = start(WriteActivity.class, intent);
        ((EditText) w.findViewById(R.id.write_ev)).setText(text);
        w.findViewById(R.id.submit_tv).performClick();
        // Submitting is asynchronous, so the helper waits, up to waitFor's limit, for the writer
        // to start finishing.
        waitFor(w::isFinishing);
        return w;
    }

    // An article's header, recommendations and comments; like it, comment through the bar, collect, like a comment, collect and close
    @Test
    public void articleDetailLikesCommentsAndCollects() {
        login();
        News.DataBean.ListBeanX item = item("2", "102");
        int before = comments("102").size();
        CommentContentActivity a = start(CommentContentActivity.class, intent(CommentContentActivity.class, item));
        RecyclerView list = a.findViewById(R.id.comment);
        // The adapter holds one header row plus one row per comment, so with 3 comments the test
        // waits for 4 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + before);
        assertEquals(1 + before, list.getAdapter().getItemCount());
        View head = row(list, 0);
        assertEquals(item.getTitle(), text(head, R.id.content_tv));
        SmartRefreshLayout more = a.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        // idleFor advances the looper clock two seconds, so the delayed posts of load-more run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !more.isLoading());
        List<News.DataBean.ListBeanX> others = api().getFirstStage("10001", "102", "1", "1", "10").toBlocking().first().getData().getList();
        // After load-more, the header's c_name must match the third entry of the list that
        // getFirstStage returns, and the row count must not grow.
        assertEquals(others.get(2).getNickName(), text(head, R.id.c_name));
        assertEquals(1 + before, list.getAdapter().getItemCount());

        TextView like = head.findViewById(R.id.web_like);
        String likes = like.getText().toString();
        like.performClick();
        // The label changing shows that the like answer arrived. It must then equal the server's
        // likeTotal.
        waitFor(() -> !likes.equals(like.getText().toString()));
        assertEquals(item("2", "102").getLikeTotal() + "", like.getText().toString());
        assertNotEquals(likes, like.getText().toString());

        ((EditText) a.findViewById(R.id.write_tv)).setText("写得很好");
        a.findViewById(R.id.submit_tv).performClick();
        // The new comment appears at row 1, just below the header, and the server's count grows by
        // one.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + before);
        assertEquals(before + 1, comments("102").size());
        assertEquals("写得很好", text(row(list, 1), R.id.comment_tv));

        int collected = item.getIsCollect();
        a.findViewById(R.id.collect_tv).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // isCollect 1 stands for collected. Starting from 1, the first tap toasts "取消收藏！" and sets
        // 2; from any other value it toasts "收藏成功！" and sets 1. The second tap returns to the
        // starting value.
        assertEquals(collected == 1 ? "取消收藏！" : "收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(collected == 1 ? 2 : 1, item("2", "102").getIsCollect());
        a.findViewById(R.id.collect_tv).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(collected, item("2", "102").getIsCollect());

        // second comes from a read made before the tap, so its likes hold the old value to compare
        // with fresh reads.
        CommentResponse.DataBean.CommentlogListBean second = comments("102").get(1);
        // Row 2 shows the comment at index 1, because row 0 is the header.
        TextView commentLike = row(list, 2).findViewById(R.id.like_amount_tv);
        commentLike.performClick();
        waitFor(() -> comments("102").get(1).getLikes() != second.getLikes());
        assertEquals(comments("102").get(1).getLikes() + "", commentLike.getText().toString());

        // a collect still unanswered when the screen closes answers nothing on it
        List<Throwable> errors = thrown();
        int toasts = ShadowToast.shownToastCount();
        // This collect is still unanswered when every started screen is stopped and destroyed on
        // the next line.
        a.findViewById(R.id.collect_tv).performClick();
        stopStarted();
        // Gives the pending collect a second to answer before checking that it left no error and
        // no new toast.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("[]", errors.toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    // A video item plays its video with the header and comments below
    @Test
    public void videoDetailPlaysAndShowsComments() {
        News.DataBean.ListBeanX item = item("2", "104");
        int count = comments("104").size();
        VideoActivity a = start(VideoActivity.class, intent(VideoActivity.class, item));
        MyJzvdStd player = a.findViewById(R.id.jz_video);
        // The player is handed the item's videoUrl as its data source.
        assertEquals(item.getVideoUrl(), player.jzDataSource.getCurrentUrl().toString());
        RecyclerView list = a.findViewById(R.id.comment);
        // Here too the header takes row 0, so the count of comments plus one is expected.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + count);
        assertEquals(item.getTitle(), text(row(list, 0), R.id.content_tv));
        assertEquals(1 + count, list.getAdapter().getItemCount());
    }

    // A comment's replies from the list, a reply through WriteActivity, the new count back in the list
    @Test
    public void repliesWriteAndGoBackToTheList() {
        login();
        String id = "401";
        ActivityController<CommentContentActivity> c = build(CommentContentActivity.class, intent(CommentContentActivity.class, item("2", "102")));
        RecyclerView list = c.get().findViewById(R.id.comment);
        List<CommentResponse.DataBean.CommentlogListBean> top = comments("102");
        waitFor(() -> list.getAdapter().getItemCount() == 1 + top.size());
        int position = 1;
        // Finds the row of comment 401. A comment's index plus one gives its row, so if 401 is
        // third in top the loop stops at 3.
        while (!id.equals(top.get(position - 1).getId())) {
            position++;
        }
        int count = replies(id).size();
        View row = row(list, position);
        assertEquals("共" + count + "条回复", text(row, R.id.other_comment_tv));
        row.findViewById(R.id.other_comment_tv).performClick();
        // Robolectric records the started intent instead of opening the screen, so the test opens
        // ReplyActivity itself. POSITION must equal the row that was tapped.
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(position, open.getIntExtra("POSITION", -1));
        // The list screen is paused and stopped as if covered, then restarted and resumed after
        // back. That is when it must show the new reply count.
        c.pause().stop();
        ReplyActivity r = start(ReplyActivity.class, open);
        RecyclerView replyList = r.findViewById(R.id.reply_rcy);
        waitFor(() -> replyList.getAdapter().getItemCount() == 1 + count);
        assertEquals(1 + count, replyList.getAdapter().getItemCount());
        r.findViewById(R.id.write_tv).performClick();
        Intent w = shadowOf(r).getNextStartedActivity();
        // Opened from the reply screen, the writer gets TYPE "2" and the comment's id.
        // writeRefusesEmptyInput uses TYPE "1" with a news id.
        assertEquals("2", w.getStringExtra(WriteActivity.TYPE));
        assertEquals(id, w.getStringExtra(WriteActivity.ID));
        write(w, "我也这么觉得");
        // The reply screen adds the new reply without a reload, giving the header plus count + 1
        // rows.
        assertEquals(2 + count, replyList.getAdapter().getItemCount());
        assertEquals(count + 1, replies(id).size());
        r.findViewById(R.id.back).performClick();
        assertTrue(r.isFinishing());
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共" + (count + 1) + "条回复", text(row(list, position), R.id.other_comment_tv));
    }

    // WriteActivity: blank input is refused on the screen and nothing reaches the server
    @Test
    public void writeRefusesEmptyInput() {
        login();
        int before = comments("102").size();
        WriteActivity w = start(WriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class)
                .putExtra(WriteActivity.TYPE, "1").putExtra(WriteActivity.ID, "102"));
        ((EditText) w.findViewById(R.id.write_ev)).setText("   ");
        w.findViewById(R.id.submit_tv).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        assertEquals(before, comments("102").size());
    }

    // Deleting two of one's own comments one after the other takes out just those two rows
    @Test
    public void deletesTwoOwnCommentsInARow() {
        login();
        // Two comments are published straight through the API. The test relies on the list showing
        // them at rows 1 and 2.
        api().publish(new CommentRequestData("10001", "102", "1", "第一条")).toBlocking().first();
        api().publish(new CommentRequestData("10001", "102", "1", "第二条")).toBlocking().first();
        CommentContentActivity a = start(CommentContentActivity.class, intent(CommentContentActivity.class, item("2", "102")));
        RecyclerView list = a.findViewById(R.id.comment);
        int count = comments("102").size();
        waitFor(() -> list.getAdapter().getItemCount() == 1 + count);
        // Both rows are captured before any deletion, because deleting the first moves the second
        // up to row 1.
        View[] mine = {row(list, 1), row(list, 2)};
        for (int i = 0; i < 2; i++) {
            mine[i].findViewById(R.id.delete_im).performClick();
            // On this screen the negative button carries out the delete; the reply screen below
            // uses the positive one.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // With count comments the list starts at count + 1 rows and holds count - i after
            // deletion i. For 5 comments that is 6, then 5, then 4.
            int left = count - i;
            waitFor(() -> list.getAdapter().getItemCount() == left);
        }
        assertEquals(count - 2, comments("102").size());
        assertEquals(count - 1, list.getAdapter().getItemCount());
        // Content comes URL-encoded from the API, and the row shows it decoded.
        assertEquals(URLDecoder.decode(comments("102").get(0).getContent(), UTF_8), text(row(list, 1), R.id.comment_tv));
    }

    // Deleting: another's comment offers no delete; one's own reply already gone on the server stays listed with the refusal shown
    @Test
    public void deletesOnlyOwnComments() {
        login();
        CommentContentActivity a = start(CommentContentActivity.class, intent(CommentContentActivity.class, item("2", "102")));
        RecyclerView list = a.findViewById(R.id.comment);
        List<CommentResponse.DataBean.CommentlogListBean> top = comments("102");
        waitFor(() -> list.getAdapter().getItemCount() == 1 + top.size());
        int other = 0;
        // Skips the member's own comments to find the first one by someone else, whose row is its
        // index plus one.
        while ("10001".equals(top.get(other).getMemberId())) {
            other++;
        }
        row(list, other + 1).findViewById(R.id.delete_im).performClick();
        // Tapping delete on another member's comment opens a popup window instead of the confirm
        // dialog, and nothing is deleted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(top.size(), comments("102").size());

        String id = top.get(other).getId();
        // Publishes the member's own reply to that comment. After the reply screen lists it, it is
        // deleted on the server, so the screen's delete meets a comment that no longer exists.
        String mine = api().publish(new CommentRequestData("10001", id, "2", "stale")).toBlocking().first().getData().getId();
        ReplyActivity r = start(ReplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra("MSG", top.get(other)).putExtra("POSITION", other + 1));
        RecyclerView replyList = r.findViewById(R.id.reply_rcy);
        int count = replies(id).size();
        waitFor(() -> replyList.getAdapter().getItemCount() == 1 + count);
        DeleteRequestData gone = new DeleteRequestData();
        gone.setCommentLogId(mine);
        gone.setMemberId("10001");
        api().delete(gone).toBlocking().first();
        // Row 1 is the first reply under the header, and the test relies on it being the stale
        // one.
        row(replyList, 1).findViewById(R.id.delete_im).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());
        // After the refusal the row stays, so the list still holds the header plus count replies.
        assertEquals(1 + count, replyList.getAdapter().getItemCount());
    }
}
