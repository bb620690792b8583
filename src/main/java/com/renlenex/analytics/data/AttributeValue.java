package com.renlenex.analytics.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attribute value
 */
public final class AttributeValue {
    /**
     * One of the possible types of value: {@link Attribute.ValidValueTypes#INTEGER}, {@link Attribute.ValidValueTypes#DOUBLE}, {@link Attribute.ValidValueTypes#LONG}, {@link Attribute.ValidValueTypes#STRING} and {@link Attribute.ValidValueTypes#BOOLEAN}
     */
    private Attribute.ValidValueTypes valueType;
    /**
     * Value of event attribute
     */
    private Object value;

    public AttributeValue(Attribute.ValidValueTypes type, Object val) {
        valueType = type;
        value = val;
    }

    /**
     * Convert AttributeValue object as JsonObject
     *
     * @return the data type and the value as a JSONObject
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The type name is stored in lower case, e.g. "integer".
            jsonObject.put("data_type", valueType.getName());
            jsonObject.put("value", value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
