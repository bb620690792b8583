/*
 * Registers effect names against Effect classes and builds configured instances from them.
 * createEffect looks the name up in EFFECTS, invokes the class's (EffectsContext) constructor by
 * reflection, then calls init with that name's JSON settings. Settings come from the asset path
 * effects_json/<name> and are cached per factory instance in mJsonObjectMap, so each name is
 * parsed once and then reused. Several names share one class, and the JSON is what distinguishes
 * those instances. getEffects and getEffectsSorted expose the registered names.
 */
package com.renlenex.effects.effect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlenex.effects.EffectsContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EffectFactory {

	/**
	 * An anonymous HashMap subclass is filled by an instance initializer with an initial capacity
	 * of 130. Keys are unique, so putting a name twice keeps only the last class. Aliases such as
	 * "Motion" and "MotionBlur" resolve to the same class.
	 */
	private static final Map<String, Class<? extends Effect>> EFFECTS = new HashMap<String, Class<? extends Effect>>(130) {{

		put("None", NoneEffect.class);

		put("LensBlur", LensBlurEffect.class);
		put("MotionBlur", MotionBlurEffect.class);
		put("SmartBlur", SmartBlurEffect.class);
		put("SoftenBlur", SoftenEffect.class);

		put("WarmAmber", WarmingAmberEffect.class);
		put("WaterColor", AcquarellEffect.class);
		put("VintageIvory", VintageIvoryEffect.class);
		put("Vintage", VintageEffect.class);
		put("Vignette", VignetteEffect.class);
		put("VignetteOrchid", VignetteOrchidEffect.class);
		put("YesterColor", YesterColorEffect.class);
		put("Tranquil", TranquilEffect.class);
		// These four names build the same class. Each instance differs only in the JSON loaded for
		// its own key at init.
		put("UnitedColors1", UnitedColors.class);
		put("UnitedColors2", UnitedColors.class);
		put("UnitedColors3", UnitedColors.class);
		put("UnitedColors4", UnitedColors.class);
		put("TintsAndTemperature", TintsAndTemperature.class);
		put("SunlessTan", SunlesstanEffect.class);


		put("Stenciler1",StencilerEffect.class);
		put("Stenciler2",StencilerEffect.class);
		put("Stenciler3",StencilerEffect.class);
		put("Stenciler4",StencilerEffect.class);
		put("Stenciler5",StencilerEffect.class);
		put("Stenciler6",StencilerEffect.class);
		put("Stenciler7",StencilerEffect.class);
		put("Stenciler8",StencilerEffect.class);
		put("Sketcher", SketchUp.class);
		put("Sketcher1", SketcherEffect.class);
		put("Sketcher2",SketcherEffect.class);
		put("SharpenDodger", SharpenDodgerEffect.class);
		put("Shear", ShearEffect.class);
		put("Polygonize", PolygonizeEffect.class);
		put("Posterize", PosterizeEffect.class);
		put("RadialBlur", RadialBlurEffect.class);
		put("Motion",  MotionBlurEffect.class);
		put("PastelPerfect", PastelEffect.class);
		put("ComicBoom",ComicBoomEffect.class);
		put("Bleaching", BleachingEffect.class);
		put("NeonCola",NeonColaEffect.class);
  		put("Contours",ContoursEffect.class);
  		put("Pencil",PencilEffect.class);
		put("Oil",OilEffect.class);
		put("Cartoonizer",CartoonizerEffect.class);





  		put("SeafoamLightCross",SeafoamLightCrossEffect.class);


		put("Effect7", Effect7.class);
		put("Effect24", Effect24.class);
		put("Cinerama", CineramaEffect.class);
		put("Dusk", DuskEffect.class);
		put("Effect40", Effect40.class);
		put("Effect14", Effect14.class);
		put("Effect13", Effect13.class);
        put("Effect4", Effect4.class);
		put("Effect12", Effect12.class);

  		put("CrossProcess",CrossProcessEffect.class);
  		put("CrossProcessing",CrossProcessingEffect.class);
  		put("Orton",OrtonEffect.class);
  		put("Lomo",LomoEffect.class);
  		put("BlackAndWhite",BlackAndWhiteEffect.class);
  		put("BWCross",BWCrossEffect.class);
  		put("BWVintage",BWVintageEffect.class);
  		put("BWOrton",BWOrtonEffect.class);
  		put("BWHDR",BWHDREffect.class);
		put("Sepia", SepiaEffect.class);
		put("Popart1", PopartEffect.class);
		put("ColorGradient", ColorGradientEffect.class);
		put("Holgaart4",HolgaOneEffect.class);
  		put("Holgaart1", HolgaTwoEffect.class);
		put("PopartUnitedColors",PopartUnitedColorsEffect.class);
		put("Convolution", ConvolutionEffect.class);
		put("Emboss", EmbossEffect.class);
		put("Popart1", PopartEffect.class);
		put("Mirrors", MirrorEffect.class);
		put("Pixelize", PixelizeEffect.class);
		put("Caricature", CaricatureEffect.class);
		put("Swirled", SwirledEffect.class);
		put("CylinderMirror", CylinderMirroring.class);
        put("Bathroom1", Bathroom1Effect.class);
        put("Bathroom2", Bathroom2Effect.class);
        put("Water", WaterEffect.class);

        put("NoiseReduction", NoiseReductionEffect.class);
        put("FaceFix", SmartBlurEffect.class);
        put("BlemishFix", BlemishFixEffect.class);
        put("Redeye", RedeyeEffect.class);
        put("Teethwhiten", TeethWhitenEffect.class);
        put("ColorSplash", ColorSplashEffect.class);
        put("ColorReplace", ColorReplaceEffect.class);
        put("OilPainting", OilPainting.class);


        // ColorEffect serves Brightness, BWColor, Contrast and Saturation. The per-name JSON
        // decides which adjustment each instance makes.
        put("Brightness", ColorEffect.class);
        put("BWColor", ColorEffect.class);
        put("Colorize", ColorizeEffect.class);
        put("Contrast", ColorEffect.class);
        put("Hue", HueEffect.class);
        put("Invert", InvertEffect.class);
        put("Saturation", ColorEffect.class);
        put("Solarization", SolarizationEffect.class);
        put("Negative", NegativeEffect.class);
        put("Popart2", PopartEffect.class);
		put("ColorEye", ColorEyeEffect.class);
		put("AdjustTool", AdjustToolEffect.class);

    }};

	/**
	 * The keys are copied into a new array and sorted by String natural order, which is
	 * case-sensitive. "BWColor" therefore comes before "Bathroom1", because 'W' (87) is less than
	 * 'a' (97).
	 */
	public static String[] getEffectsSorted() {
		final Set<String> effectsSet = EFFECTS.keySet();
		final String[] effectsArray = effectsSet.toArray(new String[effectsSet.size()]);
		Arrays.sort(effectsArray);
		return effectsArray;
	}

	/**
	 * This cache is keyed by effect name and owned by this factory instance. Nothing removes
	 * entries, so parsed JSON stays in memory for the factory's lifetime.
	 */
	private final Map<String, Map<String, Object>> mJsonObjectMap = new HashMap<String, Map<String, Object>>();
	private final EffectsContext mEffectsContext;

	private static final String EFFECTS_JSON = "effects_json";

	public EffectFactory(EffectsContext ctx) {
		mEffectsContext = ctx;
	}

	private Map<String, Object> getJsonObject(String effect) {
		// The check uses containsKey rather than a null test, so a name whose parse produced null
		// stays cached as null and is not loaded again. A parse that throws stores nothing, so the
		// next call retries.
		if (!mJsonObjectMap.containsKey(effect)) {
			String jsonPath = EFFECTS_JSON + "/" + effect;
            // The JSON is parsed into a generic HashMap<String, Object>. With that target, Gson
            // returns JSON numbers as Double and nested objects as maps.
            final Map<String, Object> jsonMap = new Gson().fromJson(mEffectsContext.loadJsonFromAsset(jsonPath),
                                                                    new TypeToken<HashMap<String, Object>>() {
                                                                    }.getType());
			mJsonObjectMap.put(effect, jsonMap);
		}
		return mJsonObjectMap.get(effect);
	}

	/**
	 * This returns the static map's key set directly rather than a copy, in HashMap iteration
	 * order, not sorted.
	 */
	public static Collection<String> getEffects() {
		return EFFECTS.keySet();
	}

	public final Effect createEffect(final String effectName) {
		Effect ret = null;

		try {
			// An unknown name makes EFFECTS.get return null, and the NullPointerException lands in
			// the catch below. The class must declare a constructor taking exactly one
			// EffectsContext.
			ret = EFFECTS.get(effectName).getDeclaredConstructor(EffectsContext.class).newInstance(mEffectsContext);
			// init runs only after construction succeeds. An exception thrown by init is also
			// caught below, so a half-initialized effect is never returned.
			ret.init(getJsonObject(effectName));
		} catch (final Exception e) {
			ret = null;
			mEffectsContext.reportException(new RuntimeException(String.format("error instantiating %s", effectName), e));
		}

		return ret;
	}
}
