/*
 * Holds one download request and starts it as soon as it is constructed. A separate static helper
 * maps a URL to a MIME type by its file extension.
 */
package garteto.download;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

import garteto.display.DensityUtils;

public class FileDownloader {
    public static final String TAG = FileDownloader.class.getSimpleName();
    public DownloadStatus listener;
    public Activity activity;
    public String fileName;
    public String url;

    /**
     * Construction has a side effect: after storing the fields, it passes the file name derived
     * from url, together with the activity, to DownloadHelper.start.
     */
    public FileDownloader(String url, DownloadStatus downloadStatus, Activity activity) {
        new ArrayList();
        this.url = url;
        this.listener = downloadStatus;
        this.activity = activity;
        this.fileName = DensityUtils.getFileName(url);
        DownloadHelper.start(this.fileName, activity);
    }

    /**
     * Returns null when the URL has no extension, when the extension maps to no known type, or
     * when the lookup throws.
     */
    public static String getMimeType(String url) {
        Object result;
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if(extension != null && !extension.equals("")) {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return mimeType;
            }

            result = null;
        } catch (Exception e) {
            result = null;
        }

        return (String)result;
    }
}
