/*
 * Wraps one VideoTaskFinishNotify from the xdanmuku library for a finished task.
 */
package tv.douyu.vod.event;

import com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 任务完成事件
 */

public class VodTaskDoneEvent extends DYAbsLayerEvent {

    /**
     * Held by reference, so the notify object is shared with the sender rather than copied.
     */
    private VideoTaskFinishNotify task;

    public VodTaskDoneEvent(VideoTaskFinishNotify task) {
        this.task = task;
    }

    public VideoTaskFinishNotify getTask() {
        return task;
    }

    public void setTask(VideoTaskFinishNotify task) {
        this.task = task;
    }
}
