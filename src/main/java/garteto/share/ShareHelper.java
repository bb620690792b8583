/*
 * Gathers everything one share needs: the path, the MIME type, the context and the chosen
 * ShareItem. The constructor also sets the static share text.
 */
package garteto.share;

import android.content.Context;

import com.palabs.oileffect.soft.R;

import java.io.File;

import garteto.download.FileDownloader;

/**
 * What a share of one saved file needs: its path (null when the file does not exist), its mime
 * type, the context that starts the share and the chosen row.
 */
public class ShareHelper {
    /** Text sent along with the image to an app (EXTRA_TEXT). */
    public static String shareText;

    public String filePath;
    public String mimeType;
    public Context context;
    public ShareItem item;

    public ShareHelper(String path, ShareItem item, Context context) {
        this.context = context;
        this.item = item;
        // filePath stays null when the path is null or when no file exists at it.
        this.filePath = path != null && new File(path).exists() ? path : null;
        // The MIME type comes from the path's extension alone, so it is set even when filePath is
        // null.
        this.mimeType = getMimeType(path);
        // shareText is static, so every new helper overwrites the value that all instances see,
        // using this context's string resource.
        shareText = context.getString(R.string.share_text_string);
    }

    public static String getMimeType(String path) {
        return FileDownloader.getMimeType(path);
    }
}
