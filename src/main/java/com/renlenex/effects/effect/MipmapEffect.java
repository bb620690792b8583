/*
 * Abstract base for effects that build a preview in steps through a list of mipmap sizes, and that
 * can also apply the full effect to bitmaps. Subclasses supply apply, the CPU pass.
 * updateRenderInstruction scales the image to one level and runs apply through cache nodes with
 * neutral fade and blend mode. It then uploads the result to the renderer's texture, where a GL
 * blend instruction applies fade and blend mode, and it returns a progress percentage. Each call
 * moves one level further along the list from getMipmapLevels, using mLastIndex and
 * mNeedUpdateBuffer, which update and resetState send back to level 0 when a non-GL parameter
 * changes.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.CacheNode;
import com.renlenex.effects.cache.Hash;
import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.Image;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.cache.Node;
import com.renlenex.effects.cache.NodesUseBlock;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLBlendInstruction;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLRenderer;
import com.renlenex.effects.utils.BlendMode;
import com.renlenex.effects.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public abstract class MipmapEffect extends Effect {

    /**
     * Images up to MIPMAP_SIZES[SMALL_END_INDEX] pixels are small, up to MIPMAP_SIZES[MEDIUM_END_INDEX] medium,
     * larger ones are large.
     */
    private static final int SMALL_END_INDEX = 3;
    private static final int MEDIUM_END_INDEX = 6;

    /**
     * Fifteen square sizes from 512 to 4096 in steps of 256; getMipmapLevels maps the integers of
     * the "mipmap" configuration onto this table by index, so a non-negative entry above 14 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final Point[] MIPMAP_SIZES = {
            new Point(512, 512),
            new Point(768, 768),
            new Point(1024, 1024),
            new Point(1280, 1280),
            new Point(1536, 1536),
            new Point(1792, 1792),
            new Point(2048, 2048),
            new Point(2304, 2304),
            new Point(2560, 2560),
            new Point(2816, 2816),
            new Point(3072, 3072),
            new Point(3328, 3328),
            new Point(3584, 3584),
            new Point(3840, 3840),
            new Point(4096, 4096)
    };

    private static final List<Point> SMALL_IMAGE_MIPMAP_LEVELS = new ArrayList<Point>() {{
        add(MIPMAP_SIZES[0]);
        add(MIPMAP_SIZES[2]);
    }};

    private static final List<Point> MEDIUM_IMAGE_MIPMAP_LEVELS = new ArrayList<Point>() {{
        add(MIPMAP_SIZES[1]);
        add(MIPMAP_SIZES[4]);
    }};

    private static final List<Point> LARGE_IMAGE_MIPMAP_LEVELS = new ArrayList<>(MEDIUM_IMAGE_MIPMAP_LEVELS);

    /**
     * Size class of an image; toString gives the lowercase key looked up under "mipmap" in
     * getMipmapLevels.
     */
    enum ImageType {
        SMALL("small"),
        MEDIUM("medium"),
        LARGE("large");

        private String value;

        ImageType(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    /**
     * Live fade and blend mode parameters, applied by the GL blend instruction at draw time
     * instead of being baked into the effect buffer; built lazily by splitParams.
     */
    private Map<String, Parameter<?>> mGlParams;
    /**
     * Every parameter for the CPU pass, with fade and blend mode replaced by zero-valued copies,
     * so the cached effect output carries no blending.
     */
    private Map<String, Parameter<?>> mImageParams;
    /**
     * Set when the next updateRenderInstruction call must restart at level 0; that call clears it.
     */
    private boolean mNeedUpdateBuffer;
    /**
     * Index, in the current level list, of the level last uploaded; it advances only after a
     * successful upload.
     */
    int mLastIndex;

    /**
     * Starts with a pending restart so the first render instruction uses the first level.
     */
    MipmapEffect(EffectsContext context) {
        super(context);
        setNeedUpdateBuffer();
    }

    protected MipmapEffect(Parcel in) {
        super(in);
    }

    protected int getFadeValue() {
        // Returns the integer value of the first fade-type parameter met while iterating the GL
        // map, or 0 when there is none; if several exist, HashMap order decides which one is used.
        int fadeValue = 0;
        for (Map.Entry<String, Parameter<?>> entry : getGlParams().entrySet()) {
            Parameter<?> value = entry.getValue();
            if ("kParameterFade".equals(value.getParameterType())) {
                fadeValue = ((NumberParameter) value).getValue().intValue();
                break;
            }
        }
        return fadeValue;
    }

    /**
     * Resets progression: the next updateRenderInstruction renders level 0, and mLastIndex falls
     * back to 0 so later steps climb again from the bottom.
     */
    private void setNeedUpdateBuffer() {
        mLastIndex = 0;
        mNeedUpdateBuffer = true;
    }

    @Override
    public Task<ImageData> applyAsync(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken token) {
        return Task.call(new Callable<ImageData>() {
            @Override
            public ImageData call() {
                // The provider links the native work to the cancellation token and is stopped
                // after apply returns; dest is the result, filled in place by apply.
                EffectsWrapper.NativeTaskIDProvider taskIDProvider = new EffectsWrapper.NativeTaskIDProvider(token);
                MipmapEffect.this.apply(source, dest, parameters, token, taskIDProvider);
                taskIDProvider.stop();
                return dest;
            }
        }, getContext().getEffectExecutor(), token);
    }

    @Override
    public Task<Bitmap> applyAsync(final Bitmap source, final Bitmap dest, final Map<String, Parameter<?>> parameters, final CancellationToken token) {
        Task<Bitmap> task;
        // A missing or recycled bitmap yields a completed task with a null result instead of an
        // error.
        if (source == null || source.isRecycled() || dest == null || dest.isRecycled()) {
            task = Task.forResult((Bitmap) null);
        } else {
            final Point size = new Point(source.getWidth(), source.getHeight());
            // Both working buffers are 4-channel images of the source size; isRenderScriptEnabled
            // chooses RenderScript or plain byte buffers, and the source pixels are copied here on
            // the calling thread before the task is queued.
            final ImageData sourceBuffer = new ImageData(source.getWidth(), source.getHeight(),
                    4,
                    isRenderScriptEnabled(source.getWidth(), source.getHeight())
                            ? Image.DataType.RS
                            : Image.DataType.BUF,
                    getRenderScript());
            sourceBuffer.copyFrom(source);

            final ImageData destBuffer = new ImageData(source.getWidth(), source.getHeight(),
                    4,
                    isRenderScriptEnabled(source.getWidth(), source.getHeight())
                            ? Image.DataType.RS
                            : Image.DataType.BUF,
                    getRenderScript());

            task = Task.call(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    EffectsWrapper.NativeTaskIDProvider taskIDProvider = new EffectsWrapper.NativeTaskIDProvider(token);
                    // Unlike the cached preview path, the caller's full parameter map reaches
                    // apply here; fade and blend mode are then applied by the native blending step
                    // below.
                    MipmapEffect.this.apply(sourceBuffer, destBuffer, parameters, token, taskIDProvider);
                    taskIDProvider.stop();

                    Parameter<?> blendModeParameter = MipmapEffect.this.getParameter("blendmode");
                    final int blendMode;
                    // Without a blendmode parameter, enum index 0 is used.
                    if (blendModeParameter != null) {
                        blendMode = ((EnumParameter) blendModeParameter).getIndex();
                    } else {
                        blendMode = 0;
                    }

                    ImageData mask = null;
                    // The renderer's mask bitmap, when present, is wrapped as image data for
                    // blending; otherwise null is passed.
                    if (MipmapEffect.this.getContext().getRenderer() != null && MipmapEffect.this.getContext().getRenderer().getMaskBitmap() != null) {
                        mask = new ImageData(MipmapEffect.this.getContext().getRenderer().getMaskBitmap());
                    }

                    EffectsWrapper.NativeTaskIDProvider blendingTaskIDProvider = new EffectsWrapper.NativeTaskIDProvider(token);
                    // Blends the original source with the effect output, optionally through the
                    // mask, using the blend mode index and fade value, and writes into destBuffer,
                    // which is both an input and the output.
                    EffectsWrapper.blending(sourceBuffer.getByteBuffer(), destBuffer.getByteBuffer(),
                            mask != null ? mask.getByteBuffer() : null,
                            destBuffer.getByteBuffer(),
                            size.x, size.y,
                            MipmapEffect.this.premultiplySource(), MipmapEffect.this.copySourceAlpha(), MipmapEffect.this.premultiplyDest(),
                            blendMode, MipmapEffect.this.getFadeValue(), true,
                            blendingTaskIDProvider.start());
                    blendingTaskIDProvider.stop();

                    if (mask != null) {
                        mask.dispose();
                    }

                    Bitmap result = null;
                    // The bitmap can be recycled while the task runs; then nothing is copied and
                    // the result is null.
                    if (!dest.isRecycled()) {
                        destBuffer.copyTo(dest);
                        result = dest;
                    }

                    // Both buffers are released on every normal return, including the
                    // recycled-dest case.
                    sourceBuffer.dispose();
                    destBuffer.dispose();
                    return result;
                }
            }, getContext().getEffectExecutor(), token);
        }
        return task;
    }

    /**
     * Renders one preview level per call: the first call after a reset uses level 0 and each later
     * call the next one, and the Number result is the progress percentage from getPercent.
     */
    @Override
    public Task<Number> updateRenderInstruction(final ImageData data, final CancellationToken token) {
        Debug.Warning("Updaterenderinstructionsstart");
        final GLRenderer renderer = getContext().getRenderer();
        final Point size = new Point(data.getWidth(), data.getHeight());
        final List<Point> mipmapLevels = getMipmapLevels(size);

        int index = 0;
        // Clamps mLastIndex + 1 into the valid range, so once the top level is reached, repeated
        // calls render it again. With two levels and mLastIndex 0, nextIndex is 1; with mLastIndex
        // 1 it stays 1.
        int nextIndex = Math.min(mipmapLevels.size() - 1, Math.max(0, mLastIndex + 1));
        if (mNeedUpdateBuffer) {
            mNeedUpdateBuffer = false;
        } else {
            index = nextIndex;
        }

        final int finalIndex = index;

        Point firstFit = mipmapLevels.get(finalIndex);
        Point lastFit = mipmapLevels.get(mipmapLevels.size() - 1);
        // Fits the image first within the largest level, then within the current one, keeping
        // aspect ratio and never upscaling. A 3000x2000 image against a 1024x1024 level gives
        // 1024x683.
        final Point fitSize = maxFitSize(maxFitSize(size, lastFit), firstFit);

        // Node for the image scaled to fitSize; its source dependency is a hash of the level
        // index, and its creator scales data into the destination buffer unless cancellation was
        // requested.
        Node<ImageData> sourceBuffer = CacheNode.from(getContext().getObjectCache(), new ArrayList<Node<?>>() {{
                                                      add(CacheNode.nodeForImageData(getContext(), MipmapEffect.this, fitSize, "Source", getContext().getObjectCache()));
                                                 }}, new ArrayList<Node<?>>() {{
                                                      add(Node.nodeFor(Hash.with(finalIndex)));
                                                 }}, new Node.Creator<ImageData>() {
                                                      @Override
                                                      public Task<ImageData> create(List<Object> destination, List<Object> sources, final CancellationToken token) {
                                                          Task<ImageData> task;
                                                          if (token.isCancellationRequested()) {
                                                              task = Task.cancelled();
                                                          } else {
                                                              Debug.Warning("Updaterenderinstrution ORIGINAL SCALE");
                                                              ImageData dest = (ImageData) destination.get(0);
                                                              data.scaleTo(dest);
                                                              task = Task.forResult(dest);
                                                          }
                                                          return task;
                                                }});

        sourceBuffer.name = "mipmap source buffer for index";

        // The effect node depends on the scaled source, the image parameter map and the effect
        // class; that map holds only neutral copies of fade and blend mode.
        final CacheNode<ImageData> effectNode = getEffectNode(fitSize, sourceBuffer, Node.nodeFor(getImageParams()), renderer.getExecutor());

        Task<Number> task;
        if (token.isCancellationRequested()) {
            task = Task.cancelled();
        } else {
            task = CacheNode.useNodes(new ArrayList<Node<?>>() {{ add(effectNode); }}, new NodesUseBlock<ImageData, Number>() {
                @Override
                public Task<Number> useBlock(final List<ImageData> nodeObjects, final CancellationToken token) {
                    return Task.forResult((Object) null).continueWithTask(new Continuation<Object, Task<Number>>() {
                        @Override
                        public Task<Number> then(Task<Object> requestTask) {
                            // Runs on the renderer executor after prepareForEffect succeeds; the
                            // effect output is uploaded at the origin of the renderer's
                            // destination texture.
                            return getContext().getRenderer().prepareForEffect(MipmapEffect.this).onSuccess(new Continuation<Object, Number>() {
                                @Override
                                public Number then(Task<Object> requestTask) {
                                    Debug.Warning("Updaterenderinstrution USENODES");
                                    GLTexture dest = getRenderer().getDest();
                                    dest.updateSubRegion(0, 0, nodeObjects.get(0));

                                    GLBlendInstruction instruction = (GLBlendInstruction) renderer.getActiveRenderInstructions();
                                    // The fade value is divided by 100 for the instruction, so 50
                                    // becomes 0.5.
                                    instruction.blendFade = getFadeValue() / 100.0f;

                                    EnumParameter blendModeParam = (EnumParameter) getParameter("blendmode");
                                    // Blend mode is set only when the blendmode parameter is one
                                    // of the GL parameters; its enum index selects the BlendMode
                                    // constant with that ordinal.
                                    if (blendModeParam != null && getGlParams().containsValue(blendModeParam)) {
                                        instruction.setBlendMode(BlendMode.values()[blendModeParam.getIndex()]);
                                    }

                                    // The upload may cover only part of the destination texture,
                                    // so these coordinates of quad texture 1 are scaled to the
                                    // covered fraction: a 1024x683 result in a 2048x2048 texture
                                    // gives 0.5 and about 0.33.
                                    GLQuadInstruction.GLQuadTexture buffer = instruction.quadTextureAtIndex(1);
                                    float wFactor = (float) fitSize.x / dest.getWidth();
                                    float hFactor = (float) fitSize.y / dest.getHeight();
                                    float[] texCoords = buffer.getTexCoords();
                                    texCoords[0] = wFactor;
                                    texCoords[1] = hFactor;
                                    texCoords[2] = wFactor;
                                    texCoords[5] = hFactor;
                                    buffer.setNeedsUpdate();
                                    instruction.setPremultiplyDest(premultiplyDest());
                                    instruction.setPremultiplySource(premultiplySource());
                                    instruction.setCopySourceAlpha(copySourceAlpha());
                                    // Recorded only here, after a successful upload, so a
                                    // cancelled or failed pass makes the next call try the same
                                    // level again.
                                    mLastIndex = finalIndex;
                                    Debug.Warning("Updaterenderinstrution USENODES END");
                                    // With two levels, level 0 reports 20 and level 1 reports 100.
                                    return getPercent(finalIndex, 0, mipmapLevels.size() - 1);
                                }
                            });
                        }
                    }, renderer.getExecutor(), token);
                }
            }, token);
        }
        return task;
    }

    /**
     * Orders sizes by pixel count only, so 1024x256 and 512x512 compare equal.
     */
    private int compare(Point lhs, Point rhs) {
        int lhsPixels = lhs.x * lhs.y;
        int rhsPixels = rhs.x * rhs.y;
        return lhsPixels > rhsPixels
                ? 1
                : lhsPixels < rhsPixels
                ? -1
                : 0;
    }

    /**
     * Classifies the image by pixel count against 1280x1280 and 2048x2048, then builds the ordered
     * level list from the "mipmap" configuration for that class or from a device-type default. A
     * 2000x1500 image has 3,000,000 pixels, above 1,638,400 but not above 4,194,304, so it is
     * MEDIUM.
     */
    public List<Point> getMipmapLevels(Point imageSize) {
        ImageType type;

        if (compare(imageSize, MIPMAP_SIZES[SMALL_END_INDEX]) <= 0) {
            type = ImageType.SMALL;
        } else if (compare(imageSize, MIPMAP_SIZES[MEDIUM_END_INDEX]) <= 0) {
            type = ImageType.MEDIUM;
        } else {
            type = ImageType.LARGE;
        }

        List<Point> fits;

        List<Number> mipmapSections = (List<Number>) getValueForKeyPath(new String[]{"mipmap", type.toString()});
        // Each configured integer indexes MIPMAP_SIZES and a negative one becomes null; the order
        // is kept as given, and the preview walks the levels in that order.
        if (mipmapSections != null) {
            fits = new ArrayList<Point>();
            for (Number section : mipmapSections) {
                int ind = section.intValue();
                fits.add(ind >= 0 ? MIPMAP_SIZES[ind] : null);
            }
        } else {
            fits = new ArrayList<Point>();

            // Without configuration, low-end devices start at 512x512 and the others at 768x768,
            // both ending at the full image size.
            switch (getContext().getDeviceType()) {
                case LOW: {
                    fits.add(MIPMAP_SIZES[0]);
                    fits.add(null);
                }
                break;

                default: {
                    fits.add(MIPMAP_SIZES[1]);
                    fits.add(null);
                }
                break;
            }
        }

        // a null level stands for the full image size
        int maxIndex = fits.indexOf(null);
        // A copy of imageSize is stored, so the caller's Point is not shared with the list.
        if (maxIndex >= 0) {
            fits.set(maxIndex, new Point(imageSize));
        }

        // The LinkedHashSet drops repeated sizes while keeping first-seen order; Point equality
        // compares x and y, so a configured level equal to the image size appears once.
        return new ArrayList<>(new LinkedHashSet<>(fits));
    }

    private boolean isMipmapLevelSupported(int level, int min, int max) {
        return true;
    }

    /**
     * Subclasses perform the CPU effect from sourceBuffer into destBuffer; callers run it on the
     * effect executor and stop the task ID provider after it returns.
     */
    protected abstract void apply(final ImageData sourceBuffer, final ImageData destBuffer, final Map<String, Parameter<?>> parameters, final CancellationToken token, final EffectsWrapper.NativeTaskIDProvider taskIDProvider);

    @Override
    protected Map<String, Parameter<?>> getDefaultParameters() {
        // Splitting here builds the GL and image maps from the default parameters if they do not
        // exist yet.
        Map<String, Parameter<?>> parameters = super.getDefaultParameters();
        splitParams(parameters);
        return parameters;
    }

    /**
     * A key missing from the default JSON object makes this flag, and the two below, true.
     */
    final boolean premultiplySource() {
        final Boolean premultiplySource = (Boolean) getDefaultJsonObject().get("premultiplySource");
        return premultiplySource == null ? true : premultiplySource;
    }

    final boolean premultiplyDest() {
        final Boolean premultiplyDest = (Boolean) getDefaultJsonObject().get("premultiplyDest");
        return premultiplyDest == null ? true : premultiplyDest;
    }

    final boolean copySourceAlpha() {
        final Boolean copySourceAlpha = (Boolean) getDefaultJsonObject().get("copySourceAlpha");
        return copySourceAlpha == null ? true : copySourceAlpha;
    }

    @Override
    public void update(Observable o, Object arg) {
        setChanged();
        if (!getGlParams().containsValue(o)) {
            setNeedUpdateBuffer();
        }
        notifyObservers(o);
    }

    @Override
    public void resetState() {
        // Resetting state also restarts the mipmap progression.
        super.resetState();
        setNeedUpdateBuffer();
    }

    /**
     * Gives a zero-valued replacement for fade and blend mode parameters and null for any other
     * type, which splitParams reads as keeping the parameter as it is.
     */
    private Parameter<?> forceValue(Parameter<?> param, String name) {
        Parameter<?> result = null;
        if ("kParameterFade".equals(param.getParameterType())) {
            result = Parameter.parameterFade(0);
        } else if ("kParameterBlendMode".equals(param.getParameterType())) {
            result = Parameter.parameterBlendmode(0);
        }
        return result;
    }

    private void splitParams(Map<String, Parameter<?>> params) {
        // Builds both maps on the first call only; later calls ignore params, so the split
        // reflects whichever map was passed first.
        if (mGlParams == null) {
            mGlParams = new HashMap<>();
            mImageParams = new HashMap<>();

            for (Map.Entry<String, Parameter<?>> entry : params.entrySet()) {
                String name = entry.getKey();
                Parameter<?> value = entry.getValue();
                Parameter<?> result = forceValue(value, name);
                if (result != null) {
                    // Fade and blend mode go into both maps: the neutral copy into the image map
                    // and the live parameter into the GL map.
                    mImageParams.put(name, result);
                    mGlParams.put(name, value);
                } else {
                    mImageParams.put(name, value);
                }
            }
        }
    }

    final Map<String, Parameter<?>> getGlParams() {
        splitParams(getParameters());
        return mGlParams;
    }

    final Map<String, Parameter<?>> getImageParams() {
        splitParams(getParameters());
        return mImageParams;
    }

    /**
     * Node whose creator runs the ImageData applyAsync on the scaled source with the image
     * parameters, writing into a destination buffer of the same size.
     */
    private CacheNode<ImageData> getEffectNode(final Point size, final Node<ImageData> sourceNode,
                                               final Node<Map<String, Parameter<?>>> paramsNode, Executor getRenderingExecutor) {
        CacheNode<ImageData> node = CacheNode.from(getContext().getObjectCache(), new ArrayList<Node<?>>() {{
                                                       add(CacheNode.nodeForImageData(getContext(), MipmapEffect.this, size, "Destination", getContext().getObjectCache()));
                                                   }}, new ArrayList<Node<?>>() {{
                                                       add(sourceNode);
                                                       add(paramsNode);
                                                       add(CacheNode.nodeFor(MipmapEffect.this.getClass()));
                                                   }}, new Node.Creator<ImageData>() {
                                                       @Override
                                                       public Task<ImageData> create(List<Object> destination, List<Object> sources, CancellationToken token) {
                                                           Task<ImageData> task;
                                                           if (token.isCancellationRequested()) {
                                                               task = Task.cancelled();
                                                           } else {
                                                               ImageData src = (ImageData) sources.get(0);
                                                               ImageData dst = (ImageData) destination.get(0);
                                                               task = MipmapEffect.this.applyAsync(src, dst, getImageParams(), token);
                                                           }
                                                           return task;
                                                   }});

        node.name = "mipmap effect buffer";
        return node;
    }

    /**
     * Scales size to fit within maxSize keeping aspect ratio; when the factor is at least 0.99,
     * which includes any upscale, size itself is returned. For 3000x2000 into 1024x1024 the factor
     * is about 0.3413, giving 1024x683.
     */
    public static Point maxFitSize(Point size, Point maxSize) {
        float f = Math.min((float) maxSize.x / size.x, (float) maxSize.y / size.y);

        //factors within 1% of 1 keep the original size
        return !(f >= .99)
                ? new Point((int) (size.x * f + 0.5), (int) (f * size.y + 0.5))
                : size;
    }

    @Override
    protected boolean free() {
        return true;
    }

    // share of levels s..i among levels s..e, each level weighted by its pixel count
    final int getPercent(int i, int s, int e) {
        // Level j weighs 4 to the power j. For s=0, e=2 and i=1 the weights are 1, 4 and 16, so
        // 5*100/21 + 0.5 truncates to 24.
        double pas = 0;
        double tot = 0;
        for (int j = s; j <= e; j++) {
            long k = (1L << (2 * j));
            if (i >= j) {
                pas += k;
            }
            tot += k;
        }
        return (int) (pas * 100 / tot + 0.5);
    }
}
