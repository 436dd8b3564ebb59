/*
 * Composes and publishes a reply to a post or, when the page type extra is 2 or 3, a comment under
 * an answer, with emoticons and picked images held as spans in the styled editor. Intent extras
 * set the page type, ids and a draft key, and initView restores any draft stored under that key.
 * Publishing runs as a chain of presenter callbacks: compressImage, then onImageCompressFinish
 * starts uploadImage, then onImageUploadFinish calls sendComment or sendAnswer. The success
 * callbacks dismiss the shared progress dialog, send broadcasts and finish. finish saves unsent
 * text as a draft, or deletes the draft once isPostSuccess is set.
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
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.bean.PostAnswer;
import com.evmeto.yuba.presenter.PostAnswerPresenter;
import com.evmeto.yuba.presenter.iview.PostAnswerView;
import com.evmeto.yuba.service.draft.Draft;
import com.evmeto.yuba.service.draft.DraftMgrImpl;
import com.evmeto.yuba.service.draft.DraftUnique;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.ActionSelectorDialog;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.StyledEditText;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.model.CommentInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 回复页
 */
public class PostAnswerActivity extends BaseFragmentActivity implements View.OnClickListener, PostAnswerView<ExperienceLv> {

    private Button mBtnRight;
    private CustomEmoticonKeyboard mKeyboard;
    private ActionSelectorDialog mActionSelector;
    private ImageView mIvBack;
    private DraftMgrImpl mDraftMgr;

    /**
     * Key under which the draft is saved and looked up: built from the post id, plus the answer id
     * for page type 2, plus the comment cid for page type 3, so each reply target keeps its own
     * draft.
     */
    private String mDraftUnique;

    private UploadProgressDialog mProgressDialog;

    private int mPageType;

    private CommentInfo mComment;
    private StyledEditText mEdtContent;
    /**
     * Labels for the image source dialog; the selector listener treats position 0 as camera and 1
     * as album.
     */
    private String[] mArrayFruit;

    private int mAnswerId;
    private String mPostId;
    private String mTopicId;
    /**
     * 从哪个页面来
     */
    private String mInvokeTag;

    /**
     * Checked against mEmoticonCount and mImageCount, which the text watcher recounts from the
     * editor's spans on every change.
     */
    private static final int MAX_EMOJI_COUNT = 50;
    private static final int MAX_IMAGE_COUNT = 9;

    /**
     * 请求码
     */
    private static final int REQUEST_PHOTO_ALBUM = 1214;        // 获取相册图片
    private static final int REQUEST_TAKE_PHOTO = 1215;         // 获取相机图片

    /**
     * Maximum trimmed length accepted on publish; initView lowers it to 140 for page types 2 and
     * 3.
     */
    private int mContentLimit = 2000;

    private PostAnswerPresenter mPresenter;
    /**
     * Mirrors the keyboard checkbox with id 1; when true both send paths add repost=1 to the
     * request.
     */
    private boolean mIsForwardChecked;
    /**
     * Set only by the success callbacks; finish reads it to delete the draft instead of saving it.
     */
    private boolean isPostSuccess;
    private int mImageCount;
    private int mEmoticonCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_post_answer);

        overridePendingTransition(R.anim.yb_post_into_anim, 0);

        // Order matters: initView reads mPageType, mDraftMgr, mDraftUnique and mPresenter set by
        // initLocalData, and initListener uses mActionSelector created in initView.
        initLocalData();
        initView();
        initListener();

    }


    private void initLocalData() {
        Intent intent = getIntent();
        mPageType = intent.getIntExtra("page_type", 0);

        mTopicId = intent.getStringExtra("topic_id");
        mPostId = intent.getStringExtra("post_id");

        DraftUnique unique = DraftUnique.getInstance();

        mDraftMgr = new DraftMgrImpl(this);
        // Default key for page type 0 or any type other than 2 and 3; replaced below for those two
        // types.
        mDraftUnique = unique.getDefaultUnique(this, mPostId);

        if (mPageType == 2 || mPageType == 3) {
            // A missing answer id defaults to -1, which then appears as "-1" in the draft key and
            // in the aid request parameter.
            mAnswerId = intent.getIntExtra("answer_id", -1);
            mComment = (CommentInfo) intent.getSerializableExtra("comment_info");

            mInvokeTag = intent.getStringExtra("invoke_from");

            // The type 3 key reads mComment.cid without a null check, so type 3 needs the
            // comment_info extra.
            if (mPageType == 2)
                mDraftUnique = unique.getDefaultUnique(this, mPostId, String.valueOf(mAnswerId));
            else
                mDraftUnique = unique.getDefaultUnique(this, mPostId, String.valueOf(mAnswerId), mComment.cid);
        }

        mArrayFruit = getResources().getStringArray(R.array.yb_post_menu_list);

        mPresenter = new PostAnswerPresenter(this);
        // Attaching the view lets the presenter's compress, upload and publish callbacks reach
        // this activity.
        mPresenter.attachView(this);
    }


    private void initView() {

        setupImmerse(this);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnRight = (Button) findViewById(R.id.bt_right_head);
        mEdtContent = (StyledEditText) findViewById(R.id.edt_post_content);
        mKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.customizekeyboard);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);

        if (mPageType == 2 || mPageType == 3) {
            mTvTitle.setText(getString(R.string.yb_reply));
        } else {
            mTvTitle.setText(getString(R.string.yb_comment));
        }

        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(getString(R.string.yb_publish));

        mKeyboard.setForwardToolbarVisible(true);
        mKeyboard.setForwardSwitchVisible(true);
        mKeyboard.setInputIndicatorVisible(false);
        mKeyboard.setInputImageVisible(true);
        mKeyboard.setInputEmotionVisible(true);

        // Comment mode turns off the emoticon toolbar and span formatting and caps the text at 140
        // characters.
        if (mPageType == 2 || mPageType == 3) {
            mKeyboard.setEmoticonToolbarVisible(false);
            mEdtContent.setFormatSpan(false);
            mContentLimit = 140;

            if (mComment != null)
                mEdtContent.setHint(String.format("回复@%s", mComment.nickname));
        }

        mActionSelector = new ActionSelectorDialog(this, R.style.yb_setting_dialog, Arrays.asList(mArrayFruit));

        // Type 0 drafts are rebuilt by the presenter into the editor, while comment modes set the
        // stored text as-is; either way the cursor goes to the stored string's length.
        Draft draft = mDraftMgr.get(mDraftUnique);
        if (draft != null) {
            if (mPageType == 2 || mPageType == 3) {
                mEdtContent.setText(draft.content);
            } else {
                mPresenter.restoreDraftContent(draft.content, mEdtContent);
            }
            mEdtContent.setSelection(draft.content.length());
        }

    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mEdtContent.setOnClickListener(this);

        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts are taken over the whole text, not just the changed range, so deletions
                // and pastes are reflected; three EmotionSpans and one ImageSpan give
                // mEmoticonCount 3 and mImageCount 1.
                mEmoticonCount = mEdtContent.getText().getSpans(0, mEdtContent.length(), EmotionSpan.class).length;
                mImageCount = mEdtContent.getText().getSpans(0, mEdtContent.length(), ImageSpan.class).length;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mKeyboard.setOnCheckBoxChangeListener(new CustomEmoticonKeyboard.OnCheckBoxChangeListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked, int id) {
                // Only checkbox id 1 is tracked; other ids are ignored.
                if (id == 1) {
                    mIsForwardChecked = isChecked;
                }
            }
        });

        mKeyboard.setOnToolBarClickListener(new CustomEmoticonKeyboard.OnToolBarClickListener() {

            @Override
            public void onClick(View view, int id) {
                switch (id) {
                    // Toolbar id 3 opens the image source menu; once 9 image spans are in the
                    // text, the limit toast is shown instead.
                    case 3:
                        if (mImageCount >= MAX_IMAGE_COUNT) {
                            showToast(getString(R.string.yuba_post_send_at_most_picture, MAX_IMAGE_COUNT));
                        } else {
                            if (mActionSelector != null && !mActionSelector.isShowing()) {
                                mActionSelector.show();
                            }
                        }
                        break;
                }

            }
        });

        mKeyboard.setOnEmoticonClickListener(new CustomEmoticonKeyboard.OnEmoticonClickListener() {

            @Override
            public void onClick(String actionType, String drawableId) {
                // Emoticon and delete input only apply while the editor has focus.
                if (!mEdtContent.hasFocus()) {
                    return;
                }

                if (actionType.equals("emoticon")) {
                    if (mEmoticonCount >= MAX_EMOJI_COUNT) {
                        showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                    } else {
                        // Inserted as "[desc]" with an EmotionSpan over the whole bracketed text,
                        // so the plain string carries the description while the span draws the
                        // emoticon.
                        SpannableStringBuilder content = new SpannableStringBuilder();

                        String desc = EmoticonMappingHelper.getInstance().getEmoticonDesc(drawableId);
                        content.append("[").append(desc).append("]");
                        content.setSpan(new EmotionSpan(PostAnswerActivity.this, drawableId), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // getSelectionStart returns -1 when there is no cursor; clamping to 0
                        // inserts at the start instead.
                        int index = Math.max(mEdtContent.getSelectionStart(), 0);

                        mEdtContent.getText().insert(index, content);
                    }

                } else {
                    // Any action type other than "emoticon" acts as backspace by dispatching a
                    // KEYCODE_DEL down event to the editor.
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEdtContent.dispatchKeyEvent(keyEventDown);
                }
            }
        });

        mActionSelector.setOnMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int position, String name) {
                // The dialog is closed before the chosen action runs.
                mActionSelector.cancel();

                if (position < mActionSelector.getItemSize()) {
                    // 拍照
                    if (position == 0) {
                        // Without camera permission, request code 2 is used and
                        // onRequestPermissionsResult opens the camera once granted; with
                        // permission, API 23+ opens it directly, and older versions only if
                        // Util.cameraIsCanUse returns true.
                        if (!checkPermission(Manifest.permission.CAMERA)) {
                            requestPermission(new String[]{Manifest.permission.CAMERA}, 2);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Util.cameraIsCanUse()) {
                                // 如果可以继续进行下面的动作
                                mPresenter.openCamera(REQUEST_TAKE_PHOTO);
                            } else {
                                showToast(R.string.yuba_permission_camera_tip_l);
                            }
                        }

                        //相册
                    } else if (position == 1) {
                        // Album access uses request code 1, handled the same way in
                        // onRequestPermissionsResult.
                        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        } else {
                            // 如果可以继续进行下面的动作
                            mPresenter.openAlbum(PostAnswerActivity.this, REQUEST_PHOTO_ALBUM);
                        }
                    }
                }

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the soft keyboard and the custom emoticon keyboard are hidden whenever the activity
        // is paused.
        mKeyboard.hideSoftInput(mEdtContent);
        if (mKeyboard.isCustomKeyboardShowing()) {
            mKeyboard.hideCustomKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by isWindowRepeatClick are ignored.
        if (isWindowRepeatClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.bt_right_head) {
            if (!isNetConnected()) {
                showToast(getString(R.string.yuba_no_connect_retry_after));
                return;
            }

            // Text is trimmed and rejected when nothing remains after removing newlines; the limit
            // counts characters of the trimmed text, including bracketed emoticon descriptions, so
            // in comment mode 141 characters shows the limit hint.
            String content = mEdtContent.getText().toString().trim();
            if (TextUtils.isEmpty(content.replaceAll("\n", ""))) {
                showToast(getString(R.string.yuba_comment_write_something));
                return;
            }

            if (content.length() > mContentLimit) {
                showToast(String.format(getString(R.string.yb_content_limit_hint), mContentLimit));
                return;
            }

            mKeyboard.hideSoftInput(v);

            if (mKeyboard.isCustomKeyboardShowing()) {
                mKeyboard.hideCustomKeyboard();
            }

            // A new dialog per publish; any dismissal, including those in the failure and success
            // callbacks, calls mPresenter.cancel.
            mProgressDialog = new UploadProgressDialog(this);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.cancel();
                }
            });
            mProgressDialog.show();

            // Publishing starts with compression of the trimmed content; the send methods later
            // read the untrimmed editor text.
            mPresenter.compressImage(content);

        } else if (id == R.id.edt_post_content) {

            if (mKeyboard.isCustomKeyboardShowing()) {
                mKeyboard.hideCustomKeyboard();
            }

        }
    }


    /**
     * 回复
     */
    private void sendAnswer() {
        // The answer request carries the post id as pid, and repost=1 only when the forward
        // checkbox is on.
        Map<String, String> params = new HashMap<>();
        params.put("pid", mPostId);
        if (mIsForwardChecked) {
            params.put("repost", "1");
        }
        mPresenter.sendAnswer(mEdtContent.getText().toString(), params);
    }


    /**
     * 回复里的评论
     */
    private void sendComment() {
        // pid and aid are always sent; page type 3 also targets the original comment through its
        // author's uid and its cid.
        Map params = new HashMap();
        params.put("pid", mPostId);
        params.put("aid", "" + mAnswerId);
        if (mPageType == 3 && mComment != null) {
            params.put("to_uid", "" + mComment.uid);
            params.put("to_cid", mComment.cid);
        }

        if (mIsForwardChecked) {
            params.put("repost", "1");
        }

        mPresenter.sendComment(mEdtContent.getText().toString(), params);
    }


    @Override
    public void onImageCompressFinish(boolean success) {
        // On success the dialog is adjusted and upload begins; on failure dismissing the dialog
        // ends the chain and triggers the presenter's cancel.
        if (success) {
            mProgressDialog.isShowCancelButton(0);
            mPresenter.uploadImage();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPublishProgress(double progress) {
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onImageUploadFinish(boolean success) {
        if (!success) {
            mProgressDialog.dismiss();
            return;
        }
        // After a successful upload, types 2 and 3 send a comment and any other type sends an
        // answer.
        if (mPageType == 2 || mPageType == 3) {
            sendComment();
        } else {
            sendAnswer();
        }
    }


    @Override
    public void onPublishSuccess(PostAnswer answer) {
        mProgressDialog.dismiss();
        isPostSuccess = true;

        // Only type 0 shows the level toast and broadcasts the answer as JSON; other types show a
        // plain toast. The refresh broadcast with pid and aid is sent for every type.
        if (mPageType == 0) {
            showLevelToast(answer);

            Intent intent = new Intent("com.douyusdk.postAnswer");
            intent.putExtra("answer", GsonUtil.getInstance().toJson(answer));
            sendBroadcast(intent);

        } else {
            showToast("回复成功");
        }

        Intent intent = new Intent("com.evmeto.refresh.broadcast.receiver");
        intent.putExtra("pid", mPostId);
        intent.putExtra("aid", "" + answer.aid);
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void onPublishFailure(int errorCode) {
        mProgressDialog.dismiss();
    }


    /**
     * 评论的回调
     */
    @Override
    public void onCommentSuccess(ExperienceLv data) {
        // Comment success shows the level toast, then broadcasts the answer id, the comment JSON
        // and the invoke tag before closing.
        mProgressDialog.dismiss();
        isPostSuccess = true;

        showLevelToast(data);

        Intent intent = new Intent("com.douyusdk.commentAnswer");
        String json = GsonUtil.getInstance().toJson(data);
        intent.putExtra("aid", mAnswerId);
        intent.putExtra("comment", json);
        intent.putExtra("invoke_from", mInvokeTag);
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void onCommentFailure(int errorCode) {
        mProgressDialog.dismiss();
    }


    /**
     * Without experience data a plain success toast is shown; otherwise a type "4" toast with
     * current and next exp and the level, and if levelUp equals "1" the same LvInfo is shown again
     * as type "1".
     */
    private void showLevelToast(PostAnswer data) {
        if (!data.hasExp) {
            showToast(getString(R.string.yuba_post_reply_has_been_successfully_send));
            return;
        }
        LvInfo lvInfo = new LvInfo();
        lvInfo.setToastType("4");
        lvInfo.setCurrentEx(data.currentExp);
        lvInfo.setTotalEx(data.nextExp);
        lvInfo.setCurrentLevel("" + data.level);
        lvInfo.setAddEx(1);
        lvInfo.setTid(mTopicId);

        lvInfo.setToastTitle("回复成功");

        ToastUtil.showRnToast(this, lvInfo);
        if ("1".equals(data.levelUp)) {
            lvInfo.setToastType("1");
            ToastUtil.showRnToast(this, lvInfo);
        }
    }

    /**
     * Same flow as the answer overload with a comment title; here "" + mTopicId turns a null topic
     * id into the string "null".
     */
    private void showLevelToast(ExperienceLv data) {
        if (!data.hasExp) {
            showToast(getString(R.string.yuba_comment_comment_success));
            return;
        }
        LvInfo lvInfo = new LvInfo();
        lvInfo.setToastType("4");
        lvInfo.setCurrentEx(data.currentExp);
        lvInfo.setTotalEx(data.nextExp);
        lvInfo.setCurrentLevel("" + data.level);
        lvInfo.setAddEx(1);
        lvInfo.setTid("" + mTopicId);

        lvInfo.setToastTitle("评论成功");

        ToastUtil.showRnToast(this, lvInfo);
        if ("1".equals(data.levelUp)) {
            lvInfo.setToastType("1");
            ToastUtil.showRnToast(this, lvInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes resolve a path (from the returned intent for the album, from the
        // presenter's capture path for the camera), decode a display bitmap and insert it into the
        // editor; a cancelled result or null bitmap adds nothing.
        switch (requestCode) {
            case REQUEST_PHOTO_ALBUM:
                if (resultCode == Activity.RESULT_OK) {//从相册选择
                    String path = mPresenter.getAlbumPath(data);
                    Bitmap bitmap = mPresenter.getDisplayBitmap(path);
                    if (bitmap != null) {
                        mPresenter.addImageForEdit(bitmap, path, mEdtContent);
                    }
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    String path = mPresenter.getCapturePath();
                    Bitmap bitmap = mPresenter.getDisplayBitmap(path);
                    if (bitmap != null) {
                        mPresenter.addImageForEdit(bitmap, path, mEdtContent);
                    }
                }
                break;
        }
    }


    @Override
    public void finish() {
        // Unsent non-empty text is saved under mDraftUnique; after success or with an empty editor
        // the draft is deleted. Type 0 also broadcasts whether a draft now exists and confirms a
        // saved draft with a toast.
        if (!isPostSuccess && mEdtContent.length() > 0) {
            Draft draft = new Draft();
            draft.identify = mDraftUnique;
            draft.content = mEdtContent.getText().toString();
            mDraftMgr.saveOrUpdate(draft);

            if (mPageType == 0) {
                Intent intent = new Intent("com.douyusdk.replyManuscript");
                intent.putExtra("isHasDraftMgr", true);
                sendBroadcast(intent);

                showToast(getString(R.string.yuba_reply_draft_saved));
            }
        } else {
            mDraftMgr.delete(mDraftUnique);
            if (mPageType == 0) {
                Intent intent = new Intent("com.douyusdk.replyManuscript");
                intent.putExtra("isHasDraftMgr", false);
                sendBroadcast(intent);
            }
        }
        // The keyboard is hidden before super.finish, and the exit animation is set after it.
        mKeyboard.hideSoftInput(mEdtContent);

        super.finish();

        overridePendingTransition(0, R.anim.yb_comment_out_anim);
    }

    @Override
    protected void onDestroy() {
        // Image resources and image files are cleared through ImageUtil, and the presenter is
        // detached so later callbacks no longer reach this activity.
        ImageUtil.releaseImage();
        ImageUtil.deleteFileImage(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes match those sent from the selector listener, 1 for album and 2 for camera; only
        // the first grant result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.openAlbum(PostAnswerActivity.this, REQUEST_PHOTO_ALBUM);
            } else {           //权限拒绝
                showToast(R.string.yb_permission_storage_forbid);
            }
        } else if (requestCode == 2) {          // 打开摄像头  权限申请返回

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.openCamera(REQUEST_TAKE_PHOTO);
            } else {           //权限拒绝
                showToast(R.string.yb_permission_camera_forbid);
            }
        }
    }


    /**
     * Puts the topic id, post id and page type in the intent; the context is cast to Activity for
     * the transition, so it must be one.
     */
    public static void start(Context context, String tid, String pid, String from, boolean isForwardChecked,
                             int type) {
        Intent intent = new Intent(context, PostAnswerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic_id", tid);
        intent.putExtra("post_id", pid);
        intent.putExtra("page_type", type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.yb_post_into_anim, R.anim.yb_post_out_anim);
    }

    /**
     * Adds the answer id, CommentInfo and invoke tag that initLocalData reads for page types 2 and
     * 3.
     */
    public static void startForComment(Context context, String tid, String pid, int aid, CommentInfo info,
                                       String from, int type) {
        Intent intent = new Intent(context, PostAnswerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic_id", tid);
        intent.putExtra("post_id", pid);
        intent.putExtra("answer_id", aid);

        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_info", info);

        intent.putExtras(bundle);
        intent.putExtra("invoke_from", from);
        intent.putExtra("page_type", type);

        context.startActivity(intent);
    }

}
