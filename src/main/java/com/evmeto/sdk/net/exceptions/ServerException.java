package com.evmeto.sdk.net.exceptions;

/**
 * The server answered with a non-zero error code; msg is the server's data text.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
