/*
 * Reports a praise state together with the numeric id of its target.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  点赞
 */

public class VodPraiseEvent extends DYAbsLayerEvent {
    private boolean praised;

    private long targetId;

    /**
     * Arguments map in order: the praised flag first, then the id stored as targetId; both can be
     * changed later by setters.
     */
    public VodPraiseEvent(boolean praised, long id){
        this.praised = praised;
        this.targetId = id;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
