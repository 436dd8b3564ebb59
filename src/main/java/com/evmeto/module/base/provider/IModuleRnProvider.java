package com.evmeto.module.base.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;

/**
 * Rn模块对外提供接口
 */
public interface IModuleRnProvider extends IDYProvider {

    /**
     * Lookup key for this provider. Changing the string changes the key the provider is resolved
     * under.
     */
    String PATH = "/IModuleRnProvider/Provider"; // provider路径

    /**
     * Takes an Activity, while openRnWithCode and openRnWithFlag accept any Context.
     */
    void openRnPage(Activity url, int param);

    void openRnPageWith(Activity url, String param, String title);

    void initRn(Application title);

    void preloadRn(Context url);

    void openRnWithCode(Context url, int param, int title);

    void openRnWithFlag(Context url, String param, boolean isJsonPayload);

    void setRnDebug(Context param, boolean enable);

    /**
     * Takes only an int code and no Context.
     */
    boolean isRnEnabled(int code);

    void updateRn(Context param);

    void clearRn(Context url);
}
