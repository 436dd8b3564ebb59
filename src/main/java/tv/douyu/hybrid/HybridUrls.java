package tv.douyu.hybrid;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import tv.douyu.misc.helper.SpHelper;

/** Where the installed hybrid (H5) package lives: the base URL the updater stored, else the bundled assets. */
final class HybridUrls {
    static final String DEFAULT_BASE = "file:///android_asset/hybrid/index.html";

    private HybridUrls() {
    }

    /** The page of the package at path (a route such as "/#/nav/n4"). */
    static String pageUrl(String path) {
        String base = new SpHelper("hybrid").getString("key_hybrid_base_url", "");
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_BASE;
        } else if (!base.contains("://")) {
            base = "file://" + base + "/index.html";
        }
        return TextUtils.isEmpty(path) ? base : base + path;
    }

    /** Whether a package is there to show: one the updater stored, or the bundled one. */
    static boolean installed(Context context) {
        if (!TextUtils.isEmpty(new SpHelper("hybrid").getString("key_hybrid_base_url", ""))) {
            return true;
        }
        try {
            context.getAssets().open("hybrid/index.html").close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
