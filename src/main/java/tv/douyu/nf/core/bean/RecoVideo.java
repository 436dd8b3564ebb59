/*
 * Carries a page of recommended videos: a RetHeaderBean holding the tag and category ids and
 * offset_next, and a list of ReqdataBean records, one per video. offset_next is the only numeric
 * field; every other value, counts and durations included, is kept as a string. The classes only
 * hold values and do no paging themselves.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended videos of a list, with the paging header.
 */
public class RecoVideo implements Serializable {

    /**
     * Null when the response carries no header, so getRetHeader needs a null check before
     * offset_next is read.
     */
    private RetHeaderBean retHeader;
    /**
     * Null until set, and not checked against the header. An empty list and a null list are both
     * possible and mean different states to a reader.
     */
    private List<ReqdataBean> reqdata;

    public RetHeaderBean getRetHeader() {
        return retHeader;
    }

    public void setRetHeader(RetHeaderBean retHeader) {
        this.retHeader = retHeader;
    }

    public List<ReqdataBean> getReqdata() {
        return reqdata;
    }

    public void setReqdata(List<ReqdataBean> reqdata) {
        this.reqdata = reqdata;
    }

    public static class RetHeaderBean implements Serializable {
        private String video_tag_id;
        private String video_cate_id;
        /**
         * An int, so a missing value reads 0, the same as an explicit 0.
         */
        private int offset_next;

        public String getVideo_tag_id() {
            return video_tag_id;
        }

        public void setVideo_tag_id(String video_tag_id) {
            this.video_tag_id = video_tag_id;
        }

        public String getVideo_cate_id() {
            return video_cate_id;
        }

        public void setVideo_cate_id(String video_cate_id) {
            this.video_cate_id = video_cate_id;
        }

        public int getOffset_next() {
            return offset_next;
        }

        public void setOffset_next(int offset_next) {
            this.offset_next = offset_next;
        }

    }

    /**
     * One video of the list. Each field is a String that stays null when unset, with plain
     * accessors and no logic.
     */
    public static class ReqdataBean implements Serializable {
        private String hash_id;
        private String point_id;
        private String video_title;
        private String video_cover;
        /**
         * Duration and view count stay as text; nothing here formats them or checks that they are
         * numeric.
         */
        private String video_duration;
        private String view_num;
        private String nickname;
        /**
         * ranktype, recomType and rpos are strings here, whereas Room keeps ranktype and recomType
         * as ints. Moving a value between the two needs conversion; for example, "2" must become
         * Integer.parseInt("2").
         */
        private String ranktype;
        private String recomType;
        private String rpos;

        public String getHash_id() {
            return hash_id;
        }

        public void setHash_id(String hash_id) {
            this.hash_id = hash_id;
        }

        public String getPoint_id() {
            return point_id;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRanktype() {
            return ranktype;
        }

        public void setRanktype(String ranktype) {
            this.ranktype = ranktype;
        }

        public String getRecomType() {
            return recomType;
        }

        public void setRecomType(String recomType) {
            this.recomType = recomType;
        }

        public String getRpos() {
            return rpos;
        }

        public void setRpos(String rpos) {
            this.rpos = rpos;
        }

    }

}
