/*
 * Carries one BlockUserBean inside a message event, and receivers of the event read it back
 * through getBlockUserBean.
 */
package event;

import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class BlockUserEvent extends DYAbsMsgEvent{

    private BlockUserBean blockUserBean;
    public BlockUserEvent(BlockUserBean blockUserBean) {
        this.blockUserBean = blockUserBean;
    }

    public BlockUserBean getBlockUserBean(){
        return blockUserBean;
    }

}
