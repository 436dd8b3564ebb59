/*
 * Holds the game module's in-memory state in one lazily created instance, and gives lazily built,
 * process-wide access to the game server API and the local settings store. Callers read and
 * replace the hall configuration, gift and group lists, match and resource data and the device IP
 * through plain getters and setters. destroy() drops only the instance, so the next getInstance()
 * starts with empty state while the API proxy and settings helper survive.
 */
package com.evmeto.game.data;

import com.evmeto.game.GameApplication;
import com.evmeto.game.bean.AppConfigBean;
import com.evmeto.game.bean.GameCoinPropBean;
import com.evmeto.game.bean.GiftConfigBean;
import com.evmeto.game.bean.GroupConfigBean;
import com.evmeto.game.bean.LittleMatchBean;
import com.evmeto.game.bean.ResourceBean;
import com.evmeto.game.consts.UrlConst;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The game module's shared state (hall configuration, coins, gifts, groups, a pending IM invite,
 * the device's IP) and its access to the game server API and local settings. destroy() forgets the
 * state when the hall closes.
 */
public class GameDataManager {
    private static GameDataManager instance;
    private static SharePrefreshHelper sharePrefreshHelper;
    private static ApiHelper apiHelper;

    private AppConfigBean mAppConfigBean;
    private GameCoinPropBean mGameCoinPropBean;
    private List<GiftConfigBean> mGiftConfigBeans;
    private List<GroupConfigBean> mGroupList;
    private LittleMatchBean mLittleMatchBean;
    private ResourceBean mResourceBean;
    private String mIp = "";

    /**
     * Synchronized so threads racing on first use share one instance instead of each creating its
     * own.
     */
    public static synchronized GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    public static synchronized SharePrefreshHelper getSharePrefreshHelper() {
        if (sharePrefreshHelper == null) {
            sharePrefreshHelper = new SharePrefreshHelper(GameApplication.context);
        }
        return sharePrefreshHelper;
    }

    public static synchronized ApiHelper getApiHelper() {
        if (apiHelper == null) {
            // Connect and read each give up after 10 seconds, and a timed-out request reaches its
            // subscriber as an error.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            apiHelper = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(UrlConst.Base_Url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiHelper.class);
        }
        return apiHelper;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public AppConfigBean getmAppConfigBean() {
        return mAppConfigBean;
    }

    public void setmAppConfigBean(AppConfigBean mAppConfigBean) {
        this.mAppConfigBean = mAppConfigBean;
    }

    /**
     * Created on first read, so this getter never returns null, unlike the list and bean getters
     * around it, which return null until set.
     */
    public GameCoinPropBean getmGameCoinPropBean() {
        if (mGameCoinPropBean == null) {
            mGameCoinPropBean = new GameCoinPropBean();
        }
        return mGameCoinPropBean;
    }

    public List<GiftConfigBean> getmGiftConfigBeans() {
        return mGiftConfigBeans;
    }

    public void setmGiftConfigBeans(List<GiftConfigBean> mGiftConfigBeans) {
        this.mGiftConfigBeans = mGiftConfigBeans;
    }

    public List<GroupConfigBean> getmGroupList() {
        return mGroupList;
    }

    public void setmGroupList(List<GroupConfigBean> mGroupList) {
        this.mGroupList = mGroupList;
    }

    public LittleMatchBean getmLittleMatchBean() {
        return mLittleMatchBean;
    }

    public void setmLittleMatchBean(LittleMatchBean mLittleMatchBean) {
        this.mLittleMatchBean = mLittleMatchBean;
    }

    public ResourceBean getmResourceBean() {
        return mResourceBean;
    }

    public void setmResourceBean(ResourceBean mResourceBean) {
        this.mResourceBean = mResourceBean;
    }

    public String getmIp() {
        return mIp;
    }

    public void setmIp(String mIp) {
        // Null is stored as the empty string, so getmIp never returns null; it starts as empty
        // too.
        this.mIp = mIp == null ? "" : mIp;
    }
}
