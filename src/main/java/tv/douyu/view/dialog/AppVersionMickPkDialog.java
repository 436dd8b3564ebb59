package tv.douyu.view.dialog;

import android.app.Activity;

/**
 * Tells the user that the app must be upgraded to take part in the mic chat (link mic PK).
 */
public class AppVersionMickPkDialog extends SimpleMessageDialog {

    public AppVersionMickPkDialog(Activity activity) {
        super(activity);
        setMessage("当前版本不支持连麦互动，请升级到最新版本");
    }
}
