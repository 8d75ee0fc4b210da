package com.brimetro.loader;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.loader.content.AsyncTaskLoader;
import android.util.Log;

import com.brimetro.R;
import com.brimetro.models.CustomAppUsage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Loads all the apps used by the user since the given time
 */
public class AllAppsLoader extends AsyncTaskLoader<ArrayList<CustomAppUsage>> {
    //String data about the known apps used in the project
    String[] appsPackageName = {"com.whatsapp", "com.instagram.android", "com.snapchat.android"
            , "com.facebook.orca", "com.facebook.katana", "com.twitter.android"
            , "com.google.android.apps.plus", "com.google.android.youtube", "com.linkedin.android"
            , "com.bsb.hike", "com.pinterest"};

    //Used to read the android's database for usageMetrics
    UsageStatsManager mUsageStatsManager;
    Calendar cal = null;

    /**
     * cal marks the start of the usage window; it is read in loadInBackground, not here.
     */
    public AllAppsLoader(Context context, Calendar cal) {
        super(context);
        Log.d("On", "Loader");
        mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        this.cal = cal;
    }

    @Override
    public ArrayList<CustomAppUsage> loadInBackground() {
        Map<String, UsageStats> all_appUsageList = null;
        //Getting the usage stats from the device, from the given time until now
        all_appUsageList = mUsageStatsManager.queryAndAggregateUsageStats(cal.getTimeInMillis(), System.currentTimeMillis());
        Log.d("On", "LoaderBackground");
        ArrayList<CustomAppUsage> customAppUsageList = new ArrayList<>();
        //Excluding Google Quick Search Box from all other apps
        all_appUsageList.remove("com.google.android.googlequicksearchbox");
        //Excluding the known apps, which the social apps tab lists
        all_appUsageList.keySet().removeAll(Arrays.asList(appsPackageName));
        double totalUnknownAppTime = 0;
        for (String key : all_appUsageList.keySet()) {
            Drawable mDrawable;
            //If app used time is more than 1 min then only it will be considered.
            if (all_appUsageList.get(key).getTotalTimeInForeground() > 60 * 1000) {
                try {
                    //Trying to get icon if package_name is known.
                    mDrawable = getContext().getPackageManager().getApplicationIcon(key);
                } catch (Exception e) {
                    //if the package is not found then a default android icon is set.
                    mDrawable = getContext().getResources().getDrawable(R.drawable.ic_android_black_24px);
                }
                // The package name doubles as the display name, because apps outside the known
                // list have no friendly name.
                customAppUsageList.add(new CustomAppUsage(all_appUsageList.get(key), mDrawable, all_appUsageList.get(key).getPackageName()));
                totalUnknownAppTime += all_appUsageList.get(key).getTotalTimeInForeground();
                Log.d("Total Time", "" + totalUnknownAppTime);
            }
        }
        //Sorting on the basis of time spent on each app
        Collections.sort(customAppUsageList, new Comparator<CustomAppUsage>() {
            @Override
            public int compare(CustomAppUsage lhs, CustomAppUsage rhs) {
                return Long.compare(rhs.getAppStatisticModel().getTotalTimeInForeground(), lhs.getAppStatisticModel().getTotalTimeInForeground());
            }
        });
        // Only apps above the one-minute cutoff go into this total. It is stored statically, so
        // the value from the latest load is the one readers see.
        CustomAppUsage.setRemainingAppsTotalTime(totalUnknownAppTime);
        return customAppUsageList;
    }
}
