/*
 * Hosts an H5 game page inside a room and bridges messages both ways. Room messages go into the
 * page by calling a JavaScript function through the web view. The page calls back through a
 * JavaScript interface whose methods parse JSON and post the result to the main thread before the
 * listener sees it. The height must be set before the view is created, and the listener is told
 * when the view is destroyed.
 */
package tv.douyu.hybrid;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The in-room H5 game: a web view over the room of the given height. Messages from the room's
 * danmaku go into the page (sendMsg); the page's messages come back as key/value pairs, a page
 * sequence, or a clear, to the listener (on the main thread).
 */
public class GameFragment extends Fragment {
    /**
     * The page path handed to HybridUrls.pageUrl when the view is created.
     */
    static final String GAME_PATH = "/#/game";
    /**
     * The page-side JavaScript function that sendMsg calls with each message.
     */
    static final String JS_RECEIVER = "window.onCppMsg";

    public interface OnCppMsgListener {
        void onMsg(String[] keys, String[] values);

        void onMsgList(List<String> pageSequence);

        void onMsgClear();

        /** The game page is gone. */
        void onRelease();
    }

    /**
     * JavaScript interface methods run on the web view's own thread, not the UI thread, so each
     * result is posted through this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCppMsgListener listener;
    /**
     * Read only in onCreateView, so setting it later does not resize an existing view.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private WebView webView;

    public void setOnCppMsgListener(OnCppMsgListener listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Hands a room message to the page. */
    public void sendMsg(String msg) {
        if (webView != null) {
            // JSONObject.quote escapes the text into a valid JavaScript string literal, so a
            // message such as a"b becomes "a\"b". Without a web view the message is dropped.
            webView.loadUrl("javascript:" + JS_RECEIVER + "(" + JSONObject.quote(msg) + ")");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the Bridge methods as DYGame.postMsg, DYGame.postMsgList and
        // DYGame.clearMsg.
        webView.addJavascriptInterface(new Bridge(), "DYGame");
        webView.loadUrl(HybridUrls.pageUrl(GAME_PATH));
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            listener.onRelease();
        }
        if (webView != null) {
            // Nulled so sendMsg calls after destruction are dropped.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /** The page's side: a JSON object of pairs, a JSON array of pages, or a clear. */
    class Bridge {
        @JavascriptInterface
        public void postMsg(String json) {
            // Malformed JSON throws here and the empty catch drops the message.
            try {
                JSONObject obj = new JSONObject(json);
                // Both arrays are sized to the key count and filled in the iterator's order, so
                // keys[i] pairs with values[i]; {"a":1,"b":"x"} gives keys a, b and values "1",
                // "x", since optString turns numbers into text.
                final String[] keys = new String[obj.length()];
                final String[] values = new String[obj.length()];
                Iterator<String> it = obj.keys();
                for (int i = 0; it.hasNext(); i++) {
                    keys[i] = it.next();
                    values[i] = obj.optString(keys[i]);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMsg(keys, values);
                    }
                });
            } catch (Exception ignored) {
            }
        }

        @JavascriptInterface
        public void postMsgList(String json) {
            try {
                JSONArray array = new JSONArray(json);
                final List<String> pages = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optString turns each element into text, so numbers in the array arrive as
                    // strings.
                    pages.add(array.optString(i));
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMsgList(pages);
                    }
                });
            } catch (Exception ignored) {
            }
        }

        @JavascriptInterface
        public void clearMsg() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onMsgClear();
                }
            });
        }

        /**
         * With no listener the message is dropped rather than queued.
         */
        private void post(Runnable r) {
            if (listener != null) {
                mainHandler.post(r);
            }
        }
    }
}
