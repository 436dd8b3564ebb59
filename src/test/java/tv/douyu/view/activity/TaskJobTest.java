package tv.douyu.view.activity;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;
import tv.douyu.control.manager.UserInfoManger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The User tab's tasks (TaskActivity, an H5 page of the server's): its sign-in button hands the sign task to
 * the app's bridge (the JVM's web view runs no page script, so the button's call is made as the page makes it);
 * the picture code is read and typed; the sign-in is done, the user's score rises by the day's points and the page the
 * app reloads shows the sign-in done and the new score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskJobTest {

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signInFromTheTaskPageRaisesTheScore() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "13800000001", "anna-pass-1");
        int score = LocalServer.get().store.users.getJSONObject(0).getIntValue("score");
        HomeScreens.tap(main, "我的任务");
        FragmentActivity tasks = (FragmentActivity) AppStart.next(main);
        java.lang.reflect.Field field = tv.douyu.view.activity.webview.AbstractDYWebActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(tasks);
        assertNotNull(page);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(LocalServer.get().base + "/h5/task/my"));

        // the web view reports the page it loads (the JVM's loads none); the page loads itself with the user's token,
        // which it asks the app for (Command.getToken)
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310)); // the page's tabs show
        Object command = shadowOf(page).getJavascriptInterface("Command");
        String mine = url + "?token=" + command.getClass().getMethod("getToken").invoke(command);
        assertTrue(read(mine).contains("积分 " + score));
        // the page's sign-in button: Command.invokeCommand(its task)
        Matcher task = Pattern.compile("data-task='([^']*)'").matcher(read(mine));
        assertTrue(task.find());
        command.getClass().getMethod("invokeCommand", String.class).invoke(command, task.group(1));
        assertTrue(AppStart.until(() -> tasks.getSupportFragmentManager().findFragmentByTag("SignVerificationFragment") != null, 5));
        DialogFragment verification = (DialogFragment) tasks.getSupportFragmentManager().findFragmentByTag("SignVerificationFragment");
        String token = UserInfoManger.getInstance().getTokenString();
        assertTrue(AppStart.until(() -> AppLogin.pictureCode(token).length() == 4, 10));
        Dialog dialog = verification.getDialog();
        ViewGroup form = (ViewGroup) ((EditText) findEdit(dialog.getWindow().getDecorView())).getParent();
        ((EditText) form.getChildAt(1)).setText(AppLogin.pictureCode(token));
        form.getChildAt(3).performClick();
        assertTrue(AppStart.until(() -> !verification.isAdded(), 10));
        assertEquals(score + 10, LocalServer.get().store.users.getJSONObject(0).getIntValue("score"));
        // the app reloads the page, which now carries the day's sign-in and the new score
        assertTrue(shadowOf(page).getReloadInvocations() > 0);
        String signed = read(mine);
        assertTrue(signed, signed.contains("\"times\":1") && signed.contains("已签到") && signed.contains("积分 " + (score + 10)));
        AppStart.picture(tasks, "tasks-signed");
    }

    private static android.view.View findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
