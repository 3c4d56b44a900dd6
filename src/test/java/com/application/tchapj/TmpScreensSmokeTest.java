package com.application.tchapj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.*;
import com.application.tchapj.activity.video.VideoActivity;
import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.Task;
import com.application.tchapj.net.WelfareResponseData;
import com.application.tchapj.utils.SpCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

public class TmpScreensSmokeTest extends AppTestBase {

    @Test
    public void all() {
        // Password login
        PasActivity pas = Robolectric.buildActivity(PasActivity.class).setup().get();
        pas.findViewById(R.id.submit).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pas.findViewById(R.id.tel_ev)).setText("13800138000");
        ((EditText) pas.findViewById(R.id.pas_ev)).setText("123456");
        pas.findViewById(R.id.submit).performClick();
        waitFor(pas::isFinishing);
        assertEquals("10001", SpCache.getID());
        System.out.println("PAS ok " + ShadowToast.getTextOfLatestToast());

        // Wallet
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView money = w.findViewById(R.id.money);
        waitFor(() -> !"0".equals(money.getText().toString()));
        System.out.println("WALLET " + money.getText());
        String before = money.getText().toString();
        ((EditText) w.findViewById(R.id.amount_ev)).setText("5");
        w.findViewById(R.id.redeem).performClick();
        waitFor(() -> !before.equals(money.getText().toString()));
        System.out.println("WALLET after " + money.getText() + " " + ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.detail).performClick();
        System.out.println("NEXT " + shadowOf(w).getNextStartedActivity().getComponent().getClassName());

        // Actions
        Intent ai = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActionActivity.class).putExtra("ID", "10001");
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class, ai).setup().get();
        RecyclerView arcy = a.findViewById(R.id.content_rcy);
        waitFor(() -> arcy.getAdapter() != null || a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        System.out.println("ACTION items " + (arcy.getAdapter() == null ? "empty" : arcy.getAdapter().getItemCount()));

        // Records
        BrowsingRecordsActivity br = Robolectric.buildActivity(BrowsingRecordsActivity.class).setup().get();
        waitFor(() -> false == true && true);
        br.findViewById(R.id.clear).performClick();
        System.out.println("RECORD dialog " + (ShadowAlertDialog.getLatestAlertDialog() != null));

        // Comment content
        News news = NetworkHandle.getInstance().process().getNews("10001", "", "2", "1").toBlocking().first();
        News.DataBean.ListBeanX item = null, video = null;
        for (News.DataBean.ListBeanX x : news.getData().getList()) {
            if (x.getNewsModel() == 1 && item == null) item = x;
            if (x.getNewsModel() == 5 && video == null) video = x;
        }
        Intent ci = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommentContentActivity.class).putExtra("MSG", item);
        ActivityController<CommentContentActivity> cc = Robolectric.buildActivity(CommentContentActivity.class, ci).setup();
        RecyclerView crcy = cc.get().findViewById(R.id.comment);
        waitFor(() -> crcy.getAdapter().getItemCount() > 1);
        System.out.println("COMMENTS rows " + crcy.getAdapter().getItemCount());

        // Reply
        CommentResponse cr = NetworkHandle.getInstance().process().getFirstStage("10001", item.getId(), item.getNewsModel() + "", "1", "10").toBlocking().first();
        CommentResponse.DataBean.CommentlogListBean c = cr.getData().getCommentlogList().get(0);
        int replies = c.getRepliesNumber();
        cc.pause().stop();
        Intent ri = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("MSG", c).putExtra("POSITION", 1).putExtra("W", true);
        ReplyActivity ra = Robolectric.buildActivity(ReplyActivity.class, ri).setup().get();
        Intent wi = shadowOf(ra).getNextStartedActivity();
        System.out.println("REPLY next " + wi.getComponent().getClassName() + " " + wi.getStringExtra(WriteActivity.TYPE) + " " + wi.getStringExtra(WriteActivity.ID));
        WriteActivity wa = Robolectric.buildActivity(WriteActivity.class, wi).setup().get();
        ((EditText) wa.findViewById(R.id.write_ev)).setText("回复一下");
        wa.findViewById(R.id.submit_tv).performClick();
        waitFor(wa::isFinishing);
        RecyclerView rrcy = ra.findViewById(R.id.reply_rcy);
        waitFor(() -> rrcy.getAdapter().getItemCount() > replies);
        System.out.println("REPLY rows " + rrcy.getAdapter().getItemCount() + " replies " + replies);
        ra.finish();
        cc.start().resume();
        System.out.println("REPLYDATA applied ok");

        // Video
        Intent vi = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("MSG", video);
        VideoActivity va = Robolectric.buildActivity(VideoActivity.class, vi).setup().get();
        RecyclerView vrcy = va.findViewById(R.id.comment);
        waitFor(() -> vrcy.getAdapter().getItemCount() > 1);
        System.out.println("VIDEO rows " + vrcy.getAdapter().getItemCount());

        // Welfare preview
        WelfareResponseData wr = NetworkHandle.getInstance().process().taskList("1", "20").toBlocking().first();
        Task.DataBean.TaskBean tb = null;
        for (WelfareResponseData.DataBean.ListBean lb : wr.getData().getList()) {
            Task t = NetworkHandle.getInstance().process().task(lb.getId() + "", "10001").toBlocking().first();
            if (t.getData().getTask().getTaskStatus() == 2 && t.getData().getTask().getTaskLogStatus() == 0) { tb = t.getData().getTask(); break; }
        }
        Intent pi = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WelfarePreviewActivity.class).putExtra("MSG", tb);
        WelfarePreviewActivity wp = Robolectric.buildActivity(WelfarePreviewActivity.class, pi).setup().get();
        wp.findViewById(R.id.take).performClick();
        waitFor(wp::isFinishing);
        System.out.println("TAKE " + ShadowToast.getTextOfLatestToast() + " finishing " + wp.isFinishing());

        // Nickname
        WriteActivity nick = Robolectric.buildActivity(WriteActivity.class, new Intent().putExtra(WriteActivity.TYPE, "3")).setup().get();
        nick.findViewById(R.id.submit_tv).performClick();
        System.out.println("NICK empty " + ShadowToast.getTextOfLatestToast());

        // Others start
        Robolectric.buildActivity(AccountAndSafeActivity.class).setup();
        Robolectric.buildActivity(ActionWebActivity.class, new Intent().putExtra("ID", "user")).setup();
        Robolectric.buildActivity(BindTelActivity.class, new Intent().putExtra("DATA", new com.application.tchapj.entity.MobileRequestData())).setup();
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        System.out.println("ALL OK");
    }
}
