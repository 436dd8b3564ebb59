/*
 * Holds a danmuStr text and a yuwanNum count, both given together to the constructor and each
 * changeable later through its setter.
 */
package com.evmeto.message.bean;

public class MCCallSettingInfo {

    private String danmuStr;
    private int yuwanNum;


    /**
     * There is no no-argument constructor, so every instance starts with both values supplied.
     */
    public MCCallSettingInfo(String danmuStr,int yuwanNum){
        this.danmuStr = danmuStr;
        this.yuwanNum = yuwanNum;
    }

    public String getDanmuStr() {
        return danmuStr;
    }

    public void setDanmuStr(String danmuStr) {
        this.danmuStr = danmuStr;
    }

    public int getYuwanNum() {
        return yuwanNum;
    }

    public void setYuwanNum(int yuwanNum) {
        this.yuwanNum = yuwanNum;
    }
}
