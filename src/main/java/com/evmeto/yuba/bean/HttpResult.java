package com.evmeto.yuba.bean;

/**
 * The server's envelope: status_code 200 carries data; any other code carries a message.
 */
public class HttpResult<T> {
    public int status_code;
    public String message;
    public T data;
}
