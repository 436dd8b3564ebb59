/*
 * Carries the banner slides of one response as a list of nested Banner records, each a flat set of
 * string fields with getters and setters. Nothing is parsed or checked here. Every value,
 * including isVertical, stays the raw string that was stored, and a value never set reads back as
 * null.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home banner slides.
 */
public class HomeBanner implements Serializable {

    /**
     * Null until set. The setter keeps the given reference, so later changes to that list show
     * through getList.
     */
    private List<Banner> list;

    public List<Banner> getList() {
        return list;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }

    /**
     * Every field is a String, so a flag such as isVertical can only be compared as text, and an
     * unset field reads back as null rather than an empty string.
     */
    public static class Banner implements Serializable {
        private String actName;
        private String actPic;
        private String actLink;
        private String actType;
        private String isVertical;
        private String verticalSrc;

        public String getActName() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public String getActPic() {
            return actPic;
        }

        public void setActPic(String actPic) {
            this.actPic = actPic;
        }

        public String getActLink() {
            return actLink;
        }

        public void setActLink(String actLink) {
            this.actLink = actLink;
        }

        public String getActType() {
            return actType;
        }

        public void setActType(String actType) {
            this.actType = actType;
        }

        public String getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(String isVertical) {
            this.isVertical = isVertical;
        }

        public String getVerticalSrc() {
            return verticalSrc;
        }

        public void setVerticalSrc(String verticalSrc) {
            this.verticalSrc = verticalSrc;
        }
    }

}
