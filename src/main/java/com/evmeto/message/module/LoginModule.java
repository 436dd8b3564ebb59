package com.evmeto.message.module;

import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.message.MessageApplication;
import com.tencent.TIMManager;

import java.util.List;

/**
 * The IM user: the host's logged-in user, signed in to IM under the id the server encodes for its uid.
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

    /** Signs the logged-in user in to IM: its IM id is its uid as the server encodes it; its token is the signature. */
    public void login() {
        LocalBridge.getServerEncodeUid(MessageApplication.context, false, new OnEncryptTypeCallback() {
            @Override
            public void onEncryptSuccess(List<String> list) {
                TIMManager.getInstance().login(list.get(0), DyInfoBridge.getToken());
            }

            @Override
            public void onEncryptFail(int errorCode) {
            }
        }, getUid());
    }
}
