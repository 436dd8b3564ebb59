package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.module.base.model.ParameterBean;

import java.util.List;

/**
 * User模块对外提供接口
 */
public interface IModuleUserProvider extends IDYProvider {

    /**
     * Lookup key for this provider. Changing the string changes the key the provider is resolved
     * under.
     */
    String PATH = "/IModuleUserProvider/Provider"; // provider路径

    boolean isLogin();

    /** Opens the login dialog, recording the calling activity as the source. */
    void login(Context context);

    void login(Context context, String fromActivityName);

    /** The login dialog with a source name and a statistics tag (fac). */
    void showLoginDialog(Activity activity, String fromActivityName, String fac);

    /** The bind-mobile confirmation for this mobile number; confirm runs the listener. */
    void showConfirmDialog(android.support.v4.app.FragmentManager fm, String tag, String mobile,
                           android.view.View.OnClickListener confirmListener);

    /** The full login page with a source name and a statistics tag (fac). */
    void startLoginActivity(Activity activity, String fromActivityName, String fac);

    /** Entry of the user module: the login dialog when nobody is logged in. */
    void launch(Activity activity);

    String getUid();

    String getToken();

    String getLongToken();

    String getShortToken();

    String getBizType();

    /** The token parameter list sent with signed requests. */
    List<ParameterBean> getUserParams();

    String getUserName();

    String getNickName();

    String getAvatar();

    String getEmail();

    String getQQ();

    String getMobilePhone();

    /** 鱼翅 balance. */
    String getYuchi();

    /** 鱼丸 balance. */
    String getYuwan();

    String getIdentStatus();

    boolean isNoble();

    String getNobleLevel();

    /** Stores the 鱼翅 balance returned by a recharge. */
    void updateGoldBalance(String balance);

    /** The stored user fields as a JSON object string. */
    String getUserInfo();

    /** Stores every key of a JSON object string as a user field. */
    void updateUserInfo(String userInfoJson);

    /** Runs the GeeTest check for a nickname change and reports to the subscriber. */
    void startNickNameGeetest(Activity activity, String challenge, String gt, String success, ModifyNickNameGeeTestSubscriber subscriber);
}
