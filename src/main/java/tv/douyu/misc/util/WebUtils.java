package tv.douyu.misc.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.sdk.net.DYHostAPI;

import tv.douyu.model.bean.ShareActivityBean;

/**
 * Loading pages into the app's web views, and the check that a page belongs to the app's own
 * domains (only those pages get the user's token through the JS interface).
 */
public class WebUtils {

    /** The app's own web hosts: the main web host and its sub-domains. */
    static String[] whiteDomains() {
        String host = Uri.parse(DYHostAPI.mainWebHost).getHost();
        if (host == null) {
            return new String[0];
        }
        String root = host.startsWith("www.") ? host.substring(4) : host;
        return new String[]{root};
    }

    /** True when url's host is one of the app's domains or a sub-domain of one. */
    public static boolean isDomainInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : whiteDomains()) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    public static void loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** A link share of url with the page's address as its text. */
    public static ShareActivityBean createDefaultShareBean(String url) {
        ShareActivityBean bean = new ShareActivityBean();
        bean.setLink_url(url);
        bean.setTitle(url);
        bean.setContent(url);
        return bean;
    }
}
