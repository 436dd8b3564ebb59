package com.evmeto.module.rn.middles.model;

import android.app.Activity;

import com.evmeto.module.rn.common.DYRnViewType;

import java.lang.ref.WeakReference;

/**
 * A native page on DYPageManager's stack. Its id is the activity's toString(), the id JS knows the
 * page by; the activity is held weakly.
 */
public class DYNativePage {
    private final WeakReference<Activity> activityRef;
    private final String pageId;

    public DYNativePage(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.pageId = activity.toString();
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public String getPageId() {
        return pageId;
    }

    public int getPageType() {
        return DYRnViewType.NATIVE.getType();
    }
}
