package tv.douyu.business.yearaward;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;
import tv.douyu.view.eventbus.GiftPannerShowEvent;

/**
 * The year-end award of a live room. A buff message of the award (ANUBUF) marks the competition as
 * running, which makes contribution gifts count (isCompetitionProcess); the award's summary
 * (ANUSUM) ends it. The buff banner sits on top of the gift panel while it shows.
 */
public class YearEndAwardMgr {

    private static boolean competitionProcess;

    private boolean landscape;
    private WeakReference<ViewGroup> giftPanelRef;
    private WeakReference<View> anchorRef;
    private boolean giftPanelShowing;

    public YearEndAwardMgr() {
        EventBus.getDefault().register(this);
    }

    public static boolean isCompetitionProcess() {
        return competitionProcess;
    }

    /** The gift panel (and an optional view to align with) of the current orientation. */
    public void setIsLandScape(boolean isLandscape, ViewGroup giftPanel, View anchorView) {
        landscape = isLandscape;
        giftPanelRef = new WeakReference<>(giftPanel);
        anchorRef = new WeakReference<>(anchorView);
    }

    public void onEventMainThread(GiftPannerShowEvent event) {
        giftPanelShowing = event.isShow();
    }

    public void onEventMainThread(AnubufEvent event) {
        competitionProcess = true;
    }

    public void onEventMainThread(AnusumEvent event) {
        competitionProcess = false;
    }

    public boolean isGiftPanelShowing() {
        return giftPanelShowing;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        competitionProcess = false;
    }
}
