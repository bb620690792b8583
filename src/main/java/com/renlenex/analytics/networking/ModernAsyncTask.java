/*
 * A small AsyncTask-style base class. doInBackground runs through a FutureTask on a shared cached
 * pool of daemon threads. When the future completes, it posts the task and its result to the
 * shared handler, and finish then picks onPostExecute or onCancelled. The status goes from PENDING
 * to RUNNING when the queue starts the task, and to FINISHED after the callback. Each instance's
 * future runs only once, so a task cannot be run twice.
 */
package com.renlenex.analytics.networking;

import android.os.Process;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background task: doInBackground() runs on the executor {@link #EXECUTOR}, its result goes to
 * onPostExecute (or onCancelled when cancelled) on the thread of the {@link InternalHandler}.
 */
public abstract class ModernAsyncTask<Params, Progress, Result> {

    /**
     * Executor shared by all tasks.
     */
    static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        // Threads are named ModernAsyncTask #1, #2 and so on, in the order the pool creates them.
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ModernAsyncTask #" + count.getAndIncrement());
            // Daemon threads do not keep the process alive while they wait idle in the pool.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Delivers results; created with the class, on the thread that first uses a task.
     */
    private static final InternalHandler handler = new InternalHandler((byte) 0);

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    /**
     * Current status, set by the {@link RequestQueue} when it starts the task.
     */
    volatile Status status = Status.PENDING;

    /**
     * Runs the background work.
     */
    final WorkerTask<Params, Result> worker;

    /**
     * Wraps {@link #worker}; handed to the executor.
     */
    final FutureTask<Result> future;

    public ModernAsyncTask() {
        worker = new WorkerTask<Params, Result>((byte) 0) {
            @Override
            @SuppressWarnings("unchecked")
            public Result call() throws Exception {
                // Background priority keeps this work from competing with the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // doInBackground returns Object, so this cast is unchecked. A result of the wrong
                // type fails only where the result is used.
                return (Result) ModernAsyncTask.this.doInBackground();
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                // When get fails, the result stays null. This covers a cancelled task and an
                // exception thrown by doInBackground alike.
                Result result = null;
                try {
                    // done runs only after the task has finished, so get does not block here.
                    result = get();
                } catch (InterruptedException | ExecutionException | CancellationException ex) {
                    ex.printStackTrace();
                }
                // The result is posted even after a cancel or a failure, so the choice of callback
                // is made in finish.
                handler.obtainMessage(1, new AsyncTaskResult<Result>(ModernAsyncTask.this, result)).sendToTarget();
            }
        };
    }

    /**
     * Background work.
     */
    protected abstract Object doInBackground();

    /**
     * Progress update.
     */
    protected void onProgressUpdate() {
    }

    /**
     * Called instead of onPostExecute when the task was cancelled.
     */
    protected void onCancelled() {
    }

    /**
     * Called with the result of doInBackground().
     */
    protected void onPostExecute(Result result) {
    }

    final void finish(Result result) {
        // Cancelled futures go to onCancelled, whatever result was posted.
        if (future.isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        // The status is set only after the callback returns, so code inside onPostExecute still
        // sees RUNNING.
        status = Status.FINISHED;
    }
}
