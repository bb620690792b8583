/*
 * Callbacks about a Request<T>: onStart, onError with the exception, or onSuccess with the result.
 */
package com.renlenex.common.request;

public interface RequestListener<T> {
    void onStart();

    void onError(Exception exception, Request<T> request);

    void onSuccess(T result, Request<T> request);
}
