/*
 * Holds a mission message's labels and counters. The title, subtitle, burstNum and praiseNum
 * setters also write into position as x, y, width and height, turning ints into strings;
 * setBurstNum(7), for example, stores "7" as the width.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class MissionMsgBean {

    public XyAndSizeBean position = new XyAndSizeBean();

    public String id;
    public String name;
    public String title;
    public String subtitle;
    public int step;
    public int level;
    public int rank;
    public int score;
    public int total;
    public int burstCount;
    public int index;
    public boolean finished;
    public int praiseNum;
    public int blameNum;
    public int burstNum;
    public MissionDgBean dg;

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
        position.height = String.valueOf(praiseNum);
    }

    public void setBlameNum(int blameNum) {
        this.blameNum = blameNum;
        // Copied as an int into screenType, unlike the other counters, which are stored as
        // strings.
        position.screenType = blameNum;
    }

    public void setTitle(String title) {
        this.title = title;
        position.x = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        position.y = subtitle;
    }

    public void setBurstNum(int burstNum) {
        this.burstNum = burstNum;
        position.width = String.valueOf(burstNum);
    }

}
