/*
 * Shows a configured topic page: a collapsible header with title, banner, description, counts and
 * active date, config entry links, a hot/new tab switch and a list of auto-playing videos. The
 * topic id comes from the "topic_id" extra. initView finishes the activity when it is missing and
 * otherwise wires the listeners, and initData asks TopicDetailPresenter for both the videos and
 * the topic info. The presenter answers through the ITopicDetailView methods. Playback is
 * delegated to a VodListController that follows the RecyclerView's scroll events, while
 * AppBarLayout offsets drive the toolbar title and the slide of the shooting button.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.TopicConfigBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.player.vodmini.DYMiniVodPlayerView;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodBaseMvpActivity;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.presenter.IView.ITopicDetailView;
import tv.douyu.vod.presenter.TopicDetailPresenter;
import tv.douyu.vod.widget.ExpandableTextView;

/**
 * 此页面显示配置后的专题页内容
 *
 */
public class  OperationTopicActivity extends
        VodBaseMvpActivity<ITopicDetailView, TopicDetailPresenter> implements AppBarLayout.OnOffsetChangedListener,
        DYStatusView.ErrorEventListener, VodListController.OnAppBarExpandListener, ITopicDetailView, ExpandableTextView.OnExpandStateChangeListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.btn_back)
    ImageView mBackBtn;
    @InjectView(R.id.btn_share)
    ImageView mShareBtn;
    @InjectView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.tv_topic_title)
    TextView mTvTopicTitle;
    @InjectView(R.id.tv_topic_num)
    TextView mTvTopicNum;
    @InjectView(R.id.ll_config_enter)
    LinearLayout mLlConfigEnter;
    @InjectView(R.id.expand_text_view)
    ExpandableTextView mExpandTvTopicContent;
    @InjectView(R.id.tv_topic_date)
    TextView mTvTopicDate;
    @InjectView(R.id.iv_banner)
    SimpleDraweeView mBannerIv;

    @InjectView(R.id.ll_tab)
    LinearLayout mLlTab;
    @InjectView(R.id.tv_hot)
    TextView mTvHot;
    @InjectView(R.id.tv_new)
    TextView mTvNew;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;
    @InjectView(R.id.fl_shooting)
    FrameLayout mFlShooting;

    /**
     * Created in initRecyclerView; clearVideoData checks it for null before use.
     */
    private CommonPlayListAdapter playListAdapter;
    /**
     * Created in initRecyclerView after the adapter; stopCurrentPlay and startAutoPlay check it
     * for null, since onStart can call them.
     */
    private VodListController listController;
    private String topicId;

    /**
     * Absolute AppBarLayout offset in px, written by onOffsetChanged and read by isAppBarExpand.
     */
    private int scrollOffset;
    /**
     * 160dp in px; at or past this offset the toolbar title shows and the shooting button slides
     * in.
     */
    private int collapseThreshold;
    /**
     * 48dp in px, the distance the shooting button slides along Y.
     */
    private int shootingTranslation;
    /**
     * Starts false; the animation runs only when the offset crosses the threshold, not on every
     * offset callback.
     */
    private boolean shootingVisible;
    /**
     * Holds the latest slide animation; a new one replaces it on each crossing.
     */
    private ObjectAnimator translationAnimator;

    /**
     * 进入专题页 不设置NEW_TASK flag
     */
    public static void show(Context context, String topicId) {
        Intent intent = new Intent(context, OperationTopicActivity.class);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * The NEW_TASK flag lets a caller without an Activity context start the page.
     */
    public static void show(Context context, String topicId, boolean newTask) {
        Intent intent = new Intent(context, OperationTopicActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the list's playback each time the page comes back to the foreground.
        startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void addToolBar(int layoutId) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected void  initData() {
        // Videos and topic info are requested separately; onRetryClick repeats the same pair.
        getPresenter().refreshVideos(topicId);
        loadTopicData();
    }

    private void loadTopicData() {
        // The status view stays in loading until hideLoadingView, which also reveals the list.
        showLoadingView();
        //获取专题基本信息
        getPresenter().loadTopic(topicId);
    }

    @NonNull
    @Override
    public TopicDetailPresenter getPresenter() {
        return super.getPresenter();
    }

    @Override
    protected void initView() {
        initStatusBar();
        initRecyclerView();
        mTitleTv.setVisibility(View.GONE);
        topicId = getIntent().getStringExtra("topic_id");
        // A missing or empty id shows a toast and finishes, and none of the listeners or the
        // EventBus registration below are set up.
        if (TextUtils.isEmpty(topicId)) {
            ToastUtils.showRes(R.string.get_msg_failure);
            finish();
        } else {
            collapseThreshold = DYDensityUtils.dip2px(160);
            shootingTranslation = DYDensityUtils.dip2px(48);
            mStatusView.setErrorListener(this);
            mAppBarLayout.addOnOffsetChangedListener(this);
            mExpandTvTopicContent.setOnExpandStateChangeListener(this);
            // Paired with the unregister in onDestroy; needed so onEventMainThread receives praise
            // and collect events.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initButterKnife() {
        ButterKnife.inject(getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_operation_topic;
    }

    @NonNull
    @Override
    public TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenter();
    }

    @Override
    public void onCollapseAppBar() {
        mAppBarLayout.setExpanded(false, true);
    }

    @Override
    public boolean isAppBarExpand() {
        // Expanded means not fully collapsed. With a scroll range of 500, an offset of 499 is
        // expanded and 500 is not.
        return Math.abs(scrollOffset) < mAppBarLayout.getTotalScrollRange();
    }

    @OnClick(R.id.btn_back)
    public void clickBackBtn() {
        onBackPressed();
    }

    @OnClick(R.id.iv_banner)
    public void clickBanner() {
        getPresenter().onBannerClick(this);
    }

    @OnClick(R.id.fl_shooting)
    public void clickShootingBtn() {
        getPresenter().onJoinRecordClick(this);
    }

    @OnClick(R.id.btn_share)
    public void clickShareBtn() {
        getPresenter().onShareClick(this);
    }

    @OnClick({R.id.tv_hot, R.id.tv_new})
    public void click(View view) {
        // The two tabs keep opposite selected states, and the presenter reloads the list in the
        // chosen order.
        switch (view.getId()) {
            case R.id.tv_hot:
                mTvHot.setSelected(true);
                mTvNew.setSelected(false);
                getPresenter().switchToHot(topicId);
                break;
            case R.id.tv_new:
                mTvHot.setSelected(false);
                mTvNew.setSelected(true);
                getPresenter().switchToNew(topicId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //display adv
        if (AdvertiseManager.getInstance(this).getPending()) {
            AdvertiseManager.getInstance(this).returnToMain(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showData(TopicBean topicBean) {
        mTvTopicTitle.setVisibility(View.VISIBLE);
        mTvTopicNum.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(topicBean.getTopicTitle())) {
            // The toolbar gets the decoded title and only when it is non-empty; the header line
            // below gets the raw title.
            mTitleTv.setText(DYStrUtils.decode(topicBean.getTopicTitle()));
        }
        mTvTopicTitle.setText(topicBean.getTopicTitle());
        mBannerIv.setImageURI(topicBean.getTopicBanner());

        if (!TextUtils.isEmpty(topicBean.getTopicDesc())) {
            mExpandTvTopicContent.setVisibility(View.VISIBLE);
            //将描述中的 \r\n 文本替换为 \n
            String desc = topicBean.getTopicDesc().replace("\\r\\n", "\n");
            mExpandTvTopicContent.setText(desc);
        }
        // An empty count shows "0"; otherwise the text is parsed and formatted by DYNumberUtils.
        String view_num = TextUtils.isEmpty(topicBean.getViewNum()) ? "0" : DYNumberUtils.formatNumber(DYNumberUtils.parseInt(topicBean.getViewNum()));
        String video_num = TextUtils.isEmpty(topicBean.getVideoNum()) ? "0" : DYNumberUtils.formatNumber(DYNumberUtils.parseInt(topicBean.getVideoNum()));

        // The video count fills the first format slot and the view count the second; Html.fromHtml
        // applies any markup in the string resource.
        mTvTopicNum.setText(Html.fromHtml(getString(R.string.topic_data_num, video_num, view_num)));

        // The date row is only made visible here; handleErrorData is what hides it again.
        if (!TextUtils.isEmpty(topicBean.getTopicActiveDate())) {
            mTvTopicDate.setVisibility(View.VISIBLE);
            mTvTopicDate.setText(Html.fromHtml(getString(R.string.topic_active_date, topicBean.getTopicActiveDate())));
        }
    }

    /**
     * 标题、描述、数量和活动日期都不显示
     */
    @Override
    public void handleErrorData() {
        mTvTopicTitle.setVisibility(View.GONE);
        mExpandTvTopicContent.setVisibility(View.GONE);
        mTvTopicNum.setVisibility(View.GONE);
        mTvTopicDate.setVisibility(View.GONE);
    }

    @Override
    public void showTab() {
        // Every time the tabs are shown, selection resets to hot.
        mTvHot.setSelected(true);
        mTvNew.setSelected(false);
        mLlTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConfigView(List<TopicConfigBean> list) {
        getPresenter().showConfigEntries(this, mLlConfigEnter, list);
    }

    @Override
    public void showVideo(List<VodDetailBean> videoList, int state) {
        // Playback stops before every append, and only state 1 restarts it; the scroll listener
        // requests pages with 2, so appended pages leave playback stopped.
        stopCurrentPlay();
        playListAdapter.addData(videoList);
        if (state == 1) {
            //play first video
            startAutoPlay();
        }
    }

    @Override
    public void clearVideoData() {
        if (playListAdapter != null) {
            // Clears the adapter's list in place and jumps back to the top, ready for a new
            // ordering.
            playListAdapter.getData().clear();
            playListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void checkVideoStatus(List<VodDetailBean> videoList, int state) {
        // Status loading is skipped while the controller has no status manager.
        VodStatusManager statusManager = listController.getStatusManager();
        if (statusManager != null) {
            statusManager.loadStatus(videoList, state);
        }
    }

    @Override
    public void stopPlayVideo() {
        stopCurrentPlay();
    }

    @Override
    public void showLoadingView() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        // Error and empty views hide the list, so this is where it becomes visible again.
        mRecyclerView.setVisibility(View.VISIBLE);
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showEmptyView();
    }

    @Override
    public void onRetryClick() {
        getPresenter().refreshVideos(topicId);
        loadTopicData();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example at density 3: the threshold is 480 px, so an offset of -500 gives 500, which
        // shows the title and slides the button up from 144 px to 0 over 400 ms.
        scrollOffset = Math.abs(verticalOffset);
        if (scrollOffset < collapseThreshold) {
            mTitleTv.setVisibility(View.GONE);
            if (shootingVisible) {
                shootingVisible = false;
                // Sliding back down moves the button 48dp out of place but leaves it VISIBLE.
                translationAnimator = ObjectAnimator.ofFloat(mFlShooting, View.TRANSLATION_Y, 0F, shootingTranslation);
                translationAnimator.setDuration(400L);
                translationAnimator.start();
            }
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            if (!shootingVisible) {
                shootingVisible = true;
                // Made visible before the slide so the upward animation can be seen.
                mFlShooting.setVisibility(View.VISIBLE);
                translationAnimator = ObjectAnimator.ofFloat(mFlShooting, View.TRANSLATION_Y, shootingTranslation, 0F);
                translationAnimator.setDuration(400L);
                translationAnimator.start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this page get their result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageCode() {
        // Also passed to the list controller through setPageCode2.
        return "page_topic";
    }

    public void initStatusBar() {
        DYStatusBarUtil.setTransparentStatusBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is transparent, so on KITKAT and later the toolbar is padded by its
            // height to keep its contents below it.
            mToolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private void initRecyclerView() {
        // The adapter starts with no data; its event tag is the class name that onEventMainThread
        // later compares against.
        playListAdapter = new CommonPlayListAdapter(getActivity(), null);
        playListAdapter.setEventTag(OperationTopicActivity.class.getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, cleared lists and appended pages redraw without item animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(playListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Extent plus offset reaching the range means the list is scrolled to its end, so
                // the next page is requested with state 2.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    getPresenter().loadVideoList(topicId, 2);
                }
                listController.onScrolled(dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listController.onScrollStateChanged(newState);
            }
        });
        // The controller gets this activity as its app bar listener, which lets it collapse the
        // header and ask isAppBarExpand.
        listController = new VodListController(getActivity(), mRecyclerView);
        listController.setPageCode2(getPageCode());
        listController.setOnAppBarExpandListener(this);
    }

    //点赞，收藏Event事件处理
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source is this page's own tag are skipped; only those from other pages
        // reach the status manager.
        if (!TextUtils.equals(event.getSource(), OperationTopicActivity.class.getName())) {
            //不是改页面点赞或者收藏
            VodStatusManager statusManager = listController.getStatusManager();
            if (statusManager != null) {
                statusManager.onPraiseAndCollectEvent(event);
            }
        }
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        // Expanding or collapsing the description moves the list, so auto-play is rechecked; the
        // click is also logged with the topic id.
        updateAutoPlay();
        PointManager.getInstance().addPoint("click_topic_desc|page_topic",
                DotUtil.toJsonPairs(new String[]{"topic", topicId}));
    }

    private void updateAutoPlay() {
        int screenHeight = DYWindowUtils.getScreenHeight();
        int refreshPosition = listController.getCurrentPosition();
        // If the holder at the controller's position is not laid out, playback simply stops.
        BaseViewHolder currentView = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(refreshPosition);
        if (currentView == null) {
            stopCurrentPlay();
        } else {
            DYMiniVodPlayerView playerContainer = (DYMiniVodPlayerView) currentView.getView(R.id.dy_vod_player_view);
            if (playerContainer != null) {
                int[] location = new int[2];
                playerContainer.getLocationOnScreen(location);
                // The player's height is taken as 16:9 of the screen width in int math. At 1080 px
                // wide that is 1080 / 16 * 9 = 603, so a top at 1500 gives a bottom at 2103, which
                // on a 1920 px screen stops playback.
                int containerBottom = location[1] + DYWindowUtils.getScreenWidth() / 16 * 9;
                //判断播放器容器底部是否超出屏幕
                if (containerBottom > screenHeight) {
                    stopCurrentPlay();
                } else {
                    if (!playerContainer.isPlaying()) {
                        startAutoPlay();
                    }
                }
            }
        }
    }

    public void stopCurrentPlay() {
        if (listController != null) {
            listController.stopPlayback();
        }
    }

    public void startAutoPlay() {
        if (listController != null) {
            if (listController.isFullScreen()) {
                // In fullscreen, the fullscreen system UI flags are applied again before playback
                // resumes.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            listController.resumePlay();
        }
    }
}
