/*
 * Describes one adjustable effect setting. Its metadata lives in a string-keyed map, and
 * subclasses supply the typed value and its kind. Static factories build common point, fade and
 * blend-mode settings. Each fills the map with a type key and, where given, a group and option
 * name, and picks a numeric range. parameterJsonObject rebuilds a setting from a map: it looks up
 * the map's "type" string and calls the matching class's Map constructor through reflection. The
 * accessors and both serializers share that map, and the serializers merge it with the computed
 * type and the current value. Extending Observable lets observers be registered on each setting.
 */
package com.renlenex.effects.parameter;

import android.content.Context;

import com.google.gson.Gson;
import com.renlenex.effects.utils.Debug;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class Parameter<T> extends Observable {

    /**
     * These are map keys read by the accessors below. KEY records what a setting controls, such as
     * one of the kParameter values that follow.
     */
    static public final String KEY = "parameterType";
    static public final String NAME_LOCALIZATION_KEY = "localizedNameKey";
    static public final String OPTION_NAME_KEY = "parameterOptionName";
    static public final String GROUP_KEY = "parameterGroupKey";

    static public final String POINT_X = "kParameterPointX";
    static public final String POINT_Y = "kParameterPointY";
    static public final String POINT_RADIUS = "kParameterPointRadius";
    static public final String POINT_ACTIVE = "kParameterActivePoint";
    static public final String POINT_FLOAT_OPTION = "kParameterPointFloatOption";
    static public final String FADE = "kParameterFade";
    static public final String BLEND_MODE = "kParameterBlendMode";

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    private String mName;

    /**
     * Maps the "type" string of an incoming map to the class that is built for it. Int, Float and
     * Bool all share NumberParameter. "None" maps to the abstract base, which parameterJsonObject
     * refuses to build. The double-brace form creates an anonymous HashMap subclass that is filled
     * once, when the class loads.
     */
    private static final Map<String, Class<?>> SUPPORTED_PARAMETERS = new HashMap<String, Class<?>>() {{

        put("None", Parameter.class);
        put("Int", NumberParameter.class);
        put("Float", NumberParameter.class);
        put("Bool", NumberParameter.class);
        put("Color", ColorParameter.class);
        put("Enum", EnumParameter.class);
        put("Array", ArrayParameter.class);
    }};

    // default json parameter objects to represent parameter as json object
    protected Map<String, Object> mDefaultJsonObject;

    /**
     * Reads the optional "private" flag. A missing entry gives false, and a non-Boolean entry
     * throws ClassCastException. Like the other map accessors, this expects mDefaultJsonObject to
     * be set.
     */
    public boolean isPrivate() {
        Boolean is_private = (Boolean) mDefaultJsonObject.get("private");
        return is_private == null ? false : is_private;
    }

    /**
     * Any Number type is accepted and truncated by intValue, so 2.9 from a JSON parser gives 2. A
     * missing entry gives 0.
     */
    public int getPriority() {
        Number priority = (Number) mDefaultJsonObject.get("priority");
        return priority == null ? 0 : priority.intValue();
    }

    public String getGroup() {
        return (String) mDefaultJsonObject.get(GROUP_KEY);
    }

    public String getParameterType() {
        return (String) mDefaultJsonObject.get(KEY);
    }


    public abstract T getValue();

    /**
     * Pairs the numeric code from getValueType with the six type names. The names follow the same
     * order as ParameterType's codes 0 to 5, so FLOAT (1) lines up with "Float". A new enum is
     * built on every call.
     */
    public final EnumParameter<String> getTypeOfValue() {
        return new EnumParameter<>(getValueType().getValue(), new String[]{"Int", "Float", "Boolean", "Color", "Enum", "Array"});
    }

    public Map<String, Object> getDefaultJsonObject() {
        return mDefaultJsonObject;
    }

    public abstract boolean setValue(Object value);

    public abstract ParameterType getValueType();

    /**
     * Returns true when val is null or its class differs by canonical name from the current
     * value's class, so an Integer offered to a Float setting is rejected. This calls getValue, so
     * the current value must be non-null.
     */
    protected boolean notValid(Object val) {
        Class<?> valClass = val == null ? null : val.getClass();
        return val == null || !getValue().getClass().getCanonicalName().equals(valClass.getCanonicalName());
    }

    /**
     * Used by toString. The metadata sits nested under "info" and is left out when absent, unlike
     * getJsonObject, which flattens it.
     */
    protected Map<String, Object> dictionaryValue() {
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("type", getTypeOfValue().getValue());
        if (getDefaultJsonObject() != null) {
            valueMap.put("info", getDefaultJsonObject());
        }
        valueMap.put("value", getValue());
        return valueMap;
    }

    /**
     * Builds a flat map in three steps: the computed type first, then every metadata entry, then
     * "value". A metadata "type" key therefore overrides the computed type, and "value" always
     * holds the current value because it is written last.
     */
    public Map<String, Object> getJsonObject() {
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("type", getTypeOfValue().getValue());
        for (Map.Entry<String, Object> entry : mDefaultJsonObject.entrySet()) {
            valueMap.put(entry.getKey(), entry.getValue());
        }
        // this object is only for default realization
        if (getClass().equals(Parameter.class)) {
            valueMap.put("type", null);
        }
        valueMap.put("value", getValue());
        return valueMap;
    }

    @Override
    public String toString() {
        return new Gson().toJson(dictionaryValue());
    }

    /**
     * Hashes the string form of the value, so two settings holding equal values share a hash
     * whatever their metadata. equals is inherited from Object.
     */
    @Override
    public int hashCode() {
        return getValue().toString().hashCode();
    }

    public Parameter() {

    }

    public Parameter(Map<String, Object> defaultJsonObject) {
        mDefaultJsonObject = defaultJsonObject;
    }

    /**
     * A stored key wins. Otherwise the key is "effect_param_" plus the lowercased name, so the
     * name "Radius" gives "effect_param_radius".
     */
    public String getLocalizedNameKey() {
        String nameKey = (String) mDefaultJsonObject.get(NAME_LOCALIZATION_KEY);
        return nameKey == null ? "effect_param_" + getName().toLowerCase() : nameKey;
    }

    /**
     * Resolves the key as a string resource of the app's own package. getIdentifier returns 0 when
     * no such resource exists, and the raw key is then returned in place of text.
     */
    public String getLocalizedName(Context context) {
        String resourceName = context.getPackageName() + ":string/" + getLocalizedNameKey();
        int genNameId = context.getResources().getIdentifier(resourceName, null, null);
        return genNameId > 0 ? context.getString(genNameId) : getLocalizedNameKey();
    }

    public String getOptionName() {
        return (String) mDefaultJsonObject.get(OPTION_NAME_KEY);
    }

    private static NumberParameter<Float> createParameter(float val, float min, float max, Map<String, Object> info) {
        return new NumberParameter<>(val, min, max, info);
    }

    private static <T> EnumParameter<T> createParameter(int currentIndex, T[] values, Map<String, Object> info) {
        return new EnumParameter<>(currentIndex, info, values);
    }

    /**
     * The caller sets the range and the option name. getGroup later returns groupKey, so this
     * option can be matched with point settings made with the same key.
     */
    public static NumberParameter<Float> parameterPointFloatOption(String optionName, float val, float min, float max, String groupKey) {
        Map<String, Object> info = new HashMap<>(3);
        info.put(GROUP_KEY, groupKey);
        info.put(KEY, POINT_FLOAT_OPTION);
        info.put(OPTION_NAME_KEY, optionName);
        return createParameter(val, min, max, info);
    }

    /**
     * X and Y both use a range of 0 to 100.
     */
    public static NumberParameter<Float> parameterPointX(float val, String groupKey) {
        Map<String, Object> info = new HashMap<>(2);
        info.put(GROUP_KEY, groupKey);
        info.put(KEY, POINT_X);
        return createParameter(val, 0f, 100f, info);
    }

    public static NumberParameter<Float> parameterPointY(float val, String groupKey) {
        Map<String, Object> info = new HashMap<>(2);
        info.put(GROUP_KEY, groupKey);
        info.put(KEY, POINT_Y);
        return createParameter(val, 0f, 100f, info);

    }

    /**
     * The radius range starts at -1 rather than the 0 used for the coordinates.
     */
    public static NumberParameter<Float> parameterPointRadius(float val, String groupKey) {
        Map<String, Object> info = new HashMap<>(2);
        info.put(GROUP_KEY, groupKey);
        info.put(KEY, POINT_RADIUS);
        return createParameter(val, -1.0f, 100f, info);

    }

    /**
     * No group key is stored, so getGroup returns null for this setting.
     */
    public static <T> EnumParameter<T> parameterActivePoint(int activeIndex, T[] values) {
        Map<String, Object> info = new HashMap<>(1);
        info.put(KEY, POINT_ACTIVE);
        return createParameter(activeIndex, values, info);
    }

    /**
     * An integer setting from 0 to 100 whose metadata holds only its type key.
     */
    public static Parameter<Integer> parameterFade(int value) {
        return new NumberParameter<>(value, 0, 100, new HashMap<String, Object>() {{
            put(KEY, FADE);
        }});
    }

    /**
     * The 24 names are in the same order as the numbered BLEND_MODE cases in GLBlendInstruction's
     * shader, with Normal at 0, and mode is an index into this list. The array passed to toArray
     * has exactly the list's size, so it is filled completely.
     */
    public static Parameter<?> parameterBlendmode(int mode) {
        return new EnumParameter<>(mode, new HashMap<String, Object>() {{
            put(KEY, BLEND_MODE);
        }}, new ArrayList<String>() {{
            add("Normal");    //0
            add("Multiply");
            add("Screen");
            add("Overlay");
            add("Darken");
            add("Lighten");
            add("ColorDodge");
            add("ColorBurn");
            add("SoftLight");
            add("HardLight");
            add("Difference");
            add("Exclusion");
            add("Clear");
            add("Copy");
            add("SourceIn");
            add("SourceOut");
            add("SourceAtop");
            add("DestinationOver");
            add("DestinationIn");
            add("DestinationOut");
            add("DestinationAtop");
            add("XOR");
            add("PlusDarker");
            add("PlusLighte");
        }}.toArray(new String[24]));
    }

    /**
     * A null or empty "type" gives null. An unknown type falls back to the abstract base and also
     * gives null. Any other type needs a public constructor that takes a Map. If that constructor
     * is missing, or construction fails, a warning is logged and the error is wrapped in a
     * RuntimeException.
     */
    public static Parameter<?> parameterJsonObject(Map<String, Object> defaultJsonObject) {
        String type = (String) defaultJsonObject.get("type");
        Parameter<?> parameter = null;
        if (type != null && !type.isEmpty()) {
            Class<?> parameterClass = SUPPORTED_PARAMETERS.get(type);
            if (parameterClass == null) {
                parameterClass = Parameter.class;
            }
            // An abstract class such as the base class cannot be built, so no parameter is returned.
            if (Modifier.isAbstract(parameterClass.getModifiers())) {
                return null;
            }

            Constructor<?> c;
            try {
                c = parameterClass.getConstructor(Map.class);
            } catch (NoSuchMethodException e) {
                Debug.Warning("matching constructor not found");
                throw new RuntimeException("matching constructor not found", e);
            }

            try {
                parameter = (Parameter<?>) c.newInstance(defaultJsonObject);
            } catch (Throwable e) {
                Debug.Warning("cannot instantiate");
                throw new RuntimeException("cannot instantiate", e);
            }
        }

        return parameter;
    }

    /**
     * The codes match the order of the names in getTypeOfValue.
     */
    public enum ParameterType {
        INT(0), FLOAT(1), BOOLEAN(2), COLOR(3), ENUM(4), ARRAY(5);
        private final int mValue;

        ParameterType(int value) {
            mValue = value;
        }

        public final int getValue() {
            return mValue;
        }
    }
}
