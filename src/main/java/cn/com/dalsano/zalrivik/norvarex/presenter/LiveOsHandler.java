/*
 * Turns live-stream events into widget changes on a LiveOsManager, running on the Looper it is
 * given. The manager is held only weakly, so queued messages are dropped once it is collected. The
 * handler observes ACTION_LIVE_OS_HANDLER through ObservableManager and reposts orientation and
 * style changes as internal messages that restart the manager. Its other messages carry vote
 * lists, vote updates, delayed or overdue tags, and raw JSON push payloads whose "type" field
 * picks a tag, vote, lottery or mission action. Payloads are parsed on the handler thread, while
 * vote refreshes go to the UI thread through NorvarexUIUtil.runOnUIThread. unregisterObserver
 * undoes the registration made in the constructor.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.controller.MqttVoteTagCompletedVote;
import cn.com.dalsano.zalrivik.norvarex.controller.P2pVoteController;
import cn.com.dalsano.zalrivik.norvarex.domain.CustomsizeDisplayDate;
import cn.com.dalsano.zalrivik.norvarex.domain.LiveHotData;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.mqtts.UpdateMqttPraiseMission;
import cn.com.dalsano.zalrivik.norvarex.util.WidgetInfoFactory;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseMissionUtil;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.LoadSuccessListener;
import cn.com.norvarex.common.observer.ObservableManager;
import cn.com.norvarex.common.observer.NorvarexObservable;
import cn.com.norvarex.common.observer.NorvarexObserver;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveOsHandler extends Handler implements NorvarexObserver {

    /**
     * The same key is used to register in the constructor and to unregister in unregisterObserver,
     * so both calls stay in step.
     */
    private static final String ACTION_KEY = "ACTION_LIVE_OS_HANDLER";

    /**
     * Public what codes posted by other classes: 201 starts loading the vote list, and 202 carries
     * a vote update as a JSON string in msg.obj.
     */
    public static final int MSG_P2P_VOTE = 201;
    public static final int MSG_UPDATE_VOTE = 202;

    /**
     * 401 carries a MsgBean to add later and is cancelled by removeTagWidget. 302 carries an
     * Object[] holding a MsgBean, a key, a display key and a CustomsizeDisplayDate, in that order.
     */
    public static final int MSG_PREPARE_TAG_DELAYED = 401;
    public static final int MSG_ADD_OVERDUE_TAG = 302;
    /**
     * Private what codes for the orientation (1) and style (2) reposts made in notifyChanged. They
     * must stay distinct from the public codes and from 203, which handleMessage reads as a raw
     * push payload.
     */
    private final int SCREEN_TYPE_FIRST = 1;
    private final int SCREEN_TYPE_SECOND = 2;
    /**
     * Held weakly so pending messages do not keep the manager alive; every use goes through get()
     * and a null check.
     */
    private final WeakReference<LiveOsManager> managerRef;

    public LiveOsHandler(Looper looper, LiveOsManager manager) {
        super(looper);
        this.managerRef = new WeakReference<>(manager);
        //注册横竖屏切换观察
        ObservableManager.getInstance().registerObserver(ACTION_KEY, this);
    }

    @Override
    public void notifyChanged(NorvarexObservable observable, String key, Bundle data) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "type" is treated as an
        // orientation change. Any value other than 0 or 1 is ignored.
        int type = data.getInt("type");
        if (type == 0) {
            Message msg = Message.obtain();
            msg.what = SCREEN_TYPE_FIRST;
            msg.obj = data.getInt("verticalScreenType");
            // The orientation change is applied 100 ms later and carries only the int screen type.
            // The style change below is sent at once with the whole Bundle.
            sendMessageDelayed(msg, 100);
        } else if (type == 1) {
            NorvarexLog.e("-----风格切换---");
            Message msg = Message.obtain();
            msg.obj = data;
            msg.what = SCREEN_TYPE_SECOND;
            sendMessage(msg);
        }
    }

    public void unregisterObserver() {
        ObservableManager.getInstance().unregisterObserver(ACTION_KEY, this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If the manager has been collected, every message, including delayed ones still queued,
        // is dropped without effect.
        final LiveOsManager manager = managerRef.get();
        if (manager != null) {
            switch (msg.what) {
                case SCREEN_TYPE_FIRST:
                    // notifyChanged boxes the value from getInt into an Integer; any other obj
                    // under this code is skipped.
                    if (msg.obj instanceof Integer) {
                        Integer i = (Integer) msg.obj;
                        //横竖屏切换通知窗口大小变化
                        manager.setVerticalSizeType(i);
                        // The size type is set before stop and start so the restart sees it.
                        // Afterwards, observers of LIVE_MESSAGE_TO_HUYU get the same value under
                        // "verticalType".
                        manager.stop();
                        manager.start();
                        Bundle data1 = new Bundle();
                        data1.putInt("verticalType", i);
                        ObservableManager.getInstance().notifyObservers("LIVE_MESSAGE_TO_HUYU", data1);
                    }
                    break;
                case SCREEN_TYPE_SECOND: {
                    Bundle data = (Bundle) msg.obj;
                    // Each flag defaults to false when it is missing from the Bundle. All three
                    // are set before the restart, as with orientation.
                    manager.setIsMango(data.getBoolean("isMango", false));
                    manager.setIsPear(data.getBoolean("isPear", false));
                    manager.setIsApple(data.getBoolean("isApple", false));
                    manager.stop();
                    manager.start();
                    break;
                }
                case MSG_P2P_VOTE:
                    // The controller is built from the local model's platform ids. Its success
                    // callback casts the loaded result to String and passes it to handleVoteList,
                    // which parses it as a JSON array of tag entries.
                    P2pVoteController controller = new P2pVoteController();
                    controller.setPlatformId(manager.getLocalModel().getPlatformId());
                    controller.setPlatformUserId(manager.getLocalModel().getPlatformUserId());
                    controller.setLoadSuccessListener(new LoadSuccessListener() {
                        @Override
                        public void loadSuccess(Object o) {
                            onVoteListLoaded((String) o);
                        }

                        public void onVoteListLoaded(String data) {
                            handleVoteList(data);
                        }
                    });
                    controller.loadData();
                    break;
                case MSG_UPDATE_VOTE:
                    updateVoteTags(manager, msg);
                    break;
                // Code 203 carries the raw push payload as a JSON string: "type" chooses the
                // action and "msg._id" gives the item id. If "msg" is absent, optJSONObject
                // returns null, and the next call throws into the catch below.
                case 203:
                    try {
                        String data = (String) msg.obj;
                        JSONObject object = new JSONObject(data);
                        String itemType = object.optString("type");
                        String msgId = object.optJSONObject("msg").optString("_id");
                        int itemTypeCode;
                        // Maps the type string to a code for the switch below; an unknown type
                        // becomes -1 and does nothing. For example,
                        // {"type":"deleteTag","msg":{"_id":"t7"}} gives code 2, so
                        // removeTagWidget("t7") runs.
                        switch (itemType) {
                            case "adsTag":
                                itemTypeCode = 0;
                                break;
                            case "showTag":
                                itemTypeCode = 1;
                                break;
                            case "deleteTag":
                                itemTypeCode = 2;
                                break;
                            case "pauseTag":
                                itemTypeCode = 3;
                                break;
                            case "deleteAdsTag":
                                itemTypeCode = 4;
                                break;
                            case "endVoteAdsTag":
                                itemTypeCode = 5;
                                break;
                            case "lotteryMsg":
                                itemTypeCode = 6;
                                break;
                            case "lotteryUPdate":
                                itemTypeCode = 7;
                                break;
                            case "lotteryComplete":
                                itemTypeCode = 8;
                                break;
                            case "lotteryDel":
                                itemTypeCode = 9;
                                break;
                            case "voteLottery":
                                itemTypeCode = 10;
                                break;
                            case "missionTag":
                                itemTypeCode = 11;
                                break;
                            case "missionTagDel":
                                itemTypeCode = 12;
                                break;
                            case "missionTagBurstNum":
                                itemTypeCode = 13;
                                break;
                            case "missionTagPraiseNum":
                                itemTypeCode = 14;
                                break;
                            default:
                                itemTypeCode = -1;
                                break;
                        }
                        switch (itemTypeCode) {
                            case 0:
                                handleAddTag(manager, data);
                                break;
                            case 1:
                                addTagFromMessage(manager, msgId, data);
                                break;
                            // deleteTag, pauseTag and deleteAdsTag are handled the same way. The
                            // tag's wedge and view are removed, and pending delayed tag adds are
                            // cancelled.
                            case 2:
                            case 3:
                            case 4:
                                removeTagWidget(msgId, manager);
                                break;
                            case 5:
                                completeVote(manager, data);
                                break;
                            case 6:
                                showLotteryWidget(manager, data);
                                break;
                            case 7:
                                ParseLotteryUtil.parseLottery(data);
                                break;
                            case 8:
                                handleLotteryComplete(data, manager);
                                break;
                            case 9:
                                // The lottery is removed under its own id and under the
                                // "lotteryingId"-prefixed key, the two keys LotteryPresenter adds
                                // views under. The close listener receives a LOTTERY widget with
                                // the parsed msgId, while the stored lottery record is cleared
                                // using the payload's "_id".
                                LotteryBean lotteryDel = ParseLotteryUtil.parseLottery(data);
                                String lotteryId = lotteryDel.msg.msgId;
                                manager.remove4RootView(lotteryId);
                                if (manager.mWidgetCloseListener != null) {
                                    WidgetInfo.Builder builder = new WidgetInfo.Builder();
                                    builder.setType(WidgetInfo.WidgetType.LOTTERY);
                                    builder.setWidgetId(lotteryId);
                                    manager.mWidgetCloseListener.onClose(builder.build());
                                }
                                manager.remove4RootView("lotteryingId" + lotteryId);
                                PreferenceLotteryUtil.removeLottery(manager.mContext, msgId);
                                break;
                            case 10:
                                MqttVoteTagCompletedVote complete = new MqttVoteTagCompletedVote(manager, msgId, data);
                                complete.refresh();
                                break;
                            case 11:
                                // A fresh MissionPresenter binds and shows the mission. It is then
                                // reported to the show listener as a PRAISE widget keyed by
                                // missionId.
                                MissionBean missionBean = ParseMissionUtil.parseMission(data);
                                MissionPresenter missionPresenter = new MissionPresenter(manager);
                                missionPresenter.bindMission(missionBean.msg);
                                missionPresenter.showAd();
                                if (manager.mWidgetShowListener != null) {
                                    WidgetInfo.Builder builder = new WidgetInfo.Builder();
                                    builder.setType(WidgetInfo.WidgetType.PRAISE);
                                    builder.setWidgetId(missionBean.missionId);
                                    manager.mWidgetShowListener.onShow(builder.build());
                                }
                                break;
                            case 12:
                                // missionTagDel removes the view and then takes the same path as
                                // deleteTag, which also tells the close listener about a text
                                // widget.
                                manager.remove4RootView(msgId);
                                removeTagWidget(msgId, manager);
                                break;
                            case 14:
                                // missionTagPraiseNum passes the raw payload to
                                // UpdateMqttPraiseMission to update the praise figures.
                                UpdateMqttPraiseMission mAds = new UpdateMqttPraiseMission(manager);
                                mAds.updatePraiseFromMsg(data);
                                break;
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or dispatching the payload is logged and
                        // reported through the platform report, and later messages are still
                        // handled.
                        NorvarexLog.logError("----出错-----");
                        LiveOsManager.sLivePlatform.getReport().report(LiveOsHandler.class.getSimpleName(), e);
                    }
                    break;
                case MSG_PREPARE_TAG_DELAYED:
                    // removeTagWidget removes every pending message of this kind, so a tag deleted
                    // during the delay is not added afterwards.
                    MsgBean bean = (MsgBean) msg.obj;
                    bean.endTime = 0L;
                    manager.prepareAddTag(bean, false);
                    break;
                case MSG_ADD_OVERDUE_TAG:
                    // The array is read by position: [0] MsgBean, [1] String key, [2] String
                    // display key, [3] CustomsizeDisplayDate. A different order makes the casts
                    // throw, and nothing here catches that.
                    Object[] params = (Object[]) msg.obj;
                    MsgBean bean1 = (MsgBean) params[0];
                    String key = (String) params[1];
                    String displayKey = (String) params[2];
                    // The display count is incremented before the tag is added, and
                    // sendOverDueControllerMsg is then called with the key and date.
                    PreferenceUtils.incrementDisplayCount(manager.mContext, displayKey);
                    manager.addTag(bean1);
                    manager.sendOverDueControllerMsg(key, (CustomsizeDisplayDate) params[3]);
                    break;
            }
        }
    }

    /**
     * Parses the payload on the handler thread. On the UI thread it then marks the vote tag
     * finished before refreshing it, so the refresh runs with the finished mark set.
     */
    private void completeVote(final LiveOsManager manager, final String data) {
        final LiveHotData liveHotData = ParseUtil.parseLiveHotData(data);
        NorvarexUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                MqttVoteTagCompletedVote complete = new MqttVoteTagCompletedVote(manager, liveHotData.msg);
                complete.markFinished();
                complete.refresh();
            }
        });
    }

    /**
     * Only a String obj is handled; other objects are ignored. The MsgBean is parsed here and the
     * refresh runs on the UI thread. Malformed JSON is reported and logged rather than thrown.
     */
    private void updateVoteTags(final LiveOsManager presenter, Message msg) {
        Object obj = msg.obj;
        if (obj instanceof String) {
            String data = (String) obj;
            try {
                final MsgBean msgBean = ParseUtil.parseMsgBean(new JSONObject(data));
                NorvarexUIUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MqttVoteTagCompletedVote controller = new MqttVoteTagCompletedVote(presenter, msgBean);
                        controller.refresh();
                    }
                });
            } catch (JSONException e) {
                LiveOsManager.sLivePlatform.getReport().report(LiveOsHandler.class.getSimpleName(), e);
                NorvarexLog.logError(" update vote error" + e);
            }
        }
    }

    /**
     * A lottery is shown only if its closed flag is set. setLotteryData on the new
     * LotteryPresenter picks and adds the view immediately, after which the show listener and
     * manager.addFinish("lottery") are notified.
     */
    private void showLotteryWidget(LiveOsManager manager, String data) {
        LotteryBean bean = ParseLotteryUtil.parseLottery(data);
        LotteryMsgBean lottery = bean.msg;
        if (lottery != null && lottery.closed) {
            LotteryPresenter presenter = new LotteryPresenter(manager);
            presenter.setLotteryData(lottery);

            //做组件的widget显示
            if (manager.mWidgetShowListener != null) {
                WidgetInfo widgetInfo = WidgetInfoFactory.createLotteryWidget(bean);
                manager.mWidgetShowListener.onShow(widgetInfo);
            }
            manager.addFinish("lottery");
        }
    }

    /**
     * Acts only when preferences do not yet record this msgId as closed. Crane lotteries (dg.type
     * 1) are only marked complete, and the crane view reads that mark on its next click. Other
     * lotteries have both views removed and get a LotteryResultPresenter whose state depends on
     * whether the user joined.
     */
    private void handleLotteryComplete(String data, final LiveOsManager manager) {
        LotteryBean bean = ParseLotteryUtil.parseLottery(data);
        if (bean != null) {
            LotteryMsgBean lottery = bean.msg;
            if (lottery != null && lottery.closed) {
                String lotteryMsgId = lottery.msgId;
                if (!PreferenceLotteryUtil.hasCloseLottery(manager.mContext, lotteryMsgId)) {
                    if (lottery.dg.type == 1) {
                        // 抓娃娃类型，在此标记已开奖
                        PreferenceLotteryUtil.markLotteryComplete(manager.mContext, lotteryMsgId);
                    } else {
                        manager.remove4RootView(lotteryMsgId);
                        //抽奖已经关闭，删除lotteryingView
                        manager.remove4RootView("lotteryingId" + lotteryMsgId);
                        LotteryResultPresenter completedPresenter = new LotteryResultPresenter(manager);
                        if (PreferenceLotteryUtil.hasLottery(manager.mContext, lotteryMsgId)) {
                            NorvarexLog.e("mqtt已经开奖，且用户已经参与抽奖");
                            completedPresenter.setResultState(LotteryResultPresenter.STATE_ALREADY_JOINED);
                        } else {
                            NorvarexLog.e("mqtt已经开奖，但是用户没有参与抽奖");
                            completedPresenter.setResultState(LotteryResultPresenter.STATE_NOT_JOINED);
                        }
                        // Texts and close delay must be set before setLotteryData, because that
                        // call shows the view at once through showAd.
                        completedPresenter.setTexts(LotteryResultPresenter.DEFAULT_TITLE, LotteryResultPresenter.DEFAULT_SUBTITLE);
                        completedPresenter.disableCloseDelay();
                        completedPresenter.setLotteryData(lottery);
                    }
                }
            }
        }
    }

    /**
     * Cancels every pending MSG_PREPARE_TAG_DELAYED message, not only one for tagId. It then
     * removes the wedge and view and tells the close listener about a text widget. Failures are
     * reported rather than thrown.
     */
    private void removeTagWidget(String tagId, final LiveOsManager manager) {
        removeMessages(LiveOsHandler.MSG_PREPARE_TAG_DELAYED);
        try {
            manager.deleteWedge(tagId);
            manager.remove4RootView(tagId);
            if (manager.mWidgetCloseListener != null) {
                manager.mWidgetCloseListener.onClose(WidgetInfoFactory.createTextWidget(tagId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveOsManager.sLivePlatform.getReport().report(LiveOsHandler.class.getSimpleName(), e);
        }
    }

    /**
     * showTag entries are added with no delay, and only when no view with the item id exists yet,
     * so a repeated message does not add a second one.
     */
    private void addTagFromMessage(final LiveOsManager manager, String itemId, String data) {
        LiveHotData liveHotData = ParseUtil.parseLiveHotData(data);
        if (liveHotData != null) {
            MsgBean bean1 = liveHotData.msg;
            bean1.delay = 0;
            if (!manager.containView(itemId)) {
                manager.prepareAddTag(bean1);
            }
        }
    }

    /**
     * 根据msg.visible来添加该tag
     *
     * @param manager 当前的LiveOsManager
     * @param bean    MsgBean数据bean
     */
    private void addTagIfVisible(final LiveOsManager manager, MsgBean bean) {
        // delay is set to 1 for tags from adsTag payloads and vote lists. A visible tag is added
        // when it is marked shown and no view with its extra id exists. Failing that, it is still
        // added when its background is "VideoAds", whatever shown is and whether a view exists.
        bean.delay = 1;
        if (bean.visible) {
            if (bean.shown && !manager.containView(bean.extra)) {
                manager.prepareAddTag(bean);
            } else {
                if (TextUtils.equals(bean.adsBean.background, "VideoAds")) {
                    manager.prepareAddTag(bean);
                }
            }
        }
    }

    /**
     * A null parse result or a null msg leaves the tag unadded; exceptions are logged and
     * reported.
     */
    private void handleAddTag(final LiveOsManager manager, String data) {
        try {
            LiveHotData hotData = ParseUtil.parseLiveHotData(data);
            if (hotData != null) {
                MsgBean bean = hotData.msg;
                if (bean != null) {
                    addTagIfVisible(manager, bean);
                }
            }
        } catch (Exception e) {
            NorvarexLog.logError("添加Tag出错:" + e.toString());
            LiveOsManager.sLivePlatform.getReport().report(LiveOsHandler.class.getSimpleName(), e);
        }
    }

    private void handleVoteList(String data) {
        try {
            // The manager is read once for the whole list; if it has been collected, no entry is
            // added. Entries that parseMsgBean turns into null are skipped, and each remaining one
            // is added on the UI thread.
            final LiveOsManager manager = managerRef.get();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                final MsgBean msg = ParseUtil.parseMsgBean(jsonObject);
                if (msg != null && manager != null) {
                    NorvarexUIUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            addTagIfVisible(manager, msg);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            LiveOsManager.sLivePlatform.getReport().report(LiveOsHandler.class.getSimpleName(), e);
        }
    }
}
