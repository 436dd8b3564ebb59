/*
 * Web screen on H5WebActivity with its refresh button hidden; start fills the "url", "title" and
 * "auto_title" extras that H5WebActivity reads, and a later intent to a running instance refreshes
 * the page.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tv.douyu.base.SoraApplication;

public class ARH5WebActivity extends H5WebActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mRefreshButton != null) {
			mRefreshButton.setVisibility(View.GONE);
		}
	}

	public static void start(Context context, String title, String url,boolean autoTitle){
		// A null context is replaced by the application instance, and because null fails the
		// instanceof test below, such launches also get the new-task flag.
		Context starter = context != null ? context : SoraApplication.getInstance();
		Intent intent = new Intent(starter, ARH5WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("auto_title", autoTitle);
		/**非上下文启动时增加这个设置*/
		if(!(context instanceof Activity)){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		starter.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		reload();
	}
}
