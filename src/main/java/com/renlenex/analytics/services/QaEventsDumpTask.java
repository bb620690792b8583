/*
 * Builds one payload per session id the service returns, from that session's events and
 * attributes, and appends them as a single JSON array followed by a comma to a text file named
 * after the service's package in the external storage root. The work runs in doInBackground on the
 * AsyncTask worker thread, and the other lifecycle hooks do nothing. A failure while writing or
 * closing is passed to AnalyticsUtils.reportError with the application context. Nothing is written
 * when there are no sessions.
 */
package com.renlenex.analytics.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

import garteto.common.AnalyticsUtils;
import org.json.JSONArray;

/**
 * Appends the collected analytics events as JSON to a file on external storage for QA checks.
 */
final class QaEventsDumpTask extends AsyncTask<Void, Void, Void> {
    private PAanalyticsService service;

    private QaEventsDumpTask(PAanalyticsService service) {
        this.service = service;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    QaEventsDumpTask(PAanalyticsService service, byte unused) {
        this(service);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Void doInBackground(Void... params) {
        JSONArray payloads = new JSONArray();
        for (String sessionId : this.service.getSessionIds()) {
            payloads.put(this.service.buildPayload(sessionId, this.service.getEvents(sessionId), this.service.getAttributes(sessionId)));
        }
        // An empty array is never written, so runs with no sessions leave the file untouched.
        if (payloads.length() > 0) {
            String payloadsJson = payloads.toString();
            FileOutputStream fileOutputStream = null;
            try {
                // The true flag opens the file for appending, so each run adds to earlier output;
                // with the trailing comma, two runs leave text like [..],[..], in the file.
                fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + this.service.packageName + "_qa_test_events.txt", true);
                fileOutputStream.write(payloadsJson.getBytes());
                fileOutputStream.write(",".getBytes());
                fileOutputStream.flush();
            } catch (IOException e) {
                Context applicationContext = this.service.getApplicationContext();
                e.getMessage();
                AnalyticsUtils.reportError(applicationContext);
            } finally {
                // The stream stays null when the constructor itself failed, so there is nothing to
                // close.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        Context applicationContext = this.service.getApplicationContext();
                        e2.getMessage();
                        AnalyticsUtils.reportError(applicationContext);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
    }

    @Override
    protected final void onProgressUpdate(Void... values) {
    }
}
