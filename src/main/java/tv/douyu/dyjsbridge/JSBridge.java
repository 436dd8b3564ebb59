/*
 * Routes calls from the page's JavaScript, arriving as Cordova plugin actions, to a provider
 * object chosen by action name. It also pushes two "myCenter" events back into the page through
 * window.callJS. initialize creates the provider and keeps the CordovaInterface. execute matches
 * the action against five basic names and hands any other action to the base class. A doAction
 * whose first argument is jsBridgeReady sets a flag instead of reaching the provider, and
 * onMessage forwards events only once that flag is set.
 */
package tv.douyu.dyjsbridge;

import android.app.Activity;

import com.orhanobut.logger.MasterLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import tv.douyu.dyjsbridge.businessUtils.EvaluateJsUtils;

public class JSBridge extends BasePlugin {

    /**
     * Kept from initialize only so that handleDoAction can pass it on to the provider's doAction.
     */
    private CordovaInterface cordovaInterface;

    /**
     * Set to true by the first jsBridgeReady doAction and never cleared here; until then onMessage
     * drops events instead of queueing them.
     */
    private boolean jsBridgeReady;

    private IPluginFunctionProvide functionProvider;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // execute calls this provider without a null check, so initialize must run before any
        // action arrives.
        this.functionProvider = new PluginFunctionBasicImp();
        this.cordovaInterface = cordova;
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        boolean ret = true;
        // Logs every incoming call, with its action and arguments, at error level.
        MasterLog.error("jsBridge", action, args);
        Activity activity = this.cordova.getActivity();

        if (JSConst.MethodsBasic.GET_DATA.equals(action)) {
            this.functionProvider.getData(activity, action, args, callbackContext);
        } else if (JSConst.MethodsBasic.GOTO_NATIVE.equals(action)) {
            this.functionProvider.gotoNative(activity, action, args, callbackContext);
        } else if (JSConst.MethodsBasic.GOTO_WEB_VIEW.equals(action)) {
            this.functionProvider.gotoWebView(activity, action, args, callbackContext);
        } else if (JSConst.MethodsBasic.DO_ACTION.equals(action)) {
            // doAction is inspected here before it reaches the provider, so that jsBridgeReady can
            // be handled by the bridge itself.
            handleDoAction(action, args, callbackContext, activity);
        } else if (JSConst.MethodsBasic.FETCH_DATA.equals(action)) {
            this.functionProvider.fetchData(activity, action, args, callbackContext);
        } else {
            // 到此为止，直接走原生的玩法即可
            ret = super.execute(action, args, callbackContext);
        }

        // The five matched actions always report true, even when the provider fails; only the
        // fallback uses the base class's result.
        return ret;
    }

    private void handleDoAction(final String action, final JSONArray args, final CallbackContext callbackContext, Activity activity) throws JSONException {
        // An empty args array throws JSONException here, which leaves execute uncaught.
        String key = args.getString(0);
        if (JSConst.DoAction.JS_BRIDGE_READY.equals(key)) {
            jsBridgeReady = true;
            if (webView != null && activity != null) {
                // The script calls are posted to the UI thread because execute is not guaranteed
                // to run on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the page reports it is ready, it gets the user-info refresh first
                        // and then the view-appear event.
                        EvaluateJsUtils.evaluateJs(webView, JSConst.CALL_JS, JSConst.MY_CENTER_USER_INFO_REFRESHED);
                        EvaluateJsUtils.evaluateJs(webView, JSConst.CALL_JS, JSConst.MY_CENTER_VIEW_WILL_APPEAR);
                    }
                });
            }
        } else {
            functionProvider.doAction(cordovaInterface, activity, action, args, callbackContext);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {

        MasterLog.debug("dev-", "rcv msg id:" + id);
        if (JSConst.Message.UPDATE_USER_INFO_MSG.equals(id)) {
            // Messages that arrive before jsBridgeReady are discarded, not replayed later.
            if (jsBridgeReady) {
                EvaluateJsUtils.evaluateJs(webView, JSConst.CALL_JS, JSConst.MY_CENTER_USER_INFO_REFRESHED);
            }
        } else if (JSConst.Message.VIEW_WILL_APPEAR_MSG.equals(id)) {
            if (jsBridgeReady) {
                EvaluateJsUtils.evaluateJs(webView, JSConst.CALL_JS, JSConst.MY_CENTER_VIEW_WILL_APPEAR);
            }
        }

        // The base class's result is returned for every id, including the two handled above.
        return super.onMessage(id, data);
    }

}
