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

    public SystemAdManager(tv.douyu.base.AbsPlayerActivity playerActivity) {
        this.context = playerActivity;
    }

    public void requestAd(String cid1, String cid2, final String roomId) {
        if (context == null || !DYNetUtils.isNetworkAvailable()) {
            return;
        }
        AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{POSITION}, cid1, cid2, roomId,
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        if (result != null && !result.isEmpty() && result.get(0) != null && listener != null) {
                            listener.onAdReceived(result.get(0));
                            AdvertiseManager.getInstance(context).reportDisplay(context, result.get(0), roomId);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void setAdStateListener(tv.douyu.control.manager.SystemAdManager.ISysAdState adState) {
        listener = adState;
    }

    public interface ISysAdState {
        void onAdReceived(com.evmeto.module.base.model.AdvertiseBean advertiseBean);
    }
}
