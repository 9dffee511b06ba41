/*
 * Methods that throw it must declare it, and callers catch or rethrow it.
 */
package com.tappx.ads;

/**
 * Checked exception with no message and no cause.
 */
public class ResponseParseException extends Exception {
    public ResponseParseException() {
        super();
    }
}
