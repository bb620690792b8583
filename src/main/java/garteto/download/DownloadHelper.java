/*
 * Writes a debug log line, under FileDownloader's tag, that marks the start of a named file's
 * download; this method starts no download itself.
 */
package garteto.download;

import android.app.Activity;

import garteto.log.DebugLog;

/**
 * Reports downloads started by {@link FileDownloader}.
 */
public final class DownloadHelper {
    /**
     * Logs (debug only) the start of the download of the given file.
     */
    public static void start(String fileName, Activity activity) {
        DebugLog.logDebug(FileDownloader.TAG, "Download started: " + fileName);
    }
}
