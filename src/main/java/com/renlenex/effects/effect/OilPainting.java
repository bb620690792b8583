/*
 * Runs an oil-painting filter through a native routine that keeps its own context handle, created
 * when each instance is built and released by free(). Changing the amount parameter rescales
 * several dependent parameters from their maxima before the base class sees the change. applyAsync
 * reads the parameter values on the calling thread, then schedules the native call on the
 * context's effect executor and returns the destination image as the task result.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.utils.Debug;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;

class OilPainting extends MipmapEffect {

    /**
     * Native handle made during field initialisation, so both constructors get one; free() sets it
     * to 0 once the native side confirms deletion.
     */
    long effectContext = EffectsWrapper.oilpaintingContextCreate();

    OilPainting(EffectsContext context) {
        super(context);
    }

    protected OilPainting(Parcel in) {
        super(in);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (getParameter("amount") == observable) { // derive the dependent parameters from the amount
            // Amount is treated as a percentage, so 50 gives 0.5 and each scaled parameter lands
            // at half its maximum, e.g. a radius maximum of 10 becomes 5.
            float value = ((NumberParameter) observable).getValue().floatValue() / 100;
            getParameter("sigma_d").setValue((((NumberParameter) getParameter("sigma_d")).getMaxValue().floatValue() * value));
            getParameter("sigma_t").setValue((((NumberParameter) getParameter("sigma_t")).getMaxValue().floatValue() * value));
            getParameter("sigma_g").setValue((((NumberParameter) getParameter("sigma_d")).getMaxValue().floatValue() / 2));
            getParameter("max_angle").setValue((((NumberParameter) getParameter("max_angle")).getMaxValue().floatValue() * value));
            getParameter("radius").setValue((((NumberParameter) getParameter("radius")).getMaxValue().floatValue() * value));
        }
        // Called after the derived values are set, so the base class handles the amount change
        // with the dependent parameters already updated.
        super.update(observable, data);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {

    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    public Task<ImageData> applyAsync(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct) {
        // Values are copied into final primitives before Task.call, so the background job works on
        // a fixed snapshot even if the parameters change while it waits.
        final float sigma_d = ((NumberParameter) parameters.get("sigma_d")).getValue().floatValue();
        final float sigma_t = ((NumberParameter) parameters.get("sigma_t")).getValue().floatValue();
        final float sigma_g = ((NumberParameter) parameters.get("sigma_g")).getValue().floatValue();
        final int max_angle = ((NumberParameter) parameters.get("max_angle")).getValue().intValue();
        final float radius = ((NumberParameter) parameters.get("radius")).getValue().floatValue();
        return Task.call(new Callable<ImageData>() {
            @Override
            public ImageData call() {
                // The provider is tied to the cancellation token; start() hands its id to the
                // native call and stop() runs after that call returns.
                EffectsWrapper.NativeTaskIDProvider taskId = new EffectsWrapper.NativeTaskIDProvider(ct);
                EffectsWrapper.oilpainting(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), sigma_d, sigma_t, max_angle, sigma_g, radius, effectContext, true, taskId.start());
                taskId.stop();
                return dest;
            }
        }, getContext().getEffectExecutor());
    }


    @Override
    public boolean free() {
        // On failure the handle is kept rather than zeroed, so a later free() can try again.
        if (EffectsWrapper.oilpaintingContextDelete(effectContext)) {
            effectContext = 0;
            return true;
        } else {
            Debug.Warning("cannot release context");
            return false;

        }
    }
}
