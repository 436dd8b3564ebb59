/*
 * Shows the fan ranking of a live room in a RecyclerView, with a footer that holds the fan count,
 * the viewer's own rank and a link to the badge page. Rows come from a FansRankBean passed to the
 * constructor, from DanmuActivity, or later through onFansRankBeanEvent. When a non-empty list
 * arrives, it is copied into data and updateList runs; that method builds the adapter and footer
 * on its first call and only refreshes them on later calls. Tapping a row either opens the
 * noble-hider dialog or posts an AllUserInfoEvent for that fan.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.utils.CommonUtils;
import com.dy.video.widgets.decoration.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.douyu.control.adapter.FansListAdapter;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.FansRankBeanEvent;

public class FansListView extends RelativeLayout {

    private Context context;
    /**
     * The rows shown by the list. They are replaced only when a bean with a non-empty fan list
     * arrives, so an empty update keeps the previous rows.
     */
    ArrayList<FansBean> data = new ArrayList<>();

    RecyclerView rankList;
    FansListAdapter mAdapter;
    View footer;
    TextView tvCount;
    TextView tvMyRank;
    /**
     * Set by the two-argument constructor and by onFansRankBeanEvent; openFanProfile reads the
     * badge name from it.
     */
    FansRankBean mFansRankBean;
    RelativeLayout rankEmptyLayout;

    public FansListView(Context context) {
        super(context);
        this.context = context;
        // A DanmuActivity supplies its cached rank bean. For other hosts only the layout is
        // inflated, and rows wait for onFansRankBeanEvent.
        if (this.context instanceof DanmuActivity) {
            FansRankBean fansRankBean = ((DanmuActivity) this.context).getFansRankBean();
            bindRankData(fansRankBean);
        } else {
            initView();
        }
    }

    public FansListView(Context context, FansRankBean data) {
        super(context);
        this.context = context;
        this.mFansRankBean = data;
        bindRankData(mFansRankBean);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_fans_list, this);
        rankList = (RecyclerView) findViewById(R.id.rank_list);
        rankEmptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        rankList.addItemDecoration(new DividerItemDecoration(context, getResources().getDrawable(R.drawable.divider_4cdddddd), LinearLayout.VERTICAL));
        findViewById(R.id.tv_learn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps before the badge page opens and the click dot
                // is sent.
                if (!DYViewUtils.isFastClick()) {
                    H5WebActivity.start(context, WebPageType.BADGE_DETAIL);
                    PointManager.getInstance().sendDot("click_hsendlist_fans_more|page_studio_l", DotUtil.getBadgeJson(""));
                }
            }
        });
        // In landscape the root gets 60dp margins on both sides.
        if (DYWindowUtils.isLandscape()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            params.setMargins(DYDensityUtils.dip2px(60.0F), 0, DYDensityUtils.dip2px(60.0F), 0);
            findViewById(R.id.rl_root).setLayoutParams(params);
        }
    }

    private void bindRankData(FansRankBean data) {
        // initView runs first because the empty branch needs rankList and rankEmptyLayout to
        // exist.
        initView();
        if (data != null && data.getFansList() != null && data.getFansList().size() > 0) {

            this.data.clear();
            this.data.addAll(data.getFansList());

            updateList(data);

        } else {
            rankList.setVisibility(GONE);
            rankEmptyLayout.setVisibility(VISIBLE);
        }
    }

    public void onFansRankBeanEvent(FansRankBeanEvent respnse) {
        mFansRankBean = respnse.getFansRankBean();
        if (mFansRankBean != null && mFansRankBean.getFansList() != null && mFansRankBean.getFansList().size() > 0) {
            data.clear();
            data.addAll(mFansRankBean.getFansList());
            updateList(mFansRankBean);
        }
        // The count is refreshed even for an empty or null bean, which shows "0"; before the
        // footer exists, this does nothing.
        setFansCount(mFansRankBean);
    }

    /**
     * The parameter data is the FansRankBean and shadows the row list, which is reached as
     * this.data.
     */
    private void updateList(FansRankBean data) {
        if (this.data != null && this.data.size() > 0) {
            rankList.setVisibility(VISIBLE);
            rankEmptyLayout.setVisibility(GONE);
        } else {
            rankList.setVisibility(GONE);
            rankEmptyLayout.setVisibility(VISIBLE);
        }

        if (mAdapter == null) {
            // On the first call the host activity decides how the adapter is built, since it
            // supplies the danmu manager; DanmuActivity takes the room id from
            // UserRoomInfoManager, and the other hosts take it from RoomInfoManager.
            if (context instanceof MobilePlayerActivity) {
                // Here data is the bean, so at creation the adapter receives the FansRankBean;
                // later refreshes pass the rows and the bean separately.
                mAdapter = new FansListAdapter(context, data, ((MobilePlayerActivity) context).mDanmuManager, RoomInfoManager.getInstance().getRoomId());
                mAdapter.setInLiveRoom(true);
            } else if (context instanceof DanmuActivity) {
                mAdapter = new FansListAdapter(context, data, ((DanmuActivity) this.context).getmDanmakuManager(), UserRoomInfoManager.getInstance().getRoomId());
                mAdapter.setInLiveRoom(true);
                mAdapter.setAnchor(true);
            } else if (context instanceof AudioPlayerActivity) {
                mAdapter = new FansListAdapter(context, data, ((AudioPlayerActivity) context).mDanmuManager, RoomInfoManager.getInstance().getRoomId());
                mAdapter.setInLiveRoom(true);
            }

            // The footer is inflated from its ViewStub only once, and its text views are looked up
            // inside it.
            ViewStub stubFooter = (ViewStub) findViewById(R.id.stub_footer);
            if (footer == null) {
                footer = stubFooter.inflate();
            }
            tvCount = (TextView) footer.findViewById(R.id.tv_fans_conut);
            tvMyRank = (TextView) footer.findViewById(R.id.tv_my_rank);

            // setFansCount needs tvCount, so the count can only be shown from this point on.
            setFansCount(data);
            tvCount.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
            tvMyRank.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));

            // Tips and own rank are hidden when the adapter is in anchor mode at this point, which
            // the code above sets only for DanmuActivity.
            if (mAdapter.isAnchor()) {
                footer.findViewById(R.id.ll_tips).setVisibility(GONE);
                tvMyRank.setVisibility(GONE);
            }

            footer.findViewById(R.id.ll_tips).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DYViewUtils.isFastClick()) {
                        H5WebActivity.start(context, WebPageType.BADGE_DETAIL);
                        // This sends a different dot name from the learn-more link in the header,
                        // although both open the same badge page.
                        PointManager.getInstance().sendDot("click_psendlist_fans_more|page_studio_p", DotUtil.getBadgeJson(""));
                    }
                }
            });

            rankList.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new FansListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes data, the rows copied at the last non-empty update. When
                    // the view was built from DanmuActivity's bean,
                    // mFansRankBean stays null until an event arrives, so taps do nothing.
                    if (mFansRankBean != null && position >= 0 && position < FansListView.this.data.size()) {
                        openFanProfile(FansListView.this.data.get(position));
                    }
                }
            });
        } else {
            // Later calls reuse the adapter and push the current room id, the rows and the bean to
            // it before redrawing.
            mAdapter.setRoomId(context instanceof DanmuActivity ? UserRoomInfoManager.getInstance().getRoomId() : RoomInfoManager.getInstance().getRoomId());
            mAdapter.setData(this.data);
            mAdapter.setFansRankBean(data);
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every call and overrides the anchor flag set at creation: anchor mode holds when
        // the live room id from UserInfoManger equals RoomInfoManager's room id. The footer hiding
        // above used the earlier value.
        mAdapter.setAnchor(
                TextUtils.equals(
                        UserInfoManger.getInstance().getLiveRoomId(),
                        RoomInfoManager.getInstance().getRoomId()
                )
        );

        // The own-rank line uses the badge for the current room. A pos of 3 shows rank 3, while no
        // badges, no badge for this room, or a pos of zero or below show the no-rank text.
        if (UserBadgeManager.getInstance().hasBadges()) {
            BadgeBean currenBadgeBean = UserBadgeManager.getInstance().getCurrentRoomBadge();
            if (currenBadgeBean != null) {
                int rank = DYNumberUtils.toInt(currenBadgeBean.getPos());
                if (rank > 0) {
                    tvMyRank.setText(getResources().getString(R.string.my_fans_rank, rank + ""));
                } else {
                    tvMyRank.setText(getResources().getString(R.string.my_fans_rank_non));
                }
            } else {
                tvMyRank.setText(getResources().getString(R.string.my_fans_rank_non));
            }

        } else {
            tvMyRank.setText(getResources().getString(R.string.my_fans_rank_non));
        }
    }

    void setFansCount(FansRankBean data) {
        if (tvCount != null) {
            // Counts below 100000 are shown as sent, for example "99999"; from 100000 on, the
            // value goes through CommonUtils.formatCount. A null bean or an empty fc shows "0".
            String fansConut = "0";
            if (data != null && !TextUtils.isEmpty(data.getFc())) {
                fansConut = data.getFc();
                if (DYNumberUtils.toLong(fansConut) >= 100000) {
                    fansConut = CommonUtils.formatCount(DYNumberUtils.toLong(fansConut));
                }
            }
            tvCount.setText(String.format(getResources().getString(R.string.fans_num), fansConut));
        }
    }

    private void openFanProfile(FansBean bean) {
        // An hd of "1" leads to the noble-hider dialog instead of the profile. The room id comes
        // from the two player activities and is empty for any other host.
        if (TextUtils.equals(bean.getHd(), "1")) {
            OpenNobleDialogHelper helper = new OpenNobleDialogHelper();
            String roomId = "";
            if (context instanceof MobilePlayerActivity) {
                roomId = ((MobilePlayerActivity) context).getRoomId();
            } else if (context instanceof AudioPlayerActivity) {
                roomId = ((AudioPlayerActivity) context).getRoomId();
            }
            helper.show((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_HIDER, roomId);
        } else {
            // Profile fields are copied from the row, but the fans name comes from mFansRankBean,
            // which the item click handler checks for null before calling this.
            UserInfoBean infoBean = new UserInfoBean();
            infoBean.setLevel(bean.getLev());
            infoBean.setNl(bean.getNl());
            infoBean.setPageLevel(bean.getPg());
            infoBean.setRankLevel(bean.getRg());
            infoBean.setName(bean.getNn());
            infoBean.setFromType(2);
            infoBean.setUid(bean.getUid());
            infoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(bean.getIc(), bean.getUid()));
            infoBean.setFansName(mFansRankBean.getBnn());
            infoBean.setFansLevel(bean.getBl());
            infoBean.setShowSuperIcon(bean.getSahf());

            AllUserInfoEvent event = new AllUserInfoEvent(infoBean);
            // The profile is handed off through EventBus instead of being opened here.
            EventBus.getDefault().post(event);
        }
    }
}
