/*
 * Process-wide cache of gift definitions and their icon bitmaps, both keyed by the gift id as a
 * decimal string. loadGiftInfo asks LPGiftManager for the gift list asynchronously. Its success
 * callback stores each gift in giftMap, and cacheGiftImages then starts icon downloads and adds
 * three bundled deserve icons. cacheGifts fills the same maps from a list it is given, on a
 * background thread. The lookup methods only read these maps, so they return null, empty or 0
 * until loading has finished. Both maps are synchronized wrappers because callbacks and the
 * background thread write them while other threads read.
 */
package com.dy.live.common;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.module.base.manager.DYActivityManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;

/**
 * @description 礼物信息库,包含礼物图标缓存
 */

public class GiftInfoManager {
    /**
     * Values returned by getGiftType; TYPE_SPECIAL is what the three deserve ids report, and
     * FaceEffectsManager ranks effects by these numbers.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPECIAL = 2;
    private static final String TAG = "Live_GiftInfoManager";

    private static GiftInfoManager instance;
    private Map<String, GiftBean> giftMap;//可以通过id获取礼物名称。普通礼物和道具礼物
    private Map<String, Bitmap> bitmapCache;
    /**
     * Fixed ids of the three deserve gifts; isDeserveGift, getGiftValue and the bundled-icon cache
     * all use them as keys.
     */
    public static final int DESERVE_PRIMARY_ID = 10001;
    public static final int DESERVE_MIDDLE_ID = 10002;
    public static final int DESERVE_ADVANCED_ID = 10003;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized GiftInfoManager getInstance() {
        if (instance == null) {
            instance = new GiftInfoManager();
        }
        return instance;
    }

    private GiftInfoManager() {
        giftMap = Collections.synchronizedMap(new HashMap<String, GiftBean>());
        bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    }

    public void loadGiftInfo(RoomBean roomBean) {
        if (roomBean == null) {
            return;
        }

        // requestGifts returns as soon as the request is issued; the gifts arrive later through
        // its callback.
        boolean ret = requestGifts(roomBean);

        if (!ret) {
            ToastUtils.show("礼物信息获取失败");
        }

    }


    /* 获取礼物信息
     * 对礼物图片进行预缓存*/
    private boolean requestGifts(RoomBean roomBean) {
        getGiftManager().requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> o) {
                onGiftsLoaded(o);
            }

            /*获取礼物成功*/
            public void onGiftsLoaded(final List<GiftBean> gifts) {
                // The base callback handles the result first, then the list is indexed; null
                // entries are skipped so one missing item does not stop the rest.
                super.onSuccess(gifts);

                for (int i = 0; i < gifts.size(); i++) {
                    GiftBean giftBean = gifts.get(i);
                    if (giftBean == null) {
                        continue;
                    }
                    giftMap.put(String.valueOf(giftBean.getId()), giftBean);
                }
                // Icon downloads start only after every non-null gift of this list is indexed.
                cacheGiftImages(gifts);
            }
        });
        return true;
    }

    private LPGiftManager getGiftManager() {
        Context context;
        try{
            // Uses the top activity as context; if that lookup throws, the application context is
            // used instead.
            context = DYActivityManager.getInstance().getTopActivity();
        }catch (Exception e){
            context = SoraApplication.getInstance().getApplicationContext();
        }
        if(MasterLog.isDebug()){
            MasterLog.error("Live_GiftInfoManager",context);
        }
        return LPGiftManager.getInstance(context);
    }

    public void cacheGifts(final List<GiftBean> gifts) {
        // Runs on a new thread so indexing and starting downloads do not block the caller; gifts
        // with an empty image url are indexed but not downloaded.
        new Thread() {
            @Override
            public void run() {
                for (GiftBean bean : gifts) {
                    giftMap.put(String.valueOf(bean.getId()), bean);
                    final String giftId = String.valueOf(bean.getId());
                    final String url = TextUtils.isEmpty(bean.getMimg()) ?
                            bean.getMimg() : bean.getMimg();
                    if (url == null || giftId == null || url.isEmpty() || giftId.isEmpty()) {
                        continue;
                    }
                    ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // Only non-null bitmaps are cached, so getBitmap returning null means
                            // the icon is not loaded or failed.
                            if (bitmap != null && giftId != null && !giftId.isEmpty()) {
                                bitmapCache.put(giftId, bitmap);
                            }
                        }

                        @Override
                        public void onFailure(DataSource dataSource) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }.start();
    }

    private void cacheGiftImages(List<GiftBean> gifts) {
        if (gifts == null || gifts.size() <= 0) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            final GiftBean bean = gifts.get(i);
            if (bean == null) {
                continue;
            }
            final String giftId = String.valueOf(bean.getId());
            final String url = TextUtils.isEmpty(bean.getMimg()) ?
                    bean.getMimg() : bean.getMimg();
            // Each download finishes on its own schedule; failures are ignored, so the cache
            // simply has no entry for that id.
            ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        bitmapCache.put(giftId, bitmap);
                        MasterLog.debug("fetch gift info success-->id：" + giftId + " url:" + url);
                    }
                }

                @Override
                public void onFailure(DataSource dataSource) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

        try {
            // The three deserve icons come from app resources rather than the server and are added
            // each time this runs; a decode exception is logged and leaves the downloaded icons in
            // place.
            bitmapCache.put(String.valueOf(DESERVE_PRIMARY_ID), BitmapFactory.decodeResource(getResources2(), R.drawable.deserve_primary));
            bitmapCache.put(String.valueOf(DESERVE_MIDDLE_ID), BitmapFactory.decodeResource(getResources2(), R.drawable.deserve_middle));
            bitmapCache.put(String.valueOf(DESERVE_ADVANCED_ID), BitmapFactory.decodeResource(getResources2(), R.drawable.deserve_advanced));
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.info("initBitmapCache\n" + e.toString());
        }
    }

    @Nullable
    public GiftBean getGiftBean(String giftId) {
        return getGift(giftId);
    }

    public GiftBean getGift(int giftId) {
        return getGift(String.valueOf(giftId));
    }

    @Nullable
    public GiftBean getGift(String giftId) {
        return giftMap.get(giftId);
    }


    public Bitmap getBitmap(int giftId) {
        return getBitmap(String.valueOf(giftId));
    }

    public Bitmap getBitmap(String giftId) {
        return TextUtils.isEmpty(giftId) ? null :
                bitmapCache.get(giftId);
    }

    public String getGiftName(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return "";
        }
        // Returns "" for an empty id, an unknown id or a null entry, so callers get null only if
        // the stored name itself is null.
        return giftMap.containsKey(giftId) ? (giftMap.get(giftId) == null ? "" : giftMap.get(giftId).getName()) : "";
    }

    /*获取礼物类型
     * 0 id为空或无此礼物
     * 2 高贵礼物
     * 其余取礼物的type
     */
    public int getGiftType(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return 0;
        }

        // Deserve ids report TYPE_SPECIAL even when giftMap lacks them; otherwise an unknown id
        // gives 0 and a known one gives its type field parsed as an int.
        return isDeserveGift(giftId) ? TYPE_SPECIAL : (giftMap.get(giftId) == null ? 0 : DYNumberUtils.parseInt(giftMap.get(giftId).getType()));
    }

    /*获取礼物的价值
    高贵：1500 3000 5000
    其他礼物：获取礼物真实价格*/
    public int getGiftValue(String giftId) {
        // The map check comes first, so even a deserve id returns 0 until it is in giftMap.
        // Example: "10002" present gives 3000, "10002" absent gives 0, and a regular gift gives
        // its pc field parsed.
        if (TextUtils.isEmpty(giftId)
                || giftMap.get(giftId) == null) {
            return 0;
        }

        int giftIdNumber = DYNumberUtils.parseInt(giftId);
        switch (giftIdNumber) {
            case DESERVE_PRIMARY_ID:
                return 1500;
            case DESERVE_MIDDLE_ID:
                return 3000;
            case DESERVE_ADVANCED_ID:
                return 5000;
        }
        return DYNumberUtils.parseInt(giftMap.get(giftId).getPc());
    }


    public boolean hasRankGift() {
        if (giftMap == null || giftMap.size() == 0) {
            return false;
        }
//        判断所有礼物是否有存在可参与排行的礼物
        synchronized (giftMap) {
            // The synchronized block on giftMap around this loop is needed because iterating a
            // Collections.synchronizedMap view requires a manual lock; otherwise concurrent puts
            // from the loaders could break the iteration.
            for (GiftBean bean : giftMap.values()) {
                if (bean != null && bean.isRankGift()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isDeserveGift(String giftId) {
        // The id is parsed with DYNumberUtils.parseInt and compared with the three fixed deserve
        // ids.
        int intGiftId = DYNumberUtils.parseInt(giftId);

        return intGiftId == DESERVE_ADVANCED_ID
                || intGiftId == DESERVE_MIDDLE_ID
                || intGiftId == DESERVE_PRIMARY_ID;
    }

    private Resources getResources2() {
        // Resources come from the application object, so bundled icons can be decoded without an
        // activity.
        return SoraApplication.getInstance().getResources();
    }
}
