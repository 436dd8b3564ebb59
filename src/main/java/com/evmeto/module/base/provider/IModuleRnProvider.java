package com.evmeto.module.base.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;

/**
 * RN模块对外提供接口: the React Native pages of the user centre.
 */
public interface IModuleRnProvider extends IDYProvider {

    String PATH = "/IModuleRnProvider/Provider"; // provider路径

    void init(Application application);

    /** Opens the RN screen "module.page" with the given props JSON. */
    void openRnPage(Activity context, String screenName, String props);

    /** Whether the request code belongs to an RN page. */
    boolean handleRequestCode(int requestCode);

    void openPersonalInfo(Context context);

    void openLocation(Context context, boolean isYuba);

    void openLocationForResult(Activity context, int requestCode);

    void openUserSignature(Context context, String signatureTxt, boolean isFromYuba);

    void openBindEmail(Context context);

    /** Real-name verification; flag is added to the intent unless 0. */
    void openRealNameVerify(Context context, int flag, int fromtype);

    void openNickNameModify(Context context);
}
