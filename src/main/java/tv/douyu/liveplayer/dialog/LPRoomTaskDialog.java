/*
 * Creates one JavaScript-enabled WebView for the first non-empty link and reuses it for later
 * links. Each call sizes and places the window from the current orientation before showing it.
 * Landscape gives a full-height panel 375 dp wide at the end edge. Portrait gives a full-width
 * bottom panel 420 dp high for isMglive, otherwise 360 dp. Dismissing stops any page still loading
 * but keeps the WebView.
 */
package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * The room's gift task page (the task configuration's link) in a web dialog: at the bottom in
 * portrait, at the right in landscape; a mobile-game room (isMglive) gets the taller panel.
 */
public class LPRoomTaskDialog extends Dialog {
    private WebView webView;

    public LPRoomTaskDialog(Context context) {
        super(context);
    }

    public void showTask(String link, boolean isMglive) {
        // An empty link returns without loading or showing anything.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (webView == null) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            setContentView(webView);
        }
        webView.loadUrl(link);
        Window window = getWindow();
        if (window != null) {
            boolean landscape = getContext().getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            if (landscape) {
                window.setGravity(Gravity.END);
                window.setLayout(DYDensityUtils.dip2px(375), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(isMglive ? 420 : 360));
            }
        }
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
