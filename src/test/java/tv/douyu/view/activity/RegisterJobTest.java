/*
 * Registers a new phone number from the login choice, fills the code field with the six-character
 * message sent to that number, then sets a nickname and checks that the User tab's header shows
 * it. Each step waits for the previous screen to finish, and the next one is taken from it.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evmeto.module.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.fragment.MoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Register from the login choice with a new phone (the SMS code read on the phone, i.e. the SMS stand-in's
 * inbox), then set the nickname: the app holds the new user and the User tab shows the chosen name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterJobTest {

    @Test
    public void registerANewUserAndSetItsNickname() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity choice = AppLogin.openChoice(main);
        // The register button is inside the choice's dialog, not the activity's own views, so it
        // is reached through getDialog().
        AppLogin.choiceDialog(choice).getDialog().findViewById(R.id.register_btn).performClick();
        Activity register = AppStart.next(choice);

        ((TextView) register.findViewById(R.id.edit_phone)).setText("13900000009");
        register.findViewById(R.id.tv_get_code).performClick();
        // The code is read only after the message to this number is six characters long, and then
        // read again below to fill the field.
        assertTrue(AppStart.until(() -> AppLogin.smsTo("13900000009").length() == 6, 10));
        ((TextView) register.findViewById(R.id.edit_verify_code)).setText(AppLogin.smsTo("13900000009"));
        ((TextView) register.findViewById(R.id.password_txt)).setText("clara-pass-3");
        ((CheckBox) register.findViewById(R.id.agreement_cb)).setChecked(true);
        HomeScreens.tap(register, "注册");
        assertTrue(AppStart.until(register::isFinishing, 15));
        Activity nickname = AppStart.next(register);
        // The user is already logged in once registration ends, before any nickname is set.
        assertTrue(UserInfoManger.getInstance().isLogin());

        ((TextView) nickname.findViewById(R.id.edit_nickname)).setText("Clara");
        HomeScreens.tap(nickname, "完成");
        assertTrue(AppStart.until(nickname::isFinishing, 10));
        AppStart.picture(nickname, "nickname");
        // the finished screen is destroyed, as the system does
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(nickname);
        AppLogin.backTo(main);

        // get() throws if no MoreFragment is attached, which fails the test.
        MoreFragment more = (MoreFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MoreFragment).findFirst().get();
        // The header is the first child of the fragment root's first child, and its second child
        // is taken as the name, so a layout change there breaks this lookup.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) more.getView()).getChildAt(0)).getChildAt(0);
        assertEquals("Clara", ((TextView) header.getChildAt(1)).getText().toString());
        AppStart.picture(main, "registered-user-tab");
    }
}
