/*
 * Colorizes an image toward a hue, by GL on the renderer or by native buffer calls on the effect
 * executor. The GL path draws the colorize instruction from source to dest with the "amount" hue
 * and the "deltaSaturation" value. It then sets fade and premultiply flags on the active blend
 * instruction. The CPU path in applyAsync runs invert4buf and then blending into dest, under a
 * native instance ID that is released exactly once whether the work finishes or is cancelled.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLBlendInstruction;
import com.renlenex.effects.renderer.GLRenderer;
import com.renlenex.effects.renderer.effectinstructions.GLColorizeInvertInstructions;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

class ColorizeEffect extends Effect {
    /**
     * Loaded on demand in updateRenderInstruction; resetState unloads it and clears it.
     */
    private GLColorizeInvertInstructions glColorizeInstructions;

    ColorizeEffect(EffectsContext context) {
        super(context);
    }

    protected ColorizeEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }


    @Override
    public Task<Number> updateRenderInstruction(final ImageData source, final CancellationToken cancellationToken) {
        // Both parameters are read from the effect's own map and must be present, since the casts
        // and getValue would fail otherwise.
        final float hue = ((NumberParameter) getParameters().get("amount")).getValue().floatValue();
        final float deltaSaturation = ((NumberParameter) getParameters().get("deltaSaturation")).getValue().floatValue();

        final GLRenderer renderer = getContext().getRenderer();

        // The instance is recreated after resetState and loaded only when it is not already
        // loaded, so repeated updates skip the load.
        if (glColorizeInstructions == null) {
            glColorizeInstructions = new GLColorizeInvertInstructions(getRenderer().getExecutor());
        }
        if (!glColorizeInstructions.isLoaded()) {
            glColorizeInstructions.load();
        }
        final GLTexture source1 = getRenderer().getSource();
        final GLTexture dest1 = getRenderer().getDest();


        glColorizeInstructions.resetTexCoords();
        glColorizeInstructions.quadTextureAtIndex(0).setTexture(source1);

        glColorizeInstructions.setHue(hue);
        glColorizeInstructions.setReplaceDeltaSaturation(deltaSaturation);
        glColorizeInstructions.setInvert(0);


        getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(glColorizeInstructions, dest1);

        return renderer.prepareForEffect(this).continueWith(new Continuation<Object, Number>() {
            @Override
            public Number then(Task<Object> task) throws Exception {
                int progress = 0;

                if (renderer.getActiveRenderInstructions() instanceof GLBlendInstruction) {
                    GLBlendInstruction glBlendInstruction = (GLBlendInstruction) renderer.getActiveRenderInstructions();
                    glBlendInstruction.resetTexCoords();
                    // Fade is optional here and is scaled into the blend: a fade of 40 sets
                    // blendFade to 0.4. If fade is absent, blendFade keeps its previous value.
                    NumberParameter fade = (NumberParameter) getParameter("fade");
                    if (fade != null) {
                        glBlendInstruction.blendFade = fade.getValue().floatValue() / 100;
                    }

                    glBlendInstruction.setPremultiplySource(true);
                    glBlendInstruction.setPremultiplyDest(true);
                    glBlendInstruction.setCopySourceAlpha(true);

                    progress = 100;
                }
                return progress;
            }
        });

    }

    @Override
    public void resetState() {
        super.resetState();

        if (glColorizeInstructions != null) {
            glColorizeInstructions.unload();
        }
        glColorizeInstructions = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        setChanged();
        notifyObservers(observable);
    }

    /**
     * Holds no texture of its own, so there is nothing to release here.
     */
    @Override
    protected boolean free() {
        return false;
    }

    /**
     * Returns a cancelled task when the token is already cancelled. Otherwise it runs the native
     * colorize and blend on the effect executor, writing into dest and returning it.
     */
    @Override
    public Task<ImageData> applyAsync(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> map, CancellationToken cancellationToken) {

        final int taskId;
        Task<ImageData> task;

        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            task = Task.cancelled();
        } else {
            // The released flag is shared by the cancel callback and the task body; compareAndSet
            // lets only the first of them release the ID.
            taskId = EffectsWrapper.obtainEffectInstanceID();
            final AtomicBoolean released = new AtomicBoolean(false);
            if (cancellationToken != null) {
                // A cancellation interrupts the running native work and then frees the ID, unless
                // the task body has already freed it.
                cancellationToken.register(new Runnable() {
                    @Override
                    public void run() {
                        if (released.compareAndSet(false, true)) {
                            EffectsWrapper.interruptEffectInstance(taskId);
                            EffectsWrapper.releaseEffectInstanceID(taskId);
                        }
                    }
                });
            }

            task = Task.call(new Callable<ImageData>() {
                @Override
                public ImageData call() throws Exception {
                    final boolean premultiplySource = true;
                    final boolean premultiplyDest = true;
                    // Unlike the GL path, fade here must be in the passed map. The amount still
                    // comes from the effect's own parameters, and deltaSaturation is fixed at 0.
                    final int fade = ((NumberParameter) map.get("fade")).getValue().intValue();

                    final float amount = ((NumberParameter) getParameters().get("amount")).getValue().floatValue();
                    final float deltaSaturation = 0.0f;
                    final boolean copySourceAlpha = true;

                    // Uses blend mode index 0 when the map has no "blendmode" entry.
                    int blendmodeIndex = 0;
                    Parameter<?> blendModeParameter = map.get("blendmode");
                    if (blendModeParameter != null) {
                        blendmodeIndex = ((EnumParameter) blendModeParameter).getIndex();
                    }

                    // invert4buf writes the colorized image into dest. blending then combines
                    // source with that result back into dest, using the fade and blend mode.
                    EffectsWrapper.invert4buf(source.getByteBuffer(), dest.getByteBuffer(),
                            source.getWidth(), source.getHeight(), deltaSaturation,
                            amount, false, copySourceAlpha, taskId);

                    EffectsWrapper.blending(source.getByteBuffer(), dest.getByteBuffer(),
                            null, dest.getByteBuffer(), source.getWidth(),
                            source.getHeight(), premultiplySource, premultiplyDest,
                            copySourceAlpha, blendmodeIndex, fade,
                            true, taskId);

                    // After normal completion the ID is freed here, unless a cancellation already
                    // freed it.
                    if (released.compareAndSet(false, true)) {
                        EffectsWrapper.releaseEffectInstanceID(taskId);
                    }

                    return dest;
                }
            }, getContext().getEffectExecutor(), cancellationToken);

        }
        return task;

    }

}
