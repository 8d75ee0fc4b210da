package com.brimetro.models;

import android.app.usage.UsageStats;
import android.graphics.drawable.Drawable;

/**
 *
 * Creates Custom object for a particular app, which contains
 * its usage stats, icon and name
 */

public class CustomAppUsage {
    /**
     * Raw UsageStats for this app; the loaders read getTotalTimeInForeground from it when sorting.
     */
    UsageStats appStatisticModel;
    Drawable appIcon;
    /**
     * For known apps this holds a friendly name; for other apps it holds the package name.
     */
    String appName;
    //Total Time spent on All the known apps
    static double totalTime;
    //Total Time spent on all apps used for more than a minute
    static double remainingAppsTotalTime;

    public static double getRemainingAppsTotalTime() {
        return remainingAppsTotalTime;
    }

    public static void setRemainingAppsTotalTime(double remainingAppsTotalTime) {
        CustomAppUsage.remainingAppsTotalTime = remainingAppsTotalTime;
    }

    public static double getTotalTime() {
        return totalTime;
    }

    public static void setTotalTime(double totalTime) {
        CustomAppUsage.totalTime = totalTime;
    }

    /**
     * Leaves all fields null; use the setters before reading.
     */
    public CustomAppUsage() {
    }

    public CustomAppUsage(UsageStats appStatisticModel, Drawable appIcon, String appName) {
        this.appStatisticModel = appStatisticModel;
        this.appIcon = appIcon;
        this.appName = appName;
    }

    public UsageStats getAppStatisticModel() {
        return appStatisticModel;
    }

    public void setAppStatisticModel(UsageStats appStatisticModel) {
        this.appStatisticModel = appStatisticModel;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
