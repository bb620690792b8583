package com.renlenex.effects;

/**
 * Holds resource ids.
 */
public final class R {

}
