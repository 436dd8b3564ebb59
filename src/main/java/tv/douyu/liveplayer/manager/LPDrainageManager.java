/*
 * Singleton that fetches promotion configs once, keeps them in memory, and decides per category
 * whether to show one. loadDrainage uses the cached list or requests it. handleDrainageList then
 * takes the first config whose category matches and reports it through onDrainageResult. It also
 * reads per-category show records stored as JSON in preferences to decide whether to call
 * onDrainageReady, updating the count and last show time. canShowDrainage applies the portrait,
 * interval and daily-limit rules. getRoomList is a separate pass-through to the room list
 * endpoint.
 */
package tv.douyu.liveplayer.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.DrainageBean;
import tv.douyu.model.bean.DrainageLocalBean;
import tv.douyu.nf.core.bean.LiveRoomsBean;

public class LPDrainageManager {
    //本地保存
    private static final String DRAINAGE_LIST_KEY = "key_drainage_list";

    private LPDrainageApi api;

    private static LPDrainageManager instance;

    /**
     * Blocks overlapping loads; a call made while a request is in flight returns without calling
     * the listener at all.
     */
    private boolean loading;

    /**
     * Filled by the first non-empty response and never cleared, so later calls skip the network.
     */
    private List<DrainageBean> drainageList;

    private static final int ONE_MINUTE_MS = 60 * 1000;

    private SpHelper spHelper;

    private LPDrainageManager() {
        api = ServiceGenerator.create(LPDrainageApi.class);
        spHelper = new SpHelper();
    }

    /**
     * Double-checked creation; the field is not volatile.
     */
    public static LPDrainageManager getInstance() {
        if (instance == null) {
            synchronized (LPDrainageManager.class) {
                if (instance == null) {
                    instance = new LPDrainageManager();
                }
            }
        }
        return instance;
    }

    public void loadDrainage(final String cateId, final OnDrainageLoadListener listener) {
        if (loading) {
            return;
        }

        loading = true;

        if (drainageList != null) {
            // With a cached list the work runs synchronously on the caller's thread before loading
            // is reset.
            handleDrainageList(cateId, drainageList, listener);
            loading = false;
        } else {
            api.getDrainageConfig(DYHostAPI.API_HOST)
                    .subscribeOn(Schedulers.io())//请求线程
                    .observeOn(AndroidSchedulers.mainThread())//回调更新UI
                    .subscribe(new APISubscriber<List<DrainageBean>>() {
                        @Override
                        public void onNext(List<DrainageBean> list) {
                            // An empty or null response is not cached, so the next call requests
                            // again.
                            if (list == null || list.size() == 0) {
                                listener.onDrainageResult(false, null);
                                loading = false;
                                return;
                            }
                            drainageList = list;
                            handleDrainageList(cateId, drainageList, listener);
                            loading = false;
                        }

                        @Override
                        protected void onError(int code, String message, Throwable e) {
                            listener.onDrainageResult(false, null);
                            loading = false;
                        }
                    });
        }
    }

    /**
     * Handles only the first matching config, because of the break at the end of the loop.
     * onDrainageResult(true) always comes before any onDrainageReady for that config.
     */
    private void handleDrainageList(String cateId, List<DrainageBean> list, OnDrainageLoadListener listener) {
        boolean found = false;
        //遍历请求得到的list
        for (DrainageBean bean : list) {
            if (!TextUtils.equals(cateId, bean.getCurrentCateId())) {
                continue;
            }

            found = true;
            listener.onDrainageResult(true, bean);
            List<DrainageLocalBean> localList = JSON.parseArray(spHelper.getString(DRAINAGE_LIST_KEY), DrainageLocalBean.class);
            // A category with no stored records is shown at once without the interval or limit
            // checks, and the saved list then holds just this one record.
            if (localList == null || localList.isEmpty()) {//如果本地没对应的记录,添加一条对应记录
                DrainageLocalBean localBean = new DrainageLocalBean();
                localBean.setCateId(bean.getCurrentCateId());
                localBean.setHasShowedTimes(1);
                localBean.setLastShowTime(DYNetTime.getServerTimeMillis());

                List<DrainageLocalBean> saveList = new ArrayList<>();
                saveList.add(localBean);

                String json = JSON.toJSONString(saveList);
                spHelper.putString(DRAINAGE_LIST_KEY, json);
                listener.onDrainageReady(bean);
            } else if (localList.size() > 0) {//如果本地有记录直接提取,并添加到本地缓存
                boolean recorded = false;
                DrainageLocalBean local;
                // If a record exists but canShowDrainage refuses, the record stays unchanged and
                // the listener gets no onDrainageReady.
                for (DrainageLocalBean localBean : localList) {
                    if (!TextUtils.equals(localBean.getCateId(), bean.getCurrentCateId())) {
                        continue;
                    }
                    recorded = true;
                    local = localBean;
                    //符合展示条件
                    if (canShowDrainage(local, bean)) {
                        listener.onDrainageReady(bean);
                        // For example, a record shown twice earlier today becomes 3; a record last
                        // shown yesterday resets to 1.
                        if (DYDateUtils.isSameDay(local.getLastShowTime(), DYNetTime.getServerTimeMillis())) {
                            local.setHasShowedTimes(local.getHasShowedTimes() + 1);
                        } else {
                            local.setHasShowedTimes(1);
                        }
                        local.setLastShowTime(DYNetTime.getServerTimeMillis());
                        break;
                    }
                }

                // A category missing from an otherwise non-empty list is also shown without checks
                // and appended.
                if (!recorded) {//如果在本地缓存没找到,添加一条新纪录
                    listener.onDrainageReady(bean);
                    DrainageLocalBean localBean = new DrainageLocalBean();
                    localBean.setHasShowedTimes(1);
                    localBean.setLastShowTime(DYNetTime.getServerTimeMillis());
                    localBean.setCateId(bean.getCurrentCateId());
                    localList.add(localBean);
                }

                // The list is written back even when no record changed.
                String json = JSON.toJSONString(localList);
                spHelper.putString(DRAINAGE_LIST_KEY, json);
            }
            break;
        }
        if (!found) {
            listener.onDrainageResult(false, null);
        }
    }

    /**
     * 是否可以展示导流
     */
    private boolean canShowDrainage(DrainageLocalBean local, DrainageBean dynamic) {
        // For example, with interval "5" and showTimes "3", at least 300000 ms must have passed
        // since the last show. The stored count must also be below 3, unless the last show was on
        // an earlier day. Landscape always refuses.
        return  !DYWindowUtils.isLandscape() && DYNetTime.getServerTimeMillis() - local.getLastShowTime() >= ONE_MINUTE_MS * DYNumberUtils.parseInt(dynamic.getInterval())
                &&
                (local.getHasShowedTimes() < DYNumberUtils.parseInt(dynamic.getShowTimes())// 本地<后台
                        || !DYDateUtils.isSameDay(local.getLastShowTime(), DYNetTime.getServerTimeMillis())
                );
    }

    public Observable<LiveRoomsBean> getRoomList(String cateId, int limit) {
        // Passes fixed values: category type 2, offset 0 and client system "android".
        return api.getRoomsByCate(2, cateId, 0, limit, "android", DYHostAPI.API_HOST);
    }

    public interface OnDrainageLoadListener {
        /**
         * 是否有属于这个栏目的导流数据
         */
        void onDrainageResult(boolean exist, DrainageBean bean);

        /**
         * 可以展示这个导流了,要先调用 onDrainageResult 再调用此方法
         */
        void onDrainageReady(DrainageBean bean);
    }

    /**
     * Retrofit service; both calls pass the API host as the host query parameter.
     */
    interface LPDrainageApi {

        @GET("/live/yzDiversion/getNewConfig")
        Observable<List<DrainageBean>> getDrainageConfig(@Query("host") String host);

        @GET("gv2api/rkc/roomlist/{cateType}_{cateId}/{offset}/{limit}/{client_sys}")
        Observable<LiveRoomsBean> getRoomsByCate(@Path("cateType") int cateType, @Path("cateId") String cateId,
                                                 @Path("offset") int offset, @Path("limit") int limit,
                                                 @Path("client_sys") String client_sys, @Query("host") String host);
    }
}
