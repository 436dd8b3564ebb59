/*
 * Holds one mid-roll ad as plain properties, each with a getter and a setter. No method checks,
 * derives or links values, so any rule on them lies with the code that fills and reads them. Until
 * set, numbers read 0, flags false and references null.
 */
package cn.com.dalsano.zalrivik.norvarex.entry.monitors;

import java.util.List;

/**
 * One wedge (mid-roll video ad): its video (source), link, shown seconds (ex), picture-in-picture
 * place and size, monitors, and the download state of its video.
 */
public class Wedge {
    private String id;
    /**
     * A flag and a string kept apart: setIsDsp sets only the flag, setDsp only the string, and
     * neither touches the other.
     */
    private boolean isDsp;
    private String dsp;
    private String source;
    private String link;
    private int ex;
    private boolean piP;
    private int posX;
    private int posY;
    private int width;
    private int height;
    /**
     * setMonitors stores the given list reference itself, so later changes to that list show
     * through getMonitors.
     */
    private List<Monitor> monitors;
    /**
     * A plain int with no allowed values declared here; it stays 0 until set.
     */
    private int downloadStatus;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public boolean isDsp() { return isDsp; }

    public void setIsDsp(boolean isDsp) { this.isDsp = isDsp; }

    public String getDsp() { return dsp; }

    public void setDsp(String dsp) { this.dsp = dsp; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public int getEx() { return ex; }

    public void setEx(int ex) { this.ex = ex; }

    public boolean isPiP() { return piP; }

    public void setPiP(boolean piP) { this.piP = piP; }

    public int getPosX() { return posX; }

    public void setPosX(int posX) { this.posX = posX; }

    public int getPosY() { return posY; }

    public void setPosY(int posY) { this.posY = posY; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public List<Monitor> getMonitors() { return monitors; }

    public void setMonitors(List<Monitor> monitors) { this.monitors = monitors; }

    public int getDownloadStatus() { return downloadStatus; }

    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
}
