/*
 * Holds a string key and a string value as a Map.Entry whose value can be replaced; setValue
 * returns the value just stored.
 */
package com.renlenex.common.request;

import java.util.Map;

public final class HeaderEntry implements Map.Entry {
    private String key;
    private String value;

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    public final Object setValue(Object value) {
        // A non-String argument throws ClassCastException here.
        this.value = (String) value;
        return this.value;
    }

    public HeaderEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
