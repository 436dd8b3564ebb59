/*
 * Unwraps an HttpResult for subclasses: a 200 status hands the payload to onResponse, while any
 * other status runs the failure hooks and lets ErrorModule show the server's message. Subclasses
 * override onFailure(int) to receive the status code.
 */
package com.evmeto.yuba.network.retrofit;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.ErrorModule;

public abstract class DefaultCallback<T> extends BaseCallback<HttpResult<T>> {
    private ErrorModule mModule;
    private boolean mServerStatus;

    protected DefaultCallback() {
        this.mModule = new ErrorModule();
    }

    public abstract void onResponse(T t);

    @Override
    public void onResponses(HttpResult<T> data) {
        if (data.status_code == 200) {
            onResponse(data.data);
        } else {
            // The flag makes the no-arg onFailure skip its -1 report while a server status is
            // pending, and finally resets it even if a subclass throws.
            mServerStatus = true;
            try {
                onFailure();
            } finally {
                mServerStatus = false;
            }
            onFailure(data.status_code);
            this.mModule.showMessage(data);
        }
    }

    @Override
    public void onFailure() {
        // -1 marks a failure with no server status. On a non-200 result, onFailure(int) runs
        // once, with the real code.
        if (!mServerStatus) {
            onFailure(-1);
        }
    }

    public void onFailure(int status) {
    }
}
