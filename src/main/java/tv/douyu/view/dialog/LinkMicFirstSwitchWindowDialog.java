package tv.douyu.view.dialog;

import android.app.Activity;

/**
 * The anchor's first-time tip that a tap on the link-mic window swaps the two windows.
 */
public class LinkMicFirstSwitchWindowDialog extends SimpleMessageDialog {

    public LinkMicFirstSwitchWindowDialog(Activity activity) {
        super(activity);
        setMessage("点击连麦小窗口可以切换大小画面");
    }
}
