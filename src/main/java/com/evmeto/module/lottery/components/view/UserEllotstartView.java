/*
 * Shows a lottery entry as a gift image inside two rotating light images, with a circular progress
 * bar for collected gifts. initAll stores the counts and gift URL, sets the percentage, restarts
 * the rotations, loads the image and logs a display event. setProgress updates the remaining count
 * in LotBoxManager and raises the bar, never lowering it. It also passes progress to the start
 * dialog while that dialog is visible. showStartLotDialog creates or refreshes that dialog from
 * the stored state. Detaching stops the animations and releases both dialogs. Every visibility
 * change is reported to a mutex manager that the view's tag selects.
 */
package com.evmeto.module.lottery.components.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.lottery.LotteryingDialog;
import com.evmeto.module.lottery.R;
import com.evmeto.module.lottery.UserElStartLotDialog;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.interfaces.UserStartLotI;
import com.evmeto.module.lottery.manager.LotNotifiManager;
import com.evmeto.module.lottery.util.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.enjoyplay.common.MEPMutexManager;

public class UserEllotstartView extends UserBaseLotView {
    private static final String TAG = "UserEllotstartView";
    private ImageView lightBgView;
    private ImageView lightView;
    private CircleProgressBar progressBar;
    private SimpleDraweeView giftImage;


    /**
     * Zero until initAll receives a non-zero total, and setProgress leaves the bar alone while it
     * is zero.
     */
    private int totalCount;
    private int currentCount;
    /**
     * Only ever raised by setProgress, so late or smaller counts cannot move the bar back.
     */
    private int progressPercent;
    private UserElStartLotDialog startLotDialog; // 活动开始弹窗
    private LotteryingDialog lotteryingDialog;
    private String giftUrl;

    public UserEllotstartView(Context context) {
        super(context);
        initViews(context);
    }

    public UserEllotstartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.lot_rl_userellotstartview, this);
        lightBgView = (ImageView) findViewById(R.id.iv_lightbg);
        lightView = (ImageView) findViewById(R.id.iv_light);
        progressBar = (CircleProgressBar) findViewById(R.id.cpb_prog);
        giftImage = (SimpleDraweeView) findViewById(R.id.civ_gift);
        if (lotteryingDialog == null) {
            lotteryingDialog = new LotteryingDialog(getContext());
        }
        // Rotations start at construction; stopAll clears them, and initAll starts them again.
        lightBgView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lot_el_rotate3));
        lightView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lot_el_rotate6));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAll();
        if (lotteryingDialog != null) {
            if (lotteryingDialog.isShowing()) {
                lotteryingDialog.dismiss();
            }
            // Nulled so that showLotteryingDialog builds a new one if the view is attached again.
            lotteryingDialog = null;
        }
    }


    public void setProgress(int currentCount) {
        this.currentCount = currentCount;
        if (mActivityInfo != null && mActivityInfo.getJoin_condition() != null) {
            // Remaining gifts are the required gift_num minus the current count, for example 100 -
            // 37 = 63; the result goes negative once the count passes the requirement.
            int surplusNum = DYNumberUtils.parseInt(mActivityInfo.getJoin_condition().getGift_num()) - currentCount;
            LotBoxManager.getInstance(1).setSurplusNum(surplusNum);
        }
        if (progressBar != null && totalCount > 0) {
            // Truncates toward zero: 37 of 120 gives 30.83, which becomes 30.
            int per = (int) (((double) currentCount) / ((double) totalCount) * 100);
            // The stored count is updated above even when this check leaves the percentage and the
            // dialog unchanged.
            if (progressPercent <= per) {
                progressPercent = per;
                progressBar.setProgress(progressPercent);
                // A hidden dialog is not updated here; it receives the current values through
                // updateData on the next showStartLotDialog.
                if (startLotDialog != null && startLotDialog.isVisible()) {
                    startLotDialog.updateProgress(currentCount, progressPercent);
                }
            }
        }
    }


    public void initAll(int currentCount, int totalCount, String giftUrl, String s_type) {
        // A zero total leaves every field, the bar and the animations untouched, and no event is
        // logged.
        if (totalCount != 0) {
            this.totalCount = totalCount;
            this.currentCount = currentCount;
            this.giftUrl = giftUrl;
            progressPercent = (int) (((double) currentCount) / ((double) totalCount) * 100);
            progressBar.setProgress(progressPercent);
            lightBgView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lot_el_rotate3));
            lightView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lot_el_rotate6));

            giftImage.setImageURI(giftUrl);

            // Logged only when a non-zero total is accepted, tagged with the given s_type.
            PointManager.getInstance().dot("show_lottery_burst|page_studio_l", DYDotUtils.buildParams("s_type", s_type));
        }
    }

    public void stopAll() {
        if (lightBgView != null) {
            lightBgView.clearAnimation();
        }
        if (lightView != null) {
            lightView.clearAnimation();
        }
        // The reference is released only while the activity is not finishing; otherwise it is
        // kept.
        if (startLotDialog != null && !CommonUtils.isActivityFinishing(getContext())) {
            if (startLotDialog.isVisible()) {
                startLotDialog.dismissAllowingStateLoss();
            }
            startLotDialog = null;
        }
    }


    @Override
    public void showStartLotDialog(FragmentManager fragmentManager, boolean isFullScreen, ActivityInfo info, int currentCount, boolean showdirectdisfollow,
                                   boolean isFullScreenBtnShow, UserStartLotI lotI) {
        mActivityInfo = info;

        if (startLotDialog == null) {
            if (isFullScreen) {
                // Builds the dialog from the count stored by initAll or setProgress; the
                // currentCount parameter is not read. Full screen selects 18 as the first argument
                // and otherwise 9.
                startLotDialog = UserElStartLotDialog.newInstance(18, info, giftUrl, progressPercent, this.currentCount, showdirectdisfollow, isFullScreenBtnShow);
            } else {
                startLotDialog = UserElStartLotDialog.newInstance(9, info, giftUrl, progressPercent, this.currentCount, showdirectdisfollow, isFullScreenBtnShow);
            }
            // The listener is attached only on creation, so later calls keep the first one.
            startLotDialog.setStartLotListener(lotI);
        } else {
            startLotDialog.updateData(info, giftUrl, progressPercent, this.currentCount, showdirectdisfollow, isFullScreenBtnShow);
        }

        // Applied on every call, so a reused dialog follows the current screen mode.
        startLotDialog.setFullScreen(isFullScreen);
        if (CommonUtils.canShowDialog(startLotDialog)) {
            try {
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.add(startLotDialog, "usldialog");
                beginTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showFollowDis() {
        // A visible dialog hides its follow element at once; a dialog that exists but is not
        // visible is told through markFollowed instead.
        if (startLotDialog != null && startLotDialog.isVisible()) {
            startLotDialog.hideFollow();
        } else {
            if (startLotDialog != null) startLotDialog.markFollowed();
        }
    }

    @Override
    public void showJoinFasDis() {
        if (startLotDialog != null) {
            startLotDialog.hideJoinFans();
        }
    }

    @Override
    protected void dismissStartLotDialog() {
        if (!CommonUtils.isActivityFinishing(getContext()) && startLotDialog != null && startLotDialog.isVisible()) {
            startLotDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void dismissLotingDialog() {
        hideLotteryingDialog();
    }

    @Override
    public ImageView getPrizeIv() {
        // showStartLotDialog must have created the dialog first, since this dereferences it
        // without a check; getOfficialIv below has the same requirement.
        return startLotDialog.getPrizeIv();
    }

    @Override
    public ImageView getOfficialIv() {
        return startLotDialog.getOfficialIv();
    }

    @Override
    public ImageView getIvApply() {
        // Returns null whenever the start dialog is absent or not visible.
        if (startLotDialog != null && startLotDialog.isVisible()) {
            return startLotDialog.getIvApply();
        } else {
            return null;
        }
    }

    // 显示抽奖中
    public void showLotteryingDialog() {
        // Recreated here because onDetachedFromWindow nulls it.
        if (lotteryingDialog == null) {
            lotteryingDialog = new LotteryingDialog(getContext());
        }
        // The isShowing check stops a second showLotterying call while it is already up.
        if (lotteryingDialog != null && !lotteryingDialog.isShowing()) {
            lotteryingDialog.showLotterying();
        }
    }

    // 隐藏抽奖中
    private void hideLotteryingDialog() {
        if (lotteryingDialog != null && lotteryingDialog.isShowing()) {
            lotteryingDialog.dismiss();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The base class updates the lottery status keys before the mutex manager is told.
        super.setVisibility(visibility);
        // String.valueOf turns a null tag into "null", which falls through to instance 3;
        // "type_normal" reports to instance 2 and "type_face" to instance 1.
        if (TextUtils.equals(String.valueOf(getTag()), "type_normal")) {
            MEPMutexManager.getInstance(2).updateShowState("type_lotting_view", visibility == VISIBLE);
        } else if (TextUtils.equals(String.valueOf(getTag()), "type_face")) {
            MEPMutexManager.getInstance(1).updateShowState("type_lotting_view", visibility == VISIBLE);
        } else {//默认
            MEPMutexManager.getInstance(3).updateShowState("type_lotting_view", visibility == VISIBLE);

        }

        // Only becoming visible is reported here; hiding sends no notification.
        if (visibility == View.VISIBLE) {
            LotNotifiManager.getInstance().notifyVisibility("TYPE_START_LOT_VIEW", visibility);
        }


    }




}
