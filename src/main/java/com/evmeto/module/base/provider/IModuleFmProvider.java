package com.evmeto.module.base.provider;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.callback.FmAnimStateListener;

import java.util.List;

/**
 * Fm模块对外提供接口
 */
public interface IModuleFmProvider extends IDYProvider {

    /**
     * Lookup key for this provider. Changing the string changes the key the provider is resolved
     * under.
     */
    String PATH = "/IModuleFmProvider/Provider"; // provider路径

    void playFm(Context context);

    void playFmItem(Context context, String item);

    /**
     * Pair each addAnimListener with removeAnimListener on the same instance.
     */
    void addAnimListener(FmAnimStateListener listener);

    /**
     * Takes the url first and the Context last, unlike playFmItem.
     */
    void playFmWithUrl(String url, Context context);

    /**
     * 播放电台
     *
     * @param url     服务器地址
     * @param type    类型
     * @param channel 上下文
     */
    void playFmWithParams(String url, String type, Context channel);

    /**
     * 播放电台
     *
     * @param url     服务器地址
     * @param channel 上下文
     */
    void playFmWithFlag(String url, boolean type, Context channel);

    /**
     * Playing, paused, stopped and visible are four separate queries.
     */
    boolean isFmPlaying();

    void pauseFm(Context context);

    void removeAnimListener(FmAnimStateListener listener);

    boolean isFmPaused();

    void stopFm(Context context);

    boolean isFmStopped();

    boolean isFmVisible();

    List<String> getFmList();

    void releaseFm();
}
