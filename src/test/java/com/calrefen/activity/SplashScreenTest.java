package com.calrefen.activity;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.core.SdkInitializer;
import app.host.ConfigServer;

import com.calrefen.utils.PABaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garteto.api.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashOpensTheGalleryAfterItsPause() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PABaseApplication);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashFetchesTheRemoteConfig() throws Exception {
        String json = "{\"updateConfig\":{\"useFeatureUpdateAvailable\":true,\"version\":7,\"marketUrl\":\"market://details?id=x\"},"
                + "\"crossPromotionItems\":[{\"title\":\"Other app\",\"actionUrl\":\"market://details?id=y\"}]}";
        try (ConfigServer server = new ConfigServer(json)) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(SdkInitializer.CONFIG_URL_KEY, server.url()).commit();
            final int[] notified = {0};
            AppConfig.getInstance().addObserver((o, arg) -> notified[0]++);
            Robolectric.buildActivity(SplashScreen.class).setup();
            for (int i = 0; i < 50 && notified[0] == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, notified[0]);
            assertEquals(7, AppConfig.getInstance().updateConfig.version);
            assertEquals("Other app", AppConfig.getInstance().configData.crossPromotionItems.get(0).title);
        }
    }
}
