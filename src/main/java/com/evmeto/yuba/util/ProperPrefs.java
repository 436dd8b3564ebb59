/*
 * Wraps one preferences file opened in multi-process mode; clear() records into a lazily created
 * editor, and apply() commits it and drops it so the next change starts a fresh one.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file with one editor kept open: changes gather until apply().
 */
public class ProperPrefs {
    private final SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    public ProperPrefs(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }
        return mEditor;
    }

    public ProperPrefs clear() {
        editor().clear();
        return this;
    }

    public void apply() {
        // With no pending change, apply() does nothing.
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }
}
