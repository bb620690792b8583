/*
 * Exercises the analytics flow by building PAanalyticsService with Robolectric, binding it with
 * the extras PAanalytics.init sends, and replaying into it the service intents PAanalytics starts
 * on the application. deliver() hands those intents to onStartCommand and idles the looper behind
 * the service's handler field, so rows are written before tests read them back through
 * getSessionIds, getEvents and getAttributes. Flushes run by advancing the main looper 120 s, and
 * their POST bodies are read from an AnalyticsCollector whose url() is set as the endpoint. Each
 * test gets a fresh collector, and tearDown destroys every service it created.
 */
package com.renlenex.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.renlenex.analytics.data.Attribute;
import com.renlenex.analytics.data.EventData;
import com.renlenex.analytics.services.PAanalyticsService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.host.AnalyticsCollector;
import garteto.analytics.SaveEvent;
import garteto.events.CrossPromClickEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Analytics: PAanalytics -> PAanalyticsService -> SQLite -> POST to the collector stand-in.
 * PAanalytics is initialised by the app's Application; the service is driven as Android would: built by
 * Robolectric, bound with the extras of PAanalytics.init and handed the intents PAanalytics starts it with.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Application app;
    private AnalyticsCollector collector;
    /**
     * The service built by the latest start(); deliver(), field() and the read helpers act on this
     * one only.
     */
    private PAanalyticsService service;
    /**
     * Every service created in the test, so tearDown can also destroy those a later start()
     * replaced as current.
     */
    private final List<ServiceController<PAanalyticsService>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = new AnalyticsCollector();
    }

    @After
    public void tearDown() {
        for (ServiceController<PAanalyticsService> controller : controllers) {
            controller.destroy();
        }
        collector.close();
    }

    @Test
    public void loggedEventIsStoredInTheSession() throws Exception {
        // Old version 1 yields app_start with no install or update event, as the first assertion
        // shows.
        start(1);
        PAanalytics.INSTANCE.logEvent(new SaveEvent(40));
        PAanalytics.INSTANCE.logTimedEvent(new CrossPromClickEvent("com.example.app", 2), 7L);
        // Events reach the database only after deliver() hands their intents to the service and
        // idles its handler.
        deliver();

        List<EventData> events = events();
        assertEquals("[app_start, save, cross_prom_click]", ids(events));
        EventData save = events.get(1);
        // A logged event's label is the current session id from shared preferences.
        assertEquals(sessionId(), save.label);
        assertEquals(40, new JSONObject(save.source).getInt("amount"));
        // An untimed event has no end time; the timed one keeps the 7 passed to logTimedEvent.
        assertNull(save.endTime);
        assertEquals(Long.valueOf(7), events.get(2).endTime);
    }

    @Test
    public void flushPostsEventsAndOkDeletesExactlyTheSentRows() throws Exception {
        start(1);
        PAanalytics.INSTANCE.logEvent(new SaveEvent(40));
        deliver();

        // Advancing the main looper by 120 s fires the periodic flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        waitFor(() -> collector.received().size() == 1);
        // Each POST body is an array of payloads; this is the first payload of the first POST.
        JSONObject payload = collector.received().get(0).getJSONObject(0);
        assertEquals(sessionId(), payload.getJSONObject("header").getString("session_id"));
        assertEquals("dev1", payload.getJSONObject("header").getString("device_id"));
        // The two events are app_start and the save, which carries amount 40 in its data.
        assertEquals(2, payload.getJSONArray("events").length());
        assertEquals(40, payload.getJSONArray("events").getJSONObject(1).getJSONObject("data").getInt("amount"));

        // while the request is out, a new event and the next tick (which does not send) come in
        PAanalytics.INSTANCE.logEvent(new SaveEvent(5));
        deliver();
        // Runs the service's flush runnable directly, as the next tick would.
        field("flushRunnable", Runnable.class).run();
        // Once the first POST is answered OK, only its two rows are deleted, leaving the amount-5
        // save that arrived meanwhile.
        waitFor(() -> events().size() == 1);
        assertEquals(5, new JSONObject(events().get(0).source).getInt("amount"));
    }

    @Test
    public void failedOrRefusedPostKeepsRowsForTheNextFlush() throws Exception {
        start(1);
        PAanalytics.INSTANCE.logEvent(new SaveEvent(40));
        // A collector closed before use gives a URL nothing listens on, so the POST fails to
        // connect.
        AnalyticsCollector down = new AnalyticsCollector();
        down.close();
        List<String> refused = new CopyOnWriteArrayList<>();
        // Listens on a free local port, answers 200 with status ERROR, and records each request
        // method.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            refused.add(exchange.getRequestMethod());
            byte[] reply = "{\"status\":\"ERROR\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        refusing.start();
        try {
            // With a condition that is always true, the wait ends after one 120 s advance.
            flushTo(down.url(), () -> true);
            flushTo("http://127.0.0.1:" + refusing.getAddress().getPort() + "/", () -> refused.size() > 0);
        } finally {
            refusing.stop(0);
        }
        flushTo(collector.url(), () -> collector.received().size() > 0);
        // Both rows survived the failed and the refused send and arrive together once a collector
        // answers OK.
        assertEquals(2, collector.received().get(0).getJSONObject(0).getJSONArray("events").length());
        // Only then are the rows deleted.
        waitFor(() -> events().isEmpty());
    }

    @Test
    public void flushesThatCannotSendListEachRowOnce() throws Exception {
        start(1);
        PAanalytics.INSTANCE.logEvent(new SaveEvent(40));
        AnalyticsCollector down = new AnalyticsCollector();
        down.close();
        flushTo(down.url(), () -> true);
        flushTo(down.url(), () -> true);
        // After two flushes that could not send, pendingEventIds holds as many entries as there
        // are stored rows, so no row was listed twice.
        List<?> pending = field("pendingEventIds", List.class);
        assertEquals(events().size(), pending.size());
    }

    @Test
    public void qaDumpWritesEventsToExternalStorage() throws Exception {
        start(1);
        PAanalytics.INSTANCE.logEvent(new SaveEvent(40));
        deliver();
        // The dump file lives in external storage, named after the package.
        File file = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "_qa_test_events.txt");

        // This broadcast action asks for a dump of the stored events.
        app.sendBroadcast(new Intent("renlenex.qa.testing.request.action"));
        waitFor(() -> dumps(file).length() == 1);
        // Event 1 of the first dumped payload is the save, after app_start.
        assertEquals("save", dumps(file).getJSONArray(0).getJSONObject(0).getJSONArray("events").getJSONObject(1).getString("event_type"));

        // in debug mode each flush dumps too, its header marked debug; the flush goes to an address that answers no
        // OK, so its rows stay for the dump whether the reply or the dump comes first
        AnalyticsCollector down = new AnalyticsCollector();
        down.close();
        PAanalytics.INSTANCE.setEndpoint(down.url());
        PAanalytics.INSTANCE.setDebugMode(true);
        deliver();
        // The 120 s advance triggers the debug flush, which writes the second dump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        waitFor(() -> dumps(file).length() == 2);
        assertTrue(dumps(file).getJSONArray(1).getJSONObject(0).getJSONObject("header").getBoolean("debug"));
    }

    @Test
    public void newSessionOnlyAfterTimeoutAndOnePayloadPerSession() throws Exception {
        start(1);
        String first = sessionId();
        // One second of main-looper time passes before the sessions are started and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PAanalytics.INSTANCE.startSession();
        PAanalytics.INSTANCE.logEvent(new SaveEvent(1));
        PAanalytics.INSTANCE.stopSession();
        PAanalytics.INSTANCE.startSession();
        PAanalytics.INSTANCE.logEvent(new SaveEvent(2));
        deliver();
        // After the stop and start, the stored session id differs from the first.
        assertNotEquals(first, sessionId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        waitFor(() -> collector.received().size() == 1);
        JSONArray payloads = collector.received().get(0);
        // One POST carries one payload per session: the first session's holds one event, the later
        // one's two.
        assertEquals(2, payloads.length());
        for (int i = 0; i < 2; i++) {
            JSONObject payload = payloads.getJSONObject(i);
            boolean isFirst = first.equals(payload.getJSONObject("header").getString("session_id"));
            assertEquals(isFirst ? 1 : 2, payload.getJSONArray("events").length());
        }
    }

    @Test
    public void installOnFirstStartUpdateWhenVersionGrows() throws Exception {
        // appStart() returns the bind intent of a real init, so the service sees the extras the
        // app computes rather than those of start(int).
        start(appStart());
        assertEquals("[app_install, app_start]", ids(events()));
        // The os_version attribute of the current session holds Build.VERSION.RELEASE.
        assertEquals(Build.VERSION.RELEASE, attribute("os_version").value.getString("value"));

        // Raising the installed versionCode to 2 makes the next start log app_update; the start
        // after it logs only app_start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        start(appStart());
        start(appStart());
        assertEquals("[app_install, app_start, app_update, app_start, app_start]", ids(events()));
    }

    @Test
    public void aPauseWithoutStopStillLetsTheStopCountTheTimeInApp() throws Exception {
        start(appStart());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // a permission dialog pauses and resumes the activity without stopping it
        activity.pause().resume();
        deliver();
        Thread.sleep(1100); // the service measures the time in the app by the wall clock
        activity.pause().stop();
        deliver();
        deliver();
        // time_in_app must reach 1 after the 1.1 s wall-clock sleep between resume and stop.
        assertTrue(attribute("time_in_app").value.getLong("value") >= 1);
    }

    /** Runs the app's Application as a new process does and returns the intent that PAanalytics.init bound. */
    private Intent appStart() throws Exception {
        // PAanalytics keeps a static isInitialized flag; resetting it lets Application.onCreate
        // run init again.
        Field initialized = PAanalytics.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Clearing started services first makes getNextStartedService return the first intent this
        // onCreate started.
        shadowOf(app).clearStartedServices();
        app.onCreate();
        return shadowOf(app).getNextStartedService();
    }

    /** Creates and binds the service with the extras of PAanalytics.init and points it at the collector. */
    private void start(int oldVersion) throws Exception {
        // Extras in the form PAanalytics.init passes them, with device id "dev1", country "US",
        // market "google" and the given old version.
        start(new Intent(app, PAanalyticsService.class).putExtra("device_id", "dev1")
                .putExtra("country_code", "US").putExtra("market", "google").putExtra("app_old_version", oldVersion));
    }

    /**
     * Each call creates and binds a new service and makes it current; earlier ones stay alive
     * until tearDown.
     */
    private void start(Intent bind) throws Exception {
        ServiceController<PAanalyticsService> controller = Robolectric.buildService(PAanalyticsService.class, bind).create();
        controllers.add(controller);
        service = controller.get();
        controller.bind();
        // The endpoint is set after binding, then deliver() passes on all intents queued so far.
        PAanalytics.INSTANCE.setEndpoint(collector.url());
        deliver();
    }

    /** Points the service at the endpoint and lets the 2-minute flush run until the condition holds. */
    private void flushTo(String endpoint, Callable<Boolean> condition) throws Exception {
        PAanalytics.INSTANCE.setEndpoint(endpoint);
        deliver();
        // Each round advances main-looper time by 120 s before checking the condition, so every
        // round can run one flush.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            return condition.call();
        });
    }

    /** Hands the service the intents PAanalytics started it with and lets its logging thread write them. */
    private void deliver() throws Exception {
        // Drains every queued start intent in order, with flags and start id 0.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 0);
        }
        // Idling that looper runs the writes the delivered intents queued.
        shadowOf(field("handler", Handler.class).getLooper()).idle();
    }

    private <T> T field(String name, Class<T> type) throws Exception {
        // Reads a declared PAanalyticsService field of the current service by reflection and casts
        // it; a wrong name throws NoSuchFieldException.
        Field field = PAanalyticsService.class.getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(service));
    }

    private String sessionId() {
        // Null until a session id has been stored.
        return app.getSharedPreferences("APPLICATION_SESSION", 0).getString("SESSION_ID", null);
    }

    private List<EventData> events() {
        List<EventData> events = new ArrayList<>();
        // Collects rows across every session id the service lists, in the order it lists them.
        for (String session : service.getSessionIds()) {
            events.addAll(service.getEvents(session));
        }
        return events;
    }

    private Attribute attribute(String name) {
        // Searches only the current session's attributes and fails the test when the name is
        // missing.
        for (Attribute attribute : service.getAttributes(sessionId())) {
            if (name.equals(attribute.name)) {
                return attribute;
            }
        }
        throw new AssertionError("no attribute " + name);
    }

    private static String ids(List<EventData> events) {
        List<String> ids = new ArrayList<>();
        for (EventData event : events) {
            // toString of the list gives the "[a, b]" form the tests compare against.
            ids.add(event.category);
        }
        return ids.toString();
    }

    /** The dump file holds the dumped arrays, each followed by a comma. */
    private static JSONArray dumps(File file) throws Exception {
        if (!file.exists()) {
            // A missing file reads as an empty array, so waitFor can poll its length before the
            // first dump.
            return new JSONArray();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Drops the trailing comma and wraps the rest in brackets: "[x],[y]," becomes "[[x],[y]]".
        return new JSONArray("[" + text.substring(0, text.length() - 1) + "]");
    }

    /** Idles the main looper (where results arrive) until the condition holds, for at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails with "timed out" once the 10 s deadline has passed and the condition is still
            // false.
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
