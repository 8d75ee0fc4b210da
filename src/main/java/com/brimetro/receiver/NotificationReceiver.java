/*
 * Posts a notification whenever a broadcast arrives. It first creates its notification channel on
 * API 26 and later if the channel is missing. Tapping the notification opens HomeActivity. Because
 * it is posted under the fixed id 111, each new one replaces the one still shown. After posting,
 * it logs a Firebase Analytics event that carries the current time.
 */
package com.brimetro.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimetro.R;
import com.brimetro.activities.HomeActivity;

public class NotificationReceiver extends BroadcastReceiver {

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The same id names both the channel and the Builder's channel, so on API 26+ the notification
     * is shown through the channel configured here.
     */
    String channeId = "ss";
    String channelName = "BrimeTro";
    String channeldiscriptuon = "Daily Score Update";
    int importance = NotificationManager.IMPORTANCE_HIGH;

    String  title = "Social Score Updated";
    String content = "Click to see your BrimeTro and social apps usage";

    RemoteViews contentView;

    /**
     * This field is shared by onReceive and createNotificationChannel and is reassigned on each
     * broadcast.
     */
    NotificationManager mNotificationManager;


    /**
     * Reads mNotificationManager, so it must run after onReceive has assigned it; called earlier,
     * the field is still null.
     */
    void createNotificationChannel(){
        //if Build Version is atleast Oreo than requires channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("NotificationChannel","Creating");
            NotificationChannel mChannel = new NotificationChannel(channeId, channelName, importance);
            mChannel.setDescription(channeldiscriptuon);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.GREEN);
            mNotificationManager.createNotificationChannel(mChannel);
            Log.d("NotificationChannel","Created");
        }
    }

    /**
     * The steps run in a fixed order: get the manager, ensure the channel, build, notify, then
     * log. The content intent uses request code 11 with FLAG_UPDATE_CURRENT, so repeated
     * broadcasts reuse and refresh a single PendingIntent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //Logging Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        //Getting Notification Manager to create notifications
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //checking build versions
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            //If channel is not created, create
            if (mNotificationManager.getNotificationChannel(channeId) == null){
                // This runs only when the lookup returns null, so an existing channel keeps its
                // current settings.
                createNotificationChannel();
            }
        }

        //Creating intent to pass to pending intent
        Intent intents = new Intent(context, HomeActivity.class);
        //Pending intent is used to defer intent to some future task
        PendingIntent pendingIntent = PendingIntent.getActivity(context,11,intents,PendingIntent.FLAG_UPDATE_CURRENT);

        //Start Building Notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channeId)
                .setSmallIcon(R.drawable.socialscorenotificationicon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.socialscorenotificationicon))
                .setContentText(content)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        //setting sound to notification
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        //setting vibrate to notification
        mBuilder.setVibrate(new long[] {
                0,
                300,
                0,
                300
        });
        //Big content for Notification regarding user daily report
        mBuilder.setCustomBigContentView(contentView);
        //Build notification
        mNotificationManager.notify(111,mBuilder.build());

        //Log in firease analytics

        Bundle bundle = new Bundle();
        // The value is in epoch milliseconds and is stored under the key "time".
        bundle.putLong("time",System.currentTimeMillis());

        // Every delivered broadcast logs one "notification_event" entry.
        firebaseAnalytics.logEvent("notification_event",bundle);
    }
}
