/*
 * Bundles the inputs of one bitmap apply so it can run on a background thread. call starts the
 * effect's ImageData apply and chains ApplyCallback, which reads these same fields to free
 * memSize, dispose both buffers and settle taskCompletionSource.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;

import bolts.CancellationToken;
import bolts.TaskCompletionSource;

import com.renlenex.effects.cache.ImageData;

import java.util.Map;
import java.util.concurrent.Callable;

class ApplyTask implements Callable<Bitmap> {

	final ImageData sourceImageData, destImageData;
	final Effect effect;
	final Map parameters;
	final CancellationToken token;
	final int memSize;
	final Bitmap dest;
	final TaskCompletionSource<Bitmap> taskCompletionSource;

	ApplyTask(
			Effect effect,
			ImageData sourceImageData,
			ImageData destImageData,
			Map parameters,
			CancellationToken token,
			int memSize,
			Bitmap dest,
			TaskCompletionSource<Bitmap> taskCompletionSource
	) {
		this.effect = effect;
		this.sourceImageData = sourceImageData;
		this.destImageData = destImageData;
		this.parameters = parameters;
		this.token = token;
		this.memSize = memSize;
		this.dest = dest;
		this.taskCompletionSource = taskCompletionSource;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Bitmap call() throws Exception {

		effect

				.applyAsync(
						sourceImageData,
						destImageData,
						parameters,
						token
				)

				.continueWith(new ApplyCallback(this));

		// Returns before the effect finishes, so the bitmap reaches callers only through
		// taskCompletionSource, never through this return value.
		return null;
	}
}
