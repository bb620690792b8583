/*
 * Selects one entry from a fixed list of choices, storing only the selected index and the list.
 * The index can be set directly or by passing an element, which is looked up by equality; both
 * paths go through setIndex's range check and notify observers. It also builds string-resource
 * keys from the parameter name and the element text to show localized labels, falling back to the
 * raw key.
 */
package com.renlenex.effects.parameter;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EnumParameter<T> extends Parameter<T> {

    private int mIndex = 0;
    private List<T> mValues = null;

    @SuppressWarnings("unused")
    private EnumParameter() {
    }

    @SuppressWarnings("unchecked")
    public EnumParameter(Map<String, Object> dictionary) {
        // Both keys must be present; otherwise a RuntimeException is thrown before any field is
        // set.
        List<T> values = (List<T>) dictionary.get("enumValues");
        Number index = (Number) dictionary.get("value");

        if (index == null || values == null) {
            throw new RuntimeException("index or enumValues are null. GTFO, byatch!");
        }

        init(index.intValue(), dictionary, (T[]) values.toArray());
    }

    @SafeVarargs public EnumParameter(int index, T... values) {
        this(index, null, values);
    }

    @SafeVarargs public EnumParameter(int index, Map<String, Object> dictionary, T... values) {
        init(index, dictionary, values);
    }

    private void init(int index, Map<String, Object> dictionary, T... values) {
        mIndex = index;
        if (dictionary != null) {
            mDefaultJsonObject = Collections.unmodifiableMap(dictionary);
        } else {
            mDefaultJsonObject = null;
        }

        // Arrays.asList wraps the array without copying, so the list is fixed-size and, for the
        // varargs constructors, shares the caller's array.
        mValues = Arrays.asList(values);
    }

    public boolean setIndex(int index) {
        // Out-of-range indexes, including the -1 that indexOf gives for an unknown element, leave
        // the selection and observers untouched.
        if (index >= 0 && index < mValues.size()) {
            mIndex = index;
            setChanged();
            notifyObservers();
            return true;
        }
        return false;
    }

    @Override public boolean setValue(Object value) {
        if (notValid(value)) {
            return false;
        }
        boolean changed = false;

        // Example: with choices [A, B, C], setValue(B) finds index 1 and selects it; setValue(D)
        // gets -1 and returns false.
        if (value != null && setIndex(mValues.indexOf(value))) {
            changed = true;
        }

        if (changed) {
            setChanged();
            notifyObservers();
        }
        return changed;
    }

    public int getIndex() {
        return mIndex;
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override public T getValue() {
        return mValues.get(mIndex);
    }

    @Override public ParameterType getValueType() {
        return ParameterType.ENUM;
    }

    @Override
    protected Map<String, Object> dictionaryValue() {
        Map<String, Object> dictionary = super.dictionaryValue();
        dictionary.put("enumValues", this.getValues());
        return dictionary;
    }

    @Override
    public Map<String, Object> getJsonObject() {
        Map<String, Object> jsonObject = super.getJsonObject();
        // As in the effect descriptions, "value" is the selected index, which the map constructor
        // reads back, not the element.
        jsonObject.put("value", mIndex);
        jsonObject.put("enumValues", mValues);
        return jsonObject;
    }

    public String getLocalizedKeyForIndex(int index) {
        // Example: name "Mode" and element "Fast" give "effect_enum_mode_fast"; both parts are
        // lower-cased with the default locale.
        return "effect_enum" + "_" + getName().toLowerCase() + "_" + mValues.get(index).toString().toLowerCase();
    }

    public String getLocalizedValueForIndex(Context context, int index) {
        String stringName = context.getPackageName() + ":string/" + getLocalizedKeyForIndex(index);
        // getIdentifier returns 0 when no such string resource exists, so the key itself is shown
        // instead.
        int id = context.getResources().getIdentifier(stringName, null, null);
        return id > 0 ? context.getString(id) : getLocalizedKeyForIndex(index);
    }

    public String getLocalizedEnumValue(Context context) {
        return getLocalizedValueForIndex(context, mIndex);
    }
}
