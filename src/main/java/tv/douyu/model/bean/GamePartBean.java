/*
 * Describes one game section entry parsed by fastjson, with its string fields starting as null
 * rather than empty. Besides the JSON data it keeps two pieces of UI state: whether the entry is
 * selected, and which SoraFragment class should show it, defaulting to GameOneLevelFragment.
 * Unlike GameBean, push_nearby here is an int. The class defines no equals or hashCode, so two
 * instances compare by reference.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.module.base.SoraFragment;

import java.io.Serializable;

import tv.douyu.view.fragment.GameOneLevelFragment;

public class GamePartBean implements Serializable {

    /**
     * Every string field defaults to null, so its getter returns null when the JSON omits the key.
     */
    @JSONField(name = "tag_id")
    private String tag_id = null;
    @JSONField(name = "cate_id")
    private String cate_id = null;
    @JSONField(name = "cate_name")
    private String cate_name = null;
    @JSONField(name = "short_name")
    private String short_name = null;
    @JSONField(name = "orderdisplay")
    private String orderdisplay = null;
    @JSONField(name = "is_relate")
    private String is_relate = null;
    @JSONField(name = "is_del")
    private String is_del = null;
    @JSONField(name = "push_vertical_screen")
    private String push_vertical_screen = null;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * isSelected has no JSON name, starts false and is left out of toString.
     */
    private boolean isSelected;


    /**
     * Holds a Class, not an instance. Class is Serializable, so the bean stays serializable while
     * carrying it. setCurrentFragment can swap in any SoraFragment subclass.
     */
    private Class<? extends SoraFragment> currentFragment = GameOneLevelFragment.class;

    public int getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(int push_nearby) {
        this.push_nearby = push_nearby;
    }

    /**
     * push_nearby is a primitive int, so it reads 0 when the key is absent.
     */
    @JSONField(name = "push_nearby")
    private int push_nearby;

    public void setCurrentFragment(Class<? extends SoraFragment> fragment) {
        currentFragment = fragment;
    }

    @Override
    public String toString() {
        return "GamePartBean{" +
                "tag_id='" + tag_id + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", cate_name='" + cate_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", orderdisplay='" + orderdisplay + '\'' +
                ", is_relate='" + is_relate + '\'' +
                ", is_del='" + is_del + '\'' +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", currentFragment=" + currentFragment +
                ", push_nearby=" + push_nearby +
                '}';
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setOrderdisplay(String orderdisplay) {
        this.orderdisplay = orderdisplay;
    }

    public void setIs_relate(String is_relate) {
        this.is_relate = is_relate;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getOrderdisplay() {
        return orderdisplay;
    }

    public String getIs_relate() {
        return is_relate;
    }

    public String getIs_del() {
        return is_del;
    }

    public Class<? extends SoraFragment> getCurrentFragment() {
        return currentFragment;
    }

}
