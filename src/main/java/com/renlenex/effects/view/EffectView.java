/*
 * Hosts a GLView that shows a source bitmap processed by an Effect, and runs that effect step by
 * step away from the UI thread. Work is chained through one serial task tail, mQueueLastTask, so
 * image changes, effect changes and render steps run in the order queued, each on the executor
 * given when it was queued. apply() starts a render pass, and renderEffect repeats until the
 * effect reports 100 percent; each step posts progress to listeners and records its duration in
 * timings. A request for the rendered bitmap is held in a TaskCompletionSource that save() fills
 * on the GL thread once progress reaches 100, or at once if it already has. Percent-based content
 * coordinates are converted to and from view coordinates through the GL view's
 * model-view-projection matrix.
 */
package com.renlenex.effects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.FrameLayout;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.effect.Effect;
import com.renlenex.effects.effect.MipmapEffect;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLBlendInstruction;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLRenderInstruction;
import com.renlenex.effects.renderer.GLView;
import com.renlenex.effects.utils.BlendMode;
import com.renlenex.effects.utils.Debug;
import com.renlenex.effects.utils.MathUtils;
import com.renlenex.effects.utils.Transform2D;
import com.renlenex.effects.utils.gles2.GLHelper;
import com.renlenex.effects.utils.gles2.GLUExt;
import com.renlenex.effects.utils.listeners.ProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Registered as an Observer of the current effect, so that effect's parameter changes arrive
 * through update().
 */
public class EffectView extends FrameLayout implements Observer {

    /**
     * Longest side allowed for the working copy of the source image; the effects context's device
     * type picks which of the two limits applies.
     */
    private static final int MAX_IMAGE_SIDE_FOR_LOW_DEVICES = 1024;
    private static final int MAX_IMAGE_SIDE_FOR_OTHER = 1536;

    /**
     * Passed to postEffectProgressStatus; only COMPLETED can start a pending save.
     */
    public enum EffectProgressStatus {
        IDLE,
        IN_PROGRESS,
        COMPLETED;
    }




    /**
     * Time in milliseconds of the previous progress report, used to measure the gap stored in list
     * and resultList.
     */
    private long lastTick;
    /**
     * Progress timing state: timeOfLastCalculation is in milliseconds, lastPercent is the last
     * percent posted, and velocity is percent per millisecond.
     */
    class ProgressData {
        double timeOfLastCalculation;
        float lastPercent;
        double velocity;
    }
    private EffectsContext mEffectContext;
    /**
     * A single listener, called after every listener in progressListeners, on the same UI-executor
     * run.
     */
    public ProgressListener progressListener;
    List<ProgressListener> progressListeners;
    // Rendering
    final GLView mGlView;

    // Effect stuff
    private Effect mEffect = null;
    /**
     * Token of the most recent apply(); cancelApplying() cancels it, which stops the render loop
     * at its next check.
     */
    private CancellationTokenSource mLastEffectCancellationToken;
    /**
     * Tail of the serial queue. It starts as a completed task, so the first queued callable runs
     * as soon as its executor picks it up.
     */
    private Task<Object> mQueueLastTask;
    /**
     * Pending result request, or null when no caller is waiting; save() completes it, and a cancel
     * or error in renderEffect ends it.
     */
    TaskCompletionSource mSaveTaskCompletionSource;
    // The pending request that a later caller joined; its bitmap belongs to all its callers.
    private Task<Bitmap> mSharedSaveTask;

   /**
    * Per effect name, a map from mipmap level (or step number for other effects) to that step's
    * duration in milliseconds; a later pass overwrites entries with the same key.
    */
   public Map<String, SparseArray<Long>> timings = new ConcurrentHashMap<String, SparseArray<Long>>();
    long lastIndexStartTime;
    long lastIndexEndTime;
    /**
     * Number of render steps completed in the current pass; apply() resets it to 0.
     */
    int index;

    // Source image
    ImageData sourceImage;
    volatile boolean imageReadyForProcessing = false; // sourceImage is a texture and it can take some time for uploading it to GPU

    // Progress
    private final ProgressData mProgressData;
    /**
     * Size of the bitmap given to setImageBitmapAsync before downscaling, so requested results can
     * be scaled back to it.
     */
    int originalWidth;
    int originalHeight;



    /**
     * Listeners added here are called on the UI executor each time postProgress gets a percent
     * other than -1.
     */
    public void addProgressListener(ProgressListener progressListener)
    {
        progressListeners.add(progressListener);
    }

    /**
     * The effect context is not set here; setEffectContext must be called before
     * setImageBitmapAsync or apply, because both read it.
     */
    public EffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mGlView = new GLView(context);
        addView(mGlView);

        mQueueLastTask = Task.forResult((Object) null);
        mProgressData = new ProgressData();
        progressListeners = new ArrayList<>();
    }

    public EffectView(Context context) {
        this(context, null);
    }

    public EffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns false after onPause, because onPause disposes the source image.
     */
    public boolean hasImageBitmap() {
        return sourceImage != null && !sourceImage.isDisposed();
    }

    /**
     * Cancels any running render and pending save, makes a downscaled private copy synchronously,
     * then queues setImageData on the GL executor, which uploads the copy and starts a render.
     */
    public Task<Object> setImageBitmapAsync(Bitmap source) {
        cancelApplying();
        cancelSave();

        // Recorded before scaling so requestDestinationImageAsync can restore the caller's size.
        originalWidth = source.getWidth();
        originalHeight = source.getHeight();

        // TODO: calculate this once, at the moment of creation of GL
        final int maxSide;

            if(getEffectContext().getDeviceType() == EffectsContext.DeviceType.LOW)
            {
                maxSide = MAX_IMAGE_SIDE_FOR_LOW_DEVICES;
            }
            else
            {
                maxSide = MAX_IMAGE_SIDE_FOR_OTHER;
            };
        // Target size computed from the source size and a square of maxSide by maxSide.
        Point size = MipmapEffect.maxFitSize(new Point(source.getWidth(), source.getHeight()),
                new Point(maxSide, maxSide));


        // Scale down, making sure the image data gets its own bitmap
        Bitmap sourceCopy = Bitmap.createScaledBitmap(source, size.x, size.y, true);
        // createScaledBitmap can return the same instance when no scaling is needed; copying keeps
        // the caller's bitmap out of ImageData, which may later dispose it.
        if(sourceCopy == source) {
            sourceCopy = source.copy(source.getConfig(), true);
        }
        // Only a warning is logged; the null bitmap is still wrapped and queued.
        if(sourceCopy == null) {
            Debug.Warning("Null image was set");
        }
        final ImageData data = new ImageData(sourceCopy);

        return queueAsyncTaskOnExecutor(mGlView.getExecutor(), new Callable<Task<Object>>() {
            @Override public Task<Object> call() { setImageData(data); return Task.forResult((Object) null); }
        });
    }

    /**
     * Unlike setImageBitmapAsync, this does not cancel a pending save and runs setImageData on the
     * GL executor directly, outside the serial queue.
     */
    private Task<Object> setImageDataAsync(final ImageData data) {
        cancelApplying();

        return Task.call(new Callable<Object>() {
            @Override public Object call() { setImageData(data); return null; }
        }, mGlView.getExecutor());
    }

    /**
     * The effect is swapped on the UI executor, but only after everything queued before it has
     * finished.
     */
    public Task<Object> setEffectAsync(final Effect effect) {
        cancelApplying();
        cancelSave();
        // Reports 0 percent so listeners reset and the progress timer restarts before the new
        // effect renders.
        postProgress(0);

        return queueAsyncTaskOnExecutor(Task.UI_THREAD_EXECUTOR, new Callable<Task<Object>>() {
            @Override public Task<Object> call() { setEffect(effect); return Task.forResult((Object) null); }
        });
    }

    public Effect getEffect() {
        return mEffect;
    }

    //region Progress
    public void postProgress(final int percent) {

        // Records the step gap, updates velocity and notifies listeners; a percent of 0 also
        // clears both timing lists.
        long currentTime;
        currentTime  = System.currentTimeMillis();
        // 0 starts a new pass: resultList is cleared on the UI executor and list on the calling
        // thread, and the gap timer restarts.
        if(percent == 0)
        {
            Task.call(new Callable<Object>() {
                public Object call()
                {
                    resultList.clear();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
            list.clear();
            lastTick = currentTime;
        }
        else {
            // Seconds since the previous report; for example, reports 1500 ms apart add 1.5.
            final float diff = (float) (currentTime - lastTick) / 1000;
            list.add(diff);
            Task.call(new Callable<Object>() {
                public Object call() {
                    resultList.add(diff);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
        if(percent == 100)
        {
            Debug.Warning("end");
        }

            if (percent == -1) {
                double deltaMilliseconds = System.currentTimeMillis() - mProgressData.timeOfLastCalculation;
                double currentPercent = (double) mProgressData.lastPercent + deltaMilliseconds * mProgressData.velocity;
                currentPercent = Math.atan2(currentPercent, 100);

            }
            else {
                double currentPercent = System.currentTimeMillis();

                // Percent per millisecond since the last report; for example, going from 20 at
                // t=1000 to 50 at t=1600 gives 30 / 600 = 0.05.
                mProgressData.velocity = (percent - mProgressData.lastPercent) / (currentPercent - mProgressData.timeOfLastCalculation);
                mProgressData.timeOfLastCalculation = currentPercent;
                mProgressData.lastPercent = percent;
                // Listeners never see more than 100, even if the effect reports more.
                final int CurrentProgress = Math.min(percent, 100);
                Debug.Warning("CurrentProgress = " + CurrentProgress);
                // Listeners are called on the executor Task.UI_THREAD_EXECUTOR, not the calling thread.
                Task.UI_THREAD_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        for(int i = 0; i < progressListeners.size(); ++i)
                        {
                            progressListeners.get(i).onChanged(CurrentProgress);
                        }
                        if (progressListener != null) {

                            progressListener.onChanged(CurrentProgress);
                        }
                    }
                });
                // Exactly 100 maps to COMPLETED, which lets a waiting save run.
                postEffectProgressStatus((CurrentProgress == 100) ? EffectProgressStatus.COMPLETED : EffectProgressStatus.IN_PROGRESS, CurrentProgress);
                lastTick = System.currentTimeMillis();
            }
        }






/**
 * Percent 0 resets the timer; COMPLETED runs save() when a result request is still incomplete.
 */
public void postEffectProgressStatus(EffectProgressStatus status, float percent) {
        if (percent == 0) {
// Reset timer
            mProgressData.velocity = 0.0001;
            mProgressData.timeOfLastCalculation = System.currentTimeMillis();
            mProgressData.lastPercent = 0f;
        }

        if(status == EffectProgressStatus.COMPLETED) {
            if (mSaveTaskCompletionSource != null && mSaveTaskCompletionSource.getTask() != null && !mSaveTaskCompletionSource.getTask().isCompleted()) {
// Here we have a situation, when someone wants to get Bitmap from EffectView (after finish of render of Instructions)
// But we didn't do it yet. We'll do it now. When it's done, waiters will get their bitmaps.
                save();
            }
        }
    }

    /**
     * Replaces the source with the current rendered result, which then becomes the input for the
     * next effect.
     */
    public Task<Object> setDestinationAsSource(CancellationToken token) {
        return requestDestinationTextureImageAsync(token).onSuccess(new Continuation<Bitmap, Object>() {
            @Override public Object then(Task<Bitmap> task) {
                setImageBitmapAsync(task.getResult());
                // setImageBitmapAsync has already made its own copy synchronously, so recycling
                // here leaves the new source intact; a bitmap shared with other requests is kept.
                if (task != mSharedSaveTask) {
                    task.getResult().recycle();
                }
                return Task.forResult((Object)null);
            }
        });
    }

    /**
     * The result task completes only after the effect reaches 100 percent, or is cancelled or
     * failed together with the render.
     */
    public Task<Bitmap> requestDestinationImageAsync(CancellationToken token) {
        return requestDestinationTextureImageAsync(token).onSuccess(new Continuation<Bitmap, Bitmap>() {
            @Override public Bitmap then(Task<Bitmap> task) {
                Bitmap result = task.getResult();
                // Results come from the downscaled source, so they are scaled back to the original
                // size given to setImageBitmapAsync; the downscaled bitmap is then recycled, unless
                // other requests share it.
                if(result != null && (result.getWidth() != originalWidth || result.getHeight() != originalHeight)) {
                    // For example, a 1536x1024 result for a 3072x2048 original is scaled up to
                    // 3072x2048.
                    Bitmap copy = Bitmap.createScaledBitmap(result, originalWidth, originalHeight, true);
                    if (task != mSharedSaveTask) {
                        result.recycle();
                    }
                    result = copy;
                }

                return result;
            }
        });
    }

    /**
     * Joins a request that is still waiting, or creates a new one; in the new case, save() runs at
     * once if the last posted progress was 100, otherwise later through postEffectProgressStatus.
     */
    private Task<Bitmap> requestDestinationTextureImageAsync(CancellationToken token) {
        // If token cancelled, return task in cancelled state
        if(token != null && token.isCancellationRequested()) {
            return Task.cancelled();
        }
        else {
            Task<Bitmap> resultTask;
            if (mSaveTaskCompletionSource != null && mSaveTaskCompletionSource.getTask() != null && !mSaveTaskCompletionSource.getTask().isCompleted()) {
                // If there is already someone waiting for it, return the same task.
                resultTask =  mSaveTaskCompletionSource.getTask();
                // Marks the joined task so the continuations above do not recycle a bitmap that
                // other callers also receive.
                mSharedSaveTask = resultTask;
            } else {
                mSaveTaskCompletionSource = Task.create();
                resultTask = mSaveTaskCompletionSource.getTask();
                                // If progress is 100, we can save it directly.
                if (mProgressData.lastPercent ==  100 /*PROCESSING_DONE*/ ) {
                    save();
                }
            }
            return resultTask;
        }
    }

    /**
     * Renders the active instruction off-screen on the GL thread and delivers it as a bitmap to
     * the request that was pending when save() was called.
     */
    private void save() {
        // Captured now, so a request created before the queued runnable executes is not completed
        // with this result.
        final TaskCompletionSource saveTask = mSaveTaskCompletionSource;
        mGlView.smartQueue(new Runnable() {
            @Override
            public void run() {
                getEffectContext().getObjectCache().removeAll();

                // Assumes the active instruction is a GLQuadInstruction; the output size comes
                // from its first quad texture.
                GLRenderInstruction instruction = (GLRenderInstruction) mGlView.getActiveRenderInstructions();
                GLTexture sourceTexture = ((GLQuadInstruction)instruction).quadTextureAtIndex(0).getTexture();
                GLTexture resultTexture = new GLTexture(mGlView.getExecutor(), sourceTexture.getWidth(), sourceTexture.getHeight());
                mGlView.getInstructionRenderer().drawInstructionOnGLTexture(instruction, resultTexture);
                Bitmap result = GLHelper.createBitmap(resultTexture);
                // The bitmap already holds the pixels, so the temporary texture is released right
                // away.
                resultTexture.release();


                saveTask.trySetResult(result);
                // Cleared only if no newer request replaced this one, so that newer request stays
                // pending.
                if(saveTask == mSaveTaskCompletionSource) {
                    mSaveTaskCompletionSource = null;
                }
            }
        });
    }
    //endregion

    //region Effect
    public void setShowOriginal(boolean show) {
        mGlView.setShowOriginal(show);
    }

    // TODO: take texture from GLTextureCache
    final void setImageData(ImageData data) {
        // Runs on the GL executor. Processing stays blocked until the texture upload succeeds, and
        // then a render starts automatically.
        if(mEffectContext != null) {
            mEffectContext.getObjectCache().removeAll();
        }

        // The previous image is disposed only when a different ImageData replaces it; setting the
        // same data again must not dispose what is being kept.
        if(sourceImage != null && sourceImage != data) {
            sourceImage.dispose();
        }

        imageReadyForProcessing = false;
        sourceImage = data;
        sourceImage.retain();

        // Progress is reset so a save requested before the new render finishes waits instead of
        // using the 100 percent left from the old image.
        mProgressData.lastPercent = 0;
        mProgressData.timeOfLastCalculation = 0;
        mProgressData.velocity = 0f;

        // For example, a 1536x1024 image gives an aspect ratio of 1.5.
        mGlView.setAspectRatio((double)sourceImage.getWidth() / sourceImage.getHeight());
        mGlView.setSourceTexture(sourceImage).onSuccess(new Continuation<Object, Object>() {
            @Override public Object then(Task<Object> task) {
                imageReadyForProcessing = true;
                apply();
                return null;
            }
        });
        // Creates a default mask only when the GL view has none, so a mask set earlier is kept
        // across image changes.
        reallocateMaskBuffer();
    }

    @Override
    public void update(Observable observable, final Object data) {
        // Fade and blend mode only change how the existing blend instruction is drawn, so they
        // skip a full re-render; any other parameter runs apply() again.
        if ("kParameterFade".equals(((Parameter) data).getParameterType())) {
            // Fade is a percentage; a value of 75 becomes a blendFade of 0.75.
            if (mGlView.getActiveRenderInstructions() instanceof GLBlendInstruction) {
                ((GLBlendInstruction) mGlView.getActiveRenderInstructions()).blendFade =
                        ((NumberParameter) data).getValue().floatValue() / 100;
                mGlView.requestRender();
            }
        } else if ("kParameterBlendMode".equals(((Parameter) data).getParameterType())) {
            if (mGlView.getActiveRenderInstructions() instanceof GLBlendInstruction) {

                // The blend mode change is queued on the GL thread; the enum parameter's index
                // selects the BlendMode constant in declaration order.
                mGlView.smartQueue(new Runnable() {
                    @Override public void run() {
                        BlendMode blendMode = BlendMode.values()[((EnumParameter)data).getIndex()];
                        ((GLBlendInstruction)mGlView.getActiveRenderInstructions()).setBlendMode(blendMode);
                        mGlView.requestRender();
                    }
                });
            }
        } else {
            apply();
        }
    }

    private void reallocateMaskBuffer() {
        if(mGlView.getMaskBuffer() == null) {
            // A 512x512 alpha-only mask; eraseColor(-1) sets every bit, so every pixel has full
            // alpha.
            Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ALPHA_8);
            bitmap.eraseColor(-1);
            setMaskBitmap(bitmap);
        }
    }


    /**
     * The old effect loses its observers and is released before the new one is observed. A null
     * effect is allowed, and then apply() renders nothing.
     */
    final void setEffect(Effect effect) {
        if (mEffect != null) {
            mEffect.deleteObservers();
            mEffect.release();
        }
        mEffect = effect;
        if (mEffect != null) {
            mEffect.addObserver(this);
        }
        mProgressData.lastPercent = 0;
        mProgressData.timeOfLastCalculation = 0;
        mProgressData.velocity = 0f;
        apply();
    }

    /**
     * Starts a new render pass unless the image is still uploading or unusable; any running pass
     * is cancelled first.
     */
    final void apply() {
        Debug.Warning("ApplyStart");
        if(getEffectContext() == null) {
            throw new RuntimeException("Effects cannot be applied without setting effect context");
        }

        // setImageData calls apply() again once the upload finishes, so returning early here loses
        // no request.
        if(!imageReadyForProcessing) {
            return;
        }

        if(sourceImage == null || sourceImage.isNull() || sourceImage.isDisposed()) {
            Log.e("EffectView", "sourceImage is bad. " + String.format("null %s", sourceImage == null));
            if(sourceImage != null) {
                Log.e("EffectView", "sourceImage is bad. " + String.format("isNull %s | isDisposed %s", sourceImage.isNull(), sourceImage.isDisposed()));
            }
            return;
        }

        cancelApplying();

        final CancellationTokenSource cancellationToken = new CancellationTokenSource();

        // Percent 0 resets the progress timer for the new pass.
        postEffectProgressStatus(EffectProgressStatus.IDLE, 0);
        index = 0;
        queueAsyncTaskOnExecutor(mGlView.getExecutor(), new Callable<Task<Object>>() {
            @Override public Task<Object> call() {
                // The token may have been cancelled while earlier queued work was running, before
                // this callable started.
                if(cancellationToken.isCancellationRequested()) {
                    return Task.cancelled();
                }
                else {
                    // Reset effect (in case of MipmapEffect it's needed)
                    if (getEffect() != null && getEffect() instanceof MipmapEffect) {
                        // MipmapEffect keeps its progress between passes, so its state is reset
                        // before the first step.
                        getEffect().resetState();
                    }

                    return renderEffect(getEffect(), cancellationToken.getToken());
                }
            }
        });

        Debug.Warning("ApplyEnd");

        // Stored after queueing; the next apply() or cancelApplying() cancels it.
        mLastEffectCancellationToken = cancellationToken;
    }

    /**
     * Runs one effect step. A step below 100 percent queues the next one; cancellation or failure
     * also completes the save request captured when the step began.
     */
    final Task<Object> renderEffect(final Effect effect, final CancellationToken token) {
        if(effect == null) {
            return Task.forResult((Object) null); // TODO: we should restore initial (pristine) state
        }
        else {
            if(token != null && token.isCancellationRequested()) {
                return Task.cancelled();
            }

            // Captured at step start, so a cancel or error only ends the request that was pending
            // when this step began.
            final TaskCompletionSource thisSaveTaskCompletionSource = mSaveTaskCompletionSource;
            lastIndexStartTime = System.currentTimeMillis();
            return effect.prepareInstruction(sourceImage, token).continueWith(new Continuation<Number, Object>() {
                @Override
                public Number then(Task<Number> task) throws Exception {

                    Number progress = null;

                    if(task.isCompleted() && !task.isFaulted() && !task.isCancelled()) {

                        lastIndexEndTime =  System.currentTimeMillis();

                       long difference = lastIndexEndTime - lastIndexStartTime;
                      SparseArray<Long> newTiming = timings.get(effect.getName());
                        if(newTiming == null)
                        {
                            newTiming = new SparseArray<Long>();

                        }
                        int mipMapIndex;

                        // For a MipmapEffect, the timing key is the x of the mipmap level for this
                        // step, taken from the levels for the source size.
                        if (effect instanceof MipmapEffect) {

                            mipMapIndex = ((Point) ((MipmapEffect) effect).getMipmapLevels(new Point(sourceImage.getWidth(), sourceImage.getHeight())).get(index)).x;
                        }
                        else
                        {
                            mipMapIndex = index;
                        }
                        newTiming.put(mipMapIndex, difference);
                        timings.put(effect.getName(), newTiming);
                        index += 1;
                        // The result is posted before deciding whether to continue, so reaching
                        // 100 marks the pass COMPLETED and can start a pending save.
                        postProgress(task.getResult().intValue());



// If progress is 0-99%, continue processing
                        if(task.getResult().intValue() < 100) {

                            // The next step is appended to the serial queue, so it starts only
                            // after the task of this step has completed.
                            queueAsyncTaskOnExecutor(getEffectContext().getRenderer().getExecutor(), new Callable<Task<Object>>() {
                                @Override
                                public Task<Object> call() {
                                    return renderEffect(effect, token);
                                }
                            });
                        }

                        // Return the progress
                        progress = task.getResult();

                    }
                    // If cancelled, reset progress and cancel any pending save
                    else if(task.isCancelled() || (token != null && token.isCancellationRequested())) {
                        // A cancelled pass resets progress to 0, so a later result request waits
                        // for a new pass.
                        postProgress(0);

                        if(thisSaveTaskCompletionSource != null) {
thisSaveTaskCompletionSource.trySetCancelled();
if(mSaveTaskCompletionSource == thisSaveTaskCompletionSource) {
                                mSaveTaskCompletionSource = null;
                            }
                        }
                    }
                    // If error - throw error
                     else if(task.isFaulted()) {
if(thisSaveTaskCompletionSource != null) {
thisSaveTaskCompletionSource.trySetError(task.getError());

if(mSaveTaskCompletionSource == thisSaveTaskCompletionSource) {
                                mSaveTaskCompletionSource = null;
                            }
                        }
                        // Rethrown so the queue's fault handler reports it to the effects context.
                        throw task.getError();
                    }

                    return progress;
                }
            }, getEffectContext().getEffectExecutor());
        }
    }

    public void cancelApplying() {
        if(mLastEffectCancellationToken != null && !mLastEffectCancellationToken.isCancellationRequested()) {
            // Cancel the token and notify its registered callbacks
            mLastEffectCancellationToken.cancel();
        }
    }

    /**
     * Waiters on the pending request receive a cancelled task.
     */
    public void cancelSave() {
        if(mSaveTaskCompletionSource != null) {
            mSaveTaskCompletionSource.trySetCancelled();
            mSaveTaskCompletionSource = null;
        }
    }

    /**
     * Appends a callable that runs on the given executor once the previous tail completes, whether
     * that tail succeeded, failed or was cancelled. A null callable only returns the current tail.
     */
    final Task<Object> queueAsyncTaskOnExecutor(Executor executor, final Callable<Task<Object>> callable) {
        if (callable == null) {
            return mQueueLastTask;
        }
        // The second continuation reports a failure to the context and passes the same task on, so
        // a later caller still sees the fault.
        mQueueLastTask = mQueueLastTask
                .continueWithTask(new Continuation<Object, Task<Object>>() {
                    @Override public Task<Object> then(Task<Object> task) throws Exception { return callable.call(); }
                }, executor, null)
                .continueWithTask(new Continuation<Object, Task<Object>>() {
                    @Override public Task<Object> then(Task<Object> task) {
                        // TODO: we need to handle exceptions from effect
                        if(task.isFaulted()) { // if failed, report error to context
                            getEffectContext().reportException(task.getError());
                        }
                        return task;
                    }
                });

        return mQueueLastTask;
    }

    /**
     * Queried on the GL thread, since glGetIntegerv needs the current GL context.
     */
    public Task<Integer> requestMaxTextureSize() {
        final TaskCompletionSource<Integer> resultTask = Task.create();

        mGlView.smartQueue(new Runnable() {
            @Override
            public void run() {
                int[] value = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 0);
                resultTask.trySetResult(value[0]);
            }
        });

        return resultTask.getTask();
    }
    //endregion

    //region Pause/Resume
    public void onPause() {
        // A failure while cancelling is logged so that the rest of the pause still runs.
        try {
            cancelApplying();
        }
        catch (Throwable e) {
            Debug.Warning("Pausing EffectView has thrown error");
            e.printStackTrace();
        }

        getEffectContext().getObjectCache().removeAll();

        if(mEffect != null) {
            mEffect.resetState();
            // Observers are removed so parameter changes while paused do not start renders;
            // onResume adds this view back.
            mEffect.deleteObservers();
        }

        mGlView.onPause();

        if(sourceImage != null) {
            // The source is disposed, so hasImageBitmap() returns false and apply() does nothing
            // until a new image is set.
            sourceImage.dispose();
        }
    }

    public void onResume() {
        if(mEffect != null) {
            // Removing first makes sure this view is not registered twice.
            mEffect.deleteObservers();
            mEffect.addObserver(this);
        }

        mGlView.onResume();
        // The old chain is dropped, so new work does not wait on tasks queued before the pause.
        mQueueLastTask = Task.forResult((Object)null);
    }
    //endregion

    //region Mask
    public void setMaskBitmap(Bitmap maskBitmap) {
        mGlView.updateMaskBuffer(maskBitmap);
    }

    public void updateMaskRegion(final Rect region) {
        // If the mask size differs from the source, the mask is rescaled without filtering and
        // uploaded whole, and region is not used.
        if(mGlView.getMaskBitmap().getWidth() == sourceImage.getWidth() && mGlView.getMaskBitmap().getHeight() == sourceImage.getHeight()) {
            mGlView.updateMaskRegion(region);
        } else {
            setMaskBitmap(Bitmap.createScaledBitmap(mGlView.getMaskBitmap(), sourceImage.getWidth(), sourceImage.getHeight(), false));
        }


    }
    //endregion

    //region Helpers
    public Transform2D getContentTransform() {
        return mGlView.getContentTransform();
    }
    public void setContentTransform(Transform2D transform) {
        mGlView.setContentTransform(transform);
    }

    public EffectsContext getEffectContext() {
        return mEffectContext;
    }
    /**
     * Must run before any image or effect is set. It registers the GL view as the context's
     * renderer, whose executor renderEffect uses for later steps.
     */
    public void setEffectContext(EffectsContext effectContext) {
        mEffectContext = effectContext;
        mEffectContext.getObjectCache().removeAll();
        mEffectContext.setRenderer(mGlView);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The Android int color is converted to the library's Color type before it is passed to
        // the GL view.
        mGlView.setBackgroundColor(com.renlenex.effects.utils.Color.getColorFromInt(color));
    }
    //endregion

    //region Coordinates
    public Task<Integer> requestSourcePixelColor(PointF point, CancellationToken token) {
        // Reads the pixel from the CPU-side bitmap of the source, so the task is already complete
        // when returned and the token is not used.
        TaskCompletionSource<Integer> resultTask = Task.create();

        final float legacyX = MathUtils.clamp(point.x, 0, 100);
        final float legacyY = MathUtils.clamp(point.y, 0, 100);

        // Percent maps onto pixel indices 0 to width-1; for example, 50 on a 1000-wide image gives
        // round(999 * 0.5) = 500.
        final int x = Math.round((sourceImage.getWidth() - 1) * legacyX / 100);
        final int y = Math.round((sourceImage.getHeight() - 1) * legacyY / 100);

        int pixel = sourceImage.getBitmap().getPixel(x, y);
        resultTask.trySetResult(pixel);

        // TODO: use token and resultTask in case of requesting from GPU

        return resultTask.getTask();
    }

    /**
     * Scratch objects shared by all instances and reused by the coordinate conversions below.
     */
    static PointF tmpCalcPoint = new PointF();
    static RectF tmpCalcRect = new RectF();

    /**
     * Maps a view point to content percent in place: 0 to 100 across the image, clamped at the
     * edges.
     */
    public void convertPointToContentSpace(final PointF point) {
        mGlView.smartRun(new Runnable() {
            @Override public void run() {
                tmpCalcPoint.set(point);
                GLUExt.convertToWorldSpace(tmpCalcPoint, 0, 0, mGlView.getWidth(), mGlView.getHeight(), mGlView.calculateModelViewProjectionMatrix().getValues());
                // World x runs from -1 to 1; for example, 0 becomes 50, and -1.5 clamps to 0.
                float x = MathUtils.clamp(tmpCalcPoint.x + 1, 0, 2) * 100 / 2;
                float y = MathUtils.clamp(tmpCalcPoint.y + 1, 0, 2) * 100 / 2;
                point.set(x, y);
            }
        });
    }

    /**
     * Inverse of convertPointToContentSpace: maps content percent to view coordinates in place,
     * using the content rectangle.
     */
    public void convertPointFromContentSpace(final PointF point) {
        mGlView.smartRun(new Runnable() {
            @Override public void run() {
                float legacyX = point.x;
                float legacyY = point.y;
                getContentRectF(tmpCalcRect);
                // For example, with a rect whose left is 100 and width is 800, x = 25 gives 25 * 8
                // + 100 = 300.
                float x = legacyX * tmpCalcRect.width() / 100;
                float y = legacyY * tmpCalcRect.height() / 100;
                point.x = x + tmpCalcRect.left;
                point.y = y + tmpCalcRect.top;
            }
        });
    }

    /**
     * The top-left (-1, 1) and bottom-right (1, -1) world corners are projected into view space to
     * bound the drawn image.
     */
    public void getContentRectF(final RectF rect) {
        mGlView.smartRun(new Runnable() {
            @Override public void run() {
                tmpCalcPoint.set(-1, 1);
                GLUExt.convertToViewSpace(tmpCalcPoint, 0, 0, mGlView.getWidth(), mGlView.getHeight(), mGlView.calculateModelViewProjectionMatrix().getValues());
                rect.left = tmpCalcPoint.x;
                rect.top = tmpCalcPoint.y;

                tmpCalcPoint.set(1, -1);
                GLUExt.convertToViewSpace(tmpCalcPoint, 0, 0, mGlView.getWidth(), mGlView.getHeight(), mGlView.calculateModelViewProjectionMatrix().getValues());
                rect.right = tmpCalcPoint.x;
                rect.bottom = tmpCalcPoint.y;
            }
        });
    }
    //endregion
    public static final List<Float> resultList = new ArrayList<>();
    /**
     * Step gaps in seconds: list is changed on the thread that posts progress, while resultList
     * gets the same values on the UI executor.
     */
    public static final List<Float> list = new ArrayList<>();
}
