package com.evmeto.yuba.bean;

import java.io.Serializable;

/**
 * What the experience toast shows: its type ("4" experience gained, "1" level up), the title, the
 * experience now, needed and added, the level and the group (tid).
 */
public class LvInfo implements Serializable {
    private String toastType;
    private String toastTitle;
    private int currentEx;
    private int totalEx;
    private int addEx;
    private String currentLevel;
    private String tid;

    public String getToastType() { return toastType; }
    public void setToastType(String toastType) { this.toastType = toastType; }
    public String getToastTitle() { return toastTitle; }
    public void setToastTitle(String toastTitle) { this.toastTitle = toastTitle; }
    public int getCurrentEx() { return currentEx; }
    public void setCurrentEx(int currentEx) { this.currentEx = currentEx; }
    public int getTotalEx() { return totalEx; }
    public void setTotalEx(int totalEx) { this.totalEx = totalEx; }
    public int getAddEx() { return addEx; }
    public void setAddEx(int addEx) { this.addEx = addEx; }
    public String getCurrentLevel() { return currentLevel; }
    public void setCurrentLevel(String currentLevel) { this.currentLevel = currentLevel; }
    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
}
