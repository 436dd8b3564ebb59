/*
 * Holds the follow task's id, point score and status read from JSON. Status and score stay
 * strings, so callers must parse or compare them and allow for null when a key is missing.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The follow task: its points and status (0 open, 1 done, 2 claimed). */
public class ScoreFollowTask implements Serializable {
    @JSONField(name = "score")
    private String score;
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "task_id")
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
