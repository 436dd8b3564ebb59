package tv.douyu.hybrid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tv.douyu.business.home.IHybridSwitchToNative;

/**
 * A page of the hybrid (H5) package inside a screen (argument "hybrid_path"; the user centre by default). With no
 * package to show, a host that has a native page of its own (IHybridSwitchToNative) switches to it.
 */
public class HybridFragment extends Fragment {
    public static final String ARG_PATH = "hybrid_path";
    static final String DEFAULT_PATH = "/#/user-center";
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String path = getArguments() == null ? null : getArguments().getString(ARG_PATH);
        webView.loadUrl(HybridUrls.pageUrl(path == null ? DEFAULT_PATH : path));
        if (!HybridUrls.installed(inflater.getContext()) && getActivity() instanceof IHybridSwitchToNative) {
            ((IHybridSwitchToNative) getActivity()).onSwitchToNative();
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
