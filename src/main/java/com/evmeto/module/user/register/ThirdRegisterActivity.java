/*
 * Lets a user who signed in through a third-party platform choose a nickname and finish
 * registering. init reads the intent extras, prefills the nickname and wires up the agreement
 * checkbox. register validates the input and hands the nickname to ThirdRegisterProcessor. The
 * processor's progress callbacks drive the shared loading dialog, report analytics points and post
 * EventBus events that tell other screens the outcome. Back presses go through a confirmation
 * dialog, and confirming it abandons the login.
 */
package com.evmeto.module.user.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.user.IntentKeys;
import com.evmeto.module.user.R;
import com.evmeto.module.user.register.controller.ThirdRegisterProcessor;

import de.greenrobot.event.EventBus;

import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.FastRegisterEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.RegisterAutoLoginSuccessEvent;

/**
 * 第三方平台登录时填写昵称
 */
public class ThirdRegisterActivity extends SoraActivity implements IntentKeys {
    private EditText nicknameEditText;
    private ThirdRegisterProcessor processor;
    private MyAlertDialog exitDialog;
    private SweetAlertDialog loadingDialog;
    private String platformName;//统计第三方登录类型
    private String fromActivityName;//上个界面名称
    private CheckBox agreementCheckBox;
    /**
     * Read from the "KEY_LOGIN_TYPE" extra and defaults to 0. Only the value 1 changes behaviour:
     * it makes a successful login also post ReLaunchMobileGameLiveEvent.
     */
    private int loginType;
    /**
     * Taken from the "fac" extra and used only as a parameter in the sign-up success and failure
     * analytics points.
     */
    private String fac;
    /**
     * Looked up again on each goToVersionWeb call. It is null when the router has no provider
     * registered.
     */
    IModuleAppProvider mAppProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        // The processor is built before init, but its callbacks only touch loadingDialog once
        // register runs on a user click, and init has created the dialog by then.
        initProcessor();
        init();
    }

    protected void init() {
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // The dialog cannot be cancelled by the user, so only the processor callbacks close it.
        loadingDialog.setCancelable(false);
        TextView tv = (TextView) findViewById(R.id.register_txt);
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv.getPaint().setAntiAlias(true);//抗锯齿

        Intent intent = getIntent();
        platformName = intent.getStringExtra("platformName");
        fac = getIntent().getStringExtra("fac");
        nicknameEditText = (EditText) findViewById(R.id.user_txt);
        nicknameEditText.setText(getIntent().getStringExtra("nickname"));
        // Puts the caret after the prefilled nickname so the user can keep typing at the end.
        nicknameEditText.setSelection(nicknameEditText.getText().length());
        loginType = intent.getIntExtra("KEY_LOGIN_TYPE", 0);

        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_cb);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is reported, with stat "1" for checked and "2" for unchecked.
                PointManager.getInstance().reportPoint(
                        "click_login_other_nname_agree|com_module",
                        DYDotUtils.buildParams(
                                "type", platformName,
                                "stat", isChecked ? "1" : "2"
                        )
                );
            }
        });

        // The impression point is reported once, when the screen is set up.
        PointManager.getInstance().reportPoint(
                "show_login_other_nname|com_module",
                DYDotUtils.buildParams(
                        "type", platformName
                )
        );

    }

    private boolean checkNickname() {
        // Only an empty field is rejected. Whitespace-only text passes, and no maximum length is
        // checked here.
        if (nicknameEditText.getText().toString().length() < 1) {
            ToastUtils.show((CharSequence) "请输入昵称");
            return false;
        }
        return true;
    }

    //跳转到用户协议
    public void goToVersionWeb(View view) {
        mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        // With no provider, tapping the agreement link does nothing.
        if (mAppProvider != null) {
            mAppProvider.startH5WebActivity((Context) getActivity(), 4);
        }
    }

    //注册账号
    public void register(View view) {
        //点击记录
        PointManager.getInstance().reportPoint(
                "click_login_other_nname_confirm|com_module",
                DYDotUtils.buildParams(
                        "type", platformName
                )
        );
        // The confirm click was already reported above, so it counts even when the network check
        // or validation rejects it.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) getString(R.string.m_user_network_disconnect));
            return;
        }
        if (checkNickname()) {
            // The agreement is checked only after the nickname passes, so the user sees at most
            // one toast per tap, nickname first.
            if (!agreementCheckBox.isChecked()) {
                ToastUtils.show((CharSequence) "请先同意星河协议");
                return;
            }
            final String nickname = nicknameEditText.getText().toString();
            // The outcome comes back asynchronously through the IThirdRegProgress callbacks below.
            processor.register(nickname);
        }
    }

    private void initProcessor() {
        // The guard keeps a single processor even if this is called again.
        if (processor == null) {
            processor = new ThirdRegisterProcessor(this, getIntent(), new ThirdRegisterProcessor.IThirdRegProgress() {
                @Override
                public void onRegisterStart() {
                    loadingDialog.setTitleText("正在设置昵称..");
                    loadingDialog.show();
                }

                @Override
                public void onLoginStart() {
                    loadingDialog.setTitleText("自动登录中...");
                    loadingDialog.show();
                }

                @Override
                public void onLoginSucceeded(UserBean user) {
                    // finish() does not stop this method, so every event below is still posted
                    // after the activity starts closing.
                    loadingDialog.dismiss();
                    ThirdRegisterActivity.this.finish();
                    EventBus.getDefault().post(new BindMobileDialogEvent(fromActivityName));
                    RegisterAutoLoginSuccessEvent event = new RegisterAutoLoginSuccessEvent();
                    EventBus.getDefault().post(event);

                    switch (loginType) {
                        case 1:
                            EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
                            break;
                        default:
                            break;
                    }
                    // Code 1 marks a completed registration, while the exit dialog posts 0 when
                    // the user gives up.
                    EventBus.getDefault().post(new FastRegisterEvent(1));

                }

                @Override
                public void onLoginTip(String tip) {
                    // This path counts as a successful sign-up for both analytics points. It
                    // neither shows the tip nor closes the screen.
                    loadingDialog.dismiss();
                    //注册成功统计
                    PointManager.getInstance().reportPoint("show_sign_other_succ|com_module", DYDotUtils.buildParamsWithContext(DYBaseApplication.getInstance(), "fac", fac, "type", platformName));
                    PointManager.getInstance().reportPoint("show_login_other_nname_succ|com_module",
                            DYDotUtils.buildParams(
                                    "type", platformName
                            )
                    );
                }

                @Override
                public void onLoginError(int error, String tip) {
                    // The error text is sent as "em" in both failure points and then shown to the
                    // user.
                    loadingDialog.dismiss();

                    //注册失败统计
                    PointManager.getInstance().reportPoint("show_sign_other_fail|com_module", DYDotUtils.buildParams(
                            "fac", fac,
                            "type", platformName,
                            "em", tip));
                    PointManager.getInstance().reportPoint("show_login_other_nname_fail|com_module", DYDotUtils.buildParams(
                            "type", platformName,
                            "em", tip));

                    ToastUtils.show((CharSequence) tip);
                }

                @Override
                public void onLoginFailed(int error, String tip) {
                    // Unlike onLoginError, this path reports no analytics and only shows the tip.
                    loadingDialog.dismiss();
                    ToastUtils.show((CharSequence) tip);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Leaving always goes through the confirmation
        // dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        // Stops repeated back presses from stacking dialogs. Otherwise a fresh dialog is built on
        // each call.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new MyAlertDialog(this);
        exitDialog.showPositiveButton("确定");
        exitDialog.setNegativeText("取消");
        exitDialog.setMessage((CharSequence) "确定放弃登录?");
        exitDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                // Code 0 signals that registration was abandoned, and it is posted before the
                // activity finishes.
                EventBus.getDefault().post(new FastRegisterEvent(0));
                finish();
            }

            @Override
            public void negativeEvent() {

            }
        });
        exitDialog.show();
    }
}
