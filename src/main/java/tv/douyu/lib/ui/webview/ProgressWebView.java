package tv.douyu.lib.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A WebView with a thin loading bar along its top edge. Messages for the page travel on EventBus
 * (H5MsgEvent, H5FuncMsgEvent), tagged with the hash codes of the WebViews they are meant for; the
 * receiving view passes them into the page's JavaScript.
 */
public class ProgressWebView extends WebView {
    /** The page function that receives sendMsgToWeb messages. */
    public static final String JS_MSG_RECEIVER = "receiveNativeMsg";

    private ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        progressbar.setMax(100);
        addView(progressbar);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(null);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    /** The loading bar follows the page's progress unless the caller sets its own client, which then gets every callback. */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client != null ? client : new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                progressbar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    /** Hands a message to the page's receiveNativeMsg(msg). */
    public void sendMsgToWeb(H5MsgEvent event) {
        if (event != null) {
            loadUrl("javascript:" + JS_MSG_RECEIVER + "(" + org.json.JSONObject.quote(event.msg) + ")");
        }
    }

    /** Calls funcType.funcName(message) in the page, or funcName(message) without a type. */
    public void callJsFunc(H5FuncMsgEvent event) {
        if (event == null || event.funcName == null) {
            return;
        }
        String func = event.funcType == null || event.funcType.isEmpty() ? event.funcName
                : event.funcType + "." + event.funcName;
        String arg = event.message != null ? event.message : event.data;
        loadUrl("javascript:" + func + "(" + org.json.JSONObject.quote(arg == null ? "" : arg) + ")");
    }

    /** Answers a page call: func({"error":0,"data":bean}). */
    public void nativeCallJsSuccess(String func, Object bean) {
        nativeCallJs(func, bean, 0, "");
    }

    public void nativeCallJsError(String func, Object bean, int error, String message) {
        nativeCallJs(func, bean, error, message);
    }

    private void nativeCallJs(String func, Object bean, int error, String message) {
        if (func == null || func.isEmpty()) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("error", error);
        result.put("msg", message);
        result.put("data", bean);
        loadUrl("javascript:" + func + "(" + org.json.JSONObject.quote(JSON.toJSONString(result)) + ")");
    }

    /** Handles the function messages a page sends to the app. */
    public interface IjsHandler {
        void handleJSMsg(H5FuncMsgEvent event);

        void handleJSMsg(Activity activity, H5FuncMsgEvent event);
    }

    /** A plain message for the pages of the listed WebViews. */
    public static class H5MsgEvent {
        public Set<Integer> webViewHashCodes;
        public String msg;

        public H5MsgEvent(Set<Integer> webViewHashCodes, String msg) {
            this.webViewHashCodes = webViewHashCodes == null ? new HashSet<Integer>() : webViewHashCodes;
            this.msg = msg;
        }
    }

    /** A function call between page and app: its type (caller/module), name and argument. */
    public static class H5FuncMsgEvent {
        public String funcType;
        public String funcName;
        public String data;
        public String message;
        public String param;
        public Activity activity;
        private Set<Integer> webViewHashCodes = new HashSet<>();

        public H5FuncMsgEvent(String funcType, String funcName) {
            this.funcType = funcType;
            this.funcName = funcName;
        }

        public H5FuncMsgEvent withData(String data) {
            this.data = data;
            return this;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getParam() {
            return param;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public Set<Integer> getWebViewHashCodes() {
            return webViewHashCodes;
        }

        public void setWebViewHashCodes(Set<Integer> webViewHashCodes) {
            this.webViewHashCodes = webViewHashCodes == null ? new HashSet<Integer>() : webViewHashCodes;
        }
    }
}
