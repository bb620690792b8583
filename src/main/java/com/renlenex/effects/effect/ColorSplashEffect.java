/*
 * Applies a color splash on the GPU, keeping the hues near up to three selected hues and pairing
 * the result with a grayscale copy of the source. updateRenderInstruction creates both GL
 * instructions on first use and renders the grayscale texture once, then caches it. On every call
 * it draws the splash from the renderer's source into its dest, and hands the cached grayscale
 * texture to the active blend instruction. resetState drops the instructions and free releases the
 * texture, so the next update rebuilds whichever is gone. applyAsync does no splash and only
 * copies the source image into the clone.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.Hash;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLBlendInstruction;
import com.renlenex.effects.renderer.GLRenderer;
import com.renlenex.effects.renderer.effectinstructions.GLColorSplashInstruction;
import com.renlenex.effects.renderer.effectinstructions.GLGrayscaleInstruction;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;

class ColorSplashEffect extends Effect {

    private List<Hash> grayscaleHashes;

    // GL-Instructions
    private GLGrayscaleInstruction grayscaleInstruction;

    // Texture
    GLTexture grayscaleTexture;

    /**
     * Draws the source into the renderer's dest using the mode and hue ranges. It is created on
     * first update and set to null by resetState.
     */
    private GLColorSplashInstruction splashColorInstruction;

    ColorSplashEffect(EffectsContext context) {
        super(context);
    }

    protected ColorSplashEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    /**
     * Draws the splash into dest, then chains onto prepareForEffect. The resulting task yields 100
     * when the active render instruction is a GLBlendInstruction that it could configure, and 0
     * otherwise.
     */
    @Override
    public Task<Number> updateRenderInstruction(final ImageData source, final CancellationToken cancellationToken) {

        final GLRenderer renderer = getContext().getRenderer();

        System.currentTimeMillis();

        // Both instructions persist across calls until resetState nulls them, so each one is built
        // only once per reset.
        if (splashColorInstruction == null) {
            splashColorInstruction = new GLColorSplashInstruction(getRenderer().getExecutor());
        }
        if (grayscaleInstruction == null) {
            grayscaleInstruction = new GLGrayscaleInstruction(getRenderer().getExecutor());
        }

        // Splash parameters
        final int splashMode = ((EnumParameter) getParameter("mode")).getIndex();

        int minRangeValue1 = ((NumberParameter) getParameter("minHue1")).getValue().intValue();
        int maxRangeValue1 = ((NumberParameter) getParameter("maxHue1")).getValue().intValue();

        int minRangeValue2 = ((NumberParameter) getParameter("minHue2")).getValue().intValue();
        int maxRangeValue2 = ((NumberParameter) getParameter("maxHue2")).getValue().intValue();

        int minRangeValue3 = ((NumberParameter) getParameter("minHue3")).getValue().intValue();
        int maxRangeValue3 = ((NumberParameter) getParameter("maxHue3")).getValue().intValue();

        // Selected Hues
        int selectedHue0 = ((NumberParameter) getParameter("selectedHue1")).getValue().intValue();
        int selectedHue1 = ((NumberParameter) getParameter("selectedHue2")).getValue().intValue();
        int selectedHue2 = ((NumberParameter) getParameter("selectedHue3")).getValue().intValue();

        // A negative selected hue disables its range (-1)
        int splashRangeMin0 = selectedHue0 < 0 ? -1 : processSelectedHue(selectedHue0 - minRangeValue1);
        int splashRangeMin1 = selectedHue1 < 0 ? -1 : processSelectedHue(selectedHue1 - minRangeValue2);
        int splashRangeMin2 = selectedHue2 < 0 ? -1 : processSelectedHue(selectedHue2 - minRangeValue3);

        int splashRangeMax0 = selectedHue0 < 0 ? -1 : processSelectedHue(selectedHue0 + maxRangeValue1);
        int splashRangeMax1 = selectedHue1 < 0 ? -1 : processSelectedHue(selectedHue1 + maxRangeValue2);
        int splashRangeMax2 = selectedHue2 < 0 ? -1 : processSelectedHue(selectedHue2 + maxRangeValue3);

        final GLTexture source1 = getRenderer().getSource();
        final GLTexture dest1 = getRenderer().getDest();

        // The grayscale pass runs only while no cached texture exists, sized to the current
        // source. Later calls reuse it, with the mode it was drawn with, until free releases it.
        if (grayscaleTexture == null) {
            grayscaleTexture = new GLTexture(getRenderer().getExecutor(), source1.getWidth(), source1.getHeight());

            grayscaleInstruction.resetTexCoords();

            grayscaleInstruction.quadTextureAtIndex(0).setTexture(source1);

            grayscaleInstruction.setSplashModeValue(splashMode);
            getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(grayscaleInstruction, grayscaleTexture);
        }

        // The texture and texture coordinates must be set on the instruction before
        // drawInstructionOnGLTexture renders it into dest.
        splashColorInstruction.quadTextureAtIndex(0).setTexture(source1);

        splashColorInstruction.setParams(splashMode,
                splashRangeMin0, // range 0 min
                splashRangeMin1, // range 1 min
                splashRangeMin2, // range 2 min
                splashRangeMax0, // range 0 max
                splashRangeMax1, // range 1 max
                splashRangeMax2 // range 2 max
        );


        splashColorInstruction.resetTexCoords();
        getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(splashColorInstruction, dest1);


        return renderer.prepareForEffect(this).continueWith(new Continuation<Object, Number>() {
            @Override
            public Number then(Task<Object> task) throws Exception {
                int progress = 0;

                // Only a blend instruction is set up here; any other active instruction leaves
                // progress at 0.
                if (renderer.getActiveRenderInstructions() instanceof GLBlendInstruction) {
                    GLBlendInstruction glBlendInstruction = (GLBlendInstruction) renderer.getActiveRenderInstructions();
                    glBlendInstruction.resetTexCoords();

                    // Slot 0 of the blend receives the cached grayscale texture, with
                    // premultiplied source and dest and the source alpha copied.
                    glBlendInstruction.quadTextureAtIndex(0).setTexture(grayscaleTexture);

                    glBlendInstruction.setCopySourceAlpha(true);
                    glBlendInstruction.setPremultiplyDest(true);
                    glBlendInstruction.setPremultiplySource(true);

                    progress = 100;
                }
                return progress;
            }
        });

    }

    // Wraps a hue that left the 0..360 range back into it
    private int processSelectedHue(int selectedHue) {
        if (selectedHue < 0) {
            selectedHue = 360 + selectedHue;
        } else if (selectedHue > 360) {
            selectedHue = selectedHue - 360;
        }

        return selectedHue;
    }

    /**
     * Releases the cached grayscale texture and nulls it, so the next update renders it again.
     */
    @Override
    protected boolean free() {
        if (grayscaleTexture != null) {
            grayscaleTexture.release();
            grayscaleTexture = null;
        }
        return true;
    }

    /**
     * Unloads and nulls both instructions so the next update recreates them; the grayscale texture
     * is left for free to release.
     */
    @Override
    public void resetState() {
        super.resetState();

        if (splashColorInstruction != null) {
            splashColorInstruction.unload();
        }
        if (grayscaleInstruction != null) {
            grayscaleInstruction.unload();
        }

        splashColorInstruction = null;
        grayscaleInstruction = null;

    }

    /**
     * Returns a cancelled task if the token is already cancelled. Otherwise it copies source into
     * clone on the effect executor and returns the clone.
     */
    @Override
    public Task<ImageData> applyAsync(ImageData source, ImageData clone, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken) {
        final ImageData source1 = source;
        final ImageData dest1 = clone;
        return (cancellationToken != null && cancellationToken.isCancellationRequested())
                ? Task.cancelled()
                : Task.call((Callable<ImageData>) new Callable<ImageData>() {
            @Override
            public ImageData call() throws Exception {
                source1.copyTo(dest1);
                return dest1;
            }
        }, getContext().getEffectExecutor(), cancellationToken);
    }

    /**
     * Marks the effect changed and forwards the observable itself, not data, to this effect's
     * observers.
     */
    @Override
    public void update(Observable observable, Object data) {
        setChanged();
        notifyObservers(observable);
    }
}
