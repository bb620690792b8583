/*
 * The process-wide startup step. It stores the installed version code in AppConfig and then starts
 * the analytics service with the device id, the country of the default locale and a fixed market
 * name. A second init in the same process is ignored.
 */
package com.calrefen.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.renlenex.analytics.PAanalytics;

import java.util.Locale;

import garteto.api.AppConfig;

/**
 * The app's Application: sets up the config's current version and the analytics service once per process.
 */
public class PABaseApplication extends Application {

    private static final String MARKET = "google";

    @Override
    public void onCreate() {
        super.onCreate();
        // This stays 0 if the package info cannot be found.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.getInstance().currentVersion = versionCode;
        // This is read from the system settings on every start.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The service keeps the version it last saw itself; 0 here lets it tell an install and an update.
            PAanalytics.INSTANCE.init(this, deviceId, Locale.getDefault().getCountry(), MARKET, 0);
        } catch (IllegalStateException e) {
            // Already initialized in this process: the analytics service stays bound.
        }
    }
}
