package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;

import com.evmeto.yuba.data.LoginUserManager;

/**
 * The groups the signed-in user follows.
 */
public class GroupListActivity extends UserGroupActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String userId() {
        return LoginUserManager.getInstance().getUid();
    }

    @Override
    protected String title() {
        return "我的鱼吧";
    }
}
