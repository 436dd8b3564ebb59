/*
 * Shows one video collection: a collapsible header with cover, title, description, counts and
 * collect/share buttons over a list of autoplaying videos loaded ten at a time, plus a row of
 * recommended collections inserted at a position the server gives. onCreate reads the intent
 * extras, sizes the views and calls refresh, which resets all state and sends four requests. The
 * info, first-page and recommendation responses each call onLoadFinished, and the third such call
 * swaps the loading view for the content or the empty view; a failure in any of the three shows
 * the error view instead. Reaching the list bottom requests further pages, VodListController
 * drives playback and per-video status, and the app bar offset fades the top title bar in as the
 * header collapses.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.sdk.share.model.DYShareType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.FeatureVideoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.share.ShareFeatureVideo;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SnackBarUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CollectFeatureBean;
import tv.douyu.model.bean.FeatureRecommendBean;
import tv.douyu.model.bean.FeatureRecommendListBean;
import tv.douyu.model.bean.FeatureVideoBean;
import tv.douyu.model.bean.FeatureVideoCheckCollectBean;
import tv.douyu.model.bean.FeatureVideoListBean;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.player.vodmini.DYMiniVodPlayerView;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.behavior.FeaturedImageBehavior;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.view.view.ShareFeatureVideoWindow;
import tv.douyu.vod.VodBaseActivity;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;

/**
 * Listens to app bar offsets to fade the title bar, passes itself to DYMagicHandlerFactory.create
 * for the delayed playback post, and answers VodListController's requests to collapse or query the
 * app bar.
 */
public class FeaturedVideoActivity extends VodBaseActivity
        implements AppBarLayout.OnOffsetChangedListener,
        DYIMagicHandler,
        VodListController.OnAppBarExpandListener {

    @InjectView(R.id.appbar_layout)
    AppBarLayout appbar;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.backBtn)
    ImageView backBtn;

    @InjectView(R.id.btn_share)
    ImageView btn_share;

    @InjectView(R.id.btn_collect)
    ImageView btn_collect;

    @InjectView(R.id.btn_collect_top)
    ImageView btn_collect_top;

    @InjectView(R.id.iv_banner)
    SimpleDraweeView topImageView;

    /**
     * Title text in the collapsed action bar; its alpha follows the app bar offset and starts at 0
     * while loading.
     */
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView topTitleTv;
    /**
     * Description text; when it has more than two lines it is cut to two, and clicks toggle
     * between two lines and its full height.
     */
    @InjectView(R.id.describeTv)

    TextView describeTv;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shows the view, collect and share counts as HTML built by bindStatusNumbers.
     */
    @InjectView(R.id.viewTv)
    TextView viewTv;

    /**
     * Title background that is visible only during loading; on KitKat and later its top margin is
     * the status bar height.
     */
    @InjectView(R.id.loadingTitleBg)
    View loadingTitleBg;

    @InjectView(R.id.titleTv)
    TextView titleTv;

    @InjectView(com.evmeto.bridge.R.id.container)
    CoordinatorLayout container;

    /**
     * Background of the floating action bar; its alpha runs from 0 when the header is expanded to
     * 1 when it is collapsed, and it is forced to 1 on error.
     */
    @InjectView(R.id.titleBg)
    View titleBg;

    @InjectView(R.id.view_empty)
    View emptyView;

    @InjectView(R.id.view_error)
    View viewFailed;

    @InjectView(com.evmeto.bridge.R.id.view_loading)
    View viewLoading;

    /**
     * Wrapper for the loading, error and empty views; it stays visible in the empty case so the
     * empty view can show inside it.
     */
    @InjectView(R.id.loadingLLy)
    View loadingLLy;

    /**
     * Row of back, share and collect buttons laid over the header; it is pushed below the status
     * bar on KitKat and later.
     */
    @InjectView(R.id.action_layout)
    View actionLayout;

    @InjectView(R.id.root_view)
    FrameLayout mRootView;

    /**
     * Turns an img src in HTML into a drawable by reading the src as a resource id; bindVideoInfo
     * is the only caller through Html.fromHtml.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // A src that is not an integer throws NumberFormatException here.
            int id = Integer.parseInt(source);
            //根据id从资源文件中获取图片对象
            Drawable d = getResources().getDrawable(id);
            // Html-built spans draw nothing without bounds, so the drawable is given its intrinsic
            // size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    @InjectView(R.id.iv_time)
    ImageView mIvTimeIcon;

    @InjectView(com.evmeto.game.R.id.tv_time)
    TextView mTvTime;

    /**
     * Intent extra that carries the collection id for both show methods and readIntentExtras.
     */
    private static final String EXTRA_ID_KEY = "id";
    /**
     * Collection id; it is sent with every API request and analytics dot on this page.
     */
    private String omnId;
    /**
     * Optional hash id from the "vid" extra; after loading, the matching video is scrolled to and
     * played.
     */
    private String videoId;
    /**
     * From the "openMode" extra; together with a single live activity it makes back open
     * SplashActivity.
     */
    private boolean openMode;

    private static final String TAG = FeaturedVideoActivity.class.getName();
    /**
     * Unconstrained line count of the description, measured by layout listeners; only values above
     * 2 make the description toggle.
     */
    private int descLineCount = 0;
    private boolean descExpanded = false;
    private FeatureVideoBean featureVideo;
    /**
     * Set when the first page is null or empty, so showContentState shows the empty view instead
     * of the list.
     */
    private boolean emptyResult = false;
    /**
     * Holds only the first page, so scrollToHashVideo can find the target video only among the
     * first ten.
     */
    private List<VodDetailBean> videoList;

    /**
     * Offset for the next page request; it starts at 0 on a first load and grows by 10 after each
     * non-empty page.
     */
    private int pageOffset = 0;
    /**
     * Set once a page comes back empty, after which loadVideoList returns without a request.
     */
    private boolean listEnded;
    /**
     * Blocks overlapping paging requests; a first load ignores it so refresh always sends.
     */
    private boolean listLoading;

    private List<FeatureRecommendListBean> recommendList = new ArrayList<>();
    /**
     * Adapter index for the recommendation row, or -1 until recommendations arrive; it can be
     * lowered to the video count when the list ends early.
     */
    private int recommendPosition = -1;
    /**
     * Keeps the recommendation row to a single insert per refresh, since insertRecommendations
     * runs after both list and recommendation responses.
     */
    private boolean recommendInserted = false;
    /**
     * True only after a non-null recommendation response; insertRecommendations waits for it.
     */
    private boolean recommendLoaded = false;

    private FeatureVideoAdapter adapter;
    /**
     * Kept by onOffsetChanged and returned to the list controller through isAppBarExpand.
     */
    private boolean appBarExpanded;
    private VodListController listController;
    /**
     * Half the display width in pixels, used as the cover and mask height, which gives a 2:1
     * cover.
     */
    private int halfScreenWidth;

    private ShareFeatureVideoWindow shareWindow;
    /**
     * Counts finished initial loads since the last refresh; onLoadFinished shows the content at 3.
     */
    private int loadedCount = 0;
    /**
     * Loading spinner taken from the loading view; it is started in showLoadingState and stopped
     * by the content and error states.
     */
    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPage must run before refresh because refresh clears the adapter and starts the
        // loading animation that initPage creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Registration is paired with the unregister in onDestroy; it delivers the login and
        // praise/collect events handled below.
        EventBus.getDefault().register(this);
        initPage();
        refresh();
        Map<String, String> params = new HashMap<>();
        params.put("omn_id", omnId);
        // Reports the page open with the collection id.
        PointManager.getInstance().sendDot("init_page_omnibus|page_omnibus", DotUtil.mapToJson(params));
    }

    @Override
    public void addToolBar(int layoutId) {
        // no toolbar
    }

    @Override
    protected void setToolBarInfo() {
        // no toolbar
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored and read before refresh so the requests use the new
        // collection id and target video.
        setIntent(intent);
        readIntentExtras();
        if (adapter != null) {
            // Releases the adapter's resources before refresh clears its data.
            adapter.release();
        }
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If playback was full screen, the system bars are hidden again on return to the page.
        if (listController != null && listController.isFullScreen()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE); // full screen
        }
        // Resumes list playback each time the activity becomes visible.
        startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // A page opened from an ad (pending) returns to the main screen on back.
        if (AdvertiseManager.getInstance(this).getPending()) {
            AdvertiseManager.getInstance(this).returnToMain(this);
            return;
        }
        // With openMode set and this as the only activity, the splash screen is started instead of
        // leaving; this activity is not finished on that path.
        if (openMode && DYActivityManager.getInstance().getActivityCount() == 1) {
            // 单任务栈,返回到闪屏页
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share library so share flows that come back through an activity
        // result can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // verticalOffset is 0 when expanded and negative while collapsing, so alpha runs from 0
        // down to about -1 and is negated below. Example: height 600, status bar 50, toolbar 150
        // gives 400; an offset of -200 gives alpha -0.5 and the views get 0.5.
        float alpha;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat the header extends under the translucent status bar, so that height is
            // taken out of the collapsing distance.
            alpha = (verticalOffset * 1.0f / (layout.getHeight() - DYStatusBarUtil.getStatusBarHeight(getActivity()) - mToolbar.getHeight()));
        } else {
            alpha = (verticalOffset * 1.0f / (layout.getHeight() - mToolbar.getHeight()));
        }
        // The collect button in the header shows only when fully expanded; any scroll swaps it for
        // the share button in the action bar.
        if (verticalOffset != 0) {
            btn_collect.setVisibility(View.GONE);
            btn_share.setVisibility(View.VISIBLE);
        } else {
            btn_collect.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.GONE);
        }
        titleBg.setAlpha(-alpha);
        topTitleTv.setAlpha(-alpha);
        btn_collect_top.setAlpha(-alpha);
        btn_share.setAlpha(-alpha);

        // Stays true until the header is fully collapsed. Example: total range 400 and offset -400
        // gives false, and offset -399 gives true.
        appBarExpanded = (Math.abs(verticalOffset) < layout.getTotalScrollRange());
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // After a login the collect state is fetched again, since it depends on the user.
        loadCollectStatus();
    }

    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source is this class's name are skipped; others update the list's praise
        // and collect status.
        if (!TextUtils.equals(event.getSource(), FeaturedVideoActivity.class.getName())) {
            VodStatusManager stateManager = listController.getStatusManager();
            if (stateManager != null) {
                stateManager.onPraiseAndCollectEvent(event);
            }
        }
    }

    private void readIntentExtras() {
        omnId = getIntent().getStringExtra(EXTRA_ID_KEY);
        videoId = getIntent().getStringExtra("vid");
        openMode = getIntent().getBooleanExtra("openMode", false);
    }

    private void initPage() {
        // Extras are read first, and the half width is computed before resizeCoverViews uses it;
        // the offset listener is added last, once the views are set up.
        readIntentExtras();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        halfScreenWidth = metric.widthPixels / 2;
        adjustStatusBarMargin();
        initLoadingAnimation();
        initRecyclerView();
        resizeCoverViews();
        appbar.addOnOffsetChangedListener(this);
    }

    private void adjustStatusBarMargin() {
        // On KitKat and later the content is drawn under the status bar, so the action row and
        // loading title are pushed down by its height.
        DYStatusBarUtil.setTransparentStatusBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) actionLayout.getLayoutParams();
            layoutParams.setMargins(0, DYStatusBarUtil.getStatusBarHeight(this), 0, 0);
            actionLayout.setLayoutParams(layoutParams);
            // The title background covers the action row plus the status bar, so it reaches the
            // top edge when it fades in.
            titleBg.getLayoutParams().height = layoutParams.height + DYStatusBarUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) loadingTitleBg.getLayoutParams();
            layoutParams2.setMargins(0, DYStatusBarUtil.getStatusBarHeight(this), 0, 0);
            loadingTitleBg.setLayoutParams(layoutParams2);
        }
    }

    private void initLoadingAnimation() {
        ImageView imageView = ButterKnife.findById(viewLoading, R.id.imageViewLoading);
        imageView.setImageResource(R.drawable.load_anim);
        // The cast holds only while load_anim is an animation drawable; the same instance is
        // started and stopped by the state methods.
        loadingAnimation = (AnimationDrawable) imageView.getDrawable();
    }

    private void resizeCoverViews() {
        // Example: a 1080-pixel-wide display gives 540-pixel-tall cover and mask views.
        topImageView.getLayoutParams().height = halfScreenWidth;
        topImageView.requestLayout();
        mMaskIv.getLayoutParams().height = halfScreenWidth;
        mMaskIv.requestLayout();
    }

    @InjectView(R.id.iv_mask)
    ImageView mMaskIv;

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; pages arrive through addVideos and the recommendation row through
        // insertRecommend.
        adapter = new FeatureVideoAdapter(this, null);
        adapter.setPageCode(getPageCode());
        // A recommendation click reports the target id, stops playback, opens the new collection
        // and finishes this page, so the two never stack.
        adapter.setOnClickRecomListener(new FeatureVideoAdapter.OnClickRecomListener() {
            @Override
            public void onRecomClick(FeatureRecommendListBean recommendListBean) {
                Map<String, String> params = new HashMap<>();
                params.put("omn_id", recommendListBean.getId());
                PointManager.getInstance().sendDot("click_recom_omn|page_omnibus", DotUtil.mapToJson(params));
                stopCurrentPlay();
                show(FeaturedVideoActivity.this, recommendListBean.getId());
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The controller is built on the same RecyclerView and gets its scroll state and deltas
        // forwarded from the listener below.
        listController = new VodListController(this, recyclerView);
        listController.setOnAppBarExpandListener(this);
        listController.setPageCode2(getPageCode());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listController.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums visible extent and scroll offset to test for the bottom. Example: range
                // 3000, extent 1000, offset 2000 gives 3000 ≥ 3000, so the next page is requested.
                int lastItemPosition = recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset();
                boolean is_bottom = (lastItemPosition >= recyclerView.computeVerticalScrollRange());
                if (is_bottom) {
                    // Fires on every scroll event at the bottom; the listLoading and listEnded
                    // checks in loadVideoList drop the repeats.
                    loadVideoList(false);
                }
                listController.onScrolled(dx, dy);
            }
        });
        initDescribeClick();
    }

    private void initDescribeClick() {
        // Toggles the description; the app bar height changes with it, so the cover behavior and
        // player visibility are updated after the next layout.
        describeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("omn_id", omnId);
                PointManager.getInstance().sendDot(" click_omn_moredesc|page_omnibus", DotUtil.mapToJson(params));
                MasterLog.info(TAG, "describeTv.getLineCount():" + describeTv.getLineCount());
                // Text of two lines or fewer cannot toggle; expanding sets the maximum to the
                // measured count plus one.
                if (descLineCount > 2) {
                    if (descExpanded) {
                        describeTv.setMaxLines(2);
                        descExpanded = false;
                    } else {
                        describeTv.setMaxLines(descLineCount + 1);
                        descExpanded = true;
                    }
                    // Added on each click; the listener removes itself after one run, so it fires
                    // once per toggle.
                    describeTv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            }
        });
    }

    /**
     * Result of the last visibility check, so pausing or resuming happens only when the state
     * changes.
     */
    private boolean miniPlayerOnScreen = false;

    /**
     * Pauses or resumes the playing row after the header resizes, based on where its player now
     * sits on screen.
     */
    private void checkMiniPlayerVisibility() {
        int screenHeight = DYWindowUtils.getScreenHeight();
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(listController.getCurrentPosition());
        // The current position has no bound view holder when it has scrolled out of the list, so
        // playback is stopped.
        if (holder == null) {
            // no mini player
            stopCurrentPlay();
            return;
        }
        DYMiniVodPlayerView playerView = (DYMiniVodPlayerView) holder.getView(R.id.dy_vod_player_view);
        if (playerView == null) {
            return;
        }
        int[] location = new int[2];
        playerView.getLocationOnScreen(location);
        // The player height is taken as width × 9/16 in integer steps. Example: width 1080 gives
        // 1080/16 = 67, times 9 = 603, added to the player's top y.
        int bottom = location[1] + DYWindowUtils.getScreenWidth() / 16 * 9;
        // True when that computed bottom lies below the screen height, which pauses the player; a
        // change back to false resumes autoplay if nothing is playing.
        boolean onScreen = bottom > screenHeight;
        if (miniPlayerOnScreen != onScreen) {
            if (onScreen) {
                playerView.pause();
            } else if (!playerView.isPlaying()) {
                startAutoPlay();
            }
        }
        miniPlayerOnScreen = onScreen;
    }

    @OnClick({R.id.toolbar, R.id.btn_back, R.id.iv_share_wx, R.id.btn_share,
            com.evmeto.bridge.R.id.iv_share_wx_circle, com.evmeto.game.R.id.iv_share_qq, R.id.iv_share_more,
            R.id.btn_collect, R.id.btn_collect_top, R.id.backBtn,
            R.id.buttonMore, R.id.buttonError})
    public void onClick(View view) {
        // Share icons share straight to one channel, while the share button and "more" open the
        // share window.
        switch (view.getId()) {
            case R.id.backBtn:
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
            case R.id.iv_share_more:
                Map<String, String> params = new HashMap<>();
                params.put("omn_id", omnId);
                PointManager.getInstance().sendDot("click_omn_share|page_omnibus", DotUtil.mapToJson(params));
                showShareWindow();
                break;
            case R.id.iv_share_wx:
                shareVideo(DYShareType.DY_WEIXIN);
                break;
            case com.evmeto.bridge.R.id.iv_share_wx_circle:
                shareVideo(DYShareType.DY_WEIXIN_CIRCLE);
                break;
            case com.evmeto.game.R.id.iv_share_qq:
                shareVideo(DYShareType.DY_QQ);
                break;
            case R.id.btn_collect:
            case R.id.btn_collect_top:
                // Collecting needs a login; otherwise the login dialog opens with this class's
                // name as its tag.
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog(this, TAG);
                } else {
                    Map<String, String> collectDot = new HashMap<>();
                    collectDot.put("omn_id", omnId);
                    // stat is 0 when the collection is already collected (a cancel) and 1 for a
                    // new collect.
                    collectDot.put("stat", String.valueOf(btn_collect.isSelected() ? 0 : 1));
                    PointManager.getInstance().sendDot("click_omn_collect|page_omnibus", DotUtil.mapToJson(collectDot));
                    // Cancelling asks for confirmation first; collecting goes straight to the
                    // request.
                    if (btn_collect.isSelected()) {
                        showCancelCollectDialog();
                    } else {
                        toggleCollect();
                    }
                }
                break;
            case R.id.toolbar:
                // scroll to top
                appbar.setExpanded(true);
                recyclerView.scrollToPosition(0);
                // Stopping and then restarting autoplay lets playback pick up from the top after
                // the jump.
                stopCurrentPlay();
                startAutoPlay();
                break;
            case R.id.buttonMore:
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
                break;
            case R.id.buttonError:
                refresh();
                break;
        }
    }

    public static void show(Context context, String id) {
        final Intent intent = new Intent(context, FeaturedVideoActivity.class);
        // NEW_TASK lets callers without an activity context, such as the recommendation click,
        // start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ID_KEY, id);
        context.startActivity(intent);
    }

    public static void show(Context context, String id, String vid) {
        final Intent intent = new Intent(context, FeaturedVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ID_KEY, id);
        // The "vid" extra becomes videoId, so the page scrolls to that video and plays it after
        // loading.
        intent.putExtra("vid", vid);
        context.startActivity(intent);
    }

    /**
     * Only confirmation calls toggleCollect; the button is still selected at that point, so the
     * request cancels the collect.
     */
    private void showCancelCollectDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setMessage(getString(R.string.cancel_collect_omn_tips));
        dialog.setNegativeText(getString(R.string.dialog_cancel));
        dialog.showPositiveButton(getString(R.string.dialog_ok));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

            @Override
            public void positiveEvent() {
                toggleCollect();
                dialog.dismiss();
            }

            @Override
            public void negativeEvent() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCollapseAppBar() {
        // Animated collapse requested by the list controller.
        appbar.setExpanded(false, true);
    }

    @Override
    public boolean isAppBarExpand() {
        return appBarExpanded;
    }

    final private void bindVideoInfo() {
        // The img src is read by imageGetter as a drawable id and shown before the title. The
        // title is HTML-encoded so its characters are not read as markup, and String.valueOf turns
        // a null title into "null".
        String topTitle = "<img src=\"2130840355\" />"
                + "  " + TextUtils.htmlEncode(String.valueOf(featureVideo.getTitle()));
        topImageView.setImageURI(featureVideo.getCover());
        titleTv.setText(Html.fromHtml(topTitle, imageGetter, null));
        topTitleTv.setText(featureVideo.getTitle());
        if (TextUtils.isEmpty(featureVideo.getDescribe())) {
            describeTv.setVisibility(View.GONE);
        } else {
            describeTv.setText(featureVideo.getDescribe());
            describeTv.setVisibility(View.VISIBLE);
        }
        // An empty or "0" time hides the update line; any other value is taken as seconds and
        // multiplied by 1000 into milliseconds for formatting.
        if (TextUtils.isEmpty(featureVideo.getNewTime())
                || TextUtils.equals("0", featureVideo.getNewTime())) {
            mTvTime.setVisibility(View.GONE);
            mIvTimeIcon.setVisibility(View.GONE);
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mIvTimeIcon.setVisibility(View.VISIBLE);
            mTvTime.setText(getString(R.string.update_time2, DYDateUtils.formatTime(1000L * DYNumberUtils.parseLong(featureVideo.getNewTime()))));
        }
        bindStatusNumbers();
        // Measures the description once before its first draw and cuts it to two lines if longer.
        describeTv.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    private void bindStatusNumbers() {
        // Each empty count shows as "0"; the others are parsed and formatted the same way.
        String viewCount = TextUtils.isEmpty(featureVideo.getHotRate())
                ? "0" : DYNumberUtils.formatNumber(DYNumberUtils.parseInt(featureVideo.getHotRate()));
        String collectCount = TextUtils.isEmpty(featureVideo.getCollectNum())
                ? "0" : DYNumberUtils.formatNumber(DYNumberUtils.parseInt(featureVideo.getCollectNum()));
        String shareCount = TextUtils.isEmpty(featureVideo.getShareNum())
                ? "0" : DYNumberUtils.formatNumber(DYNumberUtils.parseInt(featureVideo.getShareNum()));
        viewTv.setText(Html.fromHtml(getString(R.string.video_status_number,
                viewCount, collectCount, shareCount)));
    }

    private void showShareWindow() {
        // Without loaded details there is nothing to share, so the click does nothing.
        if (featureVideo != null) {
            if (shareWindow == null) {
                shareWindow = new ShareFeatureVideoWindow(this, featureVideo);
                shareWindow.setOnShareListener(shareListener);
            } else {
                // One window is reused and given the current details on each later open, which
                // matters after a refresh loads a new collection.
                shareWindow.setFeatureVideo(featureVideo);
            }
            shareWindow.show();
        }
    }

    /**
     * Shared by the share window and direct channel shares; only a success changes the page.
     */
    private ShareFeatureVideo.OnShareListener shareListener = new ShareFeatureVideo.OnShareListener() {

        @Override
        public void onStartShare(DYShareType type) {
            Map<String, String> params = new HashMap<>();
            params.put("omn_id", omnId);
            params.put("type", DotUtil.getShareChannelName(type));
            PointManager.getInstance().sendDot("click_omn_share_toshare|page_omnibus", DotUtil.mapToJson(params));
        }

        @Override
        public void onShareSucceed(DYShareType type) {
            // Adds the share locally rather than refetching. Example: "" becomes 1 and "7" becomes
            // 8, which is then shown by bindStatusNumbers.
            int shareCount = (TextUtils.isEmpty(featureVideo.getShareNum())
                    ? 0 : DYNumberUtils.parseInt(featureVideo.getShareNum())) + 1;
            featureVideo.setShareNum(String.valueOf(shareCount));
            bindStatusNumbers();
        }

        @Override
        public void onShareFailed(DYShareType type, String extra) {
            // no report
        }
    };

    private void refresh() {
        // All per-load state is reset before the requests go out, so onLoadFinished counts only
        // this round and the recommendation row can be inserted again.
        loadedCount = 0;
        recommendPosition = -1;
        recommendInserted = false;
        emptyResult = false;
        featureVideo = null;
        recommendList = new ArrayList<>();
        adapter.clearData();
        // Scrolls the cleared list back to the top before the loading state hides it.
        recyclerView.smoothScrollToPosition(0);
        showLoadingState();
        loadVideoInfo();
        loadVideoList(true);
        loadRecommendations();
        // The collect check updates only the buttons and is not counted by onLoadFinished.
        loadCollectStatus();
    }

    private void loadVideoInfo() {
        APIHelper.getInstance().getFeatureVideoInfo(omnId, new DefaultCallback<FeatureVideoBean>() {
            @Override
            public void onSuccess(FeatureVideoBean video) {
                // A null response or one without an id still counts as finished, so the page can
                // show with its header left unbound.
                if (video == null || TextUtils.isEmpty(video.getId())) {
                    onLoadFinished();
                    return;
                }
                featureVideo = video;
                bindVideoInfo();
                onLoadFinished();
                MasterLog.info(TAG, "getFeatureVideoInfo succcess");
            }

            @Override
            public void onFailure(String code, String msg) {
                // video info failed, the whole page failed
                showErrorState();
                MasterLog.info(TAG, "getFeatureVideoInfo failed");
            }
        });
    }

    private void loadVideoList(final boolean first) {
        if (first) {
            pageOffset = 0;
            listEnded = false;
        }
        // Later pages stop once the list has ended or a request is pending; a first load skips the
        // pending check.
        if (listEnded || (listLoading && !first)) {
            return;
        }
        listLoading = true;
        APIHelper.getInstance().getFeatureVideos(omnId, pageOffset, 10, new DefaultCallback<FeatureVideoListBean>() {
            @Override
            public void onSuccess(FeatureVideoListBean data) {
                listLoading = false;
                // A null page ends nothing; on a first load it still counts as finished and as an
                // empty result.
                if (data == null) {
                    if (first) {
                        emptyResult = true;
                        onLoadFinished();
                    }
                    return;
                }
                List<VodDetailBean> newItems = data.getVideoList();
                // An empty page ends paging; on later pages it retries the recommendation insert,
                // which now clamps its position to the loaded count.
                if (newItems == null || newItems.size() == 0) {
                    listEnded = true;
                    if (first) {
                        emptyResult = true;
                        onLoadFinished();
                    } else {
                        insertRecommendations();
                    }
                    return;
                }
                // add omn id to each video
                for (VodDetailBean item : newItems) {
                    item.setOmnId(omnId);
                }
                // Videos are added before the recommendation insert so its count check sees this
                // page.
                adapter.addVideos(newItems);
                insertRecommendations();

                // notify vod status manager
                VodStatusManager stateMgr = listController.getStatusManager();
                if (stateMgr != null) {
                    // pageOffset still holds this page's start here, so the status manager gets
                    // the index range of the new items along with the recommendation position.
                    stateMgr.loadStatusAt(newItems, pageOffset, recommendPosition);
                }

                // Example: after the pages at 0 and 10 load, the next request asks for offset 20.
                pageOffset += 10;
                if (first) {
                    videoList = newItems;
                    onLoadFinished();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                listLoading = false;
                // A failed later page only clears the flag, so the next bottom scroll retries the
                // same offset.
                if (first) {
                    // video list failed, the whole page failed
                    showErrorState();
                    MasterLog.info(TAG, "getFeatureVideos failed");
                }
            }
        });
    }

    /**
     * Looks up videoId among the first page by hash id, collapses the header and scrolls to that
     * row; it returns the adapter position or -1.
     */
    private int scrollToHashVideo() {
        if (TextUtils.isEmpty(videoId) || videoList == null) {
            return -1;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VodDetailBean detailBean = videoList.get(i);
            if (TextUtils.equals(videoId, detailBean.getHashId())) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                appbar.setExpanded(false);
                // Rows at or after the recommendation row shift down one. Example:
                // recommendPosition 3 and a match at i = 5 scroll to position 6.
                if (recommendPosition >= 0 && i >= recommendPosition) {
                    i++;
                }

                manager.scrollToPositionWithOffset(i, 0);
                return i;
            }
        }
        return -1;
    }

    private void loadRecommendations() {
        // The flag is cleared so no row is inserted from an earlier response's state before this
        // one arrives.
        recommendLoaded = false;
        APIHelper.getInstance().getFeatureRecommend(omnId, new DefaultCallback<FeatureRecommendBean>() {
            @Override
            public void onSuccess(FeatureRecommendBean data) {
                // A null response is still counted as finished but leaves recommendPosition at -1,
                // so no row is inserted.
                if (data != null) {
                    recommendLoaded = true;
                    recommendPosition = data.getPosition();
                    recommendList = data.getListRecoFeature();
                    insertRecommendations();
                }
                onLoadFinished();
            }

            @Override
            public void onFailure(String code, String msg) {
                // recommendations failed, the whole page failed
                showErrorState();
            }
        });
    }

    /**
     * Runs after every list page and after the recommendation response; whichever comes last with
     * all data present does the single insert.
     */
    private void insertRecommendations() {
        if (recommendInserted
                || recommendPosition < 0
                || adapter.getData() == null || adapter.getData().size() == 0
                || !recommendLoaded
                || recommendList == null
                || recommendList.size() == 0) {
            return;
        }
        int videoCount = adapter.getData().size();
        // Waits until enough videos are loaded, unless the list has already ended. Example:
        // position 8 with 10 videos inserts at 8; with 5 videos it waits.
        if (videoCount >= recommendPosition || listEnded) {
            VideoMainBean recommendBean = new VideoMainBean();
            recommendBean.setType("ups");
            adapter.setRecommendList(recommendList);

            if (listEnded) {
                // When the list ends short, the row goes after the last video. Example: position
                // 8, ended with 5 videos, gives an insert at 5.
                recommendPosition = recommendPosition <= videoCount ? recommendPosition : videoCount;
            }
            adapter.insertRecommend(recommendPosition);
            recommendInserted = true;
        }
    }

    private void loadCollectStatus() {
        // Logged-out users see both collect buttons unselected; a tap then goes to the login
        // dialog.
        if (!UserInfoManger.getInstance().isLogin()) {
            // not login
            btn_collect.setVisibility(View.VISIBLE);
            btn_collect_top.setVisibility(View.VISIBLE);
        } else {
            APIHelper.getInstance().checkFeatureCollect(omnId, new DefaultCallback<FeatureVideoCheckCollectBean>() {
                @Override
                public void onSuccess(FeatureVideoCheckCollectBean data) {
                    if (data == null) {
                        return;
                    }
                    // "1" marks the collection as collected, so both buttons are selected and the
                    // top one is hidden, matching a successful collect.
                    if ("1".equalsIgnoreCase(data.getIsCollect())) {
                        //已经收藏过
                        btn_collect.setSelected(true);
                        btn_collect_top.setSelected(true);
                        btn_collect_top.setVisibility(View.GONE);
                    } else {
                        btn_collect.setSelected(false);
                        btn_collect_top.setSelected(false);
                        btn_collect_top.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // check collect failed, just show the collect buttons
                    btn_collect.setVisibility(View.VISIBLE);
                    btn_collect_top.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void toggleCollect() {
        // The state is captured before the request, so the callbacks flip or report based on what
        // was sent, not on later changes.
        final boolean collected = btn_collect.isSelected();
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(getActivity(), "Subscribe");
            return;
        }

        // Sends "0" to cancel when collected and "1" to collect otherwise.
        APIHelper.getInstance().collectFeature(omnId, collected ? "0" : "1", new DefaultCallback<CollectFeatureBean>() {
            @Override
            public void onSuccess(CollectFeatureBean data) {
                // toggle success
                btn_collect.setSelected(!collected);
                btn_collect_top.setSelected(!collected);
                // The top collect button shows only when the collection is not collected.
                btn_collect_top.setVisibility(collected ? View.VISIBLE : View.GONE);
                // rebind number
                if (featureVideo != null) {
                    int collectCount = DYNumberUtils.parseInt(featureVideo.getCollectNum());
                    // The local count moves by one without going below 0. Example: cancelling at 0
                    // stays 0, and collecting at 4 gives 5.
                    featureVideo.setCollectNum(String.valueOf(collected ? (collectCount == 0 ? 0 : collectCount - 1) : collectCount + 1));
                    bindStatusNumbers();
                }
                if (collected) {
                    // cancel collect
                    SnackBarUtil.makeSnackBarWithAction(mRootView, R.string.feature_uncollect_success, R.string.view_collect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("firstShowFeatured", true);
                            NewVideoCollectionActivity.show(FeaturedVideoActivity.this, bundle);
                        }
                    }).show();
                } else {
                    // collect success
                    SnackBarUtil.makeSnackBarWithAction(mRootView, R.string.feature_collect_success, R.string.view_collect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("firstShowFeatured", true);
                            NewVideoCollectionActivity.show(FeaturedVideoActivity.this, bundle);
                        }
                    }).show();
                }

                MasterLog.info(TAG, "collectFeature succcess");
                // sync push tag with collect state
                if (data != null)
                    DYPushManager.getInstance().updateTag(FeaturedVideoActivity.this, data.getOmnTag(), !collected);

            }

            @Override
            public void onFailure(String code, String msg) {
                // Each listed server code gets its own message; 21004 and 21005 also reset the
                // buttons to collected and not collected, without touching the count.
                if (TextUtils.equals("21003", code)) {
                    ToastUtils.showRes(R.string.feature_not_exits);
                } else if (TextUtils.equals("21004", code)) {
                    btn_collect.setSelected(true);
                    btn_collect_top.setSelected(true);
                    btn_collect_top.setVisibility(View.GONE);
                    ToastUtils.showRes(R.string.feature_has_collect);
                } else if (TextUtils.equals("21005", code)) {
                    btn_collect.setSelected(false);
                    btn_collect_top.setSelected(false);
                    btn_collect_top.setVisibility(View.VISIBLE);
                    ToastUtils.showRes(R.string.feature_has_uncollect);
                } else if (TextUtils.equals("21006", code)) {
                    ToastUtils.showRes(R.string.feature_collect_failed);
                } else if (TextUtils.equals("21007", code)) {
                    ToastUtils.showRes(R.string.feature_uncollect_failed);
                } else {
                    // Any other failure shows the message for the action that was tried.
                    showCollectError(collected);
                }
                MasterLog.info(TAG, "collectFeature failed:" + msg);
            }
        });
    }

    private void showCollectError(boolean collected) {
        if (collected) {
            ToastUtils.show(getString(R.string.cancel_collect_failed));
        } else {
            ToastUtils.show(getString(R.string.collect_failed));
        }
    }

    /**
     * Runs once before the description's first draw: it records the full line count, cuts text of
     * more than two lines to two, and removes itself; returning true lets that draw go ahead.
     */
    ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            descLineCount = describeTv.getLineCount();
            MasterLog.info(TAG, "getLineCount:" + descLineCount);

            if (descLineCount > 2) {
                describeTv.setMaxLines(2);
            }
            describeTv.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    };

    private void showLoadingState() {
        // Expands the header and hides the list, its container and the collect button behind the
        // loading view, with the collapsed title fully transparent.
        appbar.setExpanded(true);
        loadingLLy.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        loadingTitleBg.setVisibility(View.VISIBLE);
        viewFailed.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.scrollToPosition(0);
        loadingAnimation.start();
        btn_collect.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        topTitleTv.setAlpha(0);
    }

    private void showContentState() {
        // An empty result keeps the loading wrapper up but swaps the spinner for the empty view;
        // the list stays hidden.
        if (emptyResult) {
            loadingAnimation.stop();
            btn_collect.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            viewLoading.setVisibility(View.GONE);
            viewFailed.setVisibility(View.GONE);
            loadingLLy.setVisibility(View.VISIBLE);
        } else {
            loadingLLy.setVisibility(View.GONE);
            viewLoading.setVisibility(View.GONE);
            viewFailed.setVisibility(View.GONE);
            loadingTitleBg.setVisibility(View.GONE);
            loadingAnimation.stop();
            btn_collect.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            // Measures the description once the content is visible, then plays either the
            // requested video or the first autoplay target.
            setupDescribeLayout();
            playTargetVideo();
        }
    }

    private void playTargetVideo() {
        final int index = scrollToHashVideo();
        if (index > -1) {
            // The 500 ms delay gives the scroll from scrollToHashVideo time to be laid out before
            // playback starts at that index.
            DYMagicHandlerFactory.create(this, this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listController != null) {
                        listController.playAt(index);
                    }
                }
            }, 500);
        } else {
            startAutoPlay();
        }
    }

    private void setupDescribeLayout() {
        // The outer listener measures the laid-out description once. If it has more than two
        // lines, it cuts them to two and adds an inner listener that, after the next layout,
        // passes the new app bar height to the cover behavior; each listener removes itself.
        describeTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                descLineCount = describeTv.getLineCount();
                if (descLineCount > 2) {
                    describeTv.setMaxLines(2);
                    describeTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // pass the new appbar height to the cover behavior
                            appbar.requestLayout();
                            ((FeaturedImageBehavior) ((CoordinatorLayout.LayoutParams)
                                    appbar.getLayoutParams()).getBehavior()).setAppBarHeight(appbar.getHeight());
                            describeTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
                describeTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Used after each description toggle. It passes the resized app bar height to the cover
     * behavior and rechecks the playing row, since the header change moves the list.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // pass the new appbar height to the cover behavior
            appbar.requestLayout();
            ((FeaturedImageBehavior) ((CoordinatorLayout.LayoutParams)
                    appbar.getLayoutParams()).getBehavior()).setAppBarHeight(appbar.getHeight());
            checkMiniPlayerVisibility();
            describeTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    private void showErrorState() {
        // Only the spinner is swapped for the error view; the loading wrapper stays as
        // showLoadingState left it, and the error view's retry button calls refresh.
        viewLoading.setVisibility(View.GONE);
        viewFailed.setVisibility(View.VISIBLE);
        loadingAnimation.stop();
        btn_collect.setVisibility(View.GONE);
        // The title bar is made fully opaque so the header's back button stays readable over the
        // error view.
        titleBg.setAlpha(1f);
    }

    private void onLoadFinished() {
        // Counts one success each from the info, first-page and recommendation requests. Only the
        // third call shows the content, so a later extra call does not show it again.
        loadedCount++;
        if (loadedCount == 3) {
            showContentState();
        }
    }

    @Override
    protected String getPageCode() {
        // Passed to the adapter and list controller, and matches the page part of this page's
        // analytics event names.
        return "page_omnibus";
    }

    public void stopCurrentPlay() {
        // Null-checked because the controller exists only after initRecyclerView.
        if (listController != null) {
            listController.stopPlayback();
        }
    }

    public void startAutoPlay() {
        if (listController != null) {
            listController.resumePlay();
        }
    }

    private void shareVideo(DYShareType type) {
        // Without loaded details a direct channel share is only logged and nothing is sent.
        if (featureVideo == null) {
            MasterLog.info(TAG, "start share featurevideo, but featurevideo detail is null !");
        } else {
            ShareFeatureVideo share = new ShareFeatureVideo(this, featureVideo, type);
            share.setShareListener(shareListener);
            share.share();
        }
    }
}
