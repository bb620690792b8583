/*
 * Creates one Gson lazily and hands the same instance to every caller.
 */
package garteto.json;

import com.google.gson.Gson;

/**
 * Holds the one Gson instance the parsers share.
 */
public final class GsonProvider {
    private static Gson gson;

    /**
     * The getter is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
