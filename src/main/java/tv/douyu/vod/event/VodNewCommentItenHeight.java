/*
 * Carries one height value fixed at construction.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class VodNewCommentItenHeight extends DYAbsLayerEvent {
    /**
     * Package-private: only classes in this package can read it.
     */
    final int height;

    public VodNewCommentItenHeight(int height){
        this.height = height;
    }

}
