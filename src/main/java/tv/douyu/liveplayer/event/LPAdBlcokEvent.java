/*
 * Layer event pairing an ad block bean with a blocked flag.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.AdBlockBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPAdBlcokEvent extends DYAbsLayerEvent {

    public LPAdBlcokEvent(AdBlockBean adBlock, boolean blocked) {
        this.adBlock = adBlock;
        this.blocked = blocked;
    }

    public AdBlockBean getAdBlock() {
        return adBlock;
    }

    public void setAdBlock(AdBlockBean adBlock) {
        this.adBlock = adBlock;
    }

    public boolean getBlocked() {
        return this.blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    private AdBlockBean adBlock;
    /**
     * The only constructor overwrites this false initializer, so the flag reflects the value
     * passed in until setBlocked changes it.
     */
    private boolean blocked = false;

}
