/*
 * Serves as a transit screen opened by a URI. When the user is not logged in, it asks for login or
 * launches the app's own package, then closes. When logged in, it rebuilds the incoming query into
 * a router URI and opens it after a three-second delay. initHeaderView must run before startJump,
 * because startJump writes to mTitle. Both the delayed Runnable and the header back button end the
 * activity, and onDestroy clears the Handler so a pending jump is dropped once the screen is
 * destroyed.
 */
package com.evmeto.message.views;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.utils.RouterManager;
import com.evmeto.message.R;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.SPCacheModule;
import com.evmeto.message.theme.ThemeImageView;
import com.evmeto.message.theme.ThemeTextView;
import com.evmeto.message.utils.Util;

import java.net.URLDecoder;
import java.util.Set;

public class SchemeActivity extends FragmentActivity implements View.OnClickListener {
    private ThemeImageView mIvBack;//头部左侧返回键
    private ThemeTextView mTitle;//头部中间标题
    private TextView tvTransfer;
    private AnimationDrawable mAnimation;
    /**
     * Bound to the main looper so the delayed jump runs on the UI thread; onDestroy removes
     * everything posted here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Left empty so the system back key does nothing while the jump is pending; only the header
     * back button closes the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_splash_jump_mc_mainpage);
        initHeaderView();
        tvTransfer = (TextView) findViewById(R.id.tv_transfer);
        if(!LoginModule.getInstance().isLogin()){
            // Index 1 of getCompoundDrawables is the top drawable of the TextView, so the layout
            // must supply an AnimationDrawable there or this cast fails.
            mAnimation = (AnimationDrawable) tvTransfer.getCompoundDrawables()[1];
            mAnimation.start();
            if (Util.isDouyuActivityOpen(this)) {
                LocalBridge.requestLogin();
            } else {
                Util.startApp(getApplicationContext(), getApplicationContext().getPackageName());
            }
            // The animation is stopped as soon as the login request or app launch call returns,
            // since finish follows at once.
            mAnimation.stop();
            finish();
        } else {
            startJump();
        }
    }

    private void startJump() {
        Intent intent = getIntent();
        if(intent == null){
            Util.startApp(getApplicationContext(), getApplicationContext().getPackageName());
            finish();
            return;
        }
        // Without a URI there is nothing to forward, so the app's own package is launched instead,
        // the same as for a missing intent.
        Uri data = intent.getData();
        if(data == null){
            Util.startApp(getApplicationContext(), getApplicationContext().getPackageName());
            finish();
            return;
        }
        final String subType = data.getQueryParameter("sub_type");
        String subTmp = subType;
        // The openTeamHome case swaps in a static loading drawable, leaves mAnimation unset and
        // renames its route segment to teamHome; any other sub_type value is passed through
        // unchanged.
        if("openTeamHome".equals(subTmp)){
            mTitle.setText("星河车队");
            tvTransfer.setText("正在进入车队...");
            Drawable drawable = getResources().getDrawable(R.drawable.im_mc_splash_loading_bg);
            tvTransfer.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
            subTmp = "teamHome";
        }else{
            mAnimation = (AnimationDrawable) tvTransfer.getCompoundDrawables()[1];
            mAnimation.start();
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Every parameter except sub_type is copied, in the order the set yields them, with
            // each value decoded as UTF-8 and then key and value re-encoded; for
            // sub_type=chat&a=1&b=2 this builds a=1&b=2&.
            Set<String> set = data.getQueryParameterNames();
            for (String key : set) {
                if(!"sub_type".equals(key)) {
                    sb.append(Uri.encode(key))
                            .append("=").append(Uri.encode(URLDecoder.decode(data.getQueryParameter(key), "UTF-8")))
                            .append("&");
                }
            }
            //缓存一下在马甲页面
            SPCacheModule.setJumpMCMainPageFormSplash(true);
            final String pm = sb.toString();
            final String finalSubTYpe = subTmp;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Trims the single trailing separator left by the loop, so a=1&b=2& becomes
                    // a=1&b=2; with no other parameters pm is empty and the URI ends in a bare
                    // question mark.
                    final String finalParams = pm.endsWith("&") || pm.endsWith("?") ? pm.substring(0, pm.length() - 1) : pm;
                    String pathClazz = "douyuapp://DouyuMail/" + Uri.encode(finalSubTYpe) + "?" + finalParams;
                    RouterManager.getRouter().open(pathClazz);
                    // mAnimation stays null in the openTeamHome case, hence the null check.
                    if(mAnimation != null  && mAnimation.isRunning()){
                        mAnimation.stop();
                    }
                    finish();
                }
            }, 3000);

        } catch (Exception e) {
            // Any exception while building the query, such as URLDecoder rejecting a value, falls
            // back to launching the app's own package and closing.
            e.printStackTrace();
            Util.startApp(getApplicationContext(), getApplicationContext().getPackageName());
            finish();
        }
    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        mIvBack = (ThemeImageView) findViewById(R.id.iv_head_nv_left);
        mIvBack.setImageResource(R.drawable.im_black_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTitle = (ThemeTextView) findViewById(R.id.tv_head_nv_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("星河直播");
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_head_nv_left) {
            finish();
        }
    }

}
