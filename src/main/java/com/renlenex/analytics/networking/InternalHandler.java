package com.renlenex.analytics.networking;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that dispatches the messages posted by tasks.
 */
final class InternalHandler extends Handler {

    /**
     * Creates a new {@code InternalHandler}.
     */
    private InternalHandler() {
    }

    /**
     * The byte argument only tells this constructor apart from the private one.
     */
    InternalHandler(byte n) {
        this();
    }

    /**
     * Message handler for UI-Thread
     * @param msg - the message carrying an {@link AsyncTaskResult}
     */
    @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
    @Override
    public final void handleMessage(Message msg) {
        AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
            // A result is posted with exactly one data element.
            case 1:
                // There is only one result
                result.task.finish(result.data[0]);
                break;
            case 2:
                // Code 2 goes to the task's progress hook.
                result.task.onProgressUpdate();
                break;
            // nothing to do
            default:
                break;
        }
    }
}
