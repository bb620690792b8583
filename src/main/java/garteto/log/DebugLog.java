/*
 * Writes the string form of the first argument to Log.d under the given tag while the static
 * enabled flag is true, returning Log.d's result, or 0 when logging is off.
 */
package garteto.log;

import android.util.Log;

public final class DebugLog {
    public static boolean enabled = true;

    public static int logDebug(String tag, Object... args) {
        int result = 0;
        if (enabled) {
            StringBuilder builder = new StringBuilder();

            // Only the first argument is appended.
            for(int i = 0; i <= 0; ++i) {
                builder.append(args[0]);
            }

            result = Log.d(tag, builder.toString());
        }

        return result;
    }
}
