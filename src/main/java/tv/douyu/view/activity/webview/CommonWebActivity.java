/*
 * Abstract web screen that answers true to the share, refresh and go-back switches; subclasses
 * supply the page.
 */
package tv.douyu.view.activity.webview;

public abstract class CommonWebActivity extends AbstractDYWebActivity {

	private static final String TAG = "CommonWebActivity";

	@Override
	protected boolean supportShare() {
		return true;
	}

	@Override
	protected boolean supportRefresh() {
		return true;
	}

	@Override
	protected boolean supportGoback() {
		return true;
	}
}
