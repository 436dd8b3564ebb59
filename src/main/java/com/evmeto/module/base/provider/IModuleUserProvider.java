package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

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

    void showLoginDialog(@NonNull Activity activity);

    void openProfile(Activity url, String param);

    void openUserDetail(@NonNull Activity url, String param, String title);

    void openUserItem(Activity url, String param, String title, int code);

    /**
     * The result comes back through the given subscriber, not a return value.
     */
    void modifyNickName(Activity url, String param, String title, String icon, ModifyNickNameGeeTestSubscriber target);

    void startUserModule(Context url);

    /**
     * Takes a support-library FragmentManager.
     */
    void showUserDialog(FragmentManager param, String url, String target, View.OnClickListener listener);

    void setUserToken(String param);

    boolean isUserLogin();

    String getUserName();

    void openUserEdit(Activity url, String param, String title);

    void setNickName(String param);

    List<ParameterBean> getParameters();

    void openUserSetting(Activity url, String param, String title);

    String getUid();

    String getAvatar();

    String getSex();

    String getLevel();

    String getBirthday();

    String getSignature();

    String getCity();

    String getProvince();

    String getCover();

    String getFans();

    String getFollow();

    String getLabel();

    String getMedal();

    String getRoom();

    String getBadge();

    boolean isVerified();

    String getCountry();

    /**
     * The only profile getter that returns a number. The others return String.
     */
    int getAge();

    String getPhone();

}
