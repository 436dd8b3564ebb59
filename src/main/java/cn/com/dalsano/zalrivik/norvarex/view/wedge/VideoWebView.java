/*
 * Wraps a PopupWindow shown at an anchor view and tracks a showing flag beside it. popupWindow is
 * never created here, so it must be set, along with the anchor, before show is called.
 */
package cn.com.dalsano.zalrivik.norvarex.view.wedge;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.norvarex.keep.LiveOsManager;

public class VideoWebView {
    protected View                  anchorView;
    protected PopupWindow           popupWindow;
    protected VideoWebViewDimissListener dismissListener;
    protected int                   offsetX;
    protected int                   offsetY;
    /**
     * show sets it and hide clears it, and it can be set directly. close dismisses without
     * changing it, so isShowing can still be true after close.
     */
    private boolean showing = false;


    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    protected void show() {
        showing = true;
        // Shown at the window's top-left with no gravity; offsetX and offsetY are not used here.
        popupWindow.showAtLocation(anchorView,Gravity.NO_GRAVITY,0,0);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void hide() {
        try {
            // The flag is cleared before dismiss, so it reads false even if dismiss throws. Any
            // exception is reported through the platform's report hook instead of being rethrown.
            showing = false;
            popupWindow.dismiss();
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }

    public void close() {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }

    public void setDismissListener(VideoWebViewDimissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public interface VideoWebViewDimissListener {
        void onDismiss();
    }
}
