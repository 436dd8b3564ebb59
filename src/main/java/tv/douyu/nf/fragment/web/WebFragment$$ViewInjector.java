/*
 * Assigns WebFragment's injected view fields by id from the given source and clears them again in
 * reset. Each lookup uses findRequiredView, whose description string names the field in the error
 * thrown when the id is absent. The ids come from three different resource classes, and each must
 * exist in the inflated layout.
 */
package tv.douyu.nf.fragment.web;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.bridge.R;

import tv.douyu.nf.view.NestedWebView;

public class WebFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, WebFragment target, Object source) {
        target.contentLayout = finder.findRequiredView(source, R.id.content,
                "field \'contentLayout\'");
        // This cast fails at runtime if the view with this id is not a NestedWebView.
        target.webView = (NestedWebView) finder.findRequiredView(source, com.evmeto.game.R.id.webview,
                "field \'webView\'");
        target.rootLayout = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.comics.R.id.root,
                "field \'rootLayout\'");
        target.loading = finder.findRequiredView(source, R.id.loading, "field \'loading\'");
        target.loadFailed = finder.findRequiredView(source, air.tv.douyu.comics.R.id.load_failed,
                "field \'loadFailed\'");
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressbar,
                "field \'progressBar\'");
        target.more = (TextView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.more, "field \'more\'");
        target.retry = (TextView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.retry, "field \'retry\'");
    }

    /**
     * After reset, the null checks in WebFragment's loadUrl, reload and hideAllViews turn those
     * calls into no-ops.
     */
    public static void reset(WebFragment target) {
        target.contentLayout = null;
        target.webView = null;
        target.rootLayout = null;
        target.loading = null;
        target.loadFailed = null;
        target.progressBar = null;
        target.more = null;
        target.retry = null;
    }
}
