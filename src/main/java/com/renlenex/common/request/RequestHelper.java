/*
 * Declares a final class with no fields or methods.
 */
package com.renlenex.common.request;

public final class RequestHelper {
}
