package tv.douyu.carnival;

import android.app.Activity;
import android.text.TextUtils;

import tv.douyu.view.activity.webview.H5WebActivity;

/** Opens a carnival (flux) page: the app's web screen with the page's title. */
public class FluxWebActivity {

    public static void start(Activity activity, String title, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            H5WebActivity.start(activity, title == null ? "" : title, url);
        }
    }
}
