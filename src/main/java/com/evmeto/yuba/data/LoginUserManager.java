/*
 * Lazily created singleton for the signed-in user's details. It keeps no user state of its own and
 * forwards every call straight to a static method of Yuba, so each getter returns whatever Yuba
 * reports at that moment.
 */
package com.evmeto.yuba.data;

import com.evmeto.yuba.Yuba;

/**
 * 用户登陆管理类
 */
public class LoginUserManager {

    private static LoginUserManager mInstance;

    private LoginUserManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static LoginUserManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginUserManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginUserManager();
                }
            }
        }
        return mInstance;
    }

    public boolean isLogin() {
        return Yuba.isLogin();
    }

    public int getSex() {
        return Yuba.getSex();
    }

    public String getToken() {
        return Yuba.getToken();
    }

    public String getUid() {
        return Yuba.getUid();
    }

    public String getNickName() {
        return Yuba.getNickName();
    }

    public String getAvatar() {
        return Yuba.getAvatar();
    }

    public boolean isAnchor() {
        return Yuba.isAnchor();
    }

    public boolean getPhoneState() {
        return Yuba.getPhoneState();
    }

    public int getLevel() {
        return Yuba.getLevel();
    }
}
