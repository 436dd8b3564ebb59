/*
 * Drives the anchor side of a paid promotion: starting it, showing progress, stopping it, showing
 * the end summary, and detours to recharge. Server data arrives through applyStatus, updateLevel,
 * setAnchor and onPromotionEnded, which fill shared fields (level, minimum grade, price, predicted
 * count, end result) that the show methods read when they fill dialogs. The start, in-progress,
 * end, stop and recharge dialogs are created on first use and then reused, while the error and
 * notify dialogs are rebuilt each time. Network calls go through APIHelper, share one
 * LoadingDialog, and report results to the PromotionActionListener.
 */
package com.dy.live.common;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.dy.live.bean.PromotionInfoBean;
import com.dy.live.bean.PromotionStatusBean;
import com.dy.live.widgets.dialog.promotion.InPromotionDialog;
import com.dy.live.widgets.dialog.promotion.PromotionEndDialog;
import com.dy.live.widgets.dialog.promotion.PromotionNotifyDialog;
import com.dy.live.widgets.dialog.promotion.StartPromotionDialog;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.PromotePayManager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.PromotionPriceBean;
import tv.douyu.model.bean.StopPromotRemarkBean;
import tv.douyu.view.dialog.PromoteRechargeDialog;

public class PromotionManager implements InPromotionDialog.InPromotionListener,
        PromotionEndDialog.PromotionEndListener, StartPromotionDialog.StartPromotionListener {

    /**
     * When the end result carries this code, the end dialog first fetches a remark to show with
     * the summary.
     */
    private final static String PROMOTION_LOCKED_CODE = "5";

    private PromotePayManager payManager;
    private Context context;

    private PromotionActionListener actionListener;

    /**
     * Starts as an empty bean so tid and cnt can be read before setAnchor; setAnchor copies values
     * into it rather than replacing it.
     */
    private PromotionAnchorBean anchorBean = new PromotionAnchorBean();
    private PromotionEndBean endBean;

    /**
     * Filled from the promotion info request or from the price the user chose in onStartPromotion;
     * used to estimate the end cost and fill the in-progress dialog.
     */
    private int promotionPrice;
    private String predictNum;

    private PromotionStatusBean promotionStatus;

    /**
     * -1 means not yet fetched; while either price is negative, showStartPromotionDialog(false)
     * refuses with a toast.
     */
    private int minPrice = -1;
    private int defaultPrice = -1;

    /**
     * -1 until updateLevel runs; while negative, isLevelUpgraded returns false without reading the
     * bean.
     */
    private int anchorLevel = -1;
    /**
     * Default used until applyStatus replaces it with the server's min_grade.
     */
    private int minGrade = 2;

    /**
     * Set by applyStatus and not reset anywhere here.
     */
    private boolean statusReady = false;

    /**
     * Cleared on a failed info request so the next setAnchor fetches again.
     */
    private boolean infoLoaded;

    //dialog
    private StartPromotionDialog startPromotionDialog;
    private PromotionEndDialog promotionEndDialog;
    private InPromotionDialog inPromotionDialog;
    private PromoteRechargeDialog rechargeDialog;
    private PromotionNotifyDialog promotionNotifyDialog;
    private MyAlertDialog stopPromotionDialog;
    private MyAlertDialog rechargeAlertDialog;
    private LoadingDialog loadingDialog;

    public PromotionManager(Context context, PromotePayManager payManager) {
        this.context = context;
        this.payManager = payManager;
    }

    /**
     * Also stores the new level as a side effect, so it reports only the crossing. Example: level
     * 1, minGrade 2, statusReady, bean lev "2" gives true; a later bean with lev "3" gives false
     * because the old level is already 2.
     */
    public boolean isLevelUpgraded(UpbcBean bean) {
        if (anchorLevel >= 0) {
            int oldLevel = anchorLevel;
            anchorLevel = DYNumberUtils.parseInt(bean.getLev());
            return bean != null
                    && statusReady
                    && anchorLevel >= minGrade
                    && oldLevel < minGrade;
        }
        return false;
    }

    /**
     * Anchors at or above the minimum grade get the start dialog with a fresh price request;
     * others get the notify dialog with status 0.
     */
    public void promoteOrNotify() {
        if (anchorLevel >= minGrade) {
            showStartPromotionDialog(true);
        } else {
            showPromotionNotify(0);
        }
    }

    public void updateLevel(MemberInfoResBean anchor) {
        anchorLevel = DYNumberUtils.parseInt(anchor.getoLev());
    }

    public void applyStatus(PromotionStatusBean statusBean) {
        minGrade = DYNumberUtils.parseInt(statusBean.getMin_grade());
        this.promotionStatus = statusBean;
        statusReady = true;
    }

    public void setActionListener(PromotionActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The stored end result is read by showPromotionEndDialog; the in-progress dialog is closed if
     * open.
     */
    public void onPromotionEnded(PromotionEndBean endBean) {
        this.endBean = endBean;
        if (inPromotionDialog != null && inPromotionDialog.isShowing()) {
            inPromotionDialog.dismiss();
        }
    }

    public void setAnchor(PromotionAnchorBean bean) {
        // Must run before tid is copied, because requestPromotionInfo compares the new tid with
        // the one still stored in anchorBean.
        requestPromotionInfo(bean);

        anchorBean.setTid(bean.getTid());
        anchorBean.setCnt(bean.getCnt());
    }

    private void requestPromotionInfo(PromotionAnchorBean bean) {
        // Fetches only when no info is loaded yet or the anchor tid changed; a failure clears
        // infoLoaded so the next call retries.
        if (!infoLoaded
                || !TextUtils.equals(anchorBean.getTid(), bean.getTid())) {
            APIHelper.getInstance().getPromotionInfo(new DefaultCallback<PromotionInfoBean>() {
                @Override
                public void onSuccess(PromotionInfoBean data) {
                    handlePromotionInfo(data);
                }

                public void handlePromotionInfo(PromotionInfoBean bean) {
                    // Keeps the base class's success handling before reading the price and
                    // predicted count.
                    super.onSuccess(bean);
                    infoLoaded = true;
                    promotionPrice = DYNumberUtils.parseInt(bean.getPrice());
                    predictNum = bean.getPredictNum();
                    MasterLog.debug("jsmith-", "request php to update price and promoteCount : price: " + promotionPrice + " peopleCount:" + predictNum);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    infoLoaded = false;
                    MasterLog.debug("jsmith-", "request php to update price and promoteCount fail...");
                }
            });
        }
    }

    //InPromotionDialog
    public void showInPromotionDialog() {
        // Reusing a dialog means dismissing it, refilling it and showing it again, so repeated
        // calls refresh its content.
        if (inPromotionDialog != null) {
            inPromotionDialog.dismiss();
        } else {
            // Orientation picks the style only when the dialog is created; later rotations reach
            // it through onConfigurationChanged.
            inPromotionDialog = new InPromotionDialog(context, DYWindowUtils.isLandscape() ? R.style.dialog_fullscreen : R.style.FillInUserInfoDialog);
            inPromotionDialog.setListener(this);
        }
        inPromotionDialog.showPromotionInfo(anchorBean.getCnt(), predictNum, String.valueOf(promotionPrice), payManager);
        inPromotionDialog.show();
    }

    //PromotionEndDialog
    public void showPromotionEndDialog() {
        if (promotionEndDialog != null) {
            promotionEndDialog.dismiss();
        } else {
            promotionEndDialog = new PromotionEndDialog(context, DYWindowUtils.isLandscape() ?
                    R.style.dialog_fullscreen : R.style.FillInUserInfoDialog);
            promotionEndDialog.setListener(this);
        }

        // Without an end result the summary is estimated from local data. Example: cnt "3" and
        // promotionPrice 10 give uinc "3" and cost "30".
        final String uinc = endBean == null ?
                String.valueOf(anchorBean.getCnt()) :
                endBean.getUinc();
        final String cost = endBean == null ?
                String.valueOf(promotionPrice * DYNumberUtils.parseInt(uinc)) :
                endBean.getCost();
        // Locked results go through a remark fetch; all others show at once with the end code, or
        // "0" when no end result exists.
        if (endBean != null && TextUtils.equals(PROMOTION_LOCKED_CODE, endBean.getCode())) {
            showEndDialogWithRemark(uinc, cost);
        } else {
            promotionEndDialog.showEndInfo(uinc, cost, endBean == null ? "0" : endBean.getCode(), "");
            promotionEndDialog.show();
        }
    }

    /**
     * The end dialog is shown whether or not the remark request succeeds, with an empty remark on
     * failure; onComplete hides the loading dialog.
     */
    private void showEndDialogWithRemark(final String uinc, final String cost) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.showLoading();
        }
        APIHelper.getInstance().getStopPromotionRemark(new DefaultCallback<StopPromotRemarkBean>() {
            @Override
            public void onSuccess(StopPromotRemarkBean data) {
                handleRemark(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            public void handleRemark(StopPromotRemarkBean bean) {
                super.onSuccess(bean);
                promotionEndDialog.showEndInfo(uinc, cost, PROMOTION_LOCKED_CODE, bean.getAnchorRemark());
                promotionEndDialog.show();
                MasterLog.debug("jsmith-", "getVerifyLogRemark succ  reason: " + bean.getAnchorRemark());
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                promotionEndDialog.showEndInfo(uinc, cost, PROMOTION_LOCKED_CODE, "");
                promotionEndDialog.show();
                MasterLog.debug("jsmith-", "getVerifyLogRemark fail : " + msg);
            }
        });
    }

    //need update to minPrice and defaultPrice
    private void requestPromotionPrice() {
        // Fetches minPrice and defaultPrice, and only on success shows the start dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.showLoading();
        }
        APIHelper.getInstance().getPromotionPrice(new DefaultCallback<PromotionPriceBean>() {
            @Override
            public void onSuccess(PromotionPriceBean data) {
                handlePriceResult(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            public void handlePriceResult(PromotionPriceBean bean) {
                super.onSuccess(bean);
                int lp = bean.getMinPrice();
                int dp = bean.getDefaultPrice();
                // A negative value in either price gives a server-error toast and leaves the
                // stored prices unchanged.
                if (lp >= 0 && dp >= 0) {
                    minPrice = lp;
                    defaultPrice = dp;
                    // Calls back with false so the stored prices are used and the dialog is shown.
                    showStartPromotionDialog(false);
                } else {
                    ToastUtils.showRes(R.string.server_error);
                }
            }

            @Override
            public void onFailure(String json, String msg) {
                super.onFailure(json, msg);
                ToastUtils.show((CharSequence) msg);
            }
        });
    }

    //StartPromotionDialog
    //requestPrice 为 true 时先请求 minPrice 和 defaultPrice
    public void showStartPromotionDialog(boolean requestPrice) {
        // An existing dialog is dismissed first so it can be set up again with current prices.
        if (startPromotionDialog != null) {
            startPromotionDialog.dismiss();
        } else {
            startPromotionDialog = new StartPromotionDialog(context, DYWindowUtils.isLandscape() ?
                    R.style.dialog_fullscreen : R.style.FillInUserInfoDialog);
            startPromotionDialog.setListener(this);
        }

        // With requestPrice true nothing is shown now; display waits for requestPromotionPrice to
        // succeed.
        if (requestPrice) {
            requestPromotionPrice();
        } else if (minPrice >= 0 && defaultPrice >= 0) {
            startPromotionDialog.setupPromotion(minPrice, defaultPrice, payManager);
            startPromotionDialog.show();
        } else {
            ToastUtils.show((CharSequence) context.getString(R.string.show_start_promotion_error));
        }
    }

    /**
     * Asks for confirmation before stopping; a second call while the dialog is open does nothing,
     * and it cannot be cancelled, so the user has to press a button.
     */
    @Override
    public void onStopPromotion() {
        if (stopPromotionDialog == null) {
            stopPromotionDialog = new MyAlertDialog(context);
        }
        if (!stopPromotionDialog.isShowing()) {
            stopPromotionDialog.setMessage((CharSequence) context.getString(R.string.stop_promote_tip));
            stopPromotionDialog.showPositiveButton(context.getString(R.string.stop_promotion));
            stopPromotionDialog.setNegativeText(context.getString(R.string.dialog_cancel));

            stopPromotionDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    endPromotion();
                }

                @Override
                public void negativeEvent() {
                }
            });
            stopPromotionDialog.setCancelable(false);
            stopPromotionDialog.show();
        }
    }

    /**
     * Success and the failure code "5400006" both run finishPromotion; any other failure only
     * shows the server message.
     */
    private void endPromotion() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.showLoading();
        }
        APIHelper.getInstance().stopPromotion("3", new DefaultStringCallback() {
            @Override
            public void onSuccess(Object data) {
                onText((String) data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onText(String result) {
                super.onText(result);
                finishPromotion();
                MasterLog.debug("jsmith-", "endPromotion succ : " + result);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
                if (TextUtils.equals(code, "5400006")) {
                    finishPromotion();
                }
                MasterLog.debug("jsmith-", "endPromotion fail : " + msg + " errorCode:" + code);
            }
        });
    }

    /**
     * Closes the in-progress dialog and tells the listener that the promotion stopped.
     */
    private void finishPromotion() {
        if (inPromotionDialog != null) {
            inPromotionDialog.dismiss();
        }
        if (actionListener != null) {
            actionListener.onPromotionStopped();
            MasterLog.debug("jsmith-", "stop promotion");
        }
    }

    /**
     * Closes the end dialog and notifies the listener; with isNeedBack the start flow reopens with
     * a fresh price request.
     */
    @Override
    public void onRestart(boolean isNeedBack) {
        if (promotionEndDialog != null) {
            promotionEndDialog.dismiss();
        }
        if (actionListener != null) {
            actionListener.onEndDialogCancelled();
        }
        if(isNeedBack){
            showStartPromotionDialog(true);
        }
    }

    @Override
    public void onStartPromotion(int predictCount, int price) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.showLoading();
        }
        // Stored before the request, so they hold the user's choice even if the start fails.
        promotionPrice = price;
        predictNum = String.valueOf(predictCount);
        APIHelper.getInstance().startPromotion(String.valueOf(promotionPrice), predictNum,
                new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onText((String) data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onText(String result) {
                        super.onText(result);
                        // Clearing the end result and resetting cnt to "0" makes a later end
                        // dialog without a server end result estimate from this promotion only;
                        // the response text goes to the listener as the pid.
                        endBean = null;
                        anchorBean.setCnt("0");
                        if (startPromotionDialog != null) {
                            startPromotionDialog.dismiss();
                        }
                        if (actionListener != null) {
                            actionListener.onPromotionStarted(result);
                            MasterLog.debug("jsmith-", "start promote; pid:" + result);
                        }
                        MasterLog.debug("jsmith-", "startPromotion succ : " + result);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        MasterLog.debug("jsmith-", "startPromotion fail : " + msg);
                        // Code "3" offers recharge, "4" and "5" show other messages with only a
                        // cancel button, and any other code shows the server message.
                        if (TextUtils.equals("3", code)) {
                            showPromotionError(context.getString(R.string.start_promotion_error_tip1), true);
                        } else if (TextUtils.equals("4", code)) {
                            showPromotionError(context.getString(R.string.start_promotion_error_tip2), false);
                        } else if (TextUtils.equals("5", code)) {
                            showPromotionError(context.getString(R.string.start_promotion_error_tip3), false);
                        } else {
                            ToastUtils.show((CharSequence) msg);
                        }
                    }
                });
    }

    /**
     * A new alert is built each time, after closing any one still showing.
     */
    private void showPromotionError(String message, final boolean canRecharge) {
        if (rechargeAlertDialog != null && rechargeAlertDialog.isShowing()) {
            rechargeAlertDialog.dismiss();
        }
        rechargeAlertDialog = new MyAlertDialog(context);
        rechargeAlertDialog.setMessage((CharSequence) message);
        if (canRecharge) {
            rechargeAlertDialog.showPositiveButton(context.getString(R.string.recharge));
            rechargeAlertDialog.setNegativeText(context.getString(R.string.dialog_cancel));
        } else {
            rechargeAlertDialog.setNegativeText(context.getString(R.string.dialog_cancel));
        }

        rechargeAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                if (canRecharge) {
                    showRecharge();
                }
            }

            @Override
            public void negativeEvent() {

            }
        });
        rechargeAlertDialog.show();
    }

    /**
     * Does nothing unless the context is an Activity; the start dialog is hidden while the
     * recharge dialog is open, and a back press reopens it.
     */
    private void showRecharge() {
        if (context instanceof Activity) {
            if (rechargeDialog == null) {
                rechargeDialog = PromoteRechargeDialog.create((Activity) context);
                rechargeDialog.setOnBackPressedListener(createBackPressedListener());
                rechargeDialog.setPayManager(payManager);
            }
            if (!rechargeDialog.isShowing()) {
                rechargeDialog.show();
                if (startPromotionDialog != null) {
                    startPromotionDialog.dismiss();
                }
            }
        }
    }

    private PromoteRechargeDialog.OnBackPressedListener createBackPressedListener() {
        return new PromoteRechargeDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (startPromotionDialog != null && !startPromotionDialog.isShowing()) {
                    startPromotionDialog.show();
                }
            }
        };
    }

    /**
     * First closes the recharge dialogs held by the start and in-progress dialogs, then reopens
     * one dialog based on the code.
     */
    public void onRechargeResult(int code) {
        if (startPromotionDialog != null) {
            startPromotionDialog.dismissRechargeDialog();
        }
        if (inPromotionDialog != null) {
            inPromotionDialog.dismissRechargeDialog();
        }
        showDialogAfterRecharge(code);
    }

    private void showDialogAfterRecharge(int code) {
        // Code 0 reopens the start dialog with the stored prices; 1 or 2 refreshes the in-progress
        // dialog; any other code reopens nothing.
        if (code == 0 && startPromotionDialog != null) {
            startPromotionDialog.setupPromotion(minPrice, defaultPrice, payManager);
            if (!startPromotionDialog.isShowing()) {
                startPromotionDialog.show();
            }
            MasterLog.debug("jsmith-", "recharge succ, show StartPromotion dialog");
        } else if ((code == 2 || code == 1) && inPromotionDialog != null) {
            inPromotionDialog.showPromotionInfo(anchorBean.getCnt(), predictNum,
                    String.valueOf(promotionPrice),
                    payManager);
            if (!inPromotionDialog.isShowing()) {
                inPromotionDialog.show();
            }
            MasterLog.debug("jsmith-", "recharge succ, show InPromotion dialog");
        }
    }

    /**
     * Passes the new configuration on to each dialog that exists, so it can adapt to the new
     * orientation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (rechargeDialog != null) {
            rechargeDialog.updateGridColumns(newConfig);
        }

        if (inPromotionDialog != null) {
            inPromotionDialog.applyConfiguration(newConfig);
        }

        if (startPromotionDialog != null) {
            startPromotionDialog.propagateConfiguration(newConfig);
        }
    }

    /**
     * Rebuilt each time with the current status bean, which stays null if applyStatus has not run
     * yet.
     */
    public void showPromotionNotify(int status) {
        if (promotionNotifyDialog != null && promotionNotifyDialog.isShowing()) {
            promotionNotifyDialog.dismiss();
        }
        promotionNotifyDialog = new PromotionNotifyDialog(context, status, promotionStatus,
                DYWindowUtils.isLandscape() ? R.style.dialog_fullscreen : R.style.FillInUserInfoDialog, this);
        promotionNotifyDialog.show();
    }

    /**
     * Lets the host react to start, stop and end-dialog dismissal; every call site checks for null
     * first.
     */
    public interface PromotionActionListener {
        void onPromotionStopped();

        void onPromotionStarted(String pid);

        void onEndDialogCancelled();
    }
}
