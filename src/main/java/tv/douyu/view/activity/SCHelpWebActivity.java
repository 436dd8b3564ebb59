/*
 * Web screen titled as screen-casting help with back navigation and refresh turned on, opened
 * through start with the page address.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tv.douyu.view.activity.webview.AdWebActivity;

public class SCHelpWebActivity extends AdWebActivity {
	
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, SCHelpWebActivity.class);
		// The page address is passed under the "url" extra key.
		intent.putExtra("url", url);
		// 如果不是Activity类型的Context还需要加上 FLAG_ACTIVITY_NEW_TASK 标记
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected String getWebTitle() {
		return "投屏帮助";
	}
	
    @Override
    protected boolean supportGoback() {
        return true;
    }
    
    @Override
    protected boolean supportRefresh() {
        return true;
    }

}
