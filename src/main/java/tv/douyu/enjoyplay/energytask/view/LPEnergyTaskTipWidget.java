package tv.douyu.enjoyplay.energytask.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;

/**
 * The viewer's energy-task tip of a room: the rotating task tip of LPEnergyTaskTipAllWidget, with
 * a red dot for tasks not looked at yet, and its clicks told to the room layer (TaskIconClickEvent).
 * A closed live or an anchor device switched off clears it.
 */
public class LPEnergyTaskTipWidget extends LPEnergyTaskTipAllWidget {

    /** The task tip's clicks. */
    public interface TaskIconClickEvent {
        /** The tip itself was clicked: show the task list. */
        void onTaskIconClick();

        /** The shown task was clicked; deviceOpen: the anchor's task device is on. */
        void onPublishedTaskClick(EnergyUserTaskListPublishedBean task, boolean deviceOpen);

        /** A task came to be shown. */
        void onPublishedTaskShow(EnergyUserTaskListPublishedBean task, boolean deviceOpen);

        /** The tip's close button was clicked: the expanded tip takes its place. */
        void onCloseClick();
    }

    private TaskIconClickEvent taskIconClickEvent;
    private View redDot;
    private boolean deviceOpen = true;

    public LPEnergyTaskTipWidget(@NonNull Context context) {
        super(context);
    }

    public LPEnergyTaskTipWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        int size = DYDensityUtils.dip2px(6);
        LayoutParams dotParams = new LayoutParams(size, size);
        dotParams.addRule(ALIGN_PARENT_TOP);
        dotParams.addRule(ALIGN_PARENT_RIGHT);
        addView(redDot, dotParams);
        redDot.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskIconClickEvent != null) {
                    taskIconClickEvent.onTaskIconClick();
                }
            }
        });
        if (mEnergyViewTipUpMassage != null) {
            mEnergyViewTipUpMassage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnergyUserTaskListPublishedBean task = getShownTask();
                    if (taskIconClickEvent != null && task != null) {
                        taskIconClickEvent.onPublishedTaskClick(task, deviceOpen);
                    }
                }
            });
        }
        if (mImgTipPutaway != null) {
            mImgTipPutaway.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (taskIconClickEvent != null) {
                        taskIconClickEvent.onCloseClick();
                    }
                }
            });
        }
    }

    public void setTaskIconClickEvent(TaskIconClickEvent taskIconClickEvent) {
        this.taskIconClickEvent = taskIconClickEvent;
    }

    /** The task the rotation shows now (the one before the next index). */
    private EnergyUserTaskListPublishedBean getShownTask() {
        synchronized (mMutex) {
            int size = mUserTaskList.size();
            return size == 0 ? null : mUserTaskList.get((mTaskIndex - 1 + size) % size);
        }
    }

    /** Shows the tip with a red dot for new tasks, or hides it. */
    public void showView(boolean show) {
        setVisibility(show && deviceOpen ? VISIBLE : GONE);
        EnergyUserTaskListPublishedBean task = getShownTask();
        if (show && task != null) {
            if (redDot != null) {
                redDot.setVisibility(VISIBLE);
            }
            if (taskIconClickEvent != null) {
                taskIconClickEvent.onPublishedTaskShow(task, deviceOpen);
            }
        }
    }

    public void hideRedDot() {
        if (redDot != null) {
            redDot.setVisibility(GONE);
        }
    }

    /** The anchor's task device: status "1" open; when it closes the tasks go. */
    public void energyDeviceStateEvent(EnergyDeviceStatusEvent event) {
        deviceOpen = event.getDeviceStatus() == null || "1".equals(event.getDeviceStatus().getStatus());
        if (!deviceOpen) {
            receiveEnergyBase();
            setVisibility(GONE);
        }
    }

    /** Status 0: the live closed, and its tasks with it. */
    public void onRtmpLiveStatusEvent(DYRtmpLiveStatusEvent event) {
        if (event.getStatus() == 0) {
            receiveEnergyBase();
            setVisibility(GONE);
        }
    }
}
