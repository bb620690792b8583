/*
 * Holds a bounded numeric parameter whose kind, INT, FLOAT or BOOLEAN, is decided at construction
 * from the value's class and its bounds. Every constructor funnels into a typed init that fixes
 * the kind and bounds, then a shared init that stores the dictionary and rejects an out-of-range
 * start value. setValue runs the same bounds check, accepting Booleans as 1 or 0, and notifies
 * observers only when a value is stored.
 */
package com.renlenex.effects.parameter;

import java.util.Collections;
import java.util.Map;

public class NumberParameter<T extends Number> extends Parameter<T> {
    private T mValue;
    private T mMinValue;
    private T mMaxValue;

    /**
     * Chosen once by the typed init methods and never changed; it steers the bounds check and the
     * JSON form.
     */
    private ParameterType mType;

    public NumberParameter(Map<String, Object> dictionary) {

        String type = (String) dictionary.get("type");
        Number value = null;

        Object valueObject = dictionary.get("value");
        // A Boolean "value" is stored as 1 or 0 so every kind keeps a Number.
        if (valueObject instanceof Boolean) {
            value = ((Boolean) valueObject) ? 1 : 0;
        } else if (valueObject instanceof Number) {
            value = (Number) valueObject;
        } else {
            throw new RuntimeException("don't kinda understand what've you expected here");
        }

        Number minValue = (Number) dictionary.get("minValue");
        Number maxValue = (Number) dictionary.get("maxValue");

        if (type == null || type.isEmpty() || value == null) {
            throw new RuntimeException("wrong values and names and shit, byatch");
        }
        // A type string other than Int, Bool or Float runs no init, leaving value, bounds and kind
        // null.
        if ("Int".equals(type)) {
            // Int needs both minValue and maxValue in the dictionary; a missing one throws
            // NullPointerException here.
            init(value.intValue(), minValue.intValue(), maxValue.intValue(), dictionary);
        } else if ("Bool".equals(type)) {
            // Bool forces bounds 0 and 1, which the int init turns into BOOLEAN.
            init(value.intValue(), 0, 1, dictionary);
        } else if ("Float".equals(type)) {
            init(value.floatValue(), minValue.floatValue(), maxValue.floatValue(), dictionary);
        }
    }

    public NumberParameter(T value) {
        this(value, null, null);
    }

    public NumberParameter(T value, T minValue, T maxValue) {
        this(value, minValue, maxValue, null);
    }

    public NumberParameter(T value, T minValue, T maxValue, Map<String, Object> dictionary) {
        // missing bounds are passed on as null so init() can apply the defaults
        if (value instanceof Integer) {
            init(value.intValue(), minValue == null ? null : minValue.intValue(),
                    maxValue == null ? null : maxValue.intValue(), dictionary);
        } else if (value instanceof Float) {
            init(value.floatValue(), minValue == null ? null : minValue.floatValue(),
                    maxValue == null ? null : maxValue.floatValue(), dictionary);
        }
    }

    private void init(Integer value, Integer minValue, Integer maxValue, Map<String, Object> dictionary) {
        // Any int parameter with bounds exactly 0 and 1 becomes BOOLEAN, so new
        // NumberParameter<>(1, 0, 1) reports BOOLEAN rather than INT.
        if (minValue != null && maxValue != null && minValue == 0 && maxValue == 1) {
            mType = ParameterType.BOOLEAN;
            mMinValue = (T) Integer.valueOf(0);
            mMaxValue = (T) Integer.valueOf(1);
        } else {
            mType = ParameterType.INT;
            // A missing bound widens to the full int range, so one-sided limits work.
            mMinValue = (T) ((minValue == null) ? Integer.valueOf(Integer.MIN_VALUE) : minValue);
            mMaxValue = (T) ((maxValue == null) ? Integer.valueOf(Integer.MAX_VALUE) : maxValue);
        }
        init(value, dictionary);
    }

    private void init(Float value, Float minValue, Float maxValue, Map<String, Object> dictionary) {
        mType = ParameterType.FLOAT;
        mMinValue = (T) ((minValue == null) ? Float.valueOf(-2.1474836E09F) : minValue);
        mMaxValue = (T) ((maxValue == null) ? Float.valueOf(2.1474836E09F) : maxValue);
        init(value, dictionary);
    }

    private void init(Number value, Map<String, Object> dictionary) {
        if (dictionary != null) {
            mDefaultJsonObject = Collections.unmodifiableMap(dictionary);
        } else {
            mDefaultJsonObject = null;
        }

        // notInBounds reads mMinValue, mMaxValue and mType, so the typed init methods must set
        // them before calling here.
        if (notInBounds((T) value)) {
            throw new IllegalArgumentException("value is out of bounds");
        }
        mValue = (T) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setValue(Object value) {
        // Booleans bypass notValid and are turned into 1 or 0 below; other values must pass it.
        if (!(value instanceof Boolean) && notValid(value)) {
            return false;
        }

        Number number = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : (Number) value;
        // Example: an INT parameter bounded 0 to 10 rejects 12 and returns false without
        // notifying.
        if (notInBounds((T) number)) {
            return false;
        }
        mValue = (T) number;
        setChanged();
        notifyObservers();
        return true;
    }

    @Override
    public T getValue() {
        return mValue;
    }

    public Boolean getBooleanValue() {
        // Any nonzero value counts as true, whatever the kind.
        return mValue.intValue() != 0;
    }

    @Override
    public ParameterType getValueType() {
        return mType;
    }

    /**
     * @return you can look up {@link #getValueType()} to determine what type of value is it
     */
    public T getMinValue() {
        return mMinValue;
    }

    public T getMaxValue() {
        return mMaxValue;
    }

    private boolean notInBounds(T value) {
        if (getMinValue() == null || getMaxValue() == null) {
            // Missing bounds make every value count as out of range.
            return true;
        } else if (mType == ParameterType.BOOLEAN) {
            int intValue = value.intValue();
            return (intValue < 0 || intValue > 1);
        } else if (mType == ParameterType.INT) {
            int intValue = value.intValue();
            return (intValue < getMinValue().intValue() || intValue > getMaxValue().intValue());
        } else {
            float floatValue = value.floatValue();
            return (floatValue < getMinValue().floatValue() || floatValue > getMaxValue().floatValue());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<String, Object> dictionaryValue() {
        Map<String, Object> dictionary = super.dictionaryValue();
        // Adds the bounds to the base map, keeping whatever number type they were stored with.
        dictionary.put("minValue", getMinValue());
        dictionary.put("maxValue", getMaxValue());
        return dictionary;
    }

    @Override
    public Map<String, Object> getJsonObject() {
        Number value;
        Number minValue;
        Number maxValue;
        switch (getValueType()) {
            case BOOLEAN:
                // BOOLEAN returns the base map unchanged, without bounds.
                return super.getJsonObject();
            case FLOAT:
                value = getValue().floatValue();
                // Bounds are normalised to float or int so the map holds the kind's number type.
                minValue = getMinValue().floatValue();
                maxValue = getMaxValue().floatValue();
                break;
            default:
                value = getValue().intValue();
                minValue = getMinValue().intValue();
                maxValue = getMaxValue().intValue();
                break;

        }
        Map<String, Object> jsonObject = super.getJsonObject();
        jsonObject.put("minValue", minValue);
        jsonObject.put("maxValue", maxValue);
        return jsonObject;
    }
}
