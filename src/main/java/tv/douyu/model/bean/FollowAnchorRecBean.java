/*
 * Groups recommended anchors under one second-level category. The outer bean holds the category id
 * and name, and recoAnchor holds the anchors parsed from the JSON key anchor. fastjson maps keys
 * through @JSONField, so Java names such as secondCateId differ from JSON keys such as cid2. Each
 * AnchorDetailBean also carries status and recomType, which have no JSON annotation; the three
 * STATUS constants give the values used for status. Both toString methods print every field, and
 * the outer one embeds the list's own toString.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FollowAnchorRecBean implements Serializable {
    @JSONField(name = "cid2")
    private String secondCateId;
    @JSONField(name = "cid2_name")
    private String secondCateName;
    @JSONField(name = "anchor")
    private List<AnchorDetailBean> recoAnchor;

    public String getSecondCateId() {
        return secondCateId;
    }

    public void setSecondCateId(String secondCateId) {
        this.secondCateId = secondCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public List<AnchorDetailBean> getRecoAnchor() {
        return recoAnchor;
    }

    public void setRecoAnchor(List<AnchorDetailBean> recoAnchor) {
        this.recoAnchor = recoAnchor;
    }

    @Override
    public String toString() {
        return "FollowAnchorRecBean{" +
                "secondCateId='" + secondCateId + '\'' +
                ", secondCateName='" + secondCateName + '\'' +
                ", recoAnchor=" + recoAnchor +
                '}';
    }

    public static class AnchorDetailBean implements Serializable {

        /**
         * status is an int, so it starts at 0, the same value as STATUS_UNCHEKING, until setStatus
         * is called.
         */
        public static final int STATUS_UNCHEKING = 0;
        public static final int STATUS_CHECKING = 1;
        public static final int STATUS_FOLLOWED = 2;
        @JSONField(name = "avatar")
        private String avatar;
        @JSONField(name = "nickname")
        private String nickName;
        @JSONField(name = "room_id")
        private String roomId;
        @JSONField(name = "fans")
        private String fansNum;
        @JSONField(name = "ranktype")
        private String rankType;
        @JSONField(name = "rpos")
        private String rPos;

        private int status;//状态

        private String recomType;


        /**
         * Explicit no-argument constructor, which fastjson uses to create an instance before it
         * fills the fields.
         */
        public AnchorDetailBean() {
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getFansNum() {
            return fansNum;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRecomType() {
            return recomType;
        }

        public void setRecomType(String recomType) {
            this.recomType = recomType;
        }

        public String getRankType() {
            return rankType;
        }

        public void setRankType(String rankType) {
            this.rankType = rankType;
        }

        /**
         * The lower-case r after get and set follows the field name rPos; JSON parsing relies on
         * the annotation's key rpos instead.
         */
        public String getrPos() {
            return rPos;
        }

        public void setrPos(String rPos) {
            this.rPos = rPos;
        }

        /**
         * String fields appear inside single quotes, so a null field prints as 'null', the same as
         * the literal string "null".
         */
        @Override
        public String toString() {
            return "AnchorDetailBean{" +
                    "avatar='" + avatar + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", fansNum='" + fansNum + '\'' +
                    ", recomType='" + recomType + '\'' +
                    ", rankType='" + rankType + '\'' +
                    ", rPos='" + rPos + '\'' +
                    ", status=" + status +
                    '}';
        }
    }
}
