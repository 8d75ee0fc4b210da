/*
 * Plain data holder for one app's usage figures, meant to be filled from JSON by Gson, with each
 * field bound to the JSON key named in its annotation.
 */
package com.brimetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * AppStatisticModel holds the statistical data of one android app, mirroring the fields of
 * {@link android.app.usage.UsageStats}.
 */

public class AppStatisticModel {

    @SerializedName("mPackageName")
    @Expose
    public String mPackageName;
    @SerializedName("mBeginTimeStamp")
    @Expose
    public Integer mBeginTimeStamp;
    @SerializedName("mEndTimeStamp")
    @Expose
    public Integer mEndTimeStamp;
    @SerializedName("mLastTimeUsed")
    @Expose
    public Integer mLastTimeUsed;
    /**
     * Boxed Integer fields stay null when their key is missing from the JSON, so readers must
     * check for null before unboxing.
     */
    @SerializedName("mTotalTimeInForeground")
    @Expose
    public Integer mTotalTimeInForeground;
    @SerializedName("mLaunchCount")
    @Expose
    public Integer mLaunchCount;
    @SerializedName("mLastEvent")
    @Expose
    public Integer mLastEvent;

}
