/*
 * Describes one bottom-menu tab: its position, title, icon key, drawable and the Fragment class it
 * opens. The constructor sets every field except the public isMiddleButton flag, which starts
 * false and is set directly. compareTo orders tabs by index ascending, so sorting a list puts them
 * in menu order, and tabs with the same index compare as equal.
 */
package tv.douyu.model.bean;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.evmeto.module.base.SoraFragment;

import java.io.Serializable;

public class BottomTabBean implements Serializable, Comparable<BottomTabBean> {


    /**
     * 菜单索引
     */
    private int mIndex;

    /**
     * 菜单图片 key
     */
    private String mIconPathKey;

    /**
     * 菜单标题
     */
    private String mTitle;

    /**
     * 菜单图片
     */
    private Drawable mDrawable;

    /**
     * 菜单分发路由
     */
    private Class<? extends Fragment> mFragment;

    /**
     * 是否为中心按钮
     */
    public boolean isMiddleButton;

    public BottomTabBean(int index, String iconPathKey, String title, Drawable drawable, Class<? extends Fragment> fragment) {
        this.mIndex = index;
        this.mIconPathKey = iconPathKey;
        this.mTitle = title;
        this.mDrawable = drawable;
        this.mFragment = fragment;
    }

    public boolean isMiddleBtn() {
        return isMiddleButton;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public String getIconPathKey() {
        return mIconPathKey;
    }

    public void setIconPathKey(String iconPathKey) {
        this.mIconPathKey = iconPathKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public Class<? extends Fragment> getFragment() {
        return mFragment;
    }

    /**
     * Accepts only SoraFragment subclasses, a narrower bound than the Fragment bound used by the
     * constructor and getFragment.
     */
    public void setFragment(Class<? extends SoraFragment> fragment) {
        this.mFragment = fragment;
    }

    @Override
    public int compareTo(BottomTabBean data) {
        // Uses explicit branches rather than subtracting the indexes, so extreme int values cannot
        // overflow the result. Example: indexes 2 and 5 give -1, 5 and 2 give 1, and equal indexes
        // give 0.
        return getIndex() > data.getIndex() ? 1 : (getIndex() == data.getIndex() ? 0 : -1);
    }
}
