/*
 * Tests the full-screen video pager that the feed's video group opens, together with its like
 * button and comment sheet. The helper strip pulls the video list from the feed group whose
 * newsModel is 6. The single test then likes a video, pages the comments, writes a comment and a
 * reply, and deletes its own comment. After each change it compares the sheet's count, the page's
 * count and the server's count. The comment helpers come from CommentTest, including stopStarted,
 * which runs before and after every test.
 */
package com.application.tchapj;

import static com.application.tchapj.CommentTest.comments;
import static com.application.tchapj.CommentTest.replies;
import static com.application.tchapj.CommentTest.row;
import static com.application.tchapj.CommentTest.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.WriteActivity;
import com.application.tchapj.activity.tiktok.ActivityTikTokActivity;
import com.application.tchapj.entity.News;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

public class VideoPagerTest extends AppTestBase {

    @Before
    @After
    public void stopAll() {
        CommentTest.stopStarted();
    }

    /**
     * Scans the first page of the feed for member "10001" and returns the list inside the first
     * group whose newsModel equals 6. It returns null if no group matches, so the caller's get(0)
     * relies on the feed containing such a group.
     */
    static List<News.DataBean.ListBeanX.ListBean> strip() {
        for (News.DataBean.ListBeanX x : api().getNews("10001", null, "5", "1").toBlocking().first().getData().getList()) {
            if (x.getNewsModel() == 6) {
                return x.getList();
            }
        }
        return null;
    }

    // The feed's video strip opens the pager; like, comment sheet with paging, a comment and a reply written, one's own deleted
    @Test
    public void pagerLikesCommentsRepliesAndDeletesOwn() {
        login();
        List<News.DataBean.ListBeanX.ListBean> videos = strip();
        News.DataBean.ListBeanX.ListBean video = videos.get(0);
        String id = video.getId() + "";
        int before = comments(id).size();
        // Passes the whole video list as the MSG extra and INDEX 0, the same two extras the feed
        // sends when it opens the pager.
        ActivityTikTokActivity a = CommentTest.start(ActivityTikTokActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityTikTokActivity.class).putExtra("INDEX", 0).putExtra("MSG", (Serializable) videos));
        RecyclerView pages = a.findViewById(R.id.rv_tiktok);
        assertEquals(videos.size(), pages.getAdapter().getItemCount());
        // findViewByPosition returns non-null only for a page that is laid out; page 0 is the one
        // opened.
        View page = pages.getLayoutManager().findViewByPosition(0);
        assertEquals(video.getNickName(), text(page, R.id.nick_name_tv));

        TextView like = page.findViewById(R.id.like_tv);
        String likes = like.getText().toString();
        like.performClick();
        waitFor(() -> !likes.equals(like.getText().toString()));
        // The server toggles the like flag between 1 and 2. A video that was liked (1) must now
        // read 2, and any other value must become 1.
        assertEquals(video.getIsLike() == 1 ? 2 : 1, strip().get(0).getIsLike());

        page.findViewById(R.id.comment_tv).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = sheet.findViewById(R.id.comment);
        // The sheet loads its comments asynchronously; the test waits until the adapter holds the
        // same number of comments the server reported before any change.
        waitFor(() -> list.getAdapter().getItemCount() == before);
        assertEquals(before + "条回复", text(sheet, R.id.comment_amount_tv));
        SmartRefreshLayout more = sheet.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        // Moves the main looper's clock forward two seconds so the delayed load-more actually
        // runs. The asserts then require no extra rows and no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !more.isLoading());
        assertEquals(before, list.getAdapter().getItemCount());
        assertEquals(0, ShadowToast.shownToastCount());

        sheet.findViewById(R.id.write_tv).performClick();
        Intent w = shadowOf(a).getNextStartedActivity();
        assertEquals("1", w.getStringExtra(WriteActivity.TYPE));
        assertEquals(id, w.getStringExtra(WriteActivity.ID));
        // The comment editor is opened with TYPE "1" and the video id; CommentTest.write completes
        // it with the given text.
        write(w, "夜景真美 #1");
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals(before + 1, comments(id).size());
        assertEquals((before + 1) + "条回复", text(sheet, R.id.comment_amount_tv));
        assertEquals((before + 1) + "", text(page, R.id.comment_tv));
        // The new comment must be row 0 in the list, and the sheet's count and the page's count
        // must both go up by one.
        assertEquals("夜景真美 #1", text(row(list, 0), R.id.comment_tv));

        // Index 1 of the server's list is used as the comment to reply to, so the reply never
        // targets the comment just written at index 0.
        String headId = comments(id).get(1).getId();
        int count = replies(headId).size();
        row(list, 1).performClick();
        RecyclerView replyList = sheet.findViewById(R.id.reply_rcy);
        // The reply list shows the head comment followed by its replies, which is why the expected
        // count is 1 + count, and 2 + count once a reply has been added.
        waitFor(() -> replyList.getAdapter().getItemCount() == 1 + count);
        sheet.findViewById(R.id.write_tv).performClick();
        w = shadowOf(a).getNextStartedActivity();
        assertEquals("2", w.getStringExtra(WriteActivity.TYPE));
        assertEquals(headId, w.getStringExtra(WriteActivity.ID));
        write(w, "在外滩");
        assertEquals(2 + count, replyList.getAdapter().getItemCount());
        assertEquals(count + 1, replies(headId).size());

        row(list, 0).findViewById(R.id.delete_im).performClick();
        // In this dialog the negative button confirms the delete, as the drop back to the original
        // count below shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == before);
        assertEquals(before, list.getAdapter().getItemCount());
        assertEquals(before, comments(id).size());
        assertEquals(before + "条回复", text(sheet, R.id.comment_amount_tv));
        assertEquals(before + "", text(page, R.id.comment_tv));
    }
}
