/*
 * Fills a SimpleMessageDialog with a level-up or level-down line built from the bean and the
 * nickname, then shows it at once; a null bean shows nothing.
 */
package tv.douyu.view.dialog;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;

/**
 * Tells the user that the anchor's level went up (UpbcBean) or down (DgbcBean).
 */
public class AuthorLevelChangeDialog extends SimpleMessageDialog {

    public AuthorLevelChangeDialog(Context context) {
        super(context);
    }

    public void showLevelUp(UpbcBean bean, String nickname) {
        if (bean == null) {
            return;
        }
        // String concatenation prints a null nickname as the text null.
        setMessage("恭喜 " + nickname + " 升级到 " + bean.getLev() + " 级");
        show();
    }

    public void showDgbc(DgbcBean bean, String nickname) {
        if (bean == null) {
            return;
        }
        setMessage(nickname + " 的主播等级降为 " + bean.getLlev() + " 级");
        show();
    }
}
