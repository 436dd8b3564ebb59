/*
 * Wraps a list of SquareHeaderBean.GroupRecommend items in a Serializable holder for recommended
 * groups.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广场推荐鱼吧
 */
public class YubaRecBean implements Serializable {
    public ArrayList<SquareHeaderBean.GroupRecommend> data = new ArrayList();

    /**
     * Replaces the default empty list with the given list, so passing null leaves data null.
     */
    public YubaRecBean(ArrayList<SquareHeaderBean.GroupRecommend> data) {
        this.data = data;
    }
}
