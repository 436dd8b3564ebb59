/*
 * Wraps one VideoCommentBean for a newly loaded comment; the bean is held by reference and can be
 * swapped later through setComment.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.VideoCommentBean;

/**
 * 加载新评论
 */

public class VodNewCommentEvent extends DYAbsLayerEvent {
    private VideoCommentBean comment;

    public VodNewCommentEvent(VideoCommentBean comment){
        this.comment = comment;
    }

    public VideoCommentBean getComment() {
        return comment;
    }

    public void setComment(VideoCommentBean comment) {
        this.comment = comment;
    }
}
