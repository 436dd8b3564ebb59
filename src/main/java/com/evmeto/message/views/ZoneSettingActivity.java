package com.evmeto.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.message.fragment.FragmentHelper;
import com.evmeto.message.fragment.MessageFragment;

/**
 * 个人主页设置（备注、屏蔽等），对象为IM账号（加密后的uid）与原uid
 */
public class ZoneSettingActivity extends BaseActivity {

    public static void start(Context context, String imUid, String uid) {
        Intent intent = new Intent(context, ZoneSettingActivity.class);
        intent.putExtra("im_uid", imUid);
        intent.putExtra("uid", uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addFragment() {
        Bundle args = new Bundle();
        args.putString("im_uid", getIntent().getStringExtra("im_uid"));
        args.putString("uid", getIntent().getStringExtra("uid"));
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        new FragmentHelper(this).loadRootTransaction(fragment);
    }
}
