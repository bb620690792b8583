/*
 * Callback taking one value and a cancellation token, returning a Bolts task.
 */
package com.renlenex.effects.cache;

import bolts.CancellationToken;
import bolts.Task;

public interface NodeUseBlock<T, TResult> {
      Task<TResult> useBlock(T arg, CancellationToken cancellationToken);
    }
