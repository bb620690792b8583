/*
 * Runs a colour inversion controlled by the amount parameter and blends the result back over the
 * source, on both a native apply path and a GL preview path. applyAsync obtains a native effect
 * instance ID and registers a callback that interrupts and releases it on cancellation. On the
 * effect executor it then runs invert4buf into dest and blends source and dest into dest with the
 * blend mode and fade. An AtomicBoolean shared by the callback and the task lets only the first of
 * them release the ID. The preview lazily builds a GLColorizeInvertInstructions, draws the source
 * into the dest texture with it, and then sets up the renderer's blend instruction. resetState
 * unloads and discards that instruction.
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

class InvertEffect extends Effect {
    InvertEffect(EffectsContext context) {
        super(context);
    }

    protected InvertEffect(Parcel in) {
        super(in);
    }

    @Override
    public Task<ImageData> applyAsync(final ImageData srcImage, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken params) {
        // With the token already cancelled, no native ID is obtained and a cancelled task is
        // returned at once.
        if (params != null && params.isCancellationRequested()) {
            return Task.cancelled();
        }

        final int taskId = EffectsWrapper.obtainEffectInstanceID();
        final AtomicBoolean released = new AtomicBoolean(false);
        // The registration is not kept, so the callback can still run after a successful finish;
        // by then released is true and it does nothing.
        if (params != null) {
            // On cancellation the native work is interrupted and its ID is released; on success
            // the ID is released after blending, whichever comes first.
            params.register(new Runnable() {
                @Override
                public void run() {
                    if (released.compareAndSet(false, true)) {
                        EffectsWrapper.interruptEffectInstance(taskId);
                        EffectsWrapper.releaseEffectInstanceID(taskId);
                    }
                }
            });
        }
        return Task.call(new Callable<ImageData>() {
            @Override
            public ImageData call() throws Exception {
                // blendmode is optional and falls back to index 0.
                Parameter<?> blendModeParam = parameters.get("blendmode");
                int blendMode = 0;
                if (blendModeParam != null) blendMode = ((EnumParameter) blendModeParam).getIndex();

                // amount comes from the effect's own parameters, while blend mode and fade are
                // looked up in the map passed in.
                final float value = ((NumberParameter) getParameters().get("amount")).getValue().floatValue();
                // Fade as in the preview's blend; with no fade parameter, 0 as before.
                final NumberParameter fadeParam = (NumberParameter) parameters.get("fade");
                final int fade = fadeParam != null ? fadeParam.getValue().intValue() : 0;

                // Writes the transformed pixels into dest under the same task ID that the
                // cancellation callback interrupts.
                EffectsWrapper.invert4buf(
                        srcImage.getByteBuffer(),
                        dest.getByteBuffer(),
                        srcImage.getWidth(),
                        srcImage.getHeight(),
                        0,
                        value,
                        true,
                        true,
                        taskId);

                // Combines the source with the transformed dest back into dest, matching the blend
                // that the preview sets up.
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

                // The ID is released here only if the cancellation callback has not already
                // claimed it, keeping release to a single call.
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
        float value = ((NumberParameter) getParameters().get("amount")).getValue().floatValue();

        final GLRenderer renderer = getRenderer();
        // Built on first use with the renderer's executor and loaded when needed, so it is
        // recreated after resetState.
        if (glColorizeInstructions == null) {
            glColorizeInstructions = new GLColorizeInvertInstructions(getRenderer().getExecutor());
        }

        if (!glColorizeInstructions.isLoaded()) {
            glColorizeInstructions.load();
        }

        final GLTexture source = getRenderer().getSource();
        final GLTexture dest = getRenderer().getDest();

        glColorizeInstructions.resetTexCoords();
        glColorizeInstructions.quadTextureAtIndex(0).setTexture(source);

        // Only amount varies between previews: the saturation delta is fixed at 50 and invert at
        // 1.
        glColorizeInstructions.setHue(value);
        glColorizeInstructions.setReplaceDeltaSaturation(50.0f);
        glColorizeInstructions.setInvert(1.0f);

        getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(glColorizeInstructions, dest);
        // When the active instruction is a GLBlendInstruction, fade goes from percent to a factor
        // (75 gives 0.75) and premultiplication and source alpha copy are enabled. Unlike
        // HueEffect, slot 0 is bound to the source and slot 1 to the dest that holds the inverted
        // image. It then returns 100, and any other instruction type yields 0.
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
                    blendInstruction.setPremultiplyDest(true);
                    blendInstruction.setPremultiplySource(true);
                    blendInstruction.setCopySourceAlpha(true);
                    blendInstruction.quadTextureAtIndex(0).setTexture(source);
                    blendInstruction.quadTextureAtIndex(1).setTexture(dest);
                    return 100;
                }
                return 0;
            }
        });
    }

    /**
     * Null before the first preview update and again after resetState.
     */
    private GLColorizeInvertInstructions glColorizeInstructions;

    @Override
    public void resetState() {
        super.resetState();
        if (glColorizeInstructions != null) {
            glColorizeInstructions.unload();
        }
        glColorizeInstructions = null;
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
