/*
 * Shifts the hue of an image and blends the result back over the source, on both a native apply
 * path and a GL preview path. applyAsync obtains a native effect instance ID and registers a
 * cancellation callback that interrupts and releases it. On the effect executor it then runs
 * hue4buf into dest and blends source and dest back into dest. An AtomicBoolean shared by the
 * callback and the task means the ID is released at most once, whichever finishes first. The
 * preview lazily builds a GLHueInstruction, and resetState discards it.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;
import bolts.CancellationTokenRegistration;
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
import com.renlenex.effects.renderer.effectinstructions.GLHueInstruction;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class HueEffect extends Effect {
    public HueEffect(EffectsContext context) {
        super(context);
    }

    protected HueEffect(Parcel in) {
        super(in);
    }

    @Override
    public Task<ImageData> applyAsync(final ImageData srcImage, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken params) {
        // An already-cancelled token yields a cancelled task before any ID is obtained, so nothing
        // has to be released.
        if (params != null && params.isCancellationRequested()) {
            return Task.cancelled();
        }

        final int taskId = EffectsWrapper.obtainEffectInstanceID();
        final AtomicBoolean released = new AtomicBoolean(false);
        CancellationTokenRegistration registration = null;
        if (params != null) {
            // On cancellation the native work is interrupted and its ID is released; the normal
            // path releases the ID itself after blending unless a cancellation already did.
            registration = params.register(new Runnable() {
                @Override
                public void run() {
                    if (released.compareAndSet(false, true)) {
                        EffectsWrapper.interruptEffectInstance(taskId);
                        EffectsWrapper.releaseEffectInstanceID(taskId);
                    }
                }
            });
        }
        // Copied to a final local so that the callable can close the registration when the work
        // completes.
        final CancellationTokenRegistration cancelRegistration = registration;

        // Passing the token to Task.call lets a cancellation requested before the callable starts
        // produce a cancelled task instead of running it.
        return Task.call(new Callable<ImageData>() {
            @Override
            public ImageData call() throws Exception {
                // fade is required, but blendmode is optional and defaults to index 0 when absent.
                int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
                Parameter<?> blendModeParam = parameters.get("blendmode");
                int blendMode = 0;
                if (blendModeParam != null) blendMode = ((EnumParameter) blendModeParam).getIndex();

                // The hue amount is read from the effect's own parameters, while fade and blend
                // mode come from the map passed in.
                final float hueValue = ((NumberParameter) getParameters().get("amount")).getValue().floatValue();

                EffectsWrapper.hue4buf(
                        srcImage.getByteBuffer(),
                        dest.getByteBuffer(),
                        srcImage.getWidth(),
                        srcImage.getHeight(),
                        hueValue,
                        true,
                        taskId);

                // Blends the source with the hue-shifted dest and writes back into dest under the
                // same task ID, so a cancellation can interrupt either native call.
                EffectsWrapper.blending(
                        srcImage.getByteBuffer(),
                        dest.getByteBuffer(),
                        null,
                        dest.getByteBuffer(),
                        srcImage.getWidth(),
                        srcImage.getHeight(),
                        true,
                        true,
                        true,
                        blendMode,
                        fade,
                        true,
                        taskId);

                // Closing the registration stops the callback from being invoked after this point.
                // The compareAndSet then releases the ID unless a callback that was already
                // running got there first.
                if (cancelRegistration != null) {
                    cancelRegistration.close();
                }
                if (released.compareAndSet(false, true)) {
                    EffectsWrapper.releaseEffectInstanceID(taskId);
                }
                return dest;
            }
        }, getContext().getEffectExecutor(), params);


    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    public Task<Number> updateRenderInstruction(ImageData previewData, CancellationToken params) {
        float val = ((NumberParameter) getParameters().get("amount")).getValue().floatValue();
        final GLRenderer renderer = getContext().getRenderer();
        // Created on first use with the renderer's executor and loaded when not yet loaded, so the
        // call after resetState rebuilds it.
        if (hueInstruction == null) {
            hueInstruction = new GLHueInstruction(getRenderer().getExecutor());
        }

        if (!hueInstruction.isLoaded()) {
            hueInstruction.load();
        }

        GLTexture sourceTextures = getRenderer().getSource();
        GLTexture destTexture = getRenderer().getDest();

        hueInstruction.resetTexCoords();
        hueInstruction.quadTextureAtIndex(0).setTexture(sourceTextures);
        hueInstruction.setHueAdjustValue(val);

        getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(hueInstruction, destTexture);
        // The continuation changes the active instruction only when it is a GLBlendInstruction.
        // There it turns fade from percent into a factor (fade 40 gives 0.4), turns on
        // premultiplication and source alpha copy, and returns 100. Any other instruction is left
        // alone and 0 is returned.
        return renderer.prepareForEffect(this).continueWith(new Continuation<Object, Number>() {
            @Override
            public Number then(Task<Object> task) throws Exception {
                if (renderer.getActiveRenderInstructions() instanceof GLBlendInstruction) {
                    GLBlendInstruction blendInstruction = (GLBlendInstruction) renderer.getActiveRenderInstructions();
                    blendInstruction.resetTexCoords();
                    final NumberParameter fadeParam = (NumberParameter) getParameter("fade");
                    if (fadeParam != null) {
                        blendInstruction.blendFade = fadeParam.getValue().floatValue() / 100f;
                    }
                    blendInstruction.setCopySourceAlpha(true);
                    blendInstruction.setPremultiplyDest(true);
                    blendInstruction.setPremultiplySource(true);
                    return 100;
                }
                return 0;
            }
        });
    }

    /**
     * Null until the first preview update and again after resetState.
     */
    private GLHueInstruction hueInstruction;

    @Override
    public void resetState() {
        super.resetState();
        if (hueInstruction != null) {
            hueInstruction.unload();
        }
        hueInstruction = null;
    }


    @Override
    protected boolean free() {
        return false;
    }

    @Override
    public void update(Observable o, Object arg) {
        setChanged();
        notifyObservers(o);
    }

}
