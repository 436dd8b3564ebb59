package tv.douyu.control.manager;


import android.content.Context;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

/**
 * Ad shown among the system messages of the player screen: loaded by category for the room and
 * handed to the listener, which shows it; the display is reported (as LPSystemAdManager does for
 * the live layers).
 */
public class SystemAdManager {
    /** Ad position of the system-message ad. */
    public static final String POSITION = "sys_msg_ad";

    private Context context;
    private ISysAdState listener;

    public SystemAdManager() {
    }

    public SystemAdManager(tv.douyu.base.AbsPlayerActivity audioPlayerActivity0) {
        this.context = audioPlayerActivity0;
    }

    public void requestAd(String s0, String s1, final String s2) {
        if (context == null || !DYNetUtils.isNetworkAvailable()) {
            return;
        }
        AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{POSITION}, s0, s1, s2,
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        if (result != null && !result.isEmpty() && result.get(0) != null && listener != null) {
                            listener.onAdReceived(result.get(0));
                            AdvertiseManager.getInstance(context).reportDisplay(context, result.get(0), s2);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void setAdStateListener(tv.douyu.control.manager.SystemAdManager.ISysAdState iSysAdState0) {
        listener = iSysAdState0;
    }

    public interface ISysAdState {
        void onAdReceived(com.evmeto.module.base.model.AdvertiseBean advertiseBean0);
    }
}
