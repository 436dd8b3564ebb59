/*
 * Switches one area among a loading panel with an animated image and label, a text message panel
 * and an error panel, so at most one of the three is visible after any show call. Each show method
 * first hides all three. Every public method does nothing unless all three layouts passed to the
 * constructor are non-null, but the child views inside them are not checked.
 */
package tv.douyu.view.helper;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

public class LoadViewHelper {

	private Context context;
	RelativeLayout loadingLayout;
	ImageView loadingImage;
	TextView loadingText;
	RelativeLayout messageLayout;
	ImageView messageImage;
	TextView messageText;
	RelativeLayout errorLayout;
	TextView retryButton;
	TextView dnsHelpButton;
	/**
	 * Null until setErrorClickListener is called; the retry handler reads it at click time, so it
	 * may be set before or after showError.
	 */
	private OnErrorClick errorClickListener;

	public LoadViewHelper(Context context, RelativeLayout loadingLayout, ImageView loadingImage, TextView loadingText, RelativeLayout messageLayout,
	                      ImageView messageImage, TextView messageText, RelativeLayout errorLayout, TextView retryButton, TextView dnsHelpButton) {

		this.context = context;
		this.loadingLayout = loadingLayout;
		this.loadingImage = loadingImage;
		this.loadingText = loadingText;
		this.messageLayout = messageLayout;
		this.messageImage = messageImage;
		this.messageText = messageText;
		this.errorLayout = errorLayout;
		this.retryButton = retryButton;
		this.dnsHelpButton = dnsHelpButton;
	}


	public void showLoading(String str) {
		if (loadingLayout == null || messageLayout == null || errorLayout == null)
			return;
		hideAll();
		loadingLayout.setVisibility(View.VISIBLE);
		loadingImage.setImageResource(R.drawable.load_anim);
		// The cast needs load_anim to be an animation-list drawable; start is called again on
		// every showLoading.
		AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
		anim.start();
		loadingText.setText(str);
	}

	public void showMessage(String str) {
		if (loadingLayout == null || messageLayout == null || errorLayout == null)
			return;
		hideAll();
		messageText.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.VISIBLE);
		messageText.setText(str);
	}

	public void showError() {
		if (loadingLayout == null || messageLayout == null || errorLayout == null)
			return;
		hideAll();
		errorLayout.setVisibility(View.VISIBLE);
		// Both click listeners are set afresh on each showError call, replacing earlier ones; the
		// second button opens the DNS helper page with the stored context.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (errorClickListener != null) {
					errorClickListener.setOnErrorOnback();
				}

			}
		});
		dnsHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				H5WebActivity.start(context, WebPageType.DNS_HELPER);
			}
		});
	}

	/**
	 * GONE rather than INVISIBLE, so hidden panels take no layout space.
	 */
	public void hideAll() {
		if (loadingLayout == null || messageLayout == null || errorLayout == null)
			return;
		loadingLayout.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	public interface OnErrorClick {
		void setOnErrorOnback();

	}

	public void setErrorClickListener(OnErrorClick errorClickListener) {
		this.errorClickListener = errorClickListener;
	}

}
