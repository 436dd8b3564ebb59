package tv.douyu.liveplayer.manager;

import android.content.Context;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

import tv.douyu.control.manager.AdvertiseManager;

/**
 * Ad shown among the system (super danmu) messages of the room: loaded once per room by category
 * and handed to the listener, which shows it; the display is reported.
 */
public class LPSystemAdManager {
    /** Ad position of the system-message ad. */
    public static final String POSITION = "sys_msg_ad";

    public interface ISysAdState {
        void onAdReceived(AdvertiseBean bean);
    }

    private final Context context;
    private ISysAdState listener;

    public LPSystemAdManager(Context context) {
        this.context = context;
    }

    public void setSysAdStateListener(ISysAdState listener) {
        this.listener = listener;
    }

    public void requestAd(String cid1, String cid2, final String roomId) {
        if (!DYNetUtils.isNetworkAvailable()) {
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
}
