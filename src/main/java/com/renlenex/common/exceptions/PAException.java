/*
 * Checked exception for a failed server request: the message goes to the superclass, while status
 * and reason stay readable as public final fields.
 */
package com.renlenex.common.exceptions;

/**
 * A failed request: the server's status, message and reason.
 */
public class PAException extends Exception {
    public final String status;
    public final String reason;

    public PAException(String status, String message, String reason) {
        super(message);
        this.status = status;
        this.reason = reason;
    }
}
