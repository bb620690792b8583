/*
 * Performs brightness, contrast, saturation, hue, shadow, highlight and temperature adjustments as
 * two chained OpenGL passes. updateRenderInstruction rescales each parameter out of its own
 * min–max range and creates and loads the two shader instructions when needed. It also takes
 * source, destination and temporary textures from the object cache. The first pass writes into the
 * temporary texture, and the second reads that texture and writes the destination. After that, the
 * renderer's active blend instruction is set up to mix the untouched source with the result
 * according to the fade value. applyAsync returns null and activeImplementation reports GL.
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
import com.renlenex.effects.cache.Node;
import com.renlenex.effects.cache.NodesUseBlock;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.renderer.GLRenderer;
import com.renlenex.effects.renderer.GLBlendInstruction;
import com.renlenex.effects.renderer.effectinstructions.GLBrightConSatHueInstruction;
import com.renlenex.effects.renderer.effectinstructions.GLShadowHighlightInstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class AdjustToolEffect extends Effect {
    /**
     * Both instructions are created on the first updateRenderInstruction call and then reused.
     * They are loaded only when isLoaded reports false.
     */
    GLBrightConSatHueInstruction brightConSatHueInstruction;
    GLShadowHighlightInstruction shadowHighlightInstruction;

    AdjustToolEffect(EffectsContext effectsContext) {
        super(effectsContext);
    }


    protected AdjustToolEffect(Parcel in) {
        super(in);
    }

    /**
     * There is no CPU implementation here; this returns null instead of a task.
     */
    @Override
    public Task<ImageData> applyAsync(ImageData source, ImageData destination, Map<String, Parameter<?>> params, CancellationToken cancellationToken) {
        return null;
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }


    @Override
    protected boolean free() {
        return false;
    }

    @Override
    public Effect.ImplementationType activeImplementation() {
        return Effect.ImplementationType.GL;
    }

    /**
     * Forwards any change from an observed object to this effect's own observers, passing the
     * original observable as the data argument.
     */
    @Override
    public void update(Observable observable, Object data) {
        setChanged();
        notifyObservers(observable);
    }


    @Override
    public Task<Number> updateRenderInstruction(final ImageData image, CancellationToken cancellationToken) {

        // Brightness
        NumberParameter brightness = (NumberParameter) getParameters().get("brightness");
        // Every slider except hue goes through valueInNewRange with the parameter's own min and
        // max followed by fixed constants. The results are the values handed to the two shaders.
        final float newBrightness = valueInNewRange(brightness.getValue().floatValue(), brightness.getMinValue().floatValue(), brightness.getMaxValue().floatValue(), 0, 0.2f, 3.2f, 1);

        // Contrast
        NumberParameter contrast = (NumberParameter) getParameters().get("contrast");
        final float newContrast = valueInNewRange(contrast.getValue().floatValue(), contrast.getMinValue().floatValue(), contrast.getMaxValue().floatValue(), 0, -0.175f, 0.245f, 0);

        // Hue
        NumberParameter hue = (NumberParameter) getParameters().get("hue");
        // Hue is not rescaled; it is passed in its raw parameter units.
        final float newHue = hue.getValue().floatValue() ;

        // Saturation
        NumberParameter saturation = (NumberParameter) getParameters().get("saturation");
        final float newSaturation = valueInNewRange(saturation.getValue().floatValue(), saturation.getMinValue().floatValue(), saturation.getMaxValue().floatValue(), 0, 0, 1.5f, 1);

        // Shadow
        NumberParameter shadow = (NumberParameter) getParameters().get("shadow");
        final float newShadow = valueInNewRange(shadow.getValue().floatValue(), shadow.getMinValue().floatValue(), shadow.getMaxValue().floatValue(), 0, -100, 62.5f, 0);

        // Highlight
        NumberParameter highlight = (NumberParameter) getParameters().get("highlight");
        final float newHighlight = valueInNewRange(highlight.getValue().floatValue(), highlight.getMinValue().floatValue(), highlight.getMaxValue().floatValue(), 0, -75, 125, 0);

        // Temperature
        NumberParameter temperature = (NumberParameter) getParameters().get("temperature");
        // The rescaled temperature is divided by 200, so a rescaled 25 becomes 0.125. Its sign
        // chooses newPartitionEffect: -1 for positive values, and +1 otherwise, including zero.
        // Its magnitude becomes newMinValue.
        final float newTemperature = valueInNewRange(temperature.getValue().floatValue(), temperature.getMinValue().floatValue(), temperature.getMaxValue().floatValue(), 0, -25, 25, 0) / 200;
        // Always 0; it is passed as the alpha argument of the shadow/highlight pass.
        final float newAlpha = Math.abs((float) 0.0);
        final float newPartitionEffect = newTemperature > 0 ? -1 : 1;
        final float newMinValue = Math.abs(newTemperature);

        // Highlight sign
        final float newHighlightSign = newHighlight > 0 ? 1 : -1;
        // The magnitude becomes a multiplier of at least 1. For example, a highlight of 125 gives
        // 1 + 250/100 = 3.5, and 0 gives 1.
        final float newHighlightMax = 1 + ((Math.abs(newHighlight)) * 2) / 100;

        // Re-map Shadow
        final float newShadowSign = newShadow > 0 ? 1 : -1;
        // Uses the same mapping as highlight. For example, a shadow of -100 gives sign -1 and max
        // 1 + 200/100 = 3.
        final float newShadowMax = 1 + ((Math.abs(newShadow)) * 2) / 100;

        final GLRenderer renderer = getContext().getRenderer();


        if (brightConSatHueInstruction == null) {
            brightConSatHueInstruction = new GLBrightConSatHueInstruction(getRenderer().getExecutor());
        }

        if (shadowHighlightInstruction == null) {
            shadowHighlightInstruction = new GLShadowHighlightInstruction(getRenderer().getExecutor());
        }

        if (!brightConSatHueInstruction.isLoaded()) {
            brightConSatHueInstruction.load();
        }

        if (!shadowHighlightInstruction.isLoaded()) {
            shadowHighlightInstruction.load();
        }

        // The source node wraps the incoming image as a texture. Destination and temp are textures
        // of the same width and height that hold no image data yet, told apart by their labels.
        final CacheNode glSourceNode = CacheNode.nodeForGLTexture(image, getContext().getObjectCache(), "Source", renderer.getExecutor());
        final CacheNode glDestinationNode = CacheNode.nodeForGLTexture(new Point(image.getWidth(), image.getHeight()), getContext().getObjectCache(), "Destination", renderer.getExecutor());
        final CacheNode glDestinationNodeTemp = CacheNode.nodeForGLTexture(new Point(image.getWidth(), image.getHeight()), getContext().getObjectCache(), "temp", renderer.getExecutor());


        // The block reads the textures by position, so the order they are added here decides which
        // one is source, destination and temp.
        return CacheNode.useNodes(new ArrayList<Node<?>>() {{
            add(glSourceNode);
            add(glDestinationNode);
            add(glDestinationNodeTemp);
        }}, new NodesUseBlock<GLTexture, Number>() {
            @Override
            public Task<Number> useBlock(List<GLTexture> inputs, CancellationToken cancellationToken) {

                final GLTexture glInputTexture = inputs.get(0);
                final GLTexture glOutputTexture = inputs.get(1);
                GLTexture glDestTexture = inputs.get(2);


                // Texture coordinates are reset on every run because the instruction objects
                // persist across calls.
                brightConSatHueInstruction.resetTexCoords();
                shadowHighlightInstruction.resetTexCoords();


                brightConSatHueInstruction.quadTextureAtIndex(0).setTexture(glInputTexture);
                brightConSatHueInstruction.setValues(newBrightness, newContrast, newSaturation, newHue);
                // Pass one applies brightness, contrast, saturation and hue, reading the source
                // and writing the temp texture.
                getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(brightConSatHueInstruction, glDestTexture);


                // Pass two reads the temp result, so it must run after pass one. It writes the
                // final adjusted image into the destination texture.
                shadowHighlightInstruction.quadTextureAtIndex(0).setTexture(glDestTexture);
                shadowHighlightInstruction.setValues(newShadowMax, newShadowSign, newHighlightMax, newHighlightSign, 1f, newPartitionEffect, newAlpha, newMinValue);
                getRenderer().getInstructionRenderer().drawInstructionOnGLTexture(shadowHighlightInstruction, glOutputTexture);



                // After the renderer is prepared for this effect, the continuation sets up the
                // blend instruction and yields 100. If the active instruction is not a
                // GLBlendInstruction, it yields 0 instead.
                return renderer.prepareForEffect(AdjustToolEffect.this).continueWith(new Continuation<Object, Number>() {

                    @Override
                    public Number then(Task<Object> glTaskTask) {
                        GLBlendInstruction instructions;

                        Integer value = 0;
                        // Only a GLBlendInstruction is configured. Its premultiply and alpha-copy
                        // flags are set, texture 0 is bound to the original source, and texture 1
                        // is bound to the adjusted output.
                        if (renderer.getActiveRenderInstructions() instanceof GLBlendInstruction) {
                            instructions = (GLBlendInstruction) renderer.getActiveRenderInstructions();
                            instructions.resetTexCoords();
                            NumberParameter param = (NumberParameter) getParameter("fade");
                            if (param != null) {
                                // Fade is divided by 100, so 40 gives a blendFade of 0.4. If there
                                // is no fade parameter, blendFade keeps its previous value.
                                float newFadeValue = param.getValue().floatValue() / 100;
                                ((GLBlendInstruction) instructions).blendFade = newFadeValue;
                            }

                            ((GLBlendInstruction) instructions).setPremultiplySource(true);
                            ((GLBlendInstruction) instructions).setPremultiplyDest(true);
                            ((GLBlendInstruction) instructions).setCopySourceAlpha(true);


                            ((GLBlendInstruction) instructions).quadTextureAtIndex(0).setTexture(glInputTexture);
                            ((GLBlendInstruction) instructions).quadTextureAtIndex(1).setTexture(glOutputTexture);
                            // The value 100 reports that the blend was set up. The initial 0 is
                            // returned when it was not.
                            value = 100;
                        }
                        return value;
                    }
                });


            }


        }, cancellationToken);
    }
}
