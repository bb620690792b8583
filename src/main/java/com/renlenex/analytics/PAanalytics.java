/*
 * A single enum instance forwards analytics calls to a background service by Android intents.
 * `init` must run first: it stores the context, binds the service with the device details and
 * registers a lifecycle tracker on the application. Every later method checks the shared static
 * flag, throws `IllegalStateException` if `init` has not run, and otherwise builds an intent with
 * an action string and extras and hands it to `startService`. The service reads the extras, so the
 * extra keys and action strings here must match what it expects.
 */
package com.renlenex.analytics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renlenex.analytics.data.Attribute;
import com.renlenex.analytics.services.PAanalyticsService;

import java.util.ArrayList;
import java.util.List;

import garteto.events.AnalyticsEvent;

/**
 * Analytics API for logging events, attributes and sessions through {@link PAanalyticsService}.
 * <p/>
 * The instance of the {@code PAanalytics} can be obtained with {@link PAanalytics#INSTANCE} enum
 */
public enum PAanalytics {
    /**
     * The only constant, so every caller shares one context and one initialized state.
     */
    INSTANCE;

    /**
     * Static and shared by all callers; only `init` sets it, and nothing shown resets it, so
     * `init` succeeds at most once per process.
     */
    private static boolean isInitialized = false;
    /**
     * Set by `init` and used by every later call to address the service; `init` casts it to
     * `Application`, so it must be the application object.
     */
    private Context context;
    /**
     * Incremental attribute type.
     */
    public final String INCREMENTAL_ATTRIBUTE_TYPE = "$inc";
    /**
     * Overwrite attribute type.
     */
    public final String OVERWRITE_ATTRIBUTE_TYPE = "$overwrite";

    /**
     * Initialize PAanalyticsService
     */
    public final void init(Context context, String deviceId, String countryCode, String market, int versionCode) {
        // A second call throws instead of binding again or registering a second tracker.
        if (!isInitialized) {
            isInitialized = true;
            this.context = context;
            // This intent carries no action; it only passes the device details to the service when
            // it is bound.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .putExtra("device_id", deviceId)
                    .putExtra("country_code", countryCode)
                    .putExtra("market", market)
                    .putExtra("app_old_version", versionCode);
            // `BIND_AUTO_CREATE` creates the service if it is not running and keeps it alive while
            // bound; the connection's callbacks do nothing, so the binder itself is never used.
            context.bindService(serviceIntent, new PAanalyticsServiceConnection(), Context.BIND_AUTO_CREATE);
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(context));
        } else {
            throw new IllegalStateException("PAanalyticsService is already initialized!!");
        }
    }

    /**
     * Set user id
     */
    public final void setUserId(long userId) {
        if (isInitialized) {
            // The id is sent as a long extra, so the service must read it with a long getter.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .setAction("renlenex.analytics.update.user.action")
                    .putExtra("user_id", userId);
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set segment
     */
    public final void setSegment(List<String> segment) {
        if (isInitialized) {
            // The list is copied into an `ArrayList` because `putStringArrayListExtra` accepts
            // only that type; a null segment is sent as a null extra.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .setAction("renlenex.analytics.update.segment.action")
                    .putStringArrayListExtra("segment", segment == null ? null : new ArrayList<String>(segment));
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set experiments
     */
    public final void setExperiments(List<Experiment> experiments) {
        if (isInitialized) {
            // The copy is an `ArrayList`, which is `Serializable`, so it goes through the
            // `Serializable` overload of `putExtra`; a null list is sent as a null extra.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .setAction("renlenex.analytics.update.experiments.action")
                    .putExtra("experiments", experiments == null ? null : new ArrayList<Experiment>(experiments));
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Log an event
     */
    public final void logEvent(AnalyticsEvent event) {
        if (isInitialized) {
            // The event data is sent as its `toString` text, and the timestamp is taken now, when
            // the intent is built, not when the event happened; a null event or null `data` throws
            // `NullPointerException`.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .setAction("renlenex.analytics.log.event.action")
                    .putExtra("data", event.data.toString())
                    .putExtra("timeStamp", System.currentTimeMillis())
                    .putExtra("event_id", event.eventId)
                    .putExtra("duration", event.duration);
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Log an event with the given duration
     */
    public final void logTimedEvent(AnalyticsEvent event, Long timeLapse) {
        if (isInitialized) {
            // This overwrites the duration on the caller's own event object, and the value is
            // passed on with no unit conversion.
            event.duration = timeLapse;
            // `logEvent` checks the flag again, so this outer check only makes the failure happen
            // before the event is changed.
            logEvent(event);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }

    }

    /**
     * Log an event with the duration in seconds measured by the given interval
     */
    public final void logTimedEvent(AnalyticsEvent event, TimeInterval interval) {
        if (isInitialized) {
            // Elapsed milliseconds are now minus the start time, plus any carried-over time, and
            // integer division truncates them to whole seconds. For example, startTime 10000,
            // elapsedTime 2000 and now 15500 give 7500 / 1000 = 7.
            event.duration = (System.currentTimeMillis() + interval.elapsedTime - interval.startTime) / 1000;
            logEvent(event);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Log attribute
     */
    public final void logAttribute(Attribute attr) {
        if (isInitialized) {
            // `getType` falls back to the overwrite type when none is set, and the value is sent
            // as the JSON object's text, such as {"data_type":"integer","value":5}.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .setAction("renlenex.analytics.log.attribute.action")
                    .putExtra("attribute_name", attr.name)
                    .putExtra("attribute_type", attr.getType())
                    .putExtra("attribute_value", attr.value.toString());

            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Start a Session
     */
    public final void startSession() {
        if (isInitialized) {
            // The session start carries only the action and no extras.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class).setAction("renlenex.analytics.start.session.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Stop the session
     */
    public final void stopSession() {
        if (isInitialized) {
            // The session end mirrors `startSession`, with the end action and no extras.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class).setAction("renlenex.analytics.end.session.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set debug mode
     */
    public final void setDebugMode(boolean isDebug) {
        if (isInitialized) {
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .putExtra("debug_mode", isDebug)
                    .setAction("renlenex.analytics.debug.mode.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set direct send mode
     */
    public final void setDirectSendMode(boolean isDirectSend) {
        if (isInitialized) {
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .putExtra("direct_send", isDirectSend)
                    .setAction("renlenex.analytics.direct.send.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set the session time out interval
     */
    public final void setSessionTimeOut(int delay) {
        if (isInitialized) {
            // The delay is passed unchanged as an int, and its unit is up to the service.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .putExtra("session_timeout", delay)
                    .setAction("renlenex.analytics.session.timeout.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set whether the configuration may be taken from the server
     */
    public final void setConfigurableFromServer(boolean isNotDisabled) {
        if (isInitialized) {
            // The flag is sent under the key "is_enabled" with the same truth value as the
            // parameter.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .putExtra("is_enabled", isNotDisabled)
                    .setAction("renlenex.analytics.configurable.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

    /**
     * Set endpoint
     */
    public final void setEndpoint(String endpoint) {
        if (isInitialized) {
            // The endpoint string is passed as-is under "analytics_url"; it is not validated here.
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .putExtra("analytics_url", endpoint)
                    .setAction("renlenex.analytics.endpoint.action");
            context.startService(serviceIntent);
        } else {
            throw new IllegalStateException("PAanalyticsService is not initialized!!");
        }
    }

}
