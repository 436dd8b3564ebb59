/*
 * Opens the new-post screen for the current user's uid only after two checks: a user without a
 * nickname gets the login dialog, and one without a bound phone gets the mobile-bind dialog with
 * its register option hidden.
 */
package com.dy.live.common;

import android.app.Activity;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.view.activity.MobileBindDialog;

public class YubaNewPostLauncher {

    public void launch(final Activity activity) {
        UserInfoManger infoManager = UserInfoManger.getInstance();

        if (!infoManager.hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName());
        } else if (!infoManager.isPhoneBound()) {
            MobileBindDialog dialog = new MobileBindDialog(activity);
            dialog.setRegisterVisible(false);
            dialog.setTips("绑定手机就可随时分享动态啦");
            dialog.show();
        } else {
            DYSDKBridgeUtil.openYubaNewPost(UserInfoManger.getInstance().getUid());
        }


    }
}
