/*
 * A tip widget shows one energy or intimacy task at a time from mUserTaskList and moves to the
 * next task every 5 seconds. mSwitchRunnable, posted on mHandler, draws the task at mTaskIndex,
 * advances the index and posts itself again; when the list is empty it hides the frame and stops
 * posting. The receive and refresh methods add, update or remove list entries from incoming
 * events, then cancel and repost the runnable so the change is drawn at once. Each time the
 * frame's visibility changes, it is reported to MEPMutexManager under "type_energy_task_view_5".
 * Energy events lock mMutex, and the intimacy and anchor updates lock mUserTaskList.
 */
package tv.douyu.enjoyplay.energytask.view;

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

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.beans.GiftBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyInteractTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyAnchorTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskCountDownTimeEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget;

/**
 * 单条显示，循环切换，隔5秒换一条 能量小任务贴挂件
 */
public class LPEnergyTaskTipAllWidget extends RelativeLayout {

    /**
     * Compared with a task's getTask_type() to choose which nickname labels the runnable shows.
     */
    public static final String TASKTYPE_ENERGY = "0";
    public static final String TASKTYPE_INTERACT = "1";

    public static final String WIDGET_HIDE = "0";
    public static final String WIDGET_SHOW = "1";
    public static final String WIDGET_NOTHING = "2";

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
     * The rotation list. Entries are found by findItem through hashCode, so a list index is only
     * valid until the next add or remove.
     */
    protected ArrayList<EnergyUserTaskListPublishedBean> mUserTaskList = new ArrayList<>();
    /**
     * Reused on every draw, so each draw first empties it and then builds the gift count text.
     */
    private final StringBuilder giftCountBuilder = new StringBuilder();

    // 任务的点击事件
    private EnergyAnchorTaskTipViewCarouselWidget.OnActionClickListener actionClickListener = null;
    /**
     * Lock for mUserTaskList and mTaskIndex, used by the runnable and the energy event handlers.
     */
    protected final Object mMutex = new Object();
    /**
     * Index of the next task to draw. Handlers reset it to 0 when the list is replaced, and wrap
     * it when a removal shrinks the list.
     */
    protected int mTaskIndex = 0;
    protected final Handler mHandler = new Handler();
    /**
     * When true, the energy handlers keep tasks without checking that the gift is available.
     * resetTaskState sets it back to false.
     */
    protected boolean mIsAnchor = false;
    /**
     * Handlers that check this flag repost the rotation only while the view is attached.
     */
    protected boolean mAttached = false;
    /**
     * True only when the tag is a String equal to "anchor_allwidget"; a null tag or a tag of
     * another type gives false.
     */
    private boolean isAnchorWidgetTag() {
        Object tag =  getTag();
        return tag == null ? false : tag instanceof String && TextUtils.equals("anchor_allwidget", (CharSequence) tag);
    }
    /**
     * Only the constructor that takes attributes inflates the layout and binds the view fields;
     * this one leaves them unset.
     */
    public LPEnergyTaskTipAllWidget(@NonNull Context context) {
        super(context);
    }

    public LPEnergyTaskTipAllWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this view must come before ButterKnife.inject, because inject looks for
        // the views among this view's children.
        LayoutInflater.from(context).inflate(R.layout.energy_view_task_tip_up, this, true);
        ButterKnife.inject(this);
    }

    /**
     * Returns the index of the first task whose hashCode equals taskId, or -1 if none does or the
     * list is empty. Callers pass the hashCode of an event bean, so a match depends on that bean
     * and the list bean giving equal hashes. Example: hashes [7, 9, 9] with taskId 9 give 1.
     */
    protected int findItem(ArrayList<EnergyUserTaskListPublishedBean> tasks, int taskId) {
        int size = tasks.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                if (tasks.get(i).hashCode() == taskId) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 任务循环的runnable
     */
    protected final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // The list, the index and the views are read together under the same lock the energy
            // handlers hold while editing.
            synchronized (mMutex) {
                final int size = mUserTaskList.size();
                if (size > 0) {
                    mEnergyTipViewBigFl.setVisibility(View.VISIBLE);
                    MEPMutexManager.getInstance(2).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
                    // Handlers may have shrunk the list since the last draw, so a stale index
                    // wraps to the first task.
                    if (mTaskIndex >= size) {
                        mTaskIndex = 0;
                    }
                    if (mTaskIndex < size) {
                        EnergyUserTaskListPublishedBean bean = mUserTaskList.get(mTaskIndex);
                        if (mUserTaskList.size() > 0) {
                            mTexTipUpTaskName.setText(bean.getTask_name());

                            // Type "0" shows only the naming label. Type "1" shows the sponsor
                            // nickname and its label. Any other type keeps whatever visibility the
                            // last draw left.
                            if (mUserTaskList.get(mTaskIndex).getTask_type().equals(TASKTYPE_ENERGY)) {
                                mTexTipUpNicknameNaming.setVisibility(VISIBLE);
                                mTexTipUpNickname.setVisibility(GONE);
                                mTexTipUpNicknameLable.setVisibility(GONE);
                            }else if (mUserTaskList.get(mTaskIndex).getTask_type().equals(TASKTYPE_INTERACT)) {
                                mTexTipUpNickname.setVisibility(VISIBLE);
                                mTexTipUpNicknameLable.setVisibility(VISIBLE);
                                mTexTipUpNicknameNaming.setVisibility(GONE);

                                mTexTipUpNickname.setText(bean.getSponsor_name());
                                int countdownTime = 0;
                                try {
                                    // A countdown that cannot be parsed stays 0, so the label
                                    // falls back to "发起".
                                    countdownTime = DYNumberUtils.parseInt(bean.getCountdown_time());
                                } catch (Exception ignored) { }
                                if (countdownTime > 0) {
                                    // Only the user who owns the task sees the remaining seconds,
                                    // for example "12s" when the countdown is "12". Others see
                                    // "发起". A negative countdown matches neither branch and leaves
                                    // the label unchanged.
                                    if (TextUtils.equals(bean.getUid(), UserInfoManger.getInstance().getUid())) {
                                        mTexTipUpNicknameLable.setText(bean.getCountdown_time() + "s");
                                    } else {
                                        mTexTipUpNicknameLable.setText("发起");
                                    }
                                }
                                if (countdownTime == 0) {
                                    mTexTipUpNicknameLable.setText("发起");
                                }
                            }
                        }

                        // The gift is looked up only to add its name to the count text. If no gift
                        // is found, only the numbers are shown.
                        GiftBean gb = EnergyGiftInfoManager.getInstance().getGiftBean(bean.getGfid());
                        // If parsing throws, the current count falls back to 0 and the required
                        // count to 1, so the draw can still go ahead.
                        int cgfc = 0;
                        try {
                            cgfc = DYNumberUtils.parseInt(bean.getCgfc());
                        } catch (Exception ignored) {

                        }
                        int rgfc = 1;
                        try {
                            rgfc = DYNumberUtils.parseInt(bean.getRgfc());
                        } catch (Exception ignored) {

                        }
                        StringBuilder sb = giftCountBuilder;
                        sb.delete(0, sb.length());
                        if (gb != null) {
                            // Produces text such as "3/10 " followed by the gift name.
                            sb.append(cgfc).append('/').append(rgfc).append(" ").append(gb.getName());
                        } else {
                            sb.append(cgfc).append('/').append(rgfc);
                        }
                        mTextTipUpGiftCount.setText(sb.toString());
                        // The progress starts at 26 and scales over the remaining 74. For example,
                        // cgfc 3 and rgfc 10 give (int)22.2 + 26 = 48, and a finished task (cgfc
                        // equal to rgfc) gives 100.
                        mEnergyProgressItem.setProgress((int) (74.0f * cgfc / rgfc) + 26);
                        // Advances to the next task so the next run draws it. With 3 tasks, index
                        // 2 wraps to 0.
                        mTaskIndex++;
                        if (mTaskIndex >= size) {
                            mTaskIndex = 0;
                        }

                        // When an interaction task's count reaches its requirement, the label is
                        // shown again with "发起", overriding the countdown text set above.
                        if (cgfc == rgfc){
                            if (bean.getTask_type().equals(TASKTYPE_INTERACT)) {
                                mTexTipUpNicknameLable.setVisibility(VISIBLE);
                                mTexTipUpNicknameLable.setText("发起");
                            }
                        }

                        // The runnable posts itself again only on this non-empty path. Once the
                        // list is empty the loop stops until some handler posts it again.
                        mHandler.postDelayed(this, 5000);
                    }
                } else {
                    mEnergyTipViewBigFl.setVisibility(View.GONE);
                    MEPMutexManager.getInstance(2).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        mHandler.removeCallbacks(mSwitchRunnable);
        mHandler.postDelayed(mSwitchRunnable, 5000);
        mEnergyTipViewBigFl.setVisibility(GONE);
        MEPMutexManager.getInstance(2).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mSwitchRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Stops the loop, hides and reports the frame, empties the list, and resets the index and the
     * anchor flag. An anchor must call setIsAnchor again afterwards.
     */
    public void receiveEnergyBase() {
        MasterLog.info("receive energy tip clear");
        mHandler.removeCallbacks(mSwitchRunnable);
        mEnergyTipViewBigFl.setVisibility(GONE);
        MEPMutexManager.getInstance(2).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
        synchronized (mMutex) {
            mUserTaskList.clear();
        }

        resetTaskState();
    }

    private void resetTaskState(){
        mTaskIndex = 0;
        mIsAnchor = false;
    }


    /**
     * 设置是否为主播端
     */
    public final void setIsAnchor(boolean isAnchor) {
        mIsAnchor = isAnchor;
    }

    /**
     * 直接设置任务列表并立即刷新显示
     */
    public final void receiveData(final ArrayList<EnergyUserTaskListPublishedBean> userTaskList) {
        mUserTaskList.clear();
        mUserTaskList.addAll(userTaskList);
        mHandler.removeCallbacks(mSwitchRunnable);
        mHandler.post(mSwitchRunnable);
    }

    /**
     * 任务增加或更新，非主播时只保留礼物有效的任务
     */
    public final void receiveEnergytaskdm(EnergyTaskDmEvent energyTaskdmEvent) {
        MasterLog.info("receive energytaskdm event " + JSON.toJSONString(energyTaskdmEvent.getBean()));
        EnergyTaskBean entity = energyTaskdmEvent.getBean();
        EnergyUserTaskListPublishedBean target = new EnergyUserTaskListPublishedBean(entity);
        if (entity != null) {
            synchronized (mMutex) {
                // The loop is stopped while the list is edited, and resumes below only if the view
                // is attached.
                mHandler.removeCallbacks(mSwitchRunnable);
                ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
                int index = findItem(tasks, entity.hashCode());
                MasterLog.info("isAnchor?" + mIsAnchor + " find target giftId " + entity.getGfid() + " in " + JSON.toJSONString(EnergyGiftInfoManager.getInstance().getGiftList()) + " at " + index);
                if (index < 0) {
                    if (mIsAnchor) {
                        tasks.add(target);
                    } else {
                        if (EnergyGiftInfoManager.getInstance().isGiftAvailable(entity.getGfid())) {
                            tasks.add(target);
                        } else {
                            MasterLog.info("1 energy user remove invalid task " + entity.getTfid());
                        }
                    }
                } else {
                    if (mIsAnchor) {
                        tasks.get(index).setCgfc(entity.getCgfc());
                    } else {
                        if (EnergyGiftInfoManager.getInstance().isGiftAvailable(entity.getGfid())) {
                            tasks.get(index).setCgfc(entity.getCgfc());
                        } else {
                            tasks.remove(index);
                            MasterLog.info("2 energy user remove invalid task " + entity.getTfid());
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

    /**
     * 任务列表
     */
    public final void receiveEnergytasklistdm(EnergyListDmEvent energyTaskListdmEvent) {
        MasterLog.info("receive energytasklistdm event " + JSON.toJSONString(energyTaskListdmEvent.getBean()));
        List<EnergyTaskBean> energyTaskList = energyTaskListdmEvent.getBean().getEnergyTaskList();
        if (energyTaskList != null) {
            List<EnergyUserTaskListPublishedBean> tasklist = new ArrayList<>();
            for (EnergyTaskBean task : energyTaskList) {
                tasklist.add(new EnergyUserTaskListPublishedBean(task));
            }
            synchronized (mMutex) {
                mHandler.removeCallbacks(mSwitchRunnable);
                ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
                tasks.clear();
                if (energyTaskList != null && energyTaskList.size() > 0) {
                    if (mIsAnchor) {
                        tasks.addAll(tasklist);
                    } else {
                        EnergyGiftInfoManager manager = EnergyGiftInfoManager.getInstance();
                        int size = tasklist.size();
                        for (int i = 0; i < size; i++) {
                            EnergyUserTaskListPublishedBean task = tasklist.get(i);
                            if (manager.isGiftAvailable(task.getGfid())) {
                                tasks.add(task);
                            } else {
                                MasterLog.info("3 energy user remove invalid task " + task.getInst_id());
                            }
                        }
                    }
                }
                mTaskIndex = 0;
                if (mAttached) {
                    mHandler.removeCallbacks(mSwitchRunnable);
                    mHandler.post(mSwitchRunnable);
                }
                MasterLog.info("energy task list size=" + mUserTaskList.size());
            }
        }
    }

    /**
     * 任务状态变更时，从列表中移除此任务
     */
    public final void receiveEnergystatusdm(EnergyStatusDmEvent energyTaskStatusdmEvent) {
        MasterLog.info("receive energystatusdm event " + JSON.toJSONString(energyTaskStatusdmEvent.getBean()));
        EnergyTaskStatusBean entity = energyTaskStatusdmEvent.getBean();
        if (entity != null) {
            synchronized (mMutex) {
                ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
                int index = findItem(tasks, entity.hashCode());
                if (index < 0) {
                    return;
                }
                mHandler.removeCallbacks(mSwitchRunnable);
                tasks.remove(index);
                int size = tasks.size();
                if (size > 0) {
                    // After a removal the index may point past the end, for example index 2 after
                    // the list shrinks to 2, so it wraps to 0.
                    if (mTaskIndex >= size) {
                        mTaskIndex = 0;
                    }
                    if (mAttached) {
                        mHandler.removeCallbacks(mSwitchRunnable);
                        mHandler.post(mSwitchRunnable);
                    }
                } else {
                    // With no tasks left, the frame is hidden here at once, because the runnable
                    // is not posted again.
                    mEnergyTipViewBigFl.setVisibility(View.GONE);
                    MEPMutexManager.getInstance(2).updateShowState("type_energy_task_view_5", mEnergyTipViewBigFl.getVisibility() == View.VISIBLE);
                }
            }
            MasterLog.info("energy task list size=" + mUserTaskList.size());
        }
    }

    /**
     * 亲密度任务状态变更，移除对应任务
     */
    public void receiveIntimateStatusDmEvent(IntimateStatusDmEvent intimateStatusDmEvent) {
        MasterLog.info("receive user intimateStatusDmEvent event " + JSON.toJSONString(intimateStatusDmEvent.getBean()));
        IntimateTaskStatusBean statusBean = intimateStatusDmEvent.getBean();
        if (statusBean != null) {
            synchronized (mUserTaskList) {
                ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
                int index = findItem(tasks, statusBean.hashCode());
                if (index > -1) {
                    tasks.remove(index);
                }
            }
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);
        }
    }

    /**
     * 亲密度任务新增或更新
     */
    public void receiveIntimateTaskDmEvent(IntimateTaskDmEvent mIntimateTaskDmEvent) {
        MasterLog.info("receive user IntimateTaskDmEvent event " + JSON.toJSONString(mIntimateTaskDmEvent.getBean()));
        IntimateTaskBean intimateTaskBean = mIntimateTaskDmEvent.getBean();
        if (intimateTaskBean != null) {
            synchronized (mUserTaskList) {
                ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
                if (tasks.size() == 0){
                    tasks.add(new EnergyUserTaskListPublishedBean(intimateTaskBean));
                }else {
                    int index = findItem(tasks, intimateTaskBean.hashCode());
                    if (index < 0) {
                        tasks.add(new EnergyUserTaskListPublishedBean(intimateTaskBean));
                    } else {
                        EnergyUserTaskListPublishedBean task = tasks.get(index);
                        task.setGfid(intimateTaskBean.getGfid());
//                        设置亲密度成功的值
                        task.setCgfc(intimateTaskBean.getCgfc());
                        task.setRgfc(intimateTaskBean.getRgfc());
                    }
                }
            }
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);

        }
    }

    /**
     * 用户端任务倒计时更新
     */
    public final void receiveEnergyUserTaskCountDownTimeEvent(
            EnergyUserTaskCountDownTimeEvent mEnergyUserTaskCountDownTimeEvent) {
        if (mEnergyUserTaskCountDownTimeEvent != null) {
            EnergyUserTaskListPublishedBean mEnergyUserTaskListPublishedBean = new EnergyUserTaskListPublishedBean();
            mEnergyUserTaskListPublishedBean
                    .setInst_id(mEnergyUserTaskCountDownTimeEvent.getInstId());
            ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
            int index = findItem(tasks, mEnergyUserTaskListPublishedBean.hashCode());
            if (index >= 0 && index < tasks.size()) {
                tasks.get(index).setCountdown_time(
                        mEnergyUserTaskCountDownTimeEvent.getCountdownTime());
            }
        }
    }

    /**
     * 主播发起互动任务的结果，通过时刷新任务
     */
    public void receiveInteractAnchorStatusDmEvent(InteractAnchorStatusDmEvent InteractAnchorStatusDmEvent) {

        Response.Type mType = InteractAnchorStatusDmEvent.getBean().mType;

        MasterLog.debug("EnergyUserTaskManager", "InteractAnchorStatusDmEvent check result :" + mType.name());


        if (InteractAnchorStatusDmEvent.getBean() != null) {
            switch (mType) {
                case TASK_QMAR:
                    if (TextUtils.equals(InteractAnchorStatusDmEvent.getBean().getIs_pass(),"1"))
                        refreshIntimateTask(InteractAnchorStatusDmEvent.getBean());
                    break;
            }
        }
    }

    /**
     * 按发起结果新增或更新亲密度任务
     */
    public void refreshIntimateTask(InteractAnchorAcceptBean entity) {
        ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
        synchronized (mUserTaskList) {
            int index = findItem(tasks, entity.hashCode());
            if (index < 0) {
                EnergyUserTaskListPublishedBean target = new EnergyUserTaskListPublishedBean();
                target.setTask_name(entity.getTn());
                target.setSponsor_name(entity.getSn());
//                发起亲密度成功，亲密度的值为0
                target.setCgfc("0");
                target.setRgfc(entity.getGfc());
                target.setGfid(entity.getGfid());
                target.setTask_type("1");
                target.setInst_id(entity.getQmtid());
                target.setTask_status("3");
                tasks.add(target);
            } else {
                // An existing entry keeps its instance id, has its count set to "0" and its
                // required count taken from gfc.
                EnergyUserTaskListPublishedBean target = tasks.get(index);
                target.setTask_name(entity.getTn());
                target.setSponsor_name(entity.getSn());
//                发起亲密度成功，亲密度的值为0
                target.setCgfc("0");
                target.setRgfc(entity.getGfc());
                target.setGfid(entity.getGfid());
                target.setTask_type("1");
                target.setTask_status("3");
            }
        }

        // The redraw happens only while the view is attached.
        if (mAttached) {
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);
        }
    }

    /**
     * 主播端，php拉去数据返回后刷新view数据
     */
    public void getAnchorPhpData() {
        List<EnergyAnchorTaskListPublishedBean> mBeanList = EnergyInteractTaskManager.getInstance().getAnchorTaskList();
        if (mBeanList == null || mBeanList.size() == 0) {
            return;
        }

        ArrayList<EnergyUserTaskListPublishedBean> tasks = mUserTaskList;
        synchronized (mUserTaskList) {
            for (int i = 0; i < mBeanList.size(); i++) {
                EnergyAnchorTaskListPublishedBean anchorBean = mBeanList.get(i);
                int index = findItem(tasks, mBeanList.get(i).hashCode());
                if (index < 0) {
                    EnergyUserTaskListPublishedBean target = new EnergyUserTaskListPublishedBean();
                    target.setTask_name(anchorBean.getTask_name());
                    target.setSponsor_name(anchorBean.getSponsor_name());
                    target.setTask_type(anchorBean.getTask_type());
                    target.setInst_id(anchorBean.getInst_id());
                    target.setTask_status(anchorBean.getTask_status());
                    tasks.add(target);
                } else {
                    EnergyUserTaskListPublishedBean target = tasks.get(index);
                    target.setTask_name(anchorBean.getTask_name());
                    target.setSponsor_name(anchorBean.getSponsor_name());
                    target.setTask_type(anchorBean.getTask_type());
                    target.setTask_status(anchorBean.getTask_status());
                }
            }

            //判断画面上显示的任务的礼物是否还在，不在了就去掉
            int lengh = tasks.size();
            EnergyGiftInfoManager manager = EnergyGiftInfoManager.getInstance();
            // Walking backwards means each removal shifts only indices that have already been
            // checked.
            for (int i = lengh - 1; i >= 0; i--) {
                if (!manager.isGiftAvailable(tasks.get(i).getGfid())) {
                    //当前这个礼物已不在礼物列表中
                    tasks.remove(i);
                }
            }

        }
        if (mAttached) {
            mHandler.removeCallbacks(mSwitchRunnable);
            mHandler.post(mSwitchRunnable);
        }
    }

}
