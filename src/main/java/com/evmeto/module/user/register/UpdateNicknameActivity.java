/*
 * Lets a newly registered user change the nickname, launched through one of the two show
 * overloads. updateNickname URL-encodes the input and sends it through MUserAPIHelper. On success
 * it stores the new name in UserInfoManger and userBean, reports analytics, then starts the
 * provider's new-user check, which shows a loading dialog and finishes the activity when it
 * succeeds. Whichever way the screen closes, onDestroy saves userBean and posts the
 * registration-complete events.
 */
package com.evmeto.module.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.callback.DefaultStringCallback;
import com.evmeto.module.user.CleanableEditText;
import com.evmeto.module.user.MUserAPIHelper;
import com.evmeto.module.user.R;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.eventbus.FastRegisterEvent;
import tv.douyu.view.eventbus.RegisterAutoLoginSuccessEvent;

public class UpdateNicknameActivity extends SoraActivity {
    private static final String logTag = UpdateNicknameActivity.class.getSimpleName();
    private CleanableEditText nicknameEditText;
    private String fromActivityName;
    private String nickname;
    private String fac;
    private LoadingDialog loadingDialog;
    /**
     * Becomes true once a new-user check starts and is never reset, so later back presses leave
     * normally.
     */
    private boolean checkingNewUser = false;
    /**
     * Sent as the "type" analytics parameter. It is replaced only by a non-empty "type" extra.
     */
    private String type = TYPE_SIGN;
    /**
     * Null when the screen is opened through show(Context, String), so nothing is saved on destroy
     * in that case.
     */
    private UserBean userBean;

    IModuleAppProvider mAppProvider;

    public static final String TYPE_SIGN = "sign";
    public static final String TYPE_FAST = "fast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_activity_update_nickname);
        // If this is null, no new-user check ever runs and back leaves at once.
        mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        nicknameEditText = (CleanableEditText) findViewById(R.id.edit_nickname);
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        fac = getIntent().getStringExtra("fac");
        nickname = getIntent().getStringExtra("nickname");
        userBean = (UserBean) getIntent().getSerializableExtra("userbean");
        String tmp = getIntent().getStringExtra("type");
        // A missing or empty extra keeps the default "sign".
        if (!TextUtils.isEmpty(tmp)) {
            type = tmp;
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEditText.setText(nickname);
        }
    }

    /**
     * This overload sets no "type" extra, so type stays TYPE_SIGN.
     */
    public static void show(Context context, UserBean userBean, String nickname, String fromActivityName, String fac) {
        Intent intent = new Intent(context, UpdateNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("fac", fac);
        intent.putExtra("fromActivityName", fromActivityName);
        intent.putExtra("userbean", userBean);
        context.startActivity(intent);
    }

    /**
     * Only the type is passed, so nickname, fac, fromActivityName and userBean are all null in the
     * new activity.
     */
    public static void show(Context context, String type) {
        Intent intent = new Intent(context, UpdateNicknameActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public void updateNickname(View view) {
        // Ignores rapid repeat taps so that duplicate update requests are not sent.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        String s = nicknameEditText.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showRes(R.string.m_user_nickname_empty_toast);
            return;
        }
        try {
            // For example, "a b" becomes "a+b". If encoding throws, s keeps the raw text.
            // nicknameCopy holds whichever form results, and that is the value sent and later
            // stored.
            s = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String nicknameCopy = s;
        // The comparison uses the text as typed, so "1" only when it equals the prefilled
        // "nickname" extra exactly.
        final String isDefault = TextUtils.equals(nickname, nicknameEditText.getText().toString()) ? "1" : "0";
        // Reported before the request, so it also counts attempts that fail.
        PointManager.getInstance().reportPoint("click_sign_phones_succ_modname|com_module", DYDotUtils.buildParams("fac", fac, "type", type));//修改用户昵称点击
        // This callback is the API-layer DefaultStringCallback, not the provider one imported at
        // the top.
        MUserAPIHelper.updateNickname(s, new tv.douyu.control.api.DefaultStringCallback() {

            @Override
            public void onSuccess(Object callbackData) {
                String response = (String) callbackData;
                // Sends the success path through onText, so both entry points share the same
                // update logic.
                onText(response);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                UserInfoManger.getInstance().setNickname(nicknameCopy);
                // the user saved on leaving (onDestroy) carries the new nickname, not the one registration gave
                if (userBean != null) {
                    userBean.setNickname(nicknameCopy);
                }
                PointManager.getInstance().reportPoint("click_sign_phones_succ_login|com_module", DYDotUtils.buildParams("fac", fac, "is_default", isDefault, "type", type));//修改用户昵称成功点击
                // The new-user check starts only after a successful update. After a failure the
                // user stays on this screen.
                checkNewUser();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure, only the server message is shown. The field keeps its text so the
                // user can try again.
                ToastUtils.show((CharSequence) msg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Sets enabled to true on every exit, before the user is saved.
        UserInfoManger.getInstance().enabled = true;
        if (userBean != null) {
            UserInfoManger.getInstance().saveUser(userBean);
        }
        // These events fire on every destroy, whether the screen closed after the check or through
        // back.
        EventBus.getDefault().post(new FastRegisterEvent(1));
        RegisterAutoLoginSuccessEvent event = new RegisterAutoLoginSuccessEvent();
        event.setFromActivityName(fromActivityName);
        EventBus.getDefault().post(event);
        super.onDestroy();
    }

    /**
     * Without a provider, no dialog is shown and checkingNewUser stays false.
     */
    private void checkNewUser() {
        MasterLog.debug(logTag, "start checkNewUser");
        if (mAppProvider != null) {
            showLoading();
            // The flag is set before the request, so a back press during the check leaves instead
            // of starting another one.
            checkingNewUser = true;
            mAppProvider.checkNewUser(UpdateNicknameActivity.this, checkNewUserCallback);
        }

    }

    /**
     * Only success is handled here. It closes the dialog, notifies the provider, then finishes the
     * activity, and any exception from those steps is logged.
     */
    private DefaultStringCallback checkNewUserCallback = new DefaultStringCallback() {
        @Override
        public void onSuccess(String text) {
            super.onSuccess(text);
            try {
                // The dialog exists only if showLoading ran, so it may still be null here.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (mAppProvider != null) {
                    mAppProvider.onNewUserChecked();
                }
                UpdateNicknameActivity.this.finish();
            } catch (Exception e) {
                MasterLog.debug(logTag, "finish updateNickNameAct error:", e.getMessage());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The first back press runs the new-user check instead of leaving. Leaving directly
        // happens only without a provider or once a new-user check has started.
        if (mAppProvider != null && !checkingNewUser) {
            checkNewUser();
        } else {
            super.onBackPressed();
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The dialog object is created even when the activity is finishing, but it is never shown
        // on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Avoids calling showLoading on a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
    }
}
