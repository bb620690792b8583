/*
 * Holds a user attribute: its name, update type and a JSON value of the form {"data_type": ...,
 * "value": ...} built through `AttributeValue`. `PAanalytics.logAttribute` sends the name, the
 * type from `getType` and the JSON text of the value.
 */
package com.renlenex.analytics.data;

import com.renlenex.analytics.PAanalytics;

import org.json.JSONObject;

/**
 * User property event type
 */
public final class Attribute {
    /**
     * Key of the update query.
     */
    public String key;
    /**
     * Attribute name.
     */
    public String name;
    /**
     * Update query type (incremental or overwrite)
     */
    public String type;
    /**
     * Current or updated value;
     */
    public JSONObject value = new JSONObject();
    /**
     * Number of the same updates
     */
    public int count;

    public Attribute() {
    }

    /**
     * The given JSON object is stored by reference, not copied, and may be null, which would
     * replace the default empty object.
     */
    public Attribute(String key, String name, String type, JSONObject object) {
        this.key = key;
        this.name = name;
        this.type = type;
        value = object;
    }

    public final Attribute setIntegerValue(int val) {
        // Replaces the whole value, so setting a string after an integer leaves only the string.
        value = new AttributeValue(ValidValueTypes.INTEGER, val).toJson();
        return this;
    }

    public final Attribute setStringValue(String val) {
        value = new AttributeValue(ValidValueTypes.STRING, val).toJson();
        return this;
    }

    public final String getType() {
        // A null type falls back to the overwrite type, "$overwrite".
        return type == null ? PAanalytics.INSTANCE.OVERWRITE_ATTRIBUTE_TYPE : type;
    }

    /**
     * Types accepted for an attribute value
     */
    public enum ValidValueTypes {
        INTEGER("integer"),
        LONG("long"),
        DOUBLE("double"),
        STRING("string"),
        BOOLEAN("boolean");

        private String type;

        private ValidValueTypes(String type) {
            this.type = type;
        }

        public final String getName() {
            return type;
        }

        /**
         * `valueOf` matches the constant name, such as "INTEGER", not the lowercase name from
         * `getName`; any other text throws `IllegalArgumentException`.
         */
        public static ValidValueTypes getValue(String name) {
            return ValidValueTypes.valueOf(name);
        }
    }
}
