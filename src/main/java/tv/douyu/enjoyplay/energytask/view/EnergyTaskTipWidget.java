package tv.douyu.enjoyplay.energytask.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget;

/**
 * The energy-task tip of the anchor's and the mobile viewer's room: the rotating task tip of
 * LPEnergyTaskTipAllWidget, hidden while the anchor is not live, with its clicks told to the host
 * (TaskIconClickEvent) and the carousel of all tasks shown in its place on close.
 */
public class EnergyTaskTipWidget extends LPEnergyTaskTipAllWidget {

    /**
     * The tip's clicks. The hosts name them differently, so every method has an empty default and
     * the widget tells each event under each of its names: the tip clicked (onTaskIconClick(),
     * onChargeTaskIconClick), the shown task clicked (onPublishedTaskClick, onUserTaskClick,
     * onTaskIconClick(task, live)), the close button (onTaskTipClick, onUserTaskHide) and the
     * shown task changed (onPublishedTaskChanged). live: the anchor is live.
     */
    public interface TaskIconClickEvent {
        default void onTaskIconClick() {
        }

        default void onChargeTaskIconClick() {
        }

        default void onPublishedTaskClick(EnergyUserTaskListPublishedBean task, boolean live) {
        }

        default void onUserTaskClick(EnergyUserTaskListPublishedBean task, boolean live) {
        }

        default void onTaskIconClick(EnergyUserTaskListPublishedBean task, boolean live) {
        }

        default void onTaskTipClick(EnergyUserTaskListPublishedBean task, boolean live) {
        }

        default void onUserTaskHide(EnergyUserTaskListPublishedBean task, boolean live) {
        }

        default void onPublishedTaskChanged(EnergyUserTaskListPublishedBean task, boolean live) {
        }
    }

    private TaskIconClickEvent taskIconClickEvent;
    private boolean anchorLive = true;
    private EnergyAnchorTaskTipViewCarouselWidget allTipWidget;
    private EnergyUserTaskListPublishedBean lastShownTask;

    public EnergyTaskTipWidget(@NonNull Context context) {
        super(context);
    }

    public EnergyTaskTipWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskIconClickEvent != null) {
                    taskIconClickEvent.onTaskIconClick();
                    taskIconClickEvent.onChargeTaskIconClick();
                }
            }
        });
        if (mEnergyViewTipUpMassage != null) {
            mEnergyViewTipUpMassage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnergyUserTaskListPublishedBean task = getShownTask();
                    if (taskIconClickEvent != null && task != null) {
                        taskIconClickEvent.onPublishedTaskClick(task, anchorLive);
                        taskIconClickEvent.onUserTaskClick(task, anchorLive);
                        taskIconClickEvent.onTaskIconClick(task, anchorLive);
                    }
                }
            });
        }
        if (mImgTipPutaway != null) {
            mImgTipPutaway.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnergyUserTaskListPublishedBean task = getShownTask();
                    if (allTipWidget != null) {
                        allTipWidget.setVisibility(VISIBLE);
                        setVisibility(GONE);
                    }
                    if (taskIconClickEvent != null) {
                        taskIconClickEvent.onTaskTipClick(task, anchorLive);
                        taskIconClickEvent.onUserTaskHide(task, anchorLive);
                    }
                }
            });
        }
    }

    public void setTaskIconClickEvent(TaskIconClickEvent taskIconClickEvent) {
        this.taskIconClickEvent = taskIconClickEvent;
    }

    /** While the anchor is not live the tip is hidden and its tasks are dropped. */
    public void setAnchorLive(boolean live) {
        anchorLive = live;
        if (!live) {
            receiveEnergyBase();
            setVisibility(GONE);
        }
    }

    /** The carousel of all tasks that the close button shows instead of this tip. */
    public void setEnergyTaskAllTipWidget(EnergyAnchorTaskTipViewCarouselWidget allTipWidget) {
        this.allTipWidget = allTipWidget;
    }

    public boolean hasData() {
        synchronized (mMutex) {
            return !mUserTaskList.isEmpty();
        }
    }

    /** Whether an interact task is among the tasks. */
    public boolean hasInteract() {
        synchronized (mMutex) {
            for (EnergyUserTaskListPublishedBean task : mUserTaskList) {
                if (TASKTYPE_INTERACT.equals(task.getTask_type())) {
                    return true;
                }
            }
        }
        return false;
    }

    private EnergyUserTaskListPublishedBean getShownTask() {
        synchronized (mMutex) {
            int size = mUserTaskList.size();
            return size == 0 ? null : mUserTaskList.get((mTaskIndex - 1 + size) % size);
        }
    }

    /** Follows the rotation (one task every 5 s) and tells the host when the shown task changes. */
    private final Runnable changeCheck = new Runnable() {
        @Override
        public void run() {
            EnergyUserTaskListPublishedBean task = getShownTask();
            if (task != lastShownTask) {
                lastShownTask = task;
                if (taskIconClickEvent != null && task != null) {
                    taskIconClickEvent.onPublishedTaskChanged(task, anchorLive);
                }
            }
            mHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.postDelayed(changeCheck, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(changeCheck);
        super.onDetachedFromWindow();
    }
}
