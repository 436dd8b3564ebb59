// Stand-in for JD Kepler SDK (not rebuilt): inflates layouts (by id or name) and finds views with the app's context.
package com.kepler.jd.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    public View inflateLayout(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View inflateLayout(String layoutName) {
        return inflateLayout(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()));
    }

    public View findView(int id, View root) {
        return root == null ? null : root.findViewById(id);
    }
}
