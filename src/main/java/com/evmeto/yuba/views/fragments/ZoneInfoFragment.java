/*
 * Shows one user's zone profile as a single-column list of mixed item types, and pages through
 * that user's chat groups inside the same list. Loading is a chain: an unread-count request
 * decides whether a tip row appears, and then an aggregation request rebuilds mItems from scratch.
 * The loading and no-connection views are swapped to match the result, and mFreshStateListener is
 * told whether it worked. Group rows share mGroups, mGroupPage and mIsEnd with the footer click
 * handling. The first page's extra groups are inserted locally; later pages are fetched and
 * inserted before the footer row.
 */
package com.evmeto.yuba.views.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.viewholder.UserGroupItem;
import com.evmeto.yuba.adapter.viewholder.UserInfoItem;
import com.evmeto.yuba.adapter.viewholder.UserMedalItem;
import com.evmeto.yuba.adapter.viewholder.UserRadioItem;
import com.evmeto.yuba.adapter.viewholder.UserRelevantItem;
import com.evmeto.yuba.adapter.viewholder.UserWolfItem;
import com.evmeto.yuba.adapter.viewholder.UserYubaItem;
import com.evmeto.yuba.adapter.viewholder.ZoneBadgeFooterItem;
import com.evmeto.yuba.adapter.viewholder.ZoneBadgeHeaderItem;
import com.evmeto.yuba.adapter.viewholder.ZoneUserInfoTipItem;
import com.evmeto.yuba.bean.ZoneBadgeFooterBean;
import com.evmeto.yuba.bean.ZoneBadgeHeaderBean;
import com.evmeto.yuba.bean.ZoneImGroupBean;
import com.evmeto.yuba.bean.ZoneUnReadNum;
import com.evmeto.yuba.bean.ZoneUserBean;
import com.evmeto.yuba.bean.ZoneUserGroupBean;
import com.evmeto.yuba.bean.ZoneUserInfoBean;
import com.evmeto.yuba.bean.ZoneUserMedalBean;
import com.evmeto.yuba.bean.ZoneUserRadioBean;
import com.evmeto.yuba.bean.ZoneUserRelevantBean;
import com.evmeto.yuba.bean.ZoneUserWolfBean;
import com.evmeto.yuba.bean.ZoneUserYubaBean;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.views.FansBadgeActivity;
import com.evmeto.yuba.views.UserGroupActivity;
import com.evmeto.yuba.widget.listener.OnChangePageListener;
import com.evmeto.yuba.widget.listener.OnFreshStateListener;
import com.evmeto.yuba.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.yuba.widget.multitypeadapter.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneInfoFragment extends LazyFragment implements View.OnClickListener, OnItemClickListener {
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    private List<Object> mItems = new ArrayList<>();
    /**
     * Grid span count; the span lookup gives every row all of these spans, so the grid behaves as
     * one column.
     */
    private int SPAN_COUNT = 4;
    /**
     * Every group from the aggregation response, including the ones beyond the first three that
     * are not yet shown; doRefresh clears it.
     */
    private ArrayList<ZoneUserGroupBean> mGroups = new ArrayList<>();
    /**
     * Stays 1 until the cached extra groups are inserted; after that it is the page number sent in
     * the next remote group request.
     */
    private int mGroupPage = 1;
    private boolean isMine;
    private OnFreshStateListener mFreshStateListener;
    private OnChangePageListener mOnChangePageListener;
    /**
     * Shared map for statistics events, cleared before each use; request methods use their own
     * local maps instead.
     */
    private Map<String, String> params = new HashMap<>();

    private LinearLayout mViewLoading;
    private LinearLayout mViewNoConnect;
    private AnimationDrawable mAnimation;
    private String mUserId;
    /**
     * Set after the aggregation request succeeds or fails, so onLazyLoad will not start the chain
     * a second time.
     */
    private boolean mHasLoad;
    /**
     * Marker row for the unread tip; the String type is registered to the tip view holder, and
     * clicks are matched against this value.
     */
    private String TIPS = "tips";
    private UserYubaItem userYubaItem;
    private UserRadioItem userRadioItem;
    /**
     * Mirrors isEnd == 1 from the latest group response and stops further remote group requests.
     */
    private boolean mIsEnd;
    /**
     * Result of the unread check; getData reads it when it builds the list.
     */
    private boolean mShowTip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so mUserId and isMine are already set when initView builds
        // the yuba and radio items.
        initLocalData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_layout_zone_info_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The request only starts if nothing has loaded yet and both inherited flags tested in
        // onLazyLoad are true.
        onLazyLoad();
    }

    public void removeTip() {
        // The tip can only ever be at index 0, because getData adds it before any other row.
        if (mItems != null && mItems.size() > 0 && mItems.get(0) instanceof String) {
            mItems.remove(0);
            mShowTip = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yb_sticky_nav_inner_scrollview);
        mAdapter.register(String.class, new ZoneUserInfoTipItem());
        mAdapter.register(ZoneUserInfoBean.class, new UserInfoItem(getContext()));
        mAdapter.register(ZoneUserRelevantBean.class, new UserRelevantItem());
        mAdapter.register(ZoneUserMedalBean.class, new UserMedalItem());
        // These two items get isMine when they are built; setIsMine updates them later if the view
        // already exists.
        userYubaItem = new UserYubaItem(isMine);
        userRadioItem = new UserRadioItem(isMine, mUserId);
        mAdapter.register(ZoneUserYubaBean.class, userYubaItem);
        mAdapter.register(ZoneUserRadioBean.class, userRadioItem);
        mAdapter.register(ZoneBadgeHeaderBean.class, new ZoneBadgeHeaderItem());
        mAdapter.register(ZoneBadgeFooterBean.class, new ZoneBadgeFooterItem());
        mAdapter.register(ZoneUserGroupBean.class, new UserGroupItem());
        mAdapter.register(ZoneUserWolfBean.class, new UserWolfItem());
        mAdapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Every position returns the full span count, so each item fills a whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                mItems.get(position);
                return SPAN_COUNT;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        // With no item animator, the many notifyDataSetChanged calls apply without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        // From here on, mItems is only changed in place and followed by notifyDataSetChanged;
        // setItems is never called again.
        mAdapter.setItems(mItems);
        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        View loadingView = view.findViewById(R.id.sdk_currency_first_loading_img);
        // The loading image's background has to be an AnimationDrawable, or this cast throws.
        mAnimation = (AnimationDrawable) loadingView.getBackground();
        mAnimation.start();
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);
        // Both error-view buttons are handled in onClick.
        view.findViewById(R.id.sdk_currency_no_connect_config).setOnClickListener(this);
        view.findViewById(R.id.sdk_currency_btn_error_reload).setOnClickListener(this);
    }

    private void initLocalData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("user_id");
            // isMine is true only when the zone's user id matches the logged-in user's uid.
            isMine = mUserId.equals(LoginUserManager.getInstance().getUid());
        }
    }

    /**
     * userYubaItem and userRadioItem are made in initView, with isMine; before the view is created
     * (the user's card may come first) only isMine and mUserId are kept for it.
     */
    public void setIsMine(boolean isMine, String userId) {
        this.isMine = isMine;
        this.mUserId = userId;
        // initView creates both items together, so a non-null userYubaItem also means
        // userRadioItem exists.
        if (mAdapter != null && userYubaItem != null) {
            userYubaItem.setMine(isMine);
            userRadioItem.setMine(isMine);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void doRefresh() {
        // Resets group paging so the next aggregation response starts the group section over.
        mGroupPage = 1;
        mGroups.clear();
        getAllDAta();
    }

    private void getAllDAta() {
        final Map<String, String> params = new HashMap<>();
        // A local map that hides the field params; the same map signs the header and is sent as
        // the query.
        params.put("uid", mUserId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/user/feedlist/hasUnread", params, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.zoneInfoTip(header, params).enqueue(new DefaultCallback<ZoneUnReadNum>() {
            @Override
            public void onResponse(ZoneUnReadNum result) {
                // The tip is shown only for hasUnread == 1. On failure it is hidden, and in both
                // cases the aggregation request still runs.
                mShowTip = result.hasUnread == 1;
                getData();
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                mShowTip = false;
                getData();
            }
        });
    }

    private void getData() {
        final Map<String, String> params = new HashMap<>();
        params.put("user_id", mUserId);
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap("wb/v3/user/info/aggregation", params, "GET");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.zoneInfo(header, params).enqueue(new DefaultCallback<ZoneUserBean>() {
            @Override
            public void onResponse(ZoneUserBean result) {
                mHasLoad = true;
                // The list is rebuilt from scratch on each successful response, including one with
                // invalid content.
                mItems.clear();
                // The profile is treated as loaded only when info and userBadge are both present;
                // otherwise the no-connection view is shown.
                if (result != null && result.info != null && result.userBadge != null) {
                    // The tip row needs a logged-in viewer, a zone that is not their own, and an
                    // unread flag from the earlier request.
                    if (LoginUserManager.getInstance().isLogin() && !isMine && mShowTip) {
                        mItems.add(TIPS);
                    }
                    mItems.add(new ZoneUserInfoBean(result.info,result.constellation, LoginUserManager.getInstance().isLogin() && !isMine, result.followStatus));
                    if (LoginUserManager.getInstance().isLogin() && !isMine && result.relateYou != null && result.relateYou.size() > 0) {
                        mItems.add(new ZoneUserRelevantBean(result.relateYou));
                    }
                    mItems.add(new ZoneUserMedalBean(result.userBadge, result.badgeCount));


                    // Your own zone shows the yuba section even when joinGroup is empty; another
                    // user's zone shows it only when the list is non-empty.
                    if (isMine == true && result.joinGroup != null) {
                        mItems.add(new ZoneUserYubaBean(result.joinGroup, result.joinCount));
                    } else if (result.joinGroup != null && result.joinGroup.size() > 0) {
                        mItems.add(new ZoneUserYubaBean(result.joinGroup, result.joinCount));
                    }
                    if (result.audioList != null && result.audioList.size() > 0) {
                        mItems.add(new ZoneUserRadioBean(result.audioList, result.audioCount));
                    }
                    if (result.imGroup != null && result.imGroup.list!=null && result.imGroup.list.size() > 0) {
                        // The full group list is cached so the rows hidden here can be inserted
                        // later without a request.
                        for(int i=0;i<result.imGroup.list.size();i++){
                            mGroups.add(new ZoneUserGroupBean(result.imGroup.list.get(i)));
                        }
                        mItems.add(new ZoneBadgeHeaderBean(result.imGroup.groupTotal));
                        // At most three groups are shown at first; for example, 5 groups give a
                        // header, 3 group rows and a footer.
                        for (int i = 0; i < (result.imGroup.list.size() > 3 ? 3 : result.imGroup.list.size()); i++) {
                            mItems.add(new ZoneUserGroupBean(result.imGroup.list.get(i)));
                        }
                        mIsEnd = (result.imGroup.isEnd == 1);
                        // A type 0 footer means more groups can be revealed; with three or fewer
                        // groups the footer is type 3, which does nothing when clicked.
                        if (result.imGroup.list.size() > 3) {
                            mItems.add(new ZoneBadgeFooterBean(0));
                        } else {
                            mItems.add(new ZoneBadgeFooterBean(3));
                        }
                    }

                    if (result.werewolf!=null) {
                        mItems.add(new ZoneUserWolfBean(result.werewolf));
                    }
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // mFreshStateListener is not null-checked, so it must be set before this response
                // arrives.
                mFreshStateListener.onFreshState(0, true);
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                mHasLoad = true;
                mViewLoading.setVisibility(View.GONE);
                mViewNoConnect.setVisibility(View.VISIBLE);
                mFreshStateListener.onFreshState(0, false);
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sdk_currency_no_connect_config) {
            // Opens a web page with a fixed title and address.
            Yuba.requestWebViewActivity("公告", "https://www.cms-host.example/api/v1/getCmsContent/3118");
        } else if (view.getId() == R.id.sdk_currency_btn_error_reload) {
            // Reload swaps back to the loading view, restarts the animation and runs the whole
            // unread-then-aggregation chain again.
            mViewNoConnect.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.VISIBLE);
            mAnimation.start();
            getAllDAta();
        }
    }

    public void setFreshStateListener(OnFreshStateListener freshStateListener) {
        this.mFreshStateListener = freshStateListener;
    }

    public void setOnChangePageListener(OnChangePageListener onChangePageListener) {
        mOnChangePageListener = onChangePageListener;
    }

    public static ZoneInfoFragment newInstance(String user_id) {
        ZoneInfoFragment fragment = new ZoneInfoFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in initLocalData.
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates; loading is triggered through onLazyLoad.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLazyLoad() {
        // mHasLoad blocks repeat loads; the reload button and doRefresh call getAllDAta directly
        // instead.
        if (!mHasLoad && mIsFragmentVisible && mIsViewPrepared) {
            getAllDAta();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        if (item instanceof ZoneUserWolfBean) {
            // The werewolf entry needs a logged-in user; otherwise a login prompt is shown.
            if (LoginUserManager.getInstance().isLogin()) {
                params.clear();
                Yuba.onEventStatistics("click_tab_data_werewolf|page_anchor", params);
                Yuba.startWerewolfKill(LoginUserManager.getInstance().getUid(), LoginUserManager.getInstance().getToken());
            } else {
                Yuba.requestLogin();
            }
        } else if (item instanceof ZoneUserMedalBean) {
            // Only clicks on the medal_main view count. The owner always opens the badge page;
            // other viewers open it only when the count is above 4.
            if (view.getId() == R.id.medal_main) {
                if (isMine) {
                    FansBadgeActivity.start(getContext(), mUserId);
                } else {
                    if (((ZoneUserMedalBean) item).count > 4) {
                        FansBadgeActivity.start(getContext(), mUserId);
                    }
                }
            }
        } else if (item instanceof ZoneUserYubaBean) {
            if (view.getId() == R.id.yb_main) {
                // Compares directly with the logged-in uid rather than isMine. The owner with zero
                // joined groups is sent to yuba; anyone else opens the group list only when the
                // count is above 4.
                if (LoginUserManager.getInstance().isLogin() && mUserId.equals(LoginUserManager.getInstance().getUid()) && ((ZoneUserYubaBean) item).count == 0) {
                    Yuba.openYuba();
                } else {
                    if (((ZoneUserYubaBean) item).count > 4) {
                        UserGroupActivity.start(getContext(), mUserId);
                    }
                }
            }
        } else if (item instanceof ZoneBadgeFooterBean) {
            // Footer types as set in this class: 0 loads more groups, 1 is set while a request is
            // running and does nothing, 2 is set after a failed request and shows a toast, 3 does
            // nothing.
            switch (((ZoneBadgeFooterBean) item).type) {
                case 0:
                    getMoreGroup(view, holder, item, position);
                    break;
                case 1:
                    break;
                case 2:
                    ToastUtil.showMessage(getContext(), "重新加载", Toast.LENGTH_SHORT);
                    break;
                case 3:
                    break;
            }
        } else if (item instanceof ZoneUserGroupBean) {
            params.clear();
            if (LoginUserManager.getInstance().isLogin()) {
                // A motorcade value of 1 opens the motorcade page; any other value opens group
                // detail, and each logs its own event.
                if (((ZoneUserGroupBean) item).motorcade == 1) {
                    Yuba.onEventStatistics("click_tab_data_mc|page_anchor", params);
                    Yuba.startMotorcadeMainPage(((ZoneUserGroupBean) item).groupid);
                } else {
                    Yuba.onEventStatistics("click_tab_data_group|page_anchor", params);
                    Yuba.startGroupDetail(((ZoneUserGroupBean) item).groupid);
                }
            } else {
                Yuba.requestLogin();
            }
        } else if (item instanceof String) {
            if (item.equals(TIPS)) {
                // The tip asks the page listener to switch pages, then drops the tip row, which is
                // always at index 0.
                mOnChangePageListener.onPageChange(1, true);
                mItems.remove(0);
                mShowTip = false;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getMoreGroup(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        // The first footer click inserts the cached groups after the first three; later clicks
        // fetch page mGroupPage from the server.
        if (mGroupPage == 1) {
            if (mGroups.size() > 3) {
                int count = 0;
                for (int i = 3; i < mGroups.size(); i++) {
                    // Inserting at the footer's index pushes the footer right. For example, with
                    // the footer at p and 5 cached groups, groups 3 and 4 go to p and p+1, and the
                    // footer ends at p+2.
                    mItems.add(position + count, mGroups.get(i));
                    count++;
                }
                // When the first response already reported the end, the footer at position + count
                // becomes inert; otherwise it stays type 0, so the next click goes remote.
                if(mIsEnd){
                    ((ZoneBadgeFooterBean)mItems.get(position+count)).setType(3);
                }
                // If there were three or fewer cached groups, mGroupPage stays 1; this branch is
                // not reached in that case, because the footer is type 3 then.
                mGroupPage++;
                mAdapter.notifyDataSetChanged();

            }
        } else {
            getMoreGroupDate(position);
        }
    }

    private void getMoreGroupDate(final int position) {
        // Does nothing once the end is known. Otherwise the footer is set to type 1 before the
        // request is sent.
        if(!mIsEnd) {
            ((ZoneBadgeFooterBean) mItems.get(position)).setType(1);
            mAdapter.notifyDataSetChanged();
            final Map<String, String> params = new HashMap<>();
            params.put("page", "" + mGroupPage);
            params.put("uid", mUserId);
            HeaderHelper headerHelper = new HeaderHelper();
            Map<String, String> header = headerHelper.getHeaderMap("wb/v3/user/imgroup", params, "GET");
            APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
            apiHelper.zoneImGroup(header, params).enqueue(new DefaultCallback<ZoneImGroupBean>() {
                @Override
                public void onResponse(ZoneImGroupBean result) {
                    // position is the footer's index when clicked, so new groups go in before it
                    // and count ends at the footer's new index.
                    int count = position;
                    mIsEnd = result.isEnd == 1;
                    if (result.list != null) {
                        for (int i = 0; i < result.list.size(); i++) {
                            mItems.add(count, new ZoneUserGroupBean(result.list.get(i)));
                            count++;
                        }
                        // A page shorter than 10 is also treated as the last one. For example, 10
                        // rows with isEnd 0 keep the footer at type 0, while 7 rows set it to type
                        // 3.
                        if (mIsEnd || result.list.size() < 10) {
                            ((ZoneBadgeFooterBean) mItems.get(count)).setType(3);
                        } else {
                            ((ZoneBadgeFooterBean) mItems.get(count)).setType(0);
                        }
                    }
                    // The page advances even when the response list is null.
                    mGroupPage++;
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    ((ZoneBadgeFooterBean) mItems.get(position)).setType(2);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        // Returns false, so long clicks are not handled here.
        return false;
    }
}
