/*
 * Crash screen that builds a CrashInfo from its own intent on the first request and hands out that
 * one cached object afterwards.
 */
package com.renlenex.commonsui.activity;

/**
 * Screen shown after a crash; garteto.crashreport.CrashInfoBinder fills its views.
 */
public class ExceptionActivity extends BaseActivity {
    private CrashInfo crashInfo;

    /**
     * Made on first use and kept, so every field a caller reads comes from the same crash info.
     */
    public static CrashInfo getCrashInfo(ExceptionActivity activity) {
        // Once set, later changes to the activity's intent are not reflected.
        if (activity.crashInfo == null) {
            activity.crashInfo = new CrashInfo(activity);
        }
        return activity.crashInfo;
    }
}
