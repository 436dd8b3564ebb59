package tv.douyu.control.manager;

import android.view.View;
import android.widget.ImageView;

import com.evmeto.live.liveuser.manager.RoomInfoManager;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;

/**
 * The Alipay red-packet entry of the portrait and audio rooms (the screen control widget's red-packet image,
 * whose tag, the room id, the dialog reads). As in the landscape room (LPAliRedPackageManager) it shows while
 * the app config's switch (aliredbag_switch) is "1" and the user has not opened it in this room; it gives way
 * while a treasure box is there to pick (the delegate says so) and comes back when the box is gone.
 */
public class AliRedPackageManager {
    private AbsPlayerActivity activity;
    private AliRedPackageDelegate delegate;
    private boolean available;
    private String clickedRoomId;

    public AliRedPackageManager() {
    }

    public AliRedPackageManager(AbsPlayerActivity activity) {
        this.activity = activity;
    }

    public void release() {
        available = false;
        updateEntry();
        delegate = null;
        activity = null;
    }

    public void setDelegate(AliRedPackageDelegate aliRedPackageDelegate0) {
        delegate = aliRedPackageDelegate0;
    }

    public void request() {
        String roomId = RoomInfoManager.getInstance().getRoomId();
        available = "1".equals(AppConfig.getInstance().getAliRedbagSwitch()) && roomId != null && !roomId.equals(clickedRoomId);
        updateEntry();
    }

    public void onEntryClick(View view) {
        clickedRoomId = RoomInfoManager.getInstance().getRoomId();
        available = false;
        updateEntry();
    }

    public void onTreasureBoxAppear() {
        updateEntry();
    }

    public void onTreasureBoxRemove() {
        updateEntry();
    }

    private void updateEntry() {
        ImageView entry = null;
        if (activity instanceof MobilePlayerActivity && ((MobilePlayerActivity) activity).getScreenControlWidget() != null) {
            entry = ((MobilePlayerActivity) activity).getScreenControlWidget().getmImagevRedPackage();
        } else if (activity instanceof AudioPlayerActivity && ((AudioPlayerActivity) activity).getScreenControlWidget() != null) {
            entry = ((AudioPlayerActivity) activity).getScreenControlWidget().getmImagevRedPackage();
        }
        if (entry != null) {
            boolean show = available && (delegate == null || !delegate.hasBoxToPick());
            entry.setTag(RoomInfoManager.getInstance().getRoomId());
            entry.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static class AliRedPackageDelegate {
        public boolean hasBoxToPick() {
            return false;
        }
    }
}
