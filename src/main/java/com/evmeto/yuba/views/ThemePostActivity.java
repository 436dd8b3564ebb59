/*
 * Lets a user compose and publish a post with a title and rich content, where emoticons and images
 * live in the content as spans, for a group id taken from the launching intent. onCreate reads the
 * intent extras, creates the presenter and draft manager, wires the views and listeners, and for
 * anchors asks the presenter for the remaining push quota. Publishing runs as a chain of presenter
 * callbacks: onClick validates and shows the progress dialog, then compression, upload, location
 * lookup and publish follow, ending in onPublishSuccess or onPublishFailure. The "draft_prompt"
 * extra selects between restoring and auto-saving a draft (0) and asking before leaving (1). The
 * result intent reports whether a post was published and whether the group changed.
 */
package com.evmeto.yuba.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.presenter.ThemePostPresenter;
import com.evmeto.yuba.presenter.iview.PostPublishView;
import com.evmeto.yuba.service.draft.Draft;
import com.evmeto.yuba.service.draft.DraftMgrImpl;
import com.evmeto.yuba.service.draft.DraftUnique;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.util.location.LocationInfoBean;
import com.evmeto.yuba.util.location.LocationUtil;
import com.evmeto.yuba.widget.ActionSelectorDialog;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.display.LinkSpan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 访问存储和摄像头权限，记得加
 */
public class ThemePostActivity extends BaseFragmentActivity implements View.OnClickListener, PostPublishView {

    /**
     * Request codes go to the presenter's openAlbum/openCamera and are matched again in
     * onActivityResult. The image limit is checked before the picker menu opens, the emoticon
     * limit before each insert, the title limit by the title watcher and the content limit by
     * checkData.
     */
    public static final int REQUEST_PHOTO_ALBUM = 1214;
    private static final int REQUEST_TAKE_PHOTO = 1215;
    private static final int MAX_EMOJI_COUNT = 50;
    private static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_TITLE_LEN = 32;
    public static final int MAX_CONTENT_LEN = 15000;
    private static final int REQUEST_FOLLOW_GROUP = 1000;



    private ImageView mIvBack;
    public EditText mEditContent;
    private ActionSelectorDialog mActionSelector;
    private String[] mArrayFruit;
    public EditText mEditPostTitle;
    private Button mBtnRelease;
    private String mGroupId;
    public CustomEmoticonKeyboard mKeyboard;
    /**
     * Both counts are recounted from the content's spans on every text change, so deleting an
     * emoticon or image lowers them again.
     */
    private int mImageCount;
    private int mEmoticonCount;

    /**
     * mInformFans decides whether publish adds push=1. It starts true for anchors and is forced
     * false once onGetPushCount reports that the quota is used up.
     */
    public boolean mInformFans;
    public boolean mPushUseUp;
    public boolean mIsAnchor;

    private ThemePostPresenter mPresenter;
    /**
     * Holds the "from" extra. The value 2 and the POST_SOURCE_* values decide whether a group name
     * is read, whether the group chooser shows, and which header key carries mGroupId.
     */
    private int mFromType;
    /**
     * 0 restores and auto-saves a draft; 1 asks for confirmation before leaving with unsaved text.
     */
    private int mDraftType;
    private String mDraftUnique;
    private DraftMgrImpl mDraftMgr;
    private UploadProgressDialog mProgressDialog;

    private String mPushTips;

    /**
     * Compared with mInitGroupName in setResult to build "select_changed". For from types 2, 11,
     * 12 and 13 both stay "" until a group is picked.
     */
    private String mGroupName = "";

    public static final int POST_SOURCE_LIVE = 11;
    public static final int POST_SOURCE_PARTITION = 12;
    public static final int POST_SOURCE_FIND = 13;
    private String mInitGroupName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initLocalData creates the presenter and draft manager that initView's
        // restoreDraft needs, and initView creates mActionSelector before initListener attaches
        // its menu listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_theme_post);
        initLocalData();
        initView();
        initListener();
        loadServerData();
    }

    private void initLocalData() {
        mIsAnchor = LoginUserManager.getInstance().isAnchor();
        // A missing "from" extra gives 0, which falls into the branch that reads the group name.
        mFromType = getIntent().getIntExtra("from", 0);
        mGroupId = getIntent().getStringExtra("group_id");
        if (mFromType != 2 && mFromType != POST_SOURCE_LIVE && mFromType != POST_SOURCE_PARTITION && mFromType != POST_SOURCE_FIND) {//主题详情 和 外链无主题情况 不带主题名称
            mGroupName = getIntent().getStringExtra("group_name");
            mInitGroupName = mGroupName;
        }
        mDraftType = getIntent().getIntExtra("draft_prompt", 0);
        mDraftMgr = new DraftMgrImpl(this);
        // The draft key is built from the group id, so each group keeps its own draft. A missing
        // group id is concatenated as the text "null".
        mDraftUnique = DraftUnique.getInstance().getDefaultUnique(this, mGroupId + "", "p");
        mArrayFruit = getResources().getStringArray(R.array.yb_post_menu_list);
        mPresenter = new ThemePostPresenter(this);
        mPresenter.attachView(this);
    }

    private void initView() {

        setupImmerse(this);
        mIvBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        mBtnRelease = findViewById(R.id.bt_right_head);
        mEditPostTitle = findViewById(R.id.edt_post_title);
        mEditContent = findViewById(R.id.edt_post_content);
        mKeyboard = findViewById(R.id.customizekeyboard);

        mIvBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.yuba_my_post_message));
        tvTitle.setVisibility(View.VISIBLE);
        mBtnRelease.setText(getString(R.string.yb_publish));
        mBtnRelease.setVisibility(View.VISIBLE);

        mEditPostTitle.setHint(getString(R.string.yuba_post_title));

        // Anchors get the push switch turned on by default. mInformFans stays true until
        // onGetPushCount answers.
        if (mIsAnchor) {
            mKeyboard.setPushToolbarVisible(true);
            mKeyboard.setPushSwitchVisible(true);
            mInformFans = true;
            mKeyboard.setPushSwitchChecked(true);
        }

        //  帖子来自特殊首页布局， 不显示关注主题按钮
        if (mFromType == 2 || mFromType == POST_SOURCE_LIVE || mFromType == POST_SOURCE_PARTITION || mFromType == POST_SOURCE_FIND) {
            mKeyboard.setGroupVisible(false);
        } else {
            // For other sources the group chooser shows. When the id is the my-space id, the label
            // reads GROUP_MY_SPACE, and checkData refuses to publish until another group is
            // picked.
            mKeyboard.setPushToolbarVisible(true);
            mKeyboard.setGroupVisible(true);
            // 我的空间显示“我的空间”
            mKeyboard.setGroupName(String.valueOf(Const.IConfig.GROUP_ID_MY_SPACE).equals(mGroupId) ? Const.IConfig.GROUP_MY_SPACE : mGroupName);
        }
        mKeyboard.setInputImageVisible(true);
        mKeyboard.setInputEmotionVisible(true);
        mKeyboard.setItemExpandVisible(false);
        // Menu entries come from the string array. The menu listener treats position 0 as camera
        // and 1 as album.
        mActionSelector = new ActionSelectorDialog(this, R.style.yb_setting_dialog, Arrays.asList(mArrayFruit));

        restoreDraft();
    }

    /**
     * Runs only for draft type 0 when a stored draft exists. The presenter rebuilds the content so
     * its spans come back, and the cursor is placed at the end of the title.
     */
    private void restoreDraft() {
        Draft draft = mDraftMgr.get(mDraftUnique);
        if (mDraftType == 0 && draft != null) {
            mLastInput = draft.title;
            mEditPostTitle.setText(mLastInput);
            mPresenter.restoreDraftContent(draft.content, mEditContent);
            mEditPostTitle.requestFocus();//自动获取焦点
            mKeyboard.showSoftInput(mEditPostTitle);//弹出输入法
            mEditPostTitle.setSelection(mLastInput.length());//设置光标
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnRelease.setOnClickListener(this);
        // Type 2 is the push switch. While the quota is used up, toggling only shows mPushTips and
        // mInformFans stays false.
        mKeyboard.setOnCheckBoxChangeListener(new CustomEmoticonKeyboard.OnCheckBoxChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked, int type) {
                if (type == 2) {
                    if (mPushUseUp) {
                        showToast(mPushTips);
                    } else {
                        mInformFans = isChecked;
                    }
                }
            }
        });
        mKeyboard.setOnToolBarClickListener(new CustomEmoticonKeyboard.OnToolBarClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Position 3 opens the camera/album menu unless MAX_IMAGE_COUNT images are already
                // in the content. Position 4 opens the group chooser with the current id, which
                // must parse as an int.
                switch (position) {
                    case 3:
                        if (mImageCount >= MAX_IMAGE_COUNT) {
                            showToast(getString(R.string.yuba_post_send_at_most_picture, MAX_IMAGE_COUNT));
                        } else {
                            if (mActionSelector != null && !mActionSelector.isShowing()) {
                                mActionSelector.show();
                            }
                        }
                        break;
                    case 4:
                        MyFollowGroupActivity.start(ThemePostActivity.this, -1, Integer.parseInt(mGroupId), REQUEST_FOLLOW_GROUP);
                        break;
                }
            }
        });
        mKeyboard.setOnEmoticonClickListener(new CustomEmoticonKeyboard.OnEmoticonClickListener() {
            @Override
            public void onClick(String id, String key) {
                // Emoticons go only into the content field. The title's focus listener also
                // disables the emoticon button.
                if (!mEditContent.hasFocus()) {
                    return;
                }
                if (id.equals("emoticon")) {//点击的是表情
                    if (mEmoticonCount >= MAX_EMOJI_COUNT) {
                        showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));//只允许输入50个表情
                    } else {
                        //点击cb表情时
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // Builds "[desc]" with one EmotionSpan covering all of it. For example,
                        // desc "smile" gives "[smile]", length 7, span 0 to 7. Exclusive-exclusive
                        // flags keep text typed right next to it out of the span.
                        String desc = EmoticonMappingHelper.getInstance().getEmoticonDesc(key);
                        spannableStringBuilder.append("[").append(desc).append("]");
                        spannableStringBuilder.setSpan(new EmotionSpan(ThemePostActivity.this, key), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // getSelectionStart returns -1 when there is no selection, so the index is
                        // clamped to 0 and the insert goes at the start.
                        int index = Math.max(mEditContent.getSelectionStart(), 0);
                        mEditContent.getText().insert(index, spannableStringBuilder);
                    }
                } else {//其它点击按删除处理
                    // The synthetic DEL goes through the content's OnKeyListener, so link-span
                    // deletion works the same as for a real key. Only the ACTION_DOWN event is
                    // sent.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEditContent.dispatchKeyEvent(event);
                }
            }
        });
        mEditPostTitle.addTextChangedListener(new TextWatcher() {//限定输入长度
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEditPostTitle.getText();
                int len = editable.length();
                // When the title grows past 32 characters it is cut to 32. If it contains emoji,
                // the last accepted title is restored instead. setText re-enters this method with
                // the shorter text, which then takes the else branch.
                if (len > MAX_TITLE_LEN) {//不能多于最大长度
                    showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = Util.includeEmoji(str) ? mLastInput : str.substring(0, MAX_TITLE_LEN);//含emoji时恢复上次输入
                    mEditPostTitle.setText(newStr);
                    editable = mEditPostTitle.getText();
                    int newLen = editable.length();
                    // Keeps the cursor where it was but clamps it to the new length. For example,
                    // 33 characters with the cursor at 33 become 32 characters with the cursor at
                    // 32.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                } else {
                    mLastInput = editable.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mEditPostTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the title has focus, the image and emoticon buttons are disabled because
                // both insert into the content only.
                if (hasFocus) {
                    mKeyboard.setInputImageClickable(false);
                    mKeyboard.setInputEmotionClickable(false);
                    if (mKeyboard.isCustomKeyboardShowing()) {
                        mKeyboard.hideCustomKeyboard();
                    }
                }
            }
        });
        mEditContent.setOnFocusChangeListener(new ContentFocusChangeListener());
        mEditContent.setOnClickListener(this);
        mEditContent.setOnKeyListener(new View.OnKeyListener() {//以[嘻嘻难过]为例
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The first DEL right after a LinkSpan's end selects the whole span and consumes
                // the key. For a span from 10 to 16 with the cursor at 16, DEL selects 10 to 16.
                // The next DEL sees a selection start of 10, where no span ends, so the default
                // handling deletes the selected range.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable editable = mEditContent.getText();
                    int sel = mEditContent.getSelectionStart();
                    LinkSpan[] linkSpans = editable.getSpans(0, sel, LinkSpan.class);//返回指定范围【0，sel】的LinkSpan对象
                    for (LinkSpan linkSpan : linkSpans) {//看其中有没有LinkSpan对象
                        int end = editable.getSpanEnd(linkSpan);
                        if (end == sel) {//当删除键右边为LinkSpan的右边缘时
                            mEditContent.clearFocus();
                            int start = editable.getSpanStart(linkSpan);
                            mEditContent.setSelection(start, end);//选中整个LinkSpan
                            mEditContent.requestFocus();
                            mHasSelectSpan = true;//点击删除键时，发现key_ACTION_DOWN事件比key_ACTION_UP事件调用频繁，故这个变量的作用是：保证DEL键事件对应的down与up一一对应。
                            return true;
                        }
                    }
                    // Clearing the flag here lets the matching ACTION_UP through when no span was
                    // selected.
                    mHasSelectSpan = false;
                } else if (mHasSelectSpan && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;//此返回值标志着不会再继续调用点击事件
                }
                return false;
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {//统计表情和图片数量
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts are taken over the whole text each time, not from the changed range, so
                // pasted or deleted spans are counted too.
                mEmoticonCount = mEditContent.getText().getSpans(0, mEditContent.length(), EmotionSpan.class).length;
                mImageCount = mEditContent.getText().getSpans(0, mEditContent.length(), ImageSpan.class).length;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mActionSelector.setOnMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View v, int position, String item) {
                mActionSelector.cancel();
                if (position < mActionSelector.getItemSize()) {
                    if (position == 0) {
                        if (checkPermission(Manifest.permission.CAMERA)) {
                            // Below Android M runtime permissions are granted at install, so
                            // camera usability is probed directly instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !Util.cameraIsCanUse()) {
                                showToast(R.string.yuba_permission_camera_tip_l);
                                return;
                            }
                            mPresenter.openCamera(REQUEST_TAKE_PHOTO);
                        } else {
                            // Codes 1 (storage) and 2 (camera) are matched in
                            // onRequestPermissionsResult, which then opens the album or camera.
                            requestPermission(new String[]{Manifest.permission.CAMERA}, 2);
                        }
                    } else if (position == 1) {
                        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            mPresenter.openAlbum(ThemePostActivity.this, REQUEST_PHOTO_ALBUM);
                        } else {
                            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }
                }
            }
        });
    }

    private void loadServerData() {
        // Only anchors can push, so only they ask for the quota. The answer arrives in
        // onGetPushCount.
        if (mIsAnchor) {
            mPresenter.getPushCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKeyboard.hideSoftInput(mEditPostTitle);
        if (mKeyboard.isCustomKeyboardShowing()) {
            mKeyboard.hideCustomKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        // Image cleanup through ImageUtil runs only for from type 2.
        if (mFromType == 2) {
            ImageUtil.releaseImage();
            ImageUtil.deleteFileImage(this);
        }
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onGetPushCount(boolean success, String tips) {
        if (success) {
            mPushUseUp = false;
            mKeyboard.setPushSwitchClickable(true);
        } else {
            mKeyboard.setPushSwitchChecked(false);
            mPushUseUp = true;
            mPushTips = TextUtils.isEmpty(tips) ? getString(R.string.yb_tips_push_use_up) : tips;
            mInformFans = false;
            mKeyboard.setPushSwitchClickable(false);
        }
    }

    @Override
    public void onImageCompressFinish(boolean success) {
        if (success) {
            mProgressDialog.isShowCancelButton(View.VISIBLE);
            mPresenter.uploadImage();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onImageUploadFinish(boolean success) {
        // A successful upload continues to publish. A failure dismisses the dialog, which cancels
        // the presenter, and asks the user to retry.
        if (success) {
            publish();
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
    public void onPublishSuccess(ExperienceLv experienceLv) {
        mProgressDialog.dismiss();
        showLevelToast(experienceLv);
        if (mDraftType == 0) {//0不带回草稿
            mDraftMgr.delete(mDraftUnique);
        }
        // A result is set for every from type; callers that used start() simply ignore it.
        setResult(true);
        finish();
    }

    @Override
    public void onPublishFailure(int errorCode) {
        // Dismissing the dialog triggers the dismiss listener set in onClick, which calls
        // mPresenter.cancel().
        mProgressDialog.dismiss();
    }

    private void publish() {
        // The location is fetched asynchronously. Only status 1000 adds a location header; any
        // other status publishes without one. Title and content are read again here untrimmed,
        // unlike the trimmed copies checked in onClick.
        LocationUtil.getLocation(this, new LocationUtil.OnLocation() {
            @Override
            public void getLocationBean(LocationInfoBean locationBean) {
                String location = "";
                if (locationBean.status == 1000) {
                    location = locationBean.getLocation();
                }
                String title = mEditPostTitle.getText().toString();
                String content = mEditContent.getText().toString();
                Map<String, String> headMap = new HashMap<>();
                // The source decides the header key for mGroupId: 11 sends anchor_id, 12 sends
                // tag_id, and every other value sends tid.
                if (mFromType == 2) {
                    headMap.put("tid", mGroupId);
                } else if (mFromType == POST_SOURCE_LIVE) {
                    headMap.put("anchor_id", mGroupId);
                } else if (mFromType == POST_SOURCE_PARTITION) {
                    headMap.put("tag_id", mGroupId);
                } else if (mFromType == POST_SOURCE_FIND) {
                    headMap.put("tid", mGroupId);
                } else {
                    headMap.put("tid", mGroupId);
                }
                if (!TextUtils.isEmpty(location)) {
                    headMap.put("location", location);
                }
                if (mInformFans) {
                    headMap.put("push", "1");
                }
                //点击发布时
                mPresenter.startPublish(title, content, headMap);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, so one tap cannot start two publish
        // chains.
        if (isWindowRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            Yuba.onEventStatistics("click_post_publish|page_publish", new HashMap<String, String>());
            if (!isNetConnected()) {
                showToast(getString(R.string.yuba_no_connect_retry_after));
                return;
            }
            String title = mEditPostTitle.getText().toString().trim();
            String content = mEditContent.getText().toString().trim();
            // Only trimmed input that passes checkData starts publishing. Keyboards are hidden so
            // the progress dialog is not covered.
            if (checkData(title, content)) {
                mKeyboard.hideSoftInput(v);
                if (mKeyboard.isCustomKeyboardShowing()) {
                    mKeyboard.hideCustomKeyboard();
                }
                // A new dialog is made for each publish attempt. Any dismissal, whether cancel,
                // failure or success, cancels the presenter's work.
                mProgressDialog = new UploadProgressDialog(ThemePostActivity.this);
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mPresenter.cancel();
                    }
                });
                mProgressDialog.show();
                //点击发布时
                mPresenter.compressImage(content);
            }
        } else if (id == R.id.edt_post_content) {
            if (mKeyboard.isCustomKeyboardShowing()) {
                mKeyboard.hideCustomKeyboard();
            }
        }
    }

    private boolean checkData(String title, String content) {
        // Checks run in order and the first failure shows its toast and returns false. A title of
        // "\n \n" becomes "" after removing newlines and trimming, so it fails as empty. Content
        // of 15001 characters fails the length check. The my-space group is refused last.
        if (StringUtil.isEmpty(title.replaceAll("\n", "").trim())) {
            showToast(getString(R.string.yuba_post_title_is_null));
        } else if (StringUtil.isEmpty(content.replaceAll("\n", "").trim())) {
            showToast(getString(R.string.yuba_post_content_is_null));
        } else if (content.length() > MAX_CONTENT_LEN) {
            showToast(String.format(getString(R.string.yb_content_limit_hint), MAX_CONTENT_LEN));
        } else if (String.valueOf(Const.IConfig.GROUP_ID_MY_SPACE).equals(mGroupId)) {
            showToast(R.string.yb_select_group_tip);
        } else {
            return true;
        }
        return false;
    }

    private void showLevelToast(ExperienceLv experienceLv) {
        // The experience toast (type "4") shows only for from type 2 when experience was gained.
        // It is shown a second time as type "1" when levelUp is "1". Anchors report tid "0".
        if (mFromType == 2) {//主题列表发帖，提升自己信息和主题信息
            if (experienceLv.hasExp) {
                LvInfo lvInfo = new LvInfo();
                lvInfo.setToastType("4");
                lvInfo.setCurrentEx(experienceLv.currentExp);
                lvInfo.setTotalEx(experienceLv.nextExp);
                lvInfo.setCurrentLevel(experienceLv.level + "");
                lvInfo.setAddEx(3);
                lvInfo.setTid(mIsAnchor ? "0" : mGroupId + "");
                lvInfo.setToastTitle(getString(R.string.yb_publish_success));
                ToastUtil.showRnToast(ThemePostActivity.this, lvInfo);
                if ("1".equals(experienceLv.levelUp)) {//升级
                    lvInfo.setToastType("1");
                    ToastUtil.showRnToast(ThemePostActivity.this, lvInfo);
                }
            } else {//没加经验
                showToast(getString(R.string.yb_publish_success));
            }
        } else {//其它界面发帖，提升自己用户信息
            showToast(getString(R.string.yb_publish_success));
        }
    }

    private void setResult(boolean isPublish) {
        // The result code is always 1. TextUtils.equals also handles a null group name from
        // intents that carried none.
        Intent intent = new Intent();
        intent.putExtra("published", isPublish);//是否有发布完帖子的标识。
        intent.putExtra("select_changed", !TextUtils.equals(mInitGroupName, mGroupName));//主题有变更标识。
        intent.putExtra("group_id", mGroupId);
        intent.putExtra("group_name", mGroupName);
        setResult(1, intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the custom keyboard. With text present, type 0 saves
        // and leaves, type 1 asks, and any other type stays. With both fields empty, the stored
        // draft is removed for type 0 and the screen closes with published=false.
        if (mKeyboard.isCustomKeyboardShowing()) {
            mKeyboard.hideCustomKeyboard();
        } else if (mEditPostTitle.length() > 0 || mEditContent.length() > 0) {
            if (mDraftType == 0) {//0时自动保存草稿，1时弹窗
                Draft draft = new Draft();
                draft.identify = mDraftUnique;
                draft.title = mEditPostTitle.getText().toString();
                // A newline right after a closing bracket is dropped before saving. For example,
                // "[a]\nb" is stored as "[a]b".
                draft.content = mEditContent.getText().toString().replace("]\n", "]");
                logger.i("draft saved content:" + draft.content);
                mDraftMgr.saveOrUpdate(draft);
                showToast(getString(R.string.yuba_post_draft_saved));//已经保存到草稿箱中
                super.onBackPressed();
            } else if (mDraftType == 1) {
                // "取消" only closes the dialog. "退出" sets published=false and then leaves.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.yuba_post_draft_tip))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(false);
                                ThemePostActivity.super.onBackPressed();
                            }
                        })
                        .show();
            }
        } else {
            if (mDraftType == 0) {
                mDraftMgr.delete(mDraftUnique);
            }
            setResult(false);
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A picked group replaces both id and name, so "select_changed" becomes true when the
            // name differs from the initial one. A missing id extra falls back to the my-space id.
            case REQUEST_FOLLOW_GROUP:
                if (resultCode == Const.IConfig.RESULT_MY_FOLLOW_GROUP && data != null) {
                    int groupId = data.getIntExtra("group_id", Const.IConfig.GROUP_ID_MY_SPACE);
                    String groupName = data.getStringExtra("group_name");
                    mGroupId = String.valueOf(groupId);
                    mGroupName = groupName;
                    mKeyboard.setGroupName(mGroupName);
                }
                break;
            case REQUEST_PHOTO_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // The album path comes from the returned intent and the camera path from the
                    // presenter. A null bitmap means nothing is inserted.
                    String imgPath = mPresenter.getAlbumPath(data);
                    Bitmap bitmap = mPresenter.getDisplayBitmap(imgPath);
                    if (bitmap != null) {
                        mPresenter.addImageForEdit(bitmap, imgPath, mEditContent);
                    }
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    String imgPath = mPresenter.getCapturePath();
                    Bitmap bitmap = mPresenter.getDisplayBitmap(imgPath);
                    if (bitmap != null) {
                        mPresenter.addImageForEdit(bitmap, imgPath, mEditContent);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes mirror the action selector's requests: 1 opens the album and 2 opens the camera
        // once granted. An empty grant array counts as refused.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.openAlbum(this, REQUEST_PHOTO_ALBUM);
            } else {
                showToast(R.string.yb_permission_storage_forbid);
            }

        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.openCamera(REQUEST_TAKE_PHOTO);
            } else {
                showToast(R.string.yb_permission_camera_forbid);
            }
        }
    }

    /**
     * The counterpart to the title's focus listener: focusing the content re-enables the image and
     * emoticon buttons and closes the custom keyboard.
     */
    class ContentFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mKeyboard.setInputImageClickable(true);
                mKeyboard.setInputEmotionClickable(true);
                if (mKeyboard.isCustomKeyboardShowing()) {
                    mKeyboard.hideCustomKeyboard();
                }
            }
        }
    }

    // ================================================外部接口================================================

    private boolean mHasSelectSpan;
    /**
     * The last title that fit within MAX_TITLE_LEN. The title watcher restores it when an
     * over-long title contains emoji. mHasSelectSpan pairs each consumed DEL down with its up.
     */
    private String mLastInput;

    /**
     * Starts without expecting a result, as from type 2 with draft auto-save.
     */
    public static void start(Context context, String gid) {
        Intent i = new Intent(context, ThemePostActivity.class);
        i.putExtra("from", 2);
        i.putExtra("group_id", gid);
        i.putExtra("draft_prompt", 0);//0表示自动保存，1表示手动弹窗
        context.startActivity(i);
    }

    /**
     * The context must be an Activity for the cast. From type 2 gets auto-save drafts and every
     * other type gets the confirmation dialog.
     */
    public static void startActivityForResult(Context context, String gid, String groupName, int from, int requestCode) {
        Intent i = new Intent(context, ThemePostActivity.class);
        i.putExtra("from", from);
        i.putExtra("group_id", gid);
        i.putExtra("group_name", groupName);
        i.putExtra("draft_prompt", from == 2 ? 0 : 1);//0表示自动保存，1表示手动弹窗
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    /**
     * No group name extra is passed, so for sources other than 2, 11, 12 and 13 the group name
     * read in initLocalData is null.
     */
    public static void startActivityForResult(Fragment fragment, String gid, int from, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), ThemePostActivity.class);
        i.putExtra("from", from);
        i.putExtra("group_id", gid);
        i.putExtra("draft_prompt", 1);//0表示自动保存，1表示手动弹窗
        fragment.startActivityForResult(i, requestCode);
    }

}
