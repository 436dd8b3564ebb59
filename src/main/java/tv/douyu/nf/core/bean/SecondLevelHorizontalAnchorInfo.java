/*
 * Holds a strip of anchors: a title, a total count and a list of AnchorsBean records. Each record
 * holds a room id, nickname, avatar, room image and vertical flag, all as strings. total is a
 * separate int that is not derived from the list, so the two can disagree.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The horizontal anchor strip of a second-level category.
 */
public class SecondLevelHorizontalAnchorInfo implements Serializable {

    private String title;
    /**
     * Reads 0 when unset. Nothing here keeps it in step with anchors, so a strip holding 8 anchors
     * with total 0 is possible.
     */
    private int total;
    /**
     * Null until set. The stored reference is returned unchanged.
     */
    private List<AnchorsBean> anchors;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AnchorsBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorsBean> anchors) {
        this.anchors = anchors;
    }

    /**
     * One anchor entry with plain accessors. Every field is a String that reads null when unset.
     */
    public static class AnchorsBean implements Serializable {
        private String room_id;
        private String nickname;
        private String avatar;
        private String room_src;
        /**
         * A String flag, like Room.is_vertical, rather than the int form used by Room.isVertical.
         */
        private String is_vertical;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRoom_src() {
            return room_src;
        }

        public void setRoom_src(String room_src) {
            this.room_src = room_src;
        }

        public String getIs_vertical() {
            return is_vertical;
        }

        public void setIs_vertical(String is_vertical) {
            this.is_vertical = is_vertical;
        }

    }

}
