/*
 * Shows a usage score and a per-app list from UsageDataLoader over a period picked in a spinner,
 * and keeps a repeating reminder alarm in step with a stored preference. Each spinner choice sets
 * a start time and a reference span, shows a placeholder score and restarts the activity-scoped
 * loader. onLoadFinished replaces the shared list, turns CustomAppUsage.getTotalTime() into a
 * score from 0 to 100 against that span, refreshes AppUsageAdapter and then calls
 * setNotificationAlarm.
 */
package com.brimetro.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimetro.R;
import com.brimetro.adapter.AppUsageAdapter;
import com.brimetro.loader.UsageDataLoader;
import com.brimetro.models.CustomAppUsage;
import com.brimetro.receiver.NotificationReceiver;

import java.util.ArrayList;
import java.util.Calendar;

public class BrimeTroAppsFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<CustomAppUsage>> {

    View view;
    /**
     * The same list object the adapter binds, replaced in place on each load.
     */
    ArrayList<CustomAppUsage> customAppUsageList;
    RecyclerView recyclerView;
    AppUsageAdapter appUsageAdapter;
    private final int USAGE_LOADER_ID = 1001;

    String[] timeDuration = {"24 Hours", "Week"};
    Spinner timeSpinner;
    ArrayAdapter<String> timeDurationAdapter;
    /**
     * Its isNotificationSet flag decides whether setNotificationAlarm schedules or cancels the
     * reminder.
     */
    SharedPreferences notificationTimePreference;

    TextView brimeTro;
    LinearLayout linearLayout;

    private double miliSecondsPerDay = 1000 * 60 * 60 * 24;
    /**
     * Repeat interval of the reminder: 43,200,000 ms, which is 12 hours.
     */
    private long notificationAlarmTime = 1000 * 60 * 60 * 12;
    /**
     * The span the score divides by, set with each spinner choice: 36,000,000 ms (10 hours) for 24
     * Hours, 252,000,000 ms (70 hours) for Week.
     */
    private double durationMiliSeconds = 0;

    TextView timeDescribingTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_social_score_profie, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.app_list);

        linearLayout = (LinearLayout) view.findViewById(R.id.social_score_lay);
        brimeTro = (TextView) view.findViewById(R.id.social_score);

        timeSpinner = (Spinner) view.findViewById(R.id.time_duration_spinner);

        notificationTimePreference = getActivity().getSharedPreferences("notificationTimePreference", Context.MODE_PRIVATE);

        customAppUsageList = new ArrayList<CustomAppUsage>();
        appUsageAdapter = new AppUsageAdapter(customAppUsageList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(appUsageAdapter);
        Bundle bundle = new Bundle();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, -22);
        bundle.putLong("time", cal.getTimeInMillis());
        durationMiliSeconds = miliSecondsPerDay / 24 * 10;
        timeDescribingTextView = (TextView) view.findViewById(R.id.time_describing_textview);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Calendar cal = Calendar.getInstance();
                Bundle bundle = new Bundle();
                switch (i) {
                    case 0:
                        // The 24 Hours window starts 22 hours back; at 20:00 that is 22:00 the day
                        // before.
                        cal.add(Calendar.HOUR_OF_DAY, -22);
                        timeDescribingTextView.setText("BrimeTro of Last 24 hours");
                        // The dots hold the place of the score until onLoadFinished writes the new
                        // value.
                        brimeTro.setText("...");
                        durationMiliSeconds = miliSecondsPerDay / 24 * 10;
                        bundle.putLong("time", cal.getTimeInMillis());
                        // restartLoader replaces any loader with this ID by a new one built from
                        // this bundle, and forceLoad starts it.
                        getActivity().getSupportLoaderManager().restartLoader(USAGE_LOADER_ID, bundle, BrimeTroAppsFragment.this).forceLoad();
                        break;

                    case 1:
                        cal.add(Calendar.WEEK_OF_YEAR, -1);
                        timeDescribingTextView.setText("BrimeTro of Last week");
                        brimeTro.setText("...");
                        durationMiliSeconds = (miliSecondsPerDay / 24) * 7 * 10;
                        bundle.putLong("time", cal.getTimeInMillis());
                        getActivity().getSupportLoaderManager().restartLoader(USAGE_LOADER_ID, bundle, BrimeTroAppsFragment.this).forceLoad();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Setting the adapter selects item 0, which the listener receives, so the first load
        // starts there.
        timeDurationAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_view, timeDuration);
        timeSpinner.setAdapter(timeDurationAdapter);

        return view;

    }

    @Override
    public Loader<ArrayList<CustomAppUsage>> onCreateLoader(int i, Bundle bundle) {
        Log.d("On", "CreateLoader");
        final Calendar calendar = Calendar.getInstance();
        // The start comes from the bundle in epoch milliseconds, or is the current time if the key
        // is absent.
        calendar.setTimeInMillis(bundle.getLong("time", System.currentTimeMillis()));
        return new UsageDataLoader(getContext(), calendar);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<CustomAppUsage>> loader, ArrayList<CustomAppUsage> data) {

        switch (loader.getId()) {
            case USAGE_LOADER_ID:
                Log.d("On", "Received");
                // Clearing before adding replaces the previous period's rows instead of adding to
                // them.
                customAppUsageList.clear();
                customAppUsageList.addAll(data);
                // Reads the static total in CustomAppUsage rather than summing data, e.g.
                // 9,000,000 ms gives 25 against the 24 Hours span of 36,000,000, and 3.57, shown
                // as 4, against the Week span.
                double brimeTroNo = (CustomAppUsage.getTotalTime() / durationMiliSeconds) * 100;
                // A total longer than the span would give more than 100, so the score is capped
                // there.
                if (brimeTroNo > 100)
                    brimeTroNo = 100;
                brimeTro.setText(String.format("%.0f", brimeTroNo));
                appUsageAdapter.notifyDataSetChanged();

                // Runs after every load, so each spinner change checks the alarm against the
                // preference again.
                setNotificationAlarm();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<CustomAppUsage>> loader) {

    }

    /**
     * Aims at 21:15:00 today, or 12 hours later if that time has passed, then schedules or cancels
     * a broadcast to NotificationReceiver that repeats every 12 hours. For example, called at
     * 22:00, 21:15 has passed, so the first alarm is at 09:15 the next day.
     */
    void setNotificationAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 15);
        calendar.set(Calendar.SECOND, 0);
        Calendar currentCalender = Calendar.getInstance();
        currentCalender.setTimeInMillis(System.currentTimeMillis());

        Log.d("Time", calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.get(Calendar.MINUTE));

        if (calendar.before(currentCalender)) {
            calendar.add(Calendar.HOUR_OF_DAY, 12);
            Log.d("Time", calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.get(Calendar.MINUTE));
        }

        Log.d("Time", calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.get(Calendar.MINUTE));

        // getBroadcast finds the existing alarm only when this intent and request code 10 are the
        // same in every call.
        Intent intent = new Intent(getActivity(), NotificationReceiver.class);
        // Only schedule when no alarm exists yet and the user has not switched notifications off
        if (PendingIntent.getBroadcast(getActivity(), 10, intent, PendingIntent.FLAG_NO_CREATE) == null && (!notificationTimePreference.getBoolean("isNotificationSet", false))) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device; the first alarm is at the
            // computed time and later ones come every notificationAlarmTime ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), notificationAlarmTime, pendingIntent);
            Log.d("Notification", "Created");
        } else {
            if (notificationTimePreference.getBoolean("isNotificationSet", false)) {
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Cancelling needs a PendingIntent equal to the scheduled one. FLAG_UPDATE_CURRENT
                // returns that same one. Cancelling it too lets the FLAG_NO_CREATE check above find
                // no alarm, so the alarm is set again once reminders are switched back on.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                Log.d("Notification", "Cancelled");
            } else {
                // An alarm already exists and reminders are on, so nothing changes.
                Log.d("Notification", "Exist");
            }
        }
    }
}
