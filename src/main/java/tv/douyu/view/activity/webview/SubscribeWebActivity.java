/*
 * Hosts a web page for one channel and gives it a JavaScript bridge whose addSubscription and
 * cancelSubscription calls go to the mobile API with the user's token. The request runs on an IO
 * thread and the result comes back on the main thread. When the response error is 0, the push
 * subscription state is updated and an UpdateSubscribeStatus event is posted. Whatever the error,
 * the page is then called back with the error, data and id. The channel id arrives as the "cid2"
 * extra from start and builds the page URL, both on first load and again after a login success
 * event.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.ApiException;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.bean.event.UpdateSubscribeStatus;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.core.service.utils.APICallback;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

/*
 *主播活动webview
 */
public class SubscribeWebActivity extends H5WebActivity {

    /**
     * Taken from the "cid2" intent extra; it is null when the activity was started without that
     * extra.
     */
    private String channelId;

    /**
     * Bridge object handed to the web view through getJavaScriptInterface. Page script calls its
     * annotated methods off the UI thread, so each result is moved to the main thread with
     * observeOn before the web view is touched.
     */
    protected class SubscribeJavaScriptInterface extends AbstractDYWebActivity.JavaScriptInterface {
        protected SubscribeJavaScriptInterface(Activity activity) {
            super(activity);
        }

        /**
         * Asks the server to subscribe the current token to cid. Local push and EventBus state
         * change only when the response error is 0, but the page's addSubscriptionCompletion
         * callback runs for any parsed response.
         */
        @JavascriptInterface
        public void addSubscription(String cid) {
            ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(SoraApplication.getInstance())))
                    .addSubscription(UserInfoManger.getInstance().getTokenString(), cid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback() {
                @Override
                public void onNext(Object o) {
                    // Expects the API to emit the raw JSON body as a String; the cast happens
                    // before handleAddResponse's try block.
                    handleAddResponse((String) o);
                }

                @Override
                protected void handleApiException(ApiException e) {
                    // API-level failures are only logged, so the page receives no completion
                    // callback in this case.
                    MasterLog.debug("SubscribeWebActivity addSubscription: ApiException=", e.getCode() + " msg=" + e.getDisplayMessage());
                }

                // Reads an integer "error" and a "data" value, turned into text with toString so
                // that objects or numbers work as well. Invalid JSON or a missing key throws, is
                // caught below, and then the page gets no callback.
                public void handleAddResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int error = jsonObject.getInt("error");
                        String msg = jsonObject.get("data").toString();
                        MasterLog.debug("SubscribeWebActivity addSubscription: error=", error + " msg=" + msg);

                        if (error == 0) {
                            // Keeps the push manager's subscription for cid in step with the
                            // server before other screens hear about it through EventBus.
                            DYPushManager.getInstance().updateContestSubscription(SubscribeJavaScriptInterface.this.mActivity.getApplicationContext(), cid, true);
                            EventBus.getDefault().post(new UpdateSubscribeStatus(cid,
                                    SubscribeActivity.SUBSCRIBE_STATUS_SELECT));
                        }
                        String callBackUrl = String.format("javascript:window.addSubscriptionCompletion('%s', '%s', '%s')", error, toJsStringContent(msg), toJsStringContent(cid));
                        MasterLog.debug("SubscribeWebActivity addSubscription: callBackUrl=", callBackUrl);
                        // Runs on the main thread because of observeOn, as WebView.loadUrl
                        // requires.
                        SubscribeWebActivity.this.mWebView.loadUrl(callBackUrl);
                    } catch (Exception e) {
                        MasterLog.info("SubscribeWebActivity addSubscription: ", response);
                    }
                }
            });
        }

        /**
         * Mirrors addSubscription against the cancel endpoint. On error 0 it sets the push
         * subscription to false and posts SUBSCRIBE_STATUS_UN_SELECT, and the page callback is
         * cancelSubscriptionCompletion.
         */
        @JavascriptInterface
        public void cancelSubscription(String cid) {
            ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(SoraApplication.getInstance())))
                    .cancelSubscription(UserInfoManger.getInstance().getTokenString(), cid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback() {
                @Override
                public void onNext(Object o) {
                    handleCancelResponse((String) o);
                }

                @Override
                protected void handleApiException(ApiException e) {
                    MasterLog.debug("SubscribeWebActivity cancelSubscription: ApiException=", e.getCode() + " msg=" + e.getDisplayMessage());
                }

                public void handleCancelResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int error = jsonObject.getInt("error");
                        String msg = jsonObject.get("data").toString();
                        MasterLog.debug("SubscribeWebActivity cancelSubscription: error=", error + " msg=" + msg);

                        if (error == 0) {
                            DYPushManager.getInstance().updateContestSubscription(SubscribeJavaScriptInterface.this.mActivity.getApplicationContext(), cid, false);
                            EventBus.getDefault().post(new UpdateSubscribeStatus(cid,
                                    SubscribeActivity.SUBSCRIBE_STATUS_UN_SELECT));
                        }
                        String callBackUrl = String.format("javascript:window.cancelSubscriptionCompletion('%d', '%s', '%s')", error, toJsStringContent(msg), toJsStringContent(cid));
                        MasterLog.debug("SubscribeWebActivity cancelSubscription: callBackUrl=", callBackUrl);
                        SubscribeWebActivity.this.mWebView.loadUrl(callBackUrl);
                    } catch (Exception e) {
                        MasterLog.info("doUnSubscribe: ", response);
                    }
                }
            });
        }
    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Launch helper that stores the page URL, a fixed title and the channel id under "cid2" as
     * intent extras.
     */
    public static void start(Context context, String loadUrl, String cid2) {
        Intent intent = new Intent(context, SubscribeWebActivity.class);
        intent.putExtra("url", loadUrl);
        intent.putExtra("title", "主播活动");
        intent.putExtra("cid2", cid2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntentBeforeSetContentView() {
        super.handleIntentBeforeSetContentView();
        // getLoadUrl builds the page address from this field, so it has to be read before the URL
        // is requested.
        channelId = getIntent().getStringExtra("cid2");
    }

    @Override
    protected String getLoadUrl() {
        // Does not use the "url" extra; the address comes from channelId through APIHelper.
        return APIHelper.getInstance().getSubscribeUrl(channelId);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity stays open until the page's script handles
        // exitWebView.
        mWebView.loadUrl("javascript:window.Command.exitWebView()");
    }

    @Override
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        String loadUrl = APIHelper.getInstance().getSubscribeUrl(channelId);
        MasterLog.debug("SubscribeWebActivity LoginSuccesMsgEvent: " + loadUrl);
        WebUtils.loadUrl(mWebView, loadUrl);

    }

    @Override
    protected DYJavaScriptInterface getJavaScriptInterface() {
        // Each call creates a new bridge bound to this activity.
        return new SubscribeJavaScriptInterface(this);
    }
}
