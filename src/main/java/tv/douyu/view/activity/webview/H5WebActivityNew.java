/*
 * Variant of the intent-driven web screen: the same type-or-URL choice, title colour, automatic
 * title and back navigation extras, plus a landscape flag, but refresh always reloads the page in
 * place and it sets no sharing switch or token handling of its own. All public start overloads go
 * through the private startInternal, which writes the extras that handleIntentBeforeSetContentView
 * reads back.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import air.tv.douyu.comics.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.WebPageType;

public class H5WebActivityNew extends AbstractDYWebActivity {

	private WebPageType pageType;

	private int titleColor;

	private boolean autoTitle;

	private String url;

	private boolean goBack;

	private boolean landscape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the default from the start overloads and from getIntExtra, and means no title
		// colour was given.
		if (titleColor != -1) {
			setTitleBgColor(titleColor);
		}

		// Orientation is applied after super.onCreate here, from the field filled during intent
		// parsing.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected String getLoadUrl() {
		return pageType == null ? url : pageType.getUrl();
	}

	@Override
	protected boolean supportAutoTitle() {
		return autoTitle;
	}

	@Override
	protected boolean supportGoback() {
		return goBack;
	}

	@Override
	protected boolean supportRefresh() {
		return true;
	}

	@Override
	protected void reload() {
		// Guarded for a null WebView; getLoadUrl is not consulted, so the page currently shown,
		// not the start page, is reloaded.
		if (mWebView != null) {
			mWebView.reload();
		}
	}
	
	@Override
	protected void handleIntentBeforeSetContentView() {
		super.handleIntentBeforeSetContentView();
		autoTitle = getIntent().getBooleanExtra("auto_title", false);
		pageType = (WebPageType)getIntent().getSerializableExtra("type");
		titleColor = getIntent().getIntExtra("title_color", -1);
		url = getIntent().getStringExtra("url");
		goBack = getIntent().getBooleanExtra("goback", false);
		// Only the four-argument URL start can pass true; every other overload launches in
		// portrait.
		landscape = getIntent().getBooleanExtra("isLandscape",false);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	public static void start(Context ctx, String url, boolean landscape, boolean autoTitle) {
		// URL overloads pass no type, colour -1 and back navigation on, with the app label as
		// title unless one is given.
		startInternal(ctx, ctx.getString(R.string.app_label), url, null, autoTitle, -1, true, landscape);
	}

	public static void start(Context ctx, String url) {
		startInternal(ctx, ctx.getString(R.string.app_label), url, null, false, -1, true, false);
	}

	public static void start(Context ctx, String title, String url) {
		startInternal(ctx, title, url, null, false, -1, true, false);
	}
	
	public static void start(Context ctx, String title, String url, boolean autoTitle) {
		startInternal(ctx, title, url, null, autoTitle, -1, true, false);
	}
	
	public static void start(Context ctx, String title, String url, int color) {
		startInternal(ctx, title, url, null, false, color, true, false);
	}
	
	public static void start(Context ctx, WebPageType type, int color) {
		// Type overloads pass a null url so getLoadUrl uses the type's URL, with the type's title
		// and back navigation off by default.
		startInternal(ctx, type.getTitle(), null, type, false, color, false, false);
	}

	public static void start(Context ctx, WebPageType type) {
		startInternal(ctx, type.getTitle(), null, type, false, -1, false, false);
	}

	public static void start(Context ctx, WebPageType type, boolean goBack) {
		startInternal(ctx, type.getTitle(), null, type, false, -1, goBack, false);
	}
	
	public static void start(Context ctx, WebPageType type, boolean autoTitle,boolean goBack) {
		startInternal(ctx, type.getTitle(), null, type, autoTitle, -1, goBack, false);
	}
	
	public static void start(Context ctx, boolean autoTitle, WebPageType type) {
		startInternal(ctx, type.getTitle(), null, type, autoTitle, -1, false, false);
	}

	private static void startInternal(Context ctx, String title, String url, WebPageType type, boolean autoTitle, int color,
			boolean goBack,boolean landscape) {
		// A null context is replaced by the application instance and then, failing the instanceof
		// test, gets the new-task flag needed outside an Activity.
		Context context = ctx == null ? SoraApplication.getInstance() : ctx;
		Intent intent = new Intent(context, H5WebActivityNew.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("title_color", color);
		intent.putExtra("auto_title", autoTitle);
		intent.putExtra("goback", goBack);
		intent.putExtra("isLandscape", landscape);
		/*非上下文启动时增加这个设置*/
		if(!(ctx instanceof Activity)){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
