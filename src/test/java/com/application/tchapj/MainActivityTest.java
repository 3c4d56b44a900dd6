package com.application.tchapj;

import static org.junit.Assert.assertEquals;

import com.application.tchapj.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavView);
        assertEquals(4, navigation.getMenu().size());
        assertEquals(R.id.navigation_a, navigation.getSelectedItemId());
    }
}
