package com.renlenex.effects.cache;

import bolts.e;
import bolts.i;

import java.util.List;

/**
 * Like NodeUseBlock but gets a list of resolved values at once.
 */
public interface NodesUseBlock<T, TResult> {
      i<TResult> useBlock(List<T> arg, e cancellationToken);
    }
