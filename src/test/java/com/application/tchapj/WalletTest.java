/*
 * Tests the wallet against the server balance of member "10001". It covers a redeem that lowers
 * the balance and the refusals for bad amounts. It also checks the details screen, whose three
 * tabs each list the entries the walletDetail API returns for sign "1", "2" or "3". The expected
 * figures are always read from the API, never fixed in the code.
 */
package com.application.tchapj;

import static com.application.tchapj.MemberCentreTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.MingXiActivity;
import com.application.tchapj.activity.WalletActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

public class WalletTest extends AppTestBase {

    static String balance() {
        return api().wallet("10001").toBlocking().first().getData().getBalance();
    }

    /**
     * Returns the size of the first page of details for the given sign, which is the count the
     * matching tab must show.
     */
    static int details(String sign) {
        return api().walletDetail("10001", sign, "10", "1").toBlocking().first().getData().getList().size();
    }

    // Balance shown, redeeming lowers it, the details tabs list all / income / withdrawal entries
    @Test
    public void redeemAndDetails() {
        login();
        String before = balance();
        WalletActivity w = MemberCentreTest.open(R.id.wallet, WalletActivity.class);
        TextView money = w.findViewById(R.id.money);
        waitFor(() -> before.equals(money.getText().toString()));
        assertEquals(before, money.getText().toString());
        ((EditText) w.findViewById(R.id.amount_ev)).setText("5");
        assertEquals("兑换成功！", toastAfter(w.findViewById(R.id.redeem)));
        // BigDecimal keeps the decimal digits exact: a balance of "100.50" gives "95.50".
        // toPlainString avoids exponent notation, so the text can be compared as a string.
        String after = new BigDecimal(before).subtract(new BigDecimal(5)).toPlainString();
        waitFor(() -> after.equals(money.getText().toString()));
        assertEquals(after, money.getText().toString());
        assertEquals(after, balance());
        w.findViewById(R.id.detail).performClick();
        MingXiActivity m = MemberCentreTest.start(w, MingXiActivity.class);
        RecyclerView rv = m.findViewById(R.id.common_rcy);
        TabLayout tabs = m.findViewById(R.id.tab);
        // Tab i loads sign i + 1, so tabs 0, 1 and 2 are checked against the API for "1", "2" and
        // "3".
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            int n = details("" + (i + 1));
            waitFor(() -> rv.getAdapter().getItemCount() == n);
            assertEquals(n, rv.getAdapter().getItemCount());
        }
        TextView row = laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.money);
        // Once the loop ends, the third tab is still selected, and its first row must be the
        // redeem of 5 made above, shown as "-5".
        assertEquals("-5", row.getText().toString());
    }

    // Redeem refusals: no amount, zero, and more than the balance; the balance stays
    @Test
    public void redeemRefusals() {
        login();
        String before = balance();
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView money = w.findViewById(R.id.money);
        waitFor(() -> before.equals(money.getText().toString()));
        EditText amount = w.findViewById(R.id.amount_ev);
        assertEquals("请输入兑换数量", toastAfter(w.findViewById(R.id.redeem)));
        amount.setText("0");
        assertEquals("请输入正确的兑换数量", toastAfter(w.findViewById(R.id.redeem)));
        // Asks for one more than the balance; for "100.50" that is "101.50", which must be refused
        // as too much.
        amount.setText(new BigDecimal(before).add(BigDecimal.ONE).toPlainString());
        assertEquals("余额不足", toastAfter(w.findViewById(R.id.redeem)));
        assertEquals(before, money.getText().toString());
        assertEquals(before, balance());
    }

    // A tab switched to while the first tab's page is on its way lists only the new tab's entries
    @Test
    public void tabSwitchDropsTheOldTabsPage() throws InterruptedException {
        login();
        // Only create() is called, so the first tab's request starts but the activity is not yet
        // resumed.
        MingXiActivity m = Robolectric.buildActivity(MingXiActivity.class).create().get();
        // Sleeps in 20 ms steps, at most 500 times (about 10 s), until something is queued on the
        // main looper, meaning the first tab's page is on its way. The tab switch below must come
        // after that point.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        ((TabLayout) m.findViewById(R.id.tab)).getTabAt(2).select();
        int n = details("3");
        RecyclerView rv = m.findViewById(R.id.common_rcy);
        // Waits for ">=" rather than "==" so that a late page from the first tab, if one showed
        // up, would still stop the wait and then fail the exact assert.
        waitFor(() -> rv.getAdapter().getItemCount() >= n);
        assertEquals(n, rv.getAdapter().getItemCount());
    }
}
