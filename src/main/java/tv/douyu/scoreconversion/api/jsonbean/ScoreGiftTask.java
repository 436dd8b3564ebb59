/*
 * Holds the gift task's target count and reward from "gift_count" and "score". Both are strings,
 * so callers parse them before comparing a sent count with the target.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The gift task: how many gifts give how many points. */
public class ScoreGiftTask implements Serializable {
    @JSONField(name = "gift_count")
    private String giftCount;
    @JSONField(name = "score")
    private String score;

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
