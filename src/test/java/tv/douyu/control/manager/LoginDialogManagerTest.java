/*
 * Tests that showLoginDialog starts LoginDialogActivity from the given page with the page name,
 * the tag and the login type as extras. It also tests that the manager's showing flag is released
 * only by that page. The manager is a singleton, so its state carries across callers.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.module.user.login.LoginDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page that needs a login opens the login choice with its name and the action's dot tag, and
 * only that page releases the dialog state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogManagerTest {

    @Test
    public void showLoginDialogOpensTheLoginChoiceAndOnlyItsPageReleasesIt() {
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        // The second activity is a different page, used to show that it cannot dismiss the dialog.
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        LoginDialogManager manager = LoginDialogManager.getInstance();

        manager.showLoginDialog(page, "Subscribe", "click_title_order", 2);

        // getNextStartedActivity returns the intent that the page itself started.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Subscribe", intent.getStringExtra("fromActivityName"));
        assertEquals("click_title_order", intent.getStringExtra("fac"));
        // The default of 0 is different from the 2 that was passed, so the extra must have been
        // set.
        assertEquals(2, intent.getIntExtra("KEY_LOGIN_TYPE", 0));
        assertTrue(manager.isShowing());

        manager.dismiss(other);
        assertTrue(manager.isShowing());
        manager.dismiss(page);
        assertFalse(manager.isShowing());
    }
}
