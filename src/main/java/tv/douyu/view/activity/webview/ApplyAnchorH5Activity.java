/*
 * Screen for the anchor application page: the URL comes from APIHelper with argument 0 before
 * login and 1 after a login or registration auto-login event, and the page is told through
 * JavaScript whenever the screen becomes visible again. Share, refresh and automatic title are all
 * turned on regardless of intent extras.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.orhanobut.logger.MasterLog;

import air.tv.douyu.comics.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.RegisterAutoLoginSuccessEvent;

public class ApplyAnchorH5Activity extends H5WebActivity {

	/**
	 * Lets onResume skip the first call, which comes with the initial page load; only later
	 * resumes call window.onWebviewReShow.
	 */
	private boolean firstResume = true;

	public static void start(Activity activity) {
		// No extras are put because getLoadUrl, getWebTitle and the support switches are
		// overridden here and do not read the intent.
		Intent intent = new Intent(activity, ApplyAnchorH5Activity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null && !firstResume) {
			mWebView.loadUrl("javascript:window.onWebviewReShow()");
			MasterLog.info("devlog-", "\n调用js方法: javascript:window.onWebviewReShow()");
		}
		firstResume = false;
	}

	@Override
	protected String getLoadUrl() {
		return APIHelper.getInstance().getApplyAnchorUrl(0);
	}

	@Override
	protected boolean supportShare() {
		return true;
	}

	@Override
	protected boolean supportRefresh() {
		return true;
	}

	@Override
	protected boolean supportAutoTitle() {
		return true;
	}

	@Override
	protected String getWebTitle() {
		return WebPageType.APPLY_ANCHOR.getTitle();
	}

	@Override
	protected Bitmap getShareThumb() {
		return BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_launcher_sqare);
	}

	/**
	 * After login, getApplyAnchorUrl(1) replaces the current page. History is cleared so back cannot return to the
	 * pre-login page.
	 */
	@Override
	public void onEventMainThread(LoginSuccesMsgEvent event) {
		mWebView.loadUrl(APIHelper.getInstance().getApplyAnchorUrl(1));
		clearHistory();
	}

	@Override
	public void onEventMainThread(RegisterAutoLoginSuccessEvent event) {
		mWebView.loadUrl(APIHelper.getInstance().getApplyAnchorUrl(1));
		clearHistory();
	}
}
