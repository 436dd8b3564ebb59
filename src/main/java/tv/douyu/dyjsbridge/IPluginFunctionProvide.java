/*
 * Declares the bridge's five entry points. Each receives the current activity, the page's action
 * name, its JSON arguments and the Cordova callback that carries the answer back. JSON errors are
 * thrown to the caller as JSONException.
 */
package tv.douyu.dyjsbridge;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

/** The bridge's functions: each takes the page's action and arguments and answers on the callback. */
public interface IPluginFunctionProvide {
    void getData(Activity activity, String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    void gotoNative(Activity activity, String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    void gotoWebView(Activity activity, String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    void fetchData(Activity activity, String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    /**
     * Unlike the other four, doAction also receives the CordovaInterface of the hosting Cordova
     * runtime.
     */
    void doAction(CordovaInterface cordovaInterface, Activity activity, String action, JSONArray args,
                  CallbackContext callbackContext) throws JSONException;
}
