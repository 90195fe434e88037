/*
 * Unchecked exception with the four standard constructors, so callers may throw it without
 * declaring it and may attach a message, a cause or both.
 */
package com.application.xeropan.exceptions;

public class BindFailureException extends RuntimeException {
    public BindFailureException() {
    }

    public BindFailureException(String message) {
        super(message);
    }

    public BindFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public BindFailureException(Throwable cause) {
        super(cause);
    }
}
