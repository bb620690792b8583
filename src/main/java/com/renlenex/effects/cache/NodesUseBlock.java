/*
 * Same callback shape as NodeUseBlock, but it gets a list of values at once.
 */
package com.renlenex.effects.cache;

import bolts.CancellationToken;
import bolts.Task;

import java.util.List;

public interface NodesUseBlock<T, TResult> {
      Task<TResult> useBlock(List<T> arg, CancellationToken cancellationToken);
    }
