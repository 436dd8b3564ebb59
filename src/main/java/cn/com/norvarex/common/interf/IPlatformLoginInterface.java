/*
 * Hook through which the host platform supplies and stores user info, learns of screen state
 * changes and performs login, with results delivered through LoginCallback. PlatformLoginAdapter
 * lets an implementer override only getUserInfo, because every other method has an empty default.
 */
package cn.com.norvarex.common.interf;

import cn.com.norvarex.common.bean.PlatformUserInfo;
import cn.com.norvarex.common.exception.LoginException;

public interface IPlatformLoginInterface {

    PlatformUserInfo getUserInfo();

    void setUserInfo(PlatformUserInfo userInfo);

    void onScreenChanged(ScreenChangedInfo changedInfo);

    void login(LoginCallback loginCallback);

    interface LoginCallback {

        void onLoginSuccess(PlatformUserInfo userInfo);

        void onLoginError(LoginException errorInfo);
    }

    /**
     * Plain holder for a screen state transition; both states are free-form strings and may be
     * left null.
     */
    class ScreenChangedInfo {
        public String toState;
        public String fromState;
    }

    abstract class PlatformLoginAdapter implements IPlatformLoginInterface {

        /**
         * The empty default ignores screen changes, so a subclass must override this to react to
         * them.
         */
        @Override
        public void onScreenChanged(ScreenChangedInfo changedInfo) {

        }

        @Override
        public void setUserInfo(PlatformUserInfo userInfo) {

        }

        /**
         * The empty default never invokes the callback, so a caller waiting for a login result
         * gets none unless a subclass overrides this.
         */
        @Override
        public void login(LoginCallback loginCallback) {

        }

        @Override
        public abstract PlatformUserInfo getUserInfo();
    }
}
