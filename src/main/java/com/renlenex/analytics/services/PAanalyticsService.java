/*
 * Collects analytics events and user attributes sent to it as intents, stores them per session in
 * a SQLite-backed store, and uploads them as JSON on a timer. onStartCommand sorts intents by
 * action; event and attribute writes become messages to a background HandlerThread, whose
 * handleMessage stores rows through saveEvent and saveAttribute. onBind records device id, country
 * and market, starts a session when none is stored, and logs install or update data once per
 * version. A runnable reposted every 120 seconds reads every session's rows, builds one payload
 * per session with buildPayload and fillHeader, and deletes rows only after the server answers
 * with status OK. The session id and timestamps live in the "APPLICATION_SESSION" preferences,
 * reached through static fields that onCreate must set before any other method runs.
 */
package com.renlenex.analytics.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.renlenex.analytics.Experiment;
import com.renlenex.analytics.PAanalytics;
import com.renlenex.analytics.data.Attribute;
import com.renlenex.analytics.data.AttributeValue;
import com.renlenex.analytics.data.EventData;
import com.renlenex.analytics.networking.ApiRequest;
import com.renlenex.analytics.networking.RequestQueue;
import com.renlenex.analytics.networking.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import garteto.database.AnalyticsDatabase;
import garteto.events.AnalyticsEvent;
import garteto.events.AppInstallEvent;
import garteto.events.AppStartEvent;
import garteto.events.AppUpdateEvent;
import garteto.network.NetworkInfo;
import garteto.common.AnalyticsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that messages sent to the background handler built in onCreate
 * arrive in handleMessage on the logging thread, one at a time.
 */
public final class PAanalyticsService extends Service implements Handler.Callback {
    /**
     * Message codes for the background handler; each one selects a case in handleMessage.
     */
    private static final int MSG_WRITE_EVENT_TO_POOL = 1;
    private static final int MSG_WRITE_ATTRIBUTE_TO_POOL = 2;
    private static final int MSG_COMPUTE_TIME_IN_APP = 3;

    /**
     * Static so that the runnable can post itself again by name from inside its own run method.
     */
    private static Runnable flushRunnable;
    /**
     * Stays null until onCreate runs; every accessor checks it and returns an empty list or does
     * nothing when it is null.
     */
    private static AnalyticsDatabase database;
    private static String deviceId;
    private static String market;
    /**
     * The header carries user_id only when this value is above 1, so the default 1 and any lower
     * value are never sent.
     */
    private static long userId = 1; // 1 - anonymous ID
    private static String countryCode;
    private static List<Experiment> experiments;
    private static List<String> segments;

    /**
     * Static because the static currentSessionId reads it; it is null until onCreate assigns it,
     * and onBind checks for that.
     */
    private static SharedPreferences sessionPrefs;
    private static SharedPreferences.Editor sessionEditor;

    private Handler handler;
    private Handler flushHandler;
    String packageName;
    private String versionName;
    private int versionCode;
    private long firstInstallTime, lastUpdateTime;
    private String sessionId;
    /**
     * Row ids, as decimal strings of each row's count, that buildPayload has put into an upload;
     * they are removed only after the server confirms those rows.
     */
    List<String> pendingEventIds = new ArrayList<>();
    List<String> pendingAttributeIds = new ArrayList<>();
    /**
     * Only one flush upload may be in flight; both request callbacks clear this flag again.
     */
    boolean isSending = false;
    boolean debugMode = false;
    /**
     * When true, each event is also posted on its own as soon as it is written, and the periodic
     * flush skips its upload.
     */
    boolean directSend = false;
    /**
     * Held in milliseconds but compared in whole seconds: 15000 becomes 15, and integer division
     * turns 1500 into 1.
     */
    private int sessionTimeout = 15000;
    boolean enabled = true;
    /**
     * Static and replaced by the endpoint action, so later requests go to the new URL.
     */
    static String endpointUrl = "https://analytics.example/";
    /**
     * A broadcast with the QA action runs a QaEventsDumpTask against this service.
     */
    private BroadcastReceiver qaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("renlenex.qa.testing.request.action")) {
                new QaEventsDumpTask(PAanalyticsService.this, (byte) 0).execute();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();

        // Multi-process mode is requested so that other processes of the app can read the same
        // session values.
        sessionPrefs = context.getSharedPreferences("APPLICATION_SESSION", MODE_MULTI_PROCESS);
        sessionEditor = sessionPrefs.edit();

        // Every message-driven database write runs on this single thread in the order received,
        // off the main thread.
        HandlerThread handlerThread = new HandlerThread("EventLoggingThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("renlenex.qa.testing.request.action");
        registerReceiver(qaReceiver, filter);

        // Assigned after the handler starts, so a message handled before this point finds the
        // database null and its write is skipped.
        database = AnalyticsDatabase.getInstance(context);

        // system attributes
        try {
            // If the package lookup fails, versionCode stays 0: the header leaves out its version,
            // and onBind never sees an update.
            packageName = getPackageName();

            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.getMessage();
            AnalyticsUtils.report(PAanalyticsService.this);
        }

        // Created while onCreate runs, so the flush runnable runs on the thread that called
        // onCreate rather than on the logging thread.
        flushHandler = new Handler();
        flushRunnable = new Runnable() {
            @Override
            public void run() {
            JSONArray jsonArray = new JSONArray();

            // Every session that still has stored rows is read again on each flush, including rows
            // already sent but not yet confirmed.
            List<String> sessions = getSessionIds();

                for (String sessionId : sessions) {
                    List<EventData> events = getEvents(sessionId);
                    List<Attribute> attributes = getAttributes(sessionId);

                    JSONObject jsonPayload = buildPayload(sessionId, events, attributes);

                    jsonArray.put(jsonPayload);
                }

                if (jsonArray.length() > 0) {
                    String payloadJson = jsonArray.toString();

                    // A flush that is skipped here still leaves the ids that buildPayload added in
                    // the pending lists; those rows stay stored and go out in a later flush.
                    if (!isSending && enabled && !directSend) {
                        isSending = true;
                        // the rows of this request; a later flush or QA dump may add rows it does not hold
                        final List<String> sentEventIds = new ArrayList<>(pendingEventIds);
                        final List<String> sentAttributeIds = new ArrayList<>(pendingAttributeIds);
                        ApiRequest request = new ApiRequest<>(endpointUrl, NetworkInfo.get(), "POST");
                        request.addBody(payloadJson);

                        AnalyticsUtils.report(PAanalyticsService.this);

                        AnalyticsUtils.report(PAanalyticsService.this);

                        // The callbacks change isSending and the pending lists; the snapshots
                        // taken above make sure that only the ids in this request are deleted.
                        RequestQueue.getInstance().submit(request, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The flag is cleared before the reply is parsed, so a malformed
                                // reply still frees the next flush.
                                isSending = false;
                                JSONObject resultJson;
                                try {
                                    resultJson = new JSONObject(result);
                                    Object status = resultJson.get("status");
                                    // The status must equal the string "OK"; any other reply keeps
                                    // the rows stored so that the next flush sends them again.
                                    if ("OK".equals(status)) {
                                        AnalyticsUtils.report(getApplicationContext());

                                        if (sentEventIds.size() > 0) {
                                            deleteEvents(sentEventIds);
                                            // Removing only the sent ids keeps ids that a later
                                            // buildPayload added while this request was still in
                                            // flight.
                                            pendingEventIds.removeAll(sentEventIds);
                                        }

                                        if (sentAttributeIds.size() > 0) {
                                            deleteAttributes(sentAttributeIds);
                                            pendingAttributeIds.removeAll(sentAttributeIds);
                                        }
                                    }
                                } catch (Exception e) {
                                    Context applicationContext = getApplicationContext();
                                    new StringBuilder("Could not parse malformed JSON: \"").append(result).append("\"");
                                    AnalyticsUtils.report(applicationContext);
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {
                                // On failure the rows and their pending ids are kept, and the next
                                // flush sends them again.
                                isSending = false;
                            }
                        });

                        if (debugMode) {
                            new QaEventsDumpTask(PAanalyticsService.this, (byte) 0).execute();
                        }
                    }
                }
                // The runnable posts itself again at the end of every run, even when nothing was
                // sent; the call below sets up the first run.
                flushHandler.postDelayed(flushRunnable, 120 * 1000);
            }
        };
        flushHandler.postDelayed(flushRunnable, 120 * 1000);

        // The app start event goes through PAanalytics and reaches this service as an event
        // intent.
        PAanalytics.INSTANCE.logEvent(new AppStartEvent());
    }

    /**
     * Copies the event extras into a message for the logging thread; a missing duration becomes
     * -1, which saveEvent treats as no duration. The intent must carry extras.
     */
    private void queueEvent(Intent intent) {

        if (handler != null) {
            Message message = handler.obtainMessage(MSG_WRITE_EVENT_TO_POOL);
            Bundle bundle = new Bundle();
            bundle.putString("event_id", intent.getExtras().getString("event_id"));
            bundle.putString("data", intent.getExtras().getString("data"));
            bundle.putLong("timeStamp", intent.getExtras().getLong("timeStamp"));
            bundle.putLong("duration", intent.getExtras().getLong("duration", -1));
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The intent can be null after the system restarts the service, so it is checked before
        // its action is read.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "renlenex.analytics.log.attribute.action":
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_WRITE_ATTRIBUTE_TO_POOL);
                        Bundle bundle = new Bundle();
                        bundle.putString("attribute_name", intent.getExtras().getString("attribute_name"));
                        bundle.putString("attribute_type", intent.getExtras().getString("attribute_type"));
                        bundle.putString("attribute_value", intent.getExtras().getString("attribute_value"));
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    break;
                case "renlenex.analytics.log.event.action":
                    queueEvent(intent);
                    break;
                case "renlenex.analytics.start.session.action":
                    // Seconds since the last end-session time are compared to the timeout.
                    // Example: now 1000, stored 990, timeout 15000 ms gives 10 < 15, so the
                    // session goes on; a stored 0 always starts a new session.
                    boolean sessionHasEnded = (System.currentTimeMillis() / 1000L)
                            - sessionPrefs.getLong("SESSION_TIMESTAMP", 0) >= sessionTimeout / 1000;

                    if (sessionHasEnded) {
                        startNewSession();
                        new StringBuilder("Started new session ").append(sessionId);
                        AnalyticsUtils.report(PAanalyticsService.this);
                    } else {
                        AnalyticsUtils.report(PAanalyticsService.this);
                    }
                    break;
                case "renlenex.analytics.end.session.action":

                    // Ending a session only records the time in seconds; SESSION_ID stays, so
                    // events keep that id until the next start passes the timeout.
                    sessionEditor.putLong("SESSION_TIMESTAMP", System.currentTimeMillis() / 1000L);
                    sessionEditor.commit();

                    AnalyticsUtils.report(PAanalyticsService.this);
                    break;
                case "app_resumed":
                    // The start time is written only when the slot is 0, so repeated resumes keep
                    // the first start until MSG_COMPUTE_TIME_IN_APP resets it.
                    if (sessionPrefs.getLong("AP_START_TIMESTAMP", 0) == 0) {
                        sessionEditor.putLong("AP_START_TIMESTAMP", System.currentTimeMillis());
                        sessionEditor.commit();
                        AnalyticsUtils.report(PAanalyticsService.this);
                    }
                    break;
                case "app_stoped": {
                    // The time-in-app calculation runs on the logging thread because it logs an
                    // attribute and edits preferences.
                    Message message = handler.obtainMessage(MSG_COMPUTE_TIME_IN_APP);
                    handler.sendMessage(message);
                }
                break;
                case "renlenex.analytics.debug.mode.action":
                    // The flag is also saved to the app's analytics preferences; the field itself
                    // adds the header's debug flag and makes each flush upload run a QA dump.
                    debugMode = intent.getBooleanExtra("debug_mode", false);

                    SharedPreferences prefs = getSharedPreferences("renlenex_analytics_preferences", MODE_PRIVATE);
                    SharedPreferences.Editor appPrefsEditor = prefs.edit();
                    appPrefsEditor.putBoolean("debug_mode", debugMode);
                    appPrefsEditor.apply();
                    break;
                case "renlenex.analytics.direct.send.action":
                    directSend = intent.getBooleanExtra("direct_send", false);
                    break;
                case "renlenex.analytics.session.timeout.action":
                    // A missing extra reads as 0, and then every start-session request begins a
                    // new session, because any difference in seconds is at least 0.
                    sessionTimeout = intent.getExtras().getInt("session_timeout");
                    break;
                case "renlenex.analytics.configurable.action":
                    enabled = intent.getExtras().getBoolean("is_enabled");
                    break;
                case "renlenex.analytics.endpoint.action":
                    endpointUrl = intent.getExtras().getString("analytics_url");
                    break;
                case "renlenex.analytics.update.user.action":
                case "renlenex.analytics.update.segment.action":
                case "renlenex.analytics.update.experiments.action":
                    // The three update actions share this inner switch; a user update without an
                    // extra resets userId to 1.
                    switch (intent.getAction()) {
                        case "renlenex.analytics.update.user.action":
                            userId = intent.getLongExtra("user_id", 1);
                            break;
                        case "renlenex.analytics.update.segment.action":
                            // With no break after the segment case, the experiments extra is read
                            // too, so a segment update without experiments sets experiments to
                            // null.
                            segments = intent.getStringArrayListExtra("segment");
                            // falls through: the experiments extra is read as well
                        case "renlenex.analytics.update.experiments.action":
                            experiments = (ArrayList<Experiment>) intent.getSerializableExtra("experiments");
                            break;
                    }
                    break;
            }
        }

        // START_NOT_STICKY asks the system not to recreate the service after it is killed until a
        // new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {

            // These static values feed every later header; before the first bind they are null,
            // and the session id fallback reads "0_null".
            deviceId = intent.getStringExtra("device_id");
            countryCode = intent.getStringExtra("country_code");
            market = intent.getStringExtra("market");

            if (sessionPrefs != null) {
                // A local variable that hides the sessionId field; it only checks whether an id is
                // already stored.
                String sessionId = sessionPrefs.getString("SESSION_ID", null);
                if (TextUtils.isEmpty(sessionId)) {
                    startNewSession();
                }
            }

            // A version code stored earlier takes the place of the intent extra. Example: extra 0,
            // stored 0 gives an install; stored 5 with versionCode 6 gives an update; stored 6
            // with versionCode 6 does nothing.
            int oldVersionCode = intent.getIntExtra("app_old_version", 0);

            SharedPreferences prefs = getSharedPreferences("renlenex_analytics_preferences", MODE_PRIVATE);
            int storedOldVersion = prefs.getInt("renlenex_analytics_app_version_code_key", 0);
            if (storedOldVersion != 0) oldVersionCode = storedOldVersion;

            if (oldVersionCode == 0) {
                // app installed
                AnalyticsEvent installEvent = new AppInstallEvent();
                // Queued straight to the logging thread with the package's first install time, so
                // the event carries the install time rather than the current time.
                queueEvent(new Intent(getApplicationContext(), PAanalyticsService.class)
                        .putExtra("data", installEvent.data.toString())
                        .putExtra("timeStamp", firstInstallTime)
                        .putExtra("event_id", installEvent.eventId));

                logSystemAttributes();

                Context context = getApplicationContext();

                Attribute appAttribute = new Attribute();
                appAttribute.name = "app";
                PAanalytics.INSTANCE.logAttribute(appAttribute.setStringValue(packageName));
                Attribute deviceIdAttribute = new Attribute();
                deviceIdAttribute.name = "device_id";
                PAanalytics.INSTANCE.logAttribute(deviceIdAttribute.setStringValue(deviceId));
                Attribute installDateAttribute = new Attribute();
                installDateAttribute.name = "install_date";
                PAanalytics.INSTANCE.logAttribute(installDateAttribute.setStringValue(AnalyticsUtils.formatDate(firstInstallTime)));
                Attribute platformAttribute = new Attribute();
                platformAttribute.name = "platform";
                PAanalytics.INSTANCE.logAttribute(platformAttribute.setStringValue("android"));
                Attribute modelAttribute = new Attribute();
                modelAttribute.name = "device_model";
                PAanalytics.INSTANCE.logAttribute(modelAttribute.setStringValue(Build.MODEL));
                Attribute manufacturerAttribute = new Attribute();
                manufacturerAttribute.name = "manufacturer";
                PAanalytics.INSTANCE.logAttribute(manufacturerAttribute.setStringValue(Build.MANUFACTURER));

                // The size is read from the default display of the application context, as the
                // device reports it when the service binds.
                WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;

                Attribute widthAttribute = new Attribute();
                widthAttribute.name = "screen_resolution_x";
                PAanalytics.INSTANCE.logAttribute(widthAttribute.setIntegerValue(width));
                Attribute heightAttribute = new Attribute();
                heightAttribute.name = "screen_resolution_y";
                PAanalytics.INSTANCE.logAttribute(heightAttribute.setIntegerValue(height));

                Attribute dpiAttribute = new Attribute();
                dpiAttribute.name = "dpi";
                PAanalytics.INSTANCE.logAttribute(dpiAttribute.setIntegerValue(context.getResources().getDisplayMetrics().densityDpi));

            } else if (oldVersionCode < versionCode) {
                // app updated
                AnalyticsEvent updateEvent = new AppUpdateEvent();

                queueEvent(new Intent(getApplicationContext(), PAanalyticsService.class)
                        .putExtra("data", updateEvent.data.toString())
                        .putExtra("timeStamp", lastUpdateTime)
                        .putExtra("event_id", updateEvent.eventId));

                Attribute updateDateAttribute = new Attribute();
                updateDateAttribute.name = "latest_update_date";
                PAanalytics.INSTANCE.logAttribute(updateDateAttribute.setStringValue(AnalyticsUtils.formatDate(lastUpdateTime)));

                logSystemAttributes();
            }
            // Storing the current version after an install or an update makes the next bind find
            // no change, so these events are logged once per version.
            if (oldVersionCode < versionCode) {
                SharedPreferences.Editor appPrefsEditor = prefs.edit();
                appPrefsEditor.putInt("renlenex_analytics_app_version_code_key", versionCode);
                appPrefsEditor.apply();
            }
        }

        // No binder is returned; binding serves only to hand over the device id, country, market
        // and old version extras.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(qaReceiver);
        // The flush runnable is removed and the logging looper quits, so no timer or message runs
        // once the service is destroyed.
        if (flushHandler != null) flushHandler.removeCallbacks(flushRunnable);
        if (handler != null) handler.getLooper().quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WRITE_EVENT_TO_POOL:
                Bundle eventData = msg.getData();
                // The session id is read when the message is handled, not when the intent arrived,
                // so a session change in between moves the event to the new session.
                String sessionId = currentSessionId();
                String category = eventData.getString("event_id");
                String source = eventData.getString("data");
                Long startTime = eventData.getLong("timeStamp");
                // getLong returns 0 when the key is absent, but queueEvent always stores a
                // duration, -1 meaning none.
                Long endTime = eventData.getLong("duration");

                new StringBuilder("writing event to db ").append(category);
                AnalyticsUtils.report(PAanalyticsService.this);
                // In direct mode the event is posted on its own immediately and is also saved
                // below, so a later flush can send it again.
                if (directSend) {
                    long eventEpoch = startTime;
                    JSONObject jsonPayload = new JSONObject();
                    JSONArray payloads = new JSONArray();
                    try {
                        JSONObject header = new JSONObject();
                        fillHeader(header, currentSessionId());

                        jsonPayload.put("header", header);

                        JSONObject jsonEvent = new JSONObject();
                        JSONArray jsonEvents = new JSONArray();
                        jsonEvent.put("timestamp", eventEpoch);
                        jsonEvent.put("event_type", category);
                        // The event data must be JSON object text; otherwise a JSONException skips
                        // the request, and only the stored copy remains.
                        JSONObject jsonData = new JSONObject(source);
                        jsonEvent.put("data", jsonData);

                        jsonEvents.put(jsonEvent);
                        jsonPayload.put("events", jsonEvents);
                        payloads.put(jsonPayload);

                        // sent only when the payload was built completely
                        ApiRequest request = new ApiRequest<>(endpointUrl, NetworkInfo.get(), "POST");
                        request.addBody(payloads.toString());
                        RequestQueue.getInstance().submit(request, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Context applicationContext = getApplicationContext();
                                new StringBuilder("DEBUG request succeded : ").append(result);
                                AnalyticsUtils.report(applicationContext);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Context applicationContext = getApplicationContext();
                                new StringBuilder("DEBUG request failed : ").append(e.getMessage());
                                AnalyticsUtils.report(applicationContext);
                            }
                        });
                        new StringBuilder("DEBUG EVENT : ").append(payloads.toString());
                        AnalyticsUtils.report(PAanalyticsService.this);

                    } catch (JSONException e) {
                        e.getMessage();
                        AnalyticsUtils.report(PAanalyticsService.this);
                    }
                }

                // Saved whether or not it was sent directly, so that the periodic flush path
                // always has the row.
                EventData event = new EventData(sessionId, category, source, startTime, endTime);
                saveEvent(event);

                break;
            case MSG_WRITE_ATTRIBUTE_TO_POOL:
                Bundle attrData = msg.getData();
                String sessionID = currentSessionId();
                String attrName = attrData.getString("attribute_name");
                String attrType = attrData.getString("attribute_type");
                String value = attrData.getString("attribute_value");

                new StringBuilder("writing attribute to db ").append(attrName).append(" [").append(value).append("]");
                AnalyticsUtils.report(PAanalyticsService.this);
                try {
                    // The attribute value must be JSON object text; otherwise nothing is stored
                    // for this attribute.
                    JSONObject jsonValue = new JSONObject(value);
                    Attribute attribute = new Attribute(sessionID, attrName, attrType, jsonValue);
                    saveAttribute(attribute);
                } catch (JSONException e) {
                    e.getMessage();
                    AnalyticsUtils.report(PAanalyticsService.this);
                }

                break;
            case MSG_COMPUTE_TIME_IN_APP: {
                // Turns the stored start time into seconds spent in the app. Example: start
                // 1000000 ms, now 1065000 ms gives 65; a stay under one second gives 0 and nothing
                // is logged.
                long from = sessionPrefs.getLong("AP_START_TIMESTAMP", 0);
                if (from != 0) {
                    // Resetting to 0 lets the next app_resumed record a new start time, and a
                    // second stop without a resume does nothing.
                    sessionEditor.putLong("AP_START_TIMESTAMP", 0);
                    sessionEditor.commit();

                    AnalyticsUtils.report(PAanalyticsService.this);
                    AnalyticsUtils.report(PAanalyticsService.this);
                    from = (System.currentTimeMillis() - from) / 1000;
                    if (from != 0) {
                        Attribute timeInAppAttribute = new Attribute();
                        timeInAppAttribute.name = "time_in_app";
                        // The "$inc" type marks the seconds as an amount to add to time_in_app
                        // rather than to replace it.
                        timeInAppAttribute.type = "$inc";
                        timeInAppAttribute.value = new AttributeValue(Attribute.ValidValueTypes.LONG, from).toJson();
                        PAanalytics.INSTANCE.logAttribute(timeInAppAttribute);
                    }
                }
            }
            break;
        }
        // The result is false for every message, including unknown codes, which are ignored.
        return false;
    }

    /**
     * All database methods synchronize on the service, so flush reads on one thread and writes on
     * the logging thread never run at the same time.
     */
    public synchronized List<String> getSessionIds() {
        return database == null ? new ArrayList<String>() : database.getSessionIds();
    }

    /**
     * Adds one row to the events table; when no writable database can be opened, the event is
     * dropped.
     */
    private synchronized void saveEvent(EventData event) {
        if (database != null) {
            SQLiteDatabase writableDatabase;
            try {
                writableDatabase = database.getWritableDatabase();
            } catch (SQLiteException e) {
                Context databaseContext = database.context;
                e.getMessage();
                AnalyticsUtils.report(databaseContext);
                return;
            }
            ContentValues values = new ContentValues();
            // The sessionId column takes event.label and the eventId column event.category,
            // following the order of the EventData constructor call in handleMessage.
            values.put("sessionId", event.label);
            values.put("eventId", event.category);
            values.put("data", event.source);
            values.put("timeStamp", event.startTime);
            // -1 marks an event without duration
            if (event.endTime.longValue() != -1L) {
                values.put("duration", event.endTime);
            }
            writableDatabase.insert("events", null, values);
        }
    }

    /**
     * Adds one row to the attributes table; attribute.key holds the session id, and the value is
     * stored as JSON text.
     */
    private synchronized void saveAttribute(Attribute attribute) {
        if (database != null) {
            SQLiteDatabase writableDatabase;
            try {
                writableDatabase = database.getWritableDatabase();
            } catch (SQLiteException e) {
                Context databaseContext = database.context;
                e.getMessage();
                AnalyticsUtils.report(databaseContext);
                return;
            }
            ContentValues values = new ContentValues();
            values.put("sessionId", attribute.key);
            values.put("attributeName", attribute.name);
            values.put("attributeType", attribute.getType());
            values.put("attributeValue", attribute.value.toString());
            writableDatabase.insert("attributes", null, values);
        }
    }

    public synchronized List<EventData> getEvents(String sessionId) {
        return database == null ? new ArrayList<EventData>() : database.getEvents(sessionId);
    }

    public synchronized List<Attribute> getAttributes(String sessionId) {
        return database == null ? new ArrayList<Attribute>() : database.getAttributes(sessionId);
    }

    /**
     * Deletes rows by the id strings collected in buildPayload; an empty list is never passed,
     * because the flush callback checks the size first.
     */
    private synchronized void deleteEvents(List<String> idList) {
        if (database != null) database.deleteRows("events", idList);
    }

    private synchronized void deleteAttributes(List<String> idList) {
        if (database != null) database.deleteRows("attributes", idList);
    }

    /**
     * Builds one session's upload object. As a side effect it adds each row's count to the pending
     * id lists, which the flush callback later uses for deletion. A row whose data is not valid
     * JSON still gets its id added and goes out as a partial object.
     */
    JSONObject buildPayload(String sessionId, List<EventData> allEvents, List<Attribute> attributes) {
        JSONObject jsonPayload = new JSONObject();
        JSONObject header = new JSONObject();
        JSONArray jsonEvents = new JSONArray();
        JSONArray jsonAttributes = new JSONArray();

        if (allEvents != null) {
            for (EventData event1 : allEvents) {
                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("event_type", event1.category);
                    jsonEvent.put("data", new JSONObject(event1.source));
                    jsonEvent.put("timestamp", event1.startTime);
                    jsonEvent.put("duration", event1.endTime);
                } catch (JSONException e) {
                    e.getMessage();
                    AnalyticsUtils.report(PAanalyticsService.this);
                }
                // The contains check keeps ids unique, because unconfirmed rows are read again and
                // passed here on every flush.
                if (!pendingEventIds.contains(Integer.toString(event1.count))) pendingEventIds.add(Integer.toString(event1.count));
                jsonEvents.put(jsonEvent);
            }
        }

        if (attributes != null) {
            for (Attribute attr : attributes) {
                JSONObject jsonAttribute = new JSONObject();
                try {
                    jsonAttribute.put("name", attr.name);
                    jsonAttribute.put("type", attr.getType());
                    // The stored attribute value is a JSON object whose "value" key holds the
                    // actual value sent to the server.
                    jsonAttribute.put("value", attr.value.get("value"));
                } catch (JSONException e) {
                    e.getMessage();
                    AnalyticsUtils.report(PAanalyticsService.this);
                }
                if (!pendingAttributeIds.contains(Integer.toString(attr.count))) pendingAttributeIds.add(Integer.toString(attr.count));
                jsonAttributes.put(jsonAttribute);
            }
        }

        try {
            fillHeader(header, sessionId);
            jsonPayload.put("header", header);
            // Empty event or attribute arrays are left out, so a session with no rows sends only
            // its header.
            if (jsonEvents.length() > 0) jsonPayload.put("events", jsonEvents);
            if (jsonAttributes.length() > 0) jsonPayload.put("attributes", jsonAttributes);
        } catch (JSONException e) {
            e.getMessage();
            AnalyticsUtils.report(PAanalyticsService.this);
        }

        return jsonPayload;
    }

    /**
     * Logs the app version, OS version, and the locale's country and language as attributes; these
     * are written on install and on every update.
     */
    private void logSystemAttributes() {
        Context context = getApplicationContext();
        Attribute appVersionAttribute = new Attribute();
        appVersionAttribute.name = "app_version";
        PAanalytics.INSTANCE.logAttribute(appVersionAttribute.setStringValue(versionName));
        // The numeric version is logged only when the package lookup gave a positive version code.
        if (versionCode > 0) {
            Attribute versionAttribute = new Attribute();
            versionAttribute.name = "version";
            PAanalytics.INSTANCE.logAttribute(versionAttribute.setIntegerValue(versionCode));
        }

        Attribute osVersionAttribute = new Attribute();
        osVersionAttribute.name = "os_version";
        PAanalytics.INSTANCE.logAttribute(osVersionAttribute.setStringValue(Build.VERSION.RELEASE));

        String country = context.getResources().getConfiguration().locale.getCountry();
        Attribute countryAttribute = new Attribute();
        countryAttribute.name = "country_code";
        PAanalytics.INSTANCE.logAttribute(countryAttribute.setStringValue(country));

        String language = context.getResources().getConfiguration().locale.getLanguage();
        Attribute languageAttribute = new Attribute();
        languageAttribute.name = "language_code";
        PAanalytics.INSTANCE.logAttribute(languageAttribute.setStringValue(language));
    }

    /**
     * Fills the header shared by flush and direct-send payloads from the static bind values, the
     * current locale, the time zone, the debug flag and the user data.
     */
    private void fillHeader(JSONObject header, String sessionId) throws JSONException {
        header.put("country_code", countryCode);
        header.put("app", packageName);
        header.put("device_id", deviceId);
        // A fixed string that is the same in every header.
        header.put("v", "1.4");
        header.put("session_id", sessionId);

        // The language is read from the current configuration each time, so a locale change shows
        // up in the next payload.
        String language = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        header.put("language_code", language);

        if (TimeZone.getDefault() != null) {
            header.put("timezone", TimeZone.getDefault().getID());
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        }

        if (debugMode) {
            header.put("debug", true);
        }

        if (versionCode > 0) {
            header.put("version", Integer.toString(versionCode));
        }

        header.put("platform", "android");
        header.put("market", market);

        JSONArray jsonSegments = null;
        // Segments are added only when the list exists and is not empty; otherwise the key is
        // missing rather than an empty array.
        if (segments != null && segments.size() > 0) {
            jsonSegments = new JSONArray();
            for (String segment : segments) {
                jsonSegments.put(segment);
            }
        }
        if (jsonSegments != null) {
            header.put("segments", jsonSegments);
        }

        // Only user ids above the anonymous value 1 are sent.
        if (userId > 1) {
            header.put("user_id", userId);
        }

        // experiments
        JSONArray jsonExperiments = buildExperiments();
        if (jsonExperiments != null) {
            header.put("experiments", jsonExperiments);
        }
    }

    /**
     * Without a stored id this returns "0_" plus the device id, so events logged before any
     * session started still group under one id.
     */
    private static String currentSessionId() {
        return sessionPrefs.getString("SESSION_ID", "0_" + deviceId);
    }

    private void startNewSession() {
        // The id is the current time in milliseconds, an underscore, and the device id; for
        // example time 5000 and device "dev" give "5000_dev".
        String sessionId = System.currentTimeMillis() + "_" + deviceId;
        this.sessionId = sessionId;
        sessionEditor.putString("SESSION_ID", sessionId);
        sessionEditor.commit();
    }

    /**
     * Returns null when there are no experiments, so fillHeader leaves out the key instead of
     * sending an empty array.
     */
    private static JSONArray buildExperiments() throws JSONException {
        JSONArray jsonExperiments = null;
        if (experiments != null && experiments.size() > 0) {
            jsonExperiments = new JSONArray();
            for (Experiment experiment : experiments) {
                JSONObject experimentJsonObject = new JSONObject();
                experimentJsonObject.put("variant", experiment.getVariant());
                experimentJsonObject.put("name", experiment.getName());

                jsonExperiments.put(experimentJsonObject);
            }
        }
        return jsonExperiments;
    }
}
