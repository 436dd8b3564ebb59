/*
 * Web screen for a home-page activity type with back navigation, sharing and automatic title all
 * on. Share data is rebuilt from whatever URL the WebView currently shows, refresh reloads that
 * page in place, and each finished page load pushes its title to the toolbar.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.ShareActivityBean;

public class HomeActivityActivity extends H5WebActivity{
    public static void start(Context ctx , WebPageType type) {
        Intent intent = new Intent(ctx, HomeActivityActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goback", true);
        intent.putExtra("title", type.getTitle());
        ctx.startActivity(intent);
    }

    @Override
    protected boolean supportShare() {
        return true;
    }

    @Override
    protected boolean supportAutoTitle() {
        return true;
    }

    @Override
    protected ShareActivityBean getShareInfo() {
        ShareActivityBean shareActivityBean = new ShareActivityBean();
        // Uses the WebView's current URL rather than the launch type's, so sharing follows
        // navigation inside the page.
        AdWebBean adWebBean = AdWebBean.newInstance(mWebView.getUrl());
        shareActivityBean.setTitle(adWebBean.getShareTitle());
        shareActivityBean.setContent(adWebBean.getShareContent());
        shareActivityBean.setImg_url(adWebBean.getThumbUrl());
        shareActivityBean.setLink_url(adWebBean.getUrl());
        return shareActivityBean;
    }

    @Override
    protected void reload() {
        mWebView.reload();
    }

    @Override
    protected DYWebViewClient getWebViewClient() {
        return new HomeActivityWebViewClient();
    }

    private class HomeActivityWebViewClient extends DYWebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // supportAutoTitle is always true here, so every finished page passes its title to
            // onReceiveH5Title.
            if (supportAutoTitle()) {
                onReceiveH5Title(view.getTitle());
            }
        }
    }
}
