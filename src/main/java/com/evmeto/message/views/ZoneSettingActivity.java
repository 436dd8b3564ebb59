/*
 * Profile settings screen started with an IM uid and a uid as intent extras; its content is a
 * single TextView showing the uid.
 */
package com.evmeto.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * 个人主页设置，对象为IM账号（加密后的uid）与原uid：显示该用户
 */
public class ZoneSettingActivity extends BaseActivity {

    public static void start(Context context, String imUid, String uid) {
        Intent intent = new Intent(context, ZoneSettingActivity.class);
        intent.putExtra("im_uid", imUid);
        intent.putExtra("uid", uid);
        // A non-Activity context needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        TextView user = new TextView(this);
        user.setText(getIntent().getStringExtra("uid"));
        setContentView(user);
    }
}
