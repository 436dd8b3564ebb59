/*
 * Points page built on H5WebActivity: the toolbar's right button reads as exchange records and
 * opens the score-history page, refresh is off and its button hidden, and each return to the
 * screen after the first calls the page's window.onWebviewReShow.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import air.tv.douyu.comics.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.WebPageType;

public class MyScoreActivity extends H5WebActivity {

    private static final String TAG = MyScoreActivity.class.getSimpleName();

    /**
     * False until the first onResume, which only sets it; later resumes notify the page.
     */
    private boolean hasResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonVisibility(true);
        setRightText(getString(R.string.exchange_records));
        mRefreshButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean supportRightButton() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            // Any exception from the JavaScript call is logged by its message and swallowed, so
            // resuming continues.
            try {
                mWebView.loadUrl("javascript:window.onWebviewReShow()");
            } catch (Exception e) {
                MasterLog.info(TAG, e.getMessage());
            }
        } else {
            hasResumed = true;
        }
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            // Opens the history page with back navigation on; other clicks keep the base handling.
            H5WebActivity.start(MyScoreActivity.this, WebPageType.MY_SCORE_HISTORY, true);
        } else {
            super.onClick(v);
        }
    }

    public static void start(Context ctx, WebPageType type, boolean isSupportBack) {
        Intent intent = new Intent(ctx, MyScoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goback", isSupportBack);
        // The title comes from a string resource, not from the type's title.
        intent.putExtra("title", ctx.getString(R.string.my_integration));
        /*非上下文启动时增加这个设置*/
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ctx == null) {
            SoraApplication.getInstance().startActivity(intent);
        } else {
            ctx.startActivity(intent);
        }
    }
}
