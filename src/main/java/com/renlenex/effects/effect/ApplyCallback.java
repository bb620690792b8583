package com.renlenex.effects.effect;

import bolts.h;
import bolts.i;

import com.renlenex.effects.cache.ImageData;

/**
 * Completes the bitmap task: releases reserved memory, then cancels, rethrows, or copies the
 * result into the destination bitmap.
 */
class ApplyCallback implements h<ImageData, Void> {
	final ApplyTask task;

	ApplyCallback(ApplyTask task) {
		this.task = task;
	}

	@Override
	public Void then( i<ImageData> result ) throws Exception {
		task.effect.freeSelfMemorySize( task.memSize );
		if ( task.dest.isRecycled() || result.c() ) {
			// A recycled destination is treated like cancellation, since pixels can no longer be
			// written to it.
			task.taskCompletionSource.a();
		} else if ( result.d() ) {
			// Throwing here skips the dispose calls below, and the completion source is left
			// unresolved.
			throw result.f();
		} else {
			task.destImageData.copyTo( task.dest );
			task.taskCompletionSource.a( task.dest );
		}
		task.sourceImageData.dispose();
		task.destImageData.dispose();
		return null;
	}
}
