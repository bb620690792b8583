/*
 * Replaces the hues of up to three selected color ranges with a GL instruction that runs on the
 * renderer's textures, while the CPU path applyAsync only copies source to dest.
 * updateRenderInstruction creates and loads the instruction on demand and registers Source and
 * Destination texture nodes in the object cache. It turns each slot's selected hue and its min and
 * max offsets into wrapped hue bounds, then draws from the source texture into the dest texture.
 * After the renderer prepares for this effect, an active blend instruction is set up to combine
 * the two textures, and progress is reported as 100 or 0.
 */
package com.renlenex.effects.effect;

import android.graphics.Point;
import android.os.Parcel;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.cache.CacheNode;
import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLBlendInstruction;
import com.renlenex.effects.renderer.effectinstructions.GLColorReplaceInstruction;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;

class ColorReplaceEffect extends Effect {
    /**
     * Created on first use in updateRenderInstruction, then unloaded and set to null in
     * resetState, so the next update builds a fresh one.
     */
    private GLColorReplaceInstruction colorReplaceInstruction;

    ColorReplaceEffect(EffectsContext context) {
        super(context);
    }

    protected ColorReplaceEffect(Parcel in) {
        super(in);
    }

    @Override
    public Task<ImageData> applyAsync(final ImageData source, final ImageData dest, Map<String, Parameter<?>> params, final CancellationToken cancelToken) {
        // A token that is already cancelled yields a cancelled task without running anything.
        // Otherwise the copy runs on the effect executor, and the token is handed to Task.call as
        // well.
        return (cancelToken == null || !cancelToken.isCancellationRequested()) ? Task.call(new Callable<ImageData>() {
            @Override
            public ImageData call() {
                source.copyTo(dest);
                return dest;
            }
        }, getContext().getEffectExecutor(), cancelToken) : Task.cancelled();
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    public Task<Number> updateRenderInstruction(final ImageData source, CancellationToken cancelToken) {
        System.currentTimeMillis();
        if (this.colorReplaceInstruction == null) {
            this.colorReplaceInstruction = new GLColorReplaceInstruction(getRenderer().getExecutor());
        }
        // A newly created instruction is not loaded yet, so it is loaded here before any
        // parameters or textures are set.
        if (!this.colorReplaceInstruction.isLoaded()) {
            this.colorReplaceInstruction.load();
        }
        CacheNode.nodeForGLTexture(source, getContext().getObjectCache(), "Source", getRenderer().getExecutor());
        // The Destination node is built only from the source's width and height, so both textures
        // have the same size.
        CacheNode.nodeForGLTexture(new Point(source.getWidth(), source.getHeight()), getContext().getObjectCache(), "Destination", getRenderer().getExecutor());
        int color1MinHue = ((NumberParameter) getParameter("minHue1")).getValue().intValue();
        int color1MaxHue = ((NumberParameter) getParameter("maxHue1")).getValue().intValue();
        int color1Hue = ((NumberParameter) getParameter("selectedHue1")).getValue().intValue();
        int newColor1Hue = ((NumberParameter) getParameter("replaceHue1")).getValue().intValue();
        int color2MinHue = ((NumberParameter) getParameter("minHue2")).getValue().intValue();
        int color2MaxHue = ((NumberParameter) getParameter("maxHue2")).getValue().intValue();
        int color2Hue = ((NumberParameter) getParameter("selectedHue2")).getValue().intValue();
        int newColor2Hue = ((NumberParameter) getParameter("replaceHue2")).getValue().intValue();
        int color3MinHue = ((NumberParameter) getParameter("minHue3")).getValue().intValue();
        int color3MaxHue = ((NumberParameter) getParameter("maxHue3")).getValue().intValue();
        int color3Hue = ((NumberParameter) getParameter("selectedHue3")).getValue().intValue();
        int newColor3Hue = ((NumberParameter) getParameter("replaceHue3")).getValue().intValue();
        // A negative selected hue means the color slot is unused
        int color1MinHue2 = color1Hue < 0 ? -1 : processSelectedHue(color1Hue - color1MinHue);
        int color2MinHue2 = color2Hue < 0 ? -1 : processSelectedHue(color2Hue - color2MinHue);
        int color3MinHue2 = color3Hue < 0 ? -1 : processSelectedHue(color3Hue - color3MinHue);
        // The upper bound is the selected hue plus the max offset, wrapped once. Example: selected
        // 350 with max 20 gives 370, which wraps to 10, while selected 10 with min 30 gives a
        // lower bound of 340. A range can therefore straddle 0, with its lower bound above its
        // upper bound.
        int color1MaxHue2 = color1Hue < 0 ? -1 : processSelectedHue(color1Hue + color1MaxHue);
        int color2MaxHue2 = color2Hue < 0 ? -1 : processSelectedHue(color2Hue + color2MaxHue);
        int color3MaxHue2 = color3Hue < 0 ? -1 : processSelectedHue(color3Hue + color3MaxHue);
        final GLTexture srcTexture = getRenderer().getSource();
        final GLTexture destTexture = getRenderer().getDest();
        // Quad texture 0 is the renderer's source texture, which the instruction reads from.
        this.colorReplaceInstruction.quadTextureAtIndex(0).setTexture(srcTexture);
        // Each slot passes four values in order: lower bound, upper bound, replacement hue and
        // selected hue.
        this.colorReplaceInstruction.setParams(color1MinHue2, color1MaxHue2, newColor1Hue, color1Hue, color2MinHue2, color2MaxHue2, newColor2Hue, color2Hue, color3MinHue2, color3MaxHue2, newColor3Hue, color3Hue);
        this.colorReplaceInstruction.resetTexCoords();
        // The color replacement is drawn into the destination texture before the renderer is asked
        // to prepare for this effect.
        getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(this.colorReplaceInstruction, destTexture);
        return getRenderer().prepareForEffect(this).continueWith(new Continuation<Object, Number>() {
            @Override
            public Number then(Task<Object> task) {
                int progress;
                // Only a GLBlendInstruction is configured; any other active instruction leads to
                // progress 0.
                if (ColorReplaceEffect.this.getRenderer().getActiveRenderInstructions() instanceof GLBlendInstruction) {
                    GLBlendInstruction blendInstruction = (GLBlendInstruction) ColorReplaceEffect.this.getRenderer().getActiveRenderInstructions();
                    blendInstruction.resetTexCoords();
                    blendInstruction.quadTextureAtIndex(0).setTexture(srcTexture);
                    // Texture 0 holds the original source and texture 1 the replaced result. The
                    // source alpha is kept, and both inputs are premultiplied.
                    blendInstruction.quadTextureAtIndex(1).setTexture(destTexture);
                    blendInstruction.setCopySourceAlpha(true);
                    blendInstruction.setPremultiplyDest(true);
                    blendInstruction.setPremultiplySource(true);
                    progress = 100;
                } else {
                    progress = 0;
                }
                return Integer.valueOf(progress);
            }
        });
    }

    @Override
    public void resetState() {
        super.resetState();
        GLColorReplaceInstruction gLColorReplaceInstruction = this.colorReplaceInstruction;
        if (gLColorReplaceInstruction != null) {
            gLColorReplaceInstruction.unload();
        }
        this.colorReplaceInstruction = null;
    }

    @Override
    protected boolean free() {
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        setChanged();
        notifyObservers(observable);
    }

    // Wraps a hue that went past either end back into the 0-360 range
    private int processSelectedHue(int hue) {
        // Values are wrapped only once, so -20 becomes 340 and 370 becomes 10. Exactly 0 and 360
        // pass through unchanged.
        if (hue < 0) {
            return hue + 360;
        }
        if (hue > 360) {
            return hue - 360;
        }
        return hue;
    }
}
