/*
 * Callback contract for an activity result's request code, result code and data Intent.
 */
package com.evmeto.module.base.callback;

import android.content.Intent;

public interface ZmSdkActivityResultSubscriber {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
