package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

import garteto.api.AppConfig;

/**
 * Starts what the app sets up after its splash: the remote config (update dialog, cross-promotion).
 */
public final class SdkInitializer {

    /** Default shared preference naming the remote config's URL; without it no config is fetched. */
    public static final String CONFIG_URL_KEY = "config_url";

    private SdkInitializer() {
    }

    public static void initDelayed(Context context) {
        String configUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_URL_KEY, null);
        if (configUrl != null) {
            AppConfig.getInstance().load(configUrl);
        }
    }
}
