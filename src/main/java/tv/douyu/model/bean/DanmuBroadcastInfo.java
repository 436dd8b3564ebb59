/*
 * Describes one broadcast danmu line for display: the styled text held in the superclass's
 * spanBuilder, plus flags marking it as chaoGuan, colourful, noble, lucky-king, grab-box, moment
 * preview, normal or mayLove. Several accessors are aliases of one field (isNoble and
 * isNobleDanmu, isColorful and isColorfulDanmu, getBackgroundColor and getStartColor, and the
 * three text getters), so code asking by any of these names gets the same value. Every flag starts
 * false except shown, which starts true.
 */
package tv.douyu.model.bean;

import android.text.SpannableStringBuilder;

public class DanmuBroadcastInfo extends ChatBean {
    private SpannableStringBuilder content2;
    private boolean shown = true;
    private boolean chaoGuan;
    private boolean colorful;
    private int danmuColor;
    private boolean nobleDanmu;
    private String nobleLevel;
    private boolean luckyKingDanmu;
    private boolean grabBox;
    private boolean momentPrev;
    private String vid;
    private boolean normalDanmu;
    private boolean mayLove;
    private boolean showUserBadge;
    /**
     * No caller sets the direction: broadcast danmu always run from right to left.
     */
    private boolean rightToLeft = true;

    public DanmuBroadcastInfo(SpannableStringBuilder content2) {
        super(content2);
    }

    public SpannableStringBuilder getContent2() {
        return content2;
    }

    public void setContent(SpannableStringBuilder content2) {
        this.content2 = content2;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * The broadcast text: the badges, nickname and content appended to the line.
     */
    public SpannableStringBuilder getDanmuContent() {
        return spanBuilder;
    }

    public SpannableStringBuilder getChaoGuanContent() {
        return spanBuilder;
    }

    public SpannableStringBuilder getBroadcastText() {
        return spanBuilder;
    }

    /**
     * True only when spanBuilder is non-null and holds at least one character, so an empty builder
     * is rejected the same way as a missing one.
     */
    public boolean isValid() {
        return spanBuilder != null && spanBuilder.length() > 0;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public boolean getDanmuType() {
        return rightToLeft;
    }

    public boolean isChaoGuan() {
        return chaoGuan;
    }

    public void setChaoGuan(boolean chaoGuan) {
        this.chaoGuan = chaoGuan;
    }

    public boolean isColorful() {
        return colorful;
    }

    public boolean isColorfulDanmu() {
        return colorful;
    }

    /**
     * Only colourful danmu carry their own colour, so setting it marks the line colourful.
     */
    public void setDanmuColor(int danmuColor) {
        this.danmuColor = danmuColor;
        // Nothing in this class clears colorful afterwards, so once a colour is set the line stays
        // colourful.
        this.colorful = true;
    }

    /**
     * Returns 0 until setDanmuColor is called; check isColorful first, because 0 is also a valid
     * int colour.
     */
    public int getBackgroundColor() {
        return danmuColor;
    }

    public int getStartColor() {
        return danmuColor;
    }

    public boolean isNoble() {
        return nobleDanmu;
    }

    public boolean isNobleDanmu() {
        return nobleDanmu;
    }

    /**
     * Sets only the flag; nobleLevel is separate and stays null until setNobleLevel is called.
     */
    public void setNobleDanmu(boolean nobleDanmu) {
        this.nobleDanmu = nobleDanmu;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public boolean isLucky() {
        return luckyKingDanmu;
    }

    public boolean isLuckyKingDanmu() {
        return luckyKingDanmu;
    }

    public void setLuckyKingDanmu(boolean luckyKingDanmu) {
        this.luckyKingDanmu = luckyKingDanmu;
    }

    public boolean isGrabBox() {
        return grabBox;
    }

    public void setGrabBox(boolean grabBox) {
        this.grabBox = grabBox;
    }

    public boolean isMomentPrev() {
        return momentPrev;
    }

    public void setMomentPrev(boolean momentPrev) {
        this.momentPrev = momentPrev;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * A moment-preview line opens the video: the id it hands on is the video id.
     */
    public String getRoomId() {
        return vid;
    }

    /**
     * Inverse of shown; since shown starts true, a new line is not hidden until setShown(false).
     */
    public boolean isHiddenDanmu() {
        return !shown;
    }

    public boolean isNormalDanmu() {
        return normalDanmu;
    }

    public void setNormalDanmu(boolean normalDanmu) {
        this.normalDanmu = normalDanmu;
    }

    public boolean isMayLove() {
        return mayLove;
    }

    public void setMayLove(boolean mayLove) {
        this.mayLove = mayLove;
    }

    public boolean isShowUserBadge() {
        return showUserBadge;
    }

    public void setShowUserBadge(boolean showUserBadge) {
        this.showUserBadge = showUserBadge;
    }
}
