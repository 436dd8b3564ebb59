/*
 * Holds a room's gift machine task, its task_id and gfid. fastjson fills it through the default
 * constructor and setters, or callers build it directly from both values.
 */
package tv.douyu.enjoyplay.energytask.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The gift machine task of a room. */
public class GiftMachineBean implements Serializable {
    @JSONField(name = "task_id")
    private String taskId;
    @JSONField(name = "gfid")
    private String gfid;

    public GiftMachineBean() {
    }

    /**
     * Stores both values as given, with no null checks.
     */
    public GiftMachineBean(String taskId, String gfid) {
        this.taskId = taskId;
        this.gfid = gfid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

}
