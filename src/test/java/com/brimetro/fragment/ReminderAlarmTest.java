/*
 * Starts HomeActivity with the helpers from UsageTabsTest and counts the alarms that Robolectric's
 * AlarmManager shadow holds after each load. The expected counts are one alarm with a 12-hour
 * interval, still one after a repeat load, none once the menu switches reminders off, and one
 * again after switching them back on.
 */
package com.brimetro.fragment;

import static com.brimetro.fragment.UsageTabsTest.startHome;
import static com.brimetro.fragment.UsageTabsTest.waitForLoaders;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.Spinner;

import com.brimetro.R;
import com.brimetro.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @Test
    public void eachLoadKeepsOneAlarmUnlessRemindersAreSwitchedOff() throws Exception {
        HomeActivity home = startHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // 12 × 60 × 60 × 1000 = 43,200,000 ms, which is twelve hours.
        assertEquals(12 * 60 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);

        reload(home, 1);
        assertEquals(1, alarms.getScheduledAlarms().size());

        shadowOf(home).clickMenuItem(R.id.reminders);
        // Periods alternate 1, 0, 1 so that each setSelection picks a new position. A Spinner
        // reports no selection when the position is unchanged, so no load would follow.
        reload(home, 0);
        assertEquals(0, alarms.getScheduledAlarms().size());

        shadowOf(home).clickMenuItem(R.id.reminders);
        reload(home, 1);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /** Picks a period in the social tab's spinner, which loads the list again. */
    private static void reload(HomeActivity home, int period) throws InterruptedException {
        ((Spinner) home.findViewById(R.id.time_duration_spinner)).setSelection(period);
        waitForLoaders(home);
    }
}
