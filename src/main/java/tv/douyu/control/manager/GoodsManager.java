package tv.douyu.control.manager;


import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The room's goods (shop) entry: the room's extra info (requestRoomExtraInfo) hands in the shop page url and the
 * room's goods data (digest, item count, ad zone id, whether the anchor may show goods), which the player screens
 * read to show the goods entry and the list. A room without an ad zone has no goods: its list is empty.
 */
public class GoodsManager {
    private static GoodsManager instance;
    private String webEnterUrl;
    private String wabDataDigest;
    private int wabItemCount;
    private String roomId;
    private String adZoneId;
    private String hasWabPower;

    public static synchronized GoodsManager getInstance() {
        if (instance == null) {
            instance = new GoodsManager();
        }
        return instance;
    }

    public String getGoodsUrl() {
        return webEnterUrl;
    }

    /** The room has goods to show: the anchor may show goods and the room has some. */
    public boolean isShowGoods() {
        return "1".equals(hasWabPower) && wabItemCount > 0;
    }

    public void loadGoods(final tv.douyu.control.manager.GoodsManager.GoodsLoadCallBack callBack) {
        if (TextUtils.isEmpty(adZoneId) || !isShowGoods()) {
            callBack.onSuccess(new ArrayList<tv.douyu.model.bean.GoodsBean>());
        } else {
            tv.douyu.control.api.APIHelper.getInstance().getRoomGoodsList(roomId, adZoneId,
                    new tv.douyu.control.api.JsonCallbackEx<java.util.List<tv.douyu.model.bean.GoodsBean>>() {
                        @Override
                        public void onSuccess(java.util.List<tv.douyu.model.bean.GoodsBean> list) {
                            callBack.onSuccess(list);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            callBack.onFailure(code, message);
                        }
                    });
        }
    }

    public String getJdParams() {
        return wabDataDigest;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public String getYuMallParam() {
        return wabDataDigest;
    }

    public void reset() {
        webEnterUrl = null;
        setWabInfo(null, 0, null, null, null);
    }

    public void setWabInfo(String dataDigest, int itemCount, String rid, String zoneId, String wabPower) {
        wabDataDigest = dataDigest;
        wabItemCount = itemCount;
        roomId = rid;
        adZoneId = zoneId;
        hasWabPower = wabPower;
    }

    public void setWebEnterUrl(String url) {
        webEnterUrl = url;
    }

    public String getShopUrl() {
        return webEnterUrl;
    }

    public interface GoodsLoadCallBack {
        void onSuccess(java.util.List<tv.douyu.model.bean.GoodsBean> goodsList);

        void onFailure(String code, String message);
    }
}
