/*
 * Drives the MayLove pendant: it creates the pendant view, decides from the cached schedule config
 * whether and in which phase to show it, and passes the model's event to the view. The show and
 * warm-up checks use PHPMayLoveConfig's server-time windows, and rooms on the config blacklist are
 * disabled. In debug builds a mock event overrides the schedule. requestPendantData picks the
 * result or betting flag from the event's gs value and hides the pendant when cls is set.
 */
package tv.douyu.business.maylove;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.liveagent.mvp.ILiveMvpView;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.base.BasePendantPresenter;
import tv.douyu.business.businessframework.pendant.base.IPendantView;
import tv.douyu.business.maylove.model.MayLoveModel;
import tv.douyu.business.maylove.model.MayLovePdtEvent;
import tv.douyu.business.maylove.model.PHPMayLoveConfig;
import tv.douyu.business.maylove.view.MayLovePendant;

public class MayLovePresenter extends BasePendantPresenter {
    public MayLovePresenter(Context context) {
        super(context);
        // The model starts out holding MayLoveModel's empty placeholder event rather than null,
        // which the isMock() calls below depend on.
        model = new MayLoveModel();
    }

    @Override
    protected IPendantView createView(Context mContext, ViewGroup container) {
        return createPendant(mContext, container);
    }

    /**
     * Shown from warm_time until review_end_time. When MasterLog.isDebug() is true, a value whose
     * isMock() is true forces the pendant on regardless of the schedule.
     */
    @Override
    public boolean shouldShowPendant() {
        if (MasterLog.isDebug() && ((MayLoveModel) getModel()).getValue().isMock()) {
            return true;
        }
        return PHPMayLoveConfig.isWarmOrReview();
    }

    @Override
    protected boolean isBeforeCompete() {
        // True during the warm-up window, from warm_time up to but not including begin_time.
        if (MasterLog.isDebug() && ((MayLoveModel) getModel()).getValue().isMock()) {
            return true;
        }
        return PHPMayLoveConfig.isWarming();
    }

    @Override
    protected boolean isPendantEnabled() {
        return !PHPMayLoveConfig.isBlacklisted(getCurrRoomId());
    }

    @Override
    protected void requestPendantData() {
        // A gs value of "1" selects the result-phase content; any other value selects the betting
        // content. The notice is replaced before the cls check, so it is updated even when the
        // pendant is then hidden.
        MayLovePdtEvent event = ((MayLoveModel) model).getValue();
        if (event != null) {
            String flag;
            if (event.isGs()) {
                //赛果
                flag = MayLovePdtEvent.FLAG_MAY_REVIEW;
            } else {
                //押注
                flag = MayLovePdtEvent.FLAG_MAY_ING;
            }
            if (MasterLog.isDebug()) {
                MasterLog.debug("maylove", "refreshPendant 赛期 flag: " + flag);
            }
            ((MayLovePendant) view).replaceNoticeView(flag, model);

            // A cls value of "1" marks the round's last bet, and the pendant is then hidden.
            if (event.isCls() && view != null) {
                ((MayLovePendant) view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.id.maylove_pendant;
    }

    /**
     * Gives the pendant the fixed id from getViewId() and attaches it as the presenter's view
     * before returning it.
     */
    protected MayLovePendant createPendant(Context mContext, ViewGroup container) {
        MayLovePendant pendant = new MayLovePendant(mContext);
        pendant.setId(getViewId());
        attachView((ILiveMvpView) pendant);
        return pendant;
    }

    @Override
    protected void dispatchEvent(BaseEvent event) {
        super.dispatchEvent(event);
    }

    /**
     * False when no view is attached or the pendant is GONE or INVISIBLE.
     */
    public boolean isPendantVisible() {
        MayLovePendant pendant = (MayLovePendant) getView();
        return (pendant != null) && (pendant.getVisibility() == View.VISIBLE);
    }
}
