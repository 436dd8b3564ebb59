/*
 * Requests the brand ad for the current room, hands the first result to the listener and schedules
 * onAdHide 10 seconds later. The hide runnable is posted on a main-looper Handler, and
 * removeHideMessage cancels it so the ad stays. Without a network nothing is requested.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

import tv.douyu.liveplayer.manager.LPBrandAdManager;

/**
 * The brand ad of the portrait room (VivoAdFrameLayout), as the landscape one (LPBrandAdManager): loads the
 * room's brand ad for the two category ids handed in, shows it through the listener, reports the display and
 * hides it again after 10 seconds unless the hide is taken back.
 */
public class BrandAdManager {
    private static final long HIDE_DELAY_MS = 10000;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBrandAdState adStateListener;
    /**
     * Reads adStateListener when it runs, so the listener current at that moment receives the
     * hide.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (adStateListener != null) {
                adStateListener.onAdHide();
            }
        }
    };

    public BrandAdManager() {
    }

    public BrandAdManager(Context context) {
        this.context = context;
    }

    public void removeHideMessage() {
        handler.removeCallbacks(hide);
    }

    public void requestAd(String s0, String s1) {
        if (!DYNetUtils.isNetworkAvailable()) {
            return;
        }
        AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{LPBrandAdManager.POSITION}, s0, s1,
                RoomInfoManager.getInstance().getRoomId(), new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> list) {
                        // Nothing is shown or reported when there is no listener, the list is
                        // empty or its first element is null.
                        if (list != null && !list.isEmpty() && list.get(0) != null && adStateListener != null) {
                            adStateListener.onAdShow(list.get(0));
                            AdvertiseManager.getInstance(context).reportDisplay(context, list.get(0), RoomInfoManager.getInstance().getRoomId());
                            // A new ad restarts the 10 s countdown, so an older pending hide
                            // cannot cut it short.
                            handler.removeCallbacks(hide);
                            handler.postDelayed(hide, HIDE_DELAY_MS);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void setAdStateListener(IBrandAdState adState) {
        adStateListener = adState;
    }

    /**
     * onAdShow receives the loaded ad; onAdHide follows after the delay unless the hide was
     * cancelled.
     */
    public interface IBrandAdState {
        void onAdShow(AdvertiseBean advertiseBean);

        void onAdHide();
    }
}
