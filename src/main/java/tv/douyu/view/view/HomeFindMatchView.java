/*
 * Renders one contest as a card and lets the user act on it: reserve it, join its live room or
 * play its replay. updateView stores the bean in contestInfo, fills the title, teams, logos and
 * score, and styles the state button from the match status "0", "1" or "2". The click listener
 * reads the same stored bean and calls the handler for that status, then sends an analytics point.
 * Reservation calls update the bean's order flag and push subscription from their network
 * callbacks and restyle the button. Pending requests are cancelled when the view leaves the
 * window.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.yuba.R;
import com.dy.live.utils.CommonUtils;
import com.zhy.http.okhttp.request.RequestCall;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;

public class HomeFindMatchView extends LinearLayout
{
	/**
	 * Set by updateView and read by the click listener; while it is still null, clicks are
	 * ignored.
	 */
	private ContestInfoBean contestInfo;

	@InjectView(air.tv.douyu.comics.R.id.match_title_tv)
	TextView mMatchTitleTv;
	@InjectView(air.tv.douyu.comics.R.id.score_tv)
	TextView mScoreTv;
	@InjectView(air.tv.douyu.comics.R.id.match_date_tv)
	TextView mMatchDateTv;

	@InjectView(air.tv.douyu.comics.R.id.team_left_civ)
	CustomImageView mTeamLeftCiv;
	@InjectView(air.tv.douyu.comics.R.id.team_right_civ)
	CustomImageView mTeamRightCiv;

	@InjectView(air.tv.douyu.comics.R.id.left_team_name_tv)
	TextView mLeftTeamNameTv;
	@InjectView(air.tv.douyu.comics.R.id.right_team_name_tv)
	TextView mRightTeamNameTv;

	@InjectView(air.tv.douyu.comics.R.id.match_state_tv)
	TextView mMatchStateTv;

	@InjectView(R.id.divider)
	View mDivider;

	/**
	 * Formats hour:minute followed by month and day, with a fixed Chinese locale so the month and
	 * day suffixes match the pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm MM月dd日", Locale.CHINA);

	/**
	 * Latest in-flight request of each kind, kept so it can be cancelled before a newer one starts
	 * and on detach.
	 */
	private RequestCall orderCall;
	private RequestCall cancelOrderCall;

	public HomeFindMatchView(Context context)
	{
		super(context);
		initView(context);
	}

	public HomeFindMatchView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public HomeFindMatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Cancelling here stops a late callback from toasting or restyling a view that is no
		// longer shown.
		if (cancelOrderCall != null)
		{
			cancelOrderCall.cancel();
		}
		if (orderCall != null)
		{
			orderCall.cancel();
		}
	}

	/**
	 * Every constructor calls this; it inflates view_match as children of this layout and binds
	 * the annotated fields, which updateView needs first.
	 */
	private void initView(Context context)
	{
		LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_match, this);
		ButterKnife.inject(this);
	}

	/**
	 * bean must be non-null because it is read at once; hideDivider true removes the divider with
	 * GONE, not just hiding it.
	 */
	public void updateView(final ContestInfoBean bean,boolean hideDivider)
	{
		this.contestInfo = bean;

		mDivider.setVisibility(hideDivider ? GONE : VISIBLE);

		// Start time arrives in seconds; the long literal keeps the millisecond product from
		// overflowing an int, e.g. 1,600,000,000 × 1000.
		mMatchDateTv.setText(DYDateUtils.formatDate(bean.getStartTime() * 1000L));

		//比赛标题
		String gameName = bean.getGameName();
		// Names over 15 characters are cut: a 20-character name becomes its first 15 plus "...",
		// 18 in all; exactly 15 stays whole.
		if (!TextUtils.isEmpty(gameName) && gameName.length() > 15)
		{
			gameName = gameName.substring(0, 15) + "...";
		}

		// The round is non-empty in this branch, so the three-argument template is used; otherwise
		// a template without the round takes two arguments.
		if (!TextUtils.isEmpty(bean.getRound()))
		{
			mMatchTitleTv.setText(String.format(getContext().getString(air.tv.douyu.comics.R.string.match_content),
				TextUtils.isEmpty(gameName) ? "" : gameName,
				dateFormat.format(new Date(bean.getStartTime() * 1000L)),
				bean.getRound() == null ? "" : bean.getRound()));
		}
		else
		{
			mMatchTitleTv.setText(String.format(getContext().getString(air.tv.douyu.comics.R.string.match_content_no_round),
				TextUtils.isEmpty(gameName) ? "" : gameName,
				dateFormat.format(new Date(bean.getStartTime() * 1000L))));
		}

		//左边战队
		String player1Name = bean.getPlayer1Name();
		// An empty or null name shows the wait_to_confirm text instead of a blank.
		mLeftTeamNameTv.setText(TextUtils.isEmpty(player1Name) ? getContext().getString(air.tv.douyu.comics.R.string.wait_to_confirm) : player1Name);

		//右边战队
		String player2Name = bean.getPlayer2Name();
		mRightTeamNameTv.setText(TextUtils.isEmpty(player2Name) ? getContext().getString(air.tv.douyu.comics.R.string.wait_to_confirm) : player2Name);

		ImageLoader.getInstance().loadImage(mTeamLeftCiv,bean.getPlayer1Icon());
		ImageLoader.getInstance().loadImage(mTeamRightCiv,bean.getPlayer2Icon());

		String relaRoomId = bean.getRelaRoomId();
		String hashVid = bean.getHashVid();
		String roomShowStatus = bean.getRoomShowStatus();

		// Re-enabled and re-bound on every update, so a button left disabled by a request for an
		// earlier bean does not stay stuck.
		mMatchStateTv.setEnabled(true);
		mMatchStateTv.setOnClickListener(getMatchClickListener());
		// Any status other than "0", "1" or "2" leaves the score and button as they were from the
		// previous bind.
		if (!TextUtils.isEmpty(bean.getMatchStatus()))
		{
			switch (bean.getMatchStatus())
			{
				case "0"://预约
					updateTextColor(false);
					mScoreTv.setText(air.tv.douyu.comics.R.string.vs);
					// Without a linked room there is nothing to reserve, and handleReserve also
					// returns early in that case.
					if (TextUtils.isEmpty(relaRoomId))//没有直播间
					{
						mMatchStateTv.setText(air.tv.douyu.comics.R.string.preparing);
						mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_ebebeb_corner_2);
						mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.gray_ad));
					}
					else
					{
						updateOrderState(bean);
					}
					break;
				case "1"://正在进行
					updateTextColor(false);
					mScoreTv.setText(air.tv.douyu.comics.R.string.vs);
					// Same test as enterRoom: "living" is shown only when a tap can open the room;
					// otherwise a gray "preparing" label is shown.
					if (TextUtils.isEmpty(relaRoomId) || !"1".equals(roomShowStatus))
					{
						mMatchStateTv.setText(air.tv.douyu.comics.R.string.preparing);
						mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_ebebeb_corner_2);
						mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.gray_ad));
					}
					else
					{
						mMatchStateTv.setText(air.tv.douyu.comics.R.string.living);
						mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_orange_red_corner_2);
						mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.fc_08));
					}
					break;
				case "2"://已结束
					// Finished matches use fc_05 for names and score, while upcoming and live ones
					// use fc_02.
					updateTextColor(true);
					//分数
					if (TextUtils.isEmpty(bean.getPlayer1Score()) || TextUtils.isEmpty(bean.getPlayer2Score()))
					{
						mScoreTv.setText(air.tv.douyu.comics.R.string.text_vs);
					}
					else
					{
						mScoreTv.setText(getContext().getString(air.tv.douyu.comics.R.string.contest_score,
							bean.getPlayer1Score(),
							bean.getPlayer2Score()));
					}
					// A non-empty hashVid is the same test playReplay uses before opening the
					// player.
					if (!TextUtils.isEmpty(hashVid))//有回放
					{
						mMatchStateTv.setText(air.tv.douyu.comics.R.string.text_replay);
						mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_ffebda_corner_2);
						mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.main_color_4_0));
					}
					else
					{
						mMatchStateTv.setText(air.tv.douyu.comics.R.string.match_is_end);
						mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_ebebeb_corner_2);
						mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.gray_ad));
					}
					break;
			}
		}
	}

	/**
	 * isRevert true gives the two team names and the score fc_05, false gives them fc_02.
	 */
	private void updateTextColor(boolean isRevert)
	{
			if (isRevert)
			{
				mLeftTeamNameTv.setTextColor(ContextCompat.getColor(getContext(), air.tv.douyu.comics.R.color.fc_05));
				mRightTeamNameTv.setTextColor(ContextCompat.getColor(getContext(), air.tv.douyu.comics.R.color.fc_05));
				mScoreTv.setTextColor(ContextCompat.getColor(getContext(), air.tv.douyu.comics.R.color.fc_05));
			}
			else
			{
				mLeftTeamNameTv.setTextColor(ContextCompat.getColor(getContext(), air.tv.douyu.comics.R.color.fc_02));
				mRightTeamNameTv.setTextColor(ContextCompat.getColor(getContext(), air.tv.douyu.comics.R.color.fc_02));
				mScoreTv.setTextColor(ContextCompat.getColor(getContext(), air.tv.douyu.comics.R.color.fc_02));
			}

	}

	/**
	 * Called on bind and from each successful order callback after the flag is flipped, so the
	 * label follows bean.isOrder().
	 */
	private void updateOrderState(ContestInfoBean bean)
	{
		if (bean.isOrder())
		{
			mMatchStateTv.setText(air.tv.douyu.comics.R.string.text_contest_ordered);
			mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_eeeeee_corner_2);
			mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.fc_05));
		}
		else
		{
			mMatchStateTv.setText(air.tv.douyu.comics.R.string.text_contest_order);
			mMatchStateTv.setBackgroundResource(air.tv.douyu.comics.R.drawable.shape_bg_ffebda_corner_2);
			mMatchStateTv.setTextColor(CommonUtils.getColor(air.tv.douyu.comics.R.color.main_color_4_0));
		}
	}

	private OnClickListener getMatchClickListener()
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Guards clicks before the first bind and beans with no status.
				if (contestInfo == null || TextUtils.isEmpty(contestInfo.getMatchStatus()))
				{
					return;
				}

				switch (contestInfo.getMatchStatus())
				{
					case "0"://预约
						handleReserve(contestInfo);
						break;
					case "1"://正在进行中
						enterRoom(contestInfo);
						break;
					case "2"://已结束
						playReplay(contestInfo);
						break;
				}
				// Reached for every status, even when the handler above returned early, e.g. user
				// not logged in; empty room or point ids are sent as "0".
				Map<String,String> map = new HashMap<>();
				map.put("id",contestInfo.getId());
				map.put("rid",TextUtils.isEmpty(contestInfo.getRelaRoomId()) ? "0" : contestInfo.getRelaRoomId());
				map.put("vid",TextUtils.isEmpty(contestInfo.getPointId()) ? "0" : contestInfo.getPointId());
				PointManager.getInstance().sendPoint("click_dis_match_room|page_home_dis",DotUtil.mapToJson(map));
			}
		};
	}

	/**
	 * The button is disabled only after the login and room checks pass, and stays disabled until a
	 * callback re-enables it, which blocks double taps.
	 */
	private void handleReserve(final ContestInfoBean contestInfo)
	{
		//登录判断
		if (!checkLogin())
		{
			return;
		}

		//房间判断
		if (TextUtils.isEmpty(contestInfo.getRelaRoomId()))
		{
			return;
		}

		mMatchStateTv.setEnabled(false);

		if (contestInfo.isOrder())//已经预约
		{
			cancelOrder(contestInfo);
		}
		else
		{
			order(contestInfo);
		}

	}

	/**
	 * Returns false only when the user is logged out and the context is an Activity, after showing
	 * the login dialog; a logged-out user in any other context gets true.
	 */
	private boolean checkLogin()
	{
		boolean isLogin = true;
		if (!UserInfoManger.getInstance().isLogin() && getContext() instanceof Activity)
		{
			Activity activity = (Activity) getContext();
			LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getSimpleName());
			isLogin = false;
		}
		return isLogin;
	}

	private void cancelOrder(final ContestInfoBean contestInfo)
	{
		// Drops any earlier cancel request so only the latest callback acts.
		if (cancelOrderCall != null)
		{
			cancelOrderCall.cancel();
		}

		cancelOrderCall = APIHelper.getInstance().cancelContestOrder(contestInfo.getId(), new DefaultStringCallback()
		{
			@Override
			public void onSuccess(String s)
			{
				super.onSuccess(s);
				// Changing the shared bean means the next click calls order instead, and a rebind
				// with this bean shows the new state.
				contestInfo.setOrder(false);
				mMatchStateTv.setEnabled(true);
				DYPushManager.getInstance().setContestPush(getContext().getApplicationContext(), contestInfo.getId(), false);
				updateOrderState(contestInfo);
			}

			@Override
			public void onFailure(String code, String msg)
			{
				// The flag is left as it was, so the button keeps its previous label and can be
				// tapped again.
				super.onFailure(code, msg);
				ToastUtils.show((CharSequence) msg);
				mMatchStateTv.setEnabled(true);
			}
		});
	}

	private void order(final ContestInfoBean contestInfo)
	{
		if (orderCall != null)
		{
			orderCall.cancel();
		}
		orderCall = APIHelper.getInstance().orderContest(contestInfo.getId(), new DefaultStringCallback()
		{
			@Override
			public void onSuccess(String s)
			{
				super.onSuccess(s);
				// Mirror of cancelOrder: the flag turns true and the contest's push subscription
				// is switched on.
				contestInfo.setOrder(true);
				mMatchStateTv.setEnabled(true);
				DYPushManager.getInstance().setContestPush(getContext().getApplicationContext(), contestInfo.getId(), true);
				updateOrderState(contestInfo);
			}

			@Override
			public void onFailure(String code, String msg)
			{
				super.onFailure(code, msg);
				ToastUtils.show((CharSequence) msg);
				mMatchStateTv.setEnabled(true);
			}
		});
	}


	private void enterRoom(final ContestInfoBean contestInfo)
	{
		// Repeats the bind-time check, so a tap on a "preparing" label does nothing.
		if (TextUtils.isEmpty(contestInfo.getRelaRoomId()) || !"1".equals(contestInfo.getRoomShowStatus()))
		{
			return;
		}

		// Room type "1" opens the audio player and "0" opens a video player; any other value opens
		// nothing.
		if (TextUtils.equals(contestInfo.getRoomType(), "1"))//语音直播间
		{
			AudioPlayerActivity.show(getContext(), contestInfo.getRelaRoomId());
		}
		else if (TextUtils.equals(contestInfo.getRoomType(), "0"))//视频直播间
		{
			// Vertical live rooms open the mobile player with their vertical cover, or "" when the
			// cover is empty.
			if ("1".equals(contestInfo.getLiveIsVertical()))
			{
				MobilePlayerActivity.show(getContext(), contestInfo.getRelaRoomId(),
					TextUtils.isEmpty(contestInfo.getLiveVerticalCover()) ? "" : contestInfo.getLiveVerticalCover());
			}
			else
			{
				PlayerActivity.show(getContext(), contestInfo.getRelaRoomId());
			}
		}
	}

	private void playReplay(ContestInfoBean contestInfo)
	{
		String hashVid = contestInfo.getHashVid();
		if (TextUtils.isEmpty(hashVid))
		{
			return;
		}
		// The vertical flag selects which cover is passed and is also passed on to the player.
		boolean isVertical = "1".equals(contestInfo.getIsVertical());
		DYVodActivity.show(getContext(), hashVid, isVertical ? contestInfo.getVideoVerticalCover() : contestInfo.getVideoCover(), isVertical, null);
	}
}
