/*
 * Shows a room's fans ranking in a RecyclerView, with a footer that gives the fan count and the
 * current user's own rank. onFansListEvent copies the fans into fansList and sets dataPending.
 * updateRankView then builds or refreshes the list, but only once the view exists and only while
 * dataPending is set, so an event that arrives before the view is drawn later from onLazyLoad or
 * onVisible. onFansRankUpdateEvent changes only the own-rank text, and resetFansList empties the
 * list through the same drawing path.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.dy.video.widgets.decoration.DividerItemDecoration;

import java.util.ArrayList;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.liveplayer.adapter.LPFansListLayerAdapter;
import tv.douyu.liveplayer.event.LPFansListEvent;
import tv.douyu.liveplayer.event.LPFansRankUpdateEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.outlayer.LPRankLayer;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

public class LPFansListLayerFragment extends BaseLazyFragment {

    @InjectView(R.id.rank_list)
    RecyclerView rankList;
    @InjectView(R.id.rl_empty)
    RelativeLayout rankEmptyLayout;
    @InjectView(R.id.stub_footer)
    ViewStub stubFooter;

    /**
     * Footer views come from stubFooter on the first build in updateRankView and stay null until
     * then, which is why they are null-checked elsewhere.
     */
    View footerView;
    TextView fansCountText;
    TextView myRankText;

    /**
     * Created in updateRankView; a null adapter means the list, footer and click listeners still
     * have to be built for the current view.
     */
    LPFansListLayerAdapter fansAdapter;
    /**
     * Working copy of the latest non-empty fans list; its contents are replaced or cleared, never
     * the list object the adapter was handed.
     */
    ArrayList<FansBean> fansList = new ArrayList<>();
    FansRankBean fansRankBean;
    private LPRankLayer rankLayer;
    private LiveDanmuManager danmuManager;
    /**
     * Set when new data or a reset is waiting to be drawn, and cleared at the end of
     * updateRankView.
     */
    boolean dataPending = false;

    public void setRankLayer(LPRankLayer rankLayer) {
        this.rankLayer = rankLayer;
    }

    public void setDanmuManager(LiveDanmuManager danmuManager) {
        this.danmuManager = danmuManager;
    }

    public static LPFansListLayerFragment newInstance(int type) {
        LPFansListLayerFragment fragment = new LPFansListLayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both the lazy load and every later visibility change try to draw pending data, so an event
     * received while the tab was hidden shows when the tab is next seen.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        updateRankView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        updateRankView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.lp_fragment_fans_list);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The view hierarchy is new here, so adapter and footer references from an earlier view
        // are dropped; updateRankView then rebuilds the adapter and inflates the new stub instead
        // of touching views of the old layout.
        fansAdapter = null;
        footerView = null;
        fansCountText = null;
        myRankText = null;
        rankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankList.addItemDecoration(new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.divider_dddddd), 1));
    }

    /**
     * Same action as the footer tips click set up in updateRankView: opens the badge detail page
     * and records the same click point.
     */
    @OnClick({R.id.tv_learn_more})
    void onClick(View v){
        switch (v.getId())
        {
            case R.id.tv_learn_more:
                H5WebActivity.start(getContext(), WebPageType.BADGE_DETAIL);
                PointManager.getInstance().addPoint("click_hsendlist_fans_more|page_studio_l", DotUtil.toJsonPairs((String[]) null));
                break;
        }
    }

    /**
     * fansRankBean is replaced on every event, but a null bean or an empty fans list leaves
     * fansList and dataPending unchanged, so the previous rows stay. The fan count is still
     * refreshed from the new bean and falls back to "0" when the bean is null.
     */
    public void onFansListEvent(LPFansListEvent event) {
        fansRankBean = event.getFansRank();
        if (fansRankBean != null && fansRankBean.getFansList() != null && fansRankBean.getFansList().size() > 0) {
            fansList.clear();
            fansList.addAll(fansRankBean.getFansList());
            dataPending = true;
        }
        updateFansCount(fansRankBean);
        updateRankView();
    }

    public void onFansRankUpdateEvent(LPFansRankUpdateEvent event) {
        FansRankUpdateBean fansRankUpdateBean = event.getRankUpdate();
        if (fansRankUpdateBean != null) {
            int rank = DYNumberUtils.parseInt(fansRankUpdateBean.getPos());
            // Only a positive position is shown. myRankText is null until the footer is inflated,
            // so an update that comes earlier is dropped, and the first build takes the rank from
            // the user's badge instead.
            if (rank > 0) {
                if (myRankText != null)
                    myRankText.setText(getResources().getString(R.string.my_fans_rank, "" + rank));
            }
        }
    }

    // Refreshes the list only when new data has arrived since the last refresh
    private void updateRankView() {
        // Returns early when nothing is pending or the views are not injected yet. dataPending
        // stays set, so a later call still draws the data.
        if (!dataPending || rankList == null)
            return;

        // An empty list hides the RecyclerView and footer and shows the empty layout;
        // resetFansList relies on this branch for its empty state.
        if (fansList != null && fansList.size() > 0) {
            rankList.setVisibility(View.VISIBLE);
            rankEmptyLayout.setVisibility(View.GONE);
            if (footerView != null)
                footerView.setVisibility(View.VISIBLE);
        } else {
            rankList.setVisibility(View.GONE);
            rankEmptyLayout.setVisibility(View.VISIBLE);
            if (footerView != null)
                footerView.setVisibility(View.GONE);
        }
        // First build for this view: the adapter, footer and listeners are created once. Later
        // calls only push new data into the existing adapter.
        if (fansAdapter == null) {
            fansAdapter = new LPFansListLayerAdapter(getActivity(), fansRankBean,
                    new LPFansListLayerAdapter.NobleDecoder() {
                        @Override
                        public String decode(FansBean fansBean) {
                            // Returns null when the fan is missing, has no ri value or no danmu
                            // manager has been set; otherwise returns the manager's decoding of
                            // ri.
                            return (fansBean != null && !TextUtils.isEmpty(fansBean.getRi()) && danmuManager != null) ?
                                    danmuManager.decodeNoble(fansBean.getRi()) : null;
                        }
                    }, rankLayer);
            // A ViewStub can be inflated only once, which is why this sits inside the adapter-null
            // branch that runs once per view.
            footerView = stubFooter.inflate();
            footerView.findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
            fansCountText = (TextView) footerView.findViewById(R.id.tv_fans_conut);
            myRankText = (TextView) footerView.findViewById(R.id.tv_my_rank);
            // Needs fansCountText, so it can only run after the footer lookups above.
            updateFansCount(fansRankBean);
            fansCountText.setTextColor(Color.parseColor("#333333"));
            footerView.findViewById(R.id.ll_tips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5WebActivity.start(getActivity(), WebPageType.BADGE_DETAIL);
                    PointManager.getInstance().addPoint("click_hsendlist_fans_more|page_studio_l", DotUtil.toJsonPairs((String[]) null));
                }
            });
            rankList.setAdapter(fansAdapter);
            fansAdapter.setItemClickListener(new LPFansListLayerAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // The position is checked against fansRankBean's own list, not fansList, and
                    // taps past its size are ignored, for example after resetFansList has set the
                    // bean to null.
                    if (fansRankBean != null && fansRankBean.getFansList() != null && fansRankBean.getFansList().size() > postion) {
                        showFansDialog(fansRankBean.getFansList().get(postion));
                    }
                }
            });
        } else {
            // Refresh path: the adapter gets the current room id, the list and the bean before
            // notifyDataSetChanged redraws every row.
            fansAdapter.setRoomId(RoomInfoManager.getInstance().getRoomId());
            fansAdapter.setFansList(fansList);
            fansAdapter.setRankBean(fansRankBean);
            fansAdapter.notifyDataSetChanged();
        }
        // Noble state is hidden when the live room id from UserInfoManger equals the room id from
        // RoomInfoManager.
        fansAdapter.setHideNobleState(TextUtils.equals(UserInfoManger.getInstance().getLiveRoomId(), RoomInfoManager.getInstance().getRoomId()));
        // Own-rank text comes from the user's badge. A positive position such as 3 is formatted
        // through my_fans_rank. No badges, a null badge, or a position of zero or less all show
        // my_fans_rank_non.
        if (UserBadgeManager.getInstance().hasBadges()) {
            BadgeBean badgeBean = UserBadgeManager.getInstance().getBadge();
            if (badgeBean != null) {
                int rank = DYNumberUtils.parseInt(badgeBean.getPos());
                if (rank > 0) {
                    myRankText.setText(getResources().getString(R.string.my_fans_rank, "" + rank));
                } else {
                    myRankText.setText(getResources().getString(R.string.my_fans_rank_non));
                }
            } else {
                myRankText.setText(getString(R.string.my_fans_rank_non));
            }
        } else {
            myRankText.setText(getString(R.string.my_fans_rank_non));
        }
        // Cleared last, so later calls do nothing until another event or reset sets it again.
        dataPending = false;
	}

    private void showFansDialog(FansBean fansBean) {
        // A fan whose hd value is "1" gets the noble-hider dialog with an empty room id instead of
        // a user card.
        if (TextUtils.equals(fansBean.getHd(), "1")) {
            new OpenNobleDialogHelper().showDialog(getActivity(), OpenNobleDialogHelper.TYPE.NOBLE_HIDER, "");
        } else {
            // Copies the fan's fields into a UserInfoBean and sends it to the rank layer as a
            // dialog event. The fans name comes from the shared fansRankBean, so that bean must be
            // set when a row is tapped.
            UserInfoBean bean = new UserInfoBean();
            bean.setLevel(fansBean.getLev());
            bean.setNl(fansBean.getNl());
            bean.setPageLevel(fansBean.getPg());
            bean.setRankLevel(fansBean.getRg());
            bean.setName(fansBean.getNn());
            bean.setFromType(2);
            bean.setUid(fansBean.getUid());
            bean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(fansBean.getIc(), fansBean.getUid()));
            bean.setFansName(fansRankBean.getBnn());
            bean.setFansLevel(fansBean.getBl());
            bean.setChangeLevel("1".equals(fansBean.getSahf()));

            LPVipDialogEvent event = new LPVipDialogEvent(bean, null);
            rankLayer.sendPlayerEvent(event);
        }
    }

    /**
     * Acts only once the adapter exists, because before that nothing has been drawn. Forcing
     * dataPending makes updateRankView run and show the empty layout.
     */
    public void resetFansList() {
        if (fansAdapter != null) {
            dataPending = true;
            if (fansList != null) {
                fansList.clear();
            }
            fansRankBean = null;
            updateRankView();
        }
    }

    /**
     * Parses fc as a long and passes it through CommonUtils.formatCount into fans_num; a null bean
     * or empty fc shows "0". Does nothing before the footer exists.
     */
    void updateFansCount(FansRankBean bean) {
        if (fansCountText != null) {
            String countStr = "0";
            if (bean != null && !TextUtils.isEmpty(bean.getFc())) {
                countStr = CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getFc()));
            }
            fansCountText.setText(String.format(getResources().getString(R.string.fans_num), countStr));
        }
    }
}
