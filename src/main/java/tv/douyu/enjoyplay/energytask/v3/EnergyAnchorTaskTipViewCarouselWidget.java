/*
 * Shows a rotating strip of task progress inside mEnergyTipViewBigFl, one task every five seconds.
 * EventBus main-thread handlers, registered between attach and detach, add, update, replace or
 * remove entries of mUserTaskList from danmaku events. For the anchor-tagged widget they also
 * merge EnergyInteractTaskManager's anchor list. Many handlers then restart mSwitchRunnable on
 * mHandler, which fills the views from the entry at mTaskIndex, advances the index and reschedules
 * itself while the list is non-empty. The frame's shown state is reported to MEPMutexManager, and
 * a listener on it tracks other views so the anchor-tagged widget can hide itself or show an
 * EnergyTaskTipWidget instead.
 */
package tv.douyu.enjoyplay.energytask.v3;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.common.bean.EPMutexBean;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyInteractTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyAnchorTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyAnchorReceivePerforMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskTipEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskCountDownTimeEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.ShowPlayTogetherIcon;
import tv.douyu.enjoyplay.energytask.view.EnergyTaskTipWidget;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * 主播能量任务条
 * <p/>
 * 轮流显示所有能量任务信息
 * 显示任务进度，礼物数量和名称，任务名称等
 */

public class EnergyAnchorTaskTipViewCarouselWidget extends RelativeLayout {


    /**
     * The view fields below are bound by ButterKnife.inject in the constructor, and every later
     * method assumes they are set.
     */
    @InjectView(R.id.img_tip_putaway)
    ImageView mImgTipPutaway;
    @InjectView(R.id.tex_tip_up_task_name)
    TextView mTexTipUpTaskName;
    @InjectView(R.id.energy_progress_item)
    ProgressBar mEnergyProgressItem;
    @InjectView(R.id.tex_tip_up_gift_count)
    TextView mTextTipUpGiftCount;
    @InjectView(R.id.tex_tip_up_nickname)
    TextView mTexTipUpNickname;
    @InjectView(R.id.energy_view_task_tip_up_lable)
    TextView mTexTipUpNicknameLable;
    @InjectView(R.id.energy_view_task_tip_up_naming)
    TextView mTexTipUpNicknameNaming;
    @InjectView(R.id.energy_view_tip_up_massage)
    LinearLayout mEnergyViewTipUpMassage;
    @InjectView(R.id.energy_view_task_tip_up_big_fl2)
    FrameLayout mEnergyTipViewBigFl;
    /**
     * Entries shown by the carousel in list order. Handlers match entries either by hashCode
     * through findItem or by inst_id, and they change matched entries in place.
     */
    protected ArrayList<EnergyUserTaskListPublishedBean> mUserTaskList = new ArrayList<EnergyUserTaskListPublishedBean>();
    /**
     * Reused for each tick's gift count text and emptied at the start of each tick, so no text
     * from the previous task remains.
     */
    private final StringBuilder giftCountBuilder = new StringBuilder();

    private OnActionClickListener actionClickListener = null;
    /**
     * Lock taken by the carousel, by the energy danmaku handlers and by the clear event.
     */
    protected final Object mMutex = new Object();
    /**
     * Index of the entry the next tick shows. It is wrapped into 0..size-1 and set back to 0 when
     * the list is rebuilt or cleared.
     */
    protected int mTaskIndex = 0;
    /**
     * Created with no Looper argument, so posted runnables run on the looper of the thread that
     * constructs the widget.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Set by setIsAnchor and cleared by resetState. It is separate from isAnchorWidget, which
     * reads the view tag instead.
     */
    protected boolean mIsAnchor = false;
    /**
     * True between attach and detach. Some handlers only run the carousel at once while this is
     * true.
     */
    protected boolean mAttached = false;

    /**
     * Each run shows one task and schedules itself again in 5 s while the list is non-empty. An
     * empty list hides the frame and ends the cycle until some handler posts the runnable again.
     */
    protected final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mMutex) {
                final int size = mUserTaskList.size();
                final int finishVal = 1;
                if (size > 0) {
                    mEnergyTipViewBigFl.setVisibility(VISIBLE);
                    // Reports the frame's visibility under the key type_energy_task_view_5, so
                    // MEPMutexManager listeners can react to it.
                    MEPMutexManager.getInstance(1).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);

                    // The list can shrink between ticks, so the saved index is wrapped before use;
                    // for example, index 3 with 2 entries shows entry 0.
                    if (mTaskIndex >= size) {
                        mTaskIndex = 0;
                    }
                    final EnergyUserTaskListPublishedBean item = mUserTaskList.get(mTaskIndex);
                    if (mUserTaskList.size() > 0) {//互动任务和普通任务的显示控制
                        mTexTipUpTaskName.setText(item.getTask_name());//显示任务名称
                        // Type "0" shows only the naming view. Types "1" and "2" show the sponsor
                        // name and a label. Any other type leaves these three views as the
                        // previous tick set them.
                        if (mUserTaskList.get(mTaskIndex).getTask_type().equals("0")) {
                            mTexTipUpNicknameNaming.setVisibility(VISIBLE);
                            mTexTipUpNickname.setVisibility(GONE);
                            mTexTipUpNicknameLable.setVisibility(GONE);
                        } else if (mUserTaskList.get(mTaskIndex).getTask_type().equals("1")
                                || mUserTaskList.get(mTaskIndex).getTask_type().equals("2")) {//显示倒计时
                            mTexTipUpNickname.setVisibility(VISIBLE);
                            mTexTipUpNicknameLable.setVisibility(VISIBLE);
                            mTexTipUpNicknameNaming.setVisibility(GONE);
                            mTexTipUpNickname.setText(item.getSponsor_name());//发起者昵称

                            // When the countdown parses above 0 and the task's uid equals the
                            // current user's, the label shows the seconds; for example, countdown
                            // "12" shows "12s". Otherwise it shows the fixed text. A parse failure
                            // keeps time at 0, which also gives the fixed text. A negative value
                            // leaves the previous label text.
                            int time = 0;
                            try {
                                time = DYNumberUtils.parseInt(item.getCountdown_time());
                            } catch (Exception e) {
                            }
                            if (time > 0) {
                                if (TextUtils.equals(item.getUid(), UserInfoManger.getInstance().getUid())) {
                                    mTexTipUpNicknameLable.setText(item.getCountdown_time() + "s");//倒计时
                                } else {
                                    mTexTipUpNicknameLable.setText("发起");
                                }
                            }
                            if (time == 0) {
                                mTexTipUpNicknameLable.setText("发起");
                            }
                        }
                    }
                    // The gift name is appended only when EnergyGiftInfoManager returns a bean for
                    // the gift id; otherwise only the two counts are shown.
                    GiftBean bean = EnergyGiftInfoManager.getInstance().getGiftBean(item.getGfid());//礼物id
                    // The first count is parsed from the item's cgfc and the second from its rgfc.
                    // If parsing throws, 0 and 1 stay in place.
                    int rgfc = 0;//已经送出的礼物数量
                    try {
                        rgfc = DYNumberUtils.parseInt(item.getCgfc());
                    } catch (Exception e) {
                    }
                    int cgfcVal = finishVal;//总共需要的礼物数
                    try {
                        cgfcVal = DYNumberUtils.parseInt(item.getRgfc());
                    } catch (Exception e) {
                    }
                    //progress
                    giftCountBuilder.delete(0, giftCountBuilder.length());
                    if (bean != null) {
                        giftCountBuilder.append(rgfc).append('/').append(cgfcVal).append(" ").append(bean.getName());
                    } else {
                        giftCountBuilder.append(rgfc).append('/').append(cgfcVal);
                    }
                    mTextTipUpGiftCount.setText(giftCountBuilder.toString());
                    // Progress starts at 26 and adds the completed share of 74. For example, 3 of
                    // 10 gives (int)(3*74/10)=22, so 48, and a complete task gives 100.
                    mEnergyProgressItem.setProgress((int) ((rgfc) * 74.0f / (cgfcVal)) + 26);
                    // The index is advanced now so the next tick shows the following entry,
                    // wrapping to 0 after the last one.
                    mTaskIndex++;
                    if (mTaskIndex >= size) {
                        mTaskIndex = 0;
                    }
                    // For a type "1" task with equal counts, the label is forced visible with the
                    // fixed text, overriding the countdown set above.
                    if (rgfc == cgfcVal && item.getTask_type().equals("1")) {
                        mTexTipUpNicknameLable.setVisibility(VISIBLE);
                        mTexTipUpNicknameLable.setText("发起");
                    }
                    //互动任务礼物已集齐
                    if (TextUtils.equals(item.getTask_type(), "1") && rgfc >= cgfcVal) {
                        EnergyAnchorReceivePerforMsgEvent event = new EnergyAnchorReceivePerforMsgEvent(item);
                        EventBus.getDefault().post(event);
                    }
                    // The runnable reschedules itself, so removeCallbacks(mSwitchRunnable)
                    // elsewhere can cancel the pending tick.
                    mHandler.postDelayed(this, 5 * 1000);
                } else {
                    // The runnable is not rescheduled here; the cycle resumes only when a handler
                    // posts it after the list changes.
                    mEnergyTipViewBigFl.setVisibility(GONE);
                    MEPMutexManager.getInstance(1).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
                }
            }
        }
    };

    public interface OnActionClickListener {
        void onPrimaryAction(int position);

        void onSecondaryAction(int position);

        void onPrimaryActionForWidget(EnergyAnchorTaskTipViewCarouselWidget taskPadgeWidget, int position);

        void onSecondaryActionForWidget(EnergyAnchorTaskTipViewCarouselWidget taskPadgeWidget, int position);
    }

    public EnergyAnchorTaskTipViewCarouselWidget(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this view before ButterKnife binds the fields, because binding
     * looks up the inflated children.
     */
    public EnergyAnchorTaskTipViewCarouselWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.energy_view_task_tip_up, this, true);
        ButterKnife.inject(this);
    }

    /**
     * A linear scan that returns the first index whose entry hashCode equals the given value, or
     * -1 when there is no match or the list is empty. Callers pass hashCodes of other bean types,
     * so a match depends on those hashCodes agreeing with the entries' hashCodes.
     */
    protected int findItem(ArrayList<EnergyUserTaskListPublishedBean> data, int hashCode) {
        final int len = data.size();
        if (len != 0) {
            for (int i = 0; i < len; i++) {
                EnergyUserTaskListPublishedBean e = data.get(i);
                if (e.hashCode() == hashCode) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @OnClick(R.id.img_tip_putaway)
    void onImgTipPutawayClick() {
        // Hides the whole widget and broadcasts a tip event with state "0" and an empty list. This
        // widget's own handler ignores state "0", so its list and pending carousel tick keep
        // running while it is hidden.
        setVisibility(GONE);
        EnergyTaskTipEvent event = new EnergyTaskTipEvent(new ArrayList<EnergyUserTaskListPublishedBean>(), "0");
        EventBus.getDefault().post(event);
        // s_type is "2" only for an anchor when DYWindowUtils.isLandscape() is true, otherwise "1". The page
        // key also differs between anchor and viewer.
        if (mIsAnchor) {
            if (DYWindowUtils.isLandscape()) {
                //打点
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", "2");
                PointManager.getInstance().dot("click_interact_probar|page_live_anchor", RoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(map));
            } else {
                //打点
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", "1");
                PointManager.getInstance().dot("click_interact_probar|page_live_anchor", RoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(map));
            }
        } else {
            //打点
            Map<String, String> map = new HashMap<String, String>();
            map.put("s_type", "1");
            PointManager.getInstance().dot("click_interact_probar|page_studio_l", RoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(map));
        }
    }

    /**
     * State "1" only makes the widget visible. State "2" replaces the list with the event's tasks
     * and restarts the carousel after 5 s. Any other state is ignored.
     */
    public void onEventMainThread(EnergyTaskTipEvent event) {
        if (event != null) {
            if (event.getState().equals(WIDGET_SHOW)) {
                setVisibility(VISIBLE);
            } else if (event.getState().equals(WIDGET_NOTHING)) {
                mUserTaskList.clear();
                mUserTaskList.addAll(event.getTasks());
                //开始切换
                mHandler.removeCallbacks(mSwitchRunnable);
                mHandler.postDelayed(mSwitchRunnable, 5 * 1000);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers for events and schedules the first tick in 5 s. The frame starts hidden and
        // that state is reported. A mutex listener is added for the current orientation.
        super.onAttachedToWindow();
        //register eventbus
        EventBus.getDefault().register(this);
        mAttached = true;
        mHandler.removeCallbacks(mSwitchRunnable);
        mHandler.postDelayed(mSwitchRunnable, 5 * 1000);
        mEnergyTipViewBigFl.setVisibility(View.GONE);
        MEPMutexManager.getInstance(1).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);

        // DYWindowUtils.isLandscape() must give the same result at detach, or the listener is removed from a
        // different MEPMutexManager instance than it was added to.
        if (DYWindowUtils.isLandscape()) {
            MEPMutexManager.getInstance(2).addListener(stateChangedListener);
        } else {
            MEPMutexManager.getInstance(1).addListener(stateChangedListener);
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        // Undoes onAttachedToWindow by stopping the carousel, unregistering and removing the mutex
        // listener. energyTaskTipWidget is dropped, so setEnergyTaskTipWidget must be called again
        // after reattaching for showTipWidgetInstead to reveal it.
        mAttached = false;
        mHandler.removeCallbacks(mSwitchRunnable);
        //unRegisterEventbus
        EventBus.getDefault().unregister(this);
        energyTaskTipWidget = null;
        if (DYWindowUtils.isLandscape()) {
            MEPMutexManager.getInstance(2).removeListener(stateChangedListener);
        } else {
            MEPMutexManager.getInstance(1).removeListener(stateChangedListener);
        }
        super.onDetachedFromWindow();
    }

    public final void setIsAnchor(boolean isAnchor) {
        // Decides whether the energy danmaku handlers keep tasks whose gift is unavailable.
        // resetState clears it, so it must be set again after a type 26 event.
        mIsAnchor = isAnchor;
    }


    public final void onEventMainThread(BaseEvent event) {
        // Type 26 clears everything: the carousel stops, the frame is hidden and reported, the
        // index and anchor flag are reset, and the list is emptied.
        if (event.getType() == 26) {
            MasterLog.info("receive energy tip clear");
            mHandler.removeCallbacks(mSwitchRunnable);
            mEnergyTipViewBigFl.setVisibility(View.GONE);
            MEPMutexManager.getInstance(1).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
            resetState();
            synchronized (mMutex) {
                mUserTaskList.clear();
            }
        }
    }

    private void resetState() {
        mTaskIndex = 0;
        mIsAnchor = false;
    }

    public final void onEventMainThread(EnergyTaskDmEvent event) {
        // For an unknown task, an anchor always adds it and a viewer adds it only when its gift is
        // available. For a known task, its cgfc is updated, or a viewer removes it when the gift
        // is unavailable. When attached, the carousel runs at once, so the change shows without
        // waiting 5 s.
        MasterLog.info("receive energytaskdm event " + JSON.toJSONString(event.getBean()));
        final EnergyTaskBean item = event.getBean();
        final EnergyUserTaskListPublishedBean user = new EnergyUserTaskListPublishedBean(item);
        if (item != null) {
            synchronized (mMutex) {
                mHandler.removeCallbacks(mSwitchRunnable);
                final ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                final int which = findItem(data, item.hashCode());
                MasterLog.info("isAnchor?" + mIsAnchor + " find target giftId " + item.getGfid() + " in " + JSON.toJSONString(EnergyGiftInfoManager.getInstance().getGiftList()) + " at " + which);
                if (which < 0) {
                    if (mIsAnchor) {
                        data.add(user);
                    } else if (EnergyGiftInfoManager.getInstance().isGiftAvailable(item.getGfid())) {
                        data.add(user);
                    } else {
                        MasterLog.info("1 energy user remove invalid task " + item.getTfid());
                    }

                } else {
                    //更新当前的数据
                    if (mIsAnchor) {
                        data.get(which).setCgfc(item.getCgfc());
                    } else {
                        if (EnergyGiftInfoManager.getInstance().isGiftAvailable(item.getGfid())) {
                            data.get(which).setCgfc(item.getCgfc());
                        } else {
                            data.remove(which);
                            MasterLog.info("2 energy user remove invalid task " + item.getTfid());
                        }
                    }
                }
                if (mAttached) {
                    mHandler.removeCallbacks(mSwitchRunnable);
                    mHandler.post(mSwitchRunnable);
                }
            }
            MasterLog.info("energy task list size last=" + mUserTaskList.size());
        }
    }

    public final void onEventMainThread(EnergyListDmEvent event) {
        MasterLog.info("receive energytasklistdm event " + JSON.toJSONString(event.getBean()));
        List<EnergyTaskBean> tasks = event.getBean().getEnergyTaskList();
        // When the task list is null, the anchor-tagged widget only merges the anchor list.
        // Otherwise the list is rebuilt from the event, with viewers keeping only tasks whose
        // gifts are available, and the anchor list is merged afterwards.
        boolean isSignZero = tasks == null;
        if (isSignZero) {
            if (isAnchorWidget()) {
                getAnchorPhpData();
            }
        } else {
            final int len = tasks.size();
            final List<EnergyUserTaskListPublishedBean> inner = new ArrayList<EnergyUserTaskListPublishedBean>();
            for (EnergyTaskBean one : tasks) {
                inner.add(new EnergyUserTaskListPublishedBean(one));
            }
            synchronized (mMutex) {
                mHandler.removeCallbacks(mSwitchRunnable);
                final ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                data.clear();
                if (tasks != null && tasks.size() > 0) {
                    if (mIsAnchor) {
                        data.addAll(inner);
                    } else {

                        EnergyGiftInfoManager mgr = EnergyGiftInfoManager.getInstance();
                        for (int i = 0; i < len; i++) {
                            EnergyUserTaskListPublishedBean ok = inner.get(i);
                            if (mgr.isGiftAvailable(ok.getGfid())) {
                                data.add(ok);
                            } else {
                                MasterLog.info("3 energy user remove invalid task " + ok.getInst_id());
                            }
                        }
                    }
                }
                // The rebuilt list starts from its first entry.
                mTaskIndex = 0;
                if (mAttached) {
                    mHandler.removeCallbacks(mSwitchRunnable);
                    mHandler.post(mSwitchRunnable);
                }
                MasterLog.info("energy task list size=" + mUserTaskList.size());
            }
            if (isAnchorWidget()) {
                getAnchorPhpData();
            }
        }
    }

    public final void onEventMainThread(EnergyStatusDmEvent event) {
        // Removes the matching task. With no match the method returns before the pending tick is
        // touched. If other tasks remain, the index is wrapped and, when attached, the carousel
        // runs at once; when detached it stays stopped. If none remain, the frame is hidden and
        // ShowPlayTogetherIcon is posted.
        MasterLog.info("receive energystatusdm event " + JSON.toJSONString(event.getBean()));
        final EnergyTaskStatusBean item = event.getBean();
        if (item != null) {
            synchronized (mMutex) {
                final ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                final int which = findItem(data, item.hashCode());
                if (which < 0) {
                    return;
                }
                mHandler.removeCallbacks(mSwitchRunnable);
                data.remove(which);
                final int size = data.size();
                if (size > 0) {
                    if (mTaskIndex >= size) {
                        mTaskIndex = 0;
                    }
                    if (mAttached) {
                        mHandler.removeCallbacks(mSwitchRunnable);
                        mHandler.post(mSwitchRunnable);
                    }
                } else {
                    mEnergyTipViewBigFl.setVisibility(GONE);
                    MEPMutexManager.getInstance(1).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
                    EventBus.getDefault().post(new ShowPlayTogetherIcon());
                }
            }
            MasterLog.info("energy task list size=" + mUserTaskList.size());
        }
    }

    public void onEventMainThread(IntimateStatusDmEvent event) {
        // Removes the matching intimate task if present, then runs the carousel at once whether or
        // not the widget is attached.
        MasterLog.info("receive user intimateStatusDmEvent event " + JSON.toJSONString(event.getBean()));
        IntimateTaskStatusBean item = event.getBean();
        if (item != null) {
            synchronized (mUserTaskList) {
                ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                int which = findItem(data, item.hashCode());
                if (which > -1) {
                    data.remove(which);
                }
            }
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);
        }
    }

    public final void onEventMainThread(IntimateTaskDmEvent event) {
        // Adds an intimate task. When one with the same hashCode exists, its gift id and both
        // counts are updated instead. The carousel then runs at once.
        MasterLog.info("receive user IntimateTaskDmEvent event " + JSON.toJSONString(event.getBean()));
        IntimateTaskBean item = event.getBean();
        if (item != null) {
            //增加arrayList
            synchronized (mUserTaskList) {
                ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                if (data.size() == 0) {
                    data.add(new EnergyUserTaskListPublishedBean(item));
                } else {
                    int which = findItem(data, item.hashCode());
                    if (which < 0) {
                        data.add(new EnergyUserTaskListPublishedBean(item));
                    } else {
                        EnergyUserTaskListPublishedBean user = data.get(which);
                        user.setGfid(item.getGfid());
                        user.setCgfc(item.getCgfc());
                        user.setRgfc(item.getRgfc());
                    }
                }
            }
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);
        }
    }

    public final void onEventMainThread(EnergyUserTaskCountDownTimeEvent event) {
        // Matches with a probe bean that holds only the event's inst id, so it finds an entry only
        // when that hashCode equals the entry's. Only the countdown is stored and the carousel is
        // not restarted, so the new value appears on that entry's next tick.
        if (event != null) {
            EnergyUserTaskListPublishedBean user = new EnergyUserTaskListPublishedBean();
            user.setInst_id(event.getInstId());
            ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
            int which = findItem(data, user.hashCode());           // 寻找
            if (which >= 0 && which < data.size()) {//更新当前的倒计时变化
                EnergyUserTaskListPublishedBean bean = data.get(which);
                bean.setCountdown_time(event.getCountdownTime());
            }
        }
    }


    public final void onEventMainThread(InteractAnchorStatusDmEvent event) {
        // On the anchor-tagged widget, TASK_QMIR and a TASK_QMAR without is_pass "1" remove the
        // task whose inst_id equals the bean's fid. A passed TASK_QMAR adds or refreshes the task,
        // and TASK_QMII removes it by fid. These removals do not restart the carousel, so they
        // show from the next tick.
        Response.Type type = event.getBean().mType;

        MasterLog.debug("EnergyUserTaskManager", "InteractAnchorStatusDmEvent check result :" + type.name());


        InteractAnchorAcceptBean bean = event.getBean();
        if (bean != null) {
            switch (type) {
                case TASK_QMIR:
                    synchronized (mUserTaskList) {
                        ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                        if (isAnchorWidget()) {
                            int index = indexOfInstId(data, bean);
                            if (index < mUserTaskList.size() && index >= 0) {
                                mUserTaskList.remove(index);
                            }
                        }
                    }
                    break;
                case TASK_QMAR:
                    if (TextUtils.equals(event.getBean().getIs_pass(), "1")) {
                        refreshIntimateTask(event.getBean());
                    } else {
                        if (isAnchorWidget()) {
                            synchronized (mUserTaskList) {
                                ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                                if (isAnchorWidget()) {
                                    int index = indexOfInstId(data, bean);
                                    if (index < mUserTaskList.size() && index >= 0) {
                                        mUserTaskList.remove(index);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case TASK_QMII:
                    if (isAnchorWidget()) {
                        removeById(bean.getFid());
                    }
                    break;
                default:
                    break;
            }

        }
    }


    public void removeById(String taskId) {
        // Removes entries whose inst_id equals taskId. It neither takes a lock nor restarts the
        // carousel.
        ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
        int which;
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).getInst_id(), taskId)) {
                    which = i;
                    data.remove(which);
                }
            }
        }
    }

    //收到同意发起者消息
    public void refreshIntimateTask(InteractAnchorAcceptBean event) {
        // The anchor-tagged widget finds the entry by inst_id against the event's fid; other
        // widgets find it by hashCode. A new entry gets cgfc "0", type "1" and status "3". An
        // existing entry keeps its cgfc and gets the other fields. Either way the carousel runs at
        // once.
        ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
        synchronized (mUserTaskList) {
            int which;
            if (isAnchorWidget()) {
                which = indexOfInstId(data, event);
            } else {
                which = findItem(data, event.hashCode());
            }

            if (which < 0) {
                EnergyUserTaskListPublishedBean user = new EnergyUserTaskListPublishedBean();
                user.setTask_name(event.getTn());
                user.setSponsor_name(event.getSn());
                user.setCgfc("0");
                user.setRgfc(event.getGfc());
                user.setGfid(event.getGfid());
                user.setTask_type("1");  //设置任务类型
                user.setInst_id(event.getQmtid());  // 拿到inst_id
                user.setTask_status("3"); //任务状态
                data.add(user);

            } else {
                EnergyUserTaskListPublishedBean user = data.get(which);
                user.setInst_id(event.getQmtid());
                user.setTask_name(event.getTn());
                user.setSponsor_name(event.getSn());
                user.setRgfc(event.getGfc());
                user.setGfid(event.getGfid());
                user.setTask_type("1");  //设置任务类型
                user.setTask_status("3");
            }
        }
        mHandler.removeCallbacks(mSwitchRunnable);
        mHandler.post(mSwitchRunnable);
    }

    /**
     * Returns the first index whose inst_id equals the event's fid, or -1.
     */
    private int indexOfInstId(List<EnergyUserTaskListPublishedBean> datas, InteractAnchorAcceptBean event) {
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(datas.get(i).getInst_id(), event.getFid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records the shown state of other views under their MEPMutexManager type keys, then
     * re-evaluates this widget's visibility. A null bean is ignored, and an unknown key only
     * triggers the re-evaluation.
     */
    private MEPMutexManager.IOnStateChanged stateChangedListener = new MEPMutexManager.IOnStateChanged() {
        @Override
        public void onStateChanged(EPMutexBean bean) {
            if (null != bean) {
                switch (bean.getType()) {
                    case "type_lotting_view":
                        lottingViewShown = bean.isShow();
                        break;
                    case "type_wzsf_task_view":
                        wzsfViewShown = bean.isShow();
                        break;
                    case "type_energy_task_view_6":
                        energyView6Shown = bean.isShow();
                        break;
                    case "type_energy_task_view_7":
                        energyView7Shown = false;
                        break;
                }
                updateVisibility();
            }
        }
    };
    /**
     * Flags read by updateVisibility. When any of the lotting, quiz or wzsf flags is set, the
     * widget is hidden instead of being replaced by the tip widget.
     */
    private boolean lottingViewShown = false;
    private boolean quizViewShown = false;
    private boolean wzsfViewShown = false;
    private boolean energyView6Shown = false;
    private boolean energyView7Shown = false;

    public void getAnchorPhpData() {
        // Merges EnergyInteractTaskManager's anchor tasks into mUserTaskList. New tasks are added,
        // and tasks matched by hashCode are updated in every field except inst_id. Type "0" tasks
        // with unavailable gifts are then dropped. A null or empty source returns without touching
        // the list or the carousel.
        List<EnergyAnchorTaskListPublishedBean> datas = EnergyInteractTaskManager.getInstance().getAnchorTaskList();

        if (datas == null || datas.size() == 0)
            return;
        ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;

        synchronized (mUserTaskList) {
            for (int i = 0; i < datas.size(); i++) {

                EnergyAnchorTaskListPublishedBean bean = datas.get(i);
                final int which = findItem(data, datas.get(i).hashCode());
                if (which < 0) {
                    EnergyUserTaskListPublishedBean user = new EnergyUserTaskListPublishedBean();
                    user.setGfid(bean.getGift_id());
                    user.setCgfc(bean.getGift_num_get());
                    user.setRgfc(bean.getGift_num());
                    user.setTask_name(bean.getTask_name());
                    user.setSponsor_name(bean.getSponsor_name());
                    user.setTask_type(bean.getTask_type());
                    user.setInst_id(bean.getInst_id());
                    user.setTask_status(bean.getTask_status());
                    data.add(user);

                } else {
                    EnergyUserTaskListPublishedBean user = data.get(which);
                    user.setGfid(bean.getGift_id());
                    user.setCgfc(bean.getGift_num_get());
                    user.setRgfc(bean.getGift_num());
                    user.setTask_name(bean.getTask_name());
                    user.setSponsor_name(bean.getSponsor_name());
                    user.setTask_type(bean.getTask_type());
                    user.setTask_status(bean.getTask_status());
                }
            }
            // 排除礼物不合法的能量任务
            int size = data.size();
            EnergyGiftInfoManager mgr = EnergyGiftInfoManager.getInstance();
            for (int i = 0; i < size; i++) {
                EnergyUserTaskListPublishedBean user = data.get(i);
                if (TextUtils.equals(user.getTask_type(), "0") && !mgr.isGiftAvailable(user.getGfid())) {
                    // A removal shifts later entries left, so i and size step back to recheck the
                    // same slot; for example, removing index 1 of 4 rechecks index 1 with size 3.
                    data.remove(i);
                    i--;
                    size--;
                }
            }

        }
        mHandler.removeCallbacks(mSwitchRunnable);
        mHandler.post(mSwitchRunnable);
    }

    private boolean isAnchorWidget() {//tag为anchor_allwidget时为主播模式
        // Anchor mode here comes from the view tag, not from mIsAnchor. A null tag or a non-String
        // tag counts as not anchor.
        Object tag = getTag();
        if (tag == null) {
            return false;
        }
        boolean isAnchor = tag instanceof String && (TextUtils.equals("anchor_allwidget", (String) tag));
        return isAnchor;
    }


    public final void onEventMainThread(InteractTaskDmEvent event) {//only anchor
        // Anchor-tagged widget only. replaceData first tries to turn the entry whose inst_id
        // equals the event's ktfid into the new task. If none exists, the task is added as type
        // "2", or updated when found by hashCode, setting type "2" only when it has no status yet.
        // Visibility is then rechecked and the carousel runs at once.
        if (isAnchorWidget()) {
            if (event != null) {
                ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
                synchronized (mUserTaskList) {
                    InteractTaskStatusBean item = event.getBean();
                    boolean push_history_message = false;
                    if (item != null) {
                        push_history_message = replaceData(item);
                        if (!push_history_message) {
                            int which = findItem(data, item.hashCode());
                            if (which < 0) {
                                EnergyUserTaskListPublishedBean user = new EnergyUserTaskListPublishedBean();
                                user.setGfid(item.getGfid());
                                user.setRgfc(item.getGfc());
                                user.setTask_name(item.getTn());
                                user.setSponsor_name(item.getSn());
                                user.setTask_type("2");
                                user.setInst_id(item.getFid());
                                data.add(user);
                            } else {
                                EnergyUserTaskListPublishedBean user = data.get(which);
                                user.setGfid(item.getGfid());
                                user.setRgfc(item.getGfc());
                                user.setTask_name(item.getTn());
                                user.setSponsor_name(item.getSn());
                                if (user.getTask_status() == null) {
                                    user.setTask_type("2");
                                }
                            }
                        }
                    }
                }
            }
            updateVisibility();
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);
        }
    }

    //列表中只有类型为2的任务时可以隐藏
    public boolean checkCanHide() {
        // Also returns true for an empty list, because the loop never runs.
        ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
        synchronized (mUserTaskList) {
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.equals(data.get(i).getTask_type(), "2")) {
                    return false;
                }
            }
            return true;
        }
    }

    // 主播模式下根据任务列表和其他视图的显示状态切换视图
    private void updateVisibility() {
        // When only type "2" tasks remain and none of the lotting, quiz or wzsf views is shown,
        // the widget hides and reveals energyTaskTipWidget. When one of those views is shown, it
        // just hides. When any other task type is present, it becomes visible.
        if (!isAnchorWidget())
            return;

        if (checkCanHide()) {
            if (!lottingViewShown && !quizViewShown && !wzsfViewShown) {
                showTipWidgetInstead();
            } else {
                hideWidget();
            }
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private OnVisibilityListener visibilityListener;

    public void setOnVisibilityListener(OnVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    private void showTipWidgetInstead() {
        // Hides this widget and shows the EnergyTaskTipWidget in its place, if one has been set
        // since the last attach.
        setVisibility(View.GONE);
        if (energyTaskTipWidget != null) {
            energyTaskTipWidget.setVisibility(View.VISIBLE);
        }
    }

    private void hideWidget() {
        setVisibility(View.GONE);
    }

    private EnergyTaskTipWidget energyTaskTipWidget;

    public void setEnergyTaskTipWidget(EnergyTaskTipWidget energyTaskTipWidget) {
        this.energyTaskTipWidget = energyTaskTipWidget;
    }

    public interface OnVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    //用ktfid匹配到的旧任务换成新任务的数据
    public boolean replaceData(InteractTaskStatusBean item) {
        // Rewrites only the first entry whose inst_id equals the item's ktfid, giving it the new
        // fid, gift, count and names while its cgfc and task type stay as they were. It returns
        // true so the caller skips its own add or update.
        ArrayList<EnergyUserTaskListPublishedBean> data = mUserTaskList;
        boolean push_history_message = false;
        int i = 0;
        while (i < data.size()) {
            EnergyUserTaskListPublishedBean bean = data.get(i);
            if (TextUtils.equals(bean.getInst_id(), item.getKtfid())) {
                push_history_message = true;
                bean.setInst_id(item.getFid());
                bean.setGfid(item.getGfid());
                bean.setRgfc(item.getGfc());
                bean.setTask_name(item.getTn());
                bean.setSponsor_name(item.getSn());
                break;
            }
            i++;
        }
        return push_history_message;
    }

    /**
     * Values compared with EnergyTaskTipEvent.getState(). "1" shows the widget and "2" replaces
     * the list. "0", which the collapse click posts, is not handled here.
     */
    public static final String WIDGET_SHOW = "1";
    public static final String WIDGET_HIDE = "0";
    public static final String WIDGET_NOTHING = "2";
    // 0=能量任务, 1=互动任务,2=暂未参加任务
    public static final String TASKTYPE_ENERGY = "0";
    public static final String TASKTYPE_INTERACT = "1";
    public static final String TASKTYPE_NOINTERACT = "2";
}
