/*
 * Puts a fragment into a container view by its id: addFragment adds it beside what the container
 * holds, and replaceFragment removes that first.
 */
package com.evmeto.module.payment.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Puts a fragment into an activity's container.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commitAllowingStateLoss does not throw after the activity has saved its state, where
        // commit would; the change is lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commitAllowingStateLoss();
    }
}
