/*
 * Base for request listeners that check each status response, record the outcome in state and pass
 * it on to an optional listener. Subclasses supply execute, and retry calls it again with the
 * stored request. A null response, or one whose status is "error", is turned into a PAException
 * and sent through onError instead of being reported as success.
 */
package garteto.request;

import com.renlenex.common.exceptions.PAException;
import com.renlenex.common.request.RequestListener;
import com.renlenex.common.request.StatusResponse;

import garteto.common.AnalyticsUtils;
import garteto.log.DebugLog;

/**
 * Base request callback that tracks the request state and forwards results to a listener.
 */
public abstract class RequestCallback<T extends AnalyticsUtils, P extends StatusResponse> implements RequestListener<P> {
    public static final int NOT_LOADED_STATE = -1;
    public static final int SUCCESS_STATE = 2;
    public static final int FAILED_STATE = 1;
    public int state = NOT_LOADED_STATE;

    public abstract void execute(String endpoint, T params);

    public T request;
    public int maxRetries = 4;

    public RequestListener<P> listener;

    /**
     * The endpoint passed to execute is null here, so execute must handle a null endpoint on
     * retry.
     */
    public final void retry() {
        execute(null, request);
    }


    @Override
    public final void onStart() {

    }

    @Override
    public void onSuccess(P responseObject, com.renlenex.common.request.Request<P> request) {
        // For example, status "error" with reason "user_not_found" logs a debug line and still
        // goes to onError, carrying status, message and reason.
        if (responseObject == null || "error".equals((responseObject).status)) {
            if (responseObject != null) {
                if ("user_not_found".equals(responseObject.reason)) {
                    DebugLog.logDebug("Net Error", "User Not Found");
                }
                onError(new PAException(responseObject.status, responseObject.message, responseObject.reason), request);
            } else {
                // A null response becomes an error with code "-1" and an empty reason.
                onError(new PAException("-1", "Result object is null", ""), request);
            }
        } else {
            // only the first successful result is forwarded
            if (state != SUCCESS_STATE) {
                // State is set before the listener is called, so a success fired again from inside
                // the listener is not forwarded twice.
                state = SUCCESS_STATE;
                if (listener != null) {
                    listener.onSuccess(responseObject, request);
                }
            }
        }
    }

    @Override
    public void onError(Exception error, com.renlenex.common.request.Request<P> request) {
        // Errors are forwarded every time, even after a success, and the state becomes
        // FAILED_STATE, so a later success is forwarded again.
        state = FAILED_STATE;
        if (listener != null) {
            listener.onError(error, request);
        }
    }


}
