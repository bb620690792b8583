package com.renlenex.effects.effect;

import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.cache.ImageData;

/**
 * Completes the bitmap task: releases reserved memory, then cancels, rethrows, or copies the
 * result into the destination bitmap.
 */
class ApplyCallback implements Continuation<ImageData, Void> {
	final ApplyTask task;

	ApplyCallback(ApplyTask task) {
		this.task = task;
	}

	@Override
	public Void then( Task<ImageData> result ) throws Exception {
		task.effect.freeSelfMemorySize( task.memSize );
		if ( task.dest.isRecycled() || result.isCancelled() ) {
			// A recycled destination is treated like cancellation, since pixels can no longer be
			// written to it.
			task.taskCompletionSource.trySetCancelled();
		} else if ( result.isFaulted() ) {
			// Throwing here skips the dispose calls below, and the completion source is left
			// unresolved.
			throw result.getError();
		} else {
			task.destImageData.copyTo( task.dest );
			task.taskCompletionSource.trySetResult( task.dest );
		}
		task.sourceImageData.dispose();
		task.destImageData.dispose();
		return null;
	}
}
