/*
 * Runs the anchor side of the quiz feature. Once room info arrives and QuizIni's switch reads "1",
 * it asks the server whether quizzes are open for the room, sets visibility from the answer,
 * replays any list or status notifies that arrived before the room was known, and registers with
 * the shared QuizMsgManager through a weak reference. showQuizEntry opens the all-task dialog when
 * the manager holds quizzes, and otherwise the theme list. Listeners on those dialogs lead on to
 * the add/edit topic, access settings, submit result and rank dialogs, most of them kept in fields
 * so a second open is ignored while one is showing. init must run first, and clearRoomInfo undoes
 * setRoomInfo.
 */
package com.evmeto.module.enjoyplay.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.module.enjoyplay.quiz.QuizDotConstant.DotTag;
import com.evmeto.module.enjoyplay.quiz.data.QuizAccessSet;
import com.evmeto.module.enjoyplay.quiz.data.QuizAddBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizOpenStatus;
import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.module.enjoyplay.quiz.data.QuizSpecificUser;
import com.evmeto.module.enjoyplay.quiz.data.QuizStartAuthority;
import com.evmeto.module.enjoyplay.quiz.data.QuizThemeBean;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.util.QuizDotUtil;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizAccessShowInputDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizAccessTipDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizAddTopicDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizAnchorAccessSetDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizAnchorAllTaskDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizLoading;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizSubmitResultDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizThemeListDialog;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizUserAllTaskDialog;
import com.evmeto.module.enjoyplay.quiz.v2.QuizRankDialog;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * 主播端
 */
public abstract class QuizAnchorControlProxy extends QuizAbstractProxy implements QuizMsgManager.OnQuizMsgListener {
    /**
     * Tag passed to every MasterLog call in this class.
     */
    private static final String logTag = "QuizAnchorControlProxy";

    /**
     * Used for every showDialog call; the loading dialog only appears when this is a
     * FragmentActivity that QuizUtils does not report as invalid.
     */
    private final Context context;

    /**
     * Set to 420dp in pixels by init() and zero before it runs; the portrait branches pass it to
     * dialogs, and the result and add-topic dialogs always receive it.
     */
    private int dialogWidth; // 竖屏弹窗宽度

    /**
     * Replaced each time showAllTaskDialog opens a new instance; updateQuizList pushes list
     * changes into it only while it is showing.
     */
    private QuizAnchorAllTaskDialog allTaskDialog; // 主播端  创建/管理 全部任务

    /**
     * Opened from the all-task dialog's onEndQuiz and refreshed by updateQuizList while showing.
     */
    private QuizSubmitResultDialog resultDialog;// 主播端  结束答题 提交结果

    /**
     * Also receives onThemeAudit results, which needs only a non-null reference, not a visible
     * dialog.
     */
    private QuizThemeListDialog themeListDialog; // 主播端 主题列表

    /**
     * The Type given to the superclass is read back by getType() to choose portrait or horizontal
     * layout and to fill the d_type dot parameter.
     */
    protected QuizAnchorControlProxy(Context context, Type type) {
        super(type);
        this.context = context;
    }

    @Override
    public void init() {
        // The width must be computed here because every later show method reads dialogWidth.
        QuizMsgManager.getInstance().clear();// 先置空
        dialogWidth = ResUtil.dp2px(context, 420f);
    }

    /**
     * Holds the in-flight open-status request so a later setRoomInfo or clearRoomInfo can cancel
     * it.
     */
    private RequestCall requestCall;

    @Override
    public void setRoomInfo(QuizRoomInfo roomInfo) {
        // super runs first so that roomInfo is already set when the pending notifies are replayed
        // below, because their room-id check reads it.
        super.setRoomInfo(roomInfo);
        if (roomInfo != null && TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            // Cancelling the earlier request stops a late answer for a previous room from changing
            // visibility.
            if (requestCall != null) {
                requestCall.cancel();
            }
            // is_open equal to "1" makes the entry visible and any other value hides it; null data
            // leaves visibility unchanged, and a failure does nothing beyond the default callback.
            requestCall = QuizAPI.requestQuiz(roomInfo.getRoomId(),roomInfo.getCid2(),new DefaultCallback<QuizOpenStatus>(){
                @Override
                public void onSuccess(QuizOpenStatus data) {
                    super.onSuccess(data);
                    if (data!=null) {
                        // 判断是否开启
                        setVisible(TextUtils.equals("1", data.getIs_open()));
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }
            });
            // Each replayed notify goes through the same room-id check, so one that belongs to
            // another room stays pending.
            if (pendingQuizListNotify != null) {
                onQuizListNotify(pendingQuizListNotify);
            }
            if (pendingStatusNotify != null) {
                onQuizStatusNotify(pendingStatusNotify);
            }
        }

        // Registration happens even when roomInfo is null or the switch is off, so the manager can
        // reach this proxy once notifies flow.
        QuizMsgManager.getInstance().register(listenerRef);
    }

    @Override
    public void release() {
        // The add-topic dialog is released after the base cleanup; the other dialogs are left as
        // they are.
        super.release();

        if (addTopicDialog != null) {
            addTopicDialog.release();
        }
    }


    private QuizLoading loadingDialog;

    /**
     * Any earlier loading dialog is hidden first. A new one is created even when the context is
     * not a FragmentActivity; it is then never shown, and hideLoading skips it because it has no
     * fragment manager.
     */
    private void showLoading() {
        hideLoading();

        loadingDialog = new QuizLoading();
        if (context instanceof FragmentActivity && !QuizUtils.isContextInvalid(context)) {
            FragmentActivity fragment_activity = (FragmentActivity) context;
            loadingDialog.show(fragment_activity.getSupportFragmentManager(), QuizLoading.class.getSimpleName());
        }
    }

    /**
     * Does nothing while the context is invalid. A null fragment manager means the dialog was
     * never attached, and dismissAllowingStateLoss lets the dismiss go through even after the
     * activity has saved its state.
     */
    private void hideLoading() {
        if (QuizUtils.isContextInvalid(context)) {
            return;
        }
        if (loadingDialog != null && loadingDialog.getFragmentManager() != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void clearRoomInfo() {
        // Order: stop the open-status request, close the all-task and theme-list dialogs only,
        // stop receiving manager messages, then release the add-topic dialog.
        super.clearRoomInfo();
        if (requestCall != null) {
            requestCall.cancel();
        }
        dismissDialogs();// 隐藏所有弹窗

        QuizMsgManager.getInstance().unregister(listenerRef);

        if (addTopicDialog != null) {
            addTopicDialog.release();
        }
    }

    /**
     * Dialogs that are hidden get nothing here; a dialog opened later reads the list from
     * QuizMsgManager when it is created.
     */
    @Override
    public void updateQuizList(List<RoomQuizBean> quizList) {
        // 中间有修改  同步到 UI
        if (allTaskDialog != null && allTaskDialog.isShowing()) {
            allTaskDialog.updateQuizList(quizList);
        }

        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.updateQuizList(quizList);
        }
    }

    // 房间信息未就绪时暂存的消息
    private RoomQuizInfoListNotify pendingQuizListNotify;

    /**
     * Only the latest notify is kept; a newer one overwrites it, and a null bean clears it.
     */
    private RoomQuizInfoStatusNotify pendingStatusNotify;

    /**
     * Built once, so the same WeakReference object is handed to every register and unregister
     * call, and the manager does not hold this proxy strongly.
     */
    private WeakReference<QuizMsgManager.OnQuizMsgListener> listenerRef = new WeakReference<QuizMsgManager.OnQuizMsgListener>(this);

    /**
     * Buffers the notify when its bean is null, no room is set yet, or its room id differs. For
     * example, a notify for room "100" arriving before setRoomInfo is stored, and setRoomInfo with
     * room "100" later replays and dispatches it. Registering again before dispatch keeps this
     * proxy listening even after an earlier unregister.
     */
    public void onQuizListNotify(RoomQuizInfoListNotify bean) {
        if (!TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            return;
        }
        if (bean == null || roomInfo == null || !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())) {
            pendingQuizListNotify = bean;
            MasterLog.info(logTag, "RoomQuizInfoListNotifyEvent bean is " + bean + " roomInfoBean: " + roomInfo);
            return;
        }
        QuizMsgManager.getInstance().register(listenerRef);
        pendingQuizListNotify = null;
        QuizMsgManager.getInstance().dispatchQuizInfoList(bean);
    }

    /**
     * Same buffering and re-registration as onQuizListNotify, but for status notifies and their
     * own pending field.
     */
    public void onQuizStatusNotify(RoomQuizInfoStatusNotify bean) {
        if (!TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            return;
        }
        if (bean == null || roomInfo == null || !TextUtils.equals(roomInfo.getRoomId(), bean.getRoom_id())) {
            pendingStatusNotify = bean;
            MasterLog.info(logTag, "RoomQuizInfoStatusNotify bean is " + bean + " roomInfoBean: " + roomInfo);
            return;
        }
        QuizMsgManager.getInstance().register(listenerRef);
        pendingStatusNotify = null;
        QuizMsgManager.getInstance().dispatchQuizInfoStatus(bean);
    }

    /**
     * With two quizzes in the manager the all-task dialog opens; with an empty list the anchor
     * goes straight to the theme list.
     */
    public void showQuizEntry() {
        if (!TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            return;
        }
        if (QuizMsgManager.getInstance().getQuizList().size() > 0) {
            showAllTaskDialog(QuizMsgManager.getInstance().getQuizList());
        } else {
            showThemeList();
        }
    }

    /**
     * Audit results go only to the theme list dialog; a null bean or a dialog never created drops
     * them.
     */
    public void onThemeAudit(QuizThemeAuditBean bean) {
        if (!TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            return;
        }
        if (bean != null && themeListDialog != null) {
            themeListDialog.onThemeAudit(bean);
        }
    }

    /**
     * A new dialog instance is built on every call unless one is showing; portrait gets the fixed
     * width, and horizontal gets the horizontal animation style instead.
     */
    private void showAllTaskDialog(List<RoomQuizBean> quizList) {
        if (allTaskDialog != null && allTaskDialog.isShowing()) {
            return;
        }
        allTaskDialog = QuizAnchorAllTaskDialog.newInstance(quizList, getTitle(), roomInfo);
        //横竖屏切换
        if (getType() == Type.ANCHOR_PORTRAIT) {
            allTaskDialog.setDialogWidth(dialogWidth);
            allTaskDialog.setPortrait(true);
        } else {
            allTaskDialog.setPortrait(false);
            allTaskDialog.setAnimationStyle(R.style.QuizDialogAnimation_Horizontal);
        }
        allTaskDialog.setQuizClickListener(new QuizAnchorAllTaskDialog.QuizClickListener() {
            @Override
            public void onBack() {
                //返回主题任务列表
                setState(2);
            }

            @Override
            public void onClose() {
                //关闭
                setState(1);
            }

            // The all-task dialog is dismissed before the theme list opens, so the two are not
            // stacked.
            @Override
            public void onCreateTheme() {
                //创建主题
                if (allTaskDialog != null && allTaskDialog.isShowing()) {
                    allTaskDialog.dismissDialog();
                }
                PointManager.getInstance().dot(DotTag.ANCHORQUIZ_CREATE_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
                showThemeList();
            }

            @Override
            public void onEndQuiz(List<RoomQuizBean> quizList) {
                // type is "2" when more than one quiz is being ended and "1" otherwise; ending
                // three quizzes, for example, logs "2".
                PointManager.getInstance().dot(DotTag.ANCHORQUIZ_END_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode()), "type", quizList.size() > 1 ? "2" : "1"));
                // 结束答题 提交结果
                showSubmitResult(quizList, allTaskDialog.isPortrait(), String.valueOf(getType().getCode()));
            }

            @Override
            public String getTagText() {
                return QuizUtils.getTipText(getTag());
            }

            // No dialog is opened here; the room id goes in a Bundle through onEvent under the
            // user-task dialog's event key.
            @Override
            public void onOpenUserTask() {
                Bundle bundle = new Bundle();
                bundle.putString("room_id", getRoomId());
                onEvent(QuizUserAllTaskDialog.EVENT_KEY, bundle);
                PointManager.getInstance().dot(DotTag.YUWANSTORE_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
            }

            @Override
            public void onShowRank() {//排行榜
                showRankDialog();
            }
        });
        allTaskDialog.showDialog(context, "quizAnchorAllTaskDialog");
    }

    /**
     * 开奖结果
     */
    private void showSubmitResult(List<RoomQuizBean> quizList, boolean portrait, String d_type) {
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        // Without room info there is no room id for the result dialog, so nothing opens.
        if (roomInfo == null) {
            return;
        }
        resultDialog = QuizSubmitResultDialog.newInstance(quizList, dialogWidth, roomInfo.getRoomId(), false, d_type);
        resultDialog.setPortrait(portrait);
        resultDialog.showDialog(context, "QuizSubmitResultDialog");
    }

    /**
     * Only the all-task and theme-list dialogs are closed; result, access, add-topic and rank
     * dialogs stay as they are.
     */
    private void dismissDialogs() {
        // 隐藏正在显示的弹窗
        if (allTaskDialog != null && allTaskDialog.isShowing()) {
            allTaskDialog.dismissDialog();
        }
        if (themeListDialog != null && themeListDialog.isShowing()) {
            themeListDialog.dismissDialog();
        }
    }


    private QuizAnchorAccessSetDialog accessSetDialog;

    private void showThemeList() {
        // 已经显示
        if (themeListDialog != null && themeListDialog.isShowing()) {
            return;
        }

        // A new theme list is built on each call unless one is already showing; its listener below
        // routes every action to the other show methods.
        themeListDialog = QuizThemeListDialog.newInstance(true, roomInfo, getTitle(), "0", String.valueOf(getType().getCode()));

        themeListDialog.setThemeListener(new QuizThemeListDialog.QuizThemeListener() {
            @Override
            public void onShowMyPage() {
                // 主播端显示 我的页面
                boolean isShowMyPage = QuizStartPermissionsManager.getInstance().hasPermission(getRoomId(), getTitle());
                // The start permission for this room and title decides between state 3 and state
                // 1.
                setState(isShowMyPage ? 3 : 1);
            }

            @Override
            public void onAddTheme() {
                // 准备编辑主题数据
                PointManager.getInstance().dot(DotTag.QUIZ_ADD_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
                // The dot is logged before the cap check, so a blocked attempt is still counted;
                // with 10 themes already listed, only the toast appears.
                if (themeListDialog.getThemeCount() >= 10) {
                    ToastUtils.show((CharSequence) "最多添加10个主题");
                    return;
                }
                // Passing null where onEditTheme passes the chosen theme is the only difference
                // between adding and editing; the list reloads only on a non-null result.
                addTopicDialog(null, new QuizAddTopicDialog.IOnResult() {
                    @Override
                    public void onResult(QuizAddBean data) {
                        if (data != null) {
                            MasterLog.debug(logTag, "data=" + data.toString());
                            if (themeListDialog != null) {
                                themeListDialog.reloadThemes();
                            }
                        }
                    }
                });
            }

            @Override
            public void onAccessSet(QuizStartAuthority startAuthority) {
                // 主播端 权限设置页面
                showAccessSetDialog(startAuthority);
                PointManager.getInstance().dot(DotTag.QUIZSET_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
            }

            /**
             * @param themeBean 主题数据
             * @param position 位置
             * @param needRefresh 是否（重新获取数据）刷新列表
             */
            @Override
            public void onEditTheme(QuizThemeBean themeBean, int position, boolean needRefresh) {
                // 添加主题
                addTopicDialog(themeBean, new QuizAddTopicDialog.IOnResult() {
                    @Override
                    public void onResult(QuizAddBean data) {
                        if (data != null) {
                            MasterLog.debug(logTag, "data=" + data.toString());
                            if (themeListDialog != null) {
                                themeListDialog.reloadThemes();
                            }
                        }
                    }
                });
            }

            @Override
            public void onShowAllTask() {
                // 主播端显示 我的页面 进入 主播的全部页面
                showAllTaskDialog(QuizMsgManager.getInstance().getQuizList());
            }

            @Override
            // 主播显示答题排行
            public void onShowRank() {
                showRankDialog();
            }
        });
        if (getType() == Type.ANCHOR_PORTRAIT) {
            themeListDialog.setDialogWidth(dialogWidth);
            themeListDialog.setPortrait(true);
            themeListDialog.showDialog(context, QuizThemeListDialog.class.getSimpleName());
        } else {
            themeListDialog.setPortrait(false);
            themeListDialog.setAnimationStyle(R.style.QuizDialogAnimation_Horizontal);
            themeListDialog.showDialog(context, QuizThemeListDialog.class.getSimpleName());
        }
    }

    /**
     * Replaced on every onSelectUser with no showing check.
     */
    private QuizAccessShowInputDialog accessInputDialog;

    /**
     * The dialog is shown before its orientation and animation are set. isPortrait is final
     * because the onShowTip callback captures it.
     */
    private void showAccessSetDialog(QuizStartAuthority startAuthority) {
        if (accessSetDialog != null && accessSetDialog.isShowing()) {
            return;
        }
        accessSetDialog = QuizAnchorAccessSetDialog.newInstance(roomInfo, startAuthority);
        accessSetDialog.showDialog(context, QuizAnchorAccessSetDialog.class.getSimpleName());
        final boolean isPortrait = getType() == Type.ANCHOR_PORTRAIT ? true : false;//竖屏
        accessSetDialog.setPortrait(isPortrait);
        accessSetDialog.setAnimationStyle(isPortrait ? R.style.QuizDialogAnimation_Vertical : R.style.QuizDialogAnimation_Horizontal);
        accessSetDialog.setOnAccessListener(new QuizAnchorAccessSetDialog.OnAccessListener() {
            @Override
            public void onLevelChange(String type, String level) {
                // 更改等级限制
                QuizAPI.postTwoStringsCallback(type, level, new DefaultCallback<QuizAccessSet>() {
                    @Override
                    public void onSuccess(QuizAccessSet data) {
                        super.onSuccess(data);
                        if (accessSetDialog != null) {
                            accessSetDialog.setAccessSet(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.show((CharSequence)msg);
                    }
                });
            }

            @Override
            public void onSave(String admin, String val, List<QuizSpecificUser> list) {
                // 保存设置
                Map<String, String> map = new HashMap<>();
                // num counts the specific users; saving three users logs "3".
                map.put("d_type", String.valueOf(getType().getCode()));
                map.put("is_admin", admin);
                map.put("num", String.valueOf(list.size()));

                PointManager.getInstance().dot(QuizDotConstant.DotTag.QUIZSET_SUBMIT_LIVE_ANCHOR,getRoomId(),QuizDotUtil.buildParamsFromMap(map));
                showLoading();
                // The loading dialog stays up until one of the callbacks below hides it.
                QuizAPI.requestByThreeStrings(admin, val, joinNicknames(list), new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Routing success through onText gives both paths the same hide, dismiss
                        // and toast steps.
                        onText(data);
                    }

                    @Override
                    public void onText(String data) {
                        super.onText(data);
                        hideLoading();
                        // The settings dialog is only dismissed while the context is still valid,
                        // but the success toast shows either way.
                        if (!QuizUtils.isContextInvalid(context)) {
                            if (accessSetDialog != null) {
                                accessSetDialog.dismissDialog();
                            }
                        }
                        ToastUtils.show((CharSequence)"保存成功");
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        hideLoading();
                        ToastUtils.show((CharSequence)msg);
                    }
                });
            }

            @Override
            public void onSearch(final String userId) {
                // 搜索昵称
                showLoading();
                QuizAPI.getQuizDetail(userId, new DefaultCallback<QuizSpecificUser>() {
                    @Override
                    public void onSuccess(QuizSpecificUser user) {
                        super.onSuccess(user);
                        // The log line uses string concatenation, so a null user is logged as "null".
                        MasterLog.debug("QuizAPI", "data:" + user);
                        hideLoading();
                        if (accessSetDialog != null) {
                            // A null user is handled as not found, the same as a failed request.
                            if (user != null) {
                                accessSetDialog.setSearchResult(user);
                            } else {
                                accessSetDialog.onUserNotAdded(userId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        hideLoading();
                        ToastUtils.show((CharSequence)msg);
                        if (accessSetDialog != null) {
                            accessSetDialog.onUserNotAdded(userId);
                        }
                    }
                });
            }

            @Override
            public void onSelectUser(String userId) {
                // 选择该昵称
                accessInputDialog = QuizAccessShowInputDialog.newInstance(userId);
                accessInputDialog.showDialog(context, QuizAccessShowInputDialog.class.getSimpleName());
                accessInputDialog.setOnAddSpecificUserListener(new QuizAccessShowInputDialog.onAddSpecificUserListener() {
                    @Override
                    public void onAddSuccess(String uid) {
                        //添加该昵称  成功
                        accessSetDialog.onUserAdded(uid);
                    }

                    @Override
                    public void onAddFailed(String uid) {
                        //添加该昵称 失败
                        accessSetDialog.onUserNotAdded(uid);
                    }
                });
            }

            @Override
            public void onShowTip() {
                // 开通特定用户权限 弹窗
                QuizAccessTipDialog d = new QuizAccessTipDialog();
                // Uses the orientation captured when the settings dialog opened.
                d.setPortrait(isPortrait);
                d.showDialog(context, QuizAccessTipDialog.class.getSimpleName());
            }
        });
    }

    /**
     * Builds a JSON array of nicknames in list order; users with nicknames "a" and "b" give
     * ["a","b"], and an empty list gives "[]". It returns null only if a JSONException is thrown.
     */
    private String joinNicknames(List<QuizSpecificUser> list) {
        String result = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(i, list.get(i).getNickname());
            }
            result = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Also released by release() and clearRoomInfo().
     */
    private QuizAddTopicDialog addTopicDialog;

    /**
     * The two branches differ only in setPortrait; dialogWidth is passed in both, and each submit
     * click logs the add-submit dot with d_type.
     */
    private void addTopicDialog(QuizThemeBean themeBean, QuizAddTopicDialog.IOnResult onResult) {
        if (addTopicDialog != null && addTopicDialog.isShowing()) {
            return;
        }
        if (getType() == Type.ANCHOR_PORTRAIT) {
            addTopicDialog = QuizAddTopicDialog.newInstance(themeBean, getRoomId(), dialogWidth, true);
            addTopicDialog.setPortrait(true);
            addTopicDialog.setClickEvent(new QuizAddTopicDialog.IOnClickEvent() {
                @Override
                public void onSubmitClick() {
                    PointManager.getInstance().dot(DotTag.QUIZ_ADD_SUBMIT_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
                }
            });
            addTopicDialog.setOnResult(onResult);
            addTopicDialog.showDialog(context, "anchorQuizAddTopicDialog");
        } else {
            addTopicDialog = QuizAddTopicDialog.newInstance(themeBean, getRoomId(), dialogWidth, true);
            addTopicDialog.setPortrait(false);
            addTopicDialog.setClickEvent(new QuizAddTopicDialog.IOnClickEvent() {
                @Override
                public void onSubmitClick() {
                    PointManager.getInstance().dot(DotTag.QUIZ_ADD_SUBMIT_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
                }
            });
            addTopicDialog.setOnResult(onResult);
            addTopicDialog.showDialog(context, "anchorQuizAddTopicDialog");
        }
    }


    /**
     * Guarded by isShowing so only one rank dialog is open at a time.
     */
    private QuizRankDialog rankDialog;

    /**
     * 显示排行榜
     */
    private void showRankDialog() {
        if (rankDialog != null && rankDialog.isShowing()) {
            return;
        }

        // The dot is logged before the room-id check, so it counts even when an empty room id
        // means no dialog opens.
        PointManager.getInstance().dot(DotTag.QUIZ_TOPLIST_LIVE_ANCHOR, getRoomId(), QuizDotUtil.buildParams("d_type", String.valueOf(getType().getCode())));
        if (getType() == Type.ANCHOR_PORTRAIT) {
            if (!TextUtils.isEmpty(getRoomId())) {
                rankDialog = QuizRankDialog.newInstance(getRoomId());
                rankDialog.setPortrait(true);
                rankDialog.setDialogWidth(dialogWidth);
                // Each icon and avatar lookup is passed on unchanged to formatString, formatKey
                // and buildUrl.
                rankDialog.setIconListener(new QuizRankDialog.QuizRankDialogIconListener() {
                    @Override
                    public String getExpLevelIcon(String uid) {
                        return formatString(uid);
                    }

                    @Override
                    public String getNobleIcon(String uid) {
                        return formatKey(uid);
                    }

                    @Override
                    public String getAvatarUrl(String uid, String width) {
                        return buildUrl(uid, width);
                    }
                });
                rankDialog.showDialog(context, "QuizRankDialog");
            }
        } else {
            if (!TextUtils.isEmpty(getRoomId())) {
                rankDialog = QuizRankDialog.newInstance(getRoomId());
                rankDialog.setPortrait(false);
                // Same listener as the portrait branch; only the fixed width is left out here.
                rankDialog.setIconListener(new QuizRankDialog.QuizRankDialogIconListener() {
                    @Override
                    public String getExpLevelIcon(String uid) {
                        return formatString(uid);
                    }

                    @Override
                    public String getNobleIcon(String uid) {
                        return formatKey(uid);
                    }

                    @Override
                    public String getAvatarUrl(String uid, String width) {
                        return buildUrl(uid, width);
                    }
                });
                rankDialog.showDialog(context, "QuizRankDialog");
            }
        }

    }
}
