package com.renlenex.analytics.networking;

/**
 * abstract base class for ModernAsyncTask implementations.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends ModernAsyncTask<Params, Progress, Result> {

}
