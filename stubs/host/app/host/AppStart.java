package app.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.calrefen.activity.SplashScreen;
import com.renlenex.analytics.services.PAanalyticsService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.core.SdkInitializer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for Android starting the app (the host's part only): the Application, then the manifest's launcher
 * activity, then each activity the app starts, with a PNG screenshot of each screen under target/screens. It runs
 * the analytics service as Android would (created, bound with PAanalytics.init's intent, handed each intent the app
 * starts for it) and, on this machine, the analytics collector and, with -Dconfig, the config server, whose URLs it
 * writes into the app's settings; at the end it lets the service's timed flush run and prints what the collector got.
 * Run: mvn test -Dtest=AppStart [-Dimages=a.jpg,b.png] [-Dconfig=config.json] (the images go into Pictures).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static PAanalyticsService analytics;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String config = System.getProperty("config", "");
        ConfigServer configServer = config.isEmpty() ? null
                : new ConfigServer(new String(Files.readAllBytes(new File(config).toPath()), StandardCharsets.UTF_8));
        AnalyticsCollector collector = new AnalyticsCollector();
        app.getSharedPreferences(SdkInitializer.SETTINGS, 0).edit()
                .putString(SdkInitializer.CONFIG_URL_KEY, configServer == null ? null : configServer.url())
                .putString(SdkInitializer.ANALYTICS_URL_KEY, collector.url()).commit();
        // The first service intent is the one that PAanalytics.init bound.
        Intent bind = shadowOf(app).getNextStartedService();
        analytics = Robolectric.buildService(PAanalyticsService.class, bind).create().bind().get();
        MediaStoreProvider.install();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String image : System.getProperty("images", "").split(",")) {
            if (!image.isEmpty()) {
                File source = new File(image);
                Files.copy(source.toPath(), new File(pictures, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The user allows reading the pictures when the gallery asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            settle(4000);
            shoot(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = next(app, 3000);
        }
        // idleFor moves the looper's clock ahead 120 seconds at once, so timed work such as the
        // flush runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        for (long end = System.currentTimeMillis() + 5000; collector.received().isEmpty() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
        for (JSONArray payloads : collector.received()) {
            System.out.println("Analytics collector received: " + payloads.toString(2));
        }
        collector.close();
        if (configServer != null) {
            configServer.close();
        }
    }

    /** Starts the next activity that the app asked for, or returns null when it asks for none within the wait. */
    private static Activity next(Application app, long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            settle(100);
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The previous activity is left in whatever state it reached; nothing here pauses or stops
        // it, as Android does when a new activity comes to the front.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's background work run for a while, handing the analytics service its intents. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // The startId is always 0 here, while Android gives each start a new, increasing
                // id. Intents also reach the service only during settle, not at the moment they
                // are started.
                analytics.onStartCommand(intent, 0, 0);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog's window lies over the screen, centred, with the screen dimmed behind it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing()) {
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
