/*
 * Describes a PK command as six int values and, unlike the other beans, is neither a Response nor
 * filled from a map. Instances come only from the nested Builder: its constructor takes cmd,
 * chained setters add the rest, and build copies every Builder field into a new bean. After
 * building, only cmd, prid and dis can still be changed.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * 通知PK状态相关的内容，比如配置PK链接状态，PK凭证等
 */
public class LinkPkCommandBean implements Serializable {

    private int cmd;//广播类型（预留）
    private int prid;//凭证红包ID
    private int dis;//本次上麦设备类型，0为主播设备类型，1为PC直播助手类型
    private int clt = -1;//上麦设备类型，0为移动设备，1为PC设备

    private int width;
    private int height;

    /**
     * Private, so code outside the class must create instances through Builder.
     */
    private LinkPkCommandBean() {

    }

    public static class Builder {
        private int cmd;//广播类型（预留）
        private int prid;//凭证红包ID
        private int dis;//本次上麦设备类型，0为主播设备类型，1为PC直播助手类型
        /**
         * Starts at -1 here as in the bean, so a build without setClt yields clt -1 rather than 0.
         */
        private int clt = -1;//上麦设备类型，0为移动设备，1为PC设备
        private int width;
        private int height;

        public Builder(int cmd) {
            this.cmd = cmd;
        }

        public Builder setPrid(int prid) {
            this.prid = prid;
            return this;
        }

        public Builder setDis(int dis) {
            this.dis = dis;
            return this;
        }

        public Builder setClt(int clt) {
            this.clt = clt;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each call makes a new bean from the Builder's current values, so one Builder can produce
         * several beans. For example, new Builder(2).setPrid(7).build() gives cmd 2, prid 7, dis
         * 0, clt -1, width 0 and height 0.
         */
        public LinkPkCommandBean build() {
            LinkPkCommandBean linkPkCommandBean = new LinkPkCommandBean();
            linkPkCommandBean.cmd = this.cmd;
            linkPkCommandBean.prid = this.prid;
            linkPkCommandBean.dis = this.dis;
            linkPkCommandBean.clt = this.clt;
            linkPkCommandBean.width = this.width;
            linkPkCommandBean.height = this.height;
            return linkPkCommandBean;
        }
    }


    /**
     * There are no setters for clt, width or height, so those keep whatever build copied in.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }


    public void setPrid(int prid) {
        this.prid = prid;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getCmd() {
        return cmd;
    }

    public int getPrid() {
        return prid;
    }

    public int getDis() {
        return dis;
    }

    public int getClt() {
        return clt;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "LinkPkCommandBean{" +
                "cmd=" + cmd +
                ", prid=" + prid +
                ", dis=" + dis +
                ", clt=" + clt +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
