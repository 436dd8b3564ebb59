package com.evmeto.live.common.manager;

import android.text.TextUtils;

import com.evmeto.sdk.net.DYHostAPI;

/**
 * Builds user avatar urls: a full url is kept, a path is put under the avatar host.
 */
public class AvatarUrlManager {
    private static AvatarUrlManager instance;
    private static String avatarHost;

    public static synchronized AvatarUrlManager getInstance() {
        if (instance == null) {
            instance = new AvatarUrlManager();
        }
        return instance;
    }

    /** Takes the avatar host from the current host config; called before urls are built. */
    public static synchronized void ensureLoaded() {
        getInstance();
        if (avatarHost == null) {
            avatarHost = DYHostAPI.avatarHost;
        }
    }

    /**
     * icon "avatar/a/b.jpg" gives "<avatar host>/avatar/a/b.jpg"; an http(s) icon is returned as it
     * is; an empty icon gives "". uid is the user the avatar belongs to.
     */
    public static String getAvatarUrl(String icon, String uid) {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        if (icon.startsWith("http://") || icon.startsWith("https://")) {
            return icon;
        }
        ensureLoaded();
        String host = avatarHost.endsWith("/") ? avatarHost.substring(0, avatarHost.length() - 1) : avatarHost;
        return host + (icon.startsWith("/") ? icon : "/" + icon);
    }

}
