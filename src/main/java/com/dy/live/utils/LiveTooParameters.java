package com.dy.live.utils;

import com.evmeto.sdk.net.DYHostAPI;

/**
 * Settings of the live tool (anchor side): the API host its requests go to, the server type
 * announced to the danmaku server (1 = anchor) and the key the requests are signed with.
 */
public class LiveTooParameters {
    /** The app's API host; the build's host settings decide where it points. */
    public static String BASE_URL = DYHostAPI.apiHost;
    public static final int SERVER_TYPE = 1;
    /** Signing key of the live-tool API; not part of this source. */
    public static String SIGN_KEY = "YOUR_SIGN_KEY";
}
