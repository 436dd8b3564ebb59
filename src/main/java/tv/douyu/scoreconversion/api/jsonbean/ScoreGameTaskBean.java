/*
 * Holds one game task's id, name, content, link and status, mapped one-to-one from the JSON keys
 * and kept as the strings sent.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** One task of a game: status 0 open, 1 done (claimable), 2 claimed. */
public class ScoreGameTaskBean implements Serializable {
    @JSONField(name = "task_id")
    private String taskId;
    @JSONField(name = "task_name")
    private String taskName;
    @JSONField(name = "content")
    private String content;
    /**
     * The link is stored exactly as the server sends it, with no checking or parsing.
     */
    @JSONField(name = "link")
    private String link;
    /**
     * Status is a string, so compare it with "1" rather than the number 1; it is null when the key
     * is missing.
     */
    @JSONField(name = "status")
    private String status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
