/*
 * Drives the reminder receivers directly. BOOT_COMPLETED must schedule a repeating RTC_WAKEUP
 * alarm to NotificationReceiver, and a broadcast to NotificationReceiver must post notification
 * 111 on channel "ss" that opens HomeActivity. Tests that change the default time zone to fix the
 * local hour get the starting zone back after each test.
 */
package com.brimetro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brimetro.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Captured when the test instance is built, before any test changes it, so restoreTimeZone can
     * put it back and later tests see the usual zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void bootSchedulesTheAlarmAt2115OrTwelveHoursLater() {
        long now = System.currentTimeMillis();
        ScheduledAlarm alarm = alarmAfterBootAtLocalHour(10);
        // At local 10:00 the next 21:15 is 11 h 15 min away. The 2000 ms delta absorbs the time
        // between reading now and the broadcast.
        assertEquals(now + 11 * HOUR + 15 * MINUTE, alarm.triggerAtTime, 2000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(12 * HOUR, alarm.interval);
        assertEquals(10, shadowOf(alarm.operation).getRequestCode());
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // 21:15 has passed, so 09:15 the next day.
        now = System.currentTimeMillis();
        assertEquals(now + 11 * HOUR + 15 * MINUTE, alarmAfterBootAtLocalHour(22).triggerAtTime, 2000);
    }

    @Test
    public void alarmPostsTheNotificationThatOpensHome() {
        context.sendBroadcast(new Intent(context, NotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel("ss");
        assertEquals("BrimeTro", channel.getName());
        assertEquals("Daily Score Update", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        Notification notification = shadowOf(notificationManager).getNotification(111);
        assertEquals("ss", notification.getChannelId());
        assertEquals("Social Score Updated", notification.extras.getString(Notification.EXTRA_TITLE));
        // Auto-cancel is a bit in flags, so it is checked by masking.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Sends BOOT_COMPLETED in a time zone where it is now hour:00, and takes the alarm it sets. */
    private ScheduledAlarm alarmAfterBootAtLocalHour(int hour) {
        // The offset is (hour − UTC time of day) mod 24 h. With UTC 14:30 and hour 10 it is (10 −
        // 14.5) h = −4.5 h, since Java's % keeps the sign, so local time is 10:00. With UTC 03:00
        // and hour 22 it is +19 h. The offset stays under a day, so it fits the int that
        // SimpleTimeZone takes.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour * HOUR - System.currentTimeMillis() % (24 * HOUR)) % (24 * HOUR)), "test"));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }
}
