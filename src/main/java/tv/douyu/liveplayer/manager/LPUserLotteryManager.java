package tv.douyu.liveplayer.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryJointBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.components.view.UserBaseLotView;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.lottery.interfaces.UserStartLotI;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import com.evmeto.module.base.model.ParameterBean;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.control.manager.UserInfoManger;

/**
 * The viewer's side of the room lottery. A running lottery (from the member info on entering, or
 * a start message) puts its countdown (command lottery, join types 1 and 2) or its gift progress
 * (burst lottery, type 3) on the lottery view. Joining loads the activity's conditions and opens
 * the start dialog: a command lottery asks the host to send the command as danmu, a gift lottery
 * sends the gift, the follow button asks the host to follow. The end of a lottery stops the view
 * and hands the result to the host, which shows it with showLotteryResult. The s_type is "2" in
 * landscape (full screen).
 */
public class LPUserLotteryManager {

    public interface UserLotteryListener {
        void onShowLoading();

        void onDismissLoading();

        void onShowLotteryDanmuInput(String content);

        void onLotteryResult(String data);

        void onBoomLotteryResult(String data);

        void onShowGiftToast(String giftName, int giftCount, int type);

        void onFollow();

        boolean isFollowed();

        void onBalanceNotEnough();

        void onShowShareDialog(String msg);
    }

    private static final String FULL_SCREEN_TYPE = "2";
    private UserLotteryListener listener;
    private LPGiftManager giftManager;

    public LPUserLotteryManager(UserLotteryListener listener) {
        this.listener = listener;
    }

    public void setGiftManager(LPGiftManager giftManager) {
        this.giftManager = giftManager;
    }

    /**
     * Seconds left of a lottery: its end time less the server's time and the random start delay,
     * never below 0.
     */
    static int secondsLeft(String endTime, String nowTime, int delay) {
        return Math.max(0, DYNumberUtils.parseInt(endTime) - DYNumberUtils.parseInt(nowTime) - delay);
    }

    public void startLottery(MemberInfoResBean info, UserLotView view, int delay, String sType) {
        if (info == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.initAll(secondsLeft(info.getRafet(), info.getRafnt(), delay), "", sType);
    }

    public void startLottery(MemberInfoResBean info, UserEllotstartView view, String sType) {
        if (info == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.initAll(DYNumberUtils.parseInt(info.getBrafsgc()), DYNumberUtils.parseInt(info.getRafgc()),
                giftIcon(info.getRafgid()), sType);
    }

    public void startLottery(LotteryStartBean bean, UserLotView view, int delay, String sType) {
        if (bean == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.initAll(secondsLeft(bean.getExpire_time(), bean.getNow_time(), delay), bean.getPrize_img(), sType);
    }

    public void startLottery(LotteryStartBean_V2 bean, UserEllotstartView view, String sType) {
        if (bean == null || view == null) {
            return;
        }
        LotteryJointBean joint = bean.getJoint_condition();
        view.setVisibility(View.VISIBLE);
        view.initAll(0, 0, joint != null ? giftIcon(joint.getGift_id()) : bean.getPrize_img(), sType);
    }

    /**
     * A start that arrives before the views exist is kept in the member info, which starts the
     * lottery once they do.
     */
    public void updateLotteryStart(MemberInfoResBean info, LotteryStartBean bean) {
        if (info != null && bean != null) {
            info.setRaft(bean.getJoin_type());
            info.setRafet(bean.getExpire_time());
            info.setRafnt(bean.getNow_time());
        }
    }

    public void updateLotteryStart(MemberInfoResBean info, LotteryStartBean_V2 bean) {
        if (info != null && bean != null) {
            info.setRaft(bean.getJoin_type());
            LotteryJointBean joint = bean.getJoint_condition();
            if (joint != null) {
                info.setRafgid(joint.getGift_id());
            }
        }
    }

    private String giftIcon(String giftId) {
        GiftBean gift = giftManager != null && giftId != null ? giftManager.getCachedGiftById(giftId) : null;
        return gift != null ? gift.getMimg() : "";
    }

    public void joinLottery(final Activity activity, final UserBaseLotView view, int theme, final String sType, String kind) {
        if (activity == null || view == null || listener == null) {
            return;
        }
        listener.onShowLoading();
        final String roomId = RoomInfoManager.getInstance().getRoomId();
        APIHelper.getInstance().getActivityInfo(roomId, new DefaultCallback<ActivityInfo>() {
            @Override
            public void onSuccess(ActivityInfo info) {
                super.onSuccess(info);
                if (listener == null) {
                    return;
                }
                listener.onDismissLoading();
                if (info == null || !(activity instanceof FragmentActivity) || activity.isFinishing()) {
                    return;
                }
                view.showStartLotDialog(((FragmentActivity) activity).getSupportFragmentManager(),
                        FULL_SCREEN_TYPE.equals(sType), info, 0, !listener.isFollowed(), false,
                        createStartListener(activity, info, view, roomId));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (listener != null) {
                    listener.onDismissLoading();
                }
            }
        });
    }

    private UserStartLotI createStartListener(final Activity activity, final ActivityInfo info, final UserBaseLotView view, final String roomId) {
        return new UserStartLotI() {
            @Override
            public void onJoin() {
                join(info, roomId);
            }

            @Override
            public void onRuleClick() {
                openRule(activity);
            }

            @Override
            public void onFollowClick() {
                if (listener != null) {
                    listener.onFollow();
                }
                view.showFollowDis();
            }
        };
    }

    /**
     * A command condition is sent as danmu by the host; a gift condition sends the gift.
     */
    void join(ActivityInfo info, String roomId) {
        ActivityInfo.JoinCondition condition = info != null ? info.getJoin_condition() : null;
        if (condition == null || listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(condition.getCommand_content())) {
            listener.onShowLotteryDanmuInput(condition.getCommand_content());
        } else if (!TextUtils.isEmpty(condition.getGift_id()) && giftManager != null) {
            giftManager.sendGiftById(roomId, condition.getGift_id(), 0);
        }
    }

    public void showLotteryEnd(Context context, UserLotView view, LotteryEndBean bean) {
        if (view != null) {
            view.stopAll();
            view.setVisibility(View.GONE);
        }
        if (bean != null && listener != null) {
            listener.onLotteryResult(JSON.toJSONString(bean));
        }
    }

    public void showLotteryEnd(Context context, UserEllotstartView view, LotteryEndBean_V2 bean, boolean landscape) {
        if (view != null) {
            view.stopAll();
            view.setVisibility(View.GONE);
        }
        if (bean != null && listener != null) {
            listener.onBoomLotteryResult(JSON.toJSONString(bean));
        }
    }

    /**
     * Shows the result (the end's json, read against the user's uid, as the player activities show it) on the
     * lottery view; the share button asks the host for its share dialog.
     */
    public void showLotteryResult(Context context, UserBaseLotView view, String data, String sType) {
        if (!(context instanceof FragmentActivity) || view == null || TextUtils.isEmpty(data)) {
            return;
        }
        final Context host = context;
        view.showLotResultDialog(FULL_SCREEN_TYPE.equals(sType), ((FragmentActivity) context).getSupportFragmentManager(),
                data, UserInfoManger.getInstance().getUid(), new com.evmeto.module.lottery.UserLotResultDialog.DialogServiceListener() {
                    @Override
                    public void onAddressClick(String activityId) {
                        H5WebActivity.start(host, WebPageType.LOTTERY_USER_ADDRESS.getTitle(),
                                WebPageType.LOTTERY_USER_ADDRESS.getUrl(new ParameterBean("activity_id", activityId)));
                    }

                    @Override
                    public void onShareClick(String prizeName) {
                        if (listener != null) {
                            listener.onShowShareDialog(prizeName);
                        }
                    }

                    @Override
                    public void onRuleClick() {
                        openRule(host);
                    }
                });
    }

    /**
     * The lottery rules page, as the player activities open it.
     */
    private void openRule(Context context) {
        H5WebActivity.start(context, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
    }

    public void release() {
        listener = null;
        giftManager = null;
    }
}
