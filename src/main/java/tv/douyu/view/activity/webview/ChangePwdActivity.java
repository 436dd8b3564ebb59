/*
 * Password-change web screen started for a result: the page URL comes from the WebPageType passed
 * in "type", and a custom web client detects the success page to finish with RESULT_OK.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.WebPageType;

public class ChangePwdActivity extends H5WebActivity {
	
	public static void startForResult(Activity ctx, WebPageType type, int requestCode) {
		Intent intent = new Intent(ctx, ChangePwdActivity.class);
		// H5WebActivity.getLoadUrl uses this type's URL, since no "url" extra is set.
		intent.putExtra("type", type);
		intent.putExtra("title", type.getTitle());
		ctx.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected DYWebViewClient getWebViewClient() {
		return new ChangePwdWebViewClient();
	}
	
	/**
	 * When the page that finishes loading equals getChangePwdSuccessUrl(), the user is marked logged in. Two seconds
	 * later the activity returns RESULT_OK and closes.
	 */
	protected class ChangePwdWebViewClient extends DYWebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Exact string match, so the success URL with an added query or fragment would not
			// trigger the result.
			if (APIHelper.getInstance().getChangePwdSuccessUrl().equals(url)) {
				UserInfoManger.getInstance().setLoginState(true);
				mhandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, 2000);
			}
		}

	}
	
}
