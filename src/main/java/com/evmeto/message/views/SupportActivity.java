/*
 * Hosts one IM page: start packs the page tag and argument bundle into the intent, and addFragment
 * copies the tag into those arguments and loads ChatFragment for the chat tag, MessageFragment for
 * any other or missing tag.
 */
package com.evmeto.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmeto.message.constant.Const;
import com.evmeto.message.fragment.ChatFragment;
import com.evmeto.message.fragment.FragmentHelper;
import com.evmeto.message.fragment.MessageFragment;

/**
 * 承载IM页面的容器，页面由fragmentTag指定（如{@link com.evmeto.message.constant.Const#IM_FRAGMENT_CHAT}），参数交给页面
 */
public class SupportActivity extends BaseActivity {

    public static final String KEY_FRAGMENT = "fragment";
    public static final String KEY_ARGS = "args";

    public static void start(Context context, String fragmentTag, Bundle args) {
        Intent intent = new Intent(context, SupportActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentTag);
        intent.putExtra(KEY_ARGS, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addFragment() {
        Bundle args = getIntent().getBundleExtra(KEY_ARGS);
        // A missing bundle is replaced so the tag can still be stored and the fragment always gets
        // arguments.
        if (args == null) {
            args = new Bundle();
        }
        args.putString(KEY_FRAGMENT, getIntent().getStringExtra(KEY_FRAGMENT));
        // Calling equals on the constant keeps a null tag from throwing; it then selects
        // MessageFragment.
        Fragment fragment = Const.IM_FRAGMENT_CHAT.equals(args.getString(KEY_FRAGMENT)) ? new ChatFragment() : new MessageFragment();
        fragment.setArguments(args);
        new FragmentHelper(this).loadRootTransaction(fragment);
    }
}
