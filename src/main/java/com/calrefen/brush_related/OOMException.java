package com.calrefen.brush_related;

/**
 * Exception wrapping out of memory failures.
 */
public class OOMException extends Exception {

	/**
	 * Wraps the original failure as the cause.
	 */
	public OOMException(Throwable cause) {
		super(cause);
	}

	public OOMException(String message) {
		super(message);
	}

	/**
	 * Create a new default out of memory exception
	 * 
	 * @return exception
	 */
	public static OOMException createDefaultOOMException() {
		// Factory with a fixed, generic message.
		return new OOMException("OutOfMemoryError");
	}

	/**
	 * Create a new exception for a failed bitmap copy
	 * 
	 * @return exception
	 */
	public static OOMException createCopyBitmapOOMException() {
		return new OOMException("Failed to copy bitmap.");
	}

}
