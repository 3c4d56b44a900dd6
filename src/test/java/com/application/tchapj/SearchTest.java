/*
 * Tests the search screen as it is reached from the search bars of the Home and Discover tabs, and
 * also on its own. The helper open starts from MainActivity, switches tabs and checks the intent
 * the bar fires. The helper search types a query, submits it and hands back the result list.
 * Expected result counts are taken from the same API the screen calls, so the asserts follow
 * whatever the server holds.
 */
package com.application.tchapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.activity.MainActivity;
import com.application.tchapj.activity.SearchActivity;
import com.application.tchapj.adapter.MainAdapter;
import com.application.tchapj.fragment.DiscoverFragment;
import com.application.tchapj.fragment.HomeFragment;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.net.ScreenData;
import com.application.tchapj.utils.SpCache;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchTest extends AppTestBase {

    /** Opens SearchActivity from the search bar of the given tab, as the tab starts it. */
    static SearchActivity open(int tab, Class<?> fragment, String type) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.bottomNavView)).setSelectedItemId(tab);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(fragment.getName()) != null);
        a.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView().findViewById(R.id.search_tv).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("SEARCH_TYPE"));
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    /**
     * Returns the common_rcy list right after the submit, before any results arrive; callers must
     * poll its adapter themselves.
     */
    static RecyclerView search(SearchActivity s, String words) {
        ((EditText) s.findViewById(R.id.search)).setText(words);
        s.findViewById(R.id.submit).performClick();
        return s.findViewById(R.id.common_rcy);
    }

    /** The Home bar searches news (`getNews` with keywords), the Discover bar resources (`getDiscover`). */
    @Test
    public void searchesNewsFromHomeAndResourcesFromDiscover() {
        login();
        // Fetches the expected news count with the same keyword first, so the UI count has a
        // figure to match.
        int news = NetworkHandle.getInstance().process().getNews(SpCache.getID(), "晚风", "1", "1")
                .toBlocking().first().getData().getList().size();
        RecyclerView rv = search(open(R.id.navigation_a, HomeFragment.class, "1"), "晚风");
        // The list gets a MainAdapter only once results are delivered, so the check on the
        // adapter's type doubles as the signal that loading has finished.
        waitFor(() -> rv.getAdapter() instanceof MainAdapter);
        assertTrue(news > 0);
        assertEquals(news, rv.getAdapter().getItemCount());

        List<ScreenData.DataBean.ListBean> found = NetworkHandle.getInstance().process().getDiscover("林")
                .toBlocking().first().getData().getList();
        RecyclerView rv2 = search(open(R.id.navigation_c, DiscoverFragment.class, "2"), "林");
        // On Discover the adapter may already be in place, so the test waits for the item count
        // itself to reach the API's figure. Only then does it compare the first row's name with
        // the first result.
        waitFor(() -> rv2.getAdapter().getItemCount() == found.size());
        assertTrue(found.size() > 0);
        assertEquals(found.size(), rv2.getAdapter().getItemCount());
        rv2.scrollToPosition(0);
        // A view holder exists only once the row is laid out; scrolling to position 0 and polling
        // makes findViewHolderForAdapterPosition return non-null.
        waitFor(() -> rv2.findViewHolderForAdapterPosition(0) != null);
        assertEquals(found.get(0).getNickName(),
                ((TextView) rv2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mr_name)).getText().toString());
    }

    /** An empty field says "请输入搜索条件" and sends nothing; the clear button empties field and list. */
    @Test
    public void emptyFieldRefusedAndClearEmptiesList() {
        // Built directly with SEARCH_TYPE "1" and without a login, which shows that the
        // empty-field check does not need either.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("SEARCH_TYPE", "1")).setup().get();
        RecyclerView rv = search(s, "");
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        // No dialog at all is allowed after the empty submit; this is the check that nothing was
        // sent.
        assertNull(ShadowDialog.getLatestDialog());

        search(s, "新");
        waitFor(() -> rv.getAdapter() instanceof MainAdapter);
        assertTrue(rv.getAdapter().getItemCount() > 0);
        s.findViewById(R.id.clear_im).performClick();
        assertEquals("", ((EditText) s.findViewById(R.id.search)).getText().toString());
        // The clear button must empty both the text field and the adapter: the count drops from
        // above zero to 0.
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
