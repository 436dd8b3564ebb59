/*
 * Base for lottery entry views: subclasses supply the start and in-progress dialogs and the image
 * getters, while this class owns the result dialog and the visibility bookkeeping.
 * showLotResultDialog first closes the start and in-progress dialogs through the subclass hooks,
 * then creates or refreshes one shared result dialog and adds it with a fragment transaction that
 * allows state loss. Every setVisibility call updates the lottery-end flag in LotBoxManager and
 * the "key_lot_status" entry in LotDataManager. On detach the result dialog is dismissed if it is
 * showing and its activity is still alive.
 */
package com.evmeto.module.lottery.components.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.module.lottery.UserLotResultDialog;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.interfaces.UserStartLotI;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.module.lottery.util.CommonUtils;

public abstract class UserBaseLotView extends RelativeLayout {
    /**
     * Set by subclasses when they open the start dialog; null until then.
     */
    protected ActivityInfo mActivityInfo;//存储源数据
    private Handler handler = new Handler();
    /**
     * One instance per view, kept across calls to showLotResultDialog.
     */
    private UserLotResultDialog resultDialog;

    public UserBaseLotView(Context context) {
        super(context);
    }

    public UserBaseLotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
    *   显示弹窗
    * */
    public abstract void showStartLotDialog(FragmentManager fragmentManager, boolean isFullScreen, ActivityInfo info, int currentCount, boolean showdirectdisfollow,
                                            boolean isFullScreenBtnShow, UserStartLotI lotI);

    public abstract void showFollowDis();//点击关注后消失

    public abstract void showJoinFasDis();//点击底部加入粉丝按钮

    /*
    * 关闭弹窗
    * */
    protected abstract void dismissStartLotDialog();

    protected abstract void dismissLotingDialog();


    /*
    * 显示抽奖结果弹窗
    * */
    public void showLotResultDialog(boolean isFullScreen, FragmentManager fragmentmanager, String represent, String logo, UserLotResultDialog.DialogServiceListener listener) {

        // The other two dialogs are closed before the result dialog is added, so it does not open
        // alongside them.
        dismissStartLotDialog();
        dismissLotingDialog();

        // Built once and then reused. Later calls only refresh represent and logo, so the first
        // call's isFullScreen choice and listener stay in place, and only setShareEnabled(...) below is
        // repeated.
        if (resultDialog == null) {
            // The full-screen choice only selects the first argument passed to newInstance, 10 or
            // 16.
            if (isFullScreen) {
                resultDialog = UserLotResultDialog.newInstance(10, represent, logo);
            } else {
                resultDialog = UserLotResultDialog.newInstance(16, represent, logo);
            }
            resultDialog.setDialogServiceListener(listener);
        } else {
            resultDialog.updateData(represent, logo);
        }
        // Sharing is turned on only outside full screen, and this is reapplied on every call,
        // unlike the size choice.
        resultDialog.setShareEnabled(!isFullScreen);
        // commitAllowingStateLoss avoids the IllegalStateException thrown after the activity has
        // saved its state; any other failure is printed and swallowed.
        if (CommonUtils.canShowDialog(resultDialog)) {
            try {
                FragmentTransaction beginTransaction = fragmentmanager.beginTransaction();
                beginTransaction.add(resultDialog, "ulrDialog");
                beginTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 获取奖品图片
    * */
    public abstract ImageView getPrizeIv();

    /*
    * 获取官方标签
    * */
    public abstract ImageView getOfficialIv();

    /*
    * 获取申请图标
    * */
    public abstract ImageView getIvApply();

    /*
    * 获取活动信息
    * */
    public ActivityInfo getActivityInfo() {
        return mActivityInfo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dismissal is skipped while the activity is finishing or when the dialog is not visible
        // or has no live activity.
        if (resultDialog != null && !CommonUtils.isActivityFinishing(getContext())) {
            if (resultDialog.isVisible() && resultDialog.getActivity() != null && !resultDialog.getActivity().isFinishing())
                resultDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE clears the end flag and stores true under the status key; INVISIBLE and GONE
        // both remove the key.
        if (visibility == VISIBLE) {
            //清标示
            LotBoxManager.getInstance(1).setLotteryEnd(false);
            //记录抽奖状态
            LotDataManager.getInstance().putData("key_lot_status", true);
        } else {
            LotDataManager.getInstance().removeData("key_lot_status");
        }
    }


}
