package tv.douyu.misc.util.multikpswitch;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.evmeto.dot.PointManager;

/**
 * Two buttons that share one panel with the soft keyboard (KPSwitch style, for two panel types):
 * a click on a button whose panel shows goes back to the keyboard; any other click shows the panel
 * with that button's type (1 for the first button, 2 for the second) and hides the keyboard.
 */
public class MultiKPSwitchConflictUtil {

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true when the panel opens, false when the keyboard comes back
         * @param type          1 or 2: the button clicked
         */
        void onSwitchClick(boolean switchToPanel, int type);
    }

    public static void bindSwitchClick(final View panelLayout, View switchView1, final boolean dot1, final String dotName1,
                                       View switchView2, final boolean dot2, final String dotName2,
                                       final View focusView, final SwitchClickListener listener) {
        final int[] shownType = {0};
        bind(panelLayout, switchView1, 1, dot1, dotName1, focusView, listener, shownType);
        bind(panelLayout, switchView2, 2, dot2, dotName2, focusView, listener, shownType);
    }

    private static void bind(final View panelLayout, View switchView, final int type, final boolean dot, final String dotName,
                             final View focusView, final SwitchClickListener listener, final int[] shownType) {
        if (switchView == null) {
            return;
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dot && dotName != null) {
                    PointManager.getInstance().sendDot(dotName);
                }
                boolean toPanel = !(panelLayout.getVisibility() == View.VISIBLE && shownType[0] == type);
                if (toPanel) {
                    shownType[0] = type;
                    panelLayout.setVisibility(View.VISIBLE);
                    if (focusView != null) {
                        KeyboardUtil.hideKeyboard(focusView);
                    }
                } else {
                    shownType[0] = 0;
                    if (focusView != null) {
                        KeyboardUtil.showKeyboard(focusView);
                    }
                }
                if (listener != null) {
                    listener.onSwitchClick(toPanel, type);
                }
            }
        });
    }
}
