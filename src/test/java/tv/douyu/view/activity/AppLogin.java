package tv.douyu.view.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evmeto.module.user.R;
import com.evmeto.module.user.login.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The login job's steps for the jobs that need a logged-in user: the User tab, its header (logged out it opens the
 * login choice), the account login, the account and password typed, login tapped; the passport's captcha is
 * solved by its stand-in; returns when the app holds the user.
 */
public final class AppLogin {

    private AppLogin() {
    }

    /** Logs in as account (a phone number, or a user name) with password; the user tab is left showing. */
    public static void login(MainActivity main, String account, String password) throws Exception {
        LoginActivity login = openLogin(main);
        type(login, account, password);
        assertTrue("the app does not hold " + account + " after login", AppStart.until(() -> UserInfoManger.getInstance().isLogin() && login.isFinishing(), 20));
        backTo(main);
    }

    /** The login screens are gone: main comes back to the front, as the system brings it back (paused, then resumed). */
    static void backTo(Activity main) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppStart.settle(300);
    }

    /** The User tab, then its header and the login choice's account login: the login screen. */
    static LoginActivity openLogin(MainActivity main) throws Exception {
        Activity choice = openChoice(main);
        HomeScreens.tap(choiceDialog(choice).getDialog().getWindow().getDecorView(), "账号密码登录");
        return (LoginActivity) AppStart.next(choice);
    }

    /** The User tab, then its header (logged out): the login choice. */
    static Activity openChoice(MainActivity main) throws Exception {
        main.tabs_rg.getItemView(3).performClick();
        AppStart.settle(300);
        MoreFragment more = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            more = fragment instanceof MoreFragment ? (MoreFragment) fragment : more;
        }
        assertNotNull("no User tab", more);
        ((ViewGroup) ((ViewGroup) more.getView()).getChildAt(0)).getChildAt(0).performClick();
        Activity choice = AppStart.next(main);
        AppStart.settle(200);
        return choice;
    }

    /** The login choice that a tap on from started, its account login whole, pictured as name. */
    static Activity choiceShown(Activity from, String name) throws Exception {
        Activity choice = AppStart.next(from);
        AppStart.settle(300);
        View login = choiceDialog(choice).getDialog().getWindow().getDecorView();
        assertTrue("no sized account login", HomeScreens.whole(HomeScreens.text(login, "账号密码登录")));
        VodOpen.picture(login, name);
        return choice;
    }

    static DialogFragment choiceDialog(Activity choice) {
        return (DialogFragment) ((android.support.v4.app.FragmentActivity) choice).getSupportFragmentManager().findFragmentByTag("LoginDialog");
    }

    /** The picture code the replacement drew for the token, as its owner reads it on the screen ("" before any). */
    static String pictureCode(String token) {
        try (InputStream in = new URL(LocalServer.get().base + "/verify/text?token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The last SMS code the replacement's gateway sent to phone, as its owner reads it on the phone ("" before any). */
    static String smsTo(String phone) {
        try (InputStream in = new URL(LocalServer.get().base + "/sms/" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\D", "");
        } catch (IOException e) {
            return "";
        }
    }

    /** Types account (phone mode for a number, else the account mode) and password, and taps login. */
    static void type(LoginActivity login, String account, String password) throws Exception {
        if (account.matches("\\d+")) {
            ((TextView) login.findViewById(R.id.edit_phone)).setText(account);
        } else {
            login.btn_right.performClick();
            ((TextView) login.findViewById(R.id.edit_nickname)).setText(account);
        }
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }
}
