/*
 * Answers the user module's provider interface by reading the logged-in user from the
 * UserInfoManger singleton, several values through their stored key names. Login shows
 * LoginManager's dialog when given an Activity; with any other context it starts LoginActivity in
 * a new task. getUserInfo and updateUserInfo move the user's fields as JSON text, and
 * startNickNameGeetest runs a GeeTest check and maps its outcomes onto the subscriber.
 */
package com.evmeto.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.user.login.LoginActivity;
import com.evmeto.module.user.login.LoginManager;

import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;

/**
 * The user module's provider: the logged-in user's data, kept by UserInfoManger, and the login
 * entry points (the login dialog and the full login page).
 */
@Route
public class DYUserProvider implements IModuleUserProvider {

    private static UserInfoManger users() {
        return UserInfoManger.getInstance();
    }

    @Override
    public boolean isLogin() {
        return users().isLogin();
    }

    @Override
    public void login(Context context) {
        // Uses the context's class name as fromActivityName; a null context passes null, and the
        // overload below then does nothing.
        login(context, context == null ? null : context.getClass().getName());
    }

    @Override
    public void login(Context context, String fromActivityName) {
        if (context instanceof Activity) {
            showLoginDialog((Activity) context, fromActivityName, null);
        } else if (context != null) {
            // A context that is not an Activity can only start an activity with
            // FLAG_ACTIVITY_NEW_TASK, so that flag is added.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("fromActivityName", fromActivityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void showConfirmDialog(android.support.v4.app.FragmentManager fm, String tag, String mobile,
                                  android.view.View.OnClickListener confirmListener) {
        // Any type but TYPE_REGISTER gives the bind-mobile texts.
        new com.evmeto.module.user.register.BindMobileConfirmDialog().showBindDialog(fm, tag, mobile, 2, confirmListener);
    }

    @Override
    public void showLoginDialog(Activity activity, String fromActivityName, String fac) {
        if (activity == null) {
            return;
        }
        // fromActivityName and fac are handed to the builder before start opens the login flow.
        LoginManager.builder(activity).fromActivityName(fromActivityName).fac(fac).start();
    }

    @Override
    public void startLoginActivity(Activity activity, String fromActivityName, String fac) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // An empty fromActivityName falls back to the calling activity's class name.
        intent.putExtra("fromActivityName", TextUtils.isEmpty(fromActivityName) ? activity.getClass().getName() : fromActivityName);
        intent.putExtra("fac", fac);
        activity.startActivity(intent);
    }

    @Override
    public void launch(Activity activity) {
        // Does nothing when a user is already logged in.
        if (!isLogin()) {
            login(activity);
        }
    }

    @Override
    public String getUid() {
        return users().getUid();
    }

    @Override
    public String getToken() {
        return users().getTokenString();
    }

    @Override
    public String getLongToken() {
        return users().getLongToken();
    }

    @Override
    public String getShortToken() {
        return users().getUserString("short_token");
    }

    @Override
    public String getBizType() {
        return users().getUserString("biz_type");
    }

    @Override
    public List<ParameterBean> getUserParams() {
        return users().getRequestParameters();
    }

    @Override
    public String getUserName() {
        return users().getUserString("username");
    }

    @Override
    public String getNickName() {
        return users().getNickname();
    }

    @Override
    public String getAvatar() {
        return users().getAvatar();
    }

    @Override
    public String getEmail() {
        return users().getUserString("email");
    }

    @Override
    public String getQQ() {
        return users().getUserString("qq");
    }

    @Override
    public String getMobilePhone() {
        return users().getMobilePhone();
    }

    @Override
    public String getYuchi() {
        return users().getYuCi();
    }

    @Override
    public String getYuwan() {
        return users().getGold();
    }

    @Override
    public String getIdentStatus() {
        return users().getUserString("ident_status");
    }

    @Override
    public boolean isNoble() {
        return users().isNoble();
    }

    @Override
    public String getNobleLevel() {
        // The noble level is returned as text, not as the number getNobleLevel gives.
        return String.valueOf(users().getNobleLevel());
    }

    @Override
    public void updateGoldBalance(String balance) {
        // A null balance leaves the stored value unchanged; otherwise it is stored through
        // setYuCi.
        if (balance != null) {
            users().setYuCi(balance);
        }
    }

    @Override
    public String getUserInfo() {
        // Keys with null values are left out of the output, as fastjson drops nulls when
        // serialising by default.
        JSONObject info = new JSONObject();
        info.put("uid", getUid());
        info.put("username", getUserName());
        info.put("nickname", getNickName());
        info.put("avatar", getAvatar());
        info.put("email", getEmail());
        info.put("qq", getQQ());
        info.put("mobile_phone", getMobilePhone());
        info.put("yu_ci", getYuchi());
        info.put("gold1", getYuwan());
        info.put("ident_status", getIdentStatus());
        // The noble level is read here as the raw stored string, not through getNobleLevel.
        info.put("noble_level", users().getUserString("noble_level"));
        info.put("token", getToken());
        info.put("is_login", isLogin());
        return info.toJSONString();
    }

    @Override
    public void updateUserInfo(String userInfoJson) {
        // Empty text, text that fails to parse, and a parse that yields null all return without
        // changing anything.
        if (TextUtils.isEmpty(userInfoJson)) {
            return;
        }
        JSONObject info;
        try {
            info = JSON.parseObject(userInfoJson);
        } catch (Exception e) {
            return;
        }
        if (info == null) {
            return;
        }
        // Each non-null value is stored as text under its own key. Example:
        // {"nickname":"a","level":3} stores "a" and "3". Null values are skipped, so they never
        // clear what is already stored.
        for (Map.Entry<String, Object> entry : info.entrySet()) {
            if (entry.getValue() != null) {
                users().putStringPref(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    @Override
    public void startNickNameGeetest(Activity activity, String challenge, String gt, String success, final ModifyNickNameGeeTestSubscriber subscriber) {
        // Both are needed: without an activity there is nothing to show the check on, and without
        // a subscriber there is no one to tell the result.
        if (activity == null || subscriber == null) {
            return;
        }
        final GeeTest3Manager manager = new GeeTest3Manager(activity);
        manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onGeeTestCancel(boolean succ) {
                // The dialog is closed before the result is reported, and the outcome counts as a
                // failure whatever succ says.
                manager.dismissDialog();
                subscriber.onFailure();
            }

            @Override
            public void onValidated(GeeTest3SecondValidateBean validate) {
                manager.dismissDialog();
                // The three values GeeTest returns are passed on to the subscriber in order:
                // challenge, validate, seccode.
                subscriber.onSuccess(validate.getChallenge(), validate.getValidate(), validate.getSeccode());
            }

            @Override
            public void onCancel() {
                subscriber.onCancel();
            }
        });
        // The server's challenge, gt and success values go to the check as a single JSON string.
        JSONObject params = new JSONObject();
        params.put("challenge", challenge);
        params.put("gt", gt);
        params.put("success", success);
        manager.startVerify(params.toJSONString());
    }
}
