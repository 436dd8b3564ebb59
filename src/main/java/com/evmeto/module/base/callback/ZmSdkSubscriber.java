/*
 * Callback contract with three outcomes: success and failure carry a Bundle, cancel carries
 * nothing.
 */
package com.evmeto.module.base.callback;

import android.os.Bundle;

public interface ZmSdkSubscriber {
    void onSuccess(Bundle bundle);
    void onFailure(Bundle bundle);
    void onCancel();
}
