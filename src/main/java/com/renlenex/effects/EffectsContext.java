/*
 * Holds shared state for the effects engine: the application context, an object cache registered
 * for memory notifications, an effect factory, a single-thread executor, the current GL renderer
 * and an exception handler. During construction it rates the device LOW, MEDIUM or HIGH from a
 * memory score, the screen's pixel count compared with 1920x1080, and whether the platform is
 * Lollipop or newer. Accessors such as getDeviceType and getRenderer throw a RuntimeException once
 * isDisposed() is true. free() drops the renderer, releases RenderScript resources and cached
 * objects, and clears the context reference.
 */
package com.renlenex.effects;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v8.renderscript.RenderScript;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlenex.effects.cache.MemoryNotificationCenter;
import com.renlenex.effects.cache.ObjectCache;
import com.renlenex.effects.cache.RCObject;
import com.renlenex.effects.effect.Effect;
import com.renlenex.effects.effect.EffectFactory;
import com.renlenex.effects.renderer.GLRenderer;
import com.renlenex.effects.utils.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EffectsContext extends RCObject {
	/**
	 * Performance tier computed once per context; toString gives the lowercase label.
	 */
	public enum DeviceType {
		LOW("low"),
		MEDIUM("medium"),
		HIGH("high");

		private String value;

		DeviceType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * Reference pixel count (2,073,600) that getScreenSizeRatio divides by.
	 */
	public static final int FULL_HD = 1920 * 1080;
    private Context mApplicationContext;
    private ExecutorService mEffectExecutor;
    private RSEffectFactory mRSEffectFactory;
	private ObjectCache mObjectCache;
	private EffectFactory mEffectFactory;
	private DeviceType mDeviceType;

	private GLRenderer mRenderer;
	
	private boolean rsEnabled;
	
	public static interface ExceptionHandler 
	{
		public void onException(Exception e);
	}
	
	private ExceptionHandler mExceptionHandler;

	public EffectsContext(Context context, Class<? extends RSEffectFactory> rsClass) {
		// @formatter:off
	    mApplicationContext = context;
	    rsEnabled = false;
    	mObjectCache = new ObjectCache();
    	mEffectFactory = new EffectFactory(this);
		// The default handler only logs and prints the stack trace; setExceptionHandler can
		// replace it.
		mExceptionHandler = new ExceptionHandler()
		{
			@Override
			public void onException(Exception e) 
			{
				Log.e("EffectView", "!!!!! ERROR !!!!!");
				e.printStackTrace();
			}
		};
        mDeviceType = determineDeviceType();
        // Lets the cache react to memory notifications from the shared MemoryNotificationCenter.
        MemoryNotificationCenter.getInstance().addObserver(mObjectCache);
        
		// A single worker thread means effect tasks given to getEffectExecutor run one at a time,
		// in submission order.
		mEffectExecutor = Executors.newSingleThreadExecutor();
        // @formatter:on
	}
	
	/**
	 * Fallback for platforms before Jelly Bean, where MemoryInfo.totalMem is unavailable; the
	 * result is in bytes.
	 */
	private long getTotalRAM() {
		RandomAccessFile reader = null;
		String load = null;
		long totRam = 0;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			load = reader.readLine();

			// Get the Number value from the string
			Pattern p = Pattern.compile("(\\d+)");
			Matcher m = p.matcher(load);
			String value = "";
			// Keeps the last run of digits on the first line of /proc/meminfo, whose figure is in
			// kB.
			while (m.find()) {
			    value = m.group(1);
			}
			reader.close();

			totRam = Long.parseLong(value);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// This close covers the exception path; on success the reader was already closed
			// above.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Converts kB to bytes; if reading failed, totRam is still 0, so the method returns 0.
		return totRam * 1024;
	}

	private double getMemoryScore(int memclass, long availableRAM, long totalRAM,
			long threshold) {
		// Example: totalRAM 2 GiB and memclass 512 MiB give 4.0; availableRAM 1 GiB minus 64 MiB
		// of used heap and a 128 MiB threshold leaves 832 MiB, or 1.625 memclasses, so the score
		// is round(4 - 1.625) = 2.
		double memclassScore = (double) totalRAM / (double) memclass;
		double freeRAM = availableRAM;
		double usedRAM = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		double freeEffectiveRAM = freeRAM - usedRAM - threshold;
		double freeRAMScore = freeEffectiveRAM / (double) memclass;
		// The score is rounded to a whole number before it is returned as a double.
		long memScore = Math.round(memclassScore - freeRAMScore);
		return memScore;
	}

	private float getScreenSizeRatio() {
		int screenHeight, screenWidth;

		Display d = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Jelly Bean MR1 and later report the full physical size through getRealMetrics, including
		// system bars.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics realMetrics = new DisplayMetrics();
			d.getRealMetrics(realMetrics);

			screenWidth = realMetrics.widthPixels;
			screenHeight = realMetrics.heightPixels;
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				// On ICS up to Jelly Bean, the raw size is read through reflection; if that fails,
				// getSize is used, which can be smaller than the physical screen.
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				screenWidth = (Integer) mGetRawW.invoke(d);
				screenHeight = (Integer) mGetRawH.invoke(d);
			} catch (Exception e) {
				Point size = new Point();
				d.getSize(size);
				screenHeight = size.y;
				screenWidth = size.x;
				Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
			}
		} else {
			Point size = new Point();
			d.getSize(size);
			screenHeight = size.y;
			screenWidth = size.x;
		}

		// 1280x720 gives 921600 / 2073600 ≈ 0.44, and 1920x1080 gives exactly 1.0.
		return (screenHeight * screenWidth) / ((float) FULL_HD);
	}

	private float getLollipopScore() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) return 1f;
		else return 0f;
	}

	private DeviceType determineDeviceType() {
		ActivityManager activityManager = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
		// The large memory class is in MB and is converted to bytes to match the RAM figures.
		int memoryClass = activityManager.getLargeMemoryClass() * 1024 * 1024; // Converted to Bytes
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		long totalRAM = 0;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			totalRAM = getTotalRAM();
		} else {
			totalRAM = memoryInfo.totalMem;
		}
		long threshold = memoryInfo.threshold;

		double memoryScore = getMemoryScore(memoryClass, memoryInfo.availMem, totalRAM, threshold);
		float screenRatio = getScreenSizeRatio();
		float lollipopBonus = getLollipopScore();
		// HIGH requires all three: Lollipop or newer, a memory score of at least 3, and a screen
		// at least Full HD. Because the score is a whole number, the MEDIUM test of 2.5 is met
		// only from 3 upward, together with a screen ratio of at least 0.43.
		if (lollipopBonus >= 1 && memoryScore >= 3 && screenRatio >= 1f) return DeviceType.HIGH;
		else if (memoryScore >= 2.5 && screenRatio >= 0.43) return DeviceType.MEDIUM;
		else return DeviceType.LOW;
	}

	public DeviceType getDeviceType() {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		return mDeviceType;
	}

	public Context getApplicationContext() {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		return mApplicationContext;
	}
	
	public RSEffectFactory getRSEffectFactory() {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
	    return mRSEffectFactory;
	}
	
	public Executor getEffectExecutor() {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		return mEffectExecutor;
	}
	
	/**
	 * Reads Image from assets and resizes it
	 * @param pathToImage path in assets to image
	 * @param wantedWidth wanted width of the image
	 * @param wantedHeight wanted height of the image
	 * @return scaled bitmap or null
	 */
	public Bitmap getBitmapFromAssets(String pathToImage, int wantedWidth, int wantedHeight) {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		AssetManager assets = getApplicationContext().getAssets();
		try {
			InputStream inputStream = assets.open(pathToImage);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap sampleBitmap = BitmapFactory.decodeStream(inputStream, null, options);

            int width = options.outWidth;
        	int height = options.outHeight;
        	float neededHeight = ((float)wantedHeight) / height;
            float neededWidth = ((float)wantedWidth) / width;
            
            float ratio = Math.min(neededWidth, neededHeight);
            
			options.inJustDecodeBounds = false;
			options.inSampleSize = (int) (1.0f / ratio);
			// Rewinds the stream so the second decode reads the image from the start.
			inputStream.reset();
			return BitmapFactory.decodeStream(inputStream, null, options);
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Object cache for save effect created objects
	 * @return {@link ObjectCache}
	 */
	public ObjectCache getObjectCache() {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		return mObjectCache;
	}
	
	/**
	 * Creates effect by name
	 * @param name of effect
	 * @return new effect
	 */
	public Effect createEffect(String name) {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		return mEffectFactory.createEffect(name);
	}
	
	/**
	 * Get current renderer
	 * @return renderer
	 */
	public GLRenderer getRenderer() {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		return mRenderer;
	}
	
	/**
	 * Set new renderer
	 * @param renderer
	 */
	public void setRenderer(GLRenderer renderer) {
		if(isDisposed())
			throw new RuntimeException("context is disposed");
		// A null renderer is logged as an error but is still stored.
		if( renderer == null ) {
			Debug.Error("Null pointer passed for renderer");
		}
		mRenderer = renderer;
	}
	
	/**
	 * Sets the handler that receives reported exceptions
	 * @param exceptionHandler
	 */
	public void setExceptionHandler(ExceptionHandler exceptionHandler) {
		mExceptionHandler = exceptionHandler;
	}
	
	/**
	 * Reports exception to current exception handler
	 * @param e exception
	 */
	public void reportException(Exception e) {
		// Passes the exception to whichever handler was last set, or to the logging default.
		mExceptionHandler.onException(e);
	}
	
	/**
	 * Appends ".json" to the given name and reads as many bytes as available() reports, in a
	 * single read, then decodes them as UTF-8. An IOException is sent to the exception handler and
	 * the method returns null. After disposal, getApplicationContext throws, and that
	 * RuntimeException propagates.
	 */
	public String loadJsonFromAsset(String fileName) {
	    String json = null;
	    try {

	        InputStream is = getApplicationContext().getAssets().open(fileName + ".json");

	        int size = is.available();

	        byte[] buffer = new byte[size];

	        is.read(buffer);
	        
	        is.close();

	        json = new String(buffer, "UTF-8");


	    } catch (IOException ex) {
	    	reportException(ex);
	        return null;
	    }
	    return json;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> getBaseTypes()
	{
		Gson gson = new Gson();
		// Gson parses the asset text into a HashMap of String to Object.
		return gson.fromJson(loadJsonFromAsset("smart_types.json"), new TypeToken<HashMap<String, Object>>(){}.getType());
	}

	@Override
	protected boolean free() {
		mRenderer = null;
		// The RenderScript teardown runs only when both the factory and its RenderScript are
		// present; the factory is destroyed before its RenderScript.
		if( mRSEffectFactory != null ) {
			RenderScript renderScript = mRSEffectFactory.getRenderScript();
			if( renderScript != null ) {
				mRSEffectFactory.destroy();
				renderScript.c();
				if( !renderScript.a ) {
					renderScript.f();
					renderScript.c();
					
				    if (renderScript.k != 0) {
				        renderScript.e();
				        renderScript.d();
				        renderScript.k = 0;
				    }

				    renderScript.nContextDeinitToClient(renderScript.i);
				    renderScript.m.a = false;

				    try {
				    	// Waits for that thread to end; an interrupt is ignored and teardown
				    	// continues.
				    	renderScript.m.join();
					} catch (InterruptedException e) {
					}
				    
					renderScript.b();
					renderScript.nDeviceDestroy(renderScript.h);
					if (renderScript.j!= 0) {
					    renderScript.nIncDeviceDestroy(renderScript.j);
					    renderScript.j = 0;
					}
					renderScript.h=0;
				}
			}
		}
		// Runs whether or not RenderScript was present.
		mObjectCache.removeAll();
		mApplicationContext = null;
		return true;
	}

	/**
	 * Only changes the rsEnabled flag, which the constructor sets to false.
	 */
	public void disableRS() {
		rsEnabled = false;
	}
	
	public void enableRS(){
		rsEnabled = true;
	}
	
	public boolean isRSEnabled(){
		return false;
	}
}
