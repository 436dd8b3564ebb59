/*
 * Shows a user's personal space: a header card filled from the user-info endpoint, and below it a
 * three-page ViewPager of info, dynamic-feed and video fragments inside a sticky, collapsible nav
 * layout. onCreate runs in a fixed order. It reads the uid and entry type from the intent, builds
 * the views and fragments, wires the listeners, requests the user card, and finally registers for
 * login, logout and publish broadcasts. The fetched UserCard is kept in mData, and it drives
 * refreshUI, the follow bar and the follow or unfollow requests. Fragments report refresh results
 * back through onFreshState. The owner can replace the header background by camera or album, then
 * crop, then a presenter upload.
 */
package com.evmeto.yuba.views;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.localbridge.widget.DyMobileBindDialog;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.bean.UserCard;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.module.ImagePicker;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.presenter.MySpacePresenter;
import com.evmeto.yuba.presenter.iview.MySpaceView;
import com.evmeto.yuba.util.Base62Util;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.util.DyImageLoader;
import com.evmeto.yuba.util.SdkAlertDialog;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.views.fragments.TopicBaseFragment;
import com.evmeto.yuba.views.fragments.ZoneDynamicParentFragment;
import com.evmeto.yuba.views.fragments.ZoneInfoFragment;
import com.evmeto.yuba.views.fragments.ZoneVideoFragment;
import com.evmeto.yuba.widget.ActionSelectorDialog;
import com.evmeto.yuba.widget.EllipsisTextView;
import com.evmeto.yuba.widget.ZoneIndicator;
import com.evmeto.yuba.widget.listener.OnChangePageListener;
import com.evmeto.yuba.widget.listener.OnFreshStateListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人空间页面
 */

public class ZoneActivity extends BaseFragmentActivity implements View.OnClickListener, MySpaceView,
        TopicBaseFragment.OnFreshStateListener, OnChangePageListener, OnFreshStateListener {

    /**
     * Entry types passed in the "from" extra. Of these, only TYPE_FROM_PUBLISHER changes behaviour
     * here: it opens the dynamic page first and shows the post button when the uid is the
     * logged-in user's.
     */
    public static final int TYPE_FROM_DOUYU = 1;
    public static final int TYPE_FROM_MAIL = 2;
    public static final int TYPE_FROM_YUBA = 3;
    public static final int TYPE_FROM_SEARCH = 5;
    public static final int TYPE_FROM_PUBLISHER = 6;

    private LinearLayout userBar;
    private SimpleDraweeView mIvTopicBg;
    private ImageView mBackIcon;//返回
    private SimpleDraweeView mUserIcon;
    private EllipsisTextView mDes;
    private TextView mUserName;
    private ImageView mAuthorIcon;
    private LinearLayout mFollowBtn;
    private LinearLayout mFansBtn;
    private TextView mFollowNum;
    private TextView mFansNum;
    private TextView mZoneTitle;
    private ProgressBar mIvLoadTip;
    private TextView mSex;
    private ImageView mMoreBtn;             //更多图标
    private ImageView mUserEditBtn;         //用户编辑资料按钮
    private RelativeLayout mLivingBar;             //直播栏
    private ImageView mLivingIcon;          //直播图标
    private LottieAnimationView mLivingAnimation;    //直播动画
    private ImageView mLevel;
    private ImageView mAnchorLv;
    private LinearLayout mFloatBar;         //底部条
    private LinearLayout mChatBar;
    private LinearLayout mFollowBar;
    private ImageView mFollowIcon;
    private TextView mFollowTv;
    private ProgressBar mFollowPb;
    private ImageView mZonePost;            //发布动态按钮
    private ImageView mUserV;

    private ImagePicker mImagePicker;
    private MySpacePresenter mPresenter;
    private ActionSelectorDialog mImagePickDialog;//选择拍照/相册的dialog
    private RelativeLayout mTitleBar;
    private ZoneInfoFragment mFragment1;
    public ZoneDynamicParentFragment mFragment2;
    private ZoneVideoFragment mFragment3;
    private ZoneIndicator mStickyIndicator;
    private ViewPager mViewPager;
    private ZoneNavLayout mStickyNavLayout;
    private SdkAlertDialog mUnFollowDialog;
    /**
     * True when the shown uid equals the logged-in uid. It is set in initLocalData and recomputed
     * in refreshUI only while logged in, and it gates replacing the header background.
     */
    private boolean mIsSelf;
    /**
     * Updated from the ZoneNavLayout scroll callback. While false, switching tabs scrolls the
     * target page back to its top.
     */
    private boolean mIsTopHidden;   //用户头部是否已经隐藏
    private MyBroadcastReceiver mReceiver;
    /**
     * Permission request codes matched in onRequestPermissionsResult. The activity request codes
     * 1001 (camera), 1002 (album) and 1003 (crop) are separate literals checked in
     * onActivityResult.
     */
    private final int REQUEST_PERMISSION_STORAGE = 0x01;
    private final int REQUEST_PERMISSION_CAMERA = 0x02;
    /**
     * Read by pull-to-refresh to pick which fragment to refresh, and by onPageChange to decide
     * whether to move on.
     */
    private int mViewPage = 0;  //第一页：资料 第二页：动态 第三页：视频
    private UserCard mData;
    /**
     * Backs the pager adapter. The index order (0 info, 1 dynamic, 2 video) must match the switch
     * cases in changePage, the indicator listener and pull-to-refresh.
     */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * Set once the first user-card request completes, whether it succeeds or fails.
     */
    private boolean mHasLoad; //是否已经加载过了
    /**
     * Stays empty if the intent carries no uid. It is overwritten with the server's uid after each
     * successful user-card fetch.
     */
    private String mUserId = "";
    private int mFromType;  //进入个人空间的入口

    /**
     * Shared map reused for statistics events. Each use clears it first, so a value such as the
     * room id added for the live click does not carry into later events.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The order matters. initLocalData sets mUserId and mFromType before initFragment hands the
     * uid to the fragments and picks the start page, and setListener needs both the views and the
     * fragments built. The receiver registered last is unregistered in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_zone_mian_activity);
        initLocalData();
        initView();
        initFragment();
        setListener();
        getUserData();
        registerReceiver();

        params.clear();
        Yuba.onEventStatistics("init_page_anchor|page_anchor", params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }

    /**
     * 功能描述：初始化本地数据
     *
     */
    private void initLocalData() {
        // The plain "uid" extra takes priority. Otherwise the "uid" query parameter of the
        // launching URI is Base62-decoded and turned into a string. If neither is present, mUserId
        // stays empty and mIsSelf keeps its default false.
        if (getIntent().getStringExtra("uid") != null) {
            mUserId = getIntent().getStringExtra("uid");
            mIsSelf = (LoginUserManager.getInstance().getUid().equals(mUserId));
        } else if (getIntent().getData().getQueryParameter("uid") != null) {
            mUserId = Base62Util.decode(getIntent().getData().getQueryParameter("uid")) + "";
            mIsSelf = (LoginUserManager.getInstance().getUid().equals(mUserId));
        }
        // Defaults to 0 when the intent has no "from" extra, and 0 matches none of the TYPE_FROM
        // constants.
        mFromType = getIntent().getIntExtra("from", 0);
        // The picker and presenter are ready before any view callback can open the camera or start
        // an upload.
        initImagePicker();
        mPresenter = new MySpacePresenter();
        mPresenter.attachView(this);
    }

    /**
     * 功能描述：初始化拍照/选择图片的一些数据
     *
     */
    private void initImagePicker() {
        // Configures the shared ImagePicker for one cropped image in a 4:3 frame. On a 1080 px
        // wide screen the crop box is 1080 x 810, and the saved output is 1440 x 1080. Because
        // getInstance returns a shared picker, these settings replace any earlier ones, and
        // onDestroy clears it.
        int width = DisplayUtil.getScreenWidth(this);
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setMultiMode(false);
        mImagePicker.setCrop(true);
        mImagePicker.setShowCamera(false);
        mImagePicker.setFocusWidth(width);
        mImagePicker.setFocusHeight((int) (width * 0.75F));
        mImagePicker.setOutPutX(1440);
        mImagePicker.setOutPutY((int) (0.75F * 1440));
        mImagePicker.setImageLoader(new DyImageLoader());   //设置图片加载器
    }

    /**
     * 功能描述：打开相册
     */
    private void openAlbum() {
        // Request code 1002 is matched in onActivityResult, which expects result code 2004 with
        // the selected items.
        startActivityForResult(new Intent(this, ImagePickerActivity.class), 1002);
    }

    /**
     * 功能描述：拍照
     */
    private void takePhoto() {
        // Request code 1001. onActivityResult reads the captured file back through
        // getTakeImageFile.
        mImagePicker.takePicture(this, 1001);
    }

    /**
     * Both accessors delegate to the dynamic fragment, so they need initFragment to have run in
     * onCreate first.
     */
    public ArrayList<ZoneGallery> getGalleryData() {
        return mFragment2.getGalleryData();
    }

    public void setGalleryData(ArrayList<ZoneGallery> data) {
        mFragment2.setGalleryData(data);
    }

    /**
     * 功能描述：初始化View
     */
    private void initView() {
        // The status bar is made transparent. On KitKat and newer the title bar is therefore
        // padded by the status-bar height, which keeps its content below the status bar.
        setupImmerse(this, ContextCompat.getColor(this, R.color.transparent));
        mStickyNavLayout = (ZoneNavLayout) findViewById(R.id.zone_sticky_nav_layout);
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_topic_detail_tool_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleBar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        mStickyNavLayout.setToolbarView(mTitleBar);
        mStickyNavLayout.setHasExtView(true);

        /*导航栏和页面 */
        mStickyIndicator = (ZoneIndicator) findViewById(R.id.yb_sticky_nav_indicator);
        mViewPager = (ViewPager) findViewById(R.id.yb_sticky_nav_viewpager);

        // userBar gets the screen width minus 30 dp; for example, 1080 px minus 90 px gives 990 px
        // when 30 dp converts to 90 px. The tab strip takes the full screen width.
        userBar = (LinearLayout) findViewById(R.id.user_bar);
        int width = DisplayUtil.getScreenWidth(this);
        ViewGroup.LayoutParams params = userBar.getLayoutParams();
        params.width = width - Util.dip2px(this, 30);
        userBar.setLayoutParams(params);

        View tab = findViewById(R.id.tab);
        ViewGroup.LayoutParams params1 = tab.getLayoutParams();
        params1.width = width;
        tab.setLayoutParams(params1);

        /*个人信息层属性 */
        mUserIcon = (SimpleDraweeView) findViewById(R.id.zone_card_icon);
        mDes = (EllipsisTextView) findViewById(R.id.zone_card_des);
        mUserName = (TextView) findViewById(R.id.zone_card_username);
        mAuthorIcon = (ImageView) findViewById(R.id.zone_card_author);
        mFollowBtn = (LinearLayout) findViewById(R.id.follow_btn_view);
        mFansBtn = (LinearLayout) findViewById(R.id.fans_btn_view);
        mFollowNum = (TextView) findViewById(R.id.follow_num);
        mFansNum = (TextView) findViewById(R.id.fans_num);
        mBackIcon = (ImageView) findViewById(R.id.zone_back_icon);
        mZoneTitle = (TextView) findViewById(R.id.zone_title);
        mIvTopicBg = (SimpleDraweeView) findViewById(R.id.iv_topic_detail_bg);
        mIvLoadTip = (ProgressBar) findViewById(R.id.pb_topic_detail_load);
        mSex = (TextView) findViewById(R.id.zone_card_sex);
        mMoreBtn = (ImageView) findViewById(R.id.zone_card_more_icon);
        mUserEditBtn = (ImageView) findViewById(R.id.zone_card_edit_icon);
        mLivingBar = (RelativeLayout) findViewById(R.id.living_bar);
        mLivingIcon = (ImageView) findViewById(R.id.zone_living_icon);
        mLivingAnimation = (LottieAnimationView) findViewById(R.id.zone_living_animation);
        mLevel = (ImageView) findViewById(R.id.zone_card_lv);
        mAnchorLv = (ImageView) findViewById(R.id.zone_anchor_lv);
        mFloatBar = (LinearLayout) findViewById(R.id.float_bar);
        mChatBar = (LinearLayout) findViewById(R.id.zone_chat_bar);
        mFollowBar = (LinearLayout) findViewById(R.id.zone_follow_bar);
        mFollowIcon = (ImageView) findViewById(R.id.zone_follow_bar_icon);
        mFollowTv = (TextView) findViewById(R.id.zone_follow_bar_tv);
        mFollowPb = (ProgressBar) findViewById(R.id.zone_follow_pb);
        mZonePost = (ImageView) findViewById(R.id.post_zone);
        mUserV = (ImageView) findViewById(R.id.user_v);

        //确定是否要取关弹窗
        mUnFollowDialog = new SdkAlertDialog(this, R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_cancel_send) {
                    mUnFollowDialog.dismiss();
                } else if (id == R.id.btn_submit_send) {
                    followAuthor(-1);
                    mUnFollowDialog.dismiss();
                }
            }
        }, "确定不再关注此人?", "取消", "确定");
        buildPopupWindow();
    }

    /**
     * The entries come from the yb_post_menu_list array. Their positions must line up with the
     * switch in mActionListener, where 0 is camera and 1 is album.
     */
    private void buildPopupWindow() {
        String title = getString(com.evmeto.yuba.R.string.replace_the_cover);
        String[] list = getResources().getStringArray(com.evmeto.yuba.R.array.yb_post_menu_list);

        mImagePickDialog = new ActionSelectorDialog(this, R.style.yb_setting_dialog);
        mImagePickDialog.setTitle(title);
        mImagePickDialog.setTitleColor(com.evmeto.yuba.R.color.gray_999);
        mImagePickDialog.setActions(Arrays.asList(list));
        mImagePickDialog.setActionColor(com.evmeto.yuba.R.color.dark_4b);
        mImagePickDialog.setCancelColor(com.evmeto.yuba.R.color.dark_4b);
        mImagePickDialog.setOnMenuSelectListener(mActionListener);
    }

    private ActionSelectorDialog.OnMenuSelectListener mActionListener = new ActionSelectorDialog.OnMenuSelectListener() {

        @Override
        public void onItemSelect(View view, int position, String mPopupBtE) {
            // Each choice checks its own permission first. If the permission is missing, the
            // request is sent, and the action runs later from onRequestPermissionsResult once
            // granted. The album path asks for WRITE_EXTERNAL_STORAGE.
            switch (position) {
                case 0:     //拍照
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermission(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                    } else {
                        takePhoto();
                    }
                    break;
                case 1:     //相册
                    if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
                    } else {
                        openAlbum();
                    }
                    break;
            }
            // Cancelled for every position, including positions other than 0 and 1, which do
            // nothing else.
            mImagePickDialog.cancel();
        }
    };


    /**
     * 功能描述：初始化Fragment
     *
     */
    private void initFragment() {
        // Each fragment receives the uid as known at creation time. Later uid changes from the
        // server reach the fragments only through setIsMine calls. Only mFragment1 gets the
        // page-change listener, which is handled in onPageChange.
        mFragment1 = ZoneInfoFragment.newInstance(mUserId);
        mFragment2 = ZoneDynamicParentFragment.newInstance(mUserId);
        mFragment3 = ZoneVideoFragment.newInstance(mUserId);
        mFragment1.setFreshStateListener(this);
        mFragment2.setFreshStateListener(this);
        mFragment1.setOnChangePageListener(this);
        mFragment3.setFreshStateListener(this);
        mFragments[0] = mFragment1;
        mFragments[1] = mFragment2;
        mFragments[2] = mFragment3;

        // The adapter serves the pre-built instances from mFragments instead of creating new ones.
        // This keeps mFragment1 to mFragment3 the same objects the pager shows.
        FragmentPagerAdapter mFragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        // With three pages, a limit of 2 keeps all three created whichever page is selected.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mFragmentAdapter);

        // Publisher entries start on page 1. mViewPage is set to match, so pull-to-refresh targets
        // the dynamic fragment, and the post button shows only on one's own space.
        int startPage = 0;
        if (mFromType == TYPE_FROM_PUBLISHER) {
            startPage = 1;
        }
        if (mFromType == TYPE_FROM_PUBLISHER) {
            mViewPage = 1;
            if (mUserId.equals(LoginUserManager.getInstance().getUid())) {
                mZonePost.setVisibility(View.VISIBLE);
            } else {
                mZonePost.setVisibility(View.GONE);
            }
        }
        // setListener runs after this method, so no page-change listener exists yet. That is why
        // the indicator and mViewPage are set by hand here instead of through onPageSelected.
        mViewPager.setCurrentItem(startPage);
        mStickyIndicator.onSelectChange(startPage);
        // The dynamic fragment is given the nav layout directly. The nav layout starts with the
        // info fragment as its inner scroll target.
        mFragment2.setStickyNavLayout(mStickyNavLayout);  //连接tag
        mStickyNavLayout.setTagFragment(mFragment1);
    }

    /**
     * 功能描述：获取用户信息数据
     *
     */
    public void getUserData() {
        // These local params shadow the field. The header map is built from the path, these params
        // and the method, so they must match what zoneUserCard sends.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", mUserId + "");
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/user/info", params, "GET");

        // Called from onCreate, pull-to-refresh and the login/logout broadcasts. Each call is
        // independent, so when requests overlap, the last response to arrive overwrites mData.
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneUserCard(header, params).enqueue(new DefaultCallback<UserCard>() {
            @Override
            public void onResponse(UserCard data) {
                if (!mHasLoad) {
                    mHasLoad = true;
                }
                if (data != null) {
                    // The server's uid replaces mUserId. This matters when the page was opened
                    // from a Base62-encoded URI, because refreshUI and the isMine check then
                    // compare against the server value.
                    mUserId = data.info.uid + "";
                    mData = data;
                    refreshUI();
                    if (mFragment1 != null) {
                        mFragment1.setIsMine(mUserId.equals(LoginUserManager.getInstance().getUid()), mUserId);
                    }
                } else {
                    showToast("服务器开小差，请稍后重试");
                }
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                // The error toast and the spinner hiding still run right away. For error 3007,
                // finish follows 1000 ms later.
                if (errorCode == 3007) { //错误码为3007时延时关闭页面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                showToast("服务器开小差，请稍后重试");
                mIvLoadTip.setVisibility(View.GONE);
                if (!mHasLoad) {
                    mHasLoad = true;
                }
            }
        });
    }

    /**
     * 功能描述：刷新个人信息层
     *
     */
    private void refreshUI() {
        // Called only with a non-null mData from getUserData, so every field below is read from
        // the latest card.
        mUserV.setVisibility(mData.info.accountType > 0 ? View.VISIBLE : View.GONE);
        if (mData.info.icon != null) {
            mUserIcon.setImageURI(Uri.parse(mData.info.icon));
        }
        if (mData.info.nn != null) {
            mUserName.setText(mData.info.nn);
        }
        mFollowNum.setText(StringUtil.formatNum(mData.info.fuNum));
        mFansNum.setText(StringUtil.formatNum(mData.info.fansNum));
        if (mData.info.nn != null) {
            mZoneTitle.setText(mData.info.nn);
        }
        //如果是主播则显示认证标签
        mAuthorIcon.setVisibility(mData.info.isAnchor ? View.VISIBLE : View.GONE);
        mSex.setVisibility(View.VISIBLE);
        // Sex 0 uses the no-sex badge, 1 the male badge, and any other value the female badge. The
        // age is written on that badge after a leading space.
        mSex.setBackgroundResource(mData.info.sex == 0 ? R.drawable.yb_zone_no_sex : (mData.info.sex == 1 ? R.drawable.yb_zone_male9 : R.drawable.yb_zone_female9));
        mSex.setText(" " + mData.age);

        Util.setLevel(this, mLevel, mData.dyLevel, false);
        Util.setAnchorLevel(this, mAnchorLv, mData.anchorLevel);
        mAnchorLv.setVisibility(mData.info.isAnchor?View.VISIBLE:View.GONE);

        // On one's own space the signature is forced to ellipsize, with an edit icon as its
        // suffix. For others, ellipsis is turned off. A null signature leaves the previous text in
        // place.
        if (mUserId.equals(LoginUserManager.getInstance().getUid())) {    //登录进入自己的个人空间才会有编辑图标
            mDes.forceEllipsis();
            mDes.setEllipsisSuffix(R.drawable.yb_zone_des_edit_icon);
            if (mData.info.sg != null) {   //设置个性签名
                mDes.setContent(mData.info.sg);
            }
        } else {
            mDes.setEllipsisEnable(false);
            if (mData.info.sg != null) {   //设置个性签名
                mDes.setContent(mData.info.sg);
            }
        }

        //给个性签名编辑按钮设置事件
        mDes.setOnEllipsizeCallback(new EllipsisTextView.OnEllipsizeCallback() {
            @Override
            public void onClick(View v) {
                if (mData.info.sg != null) {
                    Yuba.requestUserSignatureActivity(mData.info.sg);
                }
            }
        });

        // The chat and follow bar is hidden on one's own space. followStatus 0 and 3 show the
        // orange "follow" state, and every other value the grey "followed" state. followAuthor
        // writes 1 or 0 to fit these branches.
        if (mUserId.equals(LoginUserManager.getInstance().getUid())) {
            mFloatBar.setVisibility(View.GONE);
        } else {
            mFloatBar.setVisibility(View.VISIBLE);
            if (mData.followStatus == 0 || mData.followStatus == 3) {
                mFollowIcon.setImageResource(R.drawable.yb_zone_unfollow);
                mFollowTv.setText("关注");
                mFollowTv.setTextColor(Color.rgb(255, 119, 0));
            } else {
                mFollowIcon.setImageResource(R.drawable.yb_zone_followed);
                mFollowTv.setText("已关注");
                mFollowTv.setTextColor(Color.rgb(153, 153, 153));
            }
        }

        //加载头部背景图
        if (TextUtils.isEmpty(mData.info.mobileBg)) {
            mIvTopicBg.setImageURI(Uri.parse("res://" + YubaApplication.getInstance().getApplication().getPackageName() + "/" + R.drawable.yb_zone_bg));
        } else {
            if (mIvTopicBg.getTag() == null || !mIvTopicBg.getTag().equals(mData.info.mobileBg)) {      //根据tag值确定是否要加载头图，避免重复加载
                mIvTopicBg.setImageURI(mData.info.mobileBg);
                mIvTopicBg.setTag(mData.info.mobileBg);     //把地址值作为tag传进去
            }
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout for non-anchors.
        // showStatus 1 shows the live icon and the animation; any other value shows the idle icon
        // without animation.
        if (mData.info.isAnchor) {   //是主播的时候
            mLivingBar.setVisibility(View.VISIBLE);
            if (mData.showStatus == 1) {   //直播中
                mLivingIcon.setImageResource(R.drawable.yb_zone_living_btn);
                mLivingAnimation.setVisibility(View.VISIBLE);
            } else {
                mLivingIcon.setImageResource(R.drawable.yb_zone_un_living_btn);
                mLivingAnimation.setVisibility(View.GONE);
            }
        } else {   //非主播的时候
            mLivingBar.setVisibility(View.INVISIBLE);
        }

        // The edit and more buttons need a login. One's own space shows edit, other spaces show
        // more, and a logged-out viewer sees neither.
        if (LoginUserManager.getInstance().isLogin()) {
            if (mUserId.equals(LoginUserManager.getInstance().getUid())) {
                mUserEditBtn.setVisibility(View.VISIBLE);
                mMoreBtn.setVisibility(View.GONE);
            } else {
                mMoreBtn.setVisibility(View.VISIBLE);
                mUserEditBtn.setVisibility(View.GONE);
            }
        } else {
            mUserEditBtn.setVisibility(View.GONE);
            mMoreBtn.setVisibility(View.GONE);
        }
        // While logged out, mIsSelf keeps its earlier value from initLocalData or a previous
        // refresh.
        if (LoginUserManager.getInstance().isLogin()) {
            mIsSelf = mUserId.equals(LoginUserManager.getInstance().getUid());
        }
    }

    /**
     * 功能描述：设置监听事件
     *
     */
    private void setListener() {
        // Every listed view routes to onClick, which dispatches on the view id.
        mBackIcon.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mFansBtn.setOnClickListener(this);
        mLivingIcon.setOnClickListener(this);
        mChatBar.setOnClickListener(this);
        mFollowBar.setOnClickListener(this);
        mIvTopicBg.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mUserEditBtn.setOnClickListener(this);
        mDes.setOnClickListener(this);
        mZonePost.setOnClickListener(this);
        //页面切换监听事件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPage = position;
                changePage(position);
                mStickyIndicator.onSelectChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //导航栏按钮监听
        mStickyIndicator.setOnItemClick(new ZoneIndicator.onItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Tapping a tab selects the page and applies its scroll and header state. When the
                // page actually changes, onPageSelected then runs changePage as well.
                mViewPage = position;
                mViewPager.setCurrentItem(mViewPage);
                switch (position) {
                    case 0:
                        if (!mIsTopHidden) {
                            mFragment1.scrollToTop();
                        }
                        break;
                    case 1:
                        mFragment2.setHiderHidden(mIsTopHidden);
                        if (!mIsTopHidden) {
                            mFragment2.scrollToTop();
                        }
                        break;
                    case 2:
                        if (!mIsTopHidden) {
                            mFragment3.scrollToTop();
                        }
                        break;
                }
            }
        });

        // Scroll progress drives the fades in changeAlpha. isTopHidden is cached in mIsTopHidden
        // and forwarded to the dynamic fragment.
        mStickyNavLayout.setOnScrollListener(new ZoneNavLayout.OnScrollListener() {
            @Override
            public void onScroll(float progress, boolean isTopHidden) {
                mIsTopHidden = isTopHidden;
                mFragment2.setHiderHidden(mIsTopHidden);
                changeAlpha(progress);
            }

            @Override
            public void onPullRefresh(boolean end) {
                // Only the end of a pull does any work. Without a network, the nav layout is told
                // at once that the refresh failed (1). Otherwise, after 600 ms the user card is
                // refetched and only the current page's fragment refreshes. onFreshState later
                // hides the spinner and ends the refresh.
                if (end) {
                    if (!isNetConnected()) {
                        ToastUtil.showMessage(ZoneActivity.this, getString(R.string.yuba_no_connect_retry_after), Toast.LENGTH_SHORT);
                        mStickyNavLayout.onRefreshFinish(1);
                    } else {
                        mIvLoadTip.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getUserData();          //下拉刷新的时候重新获取用户数据
                                switch (mViewPage) {
                                    case 0:
                                        mFragment1.doRefresh();
                                        break;
                                    case 1:
                                        // The dynamic page's own-space flag is reset from the
                                        // current uid before it refreshes, because the login state
                                        // may have changed since it was last set.
                                        mFragment2.setIsMine(LoginUserManager.getInstance().getUid().equals(mUserId), mUserId);
                                        mFragment2.doRefresh();
                                        break;
                                    case 2:
                                        mFragment3.doRefresh();
                                        break;
                                }
                            }
                        }, 600);

                    }
                }
            }

            @Override
            public void onPullDown(float rate) {

            }
        });
    }

    /**
     * 功能描述：标题栏和个人信息层的透明度根据滚动进度变化
     *
     * @param progress 滚动进度
     */
    private void changeAlpha(float progress) {
        // The title fades in while the header card fades out. At progress 0.3 the title alpha is
        // 0.3 and each header view is 0.7.
        mZoneTitle.setAlpha(progress);
        mFollowBtn.setAlpha(1 - progress);
        mFansBtn.setAlpha(1 - progress);
        mUserName.setAlpha(1 - progress);
        mLivingBar.setAlpha(1 - progress);
        mUserIcon.setAlpha(1 - progress);
        mAuthorIcon.setAlpha(1 - progress);
        mDes.setAlpha(1 - progress);
    }


    /**
     * 功能描述：注册广播接收器
     *
     */
    private void registerReceiver() {
        // Login and logout refresh all pages for the new viewer, while publish refreshes only the
        // info page. The receiver is registered at runtime, so onDestroy must unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.douyusdk.login");            //登录广播
        filter.addAction("com.douyusdk.logout");           //登出广播
        filter.addAction("com.evmeto.yuba.publish");  //发布成功后通知刷新
        mReceiver = new MyBroadcastReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerReceiver and attachView from onCreate, then clears the shared picker
        // configured in initImagePicker.
        unregisterReceiver(mReceiver);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mImagePicker.clear();
    }

    /**
     * 功能描述：页面切换时的处理
     *
     */
    public void changePage(int position) {
        // Pages 0 and 2 hide the post button and make their fragment the nav layout's inner scroll
        // target. Page 1 instead shows the post button only on one's own space, removes the info
        // page's tip and calls changeFragment on the dynamic fragment. Each case logs its tab
        // event with the params map cleared first.
        switch (position) {
            case 0:
                mViewPage = 0;
                if (!mIsTopHidden)  //判断是否上滑顶部隐藏了
                {
                    mFragment1.scrollToTop();
                }
                mZonePost.setVisibility(View.GONE);

                mStickyNavLayout.setTagFragment(mFragment1);    //内层滚动由第一页管理
                params.clear();
                Yuba.onEventStatistics("click_tab_data|page_anchor", params);
                break;
            case 1:
                mViewPage = 1;
                mFragment2.setHiderHidden(mIsTopHidden);
                if (mFragment1 != null) {
                    mFragment1.removeTip();
                }
                if (!mIsTopHidden) {
                    mFragment2.scrollToTop();
                }
                if (mUserId.equals(LoginUserManager.getInstance().getUid())) {
                    mZonePost.setVisibility(View.VISIBLE);
                } else {
                    mZonePost.setVisibility(View.GONE);
                }
                mFragment2.changeFragment();
                params.clear();
                Yuba.onEventStatistics("click_tab_trend|page_anchor", params);
                break;
            case 2:
                mViewPage = 2;
                if (!mIsTopHidden) {
                    mFragment3.scrollToTop();
                }
                mZonePost.setVisibility(View.GONE);
                mStickyNavLayout.setTagFragment(mFragment3);
                params.clear();
                Yuba.onEventStatistics("click_tab_video|page_anchor", params);
                break;
        }
    }

    /**
     * 功能描述：刷新状态回到Activity进行
     *
     */
    @Override
    public void onFreshState(int tab, boolean success) {
        // Success maps to 0 and failure to 1 for onRefreshFinish. Pull-to-refresh passes the same
        // failure code when there is no network.
        mIvLoadTip.setVisibility(View.GONE);
        mStickyNavLayout.onRefreshFinish(success ? 0 : 1);
    }

    /**
     * 功能描述：拍照，相册获取图片后回调
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo is registered with the gallery and made the single selected
        // item. With crop on, as initImagePicker sets it, the photo then goes to the crop screen
        // under code 1003. The non-crop branch instead returns the item as this activity's own
        // result 2004 and finishes.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                //通知图库扫描拍照文件
                ImagePicker.scanGalleryFile(this, mImagePicker.getTakeImageFile());
                ImageItem item = new ImageItem();
                item.path = mImagePicker.getTakeImageFile().getAbsolutePath();

                mImagePicker.clearSelectedImages();
                mImagePicker.addSelectedImageItem(0, item, true);

                if (mImagePicker.isCrop()) {
                    Intent intent = new Intent(this, ImagePickerCropActivity.class);
                    startActivityForResult(intent, 1003);  //单选需要裁剪，进入裁剪界面
                } else {
                    //不裁剪，直接返回数据
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", mImagePicker.getSelectedImages());
                    setResult(2004, intent);
                    finish();
                }
            }
        } else if (requestCode == 1002 || requestCode == 1003) {
            //从相册选择图片之后回调或者从裁剪界面返回之后
            if (resultCode == 2004 && data != null) {
                // Album and crop both return result code 2004 with items under
                // "extra_result_items". Only the first item's path is passed to the presenter for
                // upload; a missing or empty list uploads nothing.
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    ImageItem mImageItem = images.get(0);
                    mPresenter.uploadImage(mImageItem.path);
                }
            }
        }
    }

    /**
     * 功能描述：系统相册和访问内存权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Only the first grant result is checked, since each request asks for a single
            // permission. An empty result array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                // Permission Denied
                showToast(R.string.yb_permission_storage_forbid);
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                takePhoto();
            } else {
                // Permission Denied
                showToast(R.string.yuba_comment_comment_failed);
            }
        }
    }

    /**
     * 功能描述：各个控件的点击事件
     *
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zone_back_icon) {    //返回
            onBackPressed();
        } else if (id == R.id.follow_btn_view) {  //关注
            FansAttentionActivity.start(this, mUserId, 1);
        } else if (id == R.id.fans_btn_view) {    //粉丝
            FansAttentionActivity.start(this, mUserId, 0);
        } else if (id == R.id.zone_chat_bar) {

            if (LoginUserManager.getInstance().isLogin()) {

                params.clear();
                Yuba.onEventStatistics("click_bottom_prmsg|page_anchor", params);
                Yuba.chat(mUserId);
            } else {
                Yuba.requestLogin();
            }

        } else if (id == R.id.zone_follow_bar) {      //点击关注

            // followStatus -1 marks a request in flight, so taps are ignored until it completes.
            // Status 0 or 3 follows after a network check. Any other status asks for confirmation
            // before unfollowing.
            if (LoginUserManager.getInstance().isLogin()) {
                if (mData.followStatus == -1) {
                    return;
                }
                if (mData.followStatus == 0 || mData.followStatus == 3) {
                    if (!SystemUtil.isNetworkConnected(this)) {
                        showToast(R.string.NoConnect);
                    } else {
                        params.clear();
                        Yuba.onEventStatistics("click_bottom_follow|page_anchor", params);
                        followAuthor(1);
                    }
                } else {
                    //点击这里弹Dialog
                    mUnFollowDialog.show();
                }
            } else {
                Yuba.requestLogin();
            }

        } else if (id == R.id.zone_living_icon) {
            // Acts only once the card has loaded with a room id and the live bar is visible, which
            // refreshUI allows only for anchors.
            if (mLivingBar.getVisibility() == View.VISIBLE && mData != null && mData.info.roomId != null) {
                params.clear();
                params.put("rid", mData.info.roomId);
                Yuba.onEventStatistics("click_personinform_room|page_anchor", params);
                Yuba.requestLiveVideoRoom(mData.info.roomId, mData.isVertical, "", mData.isAudio);
            }

        } else if (id == R.id.iv_topic_detail_bg) {   //更换头图
            // Only the owner can change the background. The chooser is not reopened while it is
            // already showing.
            if (mIsSelf) {
                if (mImagePickDialog != null && !mImagePickDialog.isShowing()) {
                    mImagePickDialog.show();    //点击弹出拍照和相册选择Dialog
                }
            }
        } else if (id == R.id.zone_card_more_icon) {      //更多图标
            if (LoginUserManager.getInstance().isLogin()) {
                Yuba.startZoneSetting(mUserId);
            } else {
                Yuba.requestLogin();
            }
        } else if (id == R.id.zone_card_edit_icon) {      //用户编辑资料的点击事件

            params.clear();
            Yuba.onEventStatistics("click_top_edit|page_anchor", params);
            Yuba.requestUserProfileActivity();

        } else if (id == R.id.zone_card_des) {        //点击个签事件
            // The signature editor opens only on one's own space, and only with a loaded non-null
            // signature and a network connection.
            if ((mData != null && mData.info != null &&
                    mData.info.sg != null && SystemUtil.isNetworkConnected(this))) {
                if (mUserId.equals(LoginUserManager.getInstance().getUid())) {
                    Yuba.requestUserSignatureActivity(mData.info.sg);
                }
            }
        } else if (id == R.id.post_zone) {  //只有自己的空间会显示发布入口
            /*未登录时请求登录 */
            if (LoginUserManager.getInstance().isLogin()) {
                // Posting needs a login, a network connection and a bound phone. Without a bound
                // phone, a bind dialog offers to open the binding screen. The value 4 in
                // "from_type" is passed on to PostReleaseActivity.
                if (!SystemUtil.isNetworkConnected(this)) {
                    ToastUtil.showMessage(this, R.string.NoConnect, Toast.LENGTH_SHORT);
                } else {
                    if (LoginUserManager.getInstance().getPhoneState()) {
                        params.clear();
                        Yuba.onEventStatistics("click_tab_trend_publish|page_anchor", params);
                        Bundle bundle = new Bundle();
                        bundle.putInt("from_type", 4);
                        PostReleaseActivity.start(this, bundle);
                    } else {
                        DyMobileBindDialog desktopMobileBindDialog = new DyMobileBindDialog(this);
                        desktopMobileBindDialog.setOnEventCallBack(new DyMobileBindDialog.OnEventCallBack() {
                            @Override
                            public void onBind() {
                                // 跳转手机绑定
                                Yuba.requestMobileBindActivity();
                            }
                        });
                        desktopMobileBindDialog.show();
                    }
                }
            } else {
                Yuba.requestLogin();
            }
        }
    }

    /**
     * 功能描述：关注/取关接口请求
     *
     * @param gz_type 1为关注，-1为取关
     */
    private void followAuthor(final int gz_type) {
        // Status -1 is set first so onClick ignores further taps, and the icon and text are
        // swapped for a spinner. The request posts the card's uid, not mUserId, with type 1 to
        // follow or -1 to unfollow.
        mData.followStatus = -1;    //-1代表正在加载
        mFollowIcon.setVisibility(View.GONE);
        mFollowTv.setVisibility(View.GONE);
        mFollowPb.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("toUid", mData.info.uid + "");
        params.put("type", gz_type + "");
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("follow/user", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followAuthor(headerMap,params).enqueue(new DefaultCallback<Void>() {
            // Success writes status 1 after a follow and 0 after an unfollow, matching the
            // branches in refreshUI.
            @Override
            public void onResponse(Void data) {
                mFollowIcon.setVisibility(View.VISIBLE);
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowPb.setVisibility(View.GONE);
                if (gz_type == 1) {
                    mData.followStatus = 1;
                    mFollowIcon.setImageResource(R.drawable.yb_zone_followed);
                    mFollowTv.setText("已关注");
                    mFollowTv.setTextColor(Color.rgb(153, 153, 153));
                } else {
                    mData.followStatus = 0;
                    mFollowIcon.setImageResource(R.drawable.yb_zone_unfollow);
                    mFollowTv.setText("关注");
                    mFollowTv.setTextColor(Color.rgb(255, 119, 0));
                }

            }

            @Override
            public void onFailure() {
                // Failure restores the opposite status, so a failed follow started from status 3
                // comes back as 0. The icon and text are only made visible again and keep the
                // images they had before.
                if (gz_type == 1) {
                    mData.followStatus = 0;
                } else {
                    mData.followStatus = 1;
                }
                mFollowIcon.setVisibility(View.VISIBLE);
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowPb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 功能描述：背景更换成功回调
     *
     */
    @Override
    public void onBgImageChanged(String url, boolean success) {
        // Failed or empty results are ignored. The tag is set to the new URL, so a later refreshUI
        // with the same mobileBg does not reload the image.
        if (success && !TextUtils.isEmpty(url)) {
            mIvTopicBg.setImageURI(url);
            mIvTopicBg.setTag(url);
        }

    }

    /**
     * 功能描述：个人空间更换页面
     *
     */
    @Override
    public void onPageChange(int position, boolean change) {
        // Switches on the current page, not on the position argument. Only while the info page is
        // showing does it move to page 1, updating the indicator and the dynamic fragment's header
        // state.
        switch (mViewPage) {
            case 0:    //从资料跳转到动态
                if (mFragment1 != null) {
                    mViewPage = 1;
                    mViewPager.setCurrentItem(mViewPage);
                    mStickyIndicator.onSelectChange(mViewPage);
                    mFragment2.setHiderHidden(mIsTopHidden);
                    if (!mIsTopHidden) {
                        mFragment2.scrollToTop();
                    }
                }
                break;
        }
    }

    /**
     * 功能描述：广播获取
     *
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without an action are dropped.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {   //发生了登陆登出等功能后
                // After login or logout the viewer may now be the owner. The user card is
                // therefore refetched, and every page refreshes with an updated own-space flag.
                // That flag uses mUserId as it stands now, before the new card arrives.
                case "com.douyusdk.login":
                    getUserData();
                    mFragment1.setIsMine(mUserId.equals(LoginUserManager.getInstance().getUid()), mUserId);
                    mFragment1.doRefresh();

                    mFragment2.doRefresh();
                    mFragment2.setIsMine(mUserId.equals(LoginUserManager.getInstance().getUid()), mUserId);

                    mFragment3.doRefresh();
                    break;
                case "com.douyusdk.logout":
                    getUserData();
                    mFragment1.setIsMine(mUserId.equals(LoginUserManager.getInstance().getUid()), mUserId);
                    mFragment1.doRefresh();
                    mFragment2.setIsMine(mUserId.equals(LoginUserManager.getInstance().getUid()), mUserId);
                    mFragment2.doRefresh();
                    mFragment3.doRefresh();
                    break;
                case "com.evmeto.yuba.publish":
                    //发布成功后刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFragment1.doRefresh();
                        }
                    }, 1000);
                    break;
            }
        }
    }

    /**
     * 功能描述：供外部快速调用进入空间页面
     *
     */
    public static void start(Context context, String uid) {
        // Defaults the entry type to TYPE_FROM_YUBA.
        start(context, uid, TYPE_FROM_YUBA);
    }

    public static void start(Context context, String uid, int from) {
        // Both branches build the same intent with FLAG_ACTIVITY_NEW_TASK, which a non-activity
        // context requires in order to start an activity.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ZoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uid", uid);
            intent.putExtra("from", from);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ZoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uid", uid);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }
}
