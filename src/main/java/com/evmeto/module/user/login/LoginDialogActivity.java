/*
 * Hosts the login choice dialog in an activity that shows nothing else, and acts on each choice.
 * Account login and registration start another activity, while third-party login runs through a
 * lazily built ThirdLoginProcessor. The launching intent's extras are read once in onCreate,
 * forwarded unchanged to every screen started from here, and attached to analytics dots. The
 * dialog listener finishes the activity on every dismissal, so cancel, success or a hand-off to
 * another screen all end it. Activity results are passed to the processor so a third-party flow
 * can complete.
 */
package com.evmeto.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.user.IntentKeys;
import com.evmeto.module.user.bean.ThirdUserBean;
import com.evmeto.module.user.login.controller.ThirdLoginProcessor;
import com.evmeto.module.user.register.RegisterActivity;
import com.evmeto.module.user.register.ThirdRegisterActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import tv.douyu.model.bean.UserBean;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginCanceledMsgEvent;
import tv.douyu.view.eventbus.LoginDialogDismissEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.eventbus.VodLoginSuccesMsgEvent;

public class LoginDialogActivity extends SoraActivity implements IntentKeys{

    private LoginChoiceDialog choiceDialog;
    private String fromActivityName;
    private String fac;
    /**
     * Context from the launcher, passed through untouched to the login and register screens under
     * "reg_tran_bean".
     */
    Serializable regTranBean;
    IModuleAppProvider mAppProvider;
    SweetAlertDialog mPDialog;
    ThirdLoginProcessor mLoginProcessor;
    /**
     * Defaults to 0; after a third-party login succeeds, 1 and 2 choose which relaunch event is
     * posted, and any other value posts none.
     */
    int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The router may hand back null; every use of mAppProvider is null-checked.
        mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);

        // readIntent runs before the dialog is shown, so the listener's dots and intents see the
        // extras and the fullscreen flag is applied first.
        readIntent();
        choiceDialog = new LoginChoiceDialog();
        choiceDialog.setListener(new MyDialogListener());
        choiceDialog.show(getSupportFragmentManager(), "LoginDialog");
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fromActivityName = intent.getStringExtra("fromActivityName");
            fac = intent.getStringExtra("fac");
            // These keys must match those written by LoginManager; missing extras leave null, 0
            // and false.
            regTranBean = intent.getSerializableExtra("reg_tran_bean");
            loginType = intent.getIntExtra("KEY_LOGIN_TYPE", 0);
            boolean fullScreen = intent.getBooleanExtra("fullScreen", false);
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLoginProcessor != null) {
            // Third-party flows report back through this activity's results, which reach the
            // processor only once it exists, that is after the first third-party tap.
            mLoginProcessor.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startThirdLogin(ThirdLoginProcessor.ThirdParty thirdParty) {
        // The processor and its callback are built once and reused, so a later tap, even for
        // another platform, calls login on the same instance, and the callbacks read getThirdParty
        // from it.
        if (mLoginProcessor == null) {
            mLoginProcessor = new ThirdLoginProcessor(getActivity(), new ThirdLoginProcessor.ThirdBaseLoginProgress() {
                @Override
                public void onLoginStart() {
                    // The progress dialog is created on first start and reused; the other
                    // callbacks call mPDialog directly and rely on this method having run first.
                    if (mPDialog == null) {
                        mPDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        mPDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        mPDialog.setCancelable(false);
                    }
                    mPDialog.setTitleText("验证中...");
                    mPDialog.show();
                }

                @Override
                public void onLoginStart(ThirdLoginProcessor.ThirdParty thirdParty) {
                    mPDialog.setTitleText("登录中...");
                }

                @Override
                public void onLoginTip(String tip) {

                }

                @Override
                public void onLoginSucceeded(UserBean userBean) {
                    mPDialog.dismiss();
                    EventBus.getDefault().post(new UpdateMyFollowEvent());
                    EventBus.getDefault().post(new LoginSuccesMsgEvent(fromActivityName));
                    EventBus.getDefault().post(new VodLoginSuccesMsgEvent(fromActivityName));
                    ToastUtils.show((CharSequence) "登录成功");
                    // This dismissal triggers onDismissed, which posts LoginDialogDismissEvent and
                    // calls finish; the rest of this method still runs afterwards in the same
                    // call.
                    choiceDialog.dismiss();

                    switch (loginType) {
                        case 1:
                            EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
                            break;
                        case 2:
                            EventBus.getDefault().post(new ReLauchCameraLiveEvent());
                            break;
                    }

                    if (mAppProvider != null) {
                        mAppProvider.notifyLoginSuccess();
                    }

                    // stat is "0" and level is sent here, while the -4 branch below sends stat "1"
                    // with is_noble "0".
                    PointManager.getInstance().dot("show_login_other_succ|com_module", DYDotUtils.buildParams(
                            "type", mLoginProcessor.getThirdParty().getDotName(), "stat", "0", "fac", fac, "level", userBean.getNobleLevel()
                    ));
                }

                @Override
                public void onLoginError(ThirdLoginProcessor.ThirdParty thirdParty, int code) {
                    mPDialog.dismiss();
                    // Only codes 1 to 3 show a toast, and only code 3 also records a failure dot;
                    // any other code just hides the progress dialog.
                    switch (code) {
                        case 1:
                            ToastUtils.show((CharSequence) "授权失败");
                            break;
                        case 2:
                            ToastUtils.show((CharSequence) (thirdParty.getUIName() + "登录失败"));
                            break;
                        case 3:
                            ToastUtils.show((CharSequence) "授权取消");
                            PointManager.getInstance().dot("show_login_other_fail|com_module", DYDotUtils.buildParams(
                                    "type", thirdParty.getDotName(), "em", "取消", "fac", fac
                            ));
                            break;
                    }
                }

                @Override
                public void onLoginError(int loginStep, String msg) {
                    mPDialog.dismiss();
                    // -4: the third-party account is not registered yet
                    if (loginStep == -4) {
                        // In this branch msg holds the raw response, which is parsed as a
                        // ThirdUserBean to prefill the third-party registration screen.
                        startRegisterWithThirdUser(msg);
                        //新用户标记
                        DYBaseApplication.sNewRegisterUser = true;
                        PointManager.getInstance().dot("show_login_other_succ|com_module", DYDotUtils.buildParams(
                                "type", mLoginProcessor.getThirdParty().getDotName(), "stat", "1", "fac", fac, "is_noble", "0"
                        ));
                    } else {
                        showLoginError(msg);
                        PointManager.getInstance().dot("show_login_other_fail|com_module", DYDotUtils.buildParams(
                                "type", mLoginProcessor.getThirdParty().getDotName(), "em", msg, "fac", fac
                        ));
                    }
                }

                @Override
                public void onLoginFailed(int loginStep, String msg) {
                    mPDialog.dismiss();
                    showLoginError(msg);
                }
            });
        }

        mLoginProcessor.login(thirdParty);
    }

    private void startRegisterWithThirdUser(String response) {
        // If parsing yields null, only a toast is shown and the choice dialog stays open, so the
        // user can choose again.
        ThirdUserBean user = ThirdUserBean.parseJson(response);
        if (user != null) {
            Intent intent = new Intent(getActivity(), ThirdRegisterActivity.class);
            intent.putExtra("nickname", user.nickname);
            intent.putExtra("img_url", user.img_url);
            // Platform code and name come from the processor's current third party, i.e. the one
            // from the latest login call.
            intent.putExtra("platform", mLoginProcessor.getThirdParty().getPhpCode());
            intent.putExtra("platformName", mLoginProcessor.getThirdParty().getDotName());
            intent.putExtra("unionId", user.union_id);
            intent.putExtra("fromActivityName", fromActivityName);
            intent.putExtra("fac", fac);
            intent.putExtra("reg_tran_bean", regTranBean);
            intent.putExtra("KEY_LOGIN_TYPE", loginType);
            startActivity(intent);
            // Dismissing after startActivity finishes this activity through onDismissed, leaving
            // the registration screen on top.
            choiceDialog.dismiss();
        } else {
            ToastUtils.show((CharSequence) "数据解析错误");
        }
    }

    private void showLoginError (String msg) {
        // A null or empty message falls back to a generic failure text.
        ToastUtils.show((CharSequence) (TextUtils.isEmpty(msg) ? "登录失败" : msg));
    }

    private class MyDialogListener implements LoginChoiceDialog.DialogListener {

        @Override
        public void onShown() {
            PointManager.getInstance().dot("show_login|com_module|1", DYDotUtils.buildParams("fac", fac));
        }

        @Override
        public void onCancel() {
            // The dialog's cancel() dismisses after this returns, so onDismissed and finish follow
            // these events.
            EventBus.getDefault().post(new LoginCanceledMsgEvent());
            EventBus.getDefault().post(new BaseEvent(13));
            PointManager.getInstance().dot("click_login_close|com_module|1", DYDotUtils.buildParams("fac", fac));
        }

        @Override
        public void onDismissed() {
            EventBus.getDefault().post(new LoginDialogDismissEvent());
            // Every dismissal ends this activity, whatever caused it.
            finish();
        }

        @Override
        public void onDouyuLogin() {
            PointManager.getInstance().dot("click_login_dy|com_module|1", DYDotUtils.buildParams("fac", fac));

            Intent it = new Intent(getActivity(), LoginActivity.class);
            it.putExtra("fromActivityName", fromActivityName);
            it.putExtra("fac", fac);
            it.putExtra("reg_tran_bean", regTranBean);
            it.putExtra("KEY_LOGIN_TYPE", loginType);
            // jump_type "1" is sent only on this path; the register intent carries the same other
            // four extras.
            it.putExtra("jump_type", "1");
            startActivity(it);
            choiceDialog.dismiss();
        }

        @Override
        public void onRegister() {
            PointManager.getInstance().dot("click_sign_fast|com_module|1", DYDotUtils.buildParams("fac", fac));

            Intent registerIntent = new Intent(LoginDialogActivity.this, RegisterActivity.class);
            registerIntent.putExtra("fromActivityName", fromActivityName);
            registerIntent.putExtra("fac", fac);
            registerIntent.putExtra("reg_tran_bean", regTranBean);
            registerIntent.putExtra("KEY_LOGIN_TYPE", loginType);
            startActivity(registerIntent);

            choiceDialog.dismiss();
        }

        @Override
        public void onProviderLogin() {
            // Unlike the other choices, this opens the H5 web activity without dismissing the
            // dialog, so this activity stays open underneath.
            if (mAppProvider != null) {
                mAppProvider.startH5WebActivity((Context) getActivity(), 4);
            }
        }

        @Override
        public void onThirdPartyLogin(ThirdLoginProcessor.ThirdParty thirdParty) {
            PointManager.getInstance().dot("click_login_other|com_module|1", DYDotUtils.buildParams(
                    "type", thirdParty.getDotName(), "fac", fac
            ));
            startThirdLogin(thirdParty);
        }
    }
}
