package com.evmeto.module.base.callback;

/**
 * Result of the GeeTest check run before a nickname change: challenge, validate and seccode on
 * success; failure and cancel carry nothing.
 */
public interface ModifyNickNameGeeTestSubscriber {
    void onSuccess(String challenge, String validate, String seccode);

    void onFailure();

    void onCancel();
}
