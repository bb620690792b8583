/*
 * Receives either the parsed response or the exception from a request task.
 */
package com.renlenex.analytics.networking;

public interface ResultCallback<T> {

    public void onSuccess(T response);

    public void onFailure(Exception exception);

}
