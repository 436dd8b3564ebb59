/*
 * Groups the three task kinds of one task-page response: the follow_task object, the gift_task
 * object and the game_task array. Fastjson binds them to the fields below even though the Java
 * names differ from the keys.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** The point tasks of the task page. */
public class ScoreTaskBean implements Serializable {
    @JSONField(name = "follow_task")
    private ScoreFollowTask scoreFollowTask;
    @JSONField(name = "gift_task")
    private ScoreGiftTask scoreGiftTask;
    /**
     * The JSON array becomes a List here, so the field is null when game_task is absent and empty
     * when the array is empty.
     */
    @JSONField(name = "game_task")
    private List<ScoreGameBean> scoreGameBean;

    public ScoreFollowTask getScoreFollowTask() {
        return scoreFollowTask;
    }

    public void setScoreFollowTask(ScoreFollowTask scoreFollowTask) {
        this.scoreFollowTask = scoreFollowTask;
    }

    public ScoreGiftTask getScoreGiftTask() {
        return scoreGiftTask;
    }

    public void setScoreGiftTask(ScoreGiftTask scoreGiftTask) {
        this.scoreGiftTask = scoreGiftTask;
    }

    public List<ScoreGameBean> getScoreGameBean() {
        return scoreGameBean;
    }

    public void setScoreGameBean(List<ScoreGameBean> scoreGameBean) {
        this.scoreGameBean = scoreGameBean;
    }

}
