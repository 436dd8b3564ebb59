/*
 * Opens the live room's "open noble" dialog from outside the player layers by handing every call
 * to one LPOpenNobleDialogHelper. Each TYPE constant except NOBLE_HIDER takes its value from that
 * helper's own TYPE. A caller's purchase listener is wrapped in the live-room helper's listener
 * type.
 */
package tv.douyu.control.manager;

import android.app.Activity;

import tv.douyu.liveplayer.dialog.LPOpenNobleDialogHelper;

/**
 * The "open noble" dialog outside the player layers; shows the same dialog as the live room's helper.
 */
public class OpenNobleDialogHelper {

    /**
     * The noble-only feature that asked for the dialog.
     */
    public static final class TYPE {
        public static final String NOBLE_DANMU = LPOpenNobleDialogHelper.TYPE.NOBLE_DANMU;
        public static final String NOBLE_DANMU_LEVEL_UP = LPOpenNobleDialogHelper.TYPE.NOBLE_DANMU_LEVEL_UP;
        public static final String NOBLE_LOUDSPEAKER = LPOpenNobleDialogHelper.TYPE.NOBLE_LOUDSPEAKER;
        public static final String NOBLE_LOUDSPEAKER_LEVEL_UP = LPOpenNobleDialogHelper.TYPE.NOBLE_LOUDSPEAKER_LEVEL_UP;
        public static final String NOBLE_LINKMIC = LPOpenNobleDialogHelper.TYPE.NOBLE_LINKMIC;
        /**
         * Unlike the other types, this value is a literal of its own and is not taken from the
         * live-room helper's TYPE.
         */
        public static final String NOBLE_HIDER = "noble_hider";

        private TYPE() {
        }
    }

    public interface OnPurchaseClickListener {
        void onPurchaseClick();
    }

    private final LPOpenNobleDialogHelper helper = new LPOpenNobleDialogHelper();

    public void showDialog(Activity activity, String type, String roomId, final OnPurchaseClickListener listener) {
        // A null listener is passed on as null, so no wrapper is built; otherwise a purchase click
        // in the live-room dialog is forwarded to the caller's listener.
        helper.show(activity, type, roomId, listener == null ? null : new LPOpenNobleDialogHelper.OnPurchaseClickListener() {
            @Override
            public void onPurchaseClick() {
                listener.onPurchaseClick();
            }
        });
    }

    /**
     * This overload and the two below all show the same dialog with no purchase listener.
     */
    public void showDialog(Activity activity, String type, String roomId) {
        showDialog(activity, type, roomId, null);
    }

    public void show(Activity activity, String type, String roomId) {
        showDialog(activity, type, roomId, null);
    }

    public void showOpenNobleDialog(Activity activity, String type, String roomId) {
        showDialog(activity, type, roomId, null);
    }
}
