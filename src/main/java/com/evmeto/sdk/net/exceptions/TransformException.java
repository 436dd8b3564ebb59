package com.evmeto.sdk.net.exceptions;

/**
 * A response could not be turned into the expected data (bad json, missing fields).
 */
public class TransformException extends RuntimeException {
    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
