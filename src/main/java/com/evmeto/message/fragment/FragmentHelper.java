package com.evmeto.message.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the fragments of a container screen in its content view: loadRootTransaction puts the
 * first page, loadTransaction puts a page on top that back returns from.
 */
public class FragmentHelper {
    private final FragmentActivity activity;

    public FragmentHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void loadRootTransaction(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    public void loadTransaction(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
