/*
 * Fastjson fills these two fields from the JSON keys list and next_offset through the setters. A
 * key missing from the response leaves its field null, so callers should check the list before
 * iterating it.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** A page of the user's points history. */
public class ScoreHistoryBean implements Serializable {
    @JSONField(name = "list")
    private List<ScoreHistoryItemBean> list;
    @JSONField(name = "next_offset")
    private String nextOffset;

    public List<ScoreHistoryItemBean> getList() {
        return list;
    }

    public void setList(List<ScoreHistoryItemBean> list) {
        this.list = list;
    }

    public String getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(String nextOffset) {
        this.nextOffset = nextOffset;
    }

}
