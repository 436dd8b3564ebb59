/*
 * Screen for composing and publishing a feed post: text with emoticons, mentions and topics, up to
 * nine images or one recorded video, an optional vote or lucky draw, a target group, location and
 * an optional fan push. initData reads the intent extras and builds the presenter, initView shapes
 * the toolbar for the entry type, and initListener wires the input events. Pickers and editors
 * return through onActivityResult, and each such return ends with checkCanSend and reLayout.
 * Publishing chains presenter callbacks: video goes checkSensitive → onSensitiveCheck → background
 * upload, images go compressImage → onImageCompressFinish → uploadImage → onImageUploadFinish →
 * release → onPublishSuccess or onPublishFailure. The same mImages list instance is shared by the
 * activity, the presenter and the photo adapter.
 */
package com.evmeto.yuba.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.adapter.PostReleasePhotoAdapter;
import com.evmeto.yuba.bean.EventVideoRecord;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.bean.LuckyDrawInfo;
import com.evmeto.yuba.bean.ShareParamBean;
import com.evmeto.yuba.bean.VoteInfo;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUpload;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.module.ImagePicker;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;
import com.evmeto.yuba.presenter.FeedPublishPresenter;
import com.evmeto.yuba.presenter.iview.FeedPublishView;
import com.evmeto.yuba.service.draft.VideoDraftImpl;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.util.DyImageLoader;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.location.LocationInfoBean;
import com.evmeto.yuba.util.location.LocationUtil;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.PublisherPlugin;
import com.evmeto.yuba.widget.ShareWidget;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.widget.SpannableEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布动态页面
 * 从点、我关注的、小组、话题页面进入
 */
public class PostReleaseActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, PostReleasePhotoAdapter.OnItemDeleteListener, FeedPublishView {

    // 斗鱼入口
    public static final int TYPE_FROM_DY = 0;
    // 我关注的动态页面
    public static final int TYPE_FROM_FOLLOW_FRAGMENT = 1;
    // 小组页面进入
    public static final int TYPE_FROM_YB_GROUP = 2;
    // 话题页面进入
    public static final int TYPE_FROM_YB_TOPIC = 3;
    // 个人空间
    public static final int TYPE_FROM_YB_SPACE = 4;
    // 分享
    public static final int TYPE_FROM_DY_SHARE = 5;

    /**
     * Intent extra key that tells ImagePickerActivity how many images are already in mImages when
     * the picker is opened from addPic.
     */
    public static final String SELECTED_PHOTO_COUNT = "selected_photo_no";

    /**
     * Request codes routed in onActivityResult. The theme post screen uses the literal 1002
     * instead of a constant, and REQUEST_PERMISSION_CODE is matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_IMAGE_PICK = 18;      // 图片选择
    private static final int REQUEST_CODE_IMAGE_PREVIEW = 19;   // 图片预览
    private static final int REQUEST_CODE_TOPIC = 20;           // 话题搜索
    private static final int REQUEST_CODE_MENTION = 21;         // 提到某人
    private static final int REQUEST_CODE_VOTE = 25;            // 编辑投票
    private static final int REQUEST_CODE_LUCKY_DRAW = 26;      // 编辑抽奖
    private static final int REQUEST_FOLLOW_GROUP = 1000;       // 跳转关注小组页面

    private final int REQUEST_PERMISSION_CODE = 1009;           // 权限申请
    /**
     * Used three ways: as the picker's select limit, as the adapter's max size, and in reLayout to
     * disable the image button once mImages holds nine items.
     */
    private final int MAX_IMAGE_SIZE = 9;                       // 照片最大张数
    /**
     * 58000 ms, which is 58 seconds, passed to Yuba.requestVideoRecord from both openVideo and the
     * permission callback.
     */
    private final long VIDEO_RECORD_TIME = 58000L;              // 短视频录制最大限制
    /**
     * Enforced twice: the edit text gets it through setMaxCount, and the emoticon click handler
     * refuses inserts once mEmoticonCount reaches it.
     */
    private static final int MAX_EMOJI_COUNT = 50;              // 表情数量限制
    /**
     * checkCanSend compares the raw editable length against this, so 501 characters shows the
     * limit toast and stops the text from enabling the send button.
     */
    private static final int MAX_CONTENT_LEN = 500;             // 输入限制

    private FeedPublishPresenter mPresenter;
    private SpannableEditText mEditContent;
    private GridView mGvImages;
    private PostReleasePhotoAdapter mPhotoAdapter;
    /**
     * Mutated only in place (add, addAll, clear, remove) because the presenter and adapter hold
     * this same instance. Assigning a new list here would leave them reading the old one.
     */
    private ArrayList<ImageItem> mImages = new ArrayList<>();
    private ShareWidget mShareWidget;
    private CustomEmoticonKeyboard mKeyboard;
    private TextView mTvBack;
    private RelativeLayout mRlVideoCover;
    private ImageView mIvVideoCover, mIvVideoCoverDelete;
    /**
     * Recomputed in afterTextChanged by counting EmotionSpan objects over the whole text, so
     * deleting an emoticon lowers it again.
     */
    private int mEmoticonCount;

    private ShareParamBean shareParamBean;
    private ShareParamBean.GeneralShare generalShare;   // 综合分享
    private ShareParamBean.ImageShare imageShare;       // 图片分享
    private ShareParamBean.VideoShare videoShare;       // 短视频分享

    /**
     * Copied from the share JSON. It decides which one of generalShare, imageShare or videoShare
     * initData fills, and which share layout initView builds.
     */
    private int shareType;      // 0-无，1-通用，2-图片，3-视频
    private int mFromType;
    // 触发@的syntax是不是输入进来的
    private boolean mIsInputChar;
    /**
     * Read once in initData. It gates the push switch, the lucky draw button and the default
     * group, which is "0" with the nickname for anchors.
     */
    private boolean mIsAnchor;
    // 小组id,小组名称
    private String mGroupId, mGroupName;
    // 话题名称
    private String mTopicName;
    // 进度框
    private UploadProgressDialog mProgressDialog;

    /**
     * Non-null means video mode: reLayout hides the image grid, checkCanSend allows sending
     * without text, and publishing goes through checkSensitive instead of image upload.
     */
    private EventVideoRecord mVideoInput;   //短视频
    private Button mRightBtn;

    private boolean mInformFans;    // 通知粉丝
    /**
     * Set by onGetPushCount. While true, toggling the push switch shows mPushTips and leaves
     * mInformFans unchanged.
     */
    private boolean mPushUseUp;     // 推送次数用完
    private String mPushTips;       // 推送不可用时的提示信息
    private String mLocation;       // 位置信息
    private PublisherPlugin mViewPlugin;
    /**
     * At most one of mLuckyDrawInfo and mVoteInfo is kept: each editor result in onActivityResult
     * sets its own field and nulls the other.
     */
    private LuckyDrawInfo mLuckyDrawInfo;
    private VoteInfo mVoteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_post_release);
        // The order matters: initView reads mFromType, mGroupName and shareType set here,
        // initListener uses mPhotoAdapter created in initView, and checkCanSend runs last so a
        // pre-filled shared image or text already enables the send button.
        initData();
        initView();
        initListener();
        loadServerData();
        checkCanSend();
    }

    private void loadServerData() {
        // 主播获取是否可以推送
        if (mIsAnchor) {
            // The answer comes back asynchronously in onGetPushCount.
            mPresenter.getPushCount();
        }
    }

    private void initData() {

        mIsAnchor = LoginUserManager.getInstance().isAnchor();
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: mFromType stays 0 (TYPE_FROM_DY) and the
        // group and topic fields stay null.
        if (bundle != null) {
            mFromType = bundle.getInt("from_type", TYPE_FROM_DY);
            if (mFromType == TYPE_FROM_YB_GROUP) {
                // Group entry reads only the id, so mGroupName stays null here.
                mGroupId = bundle.getString("group_id");
            } else {
                if (mFromType == TYPE_FROM_YB_TOPIC) {
                    mTopicName = bundle.getString("topic_name");
                }
                if (mFromType == TYPE_FROM_DY_SHARE) {
                    String json = bundle.getString("share_json");
                    if (!TextUtils.isEmpty(json)) {
                        // The JSON is parsed once. shareType then picks which sub-object is kept,
                        // and any other value leaves all three share fields null.
                        shareParamBean = GsonUtil.getInstance().fromJson(json, ShareParamBean.class);

                        shareType = shareParamBean.shareType;
                        switch (shareType) {
                            case 1:
                                generalShare = shareParamBean.generalShare;
                                break;
                            case 2:
                                imageShare = shareParamBean.imageShare;
                                if (imageShare != null) {
                                    // The shared image is added to mImages with hasCompressed and
                                    // hasUploaded set true, so it counts as content for
                                    // checkCanSend and shows in the grid right away.
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.url = imageShare.imageUrl;
                                    imageItem.hasCompressed = true;
                                    imageItem.hasUploaded = true;
                                    mImages.add(imageItem);
                                }
                                break;
                            case 3:
                                videoShare = shareParamBean.videoShare;
                                break;
                        }
                    }

                    // Shares always target the personal space group, whatever the user's anchor
                    // status.
                    mGroupId = String.valueOf(Const.IConfig.GROUP_ID_MY_SPACE);
                    mGroupName = Const.IConfig.GROUP_MY_SPACE;

                } else {
                    // For entries other than group and share, anchors get group id "0" named after
                    // their nickname, and other users get the personal space group.
                    mGroupId = mIsAnchor ? "0" : String.valueOf(Const.IConfig.GROUP_ID_MY_SPACE);
                    mGroupName = mIsAnchor ? LoginUserManager.getInstance().getNickName() : Const.IConfig.GROUP_MY_SPACE;
                }
            }
        }

        // Configures the shared picker singleton for multi-select with camera, no crop and a limit
        // of MAX_IMAGE_SIZE.
        initImagePicker();

        // Registers so onEventMainThread receives EventVideoRecord. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mPresenter = new FeedPublishPresenter();
        mPresenter.attachView(this);
        // The presenter receives the same list the adapter gets in initView.
        mPresenter.setItemList(mImages);
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        DyImageLoader imageLoader = new DyImageLoader();
        imagePicker.setImageLoader(imageLoader);
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(MAX_IMAGE_SIZE);
    }

    private void initView() {
        setupImmerse(this);

        mTvBack = (TextView) findViewById(R.id.tv_left);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mRightBtn = (Button) findViewById(R.id.bt_right_head);
        mEditContent = (SpannableEditText) findViewById(R.id.edt_post_release_input);
        mRlVideoCover = (RelativeLayout) findViewById(R.id.rl_post_video_cover);
        mIvVideoCover = (ImageView) findViewById(R.id.iv_post_video_cover);
        mIvVideoCoverDelete = (ImageView) findViewById(R.id.iv_post_video_cover_del);
        mGvImages = (GridView) findViewById(R.id.gv_post_release_img);
        mViewPlugin = (PublisherPlugin) findViewById(R.id.view_publisher_plugin);
        mShareWidget = (ShareWidget) findViewById(R.id.view_share_widget);
        mKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_post_em);

        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setText(getString(R.string.yb_dynamic_post_nav_back));

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.yuba_post_dynamic));

        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getString(R.string.yb_publish));
        // The button starts disabled. setSelected(true) is the disabled look, matching
        // checkCanSend, which sets selected to !canSend.
        mRightBtn.setClickable(false);
        mRightBtn.setSelected(true);

        mEditContent.setMaxCount(MAX_EMOJI_COUNT);
        // 从话题进入时带上话题
        if (!TextUtils.isEmpty(mTopicName)) {
            // mIsInputChar is still false at this point, so the topic is appended as if chosen
            // from the toolbar.
            mEditContent.appendTopic(mTopicName, mIsInputChar);
        }

        // Inside a group only anchors get the push toolbar, and the group selector is hidden
        // because the group is fixed. Elsewhere the push toolbar always shows, the switch only for
        // anchors, and the selector shows mGroupName.
        if (mFromType == TYPE_FROM_YB_GROUP) {
            // 小组内发布，仅主播显示推送开关
            if (mIsAnchor) {
                mKeyboard.setPushToolbarVisible(true);
                mKeyboard.setPushSwitchVisible(true);
                // Anchors start with fan push on. onGetPushCount may turn it off again if no
                // pushes remain.
                mInformFans = true;
                mKeyboard.setPushSwitchChecked(true);
                mKeyboard.setGroupVisible(false);
            }
        } else {
            mKeyboard.setPushToolbarVisible(true);
            if (mIsAnchor) {
                mKeyboard.setPushSwitchVisible(true);
                mInformFans = true;
                mKeyboard.setPushSwitchChecked(true);
            }
            mKeyboard.setGroupVisible(true);
            mKeyboard.setGroupName(mGroupName);
        }

        // A share entry fixes the group (no arrow, not clickable) and hides the extra items.
        // shareType 1 fills the share card, 2 shows the pre-added image, and 3 shows the video
        // cover with image input hidden.
        if (mFromType == TYPE_FROM_DY_SHARE) {
            mKeyboard.setGroupArrowVisible(false);
            mEditContent.setFocusable(true);
            mEditContent.setFocusableInTouchMode(true);
            mEditContent.requestFocus();

            mKeyboard.setGroupClickable(false);
            mKeyboard.setItemExpandVisible(false);
            if (shareType == 1) {
                if (generalShare != null) {
                    mShareWidget.setVisibility(View.VISIBLE);
                    mShareWidget.setType(generalShare.contentType);
                    mShareWidget.setTitle(generalShare.mainTitle);
                    mShareWidget.setSubTitle(generalShare.subhead);
                    mShareWidget.setThumb(generalShare.coverImg);
                }
            }
            if (shareType == 2) {
                if (imageShare != null && !TextUtils.isEmpty(imageShare.mainBody)) {
                    mEditContent.setContent(imageShare.mainBody);
                }
                mGvImages.setVisibility(View.VISIBLE);
            }
            if (shareType == 3) {
                mKeyboard.setInputImageVisible(false);
                mRlVideoCover.setVisibility(View.VISIBLE);
                if (videoShare != null) {
                    if (!TextUtils.isEmpty(videoShare.mainBody)) {
                        mEditContent.setContent(videoShare.mainBody);
                    }
                    if (!TextUtils.isEmpty(videoShare.imageUrl)) {
                        ImageLoaderModule.getInstance().glideLoader().loadImage(this, videoShare.imageUrl,
                                DisplayUtil.dip2px(this, 80.0F), DisplayUtil.dip2px(this, 80.0F), mIvVideoCover);
                    }
                }
                // The delete icon is hidden so the shared video cover cannot be removed.
                mIvVideoCoverDelete.setVisibility(View.GONE);
            } else {
                mKeyboard.setInputImageVisible(true);
            }
        } else {
            mKeyboard.setGroupArrowVisible(true);
            mKeyboard.setInputImageVisible(true);
            mKeyboard.setGroupClickable(true);
            mKeyboard.setItemExpandVisible(true);
            // The custom keyboard panel opens at index 1 only for non-share entries.
            mKeyboard.showCustomKeyboard(1);
        }
        mKeyboard.setInputEmotionVisible(true);
        mKeyboard.setInputMentionVisible(true);
        mKeyboard.setInputTopicVisible(true);
        // Non-anchors lose the lucky draw button. reLayout re-enables it only when mIsAnchor is
        // true.
        if (!mIsAnchor) {
            mKeyboard.setInputLuckyDrawClickable(false);
        }

        // The adapter shares mImages and is capped at nine cells.
        mPhotoAdapter = new PostReleasePhotoAdapter(this, mImages);
        mPhotoAdapter.setMaxSize(MAX_IMAGE_SIZE);
        mGvImages.setAdapter(mPhotoAdapter);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        mTvBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // The button is forced back to unclickable here. The checkCanSend call at the end of
        // onCreate decides its real state.
        mRightBtn.setClickable(false);
        mEditContent.setOnLongClickListener(this);
        mEditContent.setOnInputChangedListener(mInputChanged);
        mRlVideoCover.setOnClickListener(this);
        mIvVideoCoverDelete.setOnClickListener(this);
        mGvImages.setOnItemClickListener(this);
        mPhotoAdapter.setOnItemDeleteListener(this);
        // Only type 2, the push switch, is handled. When pushes are used up the toggle only shows
        // a toast, so mInformFans stays false as set in onGetPushCount.
        mKeyboard.setOnCheckBoxChangeListener(new CustomEmoticonKeyboard.OnCheckBoxChangeListener() {
            @Override
            public void onCheckedChanged(View compoundButton, boolean b, int type) {
                if (type == 2) {
                    if (mPushUseUp) {
                        showToast(mPushTips);
                    } else {
                        mInformFans = b;
                    }
                }
            }
        });
        // Position map: 0 focuses the editor, 1 mention, 2 topic, 3 add images, 4 choose group, 5
        // theme post, 6 video, 7 vote, 8 lucky draw. Positions 1 and 2 clear mIsInputChar, unlike
        // typed triggers in mInputChanged, and the flag is later passed to appendMention or
        // appendTopic.
        mKeyboard.setOnToolBarClickListener(new CustomEmoticonKeyboard.OnToolBarClickListener() {

            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0:
                        if (!mEditContent.isFocused()) {
                            mEditContent.setFocusable(true);
                            mEditContent.setFocusableInTouchMode(true);
                            mEditContent.requestFocus();
                        }
                        break;
                    case 1:
                        mIsInputChar = false;
                        jmp2Mention();
                        break;
                    case 2:
                        mIsInputChar = false;
                        jmp2Topic();
                        break;
                    case 3:
                        addPic();
                        break;
                    case 4:
                        // mGroupId is parsed as an int here, so it has to hold a numeric string
                        // when the group picker opens.
                        MyFollowGroupActivity.start(PostReleaseActivity.this, 1, Integer.parseInt(mGroupId), REQUEST_FOLLOW_GROUP);
                        break;
                    case 5:
                        jump2Post();
                        break;
                    case 6:
                        openVideo();
                        break;
                    case 7:
                        jump2Vote();
                        break;
                    case 8:
                        jump2LuckyDraw();
                        break;
                    default:
                        break;
                }
            }
        });
        // Clicks only act when the editor has focus. Type "emoticon" inserts "[desc]" covered by
        // one EmotionSpan at the cursor, and any other type sends a delete key press. For example,
        // with 50 spans present the insert is refused with a toast.
        mKeyboard.setOnEmoticonClickListener(new CustomEmoticonKeyboard.OnEmoticonClickListener() {
            @Override
            public void onClick(String type, String code) {
                //如果EditText没有聚焦，则不能正常接收KeyEvent
                if (mEditContent.hasFocus()) {
                    if (type.equals("emoticon")) {
                        if (mEmoticonCount >= MAX_EMOJI_COUNT) {
                            showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                        } else {
                            String desc = EmoticonMappingHelper.getInstance().getEmoticonDesc(code);
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append("[").append(desc).append("]");
                            EmotionSpan span = new EmotionSpan(PostReleaseActivity.this, code);
                            spannableStringBuilder.setSpan(span, 0, spannableStringBuilder.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // getSelectionStart returns -1 when there is no selection, so the
                            // value is clamped to 0 and inserts at the start.
                            int index = Math.max(mEditContent.getSelectionStart(), 0);
                            mEditContent.getText().insert(index, spannableStringBuilder);
                        }
                    } else {
                        // Only an ACTION_DOWN delete event is dispatched, which removes the
                        // character or span before the cursor.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        mEditContent.dispatchKeyEvent(event);
                    }
                }
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counting spans after each edit keeps mEmoticonCount exact through pastes and
                // deletions. checkCanSend then updates the length display and the send button.
                EmotionSpan[] spans = mEditContent.getText().getSpans(0, mEditContent.length(), EmotionSpan.class);
                mEmoticonCount = spans.length;
                checkCanSend();
            }
        });
        // A tap on the editor closes the custom keyboard and, if the editor is not focused yet,
        // focuses it and opens the soft keyboard.
        mEditContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKeyboard.isCustomKeyboardShowing()) {
                    mKeyboard.hideCustomKeyboard();
                }
                if (!mEditContent.isFocused()) {
                    mEditContent.setFocusable(true);
                    mEditContent.setFocusableInTouchMode(true);
                    mEditContent.requestFocus();
                    mKeyboard.showSoftInput(view);
                }
            }
        });
        // Tapping the attachment card (position 2) reopens whichever editor matches the
        // attachment. The vote is checked first, although both are never set at once.
        mViewPlugin.setOnItemClickListener(new PublisherPlugin.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 2:
                        if (mVoteInfo != null) {
                            VoteEditorActivity.startActivityForResult(PostReleaseActivity.this, mVoteInfo, REQUEST_CODE_VOTE);
                        } else if (mLuckyDrawInfo != null) {
                            LuckDrawEditorActivity.startActivityForResult(PostReleaseActivity.this, mLuckyDrawInfo, REQUEST_CODE_LUCKY_DRAW);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Typed triggers: type 0 means '@' and type 1 means '#'. mIsInputChar is set true before the
     * picker opens, so the result handler passes true to appendMention or appendTopic.
     */
    private SpannableEditText.OnInputChangedListener mInputChanged = new SpannableEditText.OnInputChangedListener() {
        @Override
        public void onSpecialCharacters(int type) {
            switch (type) {
                case 0:
                    // 输入了@
                    mIsInputChar = true;
                    jmp2Mention();
                    break;
                case 1:
                    // 输入了#
                    mIsInputChar = true;
                    jmp2Topic();
                    break;
            }
        }
    };

    /**
     * 短视频发布
     */
    public void onEventMainThread(EventVideoRecord eventVideoRecord) {
        if (eventVideoRecord != null) {
            mVideoInput = eventVideoRecord;
            logger.d("path = " + eventVideoRecord.coverPath);
            // decodeFile yields null when the file cannot be decoded, which leaves the cover blank
            // while video mode still applies.
            Bitmap bitmap = BitmapFactory.decodeFile(eventVideoRecord.coverPath);
            mIvVideoCover.setImageBitmap(bitmap);
            checkCanSend();
            reLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the soft keyboard and the custom panel are closed when the screen loses the
        // foreground.
        mKeyboard.hideSoftInput(mEditContent);
        if (mKeyboard.isCustomKeyboardShowing()) {
            mKeyboard.hideCustomKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        // 释放图片压缩功能和清除临时文件
        ImageUtil.releaseImage();
        ImageUtil.deleteFileImage(this);
        // Unregistering before detaching keeps late bus events from reaching a screen whose
        // presenter is gone.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 有内容时退出需要确认
        boolean isEmptyContent = true;     // 没有输入内容（只有话题也算没有）
        String text = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(mTopicName)) {
            if (!TextUtils.isEmpty(text)) {
                isEmptyContent = false;
            }
        } else {
            if (!TextUtils.isEmpty(text) && !mTopicName.equals(text)) {
                isEmptyContent = false;
            }
        }

        // Back first closes the custom panel. It exits directly only when the text is empty and
        // there are no images and no video. A vote or lucky draw alone does not trigger the
        // confirm dialog.
        if (mKeyboard.isCustomKeyboardShowing()) {
            mKeyboard.hideCustomKeyboard();
        } else if (isEmptyContent && mImages.size() <= 0 && mVideoInput == null) {  //没有内容，直接退出
            if (mFromType == TYPE_FROM_DY_SHARE) {
                // A cancelled share is reported with result -1 before leaving, both here and in
                // the dialog's exit button.
                Yuba.onYBShareFinish(shareType, -1, "取消分享");
            }
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(PostReleaseActivity.this).setMessage(getString(R.string.yuba_post_draft_tip)).setNegativeButton(getString(R.string.yuba_cancel), null)
                    .setPositiveButton(getString(R.string.yuba_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mFromType == TYPE_FROM_DY_SHARE) {
                                Yuba.onYBShareFinish(shareType, -1, "取消分享");
                            }
                            // The qualified super call skips this override, so the confirm dialog
                            // is not shown a second time.
                            PostReleaseActivity.super.onBackPressed();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch only updates state. The shared checkCanSend and reLayout at the end refresh
        // the UI for every request code.
        if (requestCode == REQUEST_CODE_IMAGE_PICK) {
            // The picker answers with result code 2004. Picked images are appended to those
            // already chosen.
            if (resultCode == 2004 && data != null) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images == null) return;
                mImages.addAll(images);
                mPhotoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_PREVIEW) {
            // The preview returns the full edited list, which replaces mImages.
            if (resultCode == ImagePickerPreviewDelActivity.RESULT_EDITED && data != null) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_image_items");
                if (images == null) return;
                // clear plus addAll keeps the same list instance shared with the presenter and
                // adapter.
                mImages.clear();
                mImages.addAll(images);
                mPhotoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_TOPIC) {
            if (resultCode == Const.IConfig.RESULT_TOPIC_SELECTED && data != null) {
                String topic = data.getStringExtra("topic_name");
                if (!TextUtils.isEmpty(topic)) {
                    mEditContent.appendTopic(topic, mIsInputChar);
                }
            }

        } else if (requestCode == REQUEST_CODE_MENTION) {
            if (resultCode == MentionActivity.RESULT_MENTION && data != null) {
                String user = data.getStringExtra("nickname");
                if (!TextUtils.isEmpty(user)) {
                    mEditContent.appendMention(user, mIsInputChar);
                }
            }

        } else if (requestCode == REQUEST_FOLLOW_GROUP) {
            if (resultCode == Const.IConfig.RESULT_MY_FOLLOW_GROUP && data != null) {
                // The group id falls back to the personal space id. The name and keyboard label
                // change only when a non-empty name comes back.
                int groupId = data.getIntExtra("group_id", Const.IConfig.GROUP_ID_MY_SPACE);
                String groupName = data.getStringExtra("group_name");
                mGroupId = String.valueOf(groupId);
                if (!TextUtils.isEmpty(groupName)) {
                    mGroupName = groupName;
                    mKeyboard.setGroupName(groupName);
                }
            }
        } else if (requestCode == 1002) {
            // 发帖页面返回
            if (resultCode == 1) {
                // The theme post screen answers with result code 1. On "published" it sends the
                // same broadcast as onPublishSuccess and finishes. Otherwise it may adopt a group
                // changed there.
                boolean isPublishSuccess = data.getBooleanExtra("published", false);
                boolean isChangedGroupType = data.getBooleanExtra("select_changed", false);
                if (isPublishSuccess) {
                    Intent i = new Intent("com.evmeto.yuba.publish");
                    i.putExtra("feed_id", data.getStringExtra("feed_id"));
                    i.putExtra("refresh", mFromType == TYPE_FROM_FOLLOW_FRAGMENT);
                    sendBroadcast(i);
                    if (mFromType == TYPE_FROM_DY) {
                        ZoneActivity.start(YubaApplication.getInstance().getApplication(), LoginUserManager.getInstance().getUid(), 6);
                    }
                    finish();
                } else {
                    if (isChangedGroupType) {
                        // Here the group id arrives as a String extra, unlike the int extra in the
                        // REQUEST_FOLLOW_GROUP branch.
                        mGroupId = data.getStringExtra("group_id");
                        mGroupName = data.getStringExtra("group_name");
                        mKeyboard.setGroupName(mGroupName);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_LUCKY_DRAW) {
            // Editors answer with 100. The card title is the nickname plus a fixed suffix, and the
            // vote is dropped so only one attachment remains.
            if (resultCode == 100) {
                mLuckyDrawInfo = data.getParcelableExtra("luck_draw_info");
                if (mLuckyDrawInfo != null) {
                    mViewPlugin.setTitle(LoginUserManager.getInstance().getNickName() + "发布的抽奖");
                    mViewPlugin.setContent(mLuckyDrawInfo.getContent());
                    mViewPlugin.setCover(R.drawable.yb_icon_gift);
                    mVoteInfo = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_VOTE) {
            if (resultCode == 100) {
                // Setting a vote clears any lucky draw, mirroring the branch above.
                mVoteInfo = data.getParcelableExtra("vote_info");
                if (mVoteInfo != null) {
                    mViewPlugin.setTitle(mVoteInfo.subject);
                    mViewPlugin.setContent(mVoteInfo.getContent());
                    mViewPlugin.setCover(R.drawable.yb_icon_vote);
                    mLuckyDrawInfo = null;
                }
            }
        }
        checkCanSend();
        reLayout();
    }

    /**
     * Sending is allowed when the text is non-blank and at most 500 characters, or when there is
     * an image or a video. && binds tighter than ||, so 600 characters plus one image still
     * enables sending. While over the limit, the toast repeats on each call.
     */
    public void checkCanSend() {
        Editable editable = mEditContent.getText();
        boolean isMaxLength = editable.length() > MAX_CONTENT_LEN;
        mKeyboard.setCurrentInput(editable.length());
        if (isMaxLength) {
            showToast(String.format(getString(R.string.yb_format_input_limit), MAX_CONTENT_LEN));
        }
        // 文字、图片和视频都没有时不能发送
        boolean canSend = !TextUtils.isEmpty(editable.toString().trim()) && !isMaxLength
                || !mImages.isEmpty()
                || mVideoInput != null;

        // Clickable and selected are always opposite: selected marks the disabled look.
        mRightBtn.setClickable(canSend);
        mRightBtn.setSelected(!canSend);
    }

    /**
     * Two modes. In video mode the grid is hidden, the image, video, vote and lucky draw buttons
     * are off, and the group selector is hidden outside group entry. Otherwise the grid shows only
     * with images, images stay addable below nine, and video is only offered with no images and no
     * attachment.
     */
    public void reLayout() {
        // 视频模式
        if (mVideoInput != null) {
            mGvImages.setVisibility(View.GONE);
            mKeyboard.setInputImageClickable(false);
            mRlVideoCover.setVisibility(View.VISIBLE);
            mKeyboard.setInputVideoClickable(false);
            mKeyboard.setInputVoteClickable(false);
            mKeyboard.setInputLuckyDrawClickable(false);
            if (mFromType != TYPE_FROM_YB_GROUP) {
                mKeyboard.setGroupVisible(false);
            }
        } else {
            mGvImages.setVisibility(mImages.size() == 0 ? View.GONE : View.VISIBLE);
            mKeyboard.setInputImageClickable(mImages.size() < MAX_IMAGE_SIZE);
            mRlVideoCover.setVisibility(View.GONE);
            if (mFromType != TYPE_FROM_YB_GROUP) {
                mKeyboard.setGroupVisible(true);
            }

            if (null == mVoteInfo && null == mLuckyDrawInfo) {
                mViewPlugin.setVisibility(View.GONE);
                mKeyboard.setInputVideoClickable(mImages.size() == 0);
                mKeyboard.setInputPostClickable(true);
                mKeyboard.setInputVoteClickable(true);
                if (mIsAnchor) {
                    mKeyboard.setInputLuckyDrawClickable(true);
                }
            } else {
                // An attachment blocks video, vote and lucky draw. A lucky draw also hides the
                // group selector, which matches release leaving out to_gid for lucky draws.
                mViewPlugin.setVisibility(View.VISIBLE);
                mKeyboard.setInputVideoClickable(false);
                if (null != mVoteInfo) {
                    mKeyboard.setInputLuckyDrawClickable(false);
                    mKeyboard.setInputVoteClickable(false);
                } else {
                    mKeyboard.setInputLuckyDrawClickable(false);
                    mKeyboard.setInputVoteClickable(false);
                    mKeyboard.setGroupVisible(false);
                }
            }
        }

    }

    /**
     * Builds the publish parameters from the current screen state and hands them to the presenter.
     * It runs only after the images were compressed and uploaded.
     */
    private void release() {
        String content = mEditContent.getText().toString();
        String imgData = "";
        if (mVideoInput == null) {
            // Image data is requested from the presenter only in image mode. An empty result
            // leaves "imglist" out.
            imgData = mPresenter.getImageContent();
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // 图片链接情况
        if (!TextUtils.isEmpty(imgData)) {
            params.put("imglist", imgData);
        }

        // A lucky draw wins over a vote, though only one is normally set.
        if (null != mLuckyDrawInfo) {
            params.put("prize_options", mLuckyDrawInfo.toString());
        } else if (null != mVoteInfo) {
            params.put("votes", mVoteInfo.toString());
        }

        // 发到小组时带上小组id，视频和抽奖不带
        if (!String.valueOf(Const.IConfig.GROUP_ID_MY_SPACE).equals(mGroupId) && mVideoInput == null &&
                null == mLuckyDrawInfo) {
            params.put("to_gid", mGroupId);
        }

        // 位置信息
        if (!TextUtils.isEmpty(mLocation)) {
            params.put("location", mLocation);
        }

        // "push" is sent only when fan push is on and was not disabled by onGetPushCount.
        if (mInformFans) {
            params.put("push", "1");
        }
        // "vid" carries the shared video's URL only when a video share supplied one.
        if (videoShare != null && !TextUtils.isEmpty(videoShare.videoUrl)) {
            params.put("vid", videoShare.videoUrl);
        }
        if ((mFromType == TYPE_FROM_DY_SHARE) && shareParamBean != null) {
            params.put("shared_content", shareParamBean.toString());
        }
        mPresenter.startPublish(params);
    }

    // 推送次数查询结果
    @Override
    public void onGetPushCount(boolean success, String tips) {
        if (success) {
            mPushUseUp = false;
            mKeyboard.setPushSwitchClickable(true);
        } else {
            mPushUseUp = true;
            mPushTips = (TextUtils.isEmpty(tips)) ? getString(R.string.yb_tips_push_use_up) : tips;
            mInformFans = false;
            mKeyboard.setPushSwitchClickable(false);
        }
    }

    @Override
    public void onSensitiveCheck(boolean success) {
        // Dismissing the dialog also fires its dismiss listener, which calls mPresenter.cancel().
        // This holds for every dismiss in these callbacks.
        mProgressDialog.dismiss();
        if (success) {
            showToast(getString(R.string.yb_video_upload_tips));
            // 保存草稿并交给后台上传
            VideoDynamicUpload upload = new VideoDynamicUpload();
            upload.taskId = mVideoInput.taskId;
            upload.path = mVideoInput.coverPath;
            upload.content = mEditContent.getText().toString();
            upload.mState = "200";
            upload.informFans = mInformFans;
            if (!TextUtils.isEmpty(mLocation)) upload.location = mLocation;
            VideoDraftImpl.getInstance().saveOrUpdate(upload);
            //add2Upload，并上传
            YubaApplication.getInstance().getVideoDynamicUploadController().add2Upload(upload);

            // Only the default entry opens the user's zone afterwards, passing the uid and 6.
            if (mFromType == TYPE_FROM_DY) {
                ZoneActivity.start(this, LoginUserManager.getInstance().getUid(), 6);
            }
            finish();
        }
    }

    @Override
    public void onImageCompressFinish(boolean success) {
        // On success the dialog's cancel button is changed and the upload stage starts. On failure
        // the dismiss also cancels the presenter.
        if (success) {
            mProgressDialog.isShowCancelButton(0);
            mPresenter.uploadImage();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onImageUploadFinish(boolean success) {
        // A successful upload leads straight into release. A failure shows a retry toast.
        if (success) {
            release();
        } else {
            mProgressDialog.dismiss();
            showToast(R.string.yuba_post_upload_failed_please_try_again);
        }
    }

    @Override
    public void onPublishProgress(double progress) {
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onPublishSuccess(String feedId) {
        mProgressDialog.dismiss();
        if (mFromType != TYPE_FROM_DY_SHARE) {
            showToast(getString(R.string.yb_publish_success));
        }
        Intent intent = new Intent("com.evmeto.yuba.publish");
        intent.putExtra("feed_id", feedId);
        intent.putExtra("refresh", mFromType == TYPE_FROM_FOLLOW_FRAGMENT);
        sendBroadcast(intent);

        if (mFromType == TYPE_FROM_DY) {
            ZoneActivity.start(YubaApplication.getInstance().getApplication(), LoginUserManager.getInstance().getUid(), 6);
        }

        if (mFromType == TYPE_FROM_DY_SHARE)
            Yuba.onYBShareFinish(shareType, 1, "");

        finish();
    }

    @Override
    public void onPublishFailure(int code) {
        mProgressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            Yuba.onEventStatistics("click_trend_send|page_publish", new HashMap<>());
            // 检测网络状况
            if (!isNetConnected()) {
                showToast(getString(R.string.yuba_no_connect_retry_after));
                return;
            }
            mKeyboard.hideSoftInput(view);
            if (mKeyboard.isCustomKeyboardShowing()) {
                mKeyboard.hideCustomKeyboard();
            }

            // Captured before the asynchronous location lookup, so the sensitive check uses the
            // text as it was at tap time. release later re-reads the editor.
            final String content = mEditContent.getText().toString();
            LocationUtil.getLocation(this, new LocationUtil.OnLocation() {
                @Override
                public void getLocationBean(LocationInfoBean locationInfoBean) {
                    // Only status 1000 updates mLocation. Any other status keeps the previous
                    // value, which is null on the first send.
                    if (locationInfoBean.status == 1000) {
                        mLocation = locationInfoBean.getLocation();
                    }
                    // A new dialog is created for each send. The presenter callbacks use this
                    // field, so they rely on a send having started here.
                    mProgressDialog = new UploadProgressDialog(PostReleaseActivity.this);
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPresenter.cancel();
                        }
                    });

                    mProgressDialog.show();

                    if (mVideoInput != null) {
                        // Video mode checks the text first. Image mode always starts with
                        // compressImage, even when mImages is empty.
                        mPresenter.checkSensitive(content);
                    } else {
                        mPresenter.compressImage();
                    }
                }
            });
        } else if (id == R.id.rl_post_video_cover) {
            showToast(getString(R.string.yb_not_support_preview));
        } else if (id == R.id.iv_post_video_cover_del) {
            // Clearing the video and cover puts the screen back into image mode through reLayout.
            mVideoInput = null;
            mIvVideoCover.setImageBitmap(null);
            checkCanSend();
            reLayout();
        }
    }

    /**
     * 跳转到话题搜索页面
     */
    private void jmp2Topic() {
        TopicSearchActivity.startForResult(PostReleaseActivity.this, REQUEST_CODE_TOPIC);
    }

    private void jmp2Mention() {
        MentionActivity.startForResult(PostReleaseActivity.this, REQUEST_CODE_MENTION);
    }

    /**
     * 录制短视频，最长58s
     */
    private void openVideo() {
        Yuba.onEventStatistics("click_trend_mvedio|page_publish", new HashMap<>());
        // Both CAMERA and RECORD_AUDIO must be granted. Otherwise both are requested, and
        // recording continues in onRequestPermissionsResult.
        if (checkPermission(Manifest.permission.CAMERA) && checkPermission(Manifest.permission.RECORD_AUDIO)) {
            Yuba.requestVideoRecord(VIDEO_RECORD_TIME);
        } else {
            requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * 抽奖
     */
    private void jump2LuckyDraw() {
        Yuba.onEventStatistics("click_trend_lottery|page_publish", new HashMap<>());
        // Passes the current mLuckyDrawInfo, which is null when no lucky draw is attached yet.
        LuckDrawEditorActivity.startActivityForResult(PostReleaseActivity.this, mLuckyDrawInfo, REQUEST_CODE_LUCKY_DRAW);
    }

    private void jump2Vote() {
        Yuba.onEventStatistics("click_trend_vote|page_publish", new HashMap<>());
        VoteEditorActivity.startActivityForResult(PostReleaseActivity.this, mVoteInfo, REQUEST_CODE_VOTE);
    }

    private void jump2Post() {
        Yuba.onEventStatistics("click_trend_post|page_publish", new HashMap<>());
        // The result arrives under request code 1002 and is handled in onActivityResult.
        ThemePostActivity.startActivityForResult(PostReleaseActivity.this, mGroupId, mGroupName, mFromType, 1002);
    }

    @Override
    public void onRequestPermissionsResult(int permRequestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        // Once a denial sets isGranted false, the !isGranted test keeps it false for the rest of
        // the loop. For example, granted, denied, granted ends false. Other request codes are
        // ignored.
        boolean isGranted = true;
        if (permRequestCode == REQUEST_PERMISSION_CODE) {
            for (int grantResult : grantResults) {
                if (!isGranted || grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                } else {
                    isGranted = true;
                }
            }
            if (isGranted) {
                Yuba.requestVideoRecord(VIDEO_RECORD_TIME);
            } else {
                showToast(R.string.yb_permission_forbid);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // View type 0 is an image cell and opens the preview. Type 1 is the add cell and opens the
        // picker.
        if (mPhotoAdapter.getItemViewType(position) == 0) {
            previewPic(position);
        } else if (mPhotoAdapter.getItemViewType(position) == 1) {
            addPic();
        }
    }

    private void previewPic(int position) {
        Intent intent = new Intent(this, ImagePickerPreviewDelActivity.class);
        // The whole list goes to the preview, which sends back an edited copy with RESULT_EDITED.
        intent.putExtra("extra_image_items", mImages);
        intent.putExtra("selected_image_position", position);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_PREVIEW);
    }

    private void addPic() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(SELECTED_PHOTO_COUNT, mImages.size());
        startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
    }

    @Override
    public void onItemDelete(int position) {
        mImages.remove(position);
        mPhotoAdapter.notifyDataSetChanged();
        checkCanSend();
        reLayout();
    }

    /**
     * A null context is ignored. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for Android
     * to start an activity from it.
     */
    public static void start(Context context, @NonNull Bundle bundle) {
        if (context == null) return;
        Intent intent = new Intent(context, PostReleaseActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        if (mKeyboard.isCustomKeyboardShowing()) {
            mKeyboard.hideCustomKeyboard();
        }
        return false;
    }
}
