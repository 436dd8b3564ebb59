/*
 * Relays WebView page events to a WebFragment held through a weak reference, so the client does
 * not hold the fragment strongly. A page start switches the fragment to its content panel, a load
 * error switches it to the failed panel, and a finished page stores its URL as the fragment's
 * current URL. SSL errors cancel the load.
 */
package tv.douyu.nf.fragment.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

public class DYWebViewClient extends BasicWebViewClient {

    private final WeakReference<WebFragment> fragmentRef;

    public DYWebViewClient(WebFragment webViewFragment) {
        fragmentRef = new WeakReference<>(webViewFragment);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebFragment fragment = fragmentRef.get();
        // Once the fragment has been collected, get() returns null and the event is dropped
        // without logging.
        if (fragment != null) {
            MasterLog.info("dev", "description: " + description);
            // Passing true shows the failed panel; the next onPageStarted passes false and brings
            // the content panel back.
            fragment.updateLoadState(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.updateLoadState(false);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // super is not called and the handler is cancelled, so every certificate error stops the
        // load; the fragment is not told about it here.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebFragment fragment = fragmentRef.get();
        if (fragment != null)
            fragment.setCurrentUrl(url);
    }
}
