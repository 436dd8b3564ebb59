/*
 * Platform login base with empty setUserInfo, onScreenChanged and login, so subclasses override
 * only what they need; login here never invokes its callback.
 */
package cn.com.zalrivik.pub.huyu;

import cn.com.norvarex.common.bean.PlatformUserInfo;
import cn.com.norvarex.common.interf.IPlatformLoginInterface;

public abstract class PlatFormUserInfoImpl implements IPlatformLoginInterface {


    @Override
    public void setUserInfo(PlatformUserInfo platformUserInfo) {

    }

    @Override
    public void onScreenChanged(ScreenChangedInfo screenChangedInfo) {

    }

    @Override
    public void login(LoginCallback loginCallback) {

    }


}
