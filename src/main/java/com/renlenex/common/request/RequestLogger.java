package com.renlenex.common.request;

import garteto.log.DebugLog;

public final class RequestLogger {
    long queueTime;
    long startTime;
    long endTime;
    private boolean loggingEnabled = true;
    private StringBuilder log = new StringBuilder();

    public final boolean isLoggingEnabled() {
        // Logging requires both the global debug switch and this instance's flag.
        return DebugLog.enabled && this.loggingEnabled;
    }

    public final void logFromCache() {
        if (isLoggingEnabled()) {
            appendLog("\nFrom cache");
        }
    }

    public final void logError(String str, boolean z) {
        if (isLoggingEnabled()) {
            str = "\nError:" + str;
            if (z) {
                str = str + "\n#######################################################\n";
            }
            appendLog(str);
        }
    }

    public final void logDone() {
        if (isLoggingEnabled()) {
            long toElapsedRealtime = this.startTime;
            long toElapsedRealtime2 = System.currentTimeMillis();
            String str = "\nDone in:";
            // Measures from startTime to now; startTime must be set in milliseconds beforehand.
            String valueOf = String.valueOf(formatElapsed(toElapsedRealtime, toElapsedRealtime2));
            str = (new StringBuilder()).append(str).append(valueOf).append(" seconds").toString();
            str = str + "\n#######################################################\n";
            appendLog(str);
        }
    }

    final void appendLog(String str) {
        // Recreates the buffer lazily if it was cleared to null.
        if (this.log == null) {
            this.log = new StringBuilder();
        }
        this.log.append('\n');
        this.log.append(str);
    }

    static String formatElapsed(long j, long j2) {
        // Converts milliseconds to seconds with three decimals, for example 1500 ms gives "1.500";
        // the decimal separator follows the default locale.
        return String.format("%.3f", new Object[]{Float.valueOf(((float) (j2 - j)) / 1000.0f)});
    }
}
