/*
 * Callbacks for MCGetShareTokenPresenter: a fetched token with the caller's type, or a failure
 * code and message.
 */
package com.evmeto.message.motorcade.view;

public interface MCGetShareTokenView {
    void optTokenSuccess(String token, int type);

    void optTokenFailed(int code, String msg);
}
