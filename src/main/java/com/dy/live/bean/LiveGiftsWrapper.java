/*
 * Turns two kinds of incoming broadcast, a GiftBroadcastBean and a DeserveBean, into one record
 * for display that has getters only. Each constructor sets type, keeps its source bean, and then
 * fills the shared fields. These are the id, name, hit count, icon bitmap from GiftInfoManager,
 * sender icon, uid and nickname, noble flag and animated-image address. Neither constructor sets
 * TYPE_GIFT_DAOJU.
 */
package com.dy.live.bean;

import android.graphics.Bitmap;

import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.beans.GiftBean;
import com.dy.live.common.GiftInfoManager;

public class LiveGiftsWrapper {

    private String giftId;

    private String giftName;

    private String hitCount;

    private Bitmap giftIcon;

    private String sIc;

    private String sUid;

    private String sNickName;

    /**
     * 是否是贵族礼物
     */
    private boolean isNobleGift;

    /**
     * 动态礼物地址
     */
    private String mobGif;

    private DeserveBean deserveBean;

    private GiftBroadcastBean giftBroadcastBean;

    private int type;//礼物(1)或者是酬勤(2)

    public static final int TYPE_GIFT = 1;
    public static final int TYPE_DESERVE = 2;
    public static final int TYPE_GIFT_DAOJU = 3;

    /**
     * With a null bean, only type is set; every other field stays null or false.
     */
    public LiveGiftsWrapper(GiftBroadcastBean giftBroadcastBean) {
        type = TYPE_GIFT;
        this.giftBroadcastBean = giftBroadcastBean;
        if (giftBroadcastBean != null) {
            giftId = giftBroadcastBean.getGfid();
            // An id missing from GiftInfoManager falls back to the fixed name below and leaves
            // mobGif null.
            GiftBean giftBean = GiftInfoManager.getInstance().getGift(giftId);
            if (giftBean == null) {
                giftName = "神秘礼物";
            } else {
                giftName = giftBean.getName();
            }
            hitCount = giftBroadcastBean.getHits();
            giftIcon = GiftInfoManager.getInstance().getBitmap(giftId);
            sIc = giftBroadcastBean.getIc();
            sUid = giftBroadcastBean.getSid();
            sNickName = giftBroadcastBean.getSrc_ncnm();
            isNobleGift = giftBroadcastBean.isNobleGift();

            if (giftBean != null) {
                // Writes the looked-up gift type back into the caller's broadcast bean, so
                // constructing the wrapper changes that bean.
                giftBroadcastBean.setgType(giftBean.getGt());
                mobGif = giftBean.getMobGif();
            }
        }
    }

    public LiveGiftsWrapper(DeserveBean deserveBean) {
        type = TYPE_DESERVE;
        this.deserveBean = deserveBean;
        // A null bean or a null level leaves only type and deserveBean set.
        if (deserveBean != null && deserveBean.getLev() != null) {
            switch (deserveBean.getLev()) {
                case "1":
                    giftId = Integer.toString(10001);
                    giftName = "初级酬勤";
                    break;
                case "2":
                    giftId = Integer.toString(10002);
                    giftName = "中级酬勤";
                    break;
                case "3":
                    giftId = Integer.toString(10003);
                    giftName = "高级酬勤";
                    break;
                // Any level other than 1 to 3 leaves giftId and giftName null, but the fields
                // below are still filled.
                default:
                    break;
            }
            hitCount = deserveBean.getHits();
            // When giftId is null, String.valueOf gives the text null, which then becomes the
            // lookup key.
            giftIcon = GiftInfoManager.getInstance().getBitmap(String.valueOf(giftId));
            // Assumes getUserInfo() is non-null, both here and two lines below.
            sIc = deserveBean.getUserInfo().getIcon();
            sUid = deserveBean.getUid();
            sNickName = deserveBean.getUserInfo().getNickName();
            isNobleGift = false;
            mobGif = null;
        }
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHitCount() {
        return hitCount;
    }

    public Bitmap getGiftIcon() {
        return giftIcon;
    }

    public String getsIc() {
        return sIc;
    }

    public String getsUid() {
        return sUid;
    }

    public String getsNickName() {
        return sNickName;
    }

    public boolean isNobleGift() {
        return isNobleGift;
    }

    public String getMobGif() {
        return mobGif;
    }

    public DeserveBean getDeserveBean() {
        return deserveBean;
    }

    public GiftBroadcastBean getGiftBroadcastBean() {
        return giftBroadcastBean;
    }

    public int getType() {
        return type;
    }
}
