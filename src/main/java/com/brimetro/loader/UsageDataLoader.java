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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Loads the data about known apps (used more)
 */
public class UsageDataLoader extends AsyncTaskLoader<ArrayList<CustomAppUsage>> {

    //String data about the known apps used in the project
    String[] appsPackageName = {"com.whatsapp", "com.instagram.android", "com.snapchat.android"
            , "com.facebook.orca", "com.facebook.katana", "com.twitter.android"
            , "com.google.android.apps.plus", "com.google.android.youtube", "com.linkedin.android"
            , "com.bsb.hike", "com.pinterest", "com.tumblr"};

    /**
     * Parallel to appsPackageName: appName[i] is the label for appsPackageName[i], so both arrays
     * must keep the same order and length (12).
     */
    String[] appName = {"WhatsApp", "Instagram", "Snapchat", "Messenger",
            "Facebook", "Twitter",
            "Google+", "You Tube", "Linkedin", "Hike", "Pinterest", "Tumblr"};
    //Used to read the android's database for usageMetrics
    UsageStatsManager mUsageStatsManager;
    Calendar cal = null;

    /**
     * cal marks the start of the usage window; it is read in loadInBackground.
     */
    public UsageDataLoader(Context context, Calendar cal) {
        super(context);
        Log.d("On", "Loader");
        mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        this.cal = cal;
    }

    @Override
    public ArrayList<CustomAppUsage> loadInBackground() {
        Map<String, UsageStats> usageAppStatisticsModels = null;
        //Getting the usage stats from the device, from the given time until now
        usageAppStatisticsModels = mUsageStatsManager.queryAndAggregateUsageStats(cal.getTimeInMillis(), System.currentTimeMillis());
        ArrayList<CustomAppUsage> customAppUsageList = new ArrayList<>();
        Log.d("On", "LoaderBackground");
        double totalTime = 0;
        // On an empty map the list stays empty and the total is stored as 0.
        if (usageAppStatisticsModels.size() > 0) {
            //Adding known applications where data is available
            try {
                // Only packages from the known list are looked up. Known apps with no usage entry
                // are skipped, and there is no minimum time here, unlike AllAppsLoader.
                for (int i = 0; i < appsPackageName.length; i++) {
                    Drawable mDrawable;
                    if (usageAppStatisticsModels.containsKey(appsPackageName[i])) {
                        try {
                            //Trying to get icon if package_name is known.
                            mDrawable = getContext().getPackageManager().getApplicationIcon(appsPackageName[i]);
                        } catch (Exception e) {
                            //if the package is not found then a default android icon is set.
                            mDrawable = getContext().getResources().getDrawable(R.drawable.ic_android_black_24px);
                        }
                        // The friendly name from appName, not the package name, is shown for known
                        // apps.
                        customAppUsageList.add(new CustomAppUsage(usageAppStatisticsModels.get(appsPackageName[i]), mDrawable, appName[i]));
                        totalTime += usageAppStatisticsModels.get(appsPackageName[i]).getTotalTimeInForeground();
                        Log.d("Total Time", "" + totalTime);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Total over the known apps only, stored before sorting. Sorting doesn't change the sum.
        CustomAppUsage.setTotalTime(totalTime);
        //Sorting on the basis of time spent on each app
        Collections.sort(customAppUsageList, new Comparator<CustomAppUsage>() {
            @Override
            public int compare(CustomAppUsage lhs, CustomAppUsage rhs) {
                return Long.compare(rhs.getAppStatisticModel().getTotalTimeInForeground(), lhs.getAppStatisticModel().getTotalTimeInForeground());
            }
        });
        return customAppUsageList;
    }
}
