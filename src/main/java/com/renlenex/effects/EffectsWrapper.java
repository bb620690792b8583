/*
 * Binds Java code to the native "effect" library. The static initializer loads the library and
 * calls initInterruptFlags before any other method of the class can run. Most members are native
 * image operations, and many come in three shapes: a buffer form that takes input and output
 * Buffers with source and output sizes, a form that reads an input path into an output Buffer, and
 * a path-to-path form that returns a boolean. Many operations also take an int effect instance ID,
 * which is handed out by obtainEffectInstanceID and handed back by releaseEffectInstanceID under
 * one shared lock. NativeTaskIDProvider wraps that lifecycle: start obtains an ID once, and stop,
 * called directly or from a bolts CancellationToken, interrupts that instance and then releases
 * its ID.
 */
package com.renlenex.effects;

import android.graphics.Bitmap;

import bolts.CancellationToken;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Declares the native functions of the "effect" library.
 */
public class EffectsWrapper {

	/**
	 * Lock shared by obtainEffectInstanceID and releaseEffectInstanceID, so the native obtain and
	 * release calls never overlap across threads. isInterrupted and interruptEffectInstance are
	 * called without it.
	 */
	private static final Object mSynchObj = new Object();

	static {
		// Must run before initInterruptFlags and before any other native method here, because
		// native methods can only be linked once their library is loaded. If loading throws
		// UnsatisfiedLinkError, the class fails to initialize and every later use of
		// EffectsWrapper fails as well.
		System.loadLibrary("effect");
		// Runs once per class load, right after the library loads. Static initialization finishes
		// before any static method of the class can run, so this native setup always precedes the
		// first obtainEffectInstanceID call made through this class.
		initInterruptFlags();
	}

	/**
	 * Returns whatever native obtainEffectInstanceIdentifier gives while holding mSynchObj. The
	 * caller then owns that ID until it passes it to releaseEffectInstanceID.
	 * NativeTaskIDProvider.start is the caller shown in this class.
	 */
	public static int obtainEffectInstanceID() {
		synchronized (mSynchObj) {
			return obtainEffectInstanceIdentifier();
		}
	}

	/**
	 * Passes the ID back to native releaseEffectInstanceIdentifier under the same lock as
	 * obtainEffectInstanceID, so a release cannot run during an obtain. The caller must pass an ID
	 * it obtained and has not yet released, because the Java side forwards the value as is.
	 */
	public static void releaseEffectInstanceID(int ID) {
		synchronized (mSynchObj) {
			releaseEffectInstanceIdentifier(ID);
		}
	}
	
	
	/**
	 * Native query keyed by the same int IDs that obtainEffectInstanceID returns; it is called
	 * directly, not under mSynchObj.
	 */
	public static native boolean isInterrupted(int ID); 
	/**
	 * NativeTaskIDProvider.stop calls this for its taskID just before releasing that ID, so the
	 * interrupt targets an ID that is still obtained.
	 */
	public static native void interruptEffectInstance(int ID); 
	
	// Obtains a effectInstance identifier
	// Returns effectInstance identifier
	private static native int obtainEffectInstanceIdentifier();
	
	// Releases given effectInstance identifier
	private static native void releaseEffectInstanceIdentifier(int identifier);
	
	// Initializes the native interrupt flags
	private static native void initInterruptFlags();
	
	/**
	 * Allocates native memory buffer
	 * 
	 * @param capacity needed capacity of buffer
	 * 
	 * @return created buffer
	 */
	public native static ByteBuffer allocNativeBuffer(long capacity);

	/**
	 * Frees native buffer memory
	 * 
	 * @param buffer memory buffer, which refers to native memory, which be freed
	 */
	public native static void freeNativeBuffer(ByteBuffer buffer);

	/**
	 * Resize image
	 * 
	 * @param inputBuffer buffer which containing image data from which has to be resized
	 * @param inputWidth 	 width of input buffer
	 * @param inputHeight 	height of input buffer
	 * @param outputBufer output buffer in which the resized data has to be stored
	 * @param destinationWidth 	 destination width
	 * @param destinationHeight  destination height
	 * @param effectInstanceID identifier of the effect instance
	 */
	public native static void resize(ByteBuffer inputBuffer, int inputWidth, int inputHeight, ByteBuffer outputBufer, int destinationWidth, int destinationHeight, int effectInstanceID);
	
	/**
	 * Native call taking a file name and returning a boolean. The facedetector4path,
	 * facedetector4mix and facedetector4buf declarations below take neither a file name nor an
	 * effect instance ID.
	 */
	public native static boolean initfacedetector(String fileName);

	/**
	 * loads image from specified file path and creates corresponding a byte buffer which contains an image data
	 * 
	 * @param path file path, which is used to load image
	 * @param outInfo output parameter which receives the image info
	 * @return a byte buffer with image data
	 */
	public static ByteBuffer load(String path, int maxSide, int mode, int option, int[] outInfo) {
		// Delegates to the six-argument native load with isTransparent set to true, so callers
		// that use this overload always get that setting.
		return load(path, maxSide, mode, option, outInfo, true);
	}
	/**
	 * loads image from specified file path and creates corresponding a byte buffer which contains an image data
	 * 
	 * @param path file path, which is used to load image
	 * @param outInfo output parameter which receives the image info
	 * @return a byte buffer with image data
	 */
	public static native ByteBuffer load(String path, int maxSide, int mode, int option, int[] outInfo, boolean isTransparent);

	/**
	 * loads image from specified file path as a gray image
	 * 
	 * @param path file path, which is used to load image
	 * @param outInfo output parameter which receives the image info
	 * @return a byte buffer with image data
	 */
	public native static ByteBuffer loadGray(String path, int maxSide, int mode, int option, int[] outInfo);

	/**
	 * Buffer operation that takes two images, a mask, a channel count, a single width and height,
	 * an output buffer and a begX/begY offset. It returns nothing and takes no effect instance ID.
	 */
	public native static void blend4buf(Buffer buffer1, Buffer buffer2, Buffer mask, int channelCount, int width, int height, Buffer outputBuffer, int begX, int begY);

	/**
	 * Paths for two images and a mask go in, and the result goes to outputBuffer. A clear flag, a
	 * pass count and an effect instance ID follow.
	 */
	public native static void blend4mix(String path1, String path2, String maskPath, int clear, Buffer outputBuffer, int pass, int effectInstanceID);

	/**
	 * Path-to-path form with extra width and quality arguments. It returns a boolean and takes no
	 * effect instance ID, so a NativeTaskIDProvider cannot be tied to this call through its
	 * arguments.
	 */
	public native static boolean blend4path(String inputPath, String overlayPath, String maskPath, int passes, String outputPath, int width, int quality);

	/**
	 * Four ByteBuffers share one width and height, followed by blur and iteration settings. No
	 * separate output dimensions or effect instance ID appear among the arguments.
	 */
	public native static void blending(ByteBuffer maskedBuffer, ByteBuffer originalBuffer, ByteBuffer topImageBuffer, ByteBuffer smoothBuffer, int width, int height, boolean periferial, boolean maskIsBlurred, boolean shouldBlur, int blurScale,
									   int blurPasses, boolean maskIsAlreadyInOut, int iterations);

	/**
	 * Takes one buffer, a color int and a starting x, y point. No width or height is passed
	 * alongside the buffer.
	 */
	public native static void fill8(Buffer buffer, int color, int x, int y); 

	/**
	 * Input and mask share one width and height, and there is no output argument, so the result
	 * can only come back through the buffers that are passed in.
	 */
	public native static void applyMask8ForBuffer8888(ByteBuffer input, ByteBuffer mask, int width, int height);

	/**
	 * Takes buffer inputs and writes to a path instead of an output buffer. It returns a boolean
	 * and, unlike blend4mix, takes its dimensions explicitly.
	 */
	public native static boolean blend4mix2(Buffer topImageBuffer, Buffer bottomImageBuffer, Buffer maskBuffer, int width, int height, int clear, String outputPath, int pass, int effectInstanceID);

	/**
	 * Sized by pixelCount rather than by width and height. It has no output buffer, so input is
	 * the only place a result can land.
	 */
	public native static void invertColorInplace(Buffer input, int pixelCount);

	/**
	 * Takes explicit float settings, including minValue and maxValue, a long malloc argument,
	 * preserveAlpha and the effect instance ID last.
	 */
	public native static void oilpainting(ByteBuffer input, ByteBuffer output, int width, int height, int radius, int levels,
			float intensity, float anisotropy, float limitation, float minValue, float maxValue, long malloc, boolean preserveAlpha, int effectInstanceID);

	/**
	 * First buffer form with the common layout: input, output, source width and height, output
	 * width and height, effect settings, then preserveAlpha and the effect instance ID.
	 */
	public native static void oil4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight,
			int radius, float intensity, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Path form that reads inPath, writes outPath and returns a boolean. maxSide takes the place
	 * where other path forms put width and height.
	 */
	public native static boolean cartoonizer4path(String inPath, String outPath, int maxSide, int passes, int architecture, int hue,
			int saturation, int edge, int shadowdensity, int grain, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Same settings as cartoonizer4path, but the result is written into outputBuffer instead of a
	 * file.
	 */
	public native static void cartoonizer4mix(String inPath, Buffer outputBuffer, int maxSide, int passes,
			int architecture, int hue, int saturation, int edge, int shadowdensity, int grain, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Buffer form in which explicit input and output sizes replace the maxSide of the path and mix
	 * forms. The remaining settings keep the same order.
	 */
	public native static void cartoonizer4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight,
			int architecture, int hue, int saturation, int edge, int shadowdensity, int grain, boolean preserveAlpha,
			int effectInstanceID);

	/**
	 * Buffer form with double radius, bias and gamma settings and a pass count, followed by
	 * preserveAlpha and the instance ID.
	 */
	public native static void pencil4buf(Buffer inItem, Buffer outItem, int inWidth, int inHeight, int outWidth, int outHeight, double radius, double bias, double gamma, int pass, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of the pencil operation: it reads inPath and writes into item, with a single width
	 * and height.
	 */
	public native static void pencil4mix(String inPath, Buffer item, int width, int height, double radius, double bias, double gamma, int pass, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of the pencil operation, returning a boolean, with the same settings as
	 * pencil4mix.
	 */
	public native static boolean pencil4path(String inPath, String outPath, int width, int height, double radius, double bias, double gamma, int pass, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Path form with strength, noiseCancellation, passes and contrastmethod settings. It returns a
	 * boolean and takes an instance ID.
	 */
	public native static boolean contours4path(String path, String outPath, int width, int height, int strength, int noiseCancellation, int passes, int contrastmethod, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Same settings as contours4path, with the result written into outputBuffer.
	 */
	public native static void contours4mix(String path, Buffer outputBuffer, int width, int height, int strength, int noiseCancellation, int passes, int contrastmethod, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Buffer form whose source size is named originalwidth and originalheight; the output size
	 * follows.
	 */
	public native static void contours4buf(Buffer originalbuffer,  Buffer outputBuffer, int originalwidth, int originalheight, int outWidth, int outHeight, int strength, int noiseCancellation, int passes, int contrastmethod, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Buffer form with edge strength, background and level settings before preserveAlpha and the
	 * instance ID.
	 */
	public native static void posterize4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int edgeStrength,
			int backGround, int posterizeLevel, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of posterize, using the same three settings as the buffer form.
	 */
	public native static void posterize4mix(String path, Buffer outputBuffer, int width, int height, int edgeStrength, int backGround, int posterizeLevel, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of posterize, returning a boolean.
	 */
	public native static boolean posterize4path(String path, String outPath, int width, int height, int edgeStrength, int backGround, int posterizeLevel, boolean preserveAlpha, int effectInstanceID);	

	/**
	 * Float center, radius, strength and angle settings. Only a buffer form of this operation is
	 * declared.
	 */
	public native static void radialblur4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, float centerX, float centerY, float radius, float strength, float angle, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Apply whiten effect to teeth
	 */
	public native static void teethwhiten(ByteBuffer inbuffer, ByteBuffer outbuffer, int width, int height, int alpha,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Takes two endpoints, the buffer's width and height, a color int and pensize. It has no
	 * output buffer and no instance ID.
	 */
	public static native void drawLine8(ByteBuffer buffer, int x0, int y0, int x1, int y1, int width, int height,
			int parseColor, int pensize);

	/**
	 * The overlay and mask are passed as buffers, each with its own width and height, alongside
	 * the main input and output sizes.
	 */
	public native static void grannyspaper4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight,
			Buffer overlay, int overlayWidth, int overlayHeight, Buffer mask, int maskWidth, int maskHeight,
			int opacity, int passes, int pen, int quality, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Mix form in which the overlay and mask arrive as paths instead of buffers, so their sizes
	 * are not passed.
	 */
	public native static void grannyspaper4mix(String inPath, Buffer outBuffer, int width, int height, String overlayPath,
			String maskPath, int opacity, int passes, int pen, int quality, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Path form with the same path-based overlay and mask as grannyspaper4mix, returning a
	 * boolean.
	 */
	public native static boolean grannyspaper4path(String inPath, String outPath, int width, int height, String overlayPath,
			String maskPath, int opacity, int passes, int pen, int quality, boolean preserveAlpha, int effectInstanceID);

	/**
	 * iBW and iBH take the place of the source width and height. The focus point and focus radius
	 * come before preserveAlpha and the instance ID.
	 */
	public native static void motionblur4buf(Buffer input, Buffer outBuffer, int iBW, int iBH, int outWidth, int outHeight, int radius, int angle,
			boolean scale, int BICubicFiltering, int blurQuality, int focusX, int focusY, int focusRadius, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of motion blur with the same settings as the buffer form, apart from the output
	 * size.
	 */
	public native static void motionblur4mix(String inPath, Buffer outBuffer, int iBW, int iBH, int radius, int angle, boolean scale,
			int BICubicFiltering, int blurQuality, int focusX, int focusY, int focusRadius, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of motion blur, returning a boolean.
	 */
	public native static boolean motionblur4path(String inPath, String outPath, int iBW, int iBH, int radius, int angle, boolean scale,
			int BICubicFiltering, int blurQuality, int focusX, int focusY, int focusRadius, boolean preserveAlpha, int effectInstanceID);

	/**
	 * A single level setting, and neither a preserveAlpha flag nor an instance ID.
	 */
	public native static void saturate4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int level);

	/**
	 * isTranceparent sits where preserveAlpha sits in the related mix and path forms below.
	 */
	public native static void pyramidnoisereduction4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, float structureBoostBias,
			float structureBoosterMax, float structureBoost, float amplitudeMode, float noiseFilter, int quality, boolean isTranceparent, int effectInstanceID);

	/**
	 * Mix form with the same float settings and quality as the buffer form.
	 */
	public native static void pyramidnoisereduction4mix(String path, Buffer outputBuffer, int width, int height, float structureBoostBias,
			float structureBoosterMax, float structureBoost, float amplitudeMode, float noiseFilter, int quality, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Path form of the same operation, returning a boolean.
	 */
	public native static boolean pyramidnoisereduction4path(String inPath, String outPath, int width, int height, float structureBoostBias,
			float structureBoosterMax, float structureBoost, float amplitudeMode, float noiseFilter, int quality, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Uses an isTransparent flag in the preserveAlpha position, followed by the instance ID.
	 */
	public native static void polygonize4buf(Buffer inPutputBuffer, Buffer outPutputBuffer, int width, int height, int outWidth, int outHeight, float scale, int level, boolean isTransparent, int effectInstanceID);
	/**
	 * Mix form of polygonize, with scale and level settings.
	 */
	public native static void polygonize4mix(String path, Buffer outPutputBuffer, int width, int height, float scale, int level, boolean isTransparent, int effectInstanceID);
	/**
	 * Path form of polygonize, returning a boolean.
	 */
	public native static boolean polygonize4path(String path, String outPath, int width, int height, float scale, int level, boolean isTransparent, int effectInstanceID);

	/**
	 * Float r, g and b settings, with isTransparent and an instance ID at the end.
	 */
	public native static void popart24buf(Buffer inPutputBuffer, Buffer outPutputBuffer, int width, int height, int outWidth, int outHeight, float surfacesNumber,
										 float scale, float hightlights, float r, float g, float b, boolean isTransparent, int effectInstanceID);

	/**
	 * Path form with contrast, smoothing and noise flags; it returns a boolean and takes no
	 * instance ID.
	 */
	public native static boolean facedetector4path(String imagePath, String outPath, int width, int height, double contrast,
			boolean smothing, boolean noiseCancellation);
	/**
	 * Mix form of the face detector operation, again without an instance ID.
	 */
	public native static void facedetector4mix(String imagePath, Buffer outputBuffer, int width, int height, double contrast,
			boolean smothing, boolean noiseCancellation);
	/**
	 * Buffer form of the face detector operation, with input and output sizes but no instance ID.
	 */
	public native static void facedetector4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight,
			double contrast, boolean smothing, boolean noiseCancellation);

	/**
	 * ByteBuffer input and output sharing one width and height, plus the cloneBuffer and
	 * invertAlongDiagonal flags.
	 */
	public native static void invert4buf(ByteBuffer input, ByteBuffer output, int width, int height, float alpha, float overlayStripeWidth,
					boolean cloneBuffer, boolean invertAlongDiagonal, int effectInstanceId);

	
	/**
	 * Float tint and temperature settings with an int strength setting.
	 */
	public native static void tintandtemperature4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, float tint, float temperature, int strength, boolean preserveAlpha, int effectInstanceId);
	/**
	 * Mix form of tint and temperature.
	 */
	public native static void tintandtemperature4mix(String path, Buffer outputBuffer, int width, int height, float tint, float temperature, int strength, boolean preserveAlpha, int effectInstanceId);
	/**
	 * Path form of tint and temperature, returning a boolean.
	 */
	public native static boolean tintandtemperature4path(String path,String outPath, int width, int height, float tint, float temperature, int strength, boolean preserveAlpha, int effectInstanceId);

	
	/**
	 * The last int is quality, not an instance ID. The same holds for the seafoamlightcross,
	 * vintageivory, dusk, halftonedots, lomo and effect13 families below.
	 */
	public native static void warmingamber4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int level, boolean preserveAlpha, int quality);
	/**
	 * Path form returning a boolean, with quality as the last argument.
	 */
	public native static boolean warmingamber4path(String path,String outPath, int width, int height, int level, boolean preserveAlpha, int quality);
	
	/**
	 * Single level setting; quality comes last in place of an instance ID.
	 */
	public native static void seafoamlightcross4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int level, boolean preserveAlpha, int quality);
	/**
	 * Mix form, with quality as the last argument.
	 */
	public native static void seafoamlightcross4mix(String path, Buffer outputBuffer, int width, int height, int level, boolean preserveAlpha, int quality);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean seafoamlightcross4path(String path,String outPath, int width, int height, int level, boolean preserveAlpha, int quality);

	/**
	 * Same argument layout as seafoamlightcross4buf.
	 */
	public native static void vintageivory4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int level, boolean preserveAlpha, int quality);
	/**
	 * Mix form, with quality as the last argument.
	 */
	public native static void vintageivory4mix(String path, Buffer outputBuffer, int width, int height, int level, boolean preserveAlpha, int quality);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean vintageivory4path(String path,String outPath, int width, int height, int level, boolean preserveAlpha, int quality);
	
	/**
	 * An int strength and a float uniformSaturation, with quality last.
	 */
	public native static void dusk4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int strength, float uniformSaturation, boolean preserveAlpha, int quality);
	/**
	 * Mix form, with quality as the last argument.
	 */
	public native static void dusk4mix(String path, Buffer outputBuffer, int width, int height, int strength, float uniformSaturation, boolean preserveAlpha, int quality);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean dusk4path(String path,String outPath, int width, int height, int strength, float uniformSaturation, boolean preserveAlpha, int quality);
	
	/**
	 * stroke, strength and radius settings, with quality last.
	 */
	public native static void halftonedots4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int stroke, int strength, int radius, boolean preserveAlpha, int quality);
	/**
	 * Mix form, with quality as the last argument.
	 */
	public native static void halftonedots4mix(String path, Buffer outputBuffer, int width, int height, int stroke, int strength, int radius, boolean preserveAlpha, int quality);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean halftonedots4path(String path,String outPath, int width, int height, int stroke, int strength, int radius, boolean preserveAlpha, int quality);	

	/**
	 * double over, dark and contrast settings plus int liver and tab, with quality last.
	 */
	public native static void lomo4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, double over, double dark, double contrast, int liver, int tab, boolean preserveAlpha, int quality);
	/**
	 * Mix form, with quality as the last argument.
	 */
	public native static void lomo4mix(String path, Buffer outputBuffer, int width, int height, double over, double dark, double contrast, int liver, int tab, boolean preserveAlpha, int quality);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean lomo4path(String path,String outPath, int width, int height, double over, double dark, double contrast, int liver, int tab, boolean preserveAlpha, int quality);		
	
	/**
	 * blurPreserve takes the flag position that preserveAlpha holds elsewhere, and is followed by
	 * the instance ID.
	 */
	public native static void orton4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int radius, int strength, int opacity, int blur, boolean blurPreserve, int effectInstanceId);
	/**
	 * Mix form of orton.
	 */
	public native static void orton4mix(String path, Buffer outputBuffer, int width, int height, int radius, int strength, int opacity, int blur, boolean blurPreserve, int effectInstanceId);
	/**
	 * Path form of orton, returning a boolean.
	 */
	public native static boolean orton4path(String path, String outPath, int width, int height, int radius, int strength, int opacity, int blur, boolean blurPreserve, int effectInstanceId);	

	/**
	 * Takes a single gammi setting, with quality last instead of an instance ID.
	 */
	public native static void effect134buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int gammi, boolean preserveAlpha, int quality);	
	/**
	 * Mix form, with quality as the last argument.
	 */
	public native static void effect134mix(String path, Buffer outputBuffer, int width, int height, int gammi, boolean preserveAlpha, int quality);	
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect134path(String path, String outPath, int width, int height, int gammi, boolean preserveAlpha, int quality);
	
	/**
	 * Takes a long list of int settings, but no preserveAlpha flag and no instance ID.
	 */
	public native static void popartunitedcolors4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, int blurWeight, int scale, int blurCoef, int nLevels, int pen, int filt1, int skin, int eyes, int brightness, int saturation, int contrast, int gamma,
					int gammaAF);

	/**
	 * Float brightness, saturation, lighting, sharpen and level settings, then preserveAlpha and
	 * the instance ID.
	 */
	public native static void popart4buf(Buffer inputBuffer, Buffer outputBuffer, int width, int height, int outWidth, int outHeight, float brightness, float saturation, float lighting, float sharpen, float level, boolean preserveAlpha, int effectInstanceId);

	
	/**
	 * Returns a long from native code.
	 */
	public  native static long oilpaintingContextCreate();
	/**
	 * Takes a long context, the same type oilpaintingContextCreate returns, and reports a boolean.
	 */
	public  native static boolean oilpaintingContextDelete(long context);
	/**
	 * Takes a single ByteBuffer with its width and height, and has no output argument.
	 */
	public static native void changeAlpha(ByteBuffer input, int width, int height);

	/**
	 * Per-point settings arrive as parallel arrays alongside pointCount, with selectionMasks given
	 * as an array of ByteBuffers. hashWidth and hashHeight come last.
	 */
	public native static void selectiveAdjustment(ByteBuffer input, ByteBuffer output, int width, int height, ByteBuffer[] selectionMasks, int[] xs, int[] ys, int[] widths, 
				float[] hueSelections, float[] hueRanges, float[] saturations, float[] contrasts, float[] temperatures, float[] tints, float[] levels,
				int pointCount, int hashWidth, int hashHeight);
	/**
	 * Writes into the float data array at the position chosen by index; mask and maskRegion are
	 * inputs sharing one width.
	 */
	public native static void calculateDistancesData(ByteBuffer mask, ByteBuffer maskRegion, float[] data, int index, int width);
	/**
	 * Takes pointCount seed coordinates and fills caller-supplied float arrays, so those arrays
	 * must be allocated before the call.
	 */
	public native static void calculateSelectedLab(ByteBuffer input, int[] xs, int[] ys, int hashWidth, int hashHeight, int pointCount, float floodWidth, float[] colorInputOutputs, float[] aValues, float[] bValues);
	/**
	 * Takes the same xs, ys, widths and mask arrays as selectiveAdjustment, plus an index and
	 * horizontalSeedCount.
	 */
	public native static void calculateSelectiveAdjustmentMask(ByteBuffer mask, ByteBuffer regionMask, int index, int width, int height,  
			int[] xs, int[] ys, int[] widths, ByteBuffer[] masks, int hashWidth, int hashHeight, int horizontalSeedCount);
	
	/**
	 * Buffer form with a double strength setting, and no preserveAlpha flag or instance ID.
	 */
	public native  static void redeyeremoval4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight, double strength);
	/**
	 * Mix form whose maxside, quality and threshold settings are absent from the buffer form.
	 */
	public static native void redeyeremoval4mix(String path, Buffer outputBuffer, int width, int height, int maxside, int quality, double strength, double threshold);
	/**
	 * Path form returning a boolean, with the same settings as redeyeremoval4mix.
	 */
	public static native boolean redeyeremoval4path(String path, String outPath, int width, int height, int maxside, int quality, double strength, double threshold);
	/**
	 * Takes a thread count and an optional default color, used when usedefaultColor is true.
	 */
	public native static void shear(ByteBuffer buffer, ByteBuffer outBuffer, int x, int y, float angle, float constX, float constY, int threadNumber, boolean usedefaultColor, int defaultColor);
	/**
	 * Takes a single ByteBuffer with its dimensions, and has no output argument.
	 */
	public native static void negativeFilter(ByteBuffer inputBuffer, int width, int height);
	/**
	 * Writes its result into the caller's retRect array, so retRect must be allocated before the
	 * call.
	 */
	public native static void getBoundingBox8(ByteBuffer buffer, int width, int height, int[] retRect);
	/**
	 * Copies the region described by rect from input into out, whose width is outWidth.
	 */
	public native static void getSubBuffer(ByteBuffer input, ByteBuffer out, int outWidth, int top, int[] rect);
	/**
	 * Same arguments as getSubBuffer, for use with 8-suffixed buffers like getBoundingBox8.
	 */
	public native static void getSubBuffer8(ByteBuffer input, ByteBuffer out, int outWidth, int top, int[] rect);
	/**
	 * Takes pointCount points, each with a color in the colors array, plus a radius and an opacity
	 * shared by all points.
	 */
	public native static void coloreye4buf(ByteBuffer input, ByteBuffer output, int width, int height, int hashWidth, int hashHeight,
					float radius, float opacity, int[] xs, int[] ys, float[] colors, int pointCount, boolean preserveAlpha, int effectInstanceId);

	/**
	 * Input and output ByteBuffers sharing one width and height, plus a flag and an effect_type
	 * int.
	 */
	public native static void convertRGBtoLAB(ByteBuffer inputBuffer, ByteBuffer outBuffer, int width, int height, boolean isTracknerate, int effect_type);
	/**
	 * Writes into a plain byte array and not a buffer; the two float arrays hold vector
	 * components.
	 */
	public native static void drawOrientations4array(byte[] orientationImagexxx2, float[] vectorsx, float[] vectorsy, int orientationSampleSizeXxx, int orientationSampleSizeYxx, float orientationVectorLengthAdjustxx, float channelCountxx, float vectorBestChanxx);

	/**
	 * Takes a texture buffer and a mask buffer sharing one size, an angle, a discard flag and a
	 * kernal setting.
	 */
	public native static void hue4buf(ByteBuffer buffer0Tex, ByteBuffer buffer1Mask, int width, int height, float angle, boolean discard, int kernal);

	/**
	 * Buffer form with brushSize, coarseness, brightness and saturation settings.
	 */
	public native static void acquarello4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int brushSize, int coarseness, int brightness, int saturation, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of acquarello.
	 */
	public native static void acquarello4mix(String inPath, Buffer output, int width, int height,
			int brushSize, int coarseness, int brightness, int saturation, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of acquarello, returning a boolean.
	 */
	public native static boolean acquarello4path(String inPath, String outPath, int width, int height,
			int brushSize, int coarseness, int brightness, int saturation, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Takes only input and output buffers with their sizes, and no settings.
	 */
	public native static void bathroom14buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight);
	/**
	 * Float amplitude, frequency and phase settings, with no instance ID.
	 */
	public native static void bathroom24buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float amplitude, float frequency, float phase);

	/**
	 * The texture is passed as a buffer with its own size.
	 */
	public native static void bleaching4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			Buffer texture, int textureWidth, int textureHeight, int brightness, int contrast, int saturation, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form in which the texture arrives as texturePath.
	 */
	public native static void bleaching4mix(String inPath, Buffer output, int width, int height, String texturePath,
			int brightness, int contrast, int saturation, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form in which the texture also arrives as texturePath, returning a boolean.
	 */
	public native static boolean bleaching4path(String inPath, String outPath, int width, int height, String texturePath,
			int brightness, int contrast, int saturation, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Points arrive as parallel int arrays of coordinates, radii and strengths, with pointCount
	 * beside them.
	 */
	public native static void blemishfix4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int[] xs, int[] ys, int[] radii, int[] strengths, int pointCount, int quality, boolean preserveAlpha, int effectInstanceID);

	/**
	 * brightness and contrast settings.
	 */
	public native static void bw4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int brightness, int contrast, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of bw.
	 */
	public native static void bw4mix(String inPath, Buffer output, int width, int height, int brightness, int contrast,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of bw, returning a boolean.
	 */
	public native static boolean bw4path(String inPath, String outPath, int width, int height, int brightness, int contrast,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Float center and strength settings; only a buffer form is declared.
	 */
	public native static void caricature4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float centerX, float centerY, float strength, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Single level setting.
	 */
	public native static void cinerama4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of cinerama.
	 */
	public native static void cinerama4mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of cinerama, returning a boolean.
	 */
	public native static boolean cinerama4path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * The texture is passed as a buffer with its own size, before the threshold, smoothness and
	 * opacity settings.
	 */
	public native static void comicboom4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			Buffer texture, int textureWidth, int textureHeight, int threshold, int smoothness, int opacity,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with the texture given as a path.
	 */
	public native static void comicboom4mix(String inPath, Buffer output, int width, int height, String texturePath,
			int threshold, int smoothness, int opacity, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form with the texture given as a path, returning a boolean.
	 */
	public native static boolean comicboom4path(String inPath, String outPath, int width, int height, String texturePath,
			int threshold, int smoothness, int opacity, boolean preserveAlpha, int effectInstanceID);

	/**
	 * kernelType, passes and strength settings, with no instance ID.
	 */
	public native static void convolution4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int kernelType, int passes, float strength);

	/**
	 * level and fade settings only; crossprocessing4buf below adds double contrast and saturation
	 * settings.
	 */
	public native static void crossprocess4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of crossprocess.
	 */
	public native static void crossprocess4mix(String inPath, Buffer output, int width, int height, int level, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of crossprocess, returning a boolean.
	 */
	public native static boolean crossprocess4path(String inPath, String outPath, int width, int height, int level, int fade,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same as crossprocess4buf, with double contrast and saturation settings added first.
	 */
	public native static void crossprocessing4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			double contrast, double saturation, int level, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of crossprocessing.
	 */
	public native static void crossprocessing4mix(String inPath, Buffer output, int width, int height, double contrast,
			double saturation, int level, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of crossprocessing, returning a boolean.
	 */
	public native static boolean crossprocessing4path(String inPath, String outPath, int width, int height, double contrast,
			double saturation, int level, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Float contrast and saturation settings with an int fade.
	 */
	public native static void customenhance4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float contrast, float saturation, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of customenhance.
	 */
	public native static void customenhance4mix(String inPath, Buffer output, int width, int height, float contrast,
			float saturation, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of customenhance, returning a boolean.
	 */
	public native static boolean customenhance4path(String inPath, String outPath, int width, int height, float contrast,
			float saturation, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Takes only buffers and sizes, with no settings.
	 */
	public native static void cylindermirror4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight);

	/**
	 * One of the effect buffer forms below that share the same arguments: a level, preserveAlpha
	 * and an instance ID.
	 */
	public native static void effect124buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect124mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect124path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as effect124buf.
	 */
	public native static void effect144buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect144mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect144path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as effect124buf.
	 */
	public native static void effect244buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect244mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect244path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as effect124buf.
	 */
	public native static void effect284buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect284mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect284path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as effect124buf.
	 */
	public native static void effect404buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect404mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect404path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as effect124buf.
	 */
	public native static void effect44buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect44mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect44path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as effect124buf.
	 */
	public native static void effect74buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with a level setting.
	 */
	public native static void effect74mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form returning a boolean.
	 */
	public native static boolean effect74path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Int angle and depth settings with a float amount, and no instance ID.
	 */
	public native static void emboss4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int angle, int depth, float amount);

	/**
	 * Double alpha, beta, saturation and noiseReduction settings, followed by int settings.
	 */
	public native static void fattal4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			double alpha, double beta, double saturation, double noiseReduction, int passes, int contrast, int brightness,
			int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of fattal.
	 */
	public native static void fattal4mix(String inPath, Buffer output, int width, int height, double alpha, double beta,
			double saturation, double noiseReduction, int passes, int contrast, int brightness, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of fattal, returning a boolean.
	 */
	public native static boolean fattal4path(String inPath, String outPath, int width, int height, double alpha, double beta,
			double saturation, double noiseReduction, int passes, int contrast, int brightness, int fade,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Takes an int seed next to its float settings, and no preserveAlpha flag.
	 */
	public native static void film4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float grain, float scratches, float contrast, float saturation, float vignette, int seed, int effectInstanceID);

	/**
	 * Float center and strength settings; only a buffer form is declared.
	 */
	public native static void fisheye4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float centerX, float centerY, float strength, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Int center, radius, hardness, blur size, shape and fade settings; focalzoom below takes the
	 * same arguments.
	 */
	public native static void focalsoften4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int centerX, int centerY, int radius, int hardness, int blurSize, int shape, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of focalsoften.
	 */
	public native static void focalsoften4mix(String inPath, Buffer output, int width, int height, int centerX, int centerY,
			int radius, int hardness, int blurSize, int shape, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of focalsoften, returning a boolean.
	 */
	public native static boolean focalsoften4path(String inPath, String outPath, int width, int height, int centerX, int centerY,
			int radius, int hardness, int blurSize, int shape, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same argument layout as focalsoften4buf.
	 */
	public native static void focalzoom4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int centerX, int centerY, int radius, int hardness, int blurSize, int shape, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of focalzoom.
	 */
	public native static void focalzoom4mix(String inPath, Buffer output, int width, int height, int centerX, int centerY,
			int radius, int hardness, int blurSize, int shape, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of focalzoom, returning a boolean.
	 */
	public native static boolean focalzoom4path(String inPath, String outPath, int width, int height, int centerX, int centerY,
			int radius, int hardness, int blurSize, int shape, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * An int radius with double strength and saturation, then passes and fade.
	 */
	public native static void hdr4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int radius, double strength, double saturation, int passes, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of hdr.
	 */
	public native static void hdr4mix(String inPath, Buffer output, int width, int height, int radius, double strength,
			double saturation, int passes, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of hdr, returning a boolean.
	 */
	public native static boolean hdr4path(String inPath, String outPath, int width, int height, int radius, double strength,
			double saturation, int passes, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * blur, saturation and vignette settings, with no texture argument.
	 */
	public native static void holgaart14buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int blur, int saturation, int vignette, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of holgaart1.
	 */
	public native static void holgaart14mix(String inPath, Buffer output, int width, int height, int blur, int saturation,
			int vignette, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of holgaart1, returning a boolean.
	 */
	public native static boolean holgaart14path(String inPath, String outPath, int width, int height, int blur, int saturation,
			int vignette, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Same settings as holgaart14buf, plus a texture buffer with its size and an opacity.
	 */
	public native static void holgaart4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int blur, int saturation, int vignette, Buffer texture, int textureWidth, int textureHeight, int opacity,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with the texture given as a path.
	 */
	public native static void holgaart4mix(String inPath, Buffer output, int width, int height, int blur, int saturation,
			int vignette, String texturePath, int opacity, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form with the texture given as a path, returning a boolean.
	 */
	public native static boolean holgaart4path(String inPath, String outPath, int width, int height, int blur, int saturation,
			int vignette, String texturePath, int opacity, boolean preserveAlpha, int effectInstanceID);

	/**
	 * blur radius, brightness, threshold, shape, rotation and fade settings.
	 */
	public native static void lensblur4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int blurRadius, int brightness, int threshold, int shape, int rotation, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of lensblur.
	 */
	public native static void lensblur4mix(String inPath, Buffer output, int width, int height, int blurRadius, int brightness,
			int threshold, int shape, int rotation, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of lensblur, returning a boolean.
	 */
	public native static boolean lensblur4path(String inPath, String outPath, int width, int height, int blurRadius, int brightness,
			int threshold, int shape, int rotation, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * A single buffer with no output argument, and radius and passes settings.
	 */
	public native static void medianblur4buf(Buffer buffer, int width, int height, int radius, int passes);

	/**
	 * An int mode with x and y offsets, and no instance ID.
	 */
	public native static void mirrors4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int mode, int offsetX, int offsetY);

	/**
	 * brightness, contrast, saturation and hue settings.
	 */
	public native static void neoncola4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int brightness, int contrast, int saturation, int hue, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of neoncola.
	 */
	public native static void neoncola4mix(String inPath, Buffer output, int width, int height, int brightness, int contrast,
			int saturation, int hue, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of neoncola, returning a boolean.
	 */
	public native static boolean neoncola4path(String inPath, String outPath, int width, int height, int brightness, int contrast,
			int saturation, int hue, boolean preserveAlpha, int effectInstanceID);

	/**
	 * The texture is passed as a buffer with its own size.
	 */
	public native static void pastelperfect4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			Buffer texture, int textureWidth, int textureHeight, int brightness, int contrast, int saturation, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with the texture given as a path.
	 */
	public native static void pastelperfect4mix(String inPath, Buffer output, int width, int height, String texturePath,
			int brightness, int contrast, int saturation, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form with the texture given as a path, returning a boolean.
	 */
	public native static boolean pastelperfect4path(String inPath, String outPath, int width, int height, String texturePath,
			int brightness, int contrast, int saturation, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * A single blockSize setting.
	 */
	public native static void pixelize4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int blockSize, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Takes a ByteBuffer and an Android Bitmap; unpremultiplyBitmapToBuffer below takes them in
	 * the opposite order.
	 */
	public native static void premultiplyBufferToBitmap(ByteBuffer buffer, Bitmap bitmap);

	/**
	 * Single level setting, with no instance ID.
	 */
	public native static void sepia4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight, int level);

	/**
	 * strength, a highlights flag and a fade setting.
	 */
	public native static void shadowsandhighlights4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int strength, boolean highlights, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of shadowsandhighlights.
	 */
	public native static void shadowsandhighlights4mix(String inPath, Buffer output, int width, int height, int strength,
			boolean highlights, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of shadowsandhighlights, returning a boolean.
	 */
	public native static boolean shadowsandhighlights4path(String inPath, String outPath, int width, int height, int strength,
			boolean highlights, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Single amount setting.
	 */
	public native static void sharpendodger4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int amount, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of sharpendodger.
	 */
	public native static void sharpendodger4mix(String inPath, Buffer output, int width, int height, int amount,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of sharpendodger, returning a boolean.
	 */
	public native static boolean sharpendodger4path(String inPath, String outPath, int width, int height, int amount,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Eight int settings, from pencil through fade.
	 */
	public native static void sketcher4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int pencil, int contrast, int brightness, int shading, int colorMode, int noise, int passes, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of sketcher.
	 */
	public native static void sketcher4mix(String inPath, Buffer output, int width, int height, int pencil, int contrast,
			int brightness, int shading, int colorMode, int noise, int passes, int fade, boolean preserveAlpha,
			int effectInstanceID);
	/**
	 * Path form of sketcher, returning a boolean.
	 */
	public native static boolean sketcher4path(String inPath, String outPath, int width, int height, int pencil, int contrast,
			int brightness, int shading, int colorMode, int noise, int passes, int fade, boolean preserveAlpha,
			int effectInstanceID);

	/**
	 * The texture is passed as a buffer with its own size.
	 */
	public native static void sketchup4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			Buffer texture, int textureWidth, int textureHeight, int intensity, int contrast, int brightness, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with the texture given as a path.
	 */
	public native static void sketchup4mix(String inPath, Buffer output, int width, int height, String texturePath,
			int intensity, int contrast, int brightness, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form with the texture given as a path, returning a boolean.
	 */
	public native static boolean sketchup4path(String inPath, String outPath, int width, int height, String texturePath,
			int intensity, int contrast, int brightness, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * radius, threshold and passes settings.
	 */
	public native static void smartblur4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int radius, int threshold, int passes, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of smartblur.
	 */
	public native static void smartblur4mix(String inPath, Buffer output, int width, int height, int radius, int threshold,
			int passes, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of smartblur, returning a boolean.
	 */
	public native static boolean smartblur4path(String inPath, String outPath, int width, int height, int radius, int threshold,
			int passes, boolean preserveAlpha, int effectInstanceID);

	/**
	 * radius and fade settings.
	 */
	public native static void soften4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int radius, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of soften.
	 */
	public native static void soften4mix(String inPath, Buffer output, int width, int height, int radius, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of soften, returning a boolean.
	 */
	public native static boolean soften4path(String inPath, String outPath, int width, int height, int radius, int fade,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Input and output ByteBuffers sharing one size, with no settings.
	 */
	public native static void solarizationFilter(ByteBuffer input, ByteBuffer output, int width, int height);

	/**
	 * Double contrast and threshold settings, a color int and a texture buffer with its size.
	 */
	public native static void stenciler4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			double contrast, int blurRadius, int passes, double threshold, int color, Buffer texture, int textureWidth,
			int textureHeight, int opacity, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form with the texture given as a path.
	 */
	public native static void stenciler4mix(String inPath, Buffer output, int width, int height, double contrast, int blurRadius,
			int passes, double threshold, int color, String texturePath, int opacity, boolean preserveAlpha,
			int effectInstanceID);
	/**
	 * Path form with the texture given as a path, returning a boolean.
	 */
	public native static boolean stenciler4path(String inPath, String outPath, int width, int height, double contrast,
			int blurRadius, int passes, double threshold, int color, String texturePath, int opacity, boolean preserveAlpha,
			int effectInstanceID);

	/**
	 * level and fade settings.
	 */
	public native static void sunlesstan4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of sunlesstan.
	 */
	public native static void sunlesstan4mix(String inPath, Buffer output, int width, int height, int level, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of sunlesstan, returning a boolean.
	 */
	public native static boolean sunlesstan4path(String inPath, String outPath, int width, int height, int level, int fade,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Float center, radius and angle settings; only a buffer form is declared.
	 */
	public native static void swirled4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float centerX, float centerY, float radius, float angle, boolean preserveAlpha, int effectInstanceID);

	/**
	 * blur, saturation and fade settings.
	 */
	public native static void tranquil4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int blur, int saturation, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of tranquil.
	 */
	public native static void tranquil4mix(String inPath, Buffer output, int width, int height, int blur, int saturation,
			int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of tranquil, returning a boolean.
	 */
	public native static boolean tranquil4path(String inPath, String outPath, int width, int height, int blur, int saturation,
			int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * hue, saturation, brightness and contrast settings.
	 */
	public native static void unitedcolors4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int hue, int saturation, int brightness, int contrast, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of unitedcolors.
	 */
	public native static void unitedcolors4mix(String inPath, Buffer output, int width, int height, int hue, int saturation,
			int brightness, int contrast, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of unitedcolors, returning a boolean.
	 */
	public native static boolean unitedcolors4path(String inPath, String outPath, int width, int height, int hue, int saturation,
			int brightness, int contrast, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Reverse argument order of premultiplyBufferToBitmap: the Bitmap comes first and the
	 * ByteBuffer second.
	 */
	public native static void unpremultiplyBitmapToBuffer(Bitmap bitmap, ByteBuffer buffer);

	/**
	 * Int center, radius and strength settings.
	 */
	public native static void vignette4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int centerX, int centerY, int radius, int strength, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of vignette.
	 */
	public native static void vignette4mix(String inPath, Buffer output, int width, int height, int centerX, int centerY,
			int radius, int strength, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of vignette, returning a boolean.
	 */
	public native static boolean vignette4path(String inPath, String outPath, int width, int height, int centerX, int centerY,
			int radius, int strength, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Single level setting.
	 */
	public native static void vignetteorchid4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int level, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of vignetteorchid.
	 */
	public native static void vignetteorchid4mix(String inPath, Buffer output, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of vignetteorchid, returning a boolean.
	 */
	public native static boolean vignetteorchid4path(String inPath, String outPath, int width, int height, int level,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Double saturation with int vignette and fade settings.
	 */
	public native static void vintage4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			double saturation, int vignette, int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form of vintage.
	 */
	public native static void vintage4mix(String inPath, Buffer output, int width, int height, double saturation, int vignette,
			int fade, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form of vintage, returning a boolean.
	 */
	public native static boolean vintage4path(String inPath, String outPath, int width, int height, double saturation,
			int vignette, int fade, boolean preserveAlpha, int effectInstanceID);

	/**
	 * Float center, wavelength, amplitude and phase settings, with no instance ID.
	 */
	public native static void water4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			float centerX, float centerY, float wavelength, float amplitude, float phase);

	/**
	 * The buffer form takes an int mode that the mix and path forms below do not.
	 */
	public native static void yestercolor4buf(Buffer input, Buffer output, int width, int height, int outWidth, int outHeight,
			int saturation, int fade, int mode, boolean preserveAlpha, int effectInstanceID);
	/**
	 * Mix form without the mode argument.
	 */
	public native static void yestercolor4mix(String inPath, Buffer output, int width, int height, int saturation, int fade,
			boolean preserveAlpha, int effectInstanceID);
	/**
	 * Path form without the mode argument, returning a boolean.
	 */
	public native static boolean yestercolor4path(String inPath, String outPath, int width, int height, int saturation, int fade,
			boolean preserveAlpha, int effectInstanceID);

	/**
	 * Holds at most one effect instance ID at a time. start obtains it lazily, and stop interrupts
	 * and releases it. Both methods lock the provider itself while calling into EffectsWrapper,
	 * which takes mSynchObj, so the lock order is always provider first, then mSynchObj.
	 */
	public static class NativeTaskIDProvider {

		/**
		 * Meaningful only while isObtained is true; after stop it keeps the old value, but start
		 * overwrites it before returning it again.
		 */
		private int taskID;
		/**
		 * Guards against obtaining twice or releasing twice: start and stop both check it before
		 * calling native code.
		 */
		private boolean isObtained;
		
		/**
		 * With no token registered, the ID is released only when stop is called explicitly.
		 */
		public NativeTaskIDProvider() {
		}
		
		/**
		 * A null token is allowed and behaves like the no-argument constructor.
		 */
		public NativeTaskIDProvider(CancellationToken task) {
			if (task != null) {
				// When the token is cancelled, the registered Runnable calls stop on whatever
				// thread runs it; stop's synchronization keeps this consistent with a concurrent
				// start.
				task.register(new Runnable() {
					
					@Override
					public void run() {
						stop();
					}
				});
			}
		}
		
		/**
		 * Repeated calls return the same ID until stop runs. For example, start, start, stop,
		 * start obtains two IDs in total, and the second start returns the first ID again.
		 */
		public synchronized int start() {
			if (!isObtained) {
				taskID = EffectsWrapper.obtainEffectInstanceID();
				isObtained = true;
			}
			return taskID;
		}
		
		/**
		 * Does nothing if no ID is held, so a cancellation before start, or a second stop, makes
		 * no native call. A start after stop obtains a fresh ID.
		 */
		public synchronized void stop() {
			if (isObtained) {
				// Interrupts while the ID is still obtained, before the release on the next line.
				EffectsWrapper.interruptEffectInstance(taskID);
				EffectsWrapper.releaseEffectInstanceID(taskID);
				// Cleared only after the release call returns, so if interruptEffectInstance or
				// releaseEffectInstanceID throws, the flag stays true and a later stop tries
				// again.
				isObtained = false;
			}
		}
	}
}
