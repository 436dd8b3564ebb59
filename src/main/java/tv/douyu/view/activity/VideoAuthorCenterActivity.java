/*
 * Shows a video author's profile page. An author id and name from the launching Intent drive a
 * network request, and its result fills a collapsing header and decides which tabs exist. onCreate
 * runs initViews, then setupViewPager, which reads the Intent and creates the first video fragment
 * before the pager adapter is attached. The author-info callback then binds the header, asks for
 * the follow state and rebuilds the tabs. Page changes map pager positions to logical tabs and
 * start or stop autoplay in the matching fragment, and EventBus events keep the follow button in
 * step with other screens.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.VideoRemindBean;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.sdk.share.model.DYShareType;
import com.dy.live.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.VideoAuthor;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.fragment.AuthorReplayFragment;
import tv.douyu.view.fragment.AuthorVideoFragment;
import tv.douyu.view.view.ShareVodAuthorWindow;
import tv.douyu.vod.VodBaseActivity;
import tv.douyu.vod.VodListController;

/**
 * Listens to its own app bar offset to fade the title and restyle the toolbar. It listens to its
 * pager to switch autoplay, and it answers the list controller's questions about whether the app
 * bar is expanded.
 */
public class VideoAuthorCenterActivity extends VodBaseActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, VodListController.OnAppBarExpandListener {
    /**
     * Passed to AuthorVideoFragment.newInstance to pick the author's own video list; also sent as
     * the stat value of the page-init point.
     */
    public static final int VIDEO_PAGE_AUTHOR = 1;//视频个人中心页
    /**
     * Passed to AuthorVideoFragment.newInstance for the related-videos list.
     */
    public static final int VIDEO_PAGE_AUTHOR_RELATED = 2;//相关视频作者中心页
    /**
     * Logical tab ids used by currentTab. They equal pager positions only when all three tabs
     * exist; with two tabs, position 1 may mean TAB_RELATED.
     */
    private static final int TAB_VIDEO = 0;
    private static final int TAB_REPLAY = 1;
    private static final int TAB_RELATED = 2;

// -------------------------------------------------视频列表---------------------------------------------------------
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    private MainViewPagerAdapter adapter;
    private AuthorVideoFragment videoFragment;
    private AuthorReplayFragment replayFragment;
    private AuthorVideoFragment relatedFragment;
    /**
     * Pages for the pager. updateTabs clears and refills this list, always with videoFragment
     * first, before notifying the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Logical tab id resolved in onPageSelected. It starts at 0, which is TAB_VIDEO, and it
     * decides which fragment startAutoPlay and back act on.
     */
    private int currentTab;
    /**
     * Set from the author response in updateTabs; read by onPageSelected to resolve the second tab
     * and by showRelatedTip to find the related tab.
     */
    private int replayNum, relatedNum;
// -------------------------------------------------加载页面---------------------------------------------------------
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadLayout;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
//--------------------------------			   headbar				---------------------------------------------
    @InjectView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.btn_back)
    ImageView mBtnBack;
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.btn_share)
    ImageView mBtnShare;
// -------------------------------------           collapsing_toolbar	-----------------------------------------------
    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    
    @InjectView(com.evmeto.bridge.R.id.iv_avatar)
    SimpleDraweeView mAvatarIv;
    @InjectView(R.id.tv_author_name)
    TextView mAuthorNameTv;
    @InjectView(R.id.tv_auth_intro)
    TextView mAuthIntroTv;
    @InjectView(R.id.tv_video_num)
    TextView mVideoNumTv;
    @InjectView(R.id.tv_follow_num)
    TextView mFollowNumTv;
    @InjectView(R.id.tv_play_num)
    TextView mPlayNumTv;
    @InjectView(R.id.layout_live)
    LinearLayout mLiveLayout;
    @InjectView(R.id.tv_live)
    TextView mLiveTv;
    @InjectView(com.evmeto.bridge.R.id.iv_live)
    GifImageView mLiveImageView;
    @InjectView(R.id.btn_follow)
    TextView mFollowBtn;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(com.evmeto.yuba.R.id.divider)
    View mDivider;
    // -------------------------------------           content_layout	-----------------------------------------------
    @InjectView(R.id.content_layout)
    FrameLayout mContentLayout;

    /**
     * Mirrors what the follow button shows and decides whether a click follows or asks to
     * unfollow; updateFollowButton writes it on every call.
     */
    private boolean followed;
    private String authorId;
    private VideoAuthor author;
    /**
     * Parsed from the author response, then raised or lowered locally after follow and unfollow
     * succeed, so the shown count changes without a reload.
     */
    private int followNum;
    private int scrollOffset;

    /**
     * appbar是否未完全折叠
     */
    private boolean appBarExpanded;

    /**
     * Created on first use in showUnfollowDialog and reused afterwards.
     */
    private MyAlertDialog unfollowDialog;

    /**
     * Created on first use in showShareWindow; its share data is reset before each show.
     */
    private ShareVodAuthorWindow shareWindow;

    /**
     * Set only when showRelatedTip builds the tip; onDestroy dismisses it if still showing.
     */
    private PopupWindow popupTip;

    /**
     * 正在请求关注接口
     */
    private boolean followRequesting;
    /**
     * 主播是否在直播中
     */
    private boolean living;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_author_center);
        // Needed for the onEventMainThread handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initViews();
        setupViewPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so getIntent returns it. The extras are read by readIntentAndLoad,
        // which runs only from onCreate through setupViewPager.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {

        // The status bar is made translucent so the header can draw under it.
        DYStatusBarUtil.setTranslucentStatus(getWindow(), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Top padding equal to the status bar height keeps the toolbar's icons and title below
            // the status bar that now overlays the layout.
            mToolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    private void setupViewPager() {

        Map<String,String> map = new HashMap<>();
        // The stat value is always VIDEO_PAGE_AUTHOR (1) here, since this activity only opens the
        // author's own page.
        map.put("stat", String.valueOf(VIDEO_PAGE_AUTHOR));
        PointManager.getInstance().sendPoint("init_page_author|page_author",
                DotUtil.mapToJson(map));
        // Runs before the adapter is created. updateTabs later uses the adapter, so the
        // author-info callback must arrive after this method returns.
        readIntentAndLoad();
        adapter=new MainViewPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void readIntentAndLoad() {
        // The toolbar title starts invisible; onOffsetChanged fades it in once the header scrolls
        // under the toolbar.
        mTitleTv.setAlpha(0);
        //读取Intent中的数据，呈现在界面上
        String sname = getIntent().getStringExtra("author_name");
        if (!TextUtils.isEmpty(sname)) {
            // The name passed by the caller is shown at once; bindAuthorInfo replaces it when the
            // server's name is non-empty.
            mTitleTv.setText(sname);
            mAuthorNameTv.setText(sname);
        }
        //请求作者信息
        authorId = getIntent().getStringExtra("author_id");
        // The video fragment is created even when the id is empty, so updateTabs and the play
        // controls always have a first tab to use.
        videoFragment= AuthorVideoFragment.newInstance(authorId,VIDEO_PAGE_AUTHOR);
        if (!TextUtils.isEmpty(authorId)) {
            requestAuthorInfo();
        } else {
            // Without an author id nothing is requested, and the retry button would request again
            // with the same empty id.
            showErrorView();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // With two pages, position 1 is whichever optional tab exists. Because both counts above
        // zero would give three pages, only one of the two checks can match here. Example:
        // replayNum 0, relatedNum 5 gives pages [video, related], and position 1 resolves to
        // TAB_RELATED (2). With one or three pages, the position is used as the tab id directly.
        if(fragments!=null){
            if(position==TAB_REPLAY&&fragments.size()==2){
                if(replayNum>0){
                    currentTab=TAB_REPLAY;
                }
                if(relatedNum>0){
                    currentTab=TAB_RELATED;
                }
            }else{
                currentTab=position;
            }
            // Only one list autoplays at a time: leaving for replay stops both video lists, and
            // entering one video tab stops the other before starting autoplay.
            if(currentTab==TAB_REPLAY){
                PointManager.getInstance().sendPoint("click_anchor_tab_lback|page_author");

                stopCurrentPlay(TAB_VIDEO);
                stopCurrentPlay(TAB_RELATED);

            }else if(currentTab==TAB_VIDEO){
                PointManager.getInstance().sendPoint("click_anchor_tab_video|page_author");

                stopCurrentPlay(TAB_RELATED);
                startAutoPlay();
            }else if(currentTab==TAB_RELATED){
                Map<String,String> map = new HashMap<>();
                map.put("aid", authorId);
                PointManager.getInstance().sendPoint("click_anchor_tab_related|page_author",
                        DotUtil.mapToJson(map));
                stopCurrentPlay(TAB_VIDEO);
                startAutoPlay();
            }


        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * appBar偏移量改变的回调，在这里改变标题的透明度
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing. offset is
        // how far the header has scrolled past one toolbar height, and height is the remaining
        // span over which the title fades in.
        int offset = (-verticalOffset) - mToolbar.getHeight();
        int height = appBarLayout.getHeight() - mToolbar.getHeight() * 2 - mSlidingTabLayout.getHeight();

        float fraction = 0;
        // Example: toolbar 100 px, app bar 600 px, tabs 80 px give height 320. A scroll of 260
        // gives offset 160 and alpha 0.5; a scroll of 420 or more is clamped to 1; a scroll of 100
        // or less leaves alpha 0.
        if (-verticalOffset > mToolbar.getHeight()) {
            fraction = offset * 1.0f / height;
            if (fraction > 1) {
                fraction = 1;
            }
        }

        mTitleTv.setAlpha(fraction);

        // While the header is scrolled no further than one toolbar height, the light-background
        // style is used: orange icons, dark status bar icons on Android M and later, and the live
        // label shown. The GIF returns only if bindAuthorInfo marked the author as living.
        if (-verticalOffset <= mToolbar.getHeight()) {
            if (living) {
                mLiveImageView.setVisibility(View.VISIBLE);
            }

            mLiveTv.setVisibility(View.VISIBLE);

            mBtnBack.setImageResource(R.drawable.icon_vod_back_orange);
            mBtnShare.setImageResource(R.drawable.vod_author_title_share_orange);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int uiVisibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
            }
            if(DYDeviceUtils.shouldTintStatusBar()){
                DYStatusBarUtil.setStatusBarColor(this, CommonUtils.getColor(R.color.fc_07));
            }

        } else {
            // Past that point the toolbar gets the other icon set, the live label and GIF are
            // hidden, and the light-status-bar flag is cleared while the fullscreen layout flag is
            // kept.
            mBtnBack.setImageResource(R.drawable.icon_left_back_selector);
            mBtnShare.setImageResource(R.drawable.selector_topic_list_share);

            mLiveTv.setVisibility(View.GONE);
            mLiveImageView.setVisibility(View.GONE);

            int uiVisibility = (getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
            if(DYDeviceUtils.shouldTintStatusBar()){
                DYStatusBarUtil.setStatusBarColor(this, CommonUtils.getColor(R.color.dy_orange));
            }
        }

        // True until the bar is fully collapsed, that is, until the absolute offset reaches the
        // total scroll range; isAppBarExpand returns it.
        appBarExpanded = Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange();
    }

    @Override
    public void addToolBar(int resId) {
    }

    @Override
    protected void setToolBarInfo() {

    }

    /**
     * Applies follow state from any FollowEvent without checking which author it concerns.
     */
    public void onEventMainThread(FollowEvent event) {
        updateFollowButton(event.isFollowed());
    }

    public void onEventMainThread(VideoFollowEvent event) {
        // Events posted by this class are skipped because its own handlers already updated the
        // button. Since the source is the class name, events from another instance of this page
        // are skipped too. Events for other authors are ignored.
        if (!TextUtils.equals(event.getSource(), VideoAuthorCenterActivity.class.getName())) {
            if (TextUtils.equals(event.getAuthorUid(), authorId)) {
                updateFollowButton(event.isFollowed());
            }
        }
    }

    /**
     * Rebuilds the pages from the author counts each time author info is bound, for example after
     * a retry. The video tab is always present; the replay and related tabs are added only for
     * counts above zero, in that order.
     */
    private void updateTabs(){

        List<String> titles = new ArrayList<>();
        fragments.clear();

        // DYNumberUtils.toInt turns the response strings into numbers; for example, a video count
        // of 12 makes the first title from R.string.video2 with 12.
        int videoNum = DYNumberUtils.toInt(author.getVideoNum());
        replayNum = DYNumberUtils.toInt(author.getReplayNum());
        relatedNum = DYNumberUtils.toInt(author.getRelatedVideoCount());

        fragments.add(videoFragment);
        titles.add(getString(R.string.video2, videoNum));
        if(replayNum>0){
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            replayFragment= AuthorReplayFragment.newInstance(authorId,author.getName());
            fragments.add(replayFragment);
            titles.add(getString(R.string.replay));

        }
        if(relatedNum > 0){
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            relatedFragment= AuthorVideoFragment.newInstance(authorId,VIDEO_PAGE_AUTHOR_RELATED);
            fragments.add(relatedFragment);
            titles.add(getString(R.string.video_related));
        }

        // With only the video tab, the tab strip and its divider are hidden.
        if(replayNum==0&&relatedNum==0){
            mSlidingTabLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        // Titles reach the adapter only when there are at least two tabs, since with one tab the
        // strip is hidden.
        if(titles != null && titles.size() > 1){
            String[] tils = new String[titles.size()];
            adapter.setTitles(titles.toArray(tils));
        }
        adapter.notifyDataSetChanged();
        mSlidingTabLayout.notifyDataSetChanged();

        // The related-videos tip waits one second, which gives the tab strip time to build the tab
        // views that showRelatedTip anchors to. onDestroy removes this callback.
        if(relatedNum > 0)
            mSlidingTabLayout.postDelayed(relatedTipRunnable, 1000);

    }

    private void requestAuthorInfo() {
        // Any earlier error view is hidden and the pager is hidden until a response arrives.
        showLoadingView();
        APIHelper.getInstance().requestVideoAuthorInfo(authorId, new DefaultCallback<VideoAuthor>() {
            @Override
            public void onSuccess(VideoAuthor data) {
                handleAuthorInfo(data);
            }

            @Override
            public void onComplete() {
                // Hides both the loading and error layouts.
                stopLoadView();
            }

            public void handleAuthorInfo(VideoAuthor data) {
                if (data != null) {
                    // The id from the Intent is written into the response object; showShareWindow
                    // later reads it through author.getId.
                    data.setId(authorId);
                    // Renders the current followed value right away; requestFollowState may then
                    // change it.
                    updateFollowButton(followed);
                    VideoAuthorCenterActivity.this.author = data;
                    mViewPager.setVisibility(View.VISIBLE);
                    // Follow state is only asked for after author info arrives, and only for a
                    // logged-in user.
                    requestFollowState();
                    bindAuthorInfo();
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showErrorView();
            }
        });
    }

    private void requestFollowState(){
        if(UserInfoManger.getInstance().isLogin()){
            APIHelper.getInstance().requestVideoFollowStatus(authorId, new DefaultStringCallback() {
                @Override
                public void onSuccess(String data) {
                    onText(data);
                }

                @Override
                public void onText(String data) {
                    super.onText(data);

                    // Only a status of "1" counts as followed; any other value, or a missing one,
                    // shows the unfollowed button.
                    String status = JSON.parseObject(data).getString("status");
                    followed = TextUtils.equals("1", status) ? true : false;

                    updateFollowButton(followed);
                }
            });
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingView() {
        // Clears a previous error layout before the loading layout is shown.
        stopLoadView();
        mViewPager.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        // The cast requires load_anim to be a frame animation drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
        textViewMessage.setText("正在加载中");
    }

    /**
     * 显示错误的提示框
     */
    protected void showErrorView() {
        mViewPager.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Listeners are set again on every call, which replaces the earlier ones. Retry runs the
        // full author request again, including the loading view.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载页面
                requestAuthorInfo();
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    /**
     * 停止加载
     */
    protected void stopLoadView() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the header from the author response and ends with updateTabs, so the tabs always match
     * the counts just bound.
     */
    private void bindAuthorInfo() {
        String name = author.getName();
        if (!TextUtils.isEmpty(name)) {
            mTitleTv.setText(name);
            mAuthorNameTv.setText(name);
        }

        int videoCount = DYNumberUtils.toInt(author.getVideoCount());
        mVideoNumTv.setText(DYNumberUtils.formatCount(videoCount));

        // Kept in a field so followAuthor and unfollowAuthor can adjust the shown count.
        followNum = DYNumberUtils.toInt(author.getFollowNum());
        mFollowNumTv.setText(DYNumberUtils.formatCount(followNum));

        int playCount = DYNumberUtils.toInt(author.getPlayCount());
        mPlayNumTv.setText(DYNumberUtils.formatCount(playCount));

        if(!TextUtils.isEmpty(author.getName())) {
            mTitleTv.setText(author.getName());
            mAuthorNameTv.setText(author.getName());
        }


        if (!TextUtils.isEmpty(author.getLastUpdateTime())) {
        }

        // Auth type "1", "2" and "3" each choose a badge drawable next to the name, and the intro
        // line shows only when auth contents are non-empty. Any other value, null included, clears
        // the badge and hides the intro.
        String authType = author.getAuthType();
        if (TextUtils.equals(authType, "1")) {
            //官方
            mAuthorNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vod_auth_official, 0);
            if (TextUtils.isEmpty(author.getAuthContents())) {
                mAuthIntroTv.setVisibility(View.GONE);
            } else {
                mAuthIntroTv.setText(author.getAuthContents());
                mAuthIntroTv.setVisibility(View.VISIBLE);
            }

        } else if (TextUtils.equals(authType, "2")) {
            //媒体
            mAuthorNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vod_auth_media, 0);
            if (TextUtils.isEmpty(author.getAuthContents())) {
                mAuthIntroTv.setVisibility(View.GONE);
            } else {
                mAuthIntroTv.setText(author.getAuthContents());
                mAuthIntroTv.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(authType, "3")) {
            //个人
            mAuthorNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vod_auth_personal, 0);
            if (TextUtils.isEmpty(author.getAuthContents())) {
                mAuthIntroTv.setVisibility(View.GONE);
            } else {
                mAuthIntroTv.setText(author.getAuthContents());
                mAuthIntroTv.setVisibility(View.VISIBLE);
            }

        } else {
            mAuthorNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mAuthIntroTv.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadImage(mAvatarIv, author.getAvatar_url());

        // The live entry exists only for anchors. living is stored because onOffsetChanged hides
        // the GIF when collapsing and must know whether to show it again.
        if (author.isAnchor()) {
            if (author.isLiving()) {
                mLiveTv.setText("直播中");
                living = true;
                mLiveImageView.setVisibility(View.VISIBLE);
            } else {
                mLiveTv.setText("进入直播间");
                living = false;
                mLiveImageView.setVisibility(View.GONE);
            }
            mLiveLayout.setVisibility(View.VISIBLE);
        } else {
            mLiveLayout.setVisibility(View.GONE);
        }

        updateTabs();
    }

    /**
     * The only writer of this.followed besides requestFollowState, so the field and the button
     * text stay in step.
     */
    private void updateFollowButton(boolean followed) {
        if (followed) {
            this.followed = true;
            mFollowBtn.setText("已关注");
            mFollowBtn.setTextColor(getResources().getColor(R.color.fc_05));
            mFollowBtn.setBackgroundResource(R.drawable.bg_eeeeee_round_side);

        } else {
            this.followed = false;
            mFollowBtn.setText("关注");
            mFollowBtn.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
            mFollowBtn.setBackgroundResource(R.drawable.bg_orange_round_side);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!LoginDialogManager.getInstance().isShowing()) {
            LoginDialogManager.getInstance().dismiss(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share flows started from the share window can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed tip so it cannot run after the activity is gone.
        if(mSlidingTabLayout != null)
            mSlidingTabLayout.removeCallbacks(relatedTipRunnable);
        if (popupTip != null && popupTip.isShowing())
            popupTip.dismiss();
        LoginDialogManager.getInstance().dismiss(this);
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void followAuthor() {
        // Shared with unfollowAuthor, so a second tap while any follow request is in flight is
        // dropped; onComplete clears it.
        if (followRequesting)
            return;

        followRequesting = true;

        APIHelper.getInstance().followVideoAuthor(authorId, new DefaultCallback<VideoRemindBean>() {
            @Override
            public void onSuccess(VideoRemindBean bean) {
                super.onSuccess(bean);
                // A null body leaves the count and button untouched.
                if (bean != null ) {
                    ToastUtils.show((CharSequence) "关注成功");
                    // The count is raised locally, so 99 becomes 100 without reloading author
                    // info.
                    mFollowNumTv.setText(DYNumberUtils.formatCount(++followNum));
                    updateFollowButton(true);
                    // Push remind tags are updated only when the response carries at least one
                    // tag.
                    if (!TextUtils.isEmpty(bean.getRemindTag()) || !TextUtils.isEmpty(bean.getVodTag())) {
                        DYPushManager.getInstance().updateRemindTags(VideoAuthorCenterActivity.this, bean.getRemindTag(), bean.getVodTag(), true);
                    }
                    // The source field lets this page skip its own event in the VideoFollowEvent
                    // handler.
                    EventBus.getDefault().post(new VideoFollowEvent(true, authorId, VideoAuthorCenterActivity.class.getName()));

                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if ("240023".equals(code)) {
                    // 说明已关注
                    updateFollowButton(true);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show((CharSequence) msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                followRequesting = false;
            }
        });
    }

    private void unfollowAuthor() {
        if (followRequesting)
            return;

        followRequesting = true;

        APIHelper.getInstance().unfollowVideoAuthor(authorId, new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                onText(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                followRequesting = false;
            }

            @Override
            public void onText(String data) {
                super.onText(data);
                ToastUtils.show((CharSequence) "取消关注成功");

                // The guard keeps the local count from going below zero.
                if (followNum > 0) {
                    mFollowNumTv.setText(DYNumberUtils.formatCount(--followNum));
                }

                updateFollowButton(false);
                EventBus.getDefault().post(new VideoFollowEvent(false, authorId, VideoAuthorCenterActivity.class.getName()));
                if (author != null) {
                    // Removes push remind tags using the room id, or an empty string when it is
                    // empty, and the author uid.
                    DYPushManager.getInstance().updateRemindTags(VideoAuthorCenterActivity.this, TextUtils.isEmpty(author.getRoomId()) ? "" : author.getRoomId(),
                            author == null ? "" : author.getAuthorUid(), false);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show((CharSequence) msg);
                }
            }
        });
    }

    private void showUnfollowDialog() {
        // Built once; it cannot be cancelled by back or an outside tap, so a button must be
        // chosen, and only the positive one unfollows.
        if (unfollowDialog == null) {
            unfollowDialog = new MyAlertDialog(this);
            unfollowDialog.setMessage((CharSequence) "确认取消关注此主播?");
            unfollowDialog.showPositiveButton("确认");
            unfollowDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    unfollowAuthor();
                }

                @Override
                public void negativeEvent() {

                }
            });
            unfollowDialog.setCancelable(false);
        }

        if (!unfollowDialog.isShowing()) {
            unfollowDialog.show();
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // 关注
        if (!TextUtils.isEmpty(event.getSource()) && event.getSource().equals("Subscribe")) {
            followAuthor();
        }
    }

    @OnClick(R.id.btn_share)
    public void clickShareBtn() {
        showShareWindow();
    }

    @OnClick(R.id.btn_follow)
    public void clickFollowBtn() {
        // Logged-out users get the login dialog instead, and the follow is then done by the
        // LoginSuccesMsgEvent handler.
        if (UserInfoManger.getInstance().isLogin()) {
            if (followed) {
                showUnfollowDialog();
            } else {
                followAuthor();
            }
            if (UserInfoManger.getInstance().isLogin()) {
                Map<String,String> map=new HashMap<>();
                // followed is read right after the request is started, so a stat of "0" marks a
                // tap on an already followed author and "1" marks a new follow.
                map.put("stat", followed?"0":"1");
                map.put("aid",authorId);
                PointManager.getInstance().sendPoint("click_author_order|page_author",
                        DotUtil.mapToJson(map));

            } else {
                PointManager.getInstance().sendPoint("click_author_order|page_author");
            }

        } else {
            LoginDialogManager.getInstance().showLoginDialog(this, "Subscribe", "click_author_order");
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        // Stops playback in whichever video list is active before the page closes.
        if(videoFragment!=null&&currentTab==TAB_VIDEO){
            videoFragment.stopCurrentList();
        }
        if(relatedFragment!=null&&currentTab==TAB_RELATED){
            relatedFragment.stopCurrentList();
        }
        finish();
    }

    @OnClick(R.id.layout_live)
    public void gotoRoom() {
        if (author != null) {
            // Only the first video list is stopped here before leaving for a room.
            videoFragment.stopCurrentList();
            EventBus.getDefault().post(new BaseEvent(19));

            // Room type "1" opens the audio room. Type "0" opens the vertical or the normal live
            // player, depending on isVertical. Other types open nothing, but the click point is
            // still sent.
            if (TextUtils.equals(author.getRoomType(), "1")) {
                //跳转语音房间
                AudioPlayerActivity.show(this, author.getRoomId());
            } else if (TextUtils.equals(author.getRoomType(), "0")) {
                if (author.isVertical()) {
                    MobilePlayerActivity.show(this, author.getRoomId(), author.getVertical_src());
                } else {
                    //跳转直播间
                    PlayerActivity.show(this, author.getRoomId());
                }
            }

            Map<String,String> map=new HashMap<>();
            map.put("aid",authorId);
            map.put("rid",author.getRoomId());
            PointManager.getInstance().sendPoint("click_author_room|page_author",
                    DotUtil.mapToJson(map));

        }

    }

    @OnClick(R.id.tv_follow_num)
    public void gotoPersonalCenter() {
        DYSDKBridgeUtil.openUserCenter(authorId);
    }

    @Override
    protected String getPageCode() {
        // Same page code that ends every point name sent from this page.
        return "page_author";
    }

    /**
     * Acts only on the current tab; the replay tab has no autoplay.
     */
    public void startAutoPlay() {
        if(videoFragment!=null&&currentTab==TAB_VIDEO){
            videoFragment.startCurrentList();
        }
        if(relatedFragment!=null&&currentTab==TAB_RELATED){
            relatedFragment.startCurrentList();
        }
    }

    /**
     * The parameter shadows the field, so this stops the list of the tab passed in, not the one
     * selected. Passing TAB_REPLAY does nothing.
     */
    public void stopCurrentPlay(int currentTab) {
        if(videoFragment!=null&&currentTab==TAB_VIDEO){
            videoFragment.stopCurrentList();
        }
        if(relatedFragment!=null&&currentTab==TAB_RELATED){
            relatedFragment.stopCurrentList();
        }
    }

    private void showShareWindow() {
        // Sharing is ignored until author info has loaded.
        if (author != null) {
            if (shareWindow == null) {
                shareWindow = new ShareVodAuthorWindow(this);
                shareWindow.setShareListener(new ShareVodAuthorWindow.OnShareListener() {
                    @Override
                    public void onStartShare(DYShareType type) {
                    }

                    @Override
                    public void onShareSucceed3(DYShareType type) {
                    }

                    @Override
                    public void onShareFailed3(DYShareType type, String errmsg) {
                    }
                });
            }

            // Share data is set again on every open, so a reused window uses the current author.
            shareWindow.setShareData(author.getId(), author.getName(), author.getAvatar_url());
            shareWindow.show();
        }
    }

    /**
     * Opens the user's own video page instead when the logged-in uid equals authorId or the given
     * nickname equals the logged-in nickname, held here in a variable named uid. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void show(Context ctx, String authorId, String nickname) {
        boolean self = false;
        if (UserInfoManger.getInstance().isLogin()) {
            String uid = UserInfoManger.getInstance().getNickname();
            if (TextUtils.equals(UserInfoManger.getInstance().getUid(), authorId) || TextUtils.equals(nickname, uid)) {
                MyVideoActivity.show(ctx);
                self = true;
            }
        }

        if (!self) {
            Intent intent = new Intent(ctx, VideoAuthorCenterActivity.class);
            intent.putExtra("author_id", authorId);
            intent.putExtra("author_name", nickname);
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }

    public static void show(Context ctx, String authorId) {
        show(ctx, authorId, null);
    }

    @Override
    public void onCollapseAppBar() {
        // Lets the list controller collapse the header with animation.
        mAppBarLayout.setExpanded(false, true);
    }

    @Override
    public boolean isAppBarExpand() {
        return appBarExpanded;
    }


    /**
     * 展示相关视频提示tip
     */
    private void showRelatedTip(){

        // Runs one second after updateTabs, so the activity may already be finishing or destroyed
        // by then.
        if(getActivity() != null && !getActivity().isFinishing() &&!getActivity().isDestroyed()) {
            SpHelper spHelper = new SpHelper("vod_prefs");
            // Shown at most once, per the stored flag. The flag is only written after the popup
            // actually shows, so a missing tab view lets it try again on a later visit.
            if (!spHelper.getBoolean("key_vod_related", false)){
                // 有回看页时相关视频位于第三个tab
                int index = replayNum > 0 ? 2 : 1;

                ImageView ivTip = new ImageView(getActivity());
                ivTip.setImageResource(R.drawable.bg_video_relate_tip);

                popupTip = new PopupWindow(ivTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable is set together with outside-touchable so a tap outside
                // the tip can dismiss it.
                popupTip.setBackgroundDrawable(new BitmapDrawable());
                popupTip.setOutsideTouchable(true);

                View parentView = getTabView(index);
                if(parentView != null){
                    // Drops the tip 2 dp below the related tab title.
                    popupTip.showAsDropDown(parentView, 0, DYDensityUtils.dip2px(2.0F));

                    spHelper.putBoolean("key_vod_related", true);

                }
            }
        }
    }

    public View getTabView(int index){
        return mSlidingTabLayout.getTitleView(index);
    }

    /**
     * Kept in a field so updateTabs can post the same instance and onDestroy can remove it.
     */
    private Runnable relatedTipRunnable = new Runnable() {
        @Override
        public void run() {
            showRelatedTip();
        }
    };

}
