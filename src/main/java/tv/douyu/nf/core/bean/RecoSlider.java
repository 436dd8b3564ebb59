/*
 * Carries a slider as a list of SlideListBean records in the field slide_list; the underscore name
 * carries into getSlide_list and setSlide_list. Each slide mixes types: link_type and isVertical
 * are ints that read 0 when unset, while the string fields read null.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The banner slider of a list.
 */
public class RecoSlider implements Serializable {

    /**
     * Null until set. The same reference is handed back, so changes made by one holder are seen by
     * all.
     */
    private List<SlideListBean> slide_list;

    public List<SlideListBean> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideListBean> slide_list) {
        this.slide_list = slide_list;
    }

    public static class SlideListBean implements Serializable {
        private String title;
        private String resource;
        private String link;
        /**
         * Stored as an int, so an unset link type reads back as 0. Readers cannot tell a missing
         * value from an explicit 0.
         */
        private int link_type;
        private String roomType;
        /**
         * An int here, while HomeBanner.Banner keeps the same-named flag as a String. Code reading
         * both must compare an int in one case and text in the other.
         */
        private int isVertical;
        /**
         * Null when the slide has no vertical image. It is kept apart from resource, and neither
         * is chosen here.
         */
        private String vertical_src;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getLink_type() {
            return link_type;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public int getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(int isVertical) {
            this.isVertical = isVertical;
        }

        public String getVertical_src() {
            return vertical_src;
        }

        public void setVertical_src(String vertical_src) {
            this.vertical_src = vertical_src;
        }

    }

}
