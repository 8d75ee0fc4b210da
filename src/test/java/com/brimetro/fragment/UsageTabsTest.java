/*
 * Feeds usage records into Robolectric's UsageStatsManager shadow, starts HomeActivity, waits for
 * its loaders and reads what the two tabs show. The social tab has a header, a score and rows for
 * known social apps, and the remaining tab has rows for other apps. startHome and waitForLoaders
 * are package-private so that ReminderAlarmTest can reuse them.
 */
package com.brimetro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brimetro.R;
import com.brimetro.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsageTabsTest {

    private static final long MINUTE = 60 * 1000;

    @Test
    public void socialTabListsKnownAppsWithScoreForEachPeriod() throws Exception {
        addUsage("com.whatsapp", 60 * MINUTE);
        addUsage("com.instagram.android", 120 * MINUTE + 30 * 1000);
        addUsage("com.example.mail", 40 * MINUTE);
        HomeActivity home = startHome();

        assertEquals("BrimeTro of Last 24 hours", text(home, R.id.time_describing_textview));
        // 3 hours of the 10 that make a full score.
        assertEquals("30", text(home, R.id.social_score));
        // Social time is 60 + 120.5 = 180.5 minutes, so Instagram's share is 120.5 / 180.5 =
        // 66.76% and WhatsApp's is 33.24%, with the larger listed first. Mail is not counted. The
        // extra 30 seconds turn 120 minutes into "2 hours 1 minutes", so the leftover half minute
        // rounds up.
        assertEquals(Arrays.asList(
                "Instagram|Contribution: 66.76%|Usage Time: 2 hours 1 minutes",
                "WhatsApp|Contribution: 33.24%|Usage Time: 1 hours 0 minutes"), rows(home.findViewById(R.id.app_list)));
        // Neither app is installed here, so each row gets the placeholder icon.
        BrimeTroAppsFragment tab = (BrimeTroAppsFragment) home.getSupportFragmentManager().getFragments().get(0);
        // Drawables have no value equality, so one pixel is compared instead.
        assertEquals(pixel(home.getDrawable(R.drawable.ic_android_black_24px)), pixel(tab.customAppUsageList.get(0).getAppIcon()));

        ((Spinner) tab.view.findViewById(R.id.time_duration_spinner)).setSelection(1);
        // Selecting the week period starts a new load, and waitForLoaders must run before the new
        // header and score are read.
        waitForLoaders(home);
        assertEquals("BrimeTro of Last week", text(home, R.id.time_describing_textview));
        // 3 hours of 70.
        assertEquals("4", text(home, R.id.social_score));
    }

    @Test
    public void remainingTabListsOtherAppsUsedOverAMinute() throws Exception {
        addUsage("com.whatsapp", 120 * MINUTE);
        addUsage("com.example.mail", 10 * MINUTE);
        addUsage("com.example.news", 40 * MINUTE);
        addUsage("com.example.maps", 30 * MINUTE);
        // Thirty seconds is under the one-minute threshold the test name states, so this app must
        // not appear.
        addUsage("com.example.game", 30 * 1000);
        addUsage("com.google.android.googlequicksearchbox", 20 * MINUTE);
        HomeActivity home = startHome();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Only news, maps and mail remain, 80 minutes in all: 40/80 = 50%, 30/80 = 37.5% and 10/80
        // = 12.5%. WhatsApp and the search app are left out, and the rows show package names.
        assertEquals(Arrays.asList(
                "com.example.news|Contribution: 50.00%|Usage Time: 0 hours 40 minutes",
                "com.example.maps|Contribution: 37.50%|Usage Time: 0 hours 30 minutes",
                "com.example.mail|Contribution: 12.50%|Usage Time: 0 hours 10 minutes"),
                rows(home.findViewById(R.id.remaining_app_recyclerview)));
    }

    @Test
    public void noUsageLeavesBothListsEmptyAndScoresZero() throws Exception {
        HomeActivity home = startHome();

        assertEquals("0", text(home, R.id.social_score));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.app_list)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.remaining_app_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void scoreIsCappedAt100() throws Exception {
        addUsage("com.google.android.youtube", 11 * 60 * MINUTE);
        HomeActivity home = startHome();

        // At 10 hours per full score, 11 hours would score 110, but the shown value stops at 100.
        assertEquals("100", text(home, R.id.social_score));
    }

    private static void addUsage(String packageName, long foregroundTime) {
        long now = System.currentTimeMillis();
        UsageStatsManager manager = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        // Every record spans from an hour ago to a minute ago, so it falls inside both the 24-hour
        // and the week period. Its foreground time is set independently of that span.
        shadowOf(manager).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 60 * MINUTE).setLastTimeStamp(now - MINUTE)
                .setTotalTimeInForeground(foregroundTime).build());
    }

    static HomeActivity startHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForLoaders(home);
        return home;
    }

    /** The loaders read on their own threads and deliver on the main thread. */
    static void waitForLoaders(HomeActivity home) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 500 times, 10 ms apart, idling the main looper between checks so that
        // finished loaders can deliver.
        for (int i = 0; i < 500 && home.getSupportLoaderManager().hasRunningLoaders(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs any delivery posted after the final loader stopped running.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pixel(Drawable icon) {
        return ((BitmapDrawable) icon).getBitmap().getPixel(11, 11);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Each row as shown: name, contribution and usage time. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads only the child views the RecyclerView has attached, one per shown row, in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.percentage_contribution)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.usage_time)).getText());
        }
        return rows;
    }
}
