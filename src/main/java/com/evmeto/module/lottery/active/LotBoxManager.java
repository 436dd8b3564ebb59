package com.evmeto.module.lottery.active;

import android.util.SparseArray;

import com.evmeto.lib.xdanmuku.bean.LotBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the room's lottery, one instance per type (1 = the lottery of the room). It keeps the
 * join gift (id, whether it is a special gift, how many are still to send), the raffle id, the
 * end flag and the banners with the one shown. The static fields are the room-wide flags the
 * player pages set.
 */
public class LotBoxManager {
    /** Set to 1 once the gift buttons show. */
    public static int boxState;
    /** 1 once the page registered for lottery messages. */
    public static int currentType;
    /** 1 once member info arrived. */
    public static int lotteryState;
    /** 2 in a room that has lottery member info. */
    public static int roomType;

    private static final SparseArray<LotBoxManager> INSTANCES = new SparseArray<>();

    private final int type;
    private String giftId;
    private String cid2;
    private String rafId;
    private boolean specialGift;
    private boolean lotteryEnd;
    private boolean started;
    private int giftSentCount;
    private int surplusNum;
    private final List<LotBannerBean> banners = new ArrayList<>();
    private int bannerIndex;

    private LotBoxManager(int type) {
        this.type = type;
    }

    public static synchronized LotBoxManager getInstance(int type) {
        LotBoxManager m = INSTANCES.get(type);
        if (m == null) {
            m = new LotBoxManager(type);
            INSTANCES.put(type, m);
        }
        return m;
    }

    public int getType() { return type; }

    /** Resets the per-room state (a new room). */
    public synchronized void init() {
        giftId = null;
        cid2 = null;
        rafId = null;
        specialGift = false;
        lotteryEnd = false;
        started = false;
        giftSentCount = 0;
        surplusNum = 0;
        banners.clear();
        bannerIndex = 0;
    }

    public synchronized void start() { started = true; }
    public synchronized boolean isStarted() { return started; }


    /** A new lottery started: it is no longer ended and no gift is counted yet. */
    public synchronized void onLotteryStart() {
        lotteryEnd = false;
        giftSentCount = 0;
    }

    public synchronized void setLotteryEnd(boolean end) { lotteryEnd = end; }
    public synchronized boolean isLotteryEnd() { return lotteryEnd; }

    public synchronized void setGiftId(String giftId) { this.giftId = giftId; }
    public synchronized String getGiftId() { return giftId; }

    public synchronized void setCid2(String cid2) { this.cid2 = cid2; }
    public synchronized String getCid2() { return cid2; }

    public synchronized void setRafId(String rafId) { this.rafId = rafId; }
    public synchronized String getRafId() { return rafId; }

    /** The join gift is of type "2" (a special gift). */
    public synchronized void setSpecialGift(boolean special) { specialGift = special; }
    public synchronized boolean isSpecialGift() { return specialGift; }

    /** The join gift was sent once more. */
    public synchronized void onGiftSent() { giftSentCount++; }
    public synchronized int getGiftSentCount() { return giftSentCount; }

    /** How many join gifts the user still has to send. */
    public synchronized void setSurplusNum(int num) { surplusNum = num; }
    public synchronized int getSurplusNum() { return surplusNum; }

    /** A lottery banner message arrived; it joins the banners shown in turn. */
    public synchronized void addBanner(LotBannerBean banner) {
        if (banner != null) {
            banners.add(banner);
        }
    }

    public synchronized List<LotBannerBean> getBannerList() { return new ArrayList<>(banners); }

    /** Without banners the default banner shows. */
    public synchronized boolean isShowDefaultBanner() { return banners.isEmpty(); }

    public synchronized int getBannerIndex() { return bannerIndex; }
    public synchronized void setBannerIndex(int index) { bannerIndex = index; }
}
