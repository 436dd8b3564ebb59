package tv.douyu.view.eventbus;

/**
 * A duke protected a user from being blacklisted.
 */
public class ProtectDukeBlackEvent {
    public com.evmeto.lib.xdanmuku.bean.BlackResBean blackBean;

    public ProtectDukeBlackEvent(com.evmeto.lib.xdanmuku.bean.BlackResBean blackBean) {
        this.blackBean = blackBean;
    }

    public com.evmeto.lib.xdanmuku.bean.BlackResBean getBlackBean() {
        return blackBean;
    }
}
