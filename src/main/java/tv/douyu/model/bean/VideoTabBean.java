/*
 * Holds one first-level video category tab: its id and name from JSON, plus a Fragment class
 * reference that defaults to VideoOneLevelFragment until setCurrentFragment replaces it.
 */
package tv.douyu.model.bean;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;
import tv.douyu.view.fragment.VideoOneLevelFragment;

public class VideoTabBean implements Serializable {


    /**
     * cid1 : 0
     * cate1_name :
     */

    @JSONField(name = "cid1")
    public String cateId = null;

    @JSONField(name = "cate1_name")
    public String cateName = null;

    private Class<? extends Fragment> currentFragment = VideoOneLevelFragment.class;


    public void setCurrentFragment(Class<? extends Fragment> currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * cateId and cateName are public, so they can be read or set directly as well as through these
     * accessors. Only getCateName decodes.
     */
    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        // String.valueOf means this never returns a null reference; a null from TextUtil.decodeHtml comes
        // back as the text "null".
        return String.valueOf(TextUtil.decodeHtml(cateName));
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public Class<? extends Fragment> getCurrentFragment() {
        return currentFragment;
    }
}
