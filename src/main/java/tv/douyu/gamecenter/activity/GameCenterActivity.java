/*
 * Hosts the mobile game center and game detail pages as a web activity built on AdWebActivity.
 * Each start overload puts an AdWebBean under "adweb" with "auto_title" set to true, and the
 * chan-key variant also stores its key in GameReserveIdsManager. The overrides turn off back
 * navigation and refresh, set a fallback title and a page code, and supply a JavaScript bridge
 * whose reserveSuccess passes reserved game ids to the same manager. When a download starts, users
 * with a nickname also trigger an addChance request.
 */
package tv.douyu.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evmeto.module.gamecenter.manager.GameReserveIdsManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

public class GameCenterActivity extends AdWebActivity {

    /**
     * 网页是否加载完毕
     */
    private boolean pageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(url, title));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        Bundle bundle = new Bundle();
        // No title is given here, so getWebTitle supplies the default whenever the base title
        // comes back empty.
        bundle.putSerializable("adweb", AdWebBean.newInstance(url));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 手游详情页，接入预约统计
     * @param context
     * @param url
     * @param chanKey      预约统计用的 chan_key
     */
    public static void start(Context context, String url, String title, String chanKey) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(url, title));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // startActivity only queues the launch, so the key is normally stored before the new
        // activity runs onCreate.
        GameReserveIdsManager.getInstance().saveChan2_key(chanKey);
    }

    @Override
    protected void onPageLoadFinished() {
        super.onPageLoadFinished();
        pageLoaded = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getWebTitle() {
        String title = super.getWebTitle();
        // isEmpty treats both null and "" as missing, so either one gets the default title.
        if (TextUtils.isEmpty(title)) {
            title = "手游中心";
        }
        return title;
    }

    @Override
    protected boolean supportGoback() {
        return false;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getPageCode() {
        return "page_mobilegame_detail";
    }

    @Override
    protected DYJavaScriptInterface getJavaScriptInterface() {
        // This bridge exposes reserveSuccess to the page's scripts alongside the base interface
        // methods.
        return new H5JavaScriptInterface(this);
    }

    /**
     * 开始下载发送添加机会
     */
    @Override
    protected void clickStartDownload(String gameId) {
        super.clickStartDownload(gameId);
        // Users without a nickname skip the request entirely, but the base download handling above
        // still runs.
        if (UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().addChance(getActivity(), gameId, "2", new DefaultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to String, so a non-String result would throw
                    // ClassCastException here.
                    handleChanceSent((String) result);
                }

                public void handleChanceSent(String result) {
                    // Inside the anonymous callback, super refers to DefaultCallback, so its
                    // default success handling runs before the log line.
                    super.onSuccess(result);
                    MasterLog.debug("addChance发送成功");
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    MasterLog.debug("addChance发送失败:" + msg);
                }
            });
        }
    }


    protected class H5JavaScriptInterface extends AbstractDYWebActivity.JavaScriptInterface {

        protected H5JavaScriptInterface(FragmentActivity activity) {
            super(activity);
        }
        /**
         * Without this annotation, WebView on API 17 and above would not let page scripts call the
         * method; the id string is passed on unchanged.
         */
        @JavascriptInterface
        public void reserveSuccess(String gameIds) {
            GameReserveIdsManager.getInstance().addRsGameIds(gameIds);
        }
    }

}
