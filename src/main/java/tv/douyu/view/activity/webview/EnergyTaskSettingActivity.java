/*
 * Web screen for the energy task settings and agreement pages, whose back key can be handed to the
 * page's JavaScript instead of closing the activity. Both launchers set a blank title together
 * with auto_title so the page title replaces it.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.sdk.net.DYNetTime;

import tv.douyu.control.manager.TokenManager;
import tv.douyu.misc.util.WebPageType;

public class EnergyTaskSettingActivity extends H5WebActivity {

	public static void start(Context ctx){
		Intent intent = new Intent(ctx,EnergyTaskSettingActivity.class);
		intent.putExtra("type" , WebPageType.ENERGY_TASK_SETTING);
		intent.putExtra("title" , "  ");
		intent.putExtra("auto_title", true);
		ctx.startActivity(intent);
	}
	
	public static void startAgreement(Context ctx){
		Intent intent = new Intent(ctx,EnergyTaskSettingActivity.class);
		intent.putExtra("type" , WebPageType.ENERGY_TASK_AGREEMENT);
		intent.putExtra("title" , "  ");
		intent.putExtra("auto_title", true);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		// When mSupportH5Refresh is set, back is passed to window.setLocalBack in the page and the
		// activity stays.
		if (mSupportH5Refresh) {
			mWebView.loadUrl("javascript:window.setLocalBack()");
		} else{
			// Only the settings page checks the token against the current server time in seconds;
			// if checkToken fails, the page's window.goBack runs instead and the activity stays
			// open.
			if( getIntent() != null && getIntent().getSerializableExtra("type") != null && getIntent().getSerializableExtra("type") == WebPageType.ENERGY_TASK_SETTING){
				TokenManager mTokenManager = new TokenManager();
				String currentTime =  String.valueOf( DYNetTime.getServerTimeSeconds());
				if( mTokenManager.checkToken(1, currentTime, null)){
					super.onBackPressed();
				}else{
					mWebView.loadUrl("javascript:window.goBack()");
				}
			}else{
				super.onBackPressed();
			}
	
		}
	}
	
	
}
