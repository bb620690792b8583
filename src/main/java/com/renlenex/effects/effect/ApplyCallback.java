package com.renlenex.effects.effect;

import bolts.Continuation;
import bolts.Task;

import com.renlenex.effects.cache.ImageData;

/**
 * Completes the bitmap task: releases reserved memory, then cancels, fails, or copies the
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
			// The error is passed on to the completion source, and the dispose calls below still run.
			task.taskCompletionSource.trySetError( result.getError() );
		} else {
			task.destImageData.copyTo( task.dest );
			task.taskCompletionSource.trySetResult( task.dest );
		}
		task.sourceImageData.dispose();
		task.destImageData.dispose();
		return null;
	}
}
