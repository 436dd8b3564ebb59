package com.evmeto.message.data.http;

/**
 * A server answer whose status is not 200: its status code and message.
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
