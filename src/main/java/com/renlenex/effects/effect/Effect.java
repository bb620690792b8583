/*
 * Base for image effects configured by a JSON map, given through init or rebuilt from a Parcel.
 * Parameters are built from that map's "params" entry, with "base" references resolved against
 * "types", and the effect observes its parameters. The JSON also holds per-implementation memory
 * formulas. Applying or preparing an effect reserves that estimate through addSelfMemorySize and
 * frees it when the work settles. A bitmap apply copies the source into RenderScript or buffer
 * image data, runs the subclass's ImageData apply on a background thread through ApplyTask, and
 * lets ApplyCallback deliver the result.
 */
package com.renlenex.effects.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v8.renderscript.RenderScript;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsContext.DeviceType;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.Image.DataType;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.cache.RCObject;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLRenderer;
import com.renlenex.effects.utils.Debug;
import com.renlenex.effects.utils.MathExpression;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Callable;

public abstract class Effect extends RCObject implements Parcelable, Observer {

	/**
	 * Parameter objects by key, built from mDefaultJsonObject; null until init or the Parcel
	 * constructor runs.
	 */
	private Map<String, Parameter<?>> mParameters;

	/**
	 * Raw JSON map the effect was configured with; name, params, types and memory formulas are all
	 * read from it.
	 */
	private Map<String, Object> mDefaultJsonObject;

	private EffectsContext mContext;

	static final String PATH = "2048";

	/**
	 * Reads the concrete class first, then calls its Parcel constructor reflectively, so a
	 * subclass can only be unparcelled if it declares a constructor taking a Parcel; any failure
	 * is logged and yields null.
	 */
	public static final Creator<Effect> CREATOR = new Creator<Effect>() {
		@Override
		public Effect createFromParcel( Parcel in ) {
			@SuppressWarnings("unchecked")
			Class<? extends Effect> effectClazz = (Class<? extends Effect>) in.readSerializable();
			try {
				Constructor<? extends Effect> ctor = effectClazz.getDeclaredConstructor( Parcel.class );
				return ctor.newInstance( in );
			} catch ( Exception e ) {
				Debug.Warning( String.format( "problems while instantiating %s", effectClazz.toString() ) );
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public Effect[] newArray( int size ) {
			return new Effect[size];
		}
	};

	Effect( EffectsContext context ) {
		mContext = context;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Effect( Parcel in ) {
		Gson gson = new Gson();
		final Type genericMapType = new TypeToken<HashMap<String, Object>>() {}.getType();
		// Read order mirrors writeToParcel after the class: default JSON, parameter count, then
		// key and parameter JSON pairs.
		String jsonString = in.readString();
		mDefaultJsonObject = gson.fromJson( jsonString, genericMapType );
		// Fresh default parameters are built first and then overwritten with the parcelled values.
		mParameters = getDefaultParameters();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			String key = in.readString();
			String json = in.readString();
			Map<String, Object> valueObj = gson.fromJson( json, genericMapType );
			Object jsonValue = valueObj.get( "value" );
			// Each parcelled key must exist among the default parameters built just above.
			Parameter<?> parameter = mParameters.get( key );
			// Gson reads JSON numbers into an Object map as Double, so integer-valued types are
			// narrowed back to int; a stored 3.0 becomes 3.
			switch ( parameter.getValueType() ) {
				case INT:
				case BOOLEAN:
				case COLOR: {
					final int value = ( (Number) jsonValue ).intValue();
					((Parameter) parameter).setValue( value );
					break;
				}
				default: {
					Parameter<Object> typedParam = (Parameter<Object>) parameter;
					typedParam.setValue( jsonValue );
				}
			}
			parameter.addObserver( this );
		}
	}

	/**
	 * Must run before any parameter access on an effect built from a context, since mParameters
	 * stays null until then.
	 */
	public void init( Map<String, Object> jsonData ) {
		mDefaultJsonObject = jsonData;
		mParameters = getDefaultParameters();
		for ( Parameter<?> parameter : mParameters.values() ) {
			parameter.addObserver( this );
		}
	}

	/**
	 * Throws instead of returning a disposed context, so every helper built on it fails once the
	 * context is disposed.
	 */
	EffectsContext getContext() {
		if ( !mContext.isDisposed() ) return mContext;
		throw new RuntimeException( "context is disposed" );
	}

	GLRenderer getRenderer() {
		return getContext() != null ? getContext().getRenderer() : null;
	}

	public void setContext( EffectsContext context ) {
		mContext = context;
	}

	RSEffectFactory getRsFactory() {
		return getContext() == null ? null : getContext().getRSEffectFactory();
	}

	RenderScript getRenderScript() {
		return getRsFactory() != null ? getRsFactory().getRenderScript() : null;
	}

	/**
	 * Keys of non-private parameters, sorted by ascending priority.
	 */
	public List<String> getPublicKeys() {
		List<String> publicList = new ArrayList<String>( getPublicParameters().keySet() );
		Collections.sort( publicList, new Comparator<String>() {
			@Override
			public int compare( String keyLhs, String keyRhs ) {
				return getParameters().get( keyLhs ).getPriority() < getParameters().get( keyRhs ).getPriority() ? -1 :
						getParameters().get( keyLhs ).getPriority() > getParameters().get( keyRhs ).getPriority() ? 1 : 0;
			}
		} );
		return publicList;
	}

	/**
	 * Builds a new map on each call; it is empty when parameters are not yet built.
	 */
	public Map<String, Parameter<?>> getPublicParameters() {
		Map<String, Parameter<?>> publicMap = new HashMap<String, Parameter<?>>();
		if ( getParameters() != null ) {
			for ( Map.Entry<String, Parameter<?>> entry : getParameters().entrySet() ) {
				String key = entry.getKey();
				Parameter<?> value = entry.getValue();
				if ( !value.isPrivate() ) publicMap.put( key, value );
			}
		}
		return publicMap;
	}

	protected Map<String, Object> getDefaultJsonObject() {
		return mDefaultJsonObject;
	}

	/**
	 * An effect named "Fade" with no parameters yields only {"name": "Fade"}; the "params" entry
	 * appears only when at least one parameter exists.
	 */
	public Map<String, Object> getJsonObject() {
		Map<String, Object> data = new HashMap<String, Object>( getParameters().size() );
		Map<String, Object> json = new HashMap<String, Object>( getParameters().size() );
		for ( Map.Entry<String, Parameter<?>> entry : getParameters().entrySet() ) {
			json.put( entry.getKey(), entry.getValue().getJsonObject() );
		}
		data.put( "name", getName() );
		if ( json.size() > 0 ) {
			data.put( "params", json );
		}
		return data;
	}

	public final Parameter<?> getParameter( String key ) {
		return mParameters.get( key );
	}

	public final Map<String, Parameter<?>> getParameters() {
		return mParameters;
	}

	/**
	 * Expands a params map against a types map. A map value with "base" becomes a copy of that
	 * type overlaid with its own fields minus "base"; a value equal to a type name is replaced by
	 * that type; other maps are expanded recursively. Example: {"fade": {"base": "pct", "default":
	 * 50}} with types {"pct": {"min": 0, "max": 100}} gives {"fade": {"min": 0, "max": 100,
	 * "default": 50}}.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, Object> unoptimizedDictionary( Map<String, Object> effectParams, Map<String, Object> types ) {
		Map<String, Object> complexParams = new HashMap<String, Object>();
		for ( Map.Entry<String, Object> entry : effectParams.entrySet() ) {
			String key = entry.getKey();
			Object value = entry.getValue();
			boolean isContinue = false;
			if ( value instanceof Map ) {
				Map valueDict = (Map) value;
				String baseKey = (String) valueDict.get( "base" );
				if ( baseKey != null ) {
					Object rwmObject = types.get( baseKey );
					if ( rwmObject instanceof Map ) {
						Map rawMap = (Map) rwmObject;
						Gson gson = new Gson();
						String json = gson.toJson( rawMap );
						// deep copy of the base type, then overlaid with the entry's own fields
						Map<String, Object> resultObject = gson.fromJson( json, new TypeToken<HashMap<String, Object>>() {}.getType() );
						for ( Map.Entry<?, ?> param : ((Map<?, ?>) value).entrySet() ) {
							String pkey = (String) param.getKey();
							Object pvalue = param.getValue();
							if ( "base".equals( pkey ) ) continue;
							resultObject.put( pkey, pvalue );
						}
						complexParams.put( key, resultObject );
						isContinue = true;
					} else {
						// After this warning the entry falls through to the plain lookup below.
						Debug.Warning( "Failed resolve baseKey:" + baseKey + "\n" + value + "\nin\n + " + types );
					}
				}
			}
			if ( !isContinue ) {
				// The value itself is used as the key, so only values equal to a type name are
				// replaced.
				Object curTypes = types.get( value );
				if ( curTypes != null ) {
					value = curTypes;
				} else if ( value instanceof Map ) {
					value = unoptimizedDictionary( (Map<String, Object>) value, types );
				}
				complexParams.put( key, value );
			}
		}
		return complexParams;
	}

	/**
	 * Chooses only between RS and C; GL is never returned here.
	 */
	public ImplementationType activeImplementation() {
		return hasRenderScript() ? ImplementationType.RS : ImplementationType.C;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValueForKeyPath( Collection<String> keys, Object value ) {
		return (T) getValueForKeyPath( keys.iterator(), value );
	}

	/**
	 * Consumes one key per level and recurses into the value found. A missing key at any level
	 * yields null, while a non-map value with keys still left throws.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> T getValueForKeyPath( Iterator<String> iterator, Object value ) {

		if ( iterator.hasNext() ) {

			if ( !( value instanceof Map ) ) {
				throw new RuntimeException( String.format( "invalid key(%s) or object(%s)", iterator.next(), value ) );
			}

			Map dictValue = (Map) value;
			String key = iterator.next();

			if ( key == null ) throw new RuntimeException( "getValueForKeyPath key is null" );

			// most specific key first: device type + platform, device type, platform, plain
			DeviceType deviceType = getContext().getDeviceType();
			// For key "memory" on a device whose type prints as X, the lookups are
			// "X-android-memory", "Xmemory", "android-memory", then "memory".
			Object result = dictValue.get( deviceType.toString() + "-android-" + key );

			if ( result == null ) result = dictValue.get( deviceType.toString() + key );

			if ( result == null ) result = dictValue.get( "android-" + key );
			if ( result == null ) result = dictValue.get( key );
			value = result == null ? null : getValueForKeyPath( iterator, result );
		}

		return (T) value;
	}

	/**
	 * Resolves the path against the effect's default JSON map.
	 */
	public <T> T getValueForKeyPath( String[] keys ) {
		return getValueForKeyPath( Arrays.asList( keys ), mDefaultJsonObject );
	}

	/**
	 * @return The maximum number of bytes allocated to apply an effect
	 */
	public int getEffectMaxMemory( int width, int height ) {
		return getEffectMaxMemory( width, height, activeImplementation() );
	}

	/**
	 * The formula under memory/<implementation> may use s for width times height, w for width and
	 * h for height. Example: "4*s" at 100 by 50 becomes "4*5000", which evaluates to 20000.
	 */
	public int getEffectMaxMemory( int width, int height, ImplementationType implementationType ) {
		String memoryForSize = getValueForKeyPath(
				new String[]{ "memory", implementationType.toString() } );
		if ( memoryForSize == null ) {
			// Without a formula only C gets an estimate; GL and RS fall through to 0.
			switch ( implementationType ) {
				case C:
					// default estimate: eight bytes per pixel
					return 8 * width * height;
				case GL:
					break;
				case RS:
					break;
			}
			return 0;
		}
		// s is replaced first; the digits it inserts contain no letters, so the later w and h
		// replacements cannot alter them.
		String supplied = memoryForSize
				.replace( "s", String.format( Locale.US, "%d", width * height ) )
				.replace( "w", String.format( Locale.US, "%d", width ) )
				.replace( "h", String.format( Locale.US, "%d", height ) );
		// Any fractional result is truncated by the int cast.
		return (int) MathExpression.eval( supplied );
	}

	@SuppressWarnings("unchecked")
	protected Map<String, Parameter<?>> getDefaultParameters() {
		// Needs mDefaultJsonObject set; with no "params" entry or an empty one the effect has no
		// parameters.
		Map<String, Object> rawParams = (Map<String, Object>) mDefaultJsonObject.get( "params" );
		Map<String, Object> rawTypes = (Map<String, Object>) mDefaultJsonObject.get( "types" );
		Map<String, Parameter<?>> result = new HashMap<String, Parameter<?>>();
		if ( rawParams == null || rawParams.size() == 0 ) return result;
		Map<String, Object> typeParams = rawParams;
		if ( rawTypes != null && rawTypes.size() > 0 ) {
			typeParams = unoptimizedDictionary( rawParams, rawTypes );
		}
		// Expansion must keep one entry per raw parameter, otherwise this throws.
		if ( typeParams.size() != rawParams.size() ) {
			throw new RuntimeException( "wrong sizes byatch, wrong sizes" );
		}
		for ( Map.Entry<String, Object> entry : typeParams.entrySet() ) {
			String key = entry.getKey();
			Object jsonMap = entry.getValue();
			Parameter<?> parameter = Parameter.parameterJsonObject( (Map<String, Object>) jsonMap );
			// A parameter the factory cannot build is skipped with a warning, so the result may
			// hold fewer keys than params.
			if ( parameter == null ) {
				Debug.Warning( "Failed load " + toString() + " parameter with name " + key + " (raw object: " + jsonMap + ")" );
				unoptimizedDictionary( rawParams, rawTypes );
				continue;
			}
			// The map key becomes the parameter's name.
			parameter.setName( key );
			result.put( key, parameter );
		}
		return result;
	}

	/**
	 * @return Task resolved with the dest bitmap instance, with null for missing or recycled bitmaps, or cancelled.
	 */
	public Task<Bitmap> applyAsync( Bitmap source, Bitmap dest, CancellationToken taskController ) {
		return applyAsync( source, dest, getParameters(), taskController );
	}

	/**
	 * @return Task resolved with the dest bitmap instance, with null for missing or recycled bitmaps, or cancelled.
	 */
	protected Task<Bitmap> applyAsync( Bitmap source, Bitmap dest, Map<String, Parameter<?>> parameters, final CancellationToken taskController ) {

		// For a missing or recycled bitmap no memory is reserved and no work starts; the task
		// succeeds with null.
		if ( source == null || source.isRecycled() || dest == null || dest.isRecycled() ) {
			return Task.forResult( (Bitmap) null );
		}

		int effectMemSize = getEffectMaxMemory( source.getWidth(), source.getHeight() );
		// Memory is reserved before the cancellation check; the early cancelled return below frees
		// it itself, otherwise ApplyCallback does.
		addSelfMemorySize( effectMemSize );

		// bolt is the completion source ApplyCallback settles; its task is what callers wait on.
		TaskCompletionSource<Bitmap> bolt = Task.create();

		if ( taskController != null && taskController.isCancellationRequested() ) {
			freeSelfMemorySize( effectMemSize );
			return Task.cancelled();
		}

		ImageData sourceImageData, destImageData;
		// Both image buffers use the same backend, chosen once from the source size.
		boolean isRS = isRenderScriptEnabled( source.getWidth(), source.getHeight() );

		if ( isRS ) {
			sourceImageData = new ImageData( source.getWidth(), source.getHeight(), 4, DataType.RS, getRenderScript() );
		} else {
			sourceImageData = new ImageData( source.getWidth(), source.getHeight(), 4, DataType.BUF );
		}
		sourceImageData.copyFrom( source );

		if ( isRS ) {
			// The destination buffer takes the source's size; ApplyCallback later copies it into
			// dest.
			destImageData = new ImageData( source.getWidth(), source.getHeight(), 4, DataType.RS, getRenderScript() );
		} else {
			destImageData = new ImageData( source.getWidth(), source.getHeight(), 4, DataType.BUF );
		}

		Callable<Bitmap> applyTask = new ApplyTask( this, sourceImageData, destImageData, parameters, taskController,
				effectMemSize, dest, bolt );

		// The background task itself is not kept; completion is observed only through bolt.
		Task.callInBackground( applyTask );

		// A cancellation seen here returns a cancelled task while the background apply keeps
		// running, and ApplyCallback still frees the memory and disposes both buffers.
		if ( taskController != null && taskController.isCancellationRequested() ) {
			return Task.cancelled();
		}

		return bolt.getTask();
	}

	/**
	 * Applies the effect from source into dest.
	 */
	protected abstract Task<ImageData> applyAsync( final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameter,
			CancellationToken taskController );

	protected abstract Task<Number> updateRenderInstruction( ImageData dest, CancellationToken taskController );

	/**
	 * Resets any temporary state of the effect; does nothing by default.
	 */
	public void resetState() {
		// stub
	}

	/**
	 * Same bitmap apply with no cancellation token.
	 */
	protected Task<Bitmap> applyAsync( Bitmap source, Bitmap dest, Map<String, Parameter<?>> parameters ) {
		return applyAsync( source, dest, parameters, null );
	}

	/**
	 * Passes a null token to the subclass's ImageData apply.
	 */
	protected Task<ImageData> applyAsync( ImageData source, ImageData dest, Map<String, Parameter<?>> parameter ) {
		return applyAsync( source, dest, parameter, null );
	}

	/**
	 * @return true if render script is supported and enabled, subject to memory estimates on low-end devices
	 */
	public boolean isRenderScriptEnabled( int width, int height ) {
		// On LOW devices RenderScript is used only when the C estimate is below the RS one. With
		// no RS formula RS reports 0, so any positive C estimate keeps such devices on C.
		return hasRenderScript() &&
				getContext().isRSEnabled() &&
				(
						getContext().getDeviceType() != DeviceType.LOW ||
								getEffectMaxMemory( width, height, ImplementationType.C ) <
										getEffectMaxMemory( width, height, ImplementationType.RS )
				);
	}

	public abstract boolean hasRenderScript();

	public String getName() {
		return (String) mDefaultJsonObject.get( "name" );
	}

	public String getLocalizedNameKey() {
		String localizedNameKey = (String) mDefaultJsonObject.get( "localizedNameKey" );
		// A name of "Fade" gives "effect_fade".
		if ( localizedNameKey == null ) localizedNameKey = "effect_" + getName().toLowerCase();
		return localizedNameKey;
	}

	public String getLocalizedName() {
		Context c = getContext().getApplicationContext();
		String identifier = c.getPackageName() + ":string/" + getLocalizedNameKey();
		int resIdentifier = c.getResources().getIdentifier( identifier, null, null );
		// getIdentifier returns 0 when no string resource matches, so the key itself is shown
		// instead.
		String result = resIdentifier > 0 ? c.getString( resIdentifier ) : getLocalizedNameKey();
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Maps value piecewise linearly so that oldMid lands on newMid. With old 0..50..100 and new
	 * 0..1..2, 75 maps to 1.5 and 25 to 0.5; a value equal to oldMid takes the lower branch and
	 * gives newMid.
	 */
	protected float valueInNewRange( float value, float oldMin, float oldMax, float oldMid, float newMin, float newMax, float newMid ) {
		if ( value > oldMid )
			return ( ( value - oldMid ) / ( oldMax - oldMid ) ) * ( newMax - newMid ) + newMid;
		else
			return ( ( value - oldMin ) / ( oldMid - oldMin ) ) * ( newMid - newMin ) + newMin;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		Gson gson = new Gson();
		dest.writeSerializable( getClass() );
		dest.writeString( gson.toJson( getDefaultJsonObject() ) );
		Map<String, Parameter<?>> params = getParameters();
		dest.writeInt( params.size() );
		for (Map.Entry<String, Parameter<?>> entry : params.entrySet()) {
			String key = entry.getKey();
			String json = gson.toJson( entry.getValue().getJsonObject() );
			dest.writeString( key );
			dest.writeString( json );
		}
	}

	/**
	 * Reserves the memory estimate for dest's size and frees it in a continuation that runs
	 * whether the instruction task succeeds, fails or is cancelled; the result passes through
	 * unchanged.
	 */
	public Task<Number> prepareInstruction( final ImageData dest, CancellationToken taskController ) {
		final int memSize = getEffectMaxMemory( dest.getWidth(), dest.getHeight() );
		addSelfMemorySize( memSize );
		Task<Number> task = updateRenderInstruction( dest, taskController );
		Task<Number> result = task.continueWithTask( new Continuation<Number, Task<Number>>() {
			@Override
			public Task<Number> then( Task<Number> task ) {
				freeSelfMemorySize( memSize );
				return task;
			}
		} );
		return result;
	}

	public enum ImplementationType {
		C, GL, RS;

		@Override
		public final String toString() {
			String s = "";
			switch ( this ) {
				case C:
					s = "c";
					break;
				case RS:
					s = "rs";
					break;
				case GL:
					s = "gl";
					break;
			}
			return s;
		}
	}
}
