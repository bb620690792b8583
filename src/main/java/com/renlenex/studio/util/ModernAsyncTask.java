/*
 * executeOnExecutor() calls onPreExecute() on the caller's thread and submits a FutureTask that
 * wraps doInBackground(). When the future ends, done() fetches the result and posts finish() to
 * the main looper, which calls onCancelled() if the future was cancelled and onPostExecute()
 * otherwise. Cancelling goes through the public future field. The shared pool runs five threads
 * and queues ten more tasks, then grows to 128 threads before it rejects.
 */
package com.renlenex.studio.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs doInBackground() on an executor and hands the result to onPostExecute (or onCancelled) on
 * the main thread.
 */
public abstract class ModernAsyncTask<Params, Progress, Result> {
    /**
     * Shared pool; a full queue rejects new tasks with RejectedExecutionException.
     */
    public static final Executor EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10));

    /**
     * Created lazily by getHandler() on the main looper and shared by every task.
     */
    private static Handler handler;

    public FutureTask<Result> future;

    public ModernAsyncTask() {
        this.future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                // Unchecked cast, since doInBackground() returns Object.
                return (Result) doInBackground();
            }
        }) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    // Does not block, because done() runs only after the future has completed.
                    result = get();
                } catch (ExecutionException e) {
                    // A failure in doInBackground() is rethrown on the thread running done(), and
                    // no callback is posted.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (Exception e) {
                    // Cancelled or interrupted: finish() tells cancellation apart through future.isCancelled().
                }
                final Result finalResult = result;
                // Posted so the callbacks always run on the main thread, whatever thread finished
                // the future.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish(ModernAsyncTask.this, finalResult);
                    }
                });
            }
        };
    }

    private static synchronized Handler getHandler() {
        if (handler == null) {
            // Synchronized because done() may run on several pool threads at once.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    protected void onPreExecute() {
    }

    /**
     * Runs on the executor's thread; the value returned is passed to onPostExecute.
     */
    protected abstract Object doInBackground();

    protected void onCancelled(Result result) {
    }

    protected void onPostExecute(Result result) {
    }

    public final ModernAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        onPreExecute();
        // A full pool throws RejectedExecutionException here, after onPreExecute() has already
        // run.
        executor.execute(this.future);
        return this;
    }

    /**
     * Delivers a finished task's result on the calling (main) thread.
     */
    public static void finish(ModernAsyncTask task, Object result) {
        if (task.future.isCancelled()) {
            task.onCancelled(result);
        } else {
            task.onPostExecute(result);
        }
    }

    /**
     * Progress messages carry no task here, so there is nothing to hand on.
     */
    public static void handleProgressMessage() {
    }
}
