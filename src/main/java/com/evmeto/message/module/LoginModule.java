package com.evmeto.message.module;

import com.evmeto.localbridge.DyInfoBridge;

/**
 * The IM user: the host's logged-in user.
 */
public class LoginModule {
    private static final LoginModule instance = new LoginModule();

    public static LoginModule getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return DyInfoBridge.isLogin();
    }

    public String getUid() {
        return DyInfoBridge.getUid();
    }
}
