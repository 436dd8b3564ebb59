/*
 * Shows the logged-in user's followed authors as a horizontal strip and their videos as a
 * two-column staggered grid, acting as the view for VideoFollowPresenter. Loads start from
 * loadData, pull-to-refresh, retry and several EventBus events. Each asks the presenter for the
 * author list capped at maxUpCount and for the first video page, and the presenter answers through
 * showUpList, showVideoList, the status-view methods and onRefreshComplete. Scrolling to the end
 * of the grid asks for further pages. The app bar's collapse offset is tracked so a pull refresh
 * can only start when the header is fully expanded, and the update count from each video load
 * briefly slides in a banner.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.VideoFollowAdapter;
import tv.douyu.nf.adapter.adapter.VodHomeRecommendAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.evmeto.module.follow.followactivity.MyFollowActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.NewVideoCollectionActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.eventbus.VideoFollowEvent;
import com.evmeto.module.follow.view.DYStatusView;
import tv.douyu.vod.DYVodActivity;

/**
 * 视频关注页面
 */
public class VideoFollowFragment extends MvpFragment implements View.OnClickListener,
    PtrHandler, VideoFollowView, DYStatusView.ErrorEventListener {

    /**
     * These are bound by ButterKnife.inject in initButterKnife and stay null until then, so code
     * that touches them must run after the view is created.
     */
    @InjectView(R.id.rv_up) RecyclerView mRvUp;
    @InjectView(R.id.recyclerview) RecyclerView mRecyclerView;
    @InjectView(R.id.ll_login) LinearLayout llLogin;
    @InjectView(R.id.tv_login) TextView tvLogin;
    @InjectView(R.id.tv_update_number) TextView mTvUpdateNumber;
    @InjectView(R.id.dy_status_view_video) DYStatusView mStatusView;
    @InjectView(R.id.ptr_frame) PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.appbar_layout) AppBarLayout mAppbarLayout;
    @InjectView(R.id.ll_header) LinearLayout mLlhead;
    @InjectView(R.id.v_up_line) View v_up_line;

    /**
     * Grid adapter whose data is cleared on a first-page load and appended to on later pages.
     */
    private VideoFollowAdapter videoAdapter;
    /**
     * Author strip adapter, which also carries the collection header and, when the list reaches
     * the cap, an arrow footer.
     */
    private VodHomeRecommendAdapter upAdapter;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Cap on the number of authors requested, read from the "fwUpMaxCnt" config value with "30" as
     * the default. A response this long makes the strip show the arrow footer.
     */
    private int maxUpCount;
    private int headerHeight;
    /**
     * Absolute app bar offset in pixels. Zero means fully expanded, the only state in which
     * checkCanDoRefresh allows a pull refresh.
     */
    private int verticalOffset;
    /**
     * Slide animations for the update-count banner, built in initVideoList and started by
     * showUpdateNumber.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Preferences file where each clicked author id is stored with its click time in seconds.
     */
    String prefsName = "vod_prefs";
    private SpHelper spHelper;

    public VideoFollowPresenter createPresenter() {
        return new VideoFollowPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_follow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers follow
        // the fragment's lifetime rather than its view's.
        EventBus.getDefault().register(this);
        spHelper = new SpHelper(prefsName);
        // The config value is stored as a string and parsed here; the default gives 30.
        maxUpCount = DYNumberUtils.parseInt(AppConfig.getInstance().getPref("fwUpMaxCnt", "30"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the login button to onClick and shows the prompt only when no user is logged in.
     * LoginSuccesMsgEvent hides it again later.
     */
    public void updateLoginView() {
        tvLogin.setOnClickListener(this);
        if (UserInfoManger.getInstance().isLogin()) {
            // 已登录
            llLogin.setVisibility(View.GONE);
        } else {
            llLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both loads use loadType 1 with the loading view, so the grid restarts from offset 0 for the
     * new user.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // Hides the login prompt and loads both lists.
        llLogin.setVisibility(View.GONE);
        ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
        ((VideoFollowPresenter) getPresenter()).loadVideoList(1, true);
    }

    /**
     * The custom header serves both as the drawn header and as a UI handler. This fragment becomes
     * the PtrHandler, so checkCanDoRefresh decides whether a pull may start and onRefreshBegin
     * starts it.
     */
    private void initPullRefresh() {
        // 自定义下拉刷新头部
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        // Horizontal drags, such as swiping the author strip, do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initButterKnife(Fragment fragment, View root) {
        ButterKnife.inject(fragment, root);
    }

    @Override
    protected void initView() {
        // AppBarLayout reports 0 when expanded and negative values as it collapses. Taking the
        // absolute value turns, for example, -120 into 120.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                headerHeight = mLlhead.getHeight();
                VideoFollowFragment.this.verticalOffset = Math.abs(verticalOffset);
            }
        });
        mStatusView.setEmptyResource(R.string.no_video_follow, R.drawable.history_empty_icon);
        // With this fragment as the error listener, a retry tap in the error state reaches
        // onRetry.
        mStatusView.setErrorListener(this);
        initPullRefresh();
        // The adapters are created here, so presenter callbacks that fill them depend on initView
        // having run.
        initUpList();
        initVideoList();
        updateLoginView();
    }

    private void initVideoList(){

        // Two vertical columns. The span count also sizes the positions array in the scroll
        // listener.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoAdapter = new VideoFollowAdapter(null, getContext());
        videoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                // The clicked bean is looked up by position, and the action depends on which child
                // view was hit. The avatar opens the author page. The card opens the player with
                // the vertical cover for vertical videos and the normal cover otherwise.
                VodDetailBean vodDetailBean = videoAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_author_avatar: // 点击头像
                        VideoAuthorCenterActivity.show(getActivity(), vodDetailBean.getAuthorUid(), vodDetailBean.getNickName());
                        break;
                    case R.id.item_view_video_new: // 点击视频
                        DYVodActivity.show(getActivity(), vodDetailBean.getHashId(), vodDetailBean.isVertical() ? vodDetailBean.getLiveVerticalSrc() : vodDetailBean.getVideoCover(), vodDetailBean.isVertical(), null);
                    default:
                        break;
                }
            }
        });

        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(staggeredLayoutManager);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the direction of the most recent scroll step. It is true only if the last
            // onScrolled had dy > 0, so an upward or zero step just before settling blocks a
            // load-more.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the last visible position of each column is taken and
                    // the largest is compared with the final index. For example, with 20 items and
                    // last positions {18, 19}, the max of 19 equals 19 and the next page is
                    // requested with loadType 2.
                    int[] positions = new int[staggeredLayoutManager.getSpanCount()];
                    positions = staggeredLayoutManager.findLastVisibleItemPositions(positions);
                    if (findMaxValue(positions) == staggeredLayoutManager.getItemCount() - 1) {
                        // 滚动到最后一条
                        if(scrolledDown) {
                            ((VideoFollowPresenter) getPresenter()).loadVideoList(2, false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0) {
                    scrolledDown = true;
                }else{
                    scrolledDown = false;
                }
            }
        });

        // Offsets are fractions of the banner's own height. The show animation moves it from one
        // height above (-1) down to its place, and the hide animation moves it back up.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);

        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
    }

    /**
     * 求最大值
     */
    private int findMaxValue(int[] value){
        // Starting at Integer.MIN_VALUE lets any position, negative ones included, replace it. An
        // empty array would return MIN_VALUE, which never equals an item index.
        int max = Integer.MIN_VALUE;
        for(int data : value){
            if (data > max)
                max = data;
        }
        return max;
    }

    private void initUpList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        upAdapter = new VodHomeRecommendAdapter(getActivity(), new ArrayList<UpBean>());
        upAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                // Opens the author page and marks the item's mask view selected. It then stores
                // the click time in seconds under the author id and reports the click with a
                // 1-based position, so position 0 is sent as "1".
                UpBean upBean = upAdapter.getData().get(position);
                VideoAuthorCenterActivity.show(getActivity(), upBean.getUpId(), upBean.getNickname());
                ImageView imageView = ButterKnife.findById(view, R.id.iv_mask);
                imageView.setSelected(true);
                spHelper.putInt(upBean.getUpId(), (int) (System.currentTimeMillis() / 1000));  // 存储upId
                Map<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(position+1));
                map.put("aid", upBean.getUpId());
                PointManager.getInstance().dot("click_videot_authorlist|page_follow_video", DotUtil.mapToJson(map));
            }
        });

        mRvUp.setAdapter(upAdapter);
        mRvUp.addItemDecoration(new HorizontalUpItemDecoration());
        mRvUp.setItemAnimator(new DefaultItemAnimator());
        mRvUp.setLayoutManager(layoutManager);
        // The collection header is attached once the strip is set up, ahead of any loaded authors.
        addCollectionHeader();
    }

    /**
     * 添加视频收藏头布局
     */
    private void addCollectionHeader() {
        // Clearing existing headers first keeps a single collection entry if this is run again.
        upAdapter.removeAllHeaderViews();
        View collect = LinearLayout.inflate(getActivity(), R.layout.item_follow_my_collect, null);

        SimpleDraweeView avatar = (SimpleDraweeView) collect.findViewById(com.evmeto.bridge.R.id.iv_avatar);
        TextView name = (TextView) collect.findViewById(R.id.tv_nickname);
        name.setText(R.string.video_collection_title);
        // The current user's avatar is read once, when the header is built.
        avatar.setImageURI(UserInfoManger.getInstance().getAvatar());
        ImageView ivAuth = (ImageView) collect.findViewById(R.id.iv_auth);
        ivAuth.setImageResource(R.drawable.ic_follow_vod_collect);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        upAdapter.addHeaderView(collect, lp);

        // Tapping the header reports the click and opens the video collection page.
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_videot_collect|page_follow_video");
                getActivity().startActivity(new Intent(getActivity(), NewVideoCollectionActivity.class));
            }
        });
    }

    @Override
    public void showLoadingView() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        // Hides the refresh container so the status view's error state takes its place;
        // showVideoList makes it visible again. The null check covers calls made before the views
        // are bound.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setVisibility(View.GONE);
        }
        mStatusView.showErrorView();
    }

    public void showLoadFailToast() {
        ToastUtils.show("获取数据失败，请重试");
    }

    @Override
    public void showEmptyView() {
        // Same swap as showErrorView, for a first page with no videos.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setVisibility(View.GONE);
        }
        mStatusView.showEmptyView();
    }

    public void showNoMoreToast() {
        ToastUtils.show("没有更多视频了~");
    }

    /**
     * A retry from the error state reloads both lists with the loading view, as a first load does.
     */
    @Override
    public void onRetry() {
        ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
        ((VideoFollowPresenter) getPresenter()).loadVideoList(1, true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh is blocked while the app bar is even partly collapsed (for example at offset
        // 40), so a downward drag expands the header first. At 0, the library's default check on
        // the content decides.
        if(verticalOffset != 0) return false;
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Pull refresh reloads the first page with isRefresh false. No loading view is shown, and a
     * failure gives a toast instead of the error view, leaving the grid visible.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
        ((VideoFollowPresenter) getPresenter()).loadVideoList(1, false);
    }

    @Override
    public void onClick(View v) {
        // Only the login button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_login:
                PointManager.getInstance().dot("click_follow_login|page_follow|1");
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), "Following", "click_follow_login");
                break;
            default:
                break;
        }
    }
    /**
     * The first load happens only for logged-in users. Otherwise the login prompt stays, and
     * LoginSuccesMsgEvent triggers the load after login.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (UserInfoManger.getInstance().isLogin()) {
            ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
            ((VideoFollowPresenter) getPresenter()).loadVideoList(1, true);
        }
    }


    @Override
    public void showUpList(List<UpBean> upList) {
        // A non-empty list replaces the current authors, and the arrow footer appears only when
        // the count reaches the cap (for example 30 of 30), since more may exist. A null list,
        // which the presenter sends on error, or an empty one clears the authors and the footer
        // but keeps the collection header.
        if (upList != null && !upList.isEmpty()) {
            upAdapter.getData().clear();
            upAdapter.addData(upList);
            // 返回数量达到最大数量时显示更多按钮
            if (upList.size() >= maxUpCount) {
                addMoreFooter();
            } else {
                upAdapter.removeAllFooterView();
            }
        } else {
            upAdapter.removeAllFooterView();
            upAdapter.getData().clear();
            upAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removing footers first keeps a single arrow when full responses repeat. The 4dp padding is
     * converted to pixels, and match_parent height lets the arrow span the strip. A tap opens the
     * full follow list.
     */
    private void addMoreFooter() {
        upAdapter.removeAllFooterView();
        int padding = DYDensityUtils.dip2px(4.0f);
        ImageView view = new ImageView(getActivity());
        view.setImageResource(R.drawable.right_arrow_gray);
        view.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView
                .LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        upAdapter.addFooterView(view, lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_videot_more|page_follow_video");
                Intent intent = new Intent(getContext(), MyFollowActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }


    @Override
    public void showVideoList(List<VodDetailBean> videoList, String updateNumber, int loadType) {

        // Restores the refresh container that showEmptyView or showErrorView hid.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
        }

        // loadType 1 replaces the grid contents; any other value appends the page.
        if (loadType == 1) {
            videoAdapter.getData().clear();
        }

        videoAdapter.addData(videoList);

        // Runs for later pages too, so any positive count shows the banner again.
        showUpdateNumber(updateNumber);
    }

    @Override
    public void onRefreshComplete() {
        // The presenter calls this on both completion and error, so the pull header is always
        // released.
        mPtrFrameLayout.refreshComplete();
    }

    /**
     * Parses the count string, and only a positive value, such as "5", fills the text and slides
     * the banner in. After 2000 ms the banner slides out and is hidden. Zero or less leaves the
     * banner as it is.
     */
    public void showUpdateNumber(String updateNumber) {
        int numerUpdate = DYNumberUtils.parseInt(updateNumber);
        if (numerUpdate > 0) {
            mTvUpdateNumber.setText(getString(R.string.video_update_number, numerUpdate));
            showAnimation.setDuration(400);
            mTvUpdateNumber.startAnimation(showAnimation);
            // The banner is made visible right after its slide-in starts, and in the delayed task
            // it is made GONE right after the slide-out starts.
            mTvUpdateNumber.setVisibility(View.VISIBLE);

            new DYMagicHandler(getActivity()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAnimation.setDuration(400);
                    mTvUpdateNumber.startAnimation(hideAnimation);
                    mTvUpdateNumber.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }


    /**
     * Follow changes made elsewhere reload the authors and the first video page with the loading
     * view.
     */
    public void onEventMainThread(UpdateMyFollowEvent event) {
        ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
        ((VideoFollowPresenter) getPresenter()).loadVideoList(1, true);
    }

    public void onEventMainThread(FollowEvent event) {
        // A value of 1 from event.getCauseType() skips the reload; any other value reloads both lists.
        if (event.getCauseType() != 1) {
            ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
            ((VideoFollowPresenter) getPresenter()).loadVideoList(1, true);
        }
    }

    /**
     * Same full reload as UpdateMyFollowEvent.
     */
    public void onEventMainThread(VideoFollowEvent event) {
        ((VideoFollowPresenter) getPresenter()).loadUpList(maxUpCount);
        ((VideoFollowPresenter) getPresenter()).loadVideoList(1, true);
    }

    // 主播列表 item 分隔符
    private class HorizontalUpItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read in the instance initializer through the fragment's resources, so the decoration has
         * to be created while the fragment is attached, as it is in initUpList.
         */
        private int edgeSpacing;

        {
            edgeSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_12);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets spacing on both sides and later items only on the right, so
            // every gap is equal: 12 | item | 12 | item | 12 with a 12dp resource.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.set(edgeSpacing, 0, edgeSpacing, 0);
            } else {
                outRect.set(0, 0, edgeSpacing, 0);
            }
        }
    }

    // 视频列表 item 分隔符
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Sizes are converted from dp to pixels. Two 1.5dp sides give 3dp between columns, the
         * bottom gives 3dp between rows, and the top 5dp is only added above the first row.
         */
        private int sideSpacing;
        private int bottomSpacing;
        private int topSpacing;

        {
            sideSpacing = DYDensityUtils.dip2px(1.5f);
            bottomSpacing = DYDensityUtils.dip2px(3.0f);
            topSpacing = DYDensityUtils.dip2px(5.0f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getLayoutManager().getPosition(view);
            // Positions 0 and 1 open the two columns, so only they get the top spacing.
            if (position == 0 || position == 1) {
                outRect.set(sideSpacing, topSpacing, sideSpacing, bottomSpacing);
            } else {
                outRect.set(sideSpacing, 0, sideSpacing, bottomSpacing);
            }
        }
    }
}
