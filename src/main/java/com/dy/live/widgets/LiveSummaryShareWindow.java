/*
 * Shows a popup at the end of a live broadcast that lets the anchor pick a share message and send
 * it to one of five share targets. setFeedbackBean supplies the broadcast statistics and loads the
 * first message. The change button cycles through the room's history list, and buildShareContent
 * fills each message template with those statistics. A share button maps to a share type, and
 * share checks that the matching app is installed. doShare then builds a LiveShareHandler whose
 * callbacks report back through the ShareBoxListener. The context passed in must be an Activity,
 * since share and doShare cast it.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.dy.live.bean.FormatFeedbackBean;
import com.dy.live.fragment.ShareBoxFragment;

import java.util.ArrayList;

import tv.douyu.misc.share.LiveShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;

public class LiveSummaryShareWindow extends PopupWindow {

	/**
	 * Maps the tapped button to a position in ShareBoxFragment.SHARE_TYPES. The share_weixin_tv
	 * button has no case and keeps index 0, as does any other id, so the order of SHARE_TYPES must
	 * match these positions.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = 0;
			switch (v.getId()) {
				case R.id.share_weixin_circle_tv:
					index = 1;
					break;

				case R.id.share_qq_tv:
					index = 2;
					break;

				case R.id.share_qq_zone_tv:
					index = 3;
					break;

				case R.id.share_weibo_tv:
					index = 4;
					break;
			}
			share(ShareBoxFragment.SHARE_TYPES[index]);
		}
	};

	private ShareBoxFragment.ShareBoxListener shareBoxListener;
	private TextView shareContentTv;
	private TextView changeContentTv;
	private FormatFeedbackBean feedbackBean;

	/**
	 * sharing blocks a second share while one is in flight; shareFinished lets the finish callback
	 * and the result event fire at most once for this window.
	 */
	private boolean sharing = false;
	private boolean shareFinished = false;

	/**
	 * Position of the next history entry to show; nextShareContent wraps it back to 0.
	 */
	private int contentIndex = 0;
	private Context context;

	public LiveSummaryShareWindow(Context context) {
		super(context);
		this.context = context;

		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_live_data, null);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);

		// A non-null background lets outside touches dismiss the popup on older platform versions.
		// Color.TRANSPARENT keeps that background transparent.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.popwin_linkmic);

		bindViews(contentView);
	}

	private void bindViews(View rootView) {
		shareContentTv = (TextView) rootView.findViewById(R.id.txtShareContent);
		changeContentTv = (TextView) rootView.findViewById(R.id.changeShareContent);
		changeContentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointManager.getInstance().dot("click_live_end_changescw|page_pliveset");
				nextShareContent();
			}
		});

		rootView.findViewById(R.id.share_cancle_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareBoxListener != null) {
					shareBoxListener.onShareCancel();
				}
			}
		});

		// 分享按钮的监听点击事件
		rootView.findViewById(R.id.share_weixin_tv).setOnClickListener(shareClickListener);
		rootView.findViewById(R.id.share_weixin_circle_tv).setOnClickListener(shareClickListener);
		rootView.findViewById(R.id.share_qq_tv).setOnClickListener(shareClickListener);
		rootView.findViewById(R.id.share_qq_zone_tv).setOnClickListener(shareClickListener);
		rootView.findViewById(R.id.share_weibo_tv).setOnClickListener(shareClickListener);
	}

	/**
	 * Shows the history entry at contentIndex and then advances it, wrapping when the index passes
	 * the end: with three entries, successive calls show 0, 1, 2, 0. The bounds check runs before
	 * the read, so a list that shrank between calls also restarts at 0. A null or empty list hides
	 * the change button instead.
	 */
	private void nextShareContent() {
		ArrayList<String> contentList = UserRoomInfoManager.getInstance().getHistoryList();
		if (contentList != null && contentList.size() > 0) {
			if (contentIndex >= contentList.size()) {
				contentIndex = 0;
			}
			String content = contentList.get(contentIndex);

			shareContentTv.setText(buildShareContent(content, feedbackBean));
			contentIndex++;
		} else {
			changeContentTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Proceeds only when the app for this share type is installed; otherwise the listener is told
	 * and nothing is shared.
	 */
	public void share(DYShareType type) {
		if (DYShareUtils.isMediaInstalled((Activity) context, DYShareUtils.toShareMedia(type))) {
			doShare(type);
		} else {
			if (shareBoxListener != null) {
				shareBoxListener.onMediaNotInstall();
			}
		}
	}

	private void doShare(final DYShareType shareType) {
		// Ignores taps while an earlier share has not yet reported success or failure.
		if (sharing) {
			return;
		}

		PointManager.getInstance().dotWithExtra("click_live_end_share|page_pliveset", DotUtil.getShareTypeJson(shareType));

		String logoUrl = ShareUtil.buildShareUrl(UserRoomInfoManager.getInstance().getRoomId());
		String titleStr = UserRoomInfoManager.getInstance().getRoomName();
		String content = UserRoomInfoManager.getInstance().getRoomTitle();

		// Shares whatever text the popup currently shows, so an empty template or missing
		// statistics yields empty text.
		String shareContent = shareContentTv.getText().toString();
		// For DY_SINA, the room link and a fixed slogan are appended to the message.
		if (shareType == DYShareType.DY_SINA) {
			shareContent = shareContent + logoUrl + "来自#星河#全球领先的综合直播平台！";
		}

		// Set before handler.share() and cleared in both callbacks below; if neither callback
		// arrives, later taps stay ignored.
		sharing = true;
		LiveShareHandler handler = new LiveShareHandler((Activity) context, shareType);
		handler.setContent(titleStr, shareContent, logoUrl, content);
		handler.setShareListener(new LiveShareHandler.ShareListener() {
			@Override
			public void onShareSucceed(DYShareType type) {
				sharing = false;

				// Later shares still go out, but only the first result reaches onShareFinish and
				// the result event.
				if (!shareFinished) {
					shareFinished = true;
					if (shareBoxListener != null) {
						shareBoxListener.onShareFinish();
					}

					PointManager.getInstance().dotWithExtra("show_live_end_share_succ|page_pliveset", DotUtil.getShareTypeJson(shareType));
				}
			}

			@Override
			public void onShareFailed(String type) {
				sharing = false;

				if (!shareFinished) {
					shareFinished = true;
					if (shareBoxListener != null) {
						shareBoxListener.onShareFinish();
					}

					PointManager.getInstance().dotWithExtra("show_live_end_share_fail|page_pliveset", DotUtil.getShareTypeJson(shareType));
				}
			}
		});
		handler.share();
	}

	/**
	 * Returns empty text when content is empty or feedbackBean is null. Otherwise the whole
	 * template is colored fc_02 and each placeholder is swapped for a statistic colored dy_orange.
	 * For example, with getMaxHotValue() of 1200, %viewers% becomes an orange "1200".
	 */
	private SpannableStringBuilder buildShareContent(String content, FormatFeedbackBean feedbackBean) {
		SpannableStringBuilder resultBuilder;

		if (TextUtils.isEmpty(content) || feedbackBean == null) {
			resultBuilder = new SpannableStringBuilder("");
		} else {
			resultBuilder = new SpannableStringBuilder(content);
			resultBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_02)), 0, resultBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// sources and targets are matched by position, so both arrays must keep the same order
			// and length.
			String[] sources = {"%livelong%", "%viewers%", "%newfollow%", "%shares%", "%giftnum%"};
			CharSequence[] targets = {feedbackBean.getLiveTimeLength(),
				String.valueOf(feedbackBean.getMaxHotValue()),
				String.valueOf(feedbackBean.getNewFollower()),
				String.valueOf(feedbackBean.getRoomSharedTimes()),
				String.valueOf(feedbackBean.getGiftNum())};

			for (int i = 0; i < targets.length; i++) {
				SpannableStringBuilder targetStrBuilder = new SpannableStringBuilder(targets[i]);
				targetStrBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dy_orange)), 0, targetStrBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				targets[i] = targetStrBuilder;
			}

			resultBuilder = (SpannableStringBuilder) TextUtils.replace(resultBuilder, sources, targets);
		}

		return resultBuilder;
	}

	/**
	 * Stores the statistics and immediately loads the next history entry with them; later taps on
	 * the change button reuse this bean.
	 */
	public void setFeedbackBean(FormatFeedbackBean feedbackBean) {
		this.feedbackBean = feedbackBean;
		nextShareContent();
	}

	public void setShareBoxListener(ShareBoxFragment.ShareBoxListener shareBoxListener) {
		this.shareBoxListener = shareBoxListener;
	}
}
