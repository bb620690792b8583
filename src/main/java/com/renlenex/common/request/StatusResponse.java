/*
 * Plain data with no logic; any field may be null when the reply lacks it.
 */
package com.renlenex.common.request;

/**
 * Base of the server responses: a status ("error" on failure) and, on failure, a message and a
 * reason code.
 */
public class StatusResponse {
    public String status;
    public String message;
    public String reason;
}
