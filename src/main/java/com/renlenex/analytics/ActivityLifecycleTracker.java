package com.renlenex.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlenex.analytics.services.PAanalyticsService;

/**
 * Tracks the activity lifecycle and notifies the service<br>
 * when the app is resumed or stopped.
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private Context context;
    /**
     * Counts only grow, so the app counts as stopped when the stops have caught up with the
     * starts. Each start has its stop, while an activity can be resumed again without a stop.
     */
    private long stopCount;
    private long startCount;

    ActivityLifecycleTracker(Context context) {
        this.context = context;
    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public final void onActivityStarted(Activity activity) {
        startCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Every resume notifies the service, including moving from one activity to another.
        Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                .setAction("app_resumed");
        context.startService(serviceIntent);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        stopCount++;
        // every started activity has been stopped
        if (startCount == stopCount) {
            Intent serviceIntent = new Intent(context, PAanalyticsService.class)
                    .setAction("app_stoped");
            context.startService(serviceIntent);
        }
    }


    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
