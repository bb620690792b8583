/*
 * Satisfies `bindService` in `PAanalytics.init`; both callbacks ignore the connection events, so
 * the binding only starts the service and keeps it running.
 */
package com.renlenex.analytics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connection.
 */
final class PAanalyticsServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // nothing to handle
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        //Do nothing;
    }
}
