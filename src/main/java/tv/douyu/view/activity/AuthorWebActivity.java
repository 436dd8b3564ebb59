/*
 * Opens a web page whose URL depends on an integer page type passed in the launching Intent. The
 * two show methods put title, page_type and, optionally, anchor_uid and tab into the Intent.
 * handleIntentBeforeSetContentView reads them back before getLoadUrl maps the type to a URL.
 * reload runs a JavaScript refreshTab call in the loaded page instead of reloading it.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.module.base.model.ParameterBean;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 打开网页，需要type和标题
 */

public class AuthorWebActivity extends H5WebActivity {


    //    获取达播消费记录的
    public final static int TYPE_CONSUME = 1;
    //    达播直播收益
    public final static int TYPE_PROFIT = 2;
    //    贡献页页
    public final static int TYPE_CONTRIBUTION = 3;


    /**
     * Defaults to 0 when the extra is absent; 0 matches no case, so getLoadUrl returns null.
     */
    private int pageType;

    private String anchorUid;
    /**
     * The "1" default does not survive handleIntentBeforeSetContentView, because getStringExtra
     * returns null when the extra is absent.
     */
    private String tab = "1";

    @Override
    protected void handleIntentBeforeSetContentView() {
        super.handleIntentBeforeSetContentView();
        pageType = getIntent().getIntExtra("page_type", 0);
        anchorUid = getIntent().getStringExtra("anchor_uid");
        tab = getIntent().getStringExtra("tab");
    }

    /**
     * Sets no anchor_uid or tab, so a contribution page opened this way gets neither parameter.
     */
    public static void show(Context context, String title, int pageType) {
        Intent intent = new Intent(context, AuthorWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    public static void show(Context context, String title, int pageType, String anchorUid, String tab) {
        Intent intent = new Intent(context, AuthorWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("page_type", pageType);
        intent.putExtra("anchor_uid", anchorUid);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void reload() {
        // Calls the page's own refreshTab function instead of reloading the URL, so the loaded
        // page must define it.
        mWebView.loadUrl("javascript:refreshTab()");
    }


    @Override
    protected String getLoadUrl() {
        String url = null;

        ParameterBean parameterBean1 = null;
        ParameterBean parameterBean2 = null;
        switch (pageType) {
            case TYPE_CONSUME:
                url = WebPageType.CONSUME.getUrl();
                break;
            case TYPE_PROFIT:
                url = WebPageType.VIDEO_DATING_MY_PROFIT_ANCHOR.getUrl();
                break;
            case TYPE_CONTRIBUTION:
                // Empty or null values leave the matching ParameterBean null, and it is passed to
                // getUrl as null. For example, anchorUid "" with tab "2" passes null and a tab=2
                // bean.
                if (!TextUtils.isEmpty(anchorUid)) {
                    parameterBean1 = new ParameterBean("uid", anchorUid);
                }
                if (!TextUtils.isEmpty(tab)) {
                    parameterBean2 = new ParameterBean("tab", tab);
                }
                url = WebPageType.CONTRIBUTION.getUrl(parameterBean1, parameterBean2);
        }
        return url;
    }

}
