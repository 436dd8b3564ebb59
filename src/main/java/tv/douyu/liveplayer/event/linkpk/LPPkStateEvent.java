package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;

/**
 * PK state handed from the user manager to the layers: the two anchors (A is home and sender, B
 * away and receiver), the PK message (the current room id, set by the player), the two scores
 * (energies) and the countdowns.
 */
public class LPPkStateEvent extends LPPkEvent {
    private LinkPkUserInfo anchorAInfo;
    private LinkPkUserInfo anchorBInfo;
    private String pkMessage;
    private String anchorAScore;
    private String anchorBScore;
    private String pkCountdown;
    private String prepareCountdown;
    private String resultCountdown;
    private String pkType;

    public void setAnchorAInfo(LinkPkUserInfo anchorAInfo) {
        this.anchorAInfo = anchorAInfo;
    }

    public void setAnchorBInfo(LinkPkUserInfo anchorBInfo) {
        this.anchorBInfo = anchorBInfo;
    }

    public void setPkMessage(String pkMessage) {
        this.pkMessage = pkMessage;
    }

    public void setAnchorAScore(String anchorAScore) {
        this.anchorAScore = anchorAScore;
    }

    public void setAnchorBScore(String anchorBScore) {
        this.anchorBScore = anchorBScore;
    }

    public void setPkCountdown(String pkCountdown) {
        this.pkCountdown = pkCountdown;
    }

    public void setPrepareCountdown(String prepareCountdown) {
        this.prepareCountdown = prepareCountdown;
    }

    public void setResultCountdown(String resultCountdown) {
        this.resultCountdown = resultCountdown;
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    public LinkPkUserInfo getHomeInfo() {
        return anchorAInfo;
    }

    public LinkPkUserInfo getAwayInfo() {
        return anchorBInfo;
    }

    /**
     * The manager carries no banner image for the bar, so there is none.
     */
    public String getBanner() {
        return null;
    }

    public LinkPkUserInfo getSender() {
        return anchorAInfo;
    }

    public LinkPkUserInfo getReceiver() {
        return anchorBInfo;
    }

    public String getSenderScore() {
        return anchorAScore;
    }

    public String getReceiverScore() {
        return anchorBScore;
    }

    /**
     * The anchor of the other room: B when A is the current room (pkMessage), else A.
     */
    public LinkPkUserInfo getOpponent() {
        if (anchorAInfo != null && pkMessage != null && pkMessage.equals(anchorAInfo.getRoomId())) {
            return anchorBInfo;
        }
        return anchorBInfo != null && pkMessage != null && pkMessage.equals(anchorBInfo.getRoomId()) ? anchorAInfo : anchorBInfo;
    }

    public String getHomeEnergy() {
        return anchorAScore;
    }

    public String getAwayEnergy() {
        return anchorBScore;
    }

    public String getPkTime() {
        return pkCountdown;
    }

    public String getTime() {
        return prepareCountdown;
    }

    public String getResultCountdown() {
        return resultCountdown;
    }

    public String getRid() {
        return pkType;
    }

    /**
     * Result of the PK as seen from the home anchor: "1" won, "2" lost, "0" draw.
     */
    public String getResult() {
        long a = parse(anchorAScore);
        long b = parse(anchorBScore);
        return a > b ? "1" : (a < b ? "2" : "0");
    }

    public String getHeadImgUrl() {
        return anchorAInfo != null ? anchorAInfo.getIcon() : null;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
