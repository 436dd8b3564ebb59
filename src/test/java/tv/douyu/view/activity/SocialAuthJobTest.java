/*
 * Logs a user in, then starts SocialAuthActivity with the extras another app's SDK sends: its
 * package name, app id, a comma-separated list of scopes and an SDK version. The test waits until
 * the permissions list's adapter holds two items and the app's name is shown. It then taps the
 * authorise button and waits for the activity to finish. Its result code must be 0x1000, and its
 * result must carry a 32-character code in the "DY_Social" bundle.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The third-party sign-in: logged in, another app asks the user to authorise it (its SDK's intent to
 * SocialAuthActivity); the page names the app and lists the permissions it asks; authorising hands the app a code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialAuthJobTest {

    @Test
    public void anotherAppIsAuthorised() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Intent intent = new Intent(main, SocialAuthActivity.class).putExtra("Package_Name", "org.example.harbourmaps")
            .putExtra("DOUYU_APP_ID", "7001").putExtra("DOUYU_APP_SCOPE", "user_info,follow_list,openid").putExtra("sdk_version", "1.0");
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are looked up.
        SocialAuthActivity auth = Robolectric.buildActivity(SocialAuthActivity.class, intent).setup().get();
        RecyclerView scopes = (RecyclerView) auth.findViewById(R.id.rv_social_unauth);
        // The adapter is set later than setup, so the check polls until the adapter exists before
        // counting its items.
        assertTrue(AppStart.until(() -> scopes.getAdapter() != null && scopes.getAdapter().getItemCount() == 2, 10));
        assertNotNull(HomeScreens.text(auth, "Harbour Maps"));
        AppStart.picture(auth, "social-auth");

        HomeScreens.tap(auth, "授权并登录");
        assertTrue(AppStart.until(auth::isFinishing, 10));
        assertEquals(0x1000, shadowOf(auth).getResultCode());
        assertEquals(32, shadowOf(auth).getResultIntent().getBundleExtra("DY_Social").getString("code").length());
    }
}
