/*
 * Ad-page screen whose URL, title and share data come from an AdWebBean passed as the "adweb"
 * extra, or built from a plain "url" extra when no bean is given. getLoadUrl marks a pending
 * session in the shared GlobalVaries with the page URL, and onDestroy clears that pending flag
 * again, so the two bracket the screen's lifetime. Every start overload wraps its arguments in an
 * AdWebBean and launches in a new task.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import air.tv.douyu.comics.R;
import tv.douyu.base.GlobalVaries;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.ShareActivityBean;

public class AdWebActivity extends CommonWebActivity {

	protected AdWebBean mAdWebBean;

	private boolean autoTitle;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void handleIntentBeforeSetContentView() {
		// The bean takes priority; the "url" extra only fills in when no bean came with the
		// intent.
		mAdWebBean = (AdWebBean) getIntent().getSerializableExtra(
				"adweb");
		url = getIntent().getStringExtra("url");
		if(mAdWebBean == null && !TextUtils.isEmpty(url)){
			mAdWebBean = AdWebBean.newInstance(url);
		}
		autoTitle = getIntent().getBooleanExtra("auto_title", false);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected String getLoadUrl() {
		// Returns "" when neither a bean nor a URL is present, or when the chosen URL is empty;
		// only a non-empty URL sets the pending flag and session id. Example: a bean whose url is
		// "x" yields "x", with the pending flag true and session id "x".
		String loadUrl = "";
		if (mAdWebBean == null && TextUtils.isEmpty(url)) {
		} else {
			GlobalVaries globalVaries = SoraApplication.getInstance()
					.getGlobalVaries();
			if (mAdWebBean == null) {
				if(TextUtils.isEmpty(url)){
					loadUrl = "";
				}else {
					globalVaries.setPendingFlag(true);
					globalVaries.setSessionId(url);
					loadUrl = url;
				}
			} else {
				if (TextUtils.isEmpty(mAdWebBean.getUrl())) {
					loadUrl = "";
				} else {
					globalVaries.setPendingFlag(true);
					globalVaries.setSessionId(mAdWebBean.getUrl());
					loadUrl = mAdWebBean.getUrl();
				}
			}
		}
		return loadUrl;
	}

	@Override
	protected String getWebTitle() {
		if (mAdWebBean == null) {
			return super.getWebTitle();
		}
		return mAdWebBean.getTitle();
	}

	@Override
	protected boolean supportAutoTitle() {
		return autoTitle;
	}

	@Override
	protected ShareActivityBean getShareInfo() {
		ShareActivityBean bean = null;
		// Null when there is nothing to share; a bean maps its share title, content, thumbnail and
		// URL, while a bare URL gets the default share bean from WebUtils.
		if (mAdWebBean == null && TextUtils.isEmpty(url)) {

		} else if (mAdWebBean != null) {
			bean = new ShareActivityBean();
			bean.setTitle(mAdWebBean.getShareTitle());
			bean.setContent(mAdWebBean.getShareContent());
			bean.setImg_url(mAdWebBean.getThumbUrl());
			bean.setLink_url(mAdWebBean.getUrl());
		} else {
			bean = WebUtils.createDefaultShareBean(url);
		}
		return bean;
	}

	@Override
	protected Bitmap getShareThumb() {
		return BitmapFactory.decodeResource(this.getContext().getResources(),
				R.drawable.cmm_launcher);
	}

	public static void start(Context ctx, String url) {
		start(ctx, AdWebBean.newInstance(url), false);
	}

	public static void start(Context ctx, String title, String url) {
		start(ctx, AdWebBean.newInstance(title, url), false);
	}
	
	public static void start(Context ctx, String url,boolean autoTitle) {
		start(ctx, AdWebBean.newInstance(url), autoTitle);
	}
	
	public static void start(Context ctx, AdWebBean adWebBean) {
		start(ctx,adWebBean,false);
	}

	public static void start(Context ctx, AdWebBean adWebBean,boolean autoTitle) {
		Intent intent = new Intent(ctx, AdWebActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("adweb", adWebBean);
		b.putBoolean("auto_title", autoTitle);
		intent.putExtras(b);
		// Set unconditionally, so callers may pass an application context as well as an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the pending flag that getLoadUrl set.
		SoraApplication.getInstance().getGlobalVaries().setPendingFlag(false);
	}
}
