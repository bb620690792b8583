/*
 * Process-wide singleton that runs requests as RequestTasks on ModernAsyncTask.EXECUTOR, starting
 * a request only while fewer than 50 are counted as running and keeping the rest in a first-in,
 * first-out queue. Each added request, whether running or queued, is recorded in runningTasks and
 * in a set under its tag. onRequestFinished removes it from both and starts the oldest queued
 * request when there is room. cancelByTag cancels a running task's future or drops a queued
 * request. Every method that touches this state holds the instance lock.
 */
package com.renlenex.common.request;

import com.renlenex.studio.util.ModernAsyncTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public final class RequestManager2 {
    private static RequestManager2 instance = null;
    private LinkedList<Request<?>> pendingRequests;
    private Map<Request<?>, RequestTask<?>> runningTasks;
    private Map<String, Set<Request<?>>> requestsByTag;

    private RequestManager2() {
        this.runningTasks = new HashMap();
        this.requestsByTag = new HashMap();
        this.pendingRequests = new LinkedList();
        // Lets HttpURLConnection send headers it would otherwise filter out; as a JVM-wide system
        // property, it applies to every connection in the process.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * The request must already have a task in runningTasks. The executing flag is set before
     * submission, so cancelRequest cancels the future instead of removing the request from the
     * queue. A rejected submission is only printed, and the request stays registered.
     */
    private synchronized void executeRequest(Request<?> request) {
        RequestTask requestTask = (RequestTask) this.runningTasks.get(request);
        requestTask.executing = true;
        try {
            requestTask.executeOnExecutor(ModernAsyncTask.EXECUTOR, new Void[0]);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    private synchronized void queueRequest(Request<?> request) {
        this.pendingRequests.add(request);
    }

    /**
     * removeFirst throws NoSuchElementException on an empty queue, so callers check the size
     * first.
     */
    private synchronized Request<?> dequeueRequest() {
        return (Request) this.pendingRequests.removeFirst();
    }

    /**
     * This can be called both by cancelRequest and by the task's completion callbacks; a repeat
     * call for the same request finds nothing left to remove.
     */
    final synchronized void onRequestFinished(Request<?> request, RequestTask<?> requestTask) {
        this.runningTasks.remove(request);
        Set set = (Set) this.requestsByTag.get(requestTask.tag);
        set.remove(request);
        // runningTasks includes queued requests. With 52 entries and 3 queued after the removal,
        // 49 are running, so the oldest queued request starts.
        if (this.runningTasks.size() - this.pendingRequests.size() < 50 && this.pendingRequests.size() > 0) {
            Request dequeueRequest = dequeueRequest();
            executeRequest(dequeueRequest);
        }
    }

    /**
     * Creates the single instance lazily, under the class lock.
     */
    public static synchronized RequestManager2 getInstance() {
        RequestManager2 requestManager2;
        synchronized (RequestManager2.class) {
            if (instance == null) {
                instance = new RequestManager2();
            }
            requestManager2 = instance;
        }
        return requestManager2;
    }

    /**
     * The task and tag are registered before the run-or-queue decision, so a queued request can
     * still be cancelled by tag.
     */
    public final synchronized <T> Request<T> addRequest(Request<T> request, String tag, RequestListener<T> requestListener) {
        RequestTask requestTask = new RequestTask(this, tag, request, requestListener);
        this.runningTasks.put(request, requestTask);
        Set set = (Set) this.requestsByTag.get(tag);
        if (set == null) {
            set = new HashSet();
            this.requestsByTag.put(tag, set);
        }
        set.add(request);
        // runningTasks also holds the queued requests, so the difference is the number actually running
        if (this.runningTasks.size() - this.pendingRequests.size() < 50) {
            executeRequest(request);
        } else {
            queueRequest(request);
        }
        return request;
    }

    /**
     * Unknown or already finished requests are ignored. A running task's future is cancelled with
     * interruption, while a queued request is simply removed because it never started.
     */
    private synchronized void cancelRequest(Request<?> request) {
        RequestTask requestTask = (RequestTask) this.runningTasks.get(request);
        if (requestTask != null) {
            if (requestTask.executing) {
                requestTask.future.cancel(true);
            } else {
                this.pendingRequests.remove(request);
            }
            onRequestFinished(request, requestTask);
        }
    }

    public final synchronized void cancelByTag(String tag) {
        Set set = (Set) this.requestsByTag.get(tag);
        if (set != null) {
            // Takes the first element each time instead of iterating, because cancelRequest
            // removes each request from this same set, and an iterator would throw
            // ConcurrentModificationException.
            while (!set.isEmpty()) {
                Request request = (Request) set.iterator().next();
                cancelRequest(request);
            }
        }
    }
}
