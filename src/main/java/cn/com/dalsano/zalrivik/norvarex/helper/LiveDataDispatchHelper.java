/*
 * Routes ad and widget messages into the live room's root view. A server response is parsed into
 * MsgBean objects, filtered and sent to dispatchMessage on the UI thread. There a bean may be
 * deferred through liveOsHandler, or checked against its display windows and per-window counters
 * kept in preferences. showWidget then starts the right presenter for the bean's background tag.
 * The overdue controller is created lazily on the first dispatchMessage and removes views whose
 * window has ended. Listeners must be set before dispatch to receive onShow and onEmpty.
 */
package cn.com.dalsano.zalrivik.norvarex.helper;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dalsano.zalrivik.norvarex.controller.ViewOverdueController;
import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.CustomsizeDisplayDate;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.presenter.LiveOsHandler;
import cn.com.dalsano.zalrivik.norvarex.presenter.PresenterFactory;
import cn.com.dalsano.zalrivik.norvarex.presenter.WedgePresenter;
import cn.com.dalsano.zalrivik.norvarex.util.WidgetInfoFactory;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.pic.live.LishipinTipView;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetShowListener;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.ArrayList;
import java.util.List;

public class LiveDataDispatchHelper {
    private LiveOsHandler liveOsHandler;
    private WedgeListener wedgeListener;
    private ViewOverdueController overdueController;
    private IWidgetShowListener<WidgetInfo> widgetShowListener;
    private LiveOsManager liveOsManager;
    /**
     * Filled only by addPendingTag and never cleared here, so once it holds a tag, showLiveTip's
     * only remaining guard is the stored "li_tip" flag.
     */
    private ArrayList<String> pendingTags = new ArrayList<>();

    public LiveDataDispatchHelper(LiveOsManager liveOsManager) {
        this.liveOsManager = liveOsManager;
        this.liveOsHandler = liveOsManager.getLiveOsHandle();
    }

    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }

    public void setWidgetShowListener(IWidgetShowListener<WidgetInfo> widgetShowListener) {
        this.widgetShowListener = widgetShowListener;
    }

    /**
     * Shows the bean at once, with none of the endTime deferral or display-date checks that
     * dispatchMessage applies.
     */
    public void dispatchBean(MsgBean bean) {
        showWidget(bean);
    }

    public void addPendingTag(String tag) {
        // Tags are kept only while the room is vertical non-full-screen and mIsPear is set; in
        // every other state the call is ignored.
        if (liveOsManager.isVerticalNonFullScreen() && liveOsManager.mIsPear) {
            pendingTags.add(tag);
            showLiveTip();
        }
    }

    /**
     * Cancels every scheduled removal, and does nothing until dispatchMessage has created the
     * controller; flushOverdue has the same effect.
     */
    public void checkOverdue() {
        if (overdueController != null) {
            overdueController.cancelAll();
        }
    }

    public void checkOverdueDate(String extra, CustomsizeDisplayDate customsizeDisplayDate) {
        if (overdueController != null) {
            overdueController.scheduleItem(extra, customsizeDisplayDate);
        }
    }

    public void parseAdsData(String response) {
        NorvarexLog.e("loadHttpAds数据==" + response);
        final List<MsgBean> list = ParseUtil.parseMsgList(response);
        // A null or empty parse result returns here, so wedgeListener.onEmpty is not called in
        // that case.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Dispatch adds views to the root view, which Android allows only on the UI thread.
        NorvarexUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                int videoCount = 0;
                try {
                    // Walks from the last entry to the first, so later entries are dispatched
                    // before earlier ones.
                    for (int index = list.size() - 1; index >= 0; index--) {
                        MsgBean msgBean = list.get(index);
                        // Set on every bean, including those skipped below.
                        msgBean.delay = 1;
                        String tag = msgBean.adsBean.background;
                        if (!msgBean.visible) {
                            continue;
                        }
                        // Non-video beans also need shown set; visible video ads always pass and
                        // are counted, e.g. a visible VideoAds bean plus a Pic bean with shown
                        // false dispatches only the video and gives videoCount 1.
                        if (!TextUtils.equals(tag, "VideoAds")) {
                            if (!msgBean.shown) {
                                continue;
                            }
                        } else {
                            videoCount++;
                        }
                        // Passing true lets a bean with endTime > 0 be deferred instead of shown
                        // now.
                        dispatchMessage(msgBean, true);
                    }
                    // Fires when no visible video ad was found, even if other ads were dispatched.
                    if (videoCount == 0 && wedgeListener != null) {
                        wedgeListener.onEmpty();
                    }
                } catch (Exception e) {
                    NorvarexLog.log("添加tag失败---" + e.getMessage());
                    LiveOsManager.sLivePlatform.getReport().report(this.getClass().getSimpleName(), e);
                }
            }
        });
    }

    public void dispatchMessage(MsgBean msgBean, boolean isDelayed) {
        if (msgBean != null) {
            // Has to run first, because the display-date branch calls
            // overdueController.scheduleItem without a null check.
            initOverdueController();
            if (isDelayed && scheduleDelayed(msgBean)) {
                return;
            }
            // A bean with no display dates is shown at once; otherwise each date window is checked
            // on its own.
            if (!msgBean.hasDisplayDates()) {
                showWidget(msgBean);
            } else {
                for (CustomsizeDisplayDate date : msgBean.displayDates) {
                    long startTime = date.startTime;
                    long endTime = date.endTime;
                    int count = date.count;
                    String extra = msgBean.extra;
                    //constraint such widget's display count.
                    String extraInfo = extra + startTime + endTime;
                    int realCount = PreferenceUtils.getDisplayCount(liveOsManager.getContext(), extraInfo, 0);
                    long now = System.currentTimeMillis();
                    if (now < startTime) {
                        //could not display now
                        Message message = Message.obtain();
                        // The message carries the bean, extra, counter key and date, and arrives
                        // after startTime - now ms, e.g. start 5000 and now 3000 give 2000 ms.
                        message.what = 302;
                        message.obj = new Object[]{msgBean, extra, extraInfo, date};
                        liveOsHandler.sendMessageDelayed(message, (startTime - now));
                    } else if (now >= startTime && now <= endTime && realCount < count) {
                        // Only beans marked shown use up the count; other beans display without
                        // consuming it.
                        if (msgBean.shown) {
                            PreferenceUtils.incrementDisplayCount(liveOsManager.getContext(), extraInfo);
                        }
                        showWidget(msgBean);
                        // Asks the controller to remove the view when this window ends.
                        overdueController.scheduleItem(extra, date);
                        PreferenceUtils.getDisplayCount(liveOsManager.getContext(), extraInfo, 0);
                    } else if (now > endTime) {
                        //remove overdue records.
                        PreferenceUtils.removeDisplayCount(liveOsManager.getContext(), extraInfo);
                    }
                }
            }
        }
    }

    public void flushOverdue() {
        if (overdueController != null) {
            overdueController.cancelAll();
        }
    }

    /**
     * Adds the tip view at most once per stored preference, because the "li_tip" flag is saved as
     * soon as the view is added; closing the tip removes the view under the same key.
     */
    private void showLiveTip() {
        Context context = liveOsManager.getContext();
        boolean hasShowTips = PreferenceUtils.getBoolean2(context, "li_tip", false);
        if (pendingTags.size() > 0 && !hasShowTips) {
            LishipinTipView lishipinTipView = new LishipinTipView(context, liveOsManager.getLocalModel());
            lishipinTipView.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    liveOsManager.remove4RootView("li_tip");
                }
            });
            liveOsManager.add2RootView("li_tip", lishipinTipView);
            PreferenceUtils.saveBoolean(context, "li_tip", true);
        }
    }

    /**
     * Skips the bean when the manager reports a view for its extra already present, so one ad is
     * not added twice even when several date windows match.
     */
    private void showWidget(MsgBean msg) {
        if (msg != null) {
            String extra = msg.extra;
            boolean isPlaying = liveOsManager.containView(extra);
            if (isPlaying) {
                return;
            }
            AdsOrBallBean ballBean = msg.adsBean;
            if (ballBean != null) {
                String tag = ballBean.background;
                if (!TextUtils.isEmpty(tag)) {
                    // Every non-empty tag other than PicAds, including PicBall and unknown tags,
                    // is passed to addPendingTag.
                    if (!TextUtils.equals(tag, "PicAds")) {
                        addPendingTag(tag);
                    }
                    switch (tag) {
                        case "PicBall":
                        case "PicAds":
                            showPicAd(msg);
                            break;
                        case "TextBall":
                        case "TextAds":
                            showTextAd(msg);
                            break;
                        case "VideoAds":
                            showVideoAd(msg);
                            break;
                        case "VoteAds":
                        case "VoteBall":
                            showVoteAd(msg);
                            break;
                        default:
                            break;
                    }
                    // Called for any non-empty tag, even an unknown one that falls to default and
                    // shows nothing.
                    if (widgetShowListener != null) {
                        widgetShowListener.onShow(WidgetInfoFactory.createAdsWidget(msg));
                    }
                }
            }
        }
    }

    /**
     * Uses endTime as the delay in ms: endTime 3000 posts message 401 to arrive after 3 s and
     * returns true, so the caller does not show the bean now; endTime of 0 or less returns false.
     */
    private boolean scheduleDelayed(MsgBean msgBean) {
        boolean isScheduleDelayed = false;
        long endTime = msgBean.endTime;
        if (endTime > 0) {
            Message message = Message.obtain();
            message.what = 401;
            message.obj = msgBean;
            liveOsHandler.sendMessageDelayed(message, endTime);
            isScheduleDelayed = true;
        }
        return isScheduleDelayed;
    }

    /**
     * The controller is built once, but its listener is replaced on every call; the overdue tag is
     * cast to String and used as the root-view key to remove.
     */
    private void initOverdueController() {
        if (overdueController == null) {
            overdueController = new ViewOverdueController();
        }
        overdueController.setOverdueListener(new ViewOverdueController.HandleOverdueListener() {
            @Override
            public void onOverdue(Object tag) {
                String info = (String) tag;
                liveOsManager.remove4RootView(info);
            }
        });
    }

    /**
     * Each call builds a new presenter for the bean; the text and vote methods below follow the
     * same pattern.
     */
    private void showPicAd(MsgBean msg) {
        PresenterFactory.createPicPresenter(liveOsManager).bindMsgBean(msg);
    }

    private void showTextAd(MsgBean msg) {
        PresenterFactory.createTextPresenter(liveOsManager).bindMsgBean(msg);

    }

    private void showVoteAd(MsgBean msg) {
        PresenterFactory.createVotePresenter(liveOsManager).bindMsgBean(msg);
    }

    /**
     * Scans the root view's children for a tag equal to extra and skips the bean on a match; a
     * null extra matches a child whose tag is null.
     */
    private void showVideoAd(MsgBean msg) {
        String extra = msg.extra;
        ViewGroup viewGroup = liveOsManager.getRootView();
        boolean hasChild = false;
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);
            String extraInfo = (String) child.getTag();
            if (TextUtils.equals(extra, extraInfo)) {
                hasChild = true;
                break;
            }
        }
        if (!hasChild) {
            WedgePresenter wedgePresenter = new WedgePresenter(liveOsManager);
            wedgePresenter.setWedgeListener(wedgeListener);
            wedgePresenter.setLongClickListener(liveOsManager.getOnLongClickListener());
            wedgePresenter.bindMsgBean(msg);
        }
    }
}
