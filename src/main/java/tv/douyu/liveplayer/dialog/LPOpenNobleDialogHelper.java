package tv.douyu.liveplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evmeto.lib.utils.DYDensityUtils;

import air.tv.douyu.comics.R;
import tv.douyu.view.activity.NoblePurchaseActivity;

/**
 * The "open noble" dialog of the live room: shown when a user who is not a noble (or not of the
 * needed level: the *_LEVEL_UP types) taps a noble-only feature. The open button hands over to the
 * noble purchase page of the room and tells the listener (for its dot).
 */
public class LPOpenNobleDialogHelper {

    /**
     * The noble-only feature that asked for the dialog.
     */
    public static final class TYPE {
        public static final String NOBLE_DANMU = "noble_danmu";
        public static final String NOBLE_DANMU_LEVEL_UP = "noble_danmu_level_up";
        public static final String NOBLE_LOUDSPEAKER = "noble_loudspeaker";
        public static final String NOBLE_LOUDSPEAKER_LEVEL_UP = "noble_loudspeaker_level_up";
        public static final String NOBLE_LINKMIC = "noble_linkmic";

        private TYPE() {
        }
    }

    public interface OnPurchaseClickListener {
        void onPurchaseClick();
    }

    private Dialog dialog;

    public void show(final Activity activity, String type, final String roomId, final OnPurchaseClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        dialog = new Dialog(activity, R.style.MyDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_open_noble, null);
        dialog.getWindow().setContentView(view, new ViewGroup.LayoutParams(DYDensityUtils.dip2px(290), DYDensityUtils.dip2px(300)));
        dialog.setCanceledOnTouchOutside(false);
        Button buttonOpen = (Button) view.findViewById(R.id.btn_open_noble);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        buttonOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPurchaseClick();
                }
                NoblePurchaseActivity.show(activity, roomId);
                dismissDialog();
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
