/*
 * Shows a mobile game promotion tip whose button opens the promotion web page. It follows
 * LiveTipView's inflation pattern but stands alone, and it starts hidden. checkAndShow asks the
 * server whether this anchor is on the whitelist, may swap in a server-supplied title and
 * description, and reports the answer through OnSelfShowListener. The view never makes itself
 * visible, so the listener decides whether to show it.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CpsWhitelistBean;
import tv.douyu.view.activity.webview.PromotionGameActivity;

public class PromotionGameShouTipView extends FrameLayout {

	protected TextView titleTv;
	protected TextView contentTv;
	protected TextView okBt;

	protected OnSelfShowListener selflistener;

	public PromotionGameShouTipView(@NonNull Context context) {
		super(context);
	}

	public PromotionGameShouTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public PromotionGameShouTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LayoutInflater.from(getContext()).inflate(R.layout.nf_item_dy_showlive_tips_widget, this, true);

		// Starts hidden so nothing appears before the whitelist check answers.
		setVisibility(GONE);
		titleTv = (TextView) findViewById(com.evmeto.yuba.R.id.title_tv);
		contentTv = (TextView) findViewById(R.id.content_tv);
		okBt = (TextView) findViewById(R.id.ok_tv);

		onInitedViews();
	}

	/**
	 * Sets the default texts, which stay in place when the server sends no message, and wires the
	 * button to log the tap and open the promotion page.
	 */
	protected void onInitedViews() {
		this.titleTv.setText("手游推广计划");
		this.contentTv.setText("海量优质手游合作项目,分享游戏分成收益,将自身流量稳定变现");
		this.okBt.setText("立即推广");

		this.okBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PointManager.getInstance().dotWithExtra("click_live_stype_mgcya|page_live_anchor", DotUtil.toJsonPairs(new String[]{"p_type", "1"}));
				PromotionGameActivity.start(getContext(), WebPageType.PROMOTE_GAME);
			}
		});
	}

	public void checkAndShow() {
		// Reports false on failure; on success, the tip counts as shown only when whitelist is
		// "1".
		APIHelper.getInstance().getCpsWhitelist(new DefaultCallback<CpsWhitelistBean>() {
			@Override
			public void onSuccess(CpsWhitelistBean o) {
				handleWhitelistResult(o);
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				if (selflistener != null) selflistener.onShowResult(false);
			}

			public void handleWhitelistResult(CpsWhitelistBean bean) {
				super.onSuccess(bean);
				// Server texts replace the defaults only for a whitelisted response that carries
				// openLiveMsg; otherwise the defaults from onInitedViews remain.
				if (bean != null && bean.whitelist.equals("1") && bean.openLiveMsg != null) {
					titleTv.setText(bean.openLiveMsg.title);
					contentTv.setText(bean.openLiveMsg.desc);
				}
				if (selflistener != null) selflistener.onShowResult(bean != null && bean.whitelist.equals("1"));
			}
		});
	}

	public interface OnSelfShowListener {
		void onShowResult(boolean show);
	}

	public void setListener(OnSelfShowListener l) {
		this.selflistener = l;
	}
}
