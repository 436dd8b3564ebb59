/*
 * Holds a first-level category with its id, title and list of second-level child categories.
 * fastjson fills the fields through @JSONField names, so JSON keys such as cid1_title land in
 * camel-case fields. The two position fields have no JSON name and are public as well as having
 * accessors, so callers can set them either way after parsing. Both the outer bean and each child
 * implement Serializable, so the list held in children must also be serializable for the bean to
 * be serialized.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FeaturedVedioCategoryBean implements Serializable {

    @JSONField(name = "cid1")
    private String cid1;
    @JSONField(name = "cid1_title")
    private String cid1Title;

    @JSONField(name = "children")
    private List<VedioChildCategory> children;
    public int tabStartPosition;
    public int secondCatePosition;

    /**
     * RECO_ID is what the static getRecoId returns; neither constant is read anywhere else in this
     * class.
     */
    public static final String RECO_ID = "0";
    public static final String RECO_DOT_ID = "-1";

    public static String getRecoId() {
        return RECO_ID;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid1Title() {
        return cid1Title;
    }

    public void setCid1Title(String cid1Title) {
        this.cid1Title = cid1Title;
    }

    public List<VedioChildCategory> getChildren() {
        return children;
    }

    public void setChildren(List<VedioChildCategory> children) {
        this.children = children;
    }

    public int getTabStartPosition() {
        return tabStartPosition;
    }

    public void setTabStartPosition(int tabStartPosition) {
        this.tabStartPosition = tabStartPosition;
    }

    public int getSecondCatePosition() {
        return secondCatePosition;
    }

    public void setSecondCatePosition(int secondCatePosition) {
        this.secondCatePosition = secondCatePosition;
    }

    /**
     * 分类的实体
     */
    public static class VedioChildCategory implements Serializable {
        /**
         * Each child carries a cid1 of its own as well as its cid2, each read from a separate JSON
         * key.
         */
        @JSONField(name = "cid2")
        private String cid2;
        @JSONField(name = "cid1")
        private String cid1;
        @JSONField(name = "cid2_title")
        private String cid2Title;

        public String getCid2() {
            return cid2;
        }

        public void setCid2(String cid2) {
            this.cid2 = cid2;
        }

        public String getCid1() {
            return cid1;
        }

        public void setCid1(String cid1) {
            this.cid1 = cid1;
        }

        public String getCid2Title() {
            return cid2Title;
        }

        public void setCid2Title(String cid2Title) {
            this.cid2Title = cid2Title;
        }

    }

}
