/*
 * Holds a message tagged Type.FDM whose content is a list of FansDanmuColorBean; the map
 * constructor forwards the raw map to Response and then to MessagePack.fillFansDanmuConfig, and
 * the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class FansDanmuConfigBean extends Response implements Serializable {

    public FansDanmuConfigBean() {
        mType = Type.FDM;
    }

    public FansDanmuConfigBean(HashMap<String, String> data) {
        super(data);
        mType = Type.FDM;
        MessagePack.fillFansDanmuConfig(this, data);
    }
    private ArrayList<FansDanmuColorBean> colorBeanList;

    public void setColorBeanList(ArrayList<FansDanmuColorBean> colorBeanList) {
        this.colorBeanList = colorBeanList;
    }

    /**
     * Returns the stored list, not a copy; null until set.
     */
    public ArrayList<FansDanmuColorBean> getColorBeanList() {
        return colorBeanList;
    }
}
