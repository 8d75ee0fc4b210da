/*
 * Starts HomeActivity under Robolectric and checks that the pager has two pages whose titles
 * appear in its tab strip. It then moves to the second page and recreates the activity, checking
 * that both the pager and the ViewModel still report index 1. The tab strip's titles are joined
 * into one string so each can be found with contains.
 */
package com.brimetro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.brimetro.R;
import com.brimetro.fragment.AllAppsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsBothTabsAndKeepsTheSelectedOneAcrossRecreation() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // Runs the work queued on the main thread during setup, so the pages and the tab strip
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(stripText(pager).contains("Social apps"));
        assertTrue(stripText(pager).contains("Remaining Apps"));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AllAppsFragment));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager is looked up again on the recreated activity, because the pager fetched
        // earlier belongs to the destroyed one.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(1, (int) controller.get().usageStatsViewModel.getSelectedItemNumber().getValue());
    }

    /** The titles the tab strip shows. */
    private static String stripText(ViewPager pager) {
        StringBuilder text = new StringBuilder();
        ViewGroup strip = pager.findViewById(R.id.pager_tab_strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // Only TextView children are read, and each title is followed by '|'.
            if (child instanceof TextView) text.append(((TextView) child).getText()).append('|');
        }
        return text.toString();
    }
}
