package tv.douyu.view.dialog;

import android.app.Activity;

/**
 * The anchor's first-time tip about the danmu keys (shielded keywords) of the live room.
 */
public class DanmuKeyMaskDialog extends SimpleMessageDialog {

    public DanmuKeyMaskDialog(Activity activity) {
        super(activity);
        setMessage("可在弹幕设置中添加屏蔽关键词，含有关键词的弹幕将不会显示");
    }
}
