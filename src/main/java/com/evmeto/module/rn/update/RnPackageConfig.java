/*
 * Serializable data holder for one rn package: its version numbers, platform bounds, app code,
 * download URL, MD5, size and delivery fields. fastjson fills it through the no-argument
 * constructor and setters when parsing server arrays, and reads it back through getters when it is
 * logged or sent inside RnUpdateReqBean. The nine-argument constructor serves parseConfigFile,
 * which reads only the local fields, so fileUrl, fileMd5, fileSize and the delivery fields stay at
 * their defaults there.
 */
package com.evmeto.module.rn.update;

import java.io.Serializable;

public class RnPackageConfig implements Serializable{
    /**
     * Compared as a plain integer: isUpdatable needs a value higher than the installed one, and
     * fetchLatestConfig picks the highest.
     */
    private int versionCode;
    private String versionName;
    private String versionLog;
    /**
     * isUpdatable accepts a package only if this is at most the device's platformVersion; of the
     * two bounds, only this one takes part in that check.
     */
    private int minPlatformVersion;
    private int maxPlatformVersion;
    private String platformOs;
    private int ruleId;
    /**
     * Matched ignoring case against the installed appCode, whose default is dyzb.rn.android.
     */
    private String appCode;
    private int updateMethod;
    private String updateDesc;
    /**
     * downloadFile takes fileUrl as its source and fileSize as the exact byte count required, and
     * verifyMd5 compares fileMd5 as hex ignoring case.
     */
    private String fileUrl;
    private String fileMd5;
    private long fileSize;
    private int deliveryWay;
    private int isFullPackage;
    private int priority;

    /**
     * fastjson uses this to create instances before it calls the setters.
     */
    public RnPackageConfig() {}

    /**
     * The argument order differs from the field order; parseConfigFile passes its values in this
     * order, so the two have to change together.
     */
    public RnPackageConfig(int versionCode, String versionName, String platformOs,
            int minPlatformVersion, int maxPlatformVersion,
            int priority, int isFullPackage, String appCode, String updateDesc) {
        this.versionCode = versionCode;
        this.priority = priority;
        this.versionName = versionName;
        this.minPlatformVersion = minPlatformVersion;
        this.maxPlatformVersion = maxPlatformVersion;
        this.platformOs = platformOs;
        this.isFullPackage = isFullPackage;
        this.appCode = appCode;
        this.updateDesc = updateDesc;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public int getMaxPlatformVersion() {
        return maxPlatformVersion;
    }

    public void setMaxPlatformVersion(int maxPlatformVersion) {
        this.maxPlatformVersion = maxPlatformVersion;
    }

    public String getPlatformOs() {
        return platformOs;
    }

    public void setPlatformOs(String platformOs) {
        this.platformOs = platformOs;
    }

    public int getIsFullPackage() {
        return isFullPackage;
    }

    public void setIsFullPackage(int isFullPackage) {
        this.isFullPackage = isFullPackage;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(int updateMethod) {
        this.updateMethod = updateMethod;
    }

    public int getDeliveryWay() {
        return deliveryWay;
    }

    public void setDeliveryWay(int deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getVersionLog() {
        return versionLog;
    }

    public void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }
}
