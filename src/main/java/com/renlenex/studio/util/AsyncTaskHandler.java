/*
 * Routes messages back into ModernAsyncTask by their what code. Code 1 finishes the payload's
 * task, code 2 reports progress, and other codes are ignored.
 */
package com.renlenex.studio.util;

import android.os.Handler;
import android.os.Message;

import com.renlenex.analytics.networking.TaskPayload;

final class AsyncTaskHandler extends Handler {

    private AsyncTaskHandler() {
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    AsyncTaskHandler(byte b) {
        this();
    }

    @Override
    public final void handleMessage(Message message) {
        TaskPayload taskPayload = (TaskPayload) message.obj;
        switch (message.what) {
            case 1:
                // Only the first element of the payload's data array is passed as the result.
                ModernAsyncTask.finish(taskPayload.task, taskPayload.data[0]);
                return;
            case 2:
                ModernAsyncTask.handleProgressMessage();
                return;
            default:
                return;
        }
    }
}
