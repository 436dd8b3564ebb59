/*
 * Drives login end to end from the main screen: a wrong password must show the server's error
 * inline and leave the user logged out, then the right password must close the login screen with
 * uid 3001 and put the display name in the User tab's header.
 */
package tv.douyu.view.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.fragment.MoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login from the User tab with a stored user's phone and password; a wrong password first gets the server's error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobTest {

    @Test
    public void loginWithPhoneAndPasswordShowsTheUserOnTheUserTab() throws Exception {
        MainActivity main = AppStart.toMain();
        LoginActivity login = AppLogin.openLogin(main);

        AppLogin.type(login, "13800000001", "wrong-pass");
        TextView error = (TextView) login.findViewById(com.evmeto.module.user.R.id.tv_login_error);
        // The error counts only once it has the server's text and is laid out; isShown alone would
        // pass for a view of zero height.
        assertTrue(AppStart.until(() -> "用户名或密码错误".equals(String.valueOf(error.getText())) && error.isShown() && error.getHeight() > 0, 20));
        // Checked after the error shows, so a login that went through on the wrong password fails
        // here.
        assertFalse(UserInfoManger.getInstance().isLogin());
        AppStart.picture(login, "login-wrong-password");

        AppLogin.type(login, "13800000001", "anna-pass-1");
        // Success needs both: the manager reports a login, and the login activity is finishing on
        // its own.
        assertTrue(AppStart.until(() -> UserInfoManger.getInstance().isLogin() && login.isFinishing(), 20));
        assertEquals("3001", UserInfoManger.getInstance().getUid());
        AppLogin.backTo(main);

        MoreFragment more = (MoreFragment) main.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof MoreFragment).findFirst().get();
        // The name label is reached by position (root, its first child, that child's first child,
        // then its second child), so a change to the tab's layout breaks this chain.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) more.getView()).getChildAt(0)).getChildAt(0);
        assertEquals("Anna", ((TextView) header.getChildAt(1)).getText().toString());
        AppStart.picture(main, "user-tab");
    }
}
