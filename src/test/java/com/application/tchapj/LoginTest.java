/*
 * Drives the login, password-reset and phone-binding screens under Robolectric against the app's
 * network layer, reading SMS codes from standard output instead of a phone. The static helpers are
 * shared: freshPhone makes a number unlikely to be registered yet, sms captures the code printed
 * for that number while a request runs, and register uses both to create a member through the same
 * network calls the screens use. Each activity is built with Robolectric, filled through type and
 * click, and followed to its next screen through the intent it started. Outcomes are checked
 * through toasts, SpCache and a fresh call to mine.
 */
package com.application.tchapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.application.tchapj.activity.BindTelActivity;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.PasActivity;
import com.application.tchapj.activity.VerificationActivity;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTest extends AppTestBase {

    static String freshPhone() {
        // Builds an 11-digit number from "139" and the random value zero-padded to eight digits,
        // so nextInt returning 4521 gives 13900004521.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /**
     * Runs send while System.out is redirected to a buffer and returns the digits printed after
     * "SMS <mobile> ". For example, output containing "SMS 13900004521 482913" yields "482913". If
     * no such line appears, the assertion below fails with the number in its message.
     */
    static String sms(String mobile, Runnable send) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on so each printed line reaches the buffer as soon as it is written, where
        // the waitFor condition can see it.
        System.setOut(new PrintStream(out, true));
        try {
            send.run();
            // Requiring the space after the number means the whole number has been printed before
            // the code is parsed from it.
            waitFor(() -> out.toString().contains("SMS " + mobile + " "));
        } finally {
            // Restored in finally so a failing send or wait does not leave later tests printing
            // into this buffer.
            System.setOut(old);
        }
        // Parsing happens after System.out is restored; the buffer still holds everything captured
        // while send ran.
        Matcher m = Pattern.compile("SMS " + mobile + " (\\d+)").matcher(out.toString());
        assertTrue("no SMS sent to " + mobile, m.find());
        return m.group(1);
    }

    /**
     * Creates a member without the UI. It requests a code for mobile, sends that code back with
     * appMobileCode, and returns the member id from the response. Both calls block for their first
     * result.
     */
    static String register(String mobile) {
        MobileRequestData data = new MobileRequestData();
        data.setMobile(mobile);
        // The same data object carries the mobile to smsCode and then carries the code on to
        // appMobileCode.
        data.setCode(sms(mobile, () -> NetworkHandle.getInstance().process().smsCode(data).toBlocking().first()));
        return NetworkHandle.getInstance().process().appMobileCode(data).toBlocking().first().getData().getMemberId();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    // Close, help dialog, SMS code with countdown, a new number registers and is logged in.
    @Test
    public void smsCodeLogsInNewNumber() {
        // A separate instance tests the close button, because a finishing activity cannot be
        // reused for the rest of the flow.
        LoginMainActivity closed = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        click(closed, R.id.close);
        assertTrue(closed.isFinishing());
        LoginMainActivity a = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        click(a, R.id.help);
        // The help dialog is taken as the latest dialog Robolectric recorded after the click.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.ok).performClick();
        assertFalse(help.isShowing());
        String phone = freshPhone();
        type(a, R.id.tel_ev, phone);
        TextView getCode = a.findViewById(R.id.get_code);
        String code = sms(phone, getCode::performClick);
        // The label ends with "秒后重发" once the countdown has started, and the test waits for that
        // before asserting it.
        waitFor(() -> getCode.getText().toString().endsWith("秒后重发"));
        assertTrue(getCode.getText().toString().endsWith("秒后重发"));
        type(a, R.id.input_code, code);
        click(a, R.id.submit_code_bt);
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        // Login success is checked three ways: the toast text, the cached phone, and the phone in
        // the server's profile for the cached id.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, SpCache.getTel());
        assertEquals(phone, NetworkHandle.getInstance().process().mine(SpCache.getID()).toBlocking().first().getData().getMobile());
    }

    // Code login → password screen → forgot → reset the password by SMS, then log in with it.
    @Test
    public void resetsPasswordAndLogsInWithIt() {
        String phone = freshPhone();
        // The number is registered first, so the reset has an existing account to change.
        String id = register(phone);
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        click(login, R.id.code);
        // The test builds PasActivity from the intent the login screen started, so any extras it
        // carries reach that screen.
        Intent toPas = shadowOf(login).getNextStartedActivity();
        assertEquals(PasActivity.class.getName(), toPas.getComponent().getClassName());
        PasActivity pas = Robolectric.buildActivity(PasActivity.class, toPas).setup().get();
        click(pas, R.id.forget);
        Intent toVerify = shadowOf(pas).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), toVerify.getComponent().getClassName());
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class, toVerify).setup().get();
        type(v, R.id.tel, phone);
        String code = sms(phone, () -> click(v, R.id.get_code));
        type(v, R.id.code, code);
        type(v, R.id.p1, "abc789");
        type(v, R.id.p2, "abc789");
        click(v, R.id.submit);
        // After the reset screen finishes, the test goes back to the still-open pas instance and
        // logs in with the new password.
        waitFor(v::isFinishing);
        assertEquals("密码提交成功！", ShadowToast.getTextOfLatestToast());
        type(pas, R.id.tel_ev, phone);
        type(pas, R.id.pas_ev, "abc789");
        click(pas, R.id.submit);
        waitFor(pas::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The cached id must equal the one register returned, showing that the password login
        // reached the same member.
        assertEquals(id, SpCache.getID());
        assertEquals(phone, SpCache.getTel());
    }

    // WeChat login through the ShareSDK stand-in; the account has no phone, so BindTelActivity binds one.
    @Test
    public void weChatLoginBindsPhone() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        click(login, R.id.wechat);
        waitFor(login::isFinishing);
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindTelActivity.class.getName(), toBind.getComponent().getClassName());
        // The id cached by the login step is read before BindTelActivity runs, because binding
        // must keep that same id.
        String id = SpCache.getID();
        assertFalse(id.isEmpty());
        BindTelActivity bind = Robolectric.buildActivity(BindTelActivity.class, toBind).setup().get();
        String phone = freshPhone();
        type(bind, R.id.tel_ev, phone);
        type(bind, R.id.input_code, sms(phone, () -> click(bind, R.id.get_code)));
        click(bind, R.id.submit);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, SpCache.getTel());
        assertEquals(id, SpCache.getID());
        assertEquals(phone, NetworkHandle.getInstance().process().mine(id).toBlocking().first().getData().getMobile());
    }

    // Login and password screens refuse missing phone or password before any request.
    @Test
    public void loginScreensCheckInput() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // With no phone typed, the get-code button must stay enabled, which shows the countdown
        // did not start.
        click(login, R.id.get_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.get_code).isEnabled());
        type(login, R.id.input_code, "123456");
        click(login, R.id.submit_code_bt);
        // Two toasts after two refused taps means each refusal showed exactly one message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        PasActivity pas = Robolectric.buildActivity(PasActivity.class).setup().get();
        type(pas, R.id.pas_ev, "123456");
        click(pas, R.id.submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The phone is now filled and the password cleared, so the second check is the one
        // reached.
        type(pas, R.id.tel_ev, "13800138000");
        type(pas, R.id.pas_ev, "");
        click(pas, R.id.submit);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A total of four toasts means one toast for each refused submit in this test.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    // VerificationActivity's four checks, in order: code, phone, passwords present, passwords equal.
    @Test
    public void verificationChecksInput() {
        // Each step fills the field the previous toast named and breaks the next one, so the
        // toasts follow the order of the checks: empty code, empty phone, empty p2, then p1 "a"
        // against p2 "b".
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        type(v, R.id.tel, "13800138000");
        type(v, R.id.p1, "a");
        type(v, R.id.p2, "a");
        click(v, R.id.submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(v, R.id.code, "123456");
        type(v, R.id.tel, "");
        click(v, R.id.submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(v, R.id.tel, "13800138000");
        type(v, R.id.p2, "");
        click(v, R.id.submit);
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        type(v, R.id.p2, "b");
        click(v, R.id.submit);
        assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());
        // No dialog and no finish show that none of the four refused submits went further.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(v.isFinishing());
    }

    // A wrong SMS code is refused by the code login and by the password reset; the right one still works after.
    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = freshPhone();
        String id = register(phone);
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        type(login, R.id.tel_ev, phone);
        String code = sms(phone, () -> click(login, R.id.get_code));
        // Picks a code that always differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(login, R.id.input_code, wrong);
        click(login, R.id.submit_code_bt);
        // This test has shown no toast before this point, so the first toast to appear is the
        // reply to the wrong code.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // An empty cached id shows that the refused attempt logged nobody in.
        assertEquals("", SpCache.getID());
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        type(v, R.id.tel, phone);
        type(v, R.id.code, wrong);
        type(v, R.id.p1, "pw1");
        type(v, R.id.p2, "pw1");
        click(v, R.id.submit);
        // The count must exceed one because the login refusal already shown counts as one toast.
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(v.isFinishing());
        // The real code, entered on the same login screen after the wrong try, must still log in
        // as the registered member.
        type(login, R.id.input_code, code);
        click(login, R.id.submit_code_bt);
        waitFor(login::isFinishing);
        assertEquals(id, SpCache.getID());
    }

    // Once a code is sent, the get-code buttons of the login and reset screens stay off while counting down.
    @Test
    public void codeButtonStaysOffDuringCountdown() {
        LoginMainActivity a = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        // Each screen gets its own fresh number, so the two sends never target the same phone.
        type(a, R.id.tel_ev, freshPhone());
        type(v, R.id.tel, freshPhone());
        click(a, R.id.get_code);
        click(v, R.id.get_code);
        TextView ca = a.findViewById(R.id.get_code), cv = v.findViewById(R.id.get_code);
        // The login button's text starts with the remaining seconds, while the reset button's text
        // only contains them. Once both show 58, both countdowns are running and both buttons must
        // be disabled.
        waitFor(() -> ca.getText().toString().startsWith("58") && cv.getText().toString().contains("58"));
        assertFalse(ca.isEnabled());
        assertFalse(cv.isEnabled());
    }
}
