package com.evmeto.live.common.beans;

/**
 * Extra options of a fans medal drawing: whether the holder is the top fan.
 */
public class FansMetalExtraParamBean {
    private boolean topFan;

    public FansMetalExtraParamBean(boolean topFan) {
        this.topFan = topFan;
    }

    public boolean isTopFan() {
        return topFan;
    }

    public void setTopFan(boolean topFan) {
        this.topFan = topFan;
    }
}
