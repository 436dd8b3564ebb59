/*
 * Shows a web page in a card panel docked either along the bottom or along the end edge of the
 * window. bindData rebuilds the card's WebView and progress bar, opens the landscape layout,
 * stores the url, and posts a RunnableHelper after 300 ms; callback then loads the stored url.
 * setLocation picks the card's size and gravity from the inherited sizes set in the constructor.
 * clearAnimation detaches the WebView from its parent.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.common.webview.NorvarexWebView;
import cn.com.norvarex.common.widget.NumberProgressBar;

/**
 * 横向webView 窗口
 *
 */
public class LandscapeWebViewWindow extends NorvarexBaseCloudWindow<String> {

    private String pageUrl;
    private WebView webView;

    public LandscapeWebViewWindow(Context context) {
        super(context);
        int viewWidth = NorvarexUIUtil.getScreenWidth(context);
        // Height is half of NorvarexUIUtil.getScreenWidth(context) and the landscape width is 3/7 of it. For 1400
        // that gives 600 wide and 700 high.
        int viewHeight = viewWidth / 2;
        // Multiplying before dividing keeps precision in integer math: for 1000 this gives 3000 /
        // 7 = 428, where 1000 / 7 * 3 would give 426.
        int landscapeWidth = viewWidth * 3 / 7;
        setWindowSize(landscapeWidth, viewHeight);
    }


    @Override
    public void setLocation(int location) {
        // Without both sizes the card cannot be sized, so the window is hidden instead.
        if (mLandscapeWidth == 0 || mVerticalHeight == 0) {
            setVisibility(GONE);
            return;
        }
        // When mLocationHelper.isHideInVertical() is true, location 0 is not shown at all.
        if (mLocationHelper.isHideInVertical() && location == 0) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        mCardParams = (FrameLayout.LayoutParams) mCardView.getLayoutParams();
        // Location 0 docks a full-width card of mVerticalHeight at the bottom; any other value
        // docks a full-height card of mLandscapeWidth at the end edge. In each case
        // mCardTranslateLength is set to the card's extent across the edge it is docked to.
        if (location == 0) {
            mCardParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mCardParams.height = mVerticalHeight;
            mCardParams.gravity = Gravity.BOTTOM;
            mCardTranslateLength = mVerticalHeight;
        } else {
            mCardParams.width = mLandscapeWidth;
            mCardParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mCardParams.gravity = Gravity.END;
            mCardTranslateLength = mLandscapeWidth;
        }
        mCardView.setLayoutParams(mCardParams);
    }

    /**
     * 重建webView和进度条
     */
    @SuppressLint("setJavaScriptEnabled")
    private void close() {
        // The card's children are removed and the old WebView destroyed before new ones are built,
        // so each bindData starts from an empty card holding a fresh WebView and progress bar.
        if (webView != null) {
            mCardView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        final NumberProgressBar progressBar = new NumberProgressBar(getContext());
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setId(1);
        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressLayoutParams);
        webView = new NorvarexWebView(getContext());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so a later page load
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        FrameLayout.LayoutParams landscapeWebViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(landscapeWebViewLayoutParams);
        mCardView.addView(webView);
        // The bar is added after the WebView so the FrameLayout draws it on top, along the top
        // edge given the default child gravity.
        mCardView.addView(progressBar);
    }

    @Override
    public void setWindowSize(int landscapeWidth, int verticalHeight) {
        super.setWindowSize(landscapeWidth, verticalHeight);
    }

    @Override
    public void bindData(String data) {
        close();
        openLandscapeLayout();
        // callback reads pageUrl, so it is stored before the delayed post is queued.
        pageUrl = data;
        postDelayed(new RunnableHelper(LandscapeWebViewWindow.this), 300);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (webView != null) {
            final ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                // Clears every child of the WebView's parent, which includes the progress bar when
                // that parent is the card. The WebView itself is kept and is only destroyed by the
                // next close().
                viewGroup.removeAllViews();
            }
        }
    }

    @Override
    public void callback(int page) {
        // The page argument is ignored; the url stored by the latest bindData is loaded.
        webView.loadUrl(pageUrl);
    }

}
