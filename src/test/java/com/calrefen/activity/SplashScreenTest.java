/*
 * Checks that SplashScreen hands over to MainActivity only after a real delay, and that a config
 * fetched during that delay reaches AppConfig and later makes MainActivity show its update dialog.
 * Both tests poll in wall-clock time, sleeping 100 ms and idling the main looper up to 50 times,
 * about 5 s, because idling the looper once after setup does not start the next activity.
 */
package com.calrefen.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.SdkInitializer;
import app.host.ConfigServer;

import com.calrefen.utils.PABaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import garteto.api.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashOpensTheGalleryAfterItsPause() throws Exception {
        // Confirms Robolectric runs the app's own PABaseApplication rather than a default
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PABaseApplication);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Nothing is started right after setup; the handover comes only after the pause.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The first activity the splash starts must be the gallery, MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void configArrivingDuringTheSplashShowsTheUpdateDialogInTheGallery() throws Exception {
        // Version 7 with the update feature on and a market URL, plus one cross-promotion item
        // whose title is checked below.
        String json = "{\"updateConfig\":{\"useFeatureUpdateAvailable\":true,\"version\":7,\"marketUrl\":\"market://details?id=x\"},"
                + "\"crossPromotionItems\":[{\"title\":\"Other app\",\"actionUrl\":\"market://details?id=y\"}]}";
        Application app = RuntimeEnvironment.getApplication();
        // The config server is closed when the try block ends, even if an assertion fails.
        try (ConfigServer server = new ConfigServer(json)) {
            // The config URL is stored before the splash is built, so the fetch goes to this
            // server; commit() writes synchronously.
            app.getSharedPreferences(SdkInitializer.SETTINGS, 0).edit()
                    .putString(SdkInitializer.CONFIG_URL_KEY, server.url()).commit();
            final int[] notified = {0};
            // Counts AppConfig notifications; exactly one shows the config was applied once.
            AppConfig.getInstance().addObserver((o, arg) -> notified[0]++);
            Robolectric.buildActivity(SplashScreen.class).setup();
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(1, notified[0]);
            assertEquals(7, AppConfig.getInstance().updateConfig.version);
            assertEquals("Other app", AppConfig.getInstance().configData.crossPromotionItems.get(0).title);

            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // MainActivity is built from the very intent the splash started, after read-storage
            // permission was granted.
            Robolectric.buildActivity(MainActivity.class, next).setup();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }
}
