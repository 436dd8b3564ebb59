/*
 * Adapter for the user page that gives ILotBaseView an empty body for every callback except
 * onLotBanner, so a subclass overrides only the messages it handles. Banners are the one message
 * handled by default: they go to the shared LotBoxManager instance, the same call the anchor-side
 * adapter makes.
 */
package com.evmeto.module.lottery.interfaces;

import com.evmeto.lib.xdanmuku.bean.LotBannerBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.module.lottery.active.LotBoxManager;

/**
 * ILotBaseView for the user side: override the messages the page handles. Banners are kept in
 * LotBoxManager for the banner view; the rest is ignored by default.
 */
public abstract class AbsLotUserView implements ILotBaseView {
    /**
     * Like every method here except onLotBanner, this ignores the message unless a subclass
     * overrides it.
     */
    @Override
    public void onLotteryStart(LotteryStartBean bean) {
    }

    @Override
    public void updateLotteryStart(LotteryStartBean bean) {
    }

    @Override
    public void onLotteryStartV2(LotteryStartBean_V2 bean) {
    }

    @Override
    public void updateLotteryStartV2(LotteryStartBean_V2 bean) {
    }

    @Override
    public void onLotteryEnd(LotteryEndBean bean) {
    }

    @Override
    public void onLotteryEndV2(LotteryEndBean_V2 bean) {
    }

    @Override
    public void onLotteryCheck(LotteryCheckBean bean) {
    }

    @Override
    public void onLotteryAcInfo(LotteryAcInfoBean bean) {
    }

    @Override
    public void onMemberInfo(MemberInfoResBean bean) {
    }

    @Override
    public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean) {
    }

    @Override
    public void onLotteryBoomNotify(LotteryBoomNotifyBean bean) {
    }

    @Override
    public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean bean) {
    }

    @Override
    public void onLotBanner(LotBannerBean bean) {
        // A subclass that overrides onLotBanner without calling super keeps banners from reaching
        // LotBoxManager.
        LotBoxManager.getInstance(1).addBanner(bean);
    }
}
