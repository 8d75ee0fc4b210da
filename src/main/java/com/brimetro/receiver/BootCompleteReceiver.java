/*
 * Schedules a repeating wake-up alarm whenever this receiver gets a broadcast. It aims the first
 * firing at 21:15 today, or 12 hours later if that time has passed. The alarm then repeats every
 * 12 hours and sends a broadcast to NotificationReceiver.
 */
package com.brimetro.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {


    /**
     * 12*60*60*1000 = 43,200,000 ms, which still fits in an int before widening to long.
     */
    private long notificationAlarmTime = 12*60*60*1000;//every 12hrs

    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Defining Alaram Manager

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY,21);
        calendar.set(Calendar.MINUTE,15);
        calendar.set(Calendar.SECOND,0);
        Calendar currentCalender = Calendar.getInstance();
        currentCalender.setTimeInMillis(System.currentTimeMillis());
        Log.d("Time",""+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" "+calendar.get(Calendar.MINUTE));
        // At 22:00, 21:15 is already past, so adding 12 hours gives 09:15 tomorrow. At 10:00,
        // 21:15 today stays as the target.
        if (calendar.before(currentCalender))
        {
            calendar.add(Calendar.HOUR_OF_DAY,12);
            Log.d("Time",""+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" "+calendar.get(Calendar.MINUTE));
        }
        Log.d("Time",""+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" "+calendar.get(Calendar.MINUTE));
        Intent intent1 = new Intent(context, NotificationReceiver.class);
        // Request code 10 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
        // new registration replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,10,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Starting at 21:15 or 09:15 and repeating every 12 hours, the alarm alternates between
        // those two times of day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),notificationAlarmTime,pendingIntent);
        Log.d("Notification","Created");
    }
}
