package com.renlenex.analytics.networking;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Manages api call requests.</p>
 * In case of simultaneous requests, limits the number of possible parallel requests and
 * keeps the others in a queue.</p>
 */
public final class RequestQueue {

    private static RequestQueue instance = null;
    /**
     * All request tasks are mapped via their owning {@link ApiRequest}.
     */
    private Map<ApiRequest<?>, RequestTask<?>> requestTasks = new HashMap<>();

    /**
     * The possible parallel request.
     */
    private static final int maxConcurrentRequests = 50;

    /**
     * Requests that are in pending state.
     */
    private LinkedList<ApiRequest<?>> pendingQueue = new LinkedList<>();

    /**
     * Creates a new RequestQueue.
     */
    private RequestQueue() {
        // allow restricted request headers
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private synchronized void startTask(ApiRequest<?> owningRequest) {
        RequestTask<?> task = requestTasks.get(owningRequest);
        task.queued = true;
        Void[] params = new Void[0];
        // runs the task on the executor of ModernAsyncTask
        try {
            // All tasks share one executor, so the limit here only bounds how many get handed to
            // it.
            Executor executor = ModernAsyncTask.EXECUTOR;
            // A task can run only once; a second start throws IllegalStateException.
            if (task.status != ModernAsyncTask.Status.PENDING) {
                switch (task.status) {
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task: the task is already running.");
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                    default:
                        break;
                }
            }
            task.status = ModernAsyncTask.Status.RUNNING;
            task.worker.args = params;
            executor.execute(task.future);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    private synchronized void enqueue(ApiRequest<?> owningRequest) {
        pendingQueue.add(owningRequest);
    }

    private synchronized ApiRequest<?> dequeue() {
        return pendingQueue.removeFirst();
    }

    final synchronized void onTaskFinished(ApiRequest<?> owningRequest) {
        requestTasks.remove(owningRequest);
        // Running tasks are every tracked task not waiting in the queue.
        int runningTasks = requestTasks.size() - pendingQueue.size();
        boolean shouldStartNewTask = runningTasks < maxConcurrentRequests;
        // Starts at most one queued request for each finished one.
        if (pendingQueue.size() > 0 && shouldStartNewTask) {
            startTask(dequeue());
        }
    }

    /**
     * returns the singleton instance of the private RequestQueue.
     */
    public static synchronized RequestQueue getInstance() {
        if (null == instance) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public final synchronized <T> ApiRequest<T> submit(ApiRequest<T> request, ResultCallback<T> callback) {
        RequestTask<T> task = new RequestTask<>(this, request, callback);
        requestTasks.put(request, task);
        // Counts the new task too, so up to 50 run at once and the rest are queued.
        int runningTasks = requestTasks.size() - pendingQueue.size();
        if(runningTasks < maxConcurrentRequests) {
            startTask(request);
        }else {
            enqueue(request);
        }
        return request;
    }

}
