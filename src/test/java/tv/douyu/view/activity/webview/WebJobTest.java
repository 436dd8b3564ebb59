package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page of the app loads from the replacement, and the calls its script makes on the JS bridge reach the
 * app. Robolectric's WebView runs no page: the test fetches what it loaded and makes the page's
 * bridge calls as its script and button do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobTest {

    @Test
    public void pageLoadsAndItsBridgeCallsReachTheApp() throws Exception {
        MainActivity main = AppStart.toMain();
        // the activities entry of the home page
        H5WebActivity.start(main, WebPageType.HOME_ACTIVE, true);
        H5WebActivity web = (H5WebActivity) AppStart.next(main);
        ShadowWebView page = shadowOf((WebView) web.findViewById(com.evmeto.game.R.id.webView));
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith(LocalServer.get().base + "/h5/home/active"));
        // a file input of the page opens the file chooser: the page's own chrome client gets the call
        assertTrue(page.getWebChromeClient().onShowFileChooser(null, files -> { }, null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());

        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object bridge = page.getJavascriptInterface("Command");
        Matcher call = Pattern.compile("<script>Command\\.(\\w+)\\('([^']*)'\\)").matcher(html);
        assertTrue(html, call.find());
        bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
        AppStart.settle(300);
        assertEquals("Activities", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        AppStart.picture(web, "web-page");

        Matcher button = Pattern.compile("onclick=\"Command\\.(\\w+)\\(\\)\"").matcher(html);
        assertTrue(html, button.find());
        bridge.getClass().getMethod(button.group(1)).invoke(bridge);
        Activity next = AppStart.next(web);
        assertTrue(next.getClass().getName(), next instanceof GameCenterNativeActivity);
        // back in the page's bar leaves it
        HomeScreens.press(web.findViewById(R.id.btn_back));
        assertTrue(web.isFinishing());
    }
}
