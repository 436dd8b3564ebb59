package com.evmeto.lib.image.view.shape;

import android.view.View;

/**
 * Platform helpers for the shape views.
 */
class Compat {

    static void invalidateOutline(View view) {
        view.invalidateOutline();
    }
}
