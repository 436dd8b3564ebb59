/*
 * Collects login context through a fluent builder and launches LoginDialogActivity with it as
 * intent extras. start() wraps the builder in a LoginManager and fires the intent at once. The
 * builder can be reused, and each start sends whatever values are set at that moment.
 */
package com.evmeto.module.user.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.module.user.IntentKeys;

import tv.douyu.model.bean.RegTranBean;

/**
 * 登陆弹窗管理类
 */
public class LoginManager implements IntentKeys {

    private final Builder builder;

    private LoginManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * act must be non-null, since its class name is the fallback fromActivityName and it starts
     * the activity.
     */
    public static Builder builder(@NonNull Activity act) {
        return new Builder(act);
    }

    public static class Builder {

        String fromActivityName;
        String fac;
        int loginType = 0;
        boolean fullScreen = false;
        String roomId;
        String cateId;
        String tagId;
        String childId;
        String vid;
        Activity activity;

        private Builder(Activity act) {
            activity = act;
        }

        public Builder fromActivityName(String name) {
            // A null or empty name falls back to the caller's class name; startLoginActivity
            // applies the same fallback when this setter is never called.
            fromActivityName = TextUtils.isEmpty(name) ? activity.getClass().getName() : name;
            return this;
        }

        public Builder fac(String fac) {
            this.fac = fac;
            return this;
        }

        public Builder loginType(int type) {
            this.loginType = type;
            return this;
        }

        public Builder fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder roomId(String roomId){
            this.roomId = roomId;
            return this;
        }

        public Builder cateId(String cateId){
            this.cateId = cateId;
            return this;
        }

        public Builder tagId(String tagId){
            this.tagId = tagId;
            return this;
        }

        public Builder childId (String childId){
            this.childId = childId;
            return this;
        }

        public Builder vid( String vid ) {
            this.vid = vid;
            return this;
        }

        public void start() {
            // Each call builds a fresh LoginManager and intent from the builder's current fields.
            new LoginManager(this).startLoginActivity();
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(builder.activity, LoginDialogActivity.class);
        // Every extra key here must match what LoginDialogActivity.readIntent reads.
        intent.putExtra("fromActivityName",
                TextUtils.isEmpty(builder.fromActivityName) ? builder.activity.getClass().getName() : builder.fromActivityName);
        intent.putExtra("fac", builder.fac);
        intent.putExtra("fullScreen", builder.fullScreen);
        // A RegTranBean is always attached, even when all five ids are null, so the receiver
        // always gets a bean; the ids travel only inside it.
        RegTranBean regTranBean = new RegTranBean();
        regTranBean.setRoomId(builder.roomId);
        regTranBean.setCateId(builder.cateId);
        regTranBean.setTagId(builder.tagId);
        regTranBean.setChildId(builder.childId);
        regTranBean.setVid(builder.vid);
        intent.putExtra("reg_tran_bean", regTranBean);
        intent.putExtra("KEY_LOGIN_TYPE", builder.loginType);

        builder.activity.startActivity(intent);
    }


}
