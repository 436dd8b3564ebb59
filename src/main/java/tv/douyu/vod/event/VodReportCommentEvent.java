/*
 * Pairs a VideoCommentBean that is being reported with an int report type.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.VideoCommentBean;

/**
 *  举报评论事件
 */

public class VodReportCommentEvent extends DYAbsLayerEvent {
    private VideoCommentBean comment;

    /**
     * No report type constants are declared here; the int is stored as given, with no range check.
     */
    private int reportType;

    public VodReportCommentEvent(VideoCommentBean comment, int type){
        this.comment = comment;
        this.reportType = type;
    }

    public VideoCommentBean getComment() {
        return comment;
    }

    public void setComment(VideoCommentBean comment) {
        this.comment = comment;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
