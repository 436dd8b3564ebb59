/*
 * Carries a user id, a nickname, a content string and an optional report type.
 */
package tv.douyu.view.eventbus;

/**
 * A danmu was reported: the sender, the sender name, the text and the report type.
 */
public class ReportDanmuEvent {
    public String uid;
    public String nickname;
    public String content;
    public int reportType;

    /**
     * Three-argument form; reportType stays 0.
     */
    public ReportDanmuEvent(String uid, String nickname, String content) {
        this.uid = uid;
        this.nickname = nickname;
        this.content = content;
    }

    /**
     * Sets all four fields. Use this form when the report type must be something other than 0.
     */
    public ReportDanmuEvent(String uid, String nickname, String content, int reportType) {
        this.uid = uid;
        this.nickname = nickname;
        this.content = content;
        this.reportType = reportType;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getReportType() {
        return reportType;
    }
}
