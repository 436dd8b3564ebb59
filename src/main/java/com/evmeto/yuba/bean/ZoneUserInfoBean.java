/*
 * Flattens a ZoneUserBean.Info plus caller-supplied values into one Serializable header model for
 * a personal feed.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

/**
 * 个人动态头部数据模型
 */
public class ZoneUserInfoBean implements Serializable {
    public String uid;

    public String nn;

    public int orm;

    public int sex;

    public String rt;

    public String sg;

    public String pl;

    public String summary;

    public String cons;

    public boolean isOther;

    public int followStatus;

    public int accountType;

    public String accountComments = "";



    /**
     * Copies all ten Info fields and takes cons, isOther and followStatus from the caller; a null
     * info throws NullPointerException on the first read. accountComments takes info's value, so
     * its empty default is lost if info holds null.
     */
    public ZoneUserInfoBean(ZoneUserBean.Info info, String cons, boolean isOther, int followStatus) {
        this.uid = info.uid;
        this.nn = info.nn;
        this.orm = info.orm;
        this.sex= info.sex;
        this.rt = info.rt;
        this.sg = info.sg;
        this.pl = info.pl;
        this.summary = info.summary;
        this.cons = cons;
        this.isOther = isOther;
        this.followStatus = followStatus;
        this.accountType = info.accountType;
        this.accountComments = info.accountComments;
    }
}
