/*
 * Describes a comics second-level zone, holding an id, a name, a live orientation flag and a
 * nearby-recommend flag. Each getter returns its field unchanged.
 */
package tv.douyu.nf.core.bean;

/**
 * 二次元聚合目录分类专区
 */
public class ComicsZone {

    /**
     * 直播类型: 0-横屏直播;1-竖屏直播
     */
    private int is_vertical = -1;
    /**
     * 就近推荐
     */
    private int push_nearby;
    private String cate2_id;
    private String cate2_name;

    public String getCate2_id() {
        return cate2_id;
    }

    public void setCate2_id(String cate2_id) {
        this.cate2_id = cate2_id;
    }

    public String getCate2_name() {
        return cate2_name;
    }

    public void setCate2_name(String cate2_name) {
        this.cate2_name = cate2_name;
    }

    /**
     * Returns -1 when is_vertical was never set, which is outside the 0 (horizontal) and 1
     * (vertical) pair, so an unset zone can be told apart from a real horizontal one.
     */
    public int getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(int is_vertical) {
        this.is_vertical = is_vertical;
    }

    /**
     * push_nearby has no initializer, so it reads 0 when it was never set.
     */
    public int getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(int push_nearby) {
        this.push_nearby = push_nearby;
    }

    @Override
    public String toString() {
        return "ComicsZone{" +
                "cate2_id='" + cate2_id + '\'' +
                ", cate2_name='" + cate2_name + '\'' +
                ", is_vertical='" + is_vertical + '\'' +
                ", push_nearby=" + push_nearby +
                '}';
    }
}
