/*
 * Shows one list of a RankListBean in a ListView with an empty state; the "type" argument read in
 * onCreate fixes which list. Tapping a row opens a user card or the noble-hider dialog.
 * updateRankList takes new data: on lazy load it gets the rank layer's current bean, and it can be
 * called again later. It keeps rankListBean and any open all-rank popup in step even before the
 * views exist. A bottom bar opening the all-rank popup appears only for the rank type.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.liveplayer.adapter.LPRankLayerAdapter;
import tv.douyu.liveplayer.dialog.LPRankLayerAllPopupWindow;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.outlayer.LPRankLayer;

public class LPRankLayerWeekFragment extends BaseLazyFragment {

    @InjectView(R.id.rank_list)
    ListView rank_list;
    @InjectView(R.id.rank_empty_layout)
    LinearLayout rank_empty_layout;
    @InjectView(R.id.bottom_more_info)
    LinearLayout bottomMoreInfo;
    @InjectView(R.id.shade_edge)
    ImageView shadeEdge;

    private LPRankLayerAdapter rankAdapter;
    private LPRankLayerAllPopupWindow allRankPopup;
    private RankListBean rankListBean;
    private LPRankLayer rankLayer;
    private LiveDanmuManager danmuManager;
    /**
     * Backing list for the adapter. updateRankList refills it in place, so the adapter built the
     * first time keeps seeing new contents without being rebuilt.
     */
    private List<RankBean> rankBeans;

    // Selects which list of the RankListBean is shown: 0 rank, 1 all, 2 day
    private int rankType = -1;

    public void setRankLayer(LPRankLayer rankLayer) {
        this.rankLayer = rankLayer;
    }

    public void setDanmuManager(LiveDanmuManager danmuManager) {
        this.danmuManager = danmuManager;
    }

    public static LPRankLayerWeekFragment newInstance(int type) {
        LPRankLayerWeekFragment fragment = new LPRankLayerWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.lp_fragment_week_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The more-info bar and its shade edge show only when rankType equals
        // RankListBean.TYPE_RANK; other types hide both.
        bottomMoreInfo.setVisibility((rankType == RankListBean.TYPE_RANK) ? View.VISIBLE : View.GONE);
        shadeEdge.setVisibility((rankType == RankListBean.TYPE_RANK) ? View.VISIBLE : View.GONE);
        bottomMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap with the bean known then. Later beans reach
                // it through setRankListBean in updateRankList.
                if (allRankPopup == null)
                    allRankPopup = new LPRankLayerAllPopupWindow(getContext(), rankListBean, rankLayer, danmuManager);
                // Casts the context to an Activity to anchor the popup at the bottom of its
                // window's root view.
                allRankPopup.showAtLocation(((Activity) getContext()).getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
                PointManager.getInstance().addSimplePoint("click_hsendlist_wk_all|page_studio_l");
            }
        });
        // Draws whatever bean the rank layer already holds, so data that arrived before the view
        // was ready still shows.
        if (rankLayer != null)
            updateRankList(rankLayer.getRankListBean());
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    public void updateRankList(final RankListBean rankList) {
        this.rankListBean = rankList;
        // The popup is updated before the view check, so it gets new data even while this
        // fragment's views are not injected.
        if (allRankPopup != null) {
            allRankPopup.setRankListBean(rankList);
        }
        // Views are null before injection; the stored bean and the popup have still been updated
        // above.
        if (rank_list == null || rank_empty_layout == null)
            return;

        if (rankList == null) {
            rank_list.setVisibility(View.GONE);
            rank_empty_layout.setVisibility(View.VISIBLE);
        } else {
            List<RankBean> rankBeans = null;
            // Picks the list by rankType. Any other value, including the -1 default, leaves
            // rankBeans null and keeps whatever is already shown.
            if (rankType == 0) {
                rankBeans = rankList.getRankBean();
            } else if (rankType == 1) {
                rankBeans = rankList.getRankAllBean();
            } else if (rankType == 2) {
                rankBeans = rankList.getRankDayBean();
            }
            // A missing or empty list for this type does not clear earlier rows; only
            // clearRankList empties them.
            if (rankBeans != null && rankBeans.size() > 0) {
                if (this.rankBeans == null)
                    this.rankBeans = new ArrayList<>();
                this.rankBeans.clear();
                this.rankBeans.addAll(rankBeans);
                if (rankAdapter == null) {
                    // The decoder returns null unless the row has a noble key and a danmu manager
                    // is set. rankLayer must be non-null on this first build, because its user
                    // identity is read here.
                    rankAdapter = new LPRankLayerAdapter(this.rankBeans, getContext(),
                            new LPRankLayerAdapter.NobleDecoder() {
                                @Override
                                public String decode(RankBean rankBean) {
                                    return (rankBean != null && !TextUtils.isEmpty(rankBean.getNobleKey()) && danmuManager != null) ?
                                            danmuManager.decodeNoble(rankBean.getNobleKey()) : null;
                                }
                            }, rankLayer.getUserIdentity());
                    rank_list.setAdapter(rankAdapter);
                } else {
                    rankAdapter.notifyDataSetChanged();
                }
                // Decoded noble names are shown when the live room id from UserInfoManger equals
                // the current room id.
                rankAdapter.setShowDecoded(TextUtils.equals(UserInfoManger.getInstance().getLiveRoomId(), RoomInfoManager.getInstance().getRoomId()));
            }
            // Visibility follows the kept list, not the incoming one. For example, an update with
            // an empty list after three rows still shows those three rows.
            if (this.rankBeans != null && !this.rankBeans.isEmpty()) {
                rank_list.setVisibility(View.VISIBLE);
                rank_empty_layout.setVisibility(View.GONE);
            } else {
                rank_list.setVisibility(View.GONE);
                rank_empty_layout.setVisibility(View.VISIBLE);
            }
            // Set again on every non-null update, so the listener uses the newest rankList, whose
            // room id goes to the noble-hider dialog.
            rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RankBean rankBean = rankAdapter.getItem(position);

                    // A hidden value of "1" opens the noble-hider dialog for the list's room.
                    // Otherwise the row's fields are copied into a UserInfoBean and sent to the
                    // rank layer as a dialog event.
                    if (rankBean.getHidden().equals("1"))//隐身
                    {
                        new OpenNobleDialogHelper().showDialog(getActivity(), OpenNobleDialogHelper.TYPE.NOBLE_HIDER, rankList.getRoomID());
                    } else {
                        UserInfoBean bean = new UserInfoBean();
                        bean.setLevel(rankBean.getLevel());
                        bean.setName(rankBean.getNickname());
                        bean.setMedalIcon(rankBean.getMedalIcon());
                        bean.setPageLevel(rankBean.getPageLevel());
                        bean.setRankLevel(rankBean.getRankLevel());
                        bean.setFromType(2);
                        bean.setNl(rankBean.getNl());
                        bean.setUid(rankBean.getUid());
                        bean.setChangeLevel("1".equals(rankBean.getChangeLevel()));
                        bean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getIcon(), rankBean.getUid()));
                        LPVipDialogEvent event = new LPVipDialogEvent(bean, null);
                        rankLayer.sendPlayerEvent(event);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance. The type must be read here, before onLazyLoad
        // and updateRankList use it.
        rankType = getArguments().getInt("type");
    }

    /**
     * Empties the backing list in place and redraws through the existing adapter. The list and
     * empty-layout visibility are left as they are.
     */
    public void clearRankList() {
        if (rankBeans != null)
            rankBeans.clear();
        if (rankAdapter != null)
            rankAdapter.notifyDataSetChanged();
    }

}
