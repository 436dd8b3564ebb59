package tv.douyu.business.yearaward.common;

import java.io.Serializable;

/**
 * What a buff banner on the gift panel shows: its background, titles, tip, count colour and which
 * parts are bold (read by CommonBufManager and CustomBufManager).
 */
public class CommonBufBean implements Serializable {

    private int res;
    private CharSequence title;
    private CharSequence tip;
    private int countColor;
    private CharSequence topTitle;
    private boolean topTitleBold;
    private boolean titleBold;
    private boolean countBold;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTip() {
        return tip;
    }

    public void setTip(CharSequence tip) {
        this.tip = tip;
    }

    public int getCountColor() {
        return countColor;
    }

    public void setCountColor(int countColor) {
        this.countColor = countColor;
    }

    public CharSequence getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(CharSequence topTitle) {
        this.topTitle = topTitle;
    }

    public boolean isTopTitleBold() {
        return topTitleBold;
    }

    public void setTopTitleBold(boolean topTitleBold) {
        this.topTitleBold = topTitleBold;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public boolean isCountBold() {
        return countBold;
    }

    public void setCountBold(boolean countBold) {
        this.countBold = countBold;
    }
}
