/*
 * Requests the brand ad for the room's categories and keeps the first result. Each show hands the
 * ad to the listener, reports a display and schedules a hide 10 seconds later on the main thread.
 * shown records whether the current ad has been through show, and onPlayerReady shows a loaded ad
 * only while that flag is false. release cancels pending hides and drops the listener.
 */
package tv.douyu.liveplayer.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

import tv.douyu.control.manager.AdvertiseManager;

/**
 * Brand ad of the landscape chat float: loads the room's brand ad (by category), shows it through
 * the listener, reports the display, and hides it again after 10 seconds.
 */
public class LPBrandAdManager {
    /** Ad position of the landscape brand ad. */
    public static final String POSITION = "brand_banner";
    /**
     * Time from each show to the hide callback, 10 seconds.
     */
    private static final long HIDE_DELAY_MS = 10000;

    public interface IBrandAdState {
        void onAdShown(AdvertiseBean advertiseBean);

        void onAdHidden();
    }

    private final Context context;
    /**
     * Bound to the main looper, so the hide callback runs on the UI thread whatever thread show
     * ran on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBrandAdState stateListener;
    private AdvertiseBean adBean;
    private boolean shown;
    /**
     * Only notifies the listener; shown and adBean are left as they are, so isAdShown stays true
     * after the hide.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (stateListener != null) {
                stateListener.onAdHidden();
            }
        }
    };

    public LPBrandAdManager(Context context) {
        this.context = context;
    }

    public void setAdStateListener(IBrandAdState listener) {
        this.stateListener = listener;
    }

    public void requestAd(String cid1, String cid2) {
        // With no network nothing is requested and any earlier ad is kept.
        if (!DYNetUtils.isNetworkAvailable()) {
            return;
        }
        AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{POSITION}, cid1, cid2,
                RoomInfoManager.getInstance().getRoomId(), new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        // An empty or null result, or a null first entry, leaves the earlier ad
                        // and state unchanged.
                        if (result != null && !result.isEmpty() && result.get(0) != null) {
                            adBean = result.get(0);
                            // Cleared for the new ad just before show sets it again.
                            shown = false;
                            show();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    private void show() {
        shown = true;
        // Drops an earlier pending hide so the new show gets its full 10 seconds.
        handler.removeCallbacks(hideRunnable);
        if (stateListener != null) {
            stateListener.onAdShown(adBean);
        }
        // The display is reported on every show, whether or not a listener is set.
        AdvertiseManager.getInstance(context).reportDisplay(context, adBean, RoomInfoManager.getInstance().getRoomId());
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    public boolean isAdShown() {
        return shown;
    }

    /**
     * The player plays: a loaded ad not shown yet is shown now.
     */
    public void onPlayerReady() {
        if (adBean != null && !shown) {
            show();
        }
    }

    public AdvertiseBean getAd() {
        return adBean;
    }

    public void release() {
        // A null token removes every pending callback, so no hide fires after release; the loaded
        // ad is kept.
        handler.removeCallbacksAndMessages(null);
        stateListener = null;
    }
}
