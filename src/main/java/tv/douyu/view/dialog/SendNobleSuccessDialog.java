package tv.douyu.view.dialog;

import android.app.Activity;

import com.evmeto.module.base.model.NoblePayUserInfo;

/**
 * Tells the user that the noble they gave to another user (nickname and level) was opened.
 */
public class SendNobleSuccessDialog extends SimpleMessageDialog {

    public SendNobleSuccessDialog(Activity activity, NoblePayUserInfo userInfo) {
        super(activity);
        String name = userInfo == null ? "" : userInfo.getNickName();
        String level = userInfo == null ? "" : userInfo.getLevel();
        setMessage("已成功为 " + name + " 开通贵族" + (level == null ? "" : " " + level));
    }
}
