package tv.douyu.business.yearaward.hegemony.pk.mvp;

import android.content.Context;
import android.view.View;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.controller.LiveAgentAllController;

import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPktwo;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.manager.LinkPkUserManager;

/**
 * The hegemony PK bar of a room: shown when a PK message comes, and out of the way while the
 * link-PK bar is on screen (LinkPkBarShowEvent / LinkPkBarDismissEvent).
 */
public class PkPresenter extends LiveAgentAllController implements HegemonyPkPresenter {

    private View pkBar;
    private boolean pkRunning;
    private boolean linkPkShowing;

    public PkPresenter(Context context, View pkBar) {
        super(context);
        this.pkBar = pkBar;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LinkPkUserManager.LinkPkBarShowEvent) {
            linkPkShowing = true;
        } else if (event instanceof LinkPkUserManager.LinkPkBarDismissEvent) {
            linkPkShowing = false;
        } else if (event instanceof EventPktwo) {
            pkRunning = true;
        } else {
            return;
        }
        updateBar();
    }

    private void updateBar() {
        if (pkBar != null) {
            pkBar.setVisibility(pkRunning && !linkPkShowing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void release() {
        pkRunning = false;
        updateBar();
        pkBar = null;
    }

    @Override
    public void onRoomChange() {
        pkRunning = false;
        updateBar();
    }
}
