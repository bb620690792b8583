package com.renlenex.effects.cache;

import bolts.e;
import bolts.i;

/**
 * Callback that gets one resolved node value and returns an asynchronous result.
 */
public interface NodeUseBlock<T, TResult> {
      i<TResult> useBlock(T arg, e cancellationToken);
    }
