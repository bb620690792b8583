/*
 * Singleton remote config. load() fetches and parses JSON on a background thread and posts
 * update() to the main looper. update() stores the result and notifies the Observable's observers.
 * A failed fetch or parse is only printed, so observers hear nothing and the previous values stay.
 */
package garteto.api;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import garteto.model.CrossPromotionItem;
import garteto.parser.GsonStreamParser;

/**
 * The app's remote config. Observers are notified on the main thread when a config arrives.
 */
public class AppConfig extends Observable {

    private static final AppConfig INSTANCE = new AppConfig();

    /** Update offer; null until a config says otherwise. */
    public UpdateConfig updateConfig;
    /** The installed app's version code. */
    public int currentVersion;
    /**
     * Starts empty and is replaced only by configs whose item list is non-null, so
     * configData.crossPromotionItems is never null.
     */
    public ConfigData configData = new ConfigData();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the config JSON from the given URL off the main thread, then notifies the observers.
     */
    public void load(final String configUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream even when parsing throws.
                try (InputStream stream = new URL(configUrl).openStream()) {
                    final ConfigData config = (ConfigData) new GsonStreamParser(ConfigData.class).deserialize(stream);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            update(config);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "AppConfigLoader").start();
    }

    /** Takes the values of a received config and tells the observers. */
    public void update(ConfigData config) {
        updateConfig = config.updateConfig;
        // A config without the item list keeps the earlier items, while updateConfig is replaced
        // even when the new value is null.
        if (config.crossPromotionItems != null) {
            configData = config;
        }
        // notifyObservers() does nothing unless setChanged() was called first.
        setChanged();
        notifyObservers();
    }

    public static class UpdateConfig {
        public boolean useFeatureUpdateAvailable;
        public boolean useFeatureUpdateRequired;
        public int version;
        public String marketUrl;

        public String getMarketUrl() {
            return marketUrl;
        }
    }

    /** The config as the server sends it. */
    public static class ConfigData {
        public List<CrossPromotionItem> crossPromotionItems = new ArrayList<>();
        public UpdateConfig updateConfig;
    }
}
