package com.dy.live.api;

/** A callback for requests whose outcome nobody waits for. */
public class EmptyHttpCallback extends HttpCallback<Object> {
}
