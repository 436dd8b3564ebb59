/*
 * Opens an H5 web page for a given page type and routes the back key either to the page's own
 * script or to the inherited back handling followed by a script call.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;

import tv.douyu.misc.util.WebPageType;

public class PromotionGameActivity extends H5WebActivity {


    /**
     * Puts the page type, its title and an auto_title flag of true into the intent.
     */
    public static void start(Context context, WebPageType type) {
        Intent intent = new Intent(context, PromotionGameActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());
        intent.putExtra("auto_title", true);
        context.startActivity(intent);
    }

    @Override
    protected boolean supportGoback() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if(mSupportH5Refresh){//支持H5页面SPA级别更新，会主动接管回退逻辑给H5页面。
            mWebView.loadUrl("javascript:window.setLocalBack()");
        }else{//使用普通回退机制。
            super.onBackPressed();
            try{
                // The script is called only after the inherited back handling has run, and any
                // exception it throws is ignored.
                mWebView.loadUrl("javascript:backpressed()");
            } catch (Exception e){}
        }
    }
}
