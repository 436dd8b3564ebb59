/*
 * Each progress callback reaches the fragment through a weak reference. If the fragment and its
 * progress bar still exist, the bar is hidden at 100 or above; otherwise it is shown with the new
 * value.
 */
package tv.douyu.nf.fragment.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Shows a WebFragment's page load progress on its progress bar, which goes away at 100.
 */
public class DYWebChromeClient extends WebChromeClient {

    /**
     * Weak, so the chrome client does not keep a closed fragment reachable.
     */
    private final WeakReference<WebFragment> fragmentRef;

    public DYWebChromeClient(WebFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.progressBar == null) {
            return;
        }
        if (newProgress >= 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(newProgress);
        }
    }
}
