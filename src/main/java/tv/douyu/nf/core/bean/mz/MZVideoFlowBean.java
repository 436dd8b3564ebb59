/*
 * Mirrors a video-flow answer in two parts: cate_info holds the page header and list holds the
 * videos, each one a ListBean. Neither part is checked or defaulted, so an absent header or list
 * stays null. The list is stored as given, not copied. Both nested classes are static, so they can
 * be built without an outer instance.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;
import java.util.List;

/**
 * The video flow of a category page: its header (title, description) and its videos.
 */
public class MZVideoFlowBean implements Serializable {

    /**
     * Stays null until set, so a reader of title or desc has to allow for a missing header.
     */
    private CateInfoBean cate_info;
    /**
     * Kept by reference; both null and an empty list are possible, and nothing here tells them
     * apart.
     */
    private List<ListBean> list;

    public CateInfoBean getCate_info() {
        return cate_info;
    }

    public void setCate_info(CateInfoBean cate_info) {
        this.cate_info = cate_info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Holds only the two header strings; neither is trimmed or checked.
     */
    public static class CateInfoBean implements Serializable {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }

    /**
     * Data for one video card: its ids, uploader, content, two covers, view count and second-level
     * category.
     */
    public static class ListBean implements Serializable {
        /**
         * hash_id, point_id and up_id are all strings; none of them is parsed or validated here.
         */
        private String hash_id;
        private String point_id;
        private String up_id;
        private String nickname;
        private String uid_avatar;
        private String video_content;
        private String video_cover;
        /**
         * A separate cover kept beside video_cover; which of the two a view shows depends on the
         * reader of is_vertical.
         */
        private String video_vertical_cover;
        /**
         * A primitive boolean, so it reads false when never set; its getter is named
         * getIs_vertical rather than taking an is-prefix form.
         */
        private boolean is_vertical;
        /**
         * The view count is kept as text, so it has to be parsed before any numeric formatting or
         * comparison.
         */
        private String view_num;
        /**
         * cid2 and cate2_name pair the video's second-level category id with that category's name.
         */
        private String cid2;
        private String cate2_name;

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

        public String getUp_id() {
            return up_id;
        }

        public void setUp_id(String up_id) {
            this.up_id = up_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getVideo_content() {
            return video_content;
        }

        public void setVideo_content(String video_content) {
            this.video_content = video_content;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }

        public String getVideo_vertical_cover() {
            return video_vertical_cover;
        }

        public void setVideo_vertical_cover(String video_vertical_cover) {
            this.video_vertical_cover = video_vertical_cover;
        }

        public boolean getIs_vertical() {
            return is_vertical;
        }

        public void setIs_vertical(boolean is_vertical) {
            this.is_vertical = is_vertical;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getCid2() {
            return cid2;
        }

        public void setCid2(String cid2) {
            this.cid2 = cid2;
        }

        public String getCate2_name() {
            return cate2_name;
        }

        public void setCate2_name(String cate2_name) {
            this.cate2_name = cate2_name;
        }

    }

}
