/*
 * Collects a text log for one request in a StringBuilder, adding entries only while both the
 * global DebugLog switch and this logger's own flag are on. The three timestamps are
 * package-visible, and logDone reads only startTime. Error and done entries can close the log with
 * a row of hashes.
 */
package com.renlenex.common.request;

import garteto.log.DebugLog;

public final class RequestLogger {
    long queueTime;
    long startTime;
    long endTime;
    private boolean loggingEnabled = true;
    private StringBuilder log = new StringBuilder();

    public final boolean isLoggingEnabled() {
        return DebugLog.enabled && this.loggingEnabled;
    }

    public final void logFromCache() {
        if (isLoggingEnabled()) {
            appendLog("\nFrom cache");
        }
    }

    /**
     * With endOfRequest set, the entry gets the same closing separator row that logDone always
     * adds.
     */
    public final void logError(String message, boolean endOfRequest) {
        if (isLoggingEnabled()) {
            message = "\nError:" + message;
            if (endOfRequest) {
                message = message + "\n#######################################################\n";
            }
            appendLog(message);
        }
    }

    public final void logDone() {
        if (isLoggingEnabled()) {
            String message = "\nDone in:";
            message = (new StringBuilder()).append(message).append(formatElapsed(this.startTime, System.currentTimeMillis())).append(" seconds").toString();
            message = message + "\n#######################################################\n";
            appendLog(message);
        }
    }

    /**
     * Recreates the builder if it is null and starts every entry on a new line, so messages that
     * already begin with a newline leave a blank line between entries.
     */
    final void appendLog(String message) {
        if (this.log == null) {
            this.log = new StringBuilder();
        }
        this.log.append('\n');
        this.log.append(message);
    }

    /**
     * Converts milliseconds to seconds with three decimals: start 1000 and end 3500 give "2.500".
     * The decimal separator follows the default locale.
     */
    static String formatElapsed(long start, long end) {
        return String.format("%.3f", new Object[]{Float.valueOf(((float) (end - start)) / 1000.0f)});
    }
}
