/*
 * Displays one contribution ranking for a live room. It chooses the weekly, site-wide or today's
 * list from a RankListBean according to type. Data arrives through onEventMainThread, named after
 * the EventBus main-thread delivery convention. That method either shows the empty layout or fills
 * the list, creating the RankAdapter once and refreshing it on later calls. Tapping a row opens
 * the noble dialog for a hidden user; for any other user it posts an AllUserInfoEvent built from
 * the row and records a click statistic. The bottom bar, shown only when type equals
 * RankListBean.TYPE_RANK at construction, forwards clicks to the OnRankEventListener.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;

public class WeekRankView extends RelativeLayout {

	private static final String TAG = "WeekRankView";
	ListView rank_list;
	LinearLayout rank_empty_layout;
	private Context context;
	private List<RankBean> rankBeans;
	private RankAdapter rankAdapter;
	private LinearLayout bottomMoreInfo;
	private TextView btnRankAll;
	/**
	 * Read at click time, so it may be set after construction; with no listener set, bottom-bar
	 * clicks do nothing.
	 */
	private RankView.OnRankEventListener rankEventListener;

	/**
	 * 	排行榜类型 0：贡献榜（周榜），1：全站贡献榜，2：今日贡献榜
	 */
    private int type = -1;

	public WeekRankView(Context context, int type) {
		super(context);
		this.context = context;
		// type is stored before initView, because initView uses it to decide whether the bottom
		// bar shows.
		this.type = type;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_live_week_rank, this);
		rank_list = (ListView) findViewById(R.id.rank_list);
		rank_empty_layout = (LinearLayout) findViewById(R.id.rank_empty_layout);
		bottomMoreInfo = (LinearLayout) findViewById(R.id.bottom_more_info);
		// Visibility is decided once here; a later setType call does not revisit it.
		bottomMoreInfo.setVisibility(type == RankListBean.TYPE_RANK ? VISIBLE : GONE);
		btnRankAll = (TextView) findViewById(R.id.btn_rank_all);
		bottomMoreInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rankEventListener != null) {
					rankEventListener.onNext();
				}
			}
		});
		initDefaults();
	}


	/**
	 * A null bean shows the empty layout and returns before the item-click listener is replaced.
	 */
	public void onEventMainThread(final RankListBean rankListBean) {
		MasterLog.debug(TAG,"rankListBean:"+rankListBean);
		if (rankListBean == null){
			rank_list.setVisibility(GONE);
			rank_empty_layout.setVisibility(VISIBLE);
			return;
		}
		List<RankBean> beans = null;
		// Type 0 reads the weekly list, 1 the site-wide list and 2 today's list. Any other value,
		// such as the -1 left by the XML constructors without setType, leaves beans null and shows
		// the empty layout.
		if (type == 0) {
			beans = rankListBean.getRankBean();
		} else if (type == 1) {
			beans = rankListBean.getRankAllBean();
		}else if (type == 2){
			beans = rankListBean.getRankDayBean();
		}

		if (beans == null || beans.isEmpty()) {
			rank_list.setVisibility(GONE);
			rank_empty_layout.setVisibility(VISIBLE);
		} else {
			// The adapter is created on the first non-empty event, with the danmu manager of
			// whichever player activity hosts the view. Later events keep the adapter and replace
			// its contents in place.
			if(rankAdapter == null) {
				rankBeans = beans;
                if (context instanceof MobilePlayerActivity){
                    rankAdapter = new RankAdapter(rankBeans, context, ((MobilePlayerActivity) context).mDanmuManager);
                }else if (context instanceof AudioPlayerActivity){
                    rankAdapter = new RankAdapter(rankBeans, context, ((AudioPlayerActivity) context).mDanmuManager);
                }
				rankAdapter.setRankListMode(true);
				rank_list.setAdapter(rankAdapter);
			} else {
				rankBeans.clear();
				rankBeans.addAll(beans);
				rankAdapter.notifyDataSetChanged();
			}
			// The own-room flag is recomputed on every event: it is true when the logged-in user's
			// live room id equals the current room id.
			rankAdapter.setOwnRoom(TextUtils.equals(UserInfoManger.getInstance().getLiveRoomId(), RoomInfoManager.getInstance().getRoomId()));
			rank_list.setVisibility(VISIBLE);
			rank_empty_layout.setVisibility(GONE);
		}

		// The listener is set again on each non-null event, so it captures this event's
		// rankListBean, whose room id the noble dialog uses.
		rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RankBean rankBean = (RankBean) rankAdapter.getItem(position);
				if (rankBean.getHide().equals("1")) {//隐身用户
					// Casts context to Activity, which the dialog helper takes.
					new OpenNobleDialogHelper().show((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_HIDER, rankListBean.getRoomID());
				} else {
					UserInfoBean bean = new UserInfoBean();
					bean.setLevel(rankBean.getLevel());
					bean.setName(rankBean.getNickName());
					bean.setMedalIcon(rankBean.getMedalIcon());
					bean.setPageLevel(rankBean.getPageLevel());
					bean.setRankLevel(rankBean.getRankLevel());
					bean.setNl(rankBean.getNl());
					bean.setShowSuperIcon(rankBean.getShowSuperIcon());
					bean.setFromType(2);
					bean.setUid(rankBean.getUid());
					AvatarUrlManager.getInstance();
					bean.setUserUrl(AvatarUrlManager.getAvatarUrl(rankBean.getAvatar(), rankBean.getUid()));
					AllUserInfoEvent myEvent = new AllUserInfoEvent(bean);
					EventBus.getDefault().post(myEvent);

					//点击周榜昵称统计
					if (type == 0) {
						// Type 0 logs the weekly-list name click; the else branch logs the
						// site-wide name click for every other type, including type 2.
						PointManager.getInstance().dot("click_psendlist_wk_name|page_studio_p", DotUtil.getRoomIdFromContext(context), DotUtil.toJsonPairs(new String[]{"name", rankBean.getNickName()}));

					} else {
						PointManager.getInstance().dot("click_psendlist_all_name|page_studio_p", DotUtil.getRoomIdFromContext(context), DotUtil.toJsonPairs(new String[]{"name", rankBean.getNickName()}));

					}

				}
			}
		});

	}

	/**
	 * Inflation constructors leave type at -1, so no list is chosen until setType is called, and
	 * the bottom bar stays hidden unless TYPE_RANK equals -1.
	 */
	public WeekRankView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initView();
	}
	public WeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

    /**
     * Changes only which list later events read; it does not rebind current data or change the
     * bottom bar.
     */
    public void setType(int type) {
        this.type = type;
    }


    private void initDefaults() {
	}

	public void setOnRankEventListener(RankView.OnRankEventListener rankEventListener) {
		this.rankEventListener = rankEventListener;
	}

	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
