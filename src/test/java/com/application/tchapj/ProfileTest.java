/*
 * Drives the personal-information screen end to end against a live backend and checks each edit
 * twice: once on screen and once by reading the member record back from the server. The helper
 * server fetches that record synchronously. The helper waitSaved counts the cumulative toasts to
 * tell one save from the next. The single test runs avatar, nickname, sex, birthday and Alipay in
 * a fixed order. Each step waits for one more toast than the step before, so the steps cannot be
 * reordered or skipped without renumbering the waitSaved calls.
 */
package com.application.tchapj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.application.tchapj.activity.PersonalInformationActivity;
import com.application.tchapj.activity.WriteActivity;
import com.application.tchapj.net.MineResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;

public class ProfileTest extends AppTestBase {

    /**
     * Blocks on the first emission of the mine call and returns its data part, so each assertion
     * sees the server state at that moment.
     */
    static MineResponseData.DataBean server(String id) {
        return NetworkHandle.getInstance().process().mine(id).toBlocking().first().getData();
    }

    /**
     * ShadowToast.shownToastCount keeps growing for the whole test, so callers pass the running
     * total: 1 after the avatar, 2 after the nickname, and so on up to 4. Waiting for ">=" that
     * total before reading the latest text makes sure the toast checked is the one from this save.
     */
    static void waitSaved(int toasts) {
        waitFor(() -> ShadowToast.shownToastCount() >= toasts);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    // Avatar (PictureSelector's UI not driven: the pick goes to the listener the screen registered), nickname, sex, birthday, Alipay.
    @Test
    public void editsProfile() throws Exception {
        // Registers a new account with an unused phone and stores its id and phone in SpCache
        // before the activity is built, because the screen reads them while it is being set up.
        String phone = LoginTest.freshPhone();
        String id = LoginTest.register(phone);
        SpCache.saveID(id);
        SpCache.saveTel(phone);
        ActivityController<PersonalInformationActivity> c = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        PersonalInformationActivity p = c.get();
        assertEquals(phone, ((TextView) p.findViewById(R.id.tel)).getText().toString());

        p.findViewById(R.id.head).performClick();
        // Tapping the avatar only launches PictureSelectorActivity; its UI is never run here, so
        // the pick is delivered below through the listener the screen left in
        // PictureSelectionConfig.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        File png = File.createTempFile("head", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(png.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setRealPath(png.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        waitSaved(1);
        String head = server(id).getHeadUrl();
        assertEquals(head, SpCache.getHeadUrl());
        // Downloads the stored head URL and compares it byte for byte with the bytes written to
        // the temp file, which proves the upload kept the content unchanged.
        try (InputStream in = new URL(head).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                got.write(b);
            }
            assertArrayEquals(bytes, got.toByteArray());
        }

        p.findViewById(R.id.nick_name).performClick();
        // The nickname editor is a separate WriteActivity; the test builds it from the very intent
        // the screen fired, so it receives the same extras.
        Intent write = shadowOf(p).getNextStartedActivity();
        assertEquals("3", write.getStringExtra(WriteActivity.TYPE));
        WriteActivity w = Robolectric.buildActivity(WriteActivity.class, write).setup().get();
        ((TextView) w.findViewById(R.id.write_ev)).setText("新名字");
        w.findViewById(R.id.submit_tv).performClick();
        assertTrue(w.isFinishing());
        assertEquals("新名字", ((TextView) p.findViewById(R.id.nick_name_tv)).getText().toString());
        waitSaved(2);
        // The nickname comes back from the server URL-encoded, so it is decoded as UTF-8 before it
        // is compared.
        assertEquals("新名字", URLDecoder.decode(server(id).getNickname(), "utf-8"));

        p.findViewById(R.id.sex).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Checks list item 1, which the asserts below tie to the label "女" on screen and to the
        // code "2" on the server.
        picker.getListView().setItemChecked(1, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper so the dialog's handler updates sex_tv before
        // it is read.
        shadowOf(p.getMainLooper()).idle();
        assertEquals("女", ((TextView) p.findViewById(R.id.sex_tv)).getText().toString());
        waitSaved(3);
        assertEquals("2", server(id).getSex());

        p.findViewById(R.id.birthday).performClick();
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(time).getView()).updateDate(1990, 4, 3);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(p.getMainLooper()).idle();
        assertEquals("1990-05-03", ((TextView) p.findViewById(R.id.birthday_tv)).getText().toString());
        waitSaved(4);
        assertEquals("1990-05-03", server(id).getBirthday());

        p.findViewById(R.id.bind_alipay).performClick();
        TextView alipay = p.findViewById(R.id.alipay);
        // The binding finishes asynchronously, so the test polls until the label changes; it then
        // checks both the dialog message and the server flag.
        waitFor(() -> "已绑定".equals(alipay.getText().toString()));
        assertEquals("已绑定", alipay.getText().toString());
        assertEquals("绑定成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, server(id).getHadAiliPay());
        // Closing the controller takes the activity through its remaining lifecycle so that it
        // does not outlive the test.
        c.close();
    }
}
