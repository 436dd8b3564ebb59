package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.module.user.IntentKeys;
import com.evmeto.module.user.login.LoginDialogActivity;

import java.lang.ref.WeakReference;

/**
 * 登录弹窗: 未登录时各页面通过它打开登录选择弹窗(LoginDialogActivity), 并记下是哪个页面打开的,
 * 该页面 onStop/onDestroy 时通过 dismiss 释放.
 */
public class LoginDialogManager {

    private static LoginDialogManager instance;

    private WeakReference<Activity> owner;
    private boolean showing;

    public static synchronized LoginDialogManager getInstance() {
        if (instance == null) {
            instance = new LoginDialogManager();
        }
        return instance;
    }

    public void showLoginDialog(Activity activity, String fromActivityName) {
        showLoginDialog(activity, fromActivityName, null, 0);
    }

    /**
     * @param fromActivityName the page that asks, handed back in LoginSuccesMsgEvent
     * @param fac              the dot tag of the action that needs the login
     */
    public void showLoginDialog(Activity activity, String fromActivityName, String fac) {
        showLoginDialog(activity, fromActivityName, fac, 0);
    }

    /**
     * @param loginType 1 relaunches the mobile game live, 2 the camera live after a third-party login
     */
    public void showLoginDialog(Activity activity, String fromActivityName, String fac, int loginType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginDialogActivity.class);
        intent.putExtra("fromActivityName", fromActivityName);
        intent.putExtra("fac", fac);
        intent.putExtra(IntentKeys.KEY_LOGIN_TYPE, loginType);
        activity.startActivity(intent);
        owner = new WeakReference<>(activity);
        showing = true;
    }

    /** True from showLoginDialog until the page that opened it releases it. */
    public boolean isShowing() {
        return showing;
    }

    /** Releases the dialog state held for this page; another page's state is kept. */
    public void dismiss(Activity activity) {
        Activity current = owner == null ? null : owner.get();
        if (current == null || current == activity) {
            owner = null;
            showing = false;
        }
    }
}
