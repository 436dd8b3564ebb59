/*
 * Shows the noble introduction web page in an H5 web screen with a styled title bar and a right
 * button. Each purchase request becomes a recharge-info request and then opens NoblePayActivity.
 * The right button asks for level 1 with the entrance flag false. The page's JavaScript
 * buyNobility call passes its own level with the flag set. Both paths share one loading dialog and
 * request handle, so cancelling the dialog cancels the request.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.NobleRechargeBean;
import tv.douyu.model.bean.NobleRechargeInfoBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;

/***
 * 贵族购买入口页面
 */
public class NoblePurchaseActivity extends H5WebActivity {
    private static final String TAG = "NoblePurchaseActivity";
    private RequestCall requestCall;
    private LoadingDialog loadingDialog;
    private String roomId;
    private boolean rightButtonVisible = true;

    /**
     * Does not open this screen; it only shows a fixed toast, so callers using it never reach the
     * purchase page.
     */
    public static void show(Context context, String roomId) {
        ToastUtils.show((CharSequence) "暂不支持");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both purchase paths later pass this field to the recharge request and to the pay screen.
        roomId = getIntent().getStringExtra("roomId");
        initIntent();
        setRightText("赠送贵族", getResources().getColor(R.color.hint_black));
        PointManager.getInstance().dot("init_page_opnoble|page_opnoble");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCall = null;
        loadingDialog = null;
    }

    @Override
    protected boolean supportGoback() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportRightButton() {
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        // The right button always requests level "1" with the entrance flag false, unlike the
        // JavaScript path.
        requestNobleRecharge("1", roomId, false);
    }

    @Override
    protected String getLoadUrl() {
        return WebPageType.NOBLE_INTRO.getUrl();
    }

    @Override
    protected AbstractDYWebActivity.JavaScriptInterface getJavaScriptInterface() {
        return new NoblePurchaseJavaScriptInterface(this);
    }

    @Override
    protected AbstractDYWebActivity.DYWebViewClient getWebViewClient() {
        return new NoblePurchaseWebViewClient();
    }

    private void initIntent() {
        actionLayout.setBackgroundResource(R.color.noble_black);
        txt_title.setTextColor(getResources().getColor(R.color.gold_title));
        txt_title.getPaint().setFakeBoldText(true);
    }

    private class NoblePurchaseWebViewClient extends AbstractDYWebActivity.DYWebViewClient {
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A plain substring test on the full URL: a URL containing noble/faq or noble/answer
            // anywhere hides the button, and any other page start shows it again.
            if (url.contains("noble/faq") || url.contains("noble/answer")) {
                rightButtonVisible = false;
            } else {
                rightButtonVisible = true;
            }
            // The posted task reads the shared field when it runs, so the visibility follows the
            // most recent page start.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_right.setVisibility(rightButtonVisible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    private class NoblePurchaseJavaScriptInterface extends AbstractDYWebActivity.JavaScriptInterface {

        public NoblePurchaseJavaScriptInterface(FragmentActivity context) {
            super(context);
        }

        /**
         * Called from the page's JavaScript; the level string is passed on unchecked, with the
         * entrance flag set.
         */
        @JavascriptInterface
        public void buyNobility(String level) {
            requestNobleRecharge(level, roomId, true);
        }
    }

    private void requestNobleRecharge(final String level, String roomId, final boolean isTrigEntrance) {
        // Each call builds a new dialog and replaces requestCall, and cancelling the dialog
        // cancels whichever request is stored at that moment.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (requestCall != null) {
                    requestCall.cancel();
                }
            }
        });
        loadingDialog.showLoading();
        requestCall = APIHelper.getInstance().getNobleRechargeInfo(roomId, true, null, new DefaultCallback<NobleRechargeBean>() {
            @Override
            public void onSuccess(NobleRechargeBean nobleRechargeInfo) {
                handleRecharge(nobleRechargeInfo);
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.info(TAG, "getNobleRechargeInfo faild," + msg);
                // Failures with either of these two codes are only logged; every other failure
                // also toasts the server message.
                if (!"-12345".equals(code) && !"-12343".equals(code)) {
                    ToastUtils.show((CharSequence) msg);
                }
            }

            public void handleRecharge(NobleRechargeBean nobleRechargeInfo) {
                super.onSuccess(nobleRechargeInfo);
                // A null body is only logged. Otherwise the level is reported and the pay screen
                // opens with the roomId field, which holds the same value as the roomId parameter
                // at both call sites.
                if (nobleRechargeInfo != null) {
                    reportPurchaseLevel(level,
                            nobleRechargeInfo == null ? null : nobleRechargeInfo.getNobleRechargeInfoBeans());
                    NoblePayActivity.show(NoblePurchaseActivity.this, nobleRechargeInfo,
                            NoblePurchaseActivity.this.roomId, level, isTrigEntrance);
                } else {
                    MasterLog.info(TAG, "getNobleRechargeInfo success, but data is emtpy!");
                }
            }
        });
    }

    /**
     * Closes this screen when a NoblePaySuccessEvent is delivered here.
     */
    public void onEventMainThread(NoblePaySuccessEvent event) {
        finish();
    }

    /***** 打点相关 *****/

    private void reportPurchaseLevel(String buyLevel, List<NobleRechargeInfoBean> list) {
        // No event is sent when the recharge list is missing or the level is empty.
        if (list == null || TextUtils.isEmpty(buyLevel)) {
            return;
        }
        String buyType = "1";
        // The buy type defaults to "1", and the first bean whose level matches wins: buyLevel "3"
        // with beans at levels 1 and 3 reports the second bean's buy type as b_name.
        for (NobleRechargeInfoBean bean : list) {
            if (TextUtils.equals(buyLevel, bean.getLevel())) {
                buyType = bean.getBuyType();
                break;
            }
        }
        PointManager.getInstance().dotWithExtra("click_mynoble_open|page_opnoble",
                DotUtil.toJsonPairs(new String[]{"level", buyLevel, "b_name", buyType}));
    }
}
