/*
 * Two static helpers: one scales a dp length by the display density of the context's resources,
 * and one parses a URL and returns its last path segment, so the query is left out.
 */
package garteto.display;

import android.content.Context;
import android.net.Uri;

/**
 * Screen-size conversions and URL helpers.
 */
public final class DensityUtils {

    /** Density-independent pixels to pixels: 18dp is 54px at density 3. */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The file name at the end of a URL's path: "http://host/a/b.png?x=1" gives "b.png". */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
