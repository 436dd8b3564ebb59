/*
 * Opens an H5 web screen for two fixed page types and gives its pages a script bridge that can
 * close the screen. Each static launcher packs the page type, its title, a title color resource
 * and an auto-title flag into the intent extras the parent web activity is started with. The
 * bridge reaches the parent through the getJavaScriptInterface override.
 */
package tv.douyu.enjoyplay.girl.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.orhanobut.logger.MasterLog;

import air.tv.douyu.comics.R;
import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

public class GirlWebActivity extends H5WebActivity {

    private static final String TAG = "lyc-GirlWebActivity";

    /**
     * 等级中心
     */
    public static void launchCenter(Context context) {
        // The two launchers differ only in this page type, and the title extra is taken from the
        // same type, so the type and title always match.
        WebPageType type = WebPageType.GIRL_VIP_CENTER;
        Intent intent = new Intent(context, GirlWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());
        intent.putExtra("title_color", context.getResources().getColor(R.color.girl_web_title_color));
        intent.putExtra("auto_title", true);
        context.startActivity(intent);
    }

    /**
     * 会员卡
     */
    public static void launchCard(Context context) {
        WebPageType type = WebPageType.GIRL_VIP_CARD;
        Intent intent = new Intent(context, GirlWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());
        intent.putExtra("title_color", context.getResources().getColor(R.color.girl_web_title_color));
        intent.putExtra("auto_title", true);
        context.startActivity(intent);
    }

    @Override
    protected DYJavaScriptInterface getJavaScriptInterface() {
        // A new bridge is built on each call and bound to this activity so its methods can finish
        // it.
        return new GirlJavaScriptInterface(GirlWebActivity.this);
    }

    private class GirlJavaScriptInterface extends AbstractDYWebActivity.JavaScriptInterface {
        GirlJavaScriptInterface(Activity activity) {
            super(activity);
        }

        /**
         * Page script calls this; it logs the call and closes the hosting activity.
         */
        @JavascriptInterface
        public void neverShowGirlPrivilege() {
            MasterLog.debug(TAG, "neverShowGirlPrivilege call");
            GirlWebActivity.this.finish();
        }
    }

}
