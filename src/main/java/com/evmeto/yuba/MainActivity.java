package com.evmeto.yuba;

import android.os.Bundle;

import com.evmeto.yuba.util.SPUtils;

/**
 * The community section's main React Native page. While it is open, further pages open in
 * SecondaryActivity (see Yuba.start).
 */
public class MainActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(SPUtils.FILE_NAME, MODE_MULTI_PROCESS).edit()
                .putBoolean(SPUtils.KEY_MAIN_ACTIVITY_EXIT, true).apply();
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences(SPUtils.FILE_NAME, MODE_MULTI_PROCESS).edit()
                .putBoolean(SPUtils.KEY_MAIN_ACTIVITY_EXIT, false).apply();
        super.onDestroy();
    }
}
