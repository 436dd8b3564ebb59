package com.evmeto.lib.dylog.bean;

/**
 * 卡顿信息实体
 */
public class BlockInfoBean {

    /**
     * did
     */
    public String did;

    /**
     * 手机型号
     */
    public String model;

    /**
     * 版本号
     */
    public String versionCode;

    /**
     * 版本名
     */
    public String versionName;

    /**
     * 系统版本
     */
    public String systemVersion;

    /**
     * 操作系统
     */
    public String platform;

}
