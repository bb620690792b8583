/*
 * Acts as the pass-through effect: it extends Effect directly rather than MipmapEffect and copies
 * the input into the result on the context's effect executor. It reports a fixed value of 100 once
 * the renderer has been prepared for it.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;

public class NoneEffect extends Effect {

    NoneEffect(EffectsContext context) {
        super(context);
    }

    protected NoneEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    public Task<ImageData> applyAsync(final ImageData data, final ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken) {
        // A token that is already cancelled gets a cancelled task without any work being
        // scheduled; a null token skips this check and is passed through to Task.call.
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Task.cancelled();
        }

        return Task.call(new Callable<ImageData>() {
            @Override
            public ImageData call() {
                data.copyTo(result);
                return result;
            }
        }, getContext().getEffectExecutor(), cancellationToken);
    }

    @Override
    public Task<Number> updateRenderInstruction(final ImageData renderData, CancellationToken cancellationToken) {
        // Completes only after prepareForEffect succeeds; onSuccess carries a failure or
        // cancellation through without calling the continuation, and otherwise the result is
        // always 100.
        return getContext().getRenderer().prepareForEffect(this)
                .onSuccess(new Continuation<Object, Number>() {
                    @Override
                    public Number then(Task<Object> task) throws Exception {
                        return 100;
                    }
                });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Marks this effect changed and forwards the notification to its own observers whenever an
        // observed object changes.
        setChanged();
        notifyObservers();
    }

    @Override
    protected boolean free() {
        return true;
    }
}
