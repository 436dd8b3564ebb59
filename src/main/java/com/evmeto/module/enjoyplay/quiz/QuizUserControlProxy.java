/*
 * Runs the viewer side of a live-room quiz: it accepts room notifications whose room_id matches
 * roomInfo, forwards them to the shared QuizMsgManager, and opens, updates and dismisses the quiz
 * dialogs. Each show method picks its branch from getCurrentOrientation() together with getType(),
 * so portrait and mobile proxies build portrait dialogs and a USER_LANDSCAPE proxy builds
 * landscape ones. Bet and start-guess submissions go through QuizAPI callbacks. These callbacks
 * report stats, pass the new balance to setUrl and mark the chosen option on the cached quiz. The
 * notify handlers drop events while roomInfo is null, and release or clearRoomInfo tear the state
 * down.
 */
package com.evmeto.module.enjoyplay.quiz;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarnNotify;
import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.module.enjoyplay.quiz.data.BecomeBankerResult;
import com.evmeto.module.enjoyplay.quiz.data.QuizAddBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizOpenStatus;
import com.evmeto.module.enjoyplay.quiz.data.QuizRecommendBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizRequestBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.module.enjoyplay.quiz.data.QuizStartAuthority;
import com.evmeto.module.enjoyplay.quiz.data.QuizThemeBean;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.fansact.QuizFansActManager;
import com.evmeto.module.enjoyplay.quiz.fansact.QuizFansDialog;
import com.evmeto.module.enjoyplay.quiz.fansact.QuizFansPropertyData;
import com.evmeto.module.enjoyplay.quiz.fansact.QuizFansRulesDialog;
import com.evmeto.module.enjoyplay.quiz.fansact.QuizFansSetBean;
import com.evmeto.module.enjoyplay.quiz.util.QuizDotUtil;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizAddTopicDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizBaseDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizLoading;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizSubmitResultDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizThemeListDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizUserAllTaskDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizUserCathecticDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizUserResultDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizUserStartGuessDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizYuwanRemideDialog;
import com.evmeto.module.enjoyplay.quiz.v2.QuizRankDialog;
import com.evmeto.module.enjoyplay.quiz.v2.QuizUserBetBankerRecordDialog;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;

/**
 * Subclasses supply the login, room-change, anchor-id and cleared hooks and may override
 * getCurrentOrientation. The Type given to the constructor decides which dialog branch each show
 * method takes. It also decides whether notifications are forwarded to QuizMsgManager:
 * USER_LANDSCAPE proxies do not forward them.
 */
public abstract class QuizUserControlProxy extends QuizAbstractProxy implements QuizMsgManager.OnQuizMsgListener {
    private static final String LOG_TAG = "QuizUserControlProxy";
    /**
     * Held weakly so this proxy does not keep the room's Activity reachable. Every use calls get()
     * afresh and may see null once the context is collected; getCurrentOrientation turns that case
     * into 0.
     */
    private final WeakReference<Context> contextRef;
    /**
     * The in-flight open-status request from setRoomInfo, kept so that a newer room, release or
     * clearRoomInfo can cancel it.
     */
    private RequestCall callRequest;
    /**
     * The single spinner shown while a bet or start-guess request is pending; showLoading replaces
     * it and dismissLoading hides it.
     */
    private QuizLoading loadingDialog;

    private QuizUserResultDialog resultDialog;//竞猜结果
    private QuizUserAllTaskDialog allTaskDialog;//竞猜列表
    private QuizUserStartGuessDialog startGuessDialog;
    private QuizUserCathecticDialog cathecticDialog;
    private QuizSubmitResultDialog submitResultDialog;
    private QuizThemeListDialog themeListDialog;
    private QuizYuwanRemideDialog yuwanRemindDialog;
    private QuizUserBetBankerRecordDialog bankerRecordDialog;
    private QuizAddTopicDialog addTopicDialog;
    private QuizRankDialog rankDialog;
    /**
     * Value given by setOrientation and handed unchanged to the task-list, theme, submit,
     * add-topic and rank dialogs. It is separate from getCurrentOrientation(), which is what
     * selects the portrait or landscape branch.
     */
    private int orientation = 0;
    /**
     * One WeakReference object is reused for every register and unregister call, so QuizMsgManager
     * sees the same reference each time and its hold on this proxy stays weak.
     */
    private WeakReference<QuizMsgManager.OnQuizMsgListener> msgListener = new WeakReference<>(this);

    /**
     * Sent to the task-list and theme dialogs and to checkStartAuthority as "1" when true and "0"
     * otherwise; release and clearRoomInfo reset it to false.
     */
    private boolean isOpen = false;

    // 粉丝竞猜活动
    private QuizFansDialog fansDialog;
    private QuizFansRulesDialog fansRulesDialog;


    /**
     * Only the type goes to the superclass; the context is wrapped weakly here and is not stored
     * strongly anywhere in this class.
     */
    protected QuizUserControlProxy(Context context, Type type) {
        super(type);
        this.contextRef = new WeakReference<>(context);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The room's panel height, which the portrait quiz dialogs take. */
    public void setPanelHeight(int height) {
        QuizBaseDialog.setPanelHeight(height);
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public void stopManagers() {
        // Calls clear on both singleton managers. Unlike release, it neither dismisses dialogs nor
        // cancels requests.
        QuizMsgManager.getInstance().clear();
        QuizStartPermissionsManager.getInstance().clear();
    }


    @Override
    public void setRoomInfo(QuizRoomInfo bean) {
        super.setRoomInfo(bean);
        // The open-status request is made only when the quiz switch reads "1" and this is not a
        // USER_LANDSCAPE proxy, so a landscape proxy's visibility is not set from here.
        if (bean != null && TextUtils.equals(QuizIni.getQuizSwitch(), "1") && getType() != Type.USER_LANDSCAPE) {
            // Cancelling the previous request leaves only the latest room's request running.
            if (callRequest != null) {
                callRequest.cancel();
            }
            callRequest = QuizAPI.requestQuiz(bean.getRoomId(), bean.getCid2(), new DefaultCallback<QuizOpenStatus>() {
                @Override
                public void onSuccess(QuizOpenStatus data) {
                    handleOpenStatus(data);
                }

                public void handleOpenStatus(QuizOpenStatus openStatus) {
                    super.onSuccess(openStatus);
                    if (openStatus != null) {
                        // The proxy is visible only when is_open is exactly "1". In that case the
                        // fans activity state is recomputed with isCheckApi true, which can mark
                        // it active but does not open the fans dialog.
                        setVisible(TextUtils.equals("1", openStatus.getIs_open()));
                        if (TextUtils.equals("1", openStatus.getIs_open())) {
                            updateFansActivity(true, false);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }
            });
        }
        // Registration happens even when the switch is off or bean is null, so onQuizBeanList can
        // still reach this proxy.
        QuizMsgManager.getInstance().register(msgListener);
    }

    @Override
    public void release() {
        // release tears down the whole message manager, while clearRoomInfo only unregisters this
        // listener. Both reset isOpen, cancel the open-status request, dismiss the tracked dialogs
        // and cancel any pending add-topic request.
        super.release();
        isOpen = false;
        if (callRequest != null) {
            callRequest.cancel();
        }
        QuizMsgManager.getInstance().release();
        dismissAllDialogs();
        if (addTopicDialog != null) {
            addTopicDialog.cancelRequest();
        }
    }

    @Override
    public void clearRoomInfo() {
        super.clearRoomInfo();
        isOpen = false;
        if (callRequest != null) {
            callRequest.cancel();
        }
        QuizMsgManager.getInstance().unregister(msgListener);
        dismissAllDialogs();
        if (addTopicDialog != null) {
            addTopicDialog.cancelRequest();
        }
    }

    public void onRoomQuizInfoList(RoomQuizInfoListNotify bean) {
        if (TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            // Each notify handler drops the event, logging why, when the bean is null, roomInfo is
            // null, or the event's room_id differs from the current room id.
            if (bean == null || roomInfo == null || !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())) {
                MasterLog.info(LOG_TAG, "RoomQuizInfoListNotifyEvent bean is " + bean + " roomInfoBean: " + roomInfo);
                return;
            }
            // A new list replaces the quizzes that the bet and start-guess dialogs were built
            // from, so those two dialogs are closed before the list is forwarded.
            dismissCathecticDialogs();
            QuizUserAllTaskDialog.clearCache();
            QuizMsgManager.getInstance().register(msgListener);
            // Only non-landscape proxies dispatch to the manager. A landscape proxy still accepts
            // the event and closes its bet dialogs, but does not dispatch it.
            if (getType() != Type.USER_LANDSCAPE) {
                QuizMsgManager.getInstance().dispatchQuizInfoList(bean);
            }
        }
    }

    public void onRoomQuizInfoStatus(RoomQuizInfoStatusNotify bean) {
        if (TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            if (bean == null || roomInfo == null || !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())) {
                MasterLog.info(LOG_TAG, "RoomQuizInfoStatusNotify bean is " + bean + " roomInfoBean: " + roomInfo);
                return;
            }
            QuizMsgManager.getInstance().register(msgListener);
            if (getType() != Type.USER_LANDSCAPE) {
                QuizMsgManager.getInstance().dispatchQuizInfoStatus(bean);
            }
        }
    }

    public void refreshFromMsgManager() {
        if (TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            // Reopens the task list from the manager's current quiz list. showAllTaskDialog
            // ignores the call if the list is already on screen or the orientation is unknown.
            showAllTaskDialog(QuizMsgManager.getInstance().getQuizList());
        }
    }

    public void onThemeAudit(QuizThemeAuditBean bean) {
        if (TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            // Audit results go only to a theme-list dialog that has been created; with none, the
            // event is dropped.
            if (bean == null || themeListDialog == null) return;
            themeListDialog.onThemeAudit(bean);
        }
    }

    public void onPlayerResult(QuizePlayerResultNotify bean) {
        if (TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            // Besides the room check, the event's user_id must equal getTitle(), so results
            // carrying a different user_id are ignored.
            if (bean == null || roomInfo == null
                    || !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())
                    || !TextUtils.equals(getTitle(), bean.getUser_id())) {
                MasterLog.info(LOG_TAG, "QuizePlayerResultNotify bean is " + bean +
                        " roomInfoBean: " + roomInfo + " user id: " + getTitle());
                return;
            }
            QuizMsgManager.getInstance().register(msgListener);
            if (getType() != Type.USER_LANDSCAPE) {
                QuizMsgManager.getInstance().dispatchPlayerResult(bean);
            }
            // Unlike the list and status handlers, this one also shows a dialog for landscape
            // proxies; showResultDialog picks the branch that matches this proxy's type and the
            // current orientation.
            showResultDialog(bean);
        }
    }

    public void onUserEarn(QuizUserEarnNotify bean) {
        if (TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            if (bean == null || roomInfo == null || !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())) {
                MasterLog.info(LOG_TAG, "QuizUserEarnNotify bean is " + bean + " roomInfoBean: " + roomInfo);
                return;
            }
            // Earnings are forwarded without re-registering the listener, unlike the other
            // room-checked notify handlers.
            if (getType() != Type.USER_LANDSCAPE) {
                QuizMsgManager.getInstance().dispatchUserEarn(bean);
            }
        }
    }

    @Override
    public void onQuizBeanList(List<RoomQuizBean> list) {
        //竞猜列表Dialog刷新列表
        if (allTaskDialog != null && allTaskDialog.isShowing()) {
            allTaskDialog.updateQuizList(list);
        }
        // 竞猜发布结果提交Dialog ...
        if (submitResultDialog != null && submitResultDialog.isShowing()) {
            submitResultDialog.updateQuizList(list);
        }
    }


    // 关闭所有投注和开猜事件的Dialog
    private void dismissCathecticDialogs() {
        // The checks match dismissAllDialogs, but the field references are kept. The next bet or
        // start-guess request builds a new instance anyway.
        if (startGuessDialog != null && startGuessDialog.isShowing()) {
            startGuessDialog.dismissDialog();
        }
        if (cathecticDialog != null && cathecticDialog.isShowing()) {
            cathecticDialog.dismissDialog();
        }
    }

    // 关闭所有竞猜Dialog
    private void dismissAllDialogs() {
        // Covers the loading spinner and seven dialogs. submitResultDialog, addTopicDialog,
        // rankDialog and the fans dialogs are not dismissed here. The result dialog is released
        // before dismissal, and the banker-record dialog has its fragments cleared first.
        dismissLoading();
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.release();
            resultDialog.dismissDialog();
        }
        if (allTaskDialog != null && allTaskDialog.isShowing()) {
            allTaskDialog.dismissDialog();
        }
        if (startGuessDialog != null && startGuessDialog.isShowing()) {
            startGuessDialog.dismissDialog();
        }
        if (cathecticDialog != null && cathecticDialog.isShowing()) {
            cathecticDialog.dismissDialog();
        }
        if (themeListDialog != null && themeListDialog.isShowing()) {
            themeListDialog.dismissDialog();
        }
        if (yuwanRemindDialog != null && yuwanRemindDialog.isShowing()) {
            yuwanRemindDialog.dismissDialog();
        }
        if (bankerRecordDialog != null && bankerRecordDialog.isShowing()) {
            bankerRecordDialog.clearFragments();
            bankerRecordDialog.dismissDialog();
        }
        // 清空
        resultDialog = null;
        // Every covered field is nulled even if its dialog was not showing, so later show calls
        // create new instances instead of reusing ones bound to the old room.
        allTaskDialog = null;
        startGuessDialog = null;
        cathecticDialog = null;
        themeListDialog = null;
        yuwanRemindDialog = null;
        bankerRecordDialog = null;
    }

    private void showResultDialog(QuizePlayerResultNotify data) {
        // Values below 1 mean there is no context or the orientation is undefined, so no dialog is
        // attempted.
        if (getCurrentOrientation() < 1) {
            MasterLog.info(LOG_TAG, "showQuizUserResultDialog getCurrentOrientation() < 1 !!!");
            return;
        }
        // The dialog is shown only for portrait orientation with a portrait or mobile proxy, or
        // for landscape with USER_LANDSCAPE. Any other pairing, such as a portrait proxy after
        // rotation to landscape, leaves the result unshown.
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            // A result dialog that is already on screen gets the new results in place when the
            // list is non-empty; otherwise a new dialog is built from this notify.
            if (resultDialog != null && resultDialog.isShowing()) {
                if (data.getQuiz_player_result_list() != null
                        && data.getQuiz_player_result_list().size() > 0) {
                    resultDialog.updateResults(data.getQuiz_player_result_list());
                }
            } else {
                resultDialog = QuizUserResultDialog.newInstance(data);
            }

            // The detail button closes the result dialog and opens the task list from the
            // manager's latest quiz list rather than from this notify.
            resultDialog.setDetailListener(new QuizUserResultDialog.ResultBtnDetailListener() {
                @Override
                public void onDetailClick() {
                    resultDialog.release();
                    resultDialog.dismissDialog();//关掉竞猜结果Dialog
                    List<RoomQuizBean> list = QuizMsgManager.getInstance().getQuizList();//重新获取当前竞猜列表
                    showAllTaskDialog(list);
                }
            });
            resultDialog.setPortrait(true);
            resultDialog.showDialog(contextRef.get(), "quizUserResultDialog");
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            if (resultDialog != null && resultDialog.isShowing()) {
                if (data.getQuiz_player_result_list() != null
                        && data.getQuiz_player_result_list().size() > 0) {
                    resultDialog.updateResults(data.getQuiz_player_result_list());
                }
            } else {
                resultDialog = QuizUserResultDialog.newInstance(data);
            }

            resultDialog.setDetailListener(new QuizUserResultDialog.ResultBtnDetailListener() {
                @Override
                public void onDetailClick() {
                    resultDialog.release();
                    resultDialog.dismissDialog();//关掉竞猜结果Dialog
                    List<RoomQuizBean> list = QuizMsgManager.getInstance().getQuizList();//重新获取当前竞猜列表
                    showAllTaskDialog(list);
                }
            });
            resultDialog.setPortrait(false);
            resultDialog.showDialog(contextRef.get(), "quizUserResultDialog");
        }
    }

    private void showAllTaskDialog(final List<RoomQuizBean> list/*竞猜列表*/) {
        if (getCurrentOrientation() < 1) {
            MasterLog.info(LOG_TAG, "showQuizUserAllTaskDialog getCurrentOrientation() < 1 !!!");
            return;
        }
        // At most one task list is shown at a time: a second request while it is on screen returns
        // without rebuilding it.
        if (allTaskDialog != null && allTaskDialog.isShowing()) return;
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            String isSubs = isOpen ? "1" : "0";
            allTaskDialog = QuizUserAllTaskDialog.newInstance(list, roomInfo, getTitle(), isSubs);
            allTaskDialog.setClickListener(new QuizUserAllTaskDialog.QuizClickListener() {
                @Override
                public void onRecordClick() {//竞猜记录
                    if (!isLoggedIn()) {
                        login();
                    } else {
                        setState(2);
                        PointManager.getInstance().dot("click_quiz_record|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                    }
                }

                @Override
                public void onHelpClick() {//竞猜帮助
                    setState(1);
                    PointManager.getInstance().dot("click_quiz_help|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                }

                @Override
                public void onGuessClick(int type, RoomQuizBean question) {
                    showGuessBetDialog(type, question);
                }

                @Override
                public void onRecommendClick(QuizRecommendBean bean) {
                    if (bean != null) {
                        // In portrait, tapping a recommendation for the room already open only
                        // shows a toast and a log line; with no roomInfo, changeRoom is called.
                        // The landscape listener below calls changeRoom without this check.
                        if (roomInfo != null && !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())) {//判断下点击的是否是同一房间
                            changeRoom(bean.getRoom_id(), bean.getIs_vertical(), bean.getVertical_src());
                        } else {
                            ToastUtils.show("您已进入该房间!");
                            MasterLog.info(LOG_TAG, "clickGotoChangeRoom roomInfoBean: " + roomInfo + " QuizRecommendBean: " + bean);
                        }
                    } else {
                        MasterLog.info(LOG_TAG, "clickGotoChangeRoom bean is NULL !!!");
                    }
                }

                @Override
                public void onCreateClick() {//竞猜创建  会关掉任务列表
                    if (allTaskDialog != null && allTaskDialog.isShowing()) {
                        allTaskDialog.dismissDialog();
                    }
                    PointManager.getInstance().dot("click_anchorquiz_create|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                    showThemeListDialog();
                }

                @Override
                public void onEndClick(List<RoomQuizBean> dataList) {//竞猜提交 发布结果
                    // The stat's type is "2" for more than one quiz and "1" otherwise; for
                    // example, three selected quizzes give "2". This portrait listener passes
                    // isPort true to showSubmitResult.
                    PointManager.getInstance().dot("click_anchorquiz_end|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode()), "type", dataList.size() > 1 ? "2" : "1"));
                    showSubmitResult(dataList, true, String.valueOf(getType().getCode()));
                }

                @Override
                public void onRuleClick() {//鱼丸规则
                    showYuwanRemindDialog();
                }

                @Override
                public String getTipText() {
                    return QuizUtils.getTipText(getTag());
                }

                @Override
                public void onStoreClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", getRoomId());
                    onEvent(QuizUserAllTaskDialog.EVENT_STORE, bundle);
                    PointManager.getInstance().sendEvent("click_yuwanstore|page_studio_p", getRoomId());
                }

                @Override
                public void onRefreshClick() {
                    showRankDialog();
                }

                @Override
                public void onCloseClick() {
                    // Closing the portrait list re-runs the fans activity check with isCheckApi
                    // false, which opens the fans dialog when the activity window is current.
                    updateFansActivity(false, false);
                }
            });

            allTaskDialog.setOrientation(orientation);
            allTaskDialog.setPortrait(true);
            allTaskDialog.showDialog(contextRef.get(), "quizUserAllTaskDialog");
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            String isSubs = isOpen ? "1" : "0";
            allTaskDialog = QuizUserAllTaskDialog.newInstance(list, roomInfo, getTitle(), isSubs);
            allTaskDialog.setPortrait(false);
            allTaskDialog.setAnimationStyle(R.style.QuizDialogAnimation_Horizontal);
            allTaskDialog.showDialog(contextRef.get(), "quizUserAllTaskDialog");
            // In landscape the listener is attached after showDialog, and the close button behaves
            // differently from portrait; see onCloseClick below.
            allTaskDialog.setClickListener(new QuizUserAllTaskDialog.QuizClickListener() {
                @Override
                public void onRecordClick() {//竞猜记录
                    if (!isLoggedIn()) {
                        login();
                    } else {
                        setState(2);
                        PointManager.getInstance().dot("click_quiz_record|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                    }
                }

                @Override
                public void onHelpClick() {//竞猜帮助
                    setState(1);
                    PointManager.getInstance().dot("click_quiz_help|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                }

                @Override
                public void onGuessClick(int type, RoomQuizBean question) {
                    showGuessBetDialog(type, question);
                }

                @Override
                public void onRecommendClick(QuizRecommendBean bean) {
                    if (bean != null) {
                        changeRoom(bean.getRoom_id(), bean.getIs_vertical(), bean.getVertical_src());
                    } else {
                        MasterLog.info(LOG_TAG, "clickGotoChangeRoom bean is NULL !!!");
                    }
                }

                @Override
                public void onCreateClick() {//竞猜创建 横屏跟竖屏一样
                    if (allTaskDialog != null && allTaskDialog.isShowing()) {
                        allTaskDialog.dismissDialog();
                    }
                    PointManager.getInstance().dot("click_anchorquiz_create|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                    showThemeListDialog();
                }

                @Override
                public void onEndClick(List<RoomQuizBean> dataList) {//竞猜提交 发布结果 横屏跟竖屏一样
                    PointManager.getInstance().dot("click_anchorquiz_end|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode()), "type", dataList.size() > 1 ? "2" : "1"));
                    showSubmitResult(dataList, false, String.valueOf(getType().getCode()));
                }

                @Override
                public void onRuleClick() {//鱼丸规则
                    showYuwanRemindDialog();
                }

                @Override
                public String getTipText() {
                    return QuizUtils.getTipText(getTag());
                }

                @Override
                public void onStoreClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", getRoomId());
                    onEvent(QuizUserAllTaskDialog.EVENT_STORE, bundle);
                    PointManager.getInstance().sendEvent("click_yuwanstore|page_studio_l", getRoomId());
                }

                @Override
                public void onRefreshClick() {
                    showRankDialog();
                }

                @Override
                public void onCloseClick() {
                    // A landscape close dismisses the list, then calls refresh() and the
                    // subclass's onQuizCleared hook instead of running the fans activity check.
                    if (allTaskDialog != null && allTaskDialog.isShowing()) {
                        allTaskDialog.dismissDialog();
                    }
                    refresh();
                    onQuizCleared();
                }
            });
        }
    }


    private void updateQuizOpt(String quizId, String opt) {
        //当前投注的竞猜Id option (用于关闭已投注不能再投注)
        //如果是上一轮的竞猜 则不影响
        RoomQuizBean newQuiz = QuizMsgManager.getInstance().findQuiz(quizId);
        // The option is written onto the manager's stored quiz. A quiz id not found in the current
        // list, or an empty option, changes nothing.
        if (newQuiz != null && !TextUtils.isEmpty(opt)) {
            newQuiz.setQuizOpt(opt);
        }
    }

    private void showGuessBetDialog(int type, RoomQuizBean clickQuiz) {
        // clickQuiz must be non-null, because its toString runs before any check.
        MasterLog.debug(LOG_TAG, "showGuessBetDialog" + type + clickQuiz.toString());
        if (!isLoggedIn()) {
            login();
            return;
        }

        // When getAnchorId() equals getRoomId(), both betting and starting a guess are refused
        // with a toast.
        if (TextUtils.equals(getAnchorId(), getRoomId())) {
            ToastUtils.show("您不能在自己的直播间投注或开猜哦");
            return;
        }

        // Types 1 and 2 open the bet dialog for that option, 3 opens the start-guess dialog and 4
        // opens the banker record. Any other type does nothing once the login and id checks pass.
        if (type == 1) {//选项1
            PointManager.getInstance().dot("click_quiz_popup_choice|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
            showCathecticDialog(type, clickQuiz);
        } else if (type == 2) {//选项2
            PointManager.getInstance().dot("click_quiz_popup_choice|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
            showCathecticDialog(type, clickQuiz);
        } else if (type == 3) {//开猜
            PointManager.getInstance().dot("click_quiz_popup_start|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
            showStartGuessDialog(clickQuiz);
        } else if (type == 4) {//实时数据
            // The stat key differs by proxy type only in its page suffix.
            if (getType() == Type.USER_LANDSCAPE) {
                PointManager.getInstance().sendEvent("click_quiz_realtime_record|page_studio_l", getRoomId());
            } else {
                PointManager.getInstance().sendEvent("click_quiz_realtime_record|page_studio_p", getRoomId());
            }
            showBankerRecordDialog(clickQuiz);
        }
    }

    public abstract String getAnchorId();

    private void showSubmitResult(List<RoomQuizBean> list, boolean isPort, String type) {
        if (!isLoggedIn()) {
            login();
            return;
        }
        // Requires login, refuses a second submit dialog while one is showing, and needs roomInfo
        // for the room id. The dialog receives the stored orientation value.
        if (submitResultDialog != null && submitResultDialog.isShowing()) return;
        if (roomInfo == null) return;
        submitResultDialog = QuizSubmitResultDialog.newInstance(list, orientation
                , roomInfo.getRoomId(), true, type);
        submitResultDialog.setPortrait(isPort);
        submitResultDialog.showDialog(contextRef.get(), "QuizSubmitResultDialog");
    }

    private void showStartGuessDialog(RoomQuizBean bean) {//上庄开猜Dialog
        // statMap is captured by the callbacks below. It gathers s_type, odds, cost and the final
        // stat, so the submit dot carries all of them.
        final Map<String, String> statMap = new HashMap<>();
        statMap.put("s_type", String.valueOf(getType().getCode()));

        startGuessDialog = QuizUserStartGuessDialog.newInstance(bean);
        // If neither orientation branch matches, setPortrait is skipped but the dialog is still
        // shown.
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            startGuessDialog.setPortrait(true);
        }

        if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            startGuessDialog.setPortrait(false);
        }

        startGuessDialog.setBetGuessListener(new QuizUserStartGuessDialog.QuizBetGuessListener() {
            @Override
            public void onGuess(QuizRequestBean request) {
                // 投注开猜
                showLoading();
                statMap.put("odds", request.getLoss_per_cent());
                statMap.put("cost", request.getAmount());
                String rate = request.getLoss_per_cent();
                // An empty odds value stops here. The spinner shown just above is dismissed
                // because no request will end it.
                if (TextUtils.isEmpty(request.getLoss_per_cent())) {
                    ToastUtils.show("赔率不能为空");
                    dismissLoading();
                    return;
                }
                BigDecimal odds = new BigDecimal(rate);
                BigDecimal hundred = new BigDecimal("100");
                // Odds are sent in hundredths: rate "1.5" gives 1.5 × 100 = 150. intValue drops
                // any further digits, so "1.234" gives 123.
                int fee = odds.multiply(hundred).intValue();
                if (roomInfo != null) {
                    QuizAPI.becomeBanker(roomInfo.getRoomId(), request.getQuiz_id(), request.getOption(), request.getAmount(), fee + "", new DefaultCallback<BecomeBankerResult>() {
                        @Override
                        public void onSuccess(BecomeBankerResult data) {
                            handleBankerResult(data);
                        }

                        public void handleBankerResult(BecomeBankerResult bankerResult) {
                            super.onSuccess(bankerResult);
                            statMap.put("stat", "1");//1 竞猜成功 错误默认为2
                            MasterLog.debug("quizUserBet", "BecomeBankerResult:" + bankerResult.toString());
                            PointManager.getInstance().dot("click_quiz_popup_submit|page_studio_l", getRoomId(), QuizDotUtil.buildExtFromMap(statMap));
                            dismissLoading();
                            // ndsdprop parsed as a number picks the toast. A value of 0 gives the
                            // plain success text, and a non-zero count is shown with the fans
                            // property name. A non-zero count with no fans setting or no name
                            // shows no toast.
                            int jubilance = DYNumberUtils.parseInt(bankerResult.getNdsdprop());
                            if (jubilance == 0) {
                                ToastUtils.show("开猜成功");
                            } else if (QuizFansActManager.getInstance().getFansSetting() != null && QuizFansActManager.getInstance().getFansSetting().getProperty_name() != null) {
                                ToastUtils.show("开猜成功, 获得" + bankerResult.getNdsdprop() + "个" + QuizFansActManager.getInstance().getFansSetting().getProperty_name());
                            }
                            // A negative parsed balance skips the update. Otherwise the balance
                            // goes to setUrl, and any existing task list, shown or not, is told to
                            // refresh its balance.
                            if (DYNumberUtils.parseLong(bankerResult.getBalance()) >= 0) {
                                setUrl(bankerResult.getBalance());//更新平台币余额
                                if (allTaskDialog != null) {
                                    allTaskDialog.refreshBalance();//通知更新Dialog上余额
                                }
                            }
                            // Marks the clicked quiz with the submitted option before the dialog
                            // is closed.
                            updateQuizOpt(bean.getQuizId(), request.getOption());
                            // Dismissal is skipped when the Activity is already destroyed, since
                            // the response can arrive after the room is gone.
                            if (!QuizUtils.isActivityDestroyed(contextRef.get())) {
                                if (startGuessDialog != null) {
                                    startGuessDialog.dismissDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            statMap.put("stat", "2");//1 竞猜成功 错误默认为2
                            PointManager.getInstance().dot("click_quiz_popup_submit|page_studio_l", getRoomId(), QuizDotUtil.buildExtFromMap(statMap));
                            dismissLoading();
                            if (startGuessDialog != null) {
                                int errorCode = DYNumberUtils.parseInt(code);
                                if (!TextUtils.isEmpty(msg)) {
                                    // The coin amount is read between the first ':' and the first
                                    // ','. A message with no ':' or whose first ',' comes before
                                    // the ':' is left alone. For example, "x:1200,y" yields
                                    // "1200", which becomes the new balance if it parses to zero
                                    // or more.
                                    int indexOfCoin = msg.indexOf(":");
                                    int indexOfNickname = msg.indexOf(",");
                                    if (indexOfCoin != -1 && indexOfNickname > indexOfCoin) {
                                        String coin = msg.substring(indexOfCoin + 1, indexOfNickname);
                                        if (!TextUtils.isEmpty(coin) && DYNumberUtils.parseLong(coin) >= 0) {
                                            setUrl(coin);//更新平台币余额
                                            if (allTaskDialog != null) {
                                                allTaskDialog.refreshBalance();//通知更新Dialog上余额
                                            }
                                        }
                                    }
                                }
                                // Error handling runs only while startGuessDialog is set, since
                                // several cases act on that dialog.
                                handleGuessError(errorCode, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public String getBalance() {
                return getTag();
            }
        });
        startGuessDialog.showDialog(contextRef.get(), QuizUserStartGuessDialog.class.getSimpleName());
    }

    private void showCathecticDialog(final int type, RoomQuizBean bean) {//注入Dialog
        final Map<String, String> statMap = new HashMap<>();
        statMap.put("s_type", String.valueOf(getType().getCode()));

        cathecticDialog = QuizUserCathecticDialog.newInstance(type, bean);
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            cathecticDialog.setPortrait(true);
        }

        if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            cathecticDialog.setPortrait(false);
        }

        cathecticDialog.setBetGuessListener(new QuizUserStartGuessDialog.QuizBetGuessListener() {
            @Override
            public void onGuess(QuizRequestBean request) {
                // 投注
                showLoading();
                // For bets, the stat records the requested amount as num, followed later by the
                // stat result.
                statMap.put("num", request.getBet_amount());
                if (roomInfo != null) {
                    QuizAPI.placeBet(roomInfo.getRoomId(), request.getQuiz_id(), request.getBanker_id(), request.getBet_amount(), new DefaultCallback<BecomeBankerResult>() {
                        @Override
                        public void onSuccess(BecomeBankerResult data) {
                            handleBankerResult(data);
                        }

                        public void handleBankerResult(BecomeBankerResult bankerResult) {
                            super.onSuccess(bankerResult);
                            statMap.put("stat", "1");//1 竞猜成功 错误默认为2
                            PointManager.getInstance().dot("click_quiz_popup_bet|page_studio_l", getRoomId(), QuizDotUtil.buildExtFromMap(statMap));
                            MasterLog.debug("quizUserBet", "BecomeBankerResult:" + bankerResult.toString());
                            dismissLoading();
                            int jubilance = DYNumberUtils.parseInt(bankerResult.getNdsdprop());
                            // When the requested amount is larger than real_bet_amount, the toast
                            // names the real amount. For example, a request of 1000 with
                            // real_bet_amount 800 reports 800.
                            if (DYNumberUtils.parseInt(request.getBet_amount()) > DYNumberUtils.parseInt(bankerResult.getReal_bet_amount())) {
                                if (jubilance == 0) {
                                    ToastUtils.show("投注成功" + bankerResult.getReal_bet_amount() + "鱼丸");
                                } else if (QuizFansActManager.getInstance().getFansSetting() != null && QuizFansActManager.getInstance().getFansSetting().getProperty_name() != null) {
                                    ToastUtils.show("投注成功" + bankerResult.getReal_bet_amount() + "鱼丸, 获得" + bankerResult.getNdsdprop() + "个" + QuizFansActManager.getInstance().getFansSetting().getProperty_name());
                                }
                            } else {
                                if (jubilance == 0) {
                                    ToastUtils.show("投注成功");
                                } else if (QuizFansActManager.getInstance().getFansSetting() != null && QuizFansActManager.getInstance().getFansSetting().getProperty_name() != null) {
                                    ToastUtils.show("投注成功, 获得" + bankerResult.getNdsdprop() + "个" + QuizFansActManager.getInstance().getFansSetting().getProperty_name());
                                }
                            }
                            if (DYNumberUtils.parseLong(bankerResult.getBalance()) >= 0) {
                                setUrl(bankerResult.getBalance());//更新平台币余额
                                if (allTaskDialog != null) {
                                    allTaskDialog.refreshBalance();//通知更新Dialog上余额
                                }
                            }
                            updateQuizOpt(bean.getQuizId(), request.getOption());
                            if (!QuizUtils.isActivityDestroyed(contextRef.get())) {
                                if (cathecticDialog != null) {
                                    cathecticDialog.dismissDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            MasterLog.debug("errorCode" + code, "msg:" + msg);
                            statMap.put("stat", "2");//1 竞猜成功 错误默认为2
                            PointManager.getInstance().dot("click_quiz_popup_bet|page_studio_l", getRoomId(), QuizDotUtil.buildExtFromMap(statMap));
                            dismissLoading();
                            if (cathecticDialog != null) {
                                int errorCode = DYNumberUtils.parseInt(code);
                                // For a positive error code, the message body is parsed as JSON
                                // into a BecomeBankerResult, from which the balance, odds and
                                // max_count are read below. Codes of 0 or below leave it null.
                                BecomeBankerResult bankerResult = null;
                                if (errorCode > 0) {
                                    bankerResult = JSON.parseObject(msg, BecomeBankerResult.class);
                                }
                                if (bankerResult != null) {
                                    if (DYNumberUtils.parseLong(bankerResult.getBalance()) >= 0) {
                                        setUrl(bankerResult.getBalance());//更新平台币余额
                                        if (allTaskDialog != null) {
                                            allTaskDialog.refreshBalance();//通知更新Dialog上余额
                                        }
                                    }
                                    // Odds are compared in hundredths, and the cast truncates. A
                                    // request of "1.5" gives 150; a server loss_per_cent of 160
                                    // differs and is non-zero, so the code becomes 10401 and the
                                    // odds-change case runs. A server value of 0 keeps the
                                    // original code.
                                    int bet_fee = (int) (100 * DYNumberUtils.parseFloat(request.getLoss_per_cent()));//以前的赔率
                                    int loss_per_cent = DYNumberUtils.parseInt(bankerResult.getLoss_per_cent());//新的赔率
                                    if (bet_fee != loss_per_cent && loss_per_cent != 0) {//当前赔率如果不相等 并且新的赔率不为0时 说明赔率变化
                                        errorCode = 10401;//强行把code提升一下
                                    }
                                }
                                handleBetError(errorCode, msg, bankerResult, request);
                            }
                        }
                    });
                }
            }

            @Override
            public String getBalance() {
                return getTag();
            }
        });
        cathecticDialog.showDialog(contextRef.get(), QuizUserCathecticDialog.class.getSimpleName());
    }

    private void showLoading() {
        // Dismissing first keeps a single tracked spinner. The new one is shown only when the
        // context is a FragmentActivity that is not destroyed; otherwise loadingDialog holds an
        // unshown instance.
        dismissLoading();
        loadingDialog = new QuizLoading();
        if (contextRef.get() != null && contextRef.get() instanceof FragmentActivity) {
            if (QuizUtils.isActivityDestroyed(contextRef.get())) return;
            FragmentActivity activity = (FragmentActivity) contextRef.get();
            loadingDialog.show(activity.getSupportFragmentManager(), QuizLoading.class.getSimpleName());
        }
    }

    private void dismissLoading() {
        // getFragmentManager() is non-null only while the spinner is attached.
        // dismissAllowingStateLoss avoids the state-loss exception when a response arrives after
        // the Activity has saved its state.
        if (QuizUtils.isActivityDestroyed(contextRef.get())) return;//如果Activity被销毁了 就不用处理了
        if (loadingDialog != null && loadingDialog.getFragmentManager() != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 请求bankerAPI开大小开猜出错提示
     */
    private void handleGuessError(int errorCode, String errorMsg) {
        // Three codes close the start-guess dialog, each with its own toast. 283 keeps the dialog
        // open and refreshes the count, 514015 only shows a toast, and any other code shows the
        // server message as it is.
        switch (errorCode) {
            case 514006:
                startGuessDialog.dismissDialog();
                ToastUtils.show("开猜失败，竞猜不存在");
                break;
            case 514007:
                startGuessDialog.dismissDialog();
                ToastUtils.show("开猜失败，当前竞猜已封盘");
                break;
            case 514008:
                startGuessDialog.dismissDialog();
                ToastUtils.show("开猜失败，当前竞猜已结束");
                break;
            case 283:
                startGuessDialog.refreshMyCount();
                ToastUtils.show("鱼丸不足");
                break;
            case 514015://已开猜 防止重复点击
                ToastUtils.show("正在开猜中，请勿重复操作");
                break;
            default:
                ToastUtils.show(errorMsg);
                break;
        }
    }

    /**
     * 请求bankerAPI 投注提示
     */
    private void handleBetError(int errorCode, String errorMsg, BecomeBankerResult bankerResult, QuizRequestBean request) {
        // -1 and unknown codes show the raw message, and three codes close the bet dialog. 283
        // keeps the dialog open and refreshes the balance. 10401, which is also set above when the
        // odds moved, keeps it open with the new banker data.
        switch (errorCode) {
            case -1:
                ToastUtils.show(errorMsg);
                break;
            case 514006:
                ToastUtils.show("投注失败，竞猜不存在");
                cathecticDialog.dismissDialog();
                break;
            case 514007:
                ToastUtils.show("投注失败，当前竞猜已封盘");
                cathecticDialog.dismissDialog();
                break;
            case 514008:
                ToastUtils.show("投注失败，当前竞猜已结束");
                cathecticDialog.dismissDialog();
                break;
            case 514010:
                //资金池被买光了
                if (bankerResult != null && DYNumberUtils.parseInt(bankerResult.getMax_count()) == 0) {
                    ToastUtils.show("资金池被买光了");
                    cathecticDialog.dismissDialog();
                }
                break;
            case 283:
                ToastUtils.show("鱼丸不足");
                cathecticDialog.refreshBalance();
                break;
            case 10401:
                //赔率发生变化，请重新投注
                ToastUtils.show("赔率发生变化，请重新投注");
                // applyBankerResult receives the parsed server result that triggered the odds
                // change.
                cathecticDialog.applyBankerResult(bankerResult);
                break;
            default:
                ToastUtils.show(errorMsg);
                break;
        }
    }


    private void showThemeListDialog() {
        if (getCurrentOrientation() < 1) {
            MasterLog.info(LOG_TAG, "showThemeListDialog getCurrentOrientation() < 1 !!!");
            return;
        }
        // Only one theme list is shown at a time. The dialog is built and given its listener
        // before the orientation check. With a mismatched pairing it exists but is not shown, and
        // the next call builds another.
        if (themeListDialog != null && themeListDialog.isShowing()) return;
        String isSubs = isOpen ? "1" : "0";
        themeListDialog = QuizThemeListDialog.newInstance(false, roomInfo
                , getTitle(), isSubs, String.valueOf(getType().getCode()));
        themeListDialog.setThemeListener(new QuizThemeListDialog.QuizThemeListener() {
            @Override
            public void onAuthority(QuizStartAuthority bean) {

            }

            @Override
            public void onNoticeClick() {//竞猜须知
                // 每次都需要判断权限
                boolean isStartPermissions = QuizStartPermissionsManager.getInstance().hasPermission(getRoomId(), getTitle());
                // Permission is read each time from the manager's stored result, as saved by
                // checkStartPermissions. setState gets 3 with permission and 1 without it.
                setState(isStartPermissions ? 3 : 1);
            }

            @Override
            public void onAddClick() {//添加主题 横竖屏一样的
                PointManager.getInstance().dot("click_quiz_add|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                // The cap uses the dialog's current count: with 10 themes the add is refused, and
                // with 9 the add-topic dialog opens with a null theme.
                if (themeListDialog.getThemeCount() >= 10) {
                    ToastUtils.show("最多添加10个主题");
                } else {
                    showAddTopicDialog(null, new QuizAddTopicDialog.IOnResult() {
                        @Override
                        public void onResult(QuizAddBean data) {
                            // On a null result the list is not reloaded; a non-null result reloads
                            // the themes if the list dialog still exists.
                            if (data != null) {
                                MasterLog.debug(LOG_TAG, "data=" + data.toString());
                                if (themeListDialog != null) {
                                    themeListDialog.reloadThemes();//刷新
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onThemeSelected(QuizThemeBean bean, int position, boolean isFromCache) {
                // Selecting a theme opens the same add-topic dialog with that theme instead of
                // null, and reloads the list on a non-null result.
                showAddTopicDialog(bean, new QuizAddTopicDialog.IOnResult() {
                    @Override
                    public void onResult(QuizAddBean data) {
                        if (data != null) {
                            MasterLog.debug(LOG_TAG, "data=" + data.toString());
                            if (themeListDialog != null) {
                                themeListDialog.reloadThemes();//刷新
                            }
                        }
                    }
                });
            }

            @Override
            public void onBackClick() {//返回
                showAllTaskDialog(QuizMsgManager.getInstance().getQuizList());
            }

            @Override
            public void onRankClick() {
                showRankDialog();
            }
        });
        // Only the portrait branch passes the stored orientation; the landscape branch sets the
        // horizontal animation style instead.
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            themeListDialog.setOrientation(orientation);
            themeListDialog.setPortrait(true);
            themeListDialog.showDialog(contextRef.get(), QuizThemeListDialog.class.getSimpleName());
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE && getType() == Type.USER_LANDSCAPE) {
            themeListDialog.setPortrait(false);
            themeListDialog.setAnimationStyle(R.style.QuizDialogAnimation_Horizontal);
            themeListDialog.showDialog(contextRef.get(), QuizThemeListDialog.class.getSimpleName());
        }
    }

    private void showAddTopicDialog(QuizThemeBean bean, QuizAddTopicDialog.IOnResult callBack) {
        // Only one add-topic dialog is shown at a time, and it is created only for a matching
        // orientation and type. The last instance stays referenced so release and clearRoomInfo
        // can cancel its request.
        if (addTopicDialog != null && addTopicDialog.isShowing()) return;
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            // The last argument is false in both branches. The dialog reports submit clicks as a
            // stat and its result through callBack.
            addTopicDialog = QuizAddTopicDialog.newInstance(bean, getRoomId(), orientation, false);
            addTopicDialog.setClickEvent(new QuizAddTopicDialog.IOnClickEvent() {
                @Override
                public void onSubmitClick() {
                    PointManager.getInstance().dot("click_quiz_add_submit|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                }
            });
            addTopicDialog.setPortrait(true);
            addTopicDialog.setOnResult(callBack);
            addTopicDialog.showDialog(contextRef.get(), "userQuizAddTopicDialog");
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            addTopicDialog = QuizAddTopicDialog.newInstance(bean, getRoomId(), orientation, false);
            addTopicDialog.setPortrait(false);
            addTopicDialog.setClickEvent(new QuizAddTopicDialog.IOnClickEvent() {
                @Override
                public void onSubmitClick() {
                    PointManager.getInstance().dot("click_quiz_add_submit|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
                }
            });
            addTopicDialog.setOnResult(callBack);
            addTopicDialog.showDialog(contextRef.get(), "userQuizAddTopicDialog");
        }
    }

    private void showYuwanRemindDialog() {
        if (getCurrentOrientation() < 1) {
            return;
        }
        // The dialog is shown once at a time and only for a matching orientation and type;
        // otherwise the call does nothing.
        if (yuwanRemindDialog != null && yuwanRemindDialog.isShowing()) return;
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            yuwanRemindDialog = QuizYuwanRemideDialog.newInstance();
            yuwanRemindDialog.setPortrait(true);
            yuwanRemindDialog.showDialog(contextRef.get(), "userQuizYuwanRemideDialog");
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            yuwanRemindDialog = QuizYuwanRemideDialog.newInstance();
            yuwanRemindDialog.setPortrait(false);
            yuwanRemindDialog.showDialog(contextRef.get(), "userQuizYuwanRemideDialog");
        }
    }

    private void showBankerRecordDialog(RoomQuizBean bean) {
        if (getCurrentOrientation() < 1) {
            return;
        }

        // Needs roomInfo for the room id. The clicked quiz and getTitle() are passed to the record
        // dialog.
        if (bankerRecordDialog != null && bankerRecordDialog.isShowing()) return;
        if (roomInfo == null) return;
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            bankerRecordDialog = QuizUserBetBankerRecordDialog.newInstance(roomInfo.getRoomId(), getTitle(), bean);
            bankerRecordDialog.setPortrait(true);
            bankerRecordDialog.showDialog(contextRef.get(), "QuizUserBetBankerRecordDialog");
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            bankerRecordDialog = QuizUserBetBankerRecordDialog.newInstance(roomInfo.getRoomId(), getTitle(), bean);
            bankerRecordDialog.setPortrait(false);
            bankerRecordDialog.showDialog(contextRef.get(), "QuizUserBetBankerRecordDialog");
        }
    }

    /**
     * Callback for checkStartPermissions, given the permission value stored after the authority
     * request succeeds.
     */
    public interface OnQuizStartPermissions {
        void onResult(boolean allow);
    }

    public void checkStartPermissions(final OnQuizStartPermissions listener) {
        // Returns without calling the listener when roomInfo, the room id, cid2 or getTitle() is
        // missing, or when the user is not logged in. A failed request does not call it either, so
        // callers cannot rely on a reply.
        if (roomInfo == null) return;
        final String roomId = roomInfo.getRoomId();
        if (TextUtils.isEmpty(roomId)) return;
        String cate2id = roomInfo.getCid2();
        if (TextUtils.isEmpty(cate2id)) return;
        final String anchorId = getTitle();
        if (TextUtils.isEmpty(anchorId)) return;
        if (isLoggedIn()) {
            // The fourth argument is fixed at "0" and the fifth mirrors isOpen.
            QuizAPI.checkStartAuthority(roomId, cate2id, anchorId, "0", isOpen ? "1" : "0", new DefaultCallback<QuizStartAuthority>() {
                @Override
                public void onSuccess(QuizStartAuthority data) {
                    handleAuthority(data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }

                public void handleAuthority(QuizStartAuthority authority) {
                    super.onSuccess(authority);
                    // The result is saved first and then read back through hasPermission, so the
                    // listener sees the same value that the theme list's notice click reads later.
                    QuizStartPermissionsManager.getInstance().savePermission(roomId, anchorId, authority.getCan_start_quiz());
                    if (listener != null) {
                        listener.onResult(QuizStartPermissionsManager.getInstance().hasPermission(roomId, anchorId));
                    }
                }
            });
        }
    }

    private void showRankDialog() {
        // Only one rank dialog is shown at a time, and only when the room id is non-empty. The
        // three icon callbacks forward unchanged to formatString, formatKey and buildUrl.
        if (rankDialog != null && rankDialog.isShowing()) return;
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE)) {
            if (!TextUtils.isEmpty(getRoomId())) {
                rankDialog = QuizRankDialog.newInstance(getRoomId());
                rankDialog.setPortrait(true);
                rankDialog.setOrientation(orientation);
                rankDialog.setIconListener(new QuizRankDialog.QuizRankDialogIconListener() {
                    @Override
                    public String getExpLevelIcon(String str) {
                        return formatString(str);
                    }

                    @Override
                    public String getNobleIcon(String str) {
                        return formatKey(str);
                    }

                    @Override
                    public String getAvatarUrl(String avatar, String uid) {
                        return buildUrl(avatar, uid);
                    }
                });
                rankDialog.showDialog(contextRef.get(), "QuizRankDialog");
                // The stat key ends in _p here and in _l in the landscape branch.
                PointManager.getInstance().dot("click_quiz_toplist|page_studio_p", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
            }
        } else if (getCurrentOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && getType() == Type.USER_LANDSCAPE) {
            if (!TextUtils.isEmpty(getRoomId())) {
                rankDialog = QuizRankDialog.newInstance(getRoomId());
                rankDialog.setPortrait(false);

                rankDialog.setIconListener(new QuizRankDialog.QuizRankDialogIconListener() {
                    @Override
                    public String getExpLevelIcon(String str) {
                        return formatString(str);
                    }

                    @Override
                    public String getNobleIcon(String str) {
                        return formatKey(str);
                    }

                    @Override
                    public String getAvatarUrl(String avatar, String uid) {
                        return buildUrl(avatar, uid);
                    }
                });
                rankDialog.showDialog(contextRef.get(), "QuizRankDialog");
                PointManager.getInstance().dot("click_quiz_toplist|page_studio_l", getRoomId(), QuizDotUtil.buildExt("s_type", String.valueOf(getType().getCode())));
            }
        }
    }

    private void showFansDialog() {
        // The fans property is requested on every call, even when the dialog is already showing,
        // so an open dialog is refreshed by the response. Unlike the rules dialog, there is no
        // orientation check here.
        requestFansProperty();
        if (fansDialog != null && fansDialog.isShowing()) return;
        if (TextUtils.isEmpty(getRoomId())) return;
        fansDialog = QuizFansDialog.newInstance();
        fansDialog.setListener(new QuizFansDialog.QuizFansListener() {
            @Override
            public void onRulesClick() {
                showFansRulesDialog();
            }

            @Override
            public void onParticipateClick() {
                // Participating closes the fans dialog and opens the task list from the manager's
                // current quiz list.
                fansDialog.dismissDialog();
                showAllTaskDialog(QuizMsgManager.getInstance().getQuizList());
            }
        });
        fansDialog.showDialog(contextRef.get(), "QuizFansDialog");
    }

    private void showFansRulesDialog() {
        if (fansRulesDialog != null && fansRulesDialog.isShowing()) return;
        // Rules are shown only in portrait, and only with a portrait or mobile proxy.
        if (getCurrentOrientation() != Configuration.ORIENTATION_PORTRAIT
                || (getType() != Type.USER_PORTRAIT && getType() != Type.USER_MOBILE)) return;
        if (TextUtils.isEmpty(getRoomId())) return;
        fansRulesDialog = QuizFansRulesDialog.newInstance();
        fansRulesDialog.setListener(new QuizFansRulesDialog.QuizFansRulesListener() {
            @Override
            public void onBackClick() {
                // Back calls showFansDialog, which refetches the property and returns early if the
                // fans dialog is still on screen.
                showFansDialog();
            }
        });
        fansRulesDialog.showDialog(contextRef.get(), "QuizFansRulesDialog");
    }

    private void updateFansActivity(boolean isCheckApi, boolean isFromTab) {
        QuizFansSetBean qfa = QuizFansActManager.getInstance().getFansSetting();
        // Without a fans setting both bounds are 0, but the checks below also require the setting,
        // so the activity stays inactive.
        long start = qfa != null ? DYNumberUtils.parseLong(qfa.getStart_timestamp()) : 0L;
        long end = qfa != null ? DYNumberUtils.parseLong(qfa.getEnd_timestamp()) : 0L;
        // The activity is reset to inactive first, so every path that fails a check below leaves
        // it false.
        QuizFansActManager.getInstance().setActive(false);
        // A mobile proxy in portrait also needs the room's show status to be "1". Every other case
        // checks only the activity switch and the time window.
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT
                && getType() == Type.USER_MOBILE) {
            if (roomInfo != null && TextUtils.equals("1", roomInfo.getShowStatus())
                    && qfa != null && TextUtils.equals("1", qfa.getActivity_open())) {
                long now = DYNetTime.getServerTimeSeconds();
                // The window is inclusive at both ends and compared with server time in seconds.
                // With start 100 and end 200, now 200 is active and now 201 is not.
                if (now >= start && now <= end) {
                    QuizFansActManager.getInstance().setActive(true);
                    // With isCheckApi true, as from the open-status check, the activity is only
                    // marked active. With false, as from onQuizCheck or a portrait list close, the
                    // fans dialog also opens.
                    if (!isCheckApi) {
                        showFansDialog();
                    }
                } else {
                    QuizFansActManager.getInstance().setActive(false);
                }
            }
        } else {
            if (qfa != null && TextUtils.equals("1", qfa.getActivity_open())) {
                long now = DYNetTime.getServerTimeSeconds();
                if (now >= start && now <= end) {
                    QuizFansActManager.getInstance().setActive(true);
                    if (!isCheckApi) {
                        showFansDialog();
                    }
                } else {
                    QuizFansActManager.getInstance().setActive(false);
                }
            }
        }
    }

    private void requestFansProperty() {
        QuizAPI.getFansProperty(new DefaultCallback<QuizFansPropertyData>() {
            @Override
            public void onSuccess(QuizFansPropertyData data) {
                handleFansProperty(data);
            }

            public void handleFansProperty(QuizFansPropertyData fpd) {
                super.onSuccess(fpd);
                // Stores the bet value in the fans manager, then refreshes the fans dialog if it
                // is on screen. A failure changes nothing.
                QuizFansActManager.getInstance().setBet(fpd.getBet());
                if (fansDialog != null && fansDialog.isShowing()) {
                    fansDialog.updateViews();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    public void onQuizCheck() {
        // Only portrait and mobile proxies run the fans check here. With isCheckApi false, it can
        // open the fans dialog.
        if (getType() == Type.USER_PORTRAIT || getType() == Type.USER_MOBILE) {
            updateFansActivity(false, false);
        }
    }

    /**
     * Called after the landscape task list is closed, following refresh().
     */
    public abstract void onQuizCleared();

    /**
     * Receives the recommendation's room id, then its is_vertical value, then its vertical_src
     * value, in that order.
     */
    public abstract void changeRoom(String roomId, String srcAll, String src);

    /**
     * Checked before recording, betting, starting a guess, submitting and the permission request.
     * When it is false, the record, bet and submit paths call login() instead.
     */
    public abstract boolean isLoggedIn();

    public abstract void login();

    /**
     * Must return a Configuration orientation constant. Values below 1 are treated as unknown and
     * stop most dialogs from showing. By default the orientation of the screen's context.
     */
    public int getCurrentOrientation() {
        // Returns 0 once the context has been collected, which the show methods treat as unknown.
        // On Android, portrait is 1 and landscape is 2.
        Context context = contextRef.get();
        return context == null ? 0 : context.getResources().getConfiguration().orientation;
    }
}
