/*
 * Carries one ShareVideoSuccessNotify as a layer event payload; the constructor stores the
 * reference as passed and setShareVideoSuccess can overwrite it, so the getter returns whichever
 * value was stored last.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.ShareVideoSuccessNotify;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShareVideoSuccEvent extends DYAbsLayerEvent {
    private ShareVideoSuccessNotify shareVideoSuccess;

    public LPShareVideoSuccEvent(ShareVideoSuccessNotify shareVideoSuccess) {
        this.shareVideoSuccess = shareVideoSuccess;
    }

    public ShareVideoSuccessNotify getShareVideoSuccess() {
        return shareVideoSuccess;
    }

    public void setShareVideoSuccess(ShareVideoSuccessNotify shareVideoSuccess) {
        this.shareVideoSuccess = shareVideoSuccess;
    }
}
