package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.view.View;

import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Not a View itself: the VIP count (tv_noble) and the record button of the vertical room's
 * controls. show/hide with top=true touch only the top part (the VIP count); top=false also the
 * record button. setVipVisible hides the VIP count while a screenshot is taken.
 */
public class LiveVipView {
    private final View vipView;
    private final View recordButton;
    private boolean vipVisible = true;
    private boolean shown = true;

    public LiveVipView(ScreenControlWidget screenWidget) {
        vipView = screenWidget.findViewById(R.id.tv_noble);
        recordButton = screenWidget.findViewById(R.id.btn_record);
    }

    public void show(boolean top) {
        shown = true;
        applyVip();
        if (!top && recordButton != null) {
            recordButton.setVisibility(View.VISIBLE);
        }
    }

    public void hide(boolean top) {
        shown = false;
        applyVip();
        if (!top && recordButton != null) {
            recordButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setVipVisible(boolean visible) {
        vipVisible = visible;
        applyVip();
    }

    /** The record button is off while a recording permission is asked for. */
    public void setRecordEnabled(boolean enabled) {
        if (recordButton != null) {
            recordButton.setEnabled(enabled);
        }
    }

    public void release() {
        setRecordEnabled(true);
    }

    private void applyVip() {
        if (vipView != null) {
            vipView.setVisibility(shown && vipVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
