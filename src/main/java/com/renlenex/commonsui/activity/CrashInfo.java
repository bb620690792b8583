/*
 * Snapshot of the app version, OS release, device and crash extras, all gathered once in the
 * constructor from the given activity.
 */
package com.renlenex.commonsui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the crash screen shows: the app, the device and the crash itself.
 */
public class CrashInfo {
    public String appVersion;
    public String androidVersion;
    public String packageName;
    public String model;
    public String crashId;
    public String details;

    /**
     * The crash's id and details come from the activity's intent extras "crash_id" and "details".
     */
    CrashInfo(Activity activity) {
        this.packageName = activity.getPackageName();
        try {
            this.appVersion = activity.getPackageManager().getPackageInfo(this.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty version rather than letting the checked exception escape.
            this.appVersion = "";
        }
        this.androidVersion = Build.VERSION.RELEASE;
        // Manufacturer and model are joined by one space.
        this.model = Build.MANUFACTURER + " " + Build.MODEL;
        Intent intent = activity.getIntent();
        // Without an intent, crashId and details stay null; a missing extra also gives null.
        if (intent != null) {
            this.crashId = intent.getStringExtra("crash_id");
            this.details = intent.getStringExtra("details");
        }
    }
}
