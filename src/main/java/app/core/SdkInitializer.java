/*
 * Sets up the remote config and the analytics collector's address from two optional entries in the
 * app's private settings file. Each entry is read on its own, and only an entry that is present
 * has any effect. The two steps do not depend on each other, so either one can be missing or come
 * in any order. The config loader and the analytics singleton are only reached through their own
 * instances.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlenex.analytics.PAanalytics;

import garteto.api.AppConfig;

/**
 * Starts what the app sets up when its splash starts (SplashScreen.onCreate): the remote config (update dialog,
 * cross-promotion) and the analytics collector's address, each from the app's settings.
 */
public final class SdkInitializer {

    /** The app's own settings file (the editor clears the default shared preferences). */
    public static final String SETTINGS = "app_settings";
    /** Setting naming the remote config's URL; without it no config is fetched. */
    public static final String CONFIG_URL_KEY = "config_url";
    /** Setting naming the analytics collector's URL; without it the analytics service keeps its own. */
    public static final String ANALYTICS_URL_KEY = "analytics_url";

    private SdkInitializer() {
    }

    public static void initDelayed(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // getString returns null when the key was never written, so no config load starts on a
        // fresh install.
        String configUrl = settings.getString(CONFIG_URL_KEY, null);
        if (configUrl != null) {
            AppConfig.getInstance().load(configUrl);
        }
        // This is read even when the config URL is missing, so the analytics address can be set on
        // its own.
        String analyticsUrl = settings.getString(ANALYTICS_URL_KEY, null);
        if (analyticsUrl != null) {
            PAanalytics.INSTANCE.setEndpoint(analyticsUrl);
        }
    }
}
