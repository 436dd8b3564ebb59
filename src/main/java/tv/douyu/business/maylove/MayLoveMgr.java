package tv.douyu.business.maylove;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import tv.douyu.business.businessframework.WithGiftAndPendantMgr;
import tv.douyu.business.maylove.model.CfhresEvent;
import tv.douyu.business.maylove.model.MayLovePdtEvent;
import tv.douyu.business.maylove.model.PHPMayLoveDatas;

/**
 * The May-love (520) activity of a live room: its small pendant (MayLovePresenter), fed by FT520
 * messages, and the reply to a sent confession (CFHRES). The latest manager is reachable through
 * getInstance(), for the schedule config that arrives later.
 */
public class MayLoveMgr extends WithGiftAndPendantMgr<MayLovePresenter> {
    public static final String LOG_TAG = "maylove";

    private static MayLoveMgr instance;

    private boolean mayLoveEnabled = true;

    private PHPMayLoveDatas config;

    public MayLoveMgr(Context context) {
        super(context);
        instance = this;
    }

    /** The manager of the live room last opened, or null. */
    public static MayLoveMgr getInstance() {
        return instance;
    }

    public static boolean isSupported(BusinessBaseTypeBean bean) {
        return bean != null && (bean.mType == Response.Type.FT520 || bean.mType == Response.Type.CFHRES);
    }

    /** The event of a supported message: FT520 the pendant data, CFHRES the send reply. */
    public static BaseEvent createEvent(BusinessBaseTypeBean bean, String roomId) {
        if (bean.mType == Response.Type.FT520) {
            return new MayLovePdtEvent(roomId, bean);
        } else if (bean.mType == Response.Type.CFHRES) {
            return new CfhresEvent(roomId, bean);
        }
        return new BaseEvent(roomId, bean);
    }

    /** A disabled manager ignores the activity's messages. */
    public void setMayLoveEnabled(boolean enabled) {
        mayLoveEnabled = enabled;
    }

    public boolean isMayLoveEnabled() {
        return mayLoveEnabled;
    }

    /** A new schedule: the pendant's visibility is checked again against it. */
    public void updateConfig(PHPMayLoveDatas datas) {
        config = datas;
        if (pendantPresenter != null) {
            checkForVisible();
        }
    }

    public PHPMayLoveDatas getConfig() {
        return config;
    }

    @Override
    protected String getPendantType() {
        return "SMALL";
    }

    @Override
    protected boolean acceptsResponse(Response response) {
        return mayLoveEnabled && response != null
                && (response.mType == Response.Type.FT520 || response.mType == Response.Type.CFHRES);
    }

    @Override
    protected String createLogTag() {
        return LOG_TAG;
    }

    @Override
    protected void onRelease() {
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void beforeInit() {
        pendantPresenter = new MayLovePresenter(getLiveContext());
    }

    @Override
    protected void afterInit() {
    }
}
