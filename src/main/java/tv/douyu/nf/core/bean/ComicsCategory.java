/*
 * Holds one third-level category entry (id, name and icon) for the comics listing, with one
 * constructor that fills all three fields at once and an empty one for filling through setters. It
 * is Serializable because ComicsAllCategory, which is also Serializable, keeps a list of these.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * 二次元聚合目录分类
 */
public class ComicsCategory implements Serializable {
    private String cid3;
    private String cid3_name;
    private String cid3_icon;

    /**
     * Leaves cid3, cid3_name and cid3_icon null until they are set.
     */
    public ComicsCategory() {

    }

    public ComicsCategory(String cid3, String cid3_name, String cid3_icon) {
        this.cid3 = cid3;
        this.cid3_name = cid3_name;
        this.cid3_icon = cid3_icon;
    }

    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = cid3;
    }

    public String getCid3_name() {
        return cid3_name;
    }

    public void setCid3_name(String cid3_name) {
        this.cid3_name = cid3_name;
    }

    public String getCid3_icon() {
        return cid3_icon;
    }

    public void setCid3_icon(String cid3_icon) {
        this.cid3_icon = cid3_icon;
    }

    @Override
    public String toString() {
        return "ComicsCategory{" +
                "cid3='" + cid3 + '\'' +
                ", cid3_name='" + cid3_name + '\'' +
                ", cid3_icon=" + cid3_icon +
                '}';
    }
}
