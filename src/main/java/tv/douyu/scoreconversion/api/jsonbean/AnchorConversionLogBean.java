/*
 * Holds one page of an anchor's conversion logs as fastjson maps it: the entries come from "list"
 * and the cursor from "next_offset". Each ConversionLog keeps nickname, time, name and point as
 * the raw strings sent, so any parsing of numbers or dates is left to the callers.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** An anchor's page of conversion logs and the offset of the next page. */
public class AnchorConversionLogBean implements Serializable {
    @JSONField(name = "list")
    private List<ConversionLog> list;
    /**
     * The cursor for the following page is kept as the raw string from the reply.
     */
    @JSONField(name = "next_offset")
    private String nextOffset;

    public List<ConversionLog> getList() {
        return list;
    }

    public void setList(List<ConversionLog> list) {
        this.list = list;
    }

    public String getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(String nextOffset) {
        this.nextOffset = nextOffset;
    }

    /**
     * Represents one log row. point and create_time stay strings, so callers must parse them and
     * allow for null when a key is missing from the reply.
     */
    public static class ConversionLog implements Serializable {
        @JSONField(name = "nickname")
        private String nickname;
        @JSONField(name = "create_time")
        private String createTime;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "point")
        private String point;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

    }

}
