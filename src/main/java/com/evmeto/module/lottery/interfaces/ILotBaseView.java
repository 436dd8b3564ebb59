/*
 * Declares one callback for each kind of lottery message in the room, each taking its own message
 * bean. Start and end come in two versions, with separate beans for the second one, and each start
 * has a paired update callback. AbsLotAnchorView and AbsLotUserView implement every method, so
 * pages can extend them instead.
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

/** Lottery messages of the room, as LotController hands them to each registered view. */
public interface ILotBaseView {
    void onLotteryStart(LotteryStartBean bean);

    /** Called right after onLotteryStart, to refresh what depends on the start. */
    void updateLotteryStart(LotteryStartBean bean);

    /**
     * The second-version start message, with its own bean and update pair that mirror
     * onLotteryStart and updateLotteryStart.
     */
    void onLotteryStartV2(LotteryStartBean_V2 bean);

    void updateLotteryStartV2(LotteryStartBean_V2 bean);

    void onLotteryEnd(LotteryEndBean bean);

    void onLotteryEndV2(LotteryEndBean_V2 bean);

    void onLotteryCheck(LotteryCheckBean bean);

    void onLotteryAcInfo(LotteryAcInfoBean bean);

    void onMemberInfo(MemberInfoResBean bean);

    void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean);

    void onLotteryBoomNotify(LotteryBoomNotifyBean bean);

    void onLotteryRaffUserInfo(LotteryRaffUserInfoBean bean);

    /**
     * The adapters pass this one on to LotBoxManager by default; every other callback is empty
     * there.
     */
    void onLotBanner(LotBannerBean bean);
}
