package com.evmeto.yuba;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.yuba.util.SPUtils;

import java.util.Map;

/**
 * A React Native page of the community section, run by the app's React host through
 * DYReactActivity (the bundle is loaded on first use; a failed load ends in the delegate's
 * config-error toast and the page closing). The page opens on what Yuba stored before starting it
 * ("init_page_type" and its arguments) and the starting intent's extras, handed to JS as launch
 * options (the delegate's "REACT_BUNDLE") together with this page's identifier.
 */
public abstract class BaseReactActivity extends DYReactActivity {
    public static final String COMPONENT_NAME = "Yuba";
    private static int sNextIdentifier = 1;
    private final int mPageIdentifier = sNextIdentifier++;

    /**
     * A number telling this page apart from the other React pages open.
     */
    public int getPageIdentifier() {
        return mPageIdentifier;
    }

    @Override
    protected String getMainComponentName() {
        return COMPONENT_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle options = launchOptions(this, mPageIdentifier);
        // Extras of the starting intent (e.g. a post_id from a link) win over stored values.
        if (getIntent().getExtras() != null) {
            options.putAll(getIntent().getExtras());
        }
        getIntent().putExtra("REACT_BUNDLE", options);
        super.onCreate(savedInstanceState);
    }

    /**
     * The stored page values as a bundle, plus "init_identifier".
     */
    static Bundle launchOptions(Context context, int identifier) {
        Bundle bundle = new Bundle();
        SharedPreferences sp = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_MULTI_PROCESS);
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                bundle.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) v);
            } else if (v != null) {
                bundle.putString(e.getKey(), String.valueOf(v));
            }
        }
        bundle.putString("init_identifier", String.valueOf(identifier));
        return bundle;
    }
}
