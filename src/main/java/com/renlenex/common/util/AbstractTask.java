package com.renlenex.common.util;

import com.renlenex.studio.util.ModernAsyncTask;

/**
 * Base class of the request tasks.
 */
public abstract class AbstractTask<Params, Progress, Result> extends ModernAsyncTask<Params, Progress, Result> {
}
