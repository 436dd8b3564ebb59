/*
 * Shows a web page for a given page type, with sharing and go-back support turned on. The back key
 * first closes an open avatar window. Otherwise it uses the same H5 or inherited back logic as the
 * other web activities.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.ShareActivityBean;

/**
 * Description: 招募主播活动页面
 *
 */
public class RecruitAnchorActivity extends H5WebActivity {

    /**
     * Unlike PromotionGameActivity, no auto_title extra is set here.
     */
    public static void start(Context context, WebPageType type) {
        Intent intent = new Intent(context, RecruitAnchorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected boolean supportGoback() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The early return means a back press that closes the avatar window does not also
        // navigate.
        if (mAvatarWindow != null && mAvatarWindow.isWindowShowing()) {
            mAvatarWindow.dismissWindow();
            return;
        }
        if(mSupportH5Refresh){//支持H5页面SPA级别更新，会主动接管回退逻辑给H5页面。
            mWebView.loadUrl("javascript:window.setLocalBack()");
        }else{//使用普通回退机制。
            super.onBackPressed();
            try{
                mWebView.loadUrl("javascript:backpressed()");
            } catch (Exception e){}
        }
    }

    @Override
    protected boolean supportShare() {
        return true;
    }

    @Override
    protected ShareActivityBean getShareInfo() {
        // The share bean is returned with no fields set.
        return new ShareActivityBean();
    }
}
