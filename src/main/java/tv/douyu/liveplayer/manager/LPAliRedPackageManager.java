package tv.douyu.liveplayer.manager;

import android.content.Context;

import com.evmeto.live.liveuser.manager.RoomInfoManager;

import tv.douyu.misc.config.AppConfig;

/**
 * Alipay red-packet entry of the live room. It shows while the app config's switch
 * (aliredbag_switch) is "1" and the user has not opened it yet in this room; opening it
 * (handleClick) takes the entry away.
 */
public class LPAliRedPackageManager {

    public interface IRedPackageState {
        void onShow(String roomId);

        void onDismiss();
    }

    private final Context context;
    private IRedPackageState stateListener;
    private boolean showing;
    private String clickedRoomId;

    public LPAliRedPackageManager(Context context) {
        this.context = context;
    }

    public void setStateListener(IRedPackageState listener) {
        this.stateListener = listener;
    }

    public void request() {
        String roomId = RoomInfoManager.getInstance().getRoomId();
        boolean enabled = "1".equals(AppConfig.getInstance().getAliRedbagSwitch());
        boolean show = enabled && roomId != null && !roomId.equals(clickedRoomId);
        setShowing(show, roomId);
    }

    public void handleClick() {
        clickedRoomId = RoomInfoManager.getInstance().getRoomId();
        setShowing(false, clickedRoomId);
    }

    private void setShowing(boolean show, String roomId) {
        boolean changed = show != showing;
        showing = show;
        if (stateListener != null && (changed || show)) {
            if (show) {
                stateListener.onShow(roomId);
            } else {
                stateListener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void release() {
        stateListener = null;
        showing = false;
    }
}
