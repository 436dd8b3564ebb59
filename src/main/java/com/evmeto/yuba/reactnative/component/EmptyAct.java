package com.evmeto.yuba.reactnative.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through page that closes at once; used where a screen must be started only to bring the
 * community process to the front.
 */
public class EmptyAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
